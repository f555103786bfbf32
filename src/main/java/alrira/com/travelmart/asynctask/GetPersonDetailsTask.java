package alrira.com.travelmart.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

/** Fetches a person's details (GetPersonById) into PeopleDescription's statics and opens PeopleDescription. */
public class GetPersonDetailsTask extends AsyncTask<Void, Void, Void> {
	private final Activity context;
	private final String personId;
	private final String companyId;
	private final int amCount;

	public GetPersonDetailsTask(Activity context, String personId, String companyId, int amCount) {
		this.context = context;
		this.personId = personId;
		this.companyId = companyId;
		this.amCount = amCount;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}

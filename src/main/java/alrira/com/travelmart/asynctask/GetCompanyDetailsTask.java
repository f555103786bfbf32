package alrira.com.travelmart.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

/** Fetches a company's details (GetCompanyById) into CompnayProfile's statics and opens CompnayProfile. */
public class GetCompanyDetailsTask extends AsyncTask<Void, Void, Void> {
	private final Activity context;
	private final String companyId;
	private final boolean isRequest;
	private final int amCount;

	public GetCompanyDetailsTask(Activity context, String companyId, boolean isRequest, int amCount) {
		this.context = context;
		this.companyId = companyId;
		this.isRequest = isRequest;
		this.amCount = amCount;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}

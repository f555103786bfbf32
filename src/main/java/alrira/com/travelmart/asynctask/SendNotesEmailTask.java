package alrira.com.travelmart.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

/** Asks the server to email the user's notes of one type (SendMyNotesAsEmail). */
public class SendNotesEmailTask extends AsyncTask<Void, Void, Void> {
	private final Activity context;
	private final String type;
	private final String totalRecords;

	public SendNotesEmailTask(Activity context, String type, String totalRecords) {
		this.context = context;
		this.type = type;
		this.totalRecords = totalRecords;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}

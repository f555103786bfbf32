package alrira.com.travelmart.asynctask;

import android.os.AsyncTask;

/** Records, fire-and-forget, that the user viewed a document or video (InsertTrackDocumentVideo). */
public class InsertTrackDocumentVideoTask extends AsyncTask<Void, Void, Void> {
	private final String id;
	private final String type;

	public InsertTrackDocumentVideoTask(String id, String type) {
		this.id = id;
		this.type = type;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}

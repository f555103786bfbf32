package alrira.com.travelmart.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

/** Downloads an Office 2007 file (.docx/.xlsx/.pptx) and opens it in an external viewer. */
public class DownloadPresentationFilesTask extends AsyncTask<Void, Void, Void> {
	private final Activity context;
	private final String url;
	private final boolean flag;

	public DownloadPresentationFilesTask(Activity context, String url, boolean flag) {
		this.context = context;
		this.url = url;
		this.flag = flag;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}

/*
 * Downloads the file at url into the app's external files directory, named by its last path
 * segment, while a progress dialog that can't be cancelled is showing, and then asks another app
 * to view it. The background step streams the bytes in 8 KB chunks and returns the File, or null
 * if anything throws. onPostExecute dismisses the dialog. It then either shows an error toast or
 * builds a VIEW intent on a content URI whose MIME type comes from the file extension.
 */
package alrira.com.travelmart.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import alrira.com.travelmart.utils.Utils;

/** Downloads an Office 2007 file (.docx/.xlsx/.pptx) and opens it in an external viewer. */
public class DownloadPresentationFilesTask extends AsyncTask<Void, Void, File> {
	private final Activity context;
	private final String url;
	private ProgressDialog dlg;

	public DownloadPresentationFilesTask(Activity context, String url, boolean flag) {
		this.context = context;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
	}

	@Override
	protected File doInBackground(Void... params) {
		// The name is the text after the last '/', so ".../files/deck.pptx" gives "deck.pptx". An
		// existing file with that name is overwritten.
		File file = new File(context.getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		dlg.dismiss();
		if (file == null) {
			Utils.showToast(context, "Error in downloading the file.");
			return;
		}
		// The extension is the lowercased text after the last dot, so "Deck.PPTX" gives "pptx". A
		// name without a dot yields the whole name.
		String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("content://alrira.com.travelmart.downloads/" + Uri.encode(file.getName())),
				MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
		// The viewer gets read access to the content URI through this flag.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// If no installed app handles the MIME type, startActivity throws, and the user sees a
		// toast instead.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Utils.showToast(context, "No application found to open this file.");
		}
	}
}

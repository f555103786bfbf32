/*
 * Only openFile does work: it takes the URI's last path segment as a file name in the app's
 * external files folder and opens it read-only, whatever mode the caller asks for, so a URI ending
 * in /x/report.pdf serves report.pdf. Query, insert, delete and update change and return nothing,
 * and getType reports no MIME type.
 */
package alrira.com.travelmart;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves a file that DownloadPresentationFilesTask saved in the external files folder as
 * content://alrira.com.travelmart.downloads/NAME, read-only, to the viewer it grants the URI to.
 */
public class DownloadsProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(getContext().getExternalFilesDir(null), uri.getLastPathSegment()),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

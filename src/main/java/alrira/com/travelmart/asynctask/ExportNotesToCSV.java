package alrira.com.travelmart.asynctask;

import android.app.Activity;

import java.util.ArrayList;

/** Writes the notes handed over in mnames/mnotes as a CSV file on external storage. */
public class ExportNotesToCSV {
	public static ArrayList<String> mnames;
	public static ArrayList<String> mnotes;

	private final Activity context;
	private final String type;

	public ExportNotesToCSV(Activity context, String type) {
		this.context = context;
		this.type = type;
	}

	public void exportnotes() {
	}
}

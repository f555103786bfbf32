/*
 * Writes the parallel lists mnames and mnotes, which callers fill before calling exportnotes, to
 * TravelMart/<type>Notes.csv on external storage. The file has a header row and one quoted row per
 * entry, and a toast reports the path or an error.
 */
package alrira.com.travelmart.asynctask;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import alrira.com.travelmart.utils.Utils;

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
		File file = new File(Environment.getExternalStorageDirectory(), "TravelMart/" + type + "Notes.csv");
		try {
			file.getParentFile().mkdirs();
			FileWriter writer = new FileWriter(file);
			try {
				writer.write("Name,Notes\n");
				// Entries are paired by index, so mnotes needs at least as many items as mnames.
				for (int i = 0; i < mnames.size(); i++)
					writer.write(csv(mnames.get(i)) + "," + csv(mnotes.get(i)) + "\n");
			} finally {
				writer.close();
			}
			Utils.showToast(context, "Notes exported to " + file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(context, "Error in exporting notes.");
		}
	}

	/**
	 * Wraps a value in quotes and doubles any quote inside it, so He said "hi" becomes "He said
	 * ""hi""". Commas and line breaks then stay within one field.
	 */
	private static String csv(String value) {
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}
}

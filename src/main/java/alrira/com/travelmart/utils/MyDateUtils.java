package alrira.com.travelmart.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDateUtils {

	/**
	 * Turns a .NET date text such as "2014-05-01T09:30:00-05:00" into "05/01/2014 09:30 AM".
	 * The clock time is kept as written: the offset and any fraction of a second are ignored.
	 * A text that is not a date comes back unchanged.
	 */
	public static String changeDateFormat(String dotNetDate) {
		String text = dotNetDate.trim();
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(text);
		} catch (ParseException e) {
			try {
				date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
			} catch (ParseException e1) {
				return dotNetDate;
			}
		}
		return new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).format(date);
	}
}

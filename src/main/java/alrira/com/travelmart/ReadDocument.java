package alrira.com.travelmart;

/** Document viewer for a document URL; am_count picks the back target. */
public class ReadDocument extends BaseActivity {
	public static String pdf;
	public static int am_count;
	public static String headerString;
}

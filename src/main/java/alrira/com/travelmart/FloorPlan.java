package alrira.com.travelmart;

/** Generic web viewer (floor plans, social links, blog entries, directions); am_count picks title and back target. */
public class FloorPlan extends BaseActivity {
	public static int am_count;
	public static String pdf;
	public static String headerString;
}

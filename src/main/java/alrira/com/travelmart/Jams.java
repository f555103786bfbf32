package alrira.com.travelmart;

/** Conference-wide social feed (status updates, likes, comments, photos), twin of GroupDiscussions. */
public class Jams extends BaseActivity {
	public static int list_firstIndex;
	public static int list_lastIndex;
	public static int firstindex;
	public static int lastindex;
	public static int selectedPosition;
	public static String share_text;
	public static String status;
}

package alrira.com.travelmart;

/** Picks a photo (camera or gallery) for a group logo, or uploads it to a group discussion; started for result. */
public class ImageUploadActivity extends BaseActivity {
	public static String comingFrom;
	public static String groupId;
}

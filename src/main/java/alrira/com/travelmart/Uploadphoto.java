package alrira.com.travelmart;

/** Uploads a photo to the conference gallery (Jujamagallery). */
public class Uploadphoto extends BaseActivity {
	public static String comingFrom;
}

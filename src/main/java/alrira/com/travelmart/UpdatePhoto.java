package alrira.com.travelmart;

/** Updates the signed-in user's profile picture. */
public class UpdatePhoto extends BaseActivity {
}

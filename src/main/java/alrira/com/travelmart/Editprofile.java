package alrira.com.travelmart;

/** Edits the signed-in user's profile. */
public class Editprofile extends BaseActivity {
}

/*
 * Holds shared constants: the service base URL, SharedPreferences file names and keys (used by
 * HomeScreen's logout), a conference id and a feed length limit. Interface fields are implicitly
 * public static final, so INDEX_DIFFERENCE is a constant even without final.
 */
package alrira.com.travelmart;

public interface IConstants {

	// service url's
	public static final String SERVICE_URL = "http://services.example/";

	// shared preference services
	public static final String LOGIN_PREFS = "login_pref";
	public static final String USER_PREFS = "user_pref";
	public static final String LOGIN_USERNAME = "login_username";
	public static final String LOGIN_PASSWORD = "login_password";
	public static final String LOGIN_ISGUEST = "login_IsGuest";
	public static final String USER_EMAILID = "userEmailId";
	public static final String USER_FIRSTNAME = "userFirstName";
	public static final String USER_LASTNAME = "userLastName";

	public static final String confId = "122";
	public static final int twitterfeed_maxlength = 140;

	public static int INDEX_DIFFERENCE = 15;

}

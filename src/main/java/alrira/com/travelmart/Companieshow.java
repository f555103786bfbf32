package alrira.com.travelmart;

/** Shows a company website (url) under the company name (heading). */
public class Companieshow extends BaseActivity {
	public static String heading;
	public static String url;
}

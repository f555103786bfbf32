package alrira.com.travelmart;

/** Details of the dinner at Intent extra pos in Dinners' lists, with guests, hosts and invitation response. */
public class DinnerDetails extends BaseActivity {
	public static String status1;
}

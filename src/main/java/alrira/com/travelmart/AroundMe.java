package alrira.com.travelmart;

/** Around Me: places near the user, shown on ShowonMapv2. */
public class AroundMe extends BaseActivity {
}

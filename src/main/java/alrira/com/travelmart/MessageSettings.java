package alrira.com.travelmart;

/** Message settings (ordering, sender name) behind the message screens' Settings button. */
public class MessageSettings extends BaseActivity {
}

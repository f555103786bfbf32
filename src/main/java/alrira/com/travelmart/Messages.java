package alrira.com.travelmart;

/** Messaging landing page leading to Inbox, SentItems, Trash, MessageSend and MessageSettings. */
public class Messages extends BaseActivity {
}

package alrira.com.travelmart;

import android.app.Activity;

/**
 * The back action on the agenda screen opens this activity.
 */
public class AgendaOptions extends Activity{
	
}

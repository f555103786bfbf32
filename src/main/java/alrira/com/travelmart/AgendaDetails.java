/*
 * Declares an empty activity with no layout or behaviour of its own.
 */
package alrira.com.travelmart;

import android.app.Activity;

public class AgendaDetails extends Activity{
	
}

/*
 * An activity with no behaviour beyond what Activity provides.
 */
package alrira.com.travelmart;

import android.app.Activity;

public class AgendaAdvanceSearch extends Activity{
}

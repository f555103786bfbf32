package alrira.com.travelmart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The back action on the agenda screen opens this activity.
 * GroupsOptions' screen and row adapter with the agenda's rows; its Back opens HomeScreen, as GroupsOptions' does.
 */
public class AgendaOptions extends GroupsOptions {

	final Class<?>[] screens = { Agenda.class, AgendaAtGlance.class, ShowConferences.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.jujamaimage)).setText("Agenda");
		((ListView) findViewById(android.R.id.list)).setAdapter(new MyScheduleViewadapter(this) {
			{
				profileItems = new String[] { "My Agenda", "Agenda at a Glance", "Conference List" };
				images = new Integer[] { R.drawable.agenda_icon, R.drawable.agenda_icon, R.drawable.strip_companies };
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				row.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(AgendaOptions.this, screens[position]));
					}
				});
				return row;
			}
		});
	}
}

package alrira.com.travelmart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The back action on the agenda screen opens this activity.
 */
public class AgendaOptions extends BaseActivity {

	private ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {
			MenudrawerSupport menudrawerSupport = new MenudrawerSupport();
			menudrawerSupport.intializeMenudrawer(this, R.layout.profiles);
			TextView txt = (TextView) findViewById(R.id.jujamaimage);
			txt.setText("Agenda");
			ImageView bkImage = (ImageView) findViewById(R.id.backButton);
			bkImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			ImageView home = (ImageView) findViewById(R.id.homeButton);
			home.setVisibility(View.GONE);

			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);

			lv.setTextFilterEnabled(true);
			lv.setPadding(0, 0, 0, 3);

			lv.setDivider(new ColorDrawable(getResources().getColor(
					R.color.transp)));
			lv.setDividerHeight(3);

			lv.setBackgroundColor(getResources().getColor(R.color.gray));

			lv.setDrawSelectorOnTop(true);
			lv.setSelector(android.R.color.transparent);
			MyScheduleViewadapter adapter = new MyScheduleViewadapter(this);

			lv.setAdapter(adapter);

			RelativeLayout footer = (RelativeLayout) findViewById(R.id.footer);
			footer.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyScheduleViewadapter extends BaseAdapter {
		String separatorValue = "";

		String[] profileItems = { "My Agenda", "Agenda at a Glance",
				"Conference List" };
		Integer[] images = { R.drawable.agenda_icon,
				R.drawable.agenda_icon, R.drawable.strip_companies };
		Class<?>[] screens = { Agenda.class, AgendaAtGlance.class,
				ShowConferences.class };

		private LayoutInflater mInflater;

		public MyScheduleViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return profileItems.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		ViewHolder holder;

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.listrow, null);

				holder = new ViewHolder();

				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);

				holder.text.setTypeface(Typeface.DEFAULT_BOLD);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			try {
				holder.text.setText(profileItems[position]);
				holder.icon.setImageResource(images[position]);

				convertView.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						startActivity(new Intent(AgendaOptions.this, screens[position]));
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView text, number, separator,type;

			ImageView icon, arrow;
			RelativeLayout rLayout;
		}

	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), HomeScreen.class);

		startActivity(i);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

}

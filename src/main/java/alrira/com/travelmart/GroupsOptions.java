/*
 * Shows a fixed three-row menu for groups and sends each tap to another screen. Row 0 opens
 * CreateNewGroupActivity for a result. Rows 1 and 2 set the static GroupsMain.groupType to
 * "Invited" or "All" before starting GroupsMain. A successful group creation comes back through
 * onActivityResult and also opens GroupsMain with "All". The back key goes to HomeScreen with a
 * slide animation.
 */
package alrira.com.travelmart;

import android.app.Activity;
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

public class GroupsOptions extends BaseActivity {

	private ListView lv;

	/**
	 * Ties the create-group launch in getView to the check in onActivityResult, so results with
	 * any other request code are ignored.
	 */
	final int REQUEST_CODE = 2222;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Any exception during setup, such as a view id missing from the layout, is caught and
		// printed, which leaves the screen partly built instead of crashing.
		try {
			MenudrawerSupport menudrawerSupport = new MenudrawerSupport();
			// No setContentView is called here, so the lookups below find their views only if this
			// call installs R.layout.profiles.
			menudrawerSupport.intializeMenudrawer(this, R.layout.profiles);
			TextView txt = (TextView) findViewById(R.id.jujamaimage);
			txt.setText("Groups");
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
			// A cache color hint of 0 is transparent, so the gray list background shows through
			// while scrolling.
			lv.setCacheColorHint(0);

			lv.setTextFilterEnabled(true);
			lv.setPadding(0, 0, 0, 3);

			// A divider in R.color.transp, 3 pixels high, leaves a gap between rows over the gray
			// background.
			lv.setDivider(new ColorDrawable(getResources().getColor(
					R.color.transp)));
			lv.setDividerHeight(3);

			lv.setBackgroundColor(getResources().getColor(R.color.gray));

			lv.setDrawSelectorOnTop(true);
			// A transparent selector means a pressed row shows no highlight.
			lv.setSelector(android.R.color.transparent);
			MyScheduleViewadapter adapter = new MyScheduleViewadapter(this);

			lv.setAdapter(adapter);

			RelativeLayout footer = (RelativeLayout) findViewById(R.id.footer);
			footer.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode,
			Intent intent) {
		super.onActivityResult(requestCode, resultcode, intent);
		// A cancelled group creation fails the RESULT_OK test and leaves the user on this menu.
		if (requestCode == REQUEST_CODE && resultcode == Activity.RESULT_OK) {
			GroupsMain.groupType = "All";
			Intent in = new Intent(this, GroupsMain.class);
			startActivity(in);
		}
	}

	/**
	 * profileItems and images are parallel arrays: index i gives row i its label and its icon.
	 * getItem returns only the position.
	 */
	public class MyScheduleViewadapter extends BaseAdapter {
		String separatorValue = "";

		String[] profileItems = { "Create Group", "New Invitations",
				"All Groups" };
		Integer[] images = { R.drawable.strip_people,
				R.drawable.strip_newinvitations, R.drawable.strip_allgroups };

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

		/**
		 * Held as a field rather than a local; each getView call reassigns it before using it.
		 */
		ViewHolder holder;

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated only when there is no recycled view; its holder goes into the
			// view's tag, and recycled rows read it back from there.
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

				// The listener is set again on every bind because a recycled row may still carry
				// the listener of another position.
				convertView.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// For example, tapping "New Invitations" at position 1 stores "Invited"
						// and opens GroupsMain.
						if (position == 0) {
							GroupsOptions.this.startActivityForResult(new Intent(GroupsOptions.this, CreateNewGroupActivity.class), REQUEST_CODE);
						} else if (position == 1) {
							GroupsMain.groupType = "Invited";
							Intent in = new Intent(GroupsOptions.this, GroupsMain.class);
							startActivity(in);
						} else if (position == 2) {
							GroupsMain.groupType = "All";
							Intent in = new Intent(GroupsOptions.this, GroupsMain.class);
							startActivity(in);
						}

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
		// super.onBackPressed is not called, so this activity is not finished and HomeScreen is
		// started on top of it.
		Intent i = new Intent(getApplicationContext(), HomeScreen.class);

		startActivity(i);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

}

/*
 * Lists seven note categories. The first row opens AllNotes; any other row first stores its note
 * type in CompanyNotes.selectedType and then opens CompanyNotes. Labels and icons in Viewadapter
 * and the type array in the click handler are all indexed by row position, so their order must
 * stay the same.
 */
package alrira.com.travelmart;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/** My Notes dashboard: opens AllNotes or CompanyNotes for a chosen note type. */
public class NotesDashBoard extends BaseActivity {
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The screen reuses the surveyhome layout, which supplies the title, the back button and
		// the list view with id android.R.id.list used here.
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.surveyhome);
		TextView title = (TextView) findViewById(R.id.jujamaimage);
		title.setText("My Notes");
		ImageView backbutton = (ImageView) findViewById(R.id.backButton);
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NotesDashBoard.this.finish();
			}
		});
		lv = (ListView) findViewById(android.R.id.list);
		lv.setCacheColorHint(0);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
		lv.setDividerHeight(3);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));
		lv.setDrawSelectorOnTop(true);
		lv.setAdapter(new Viewadapter(this));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is null because All Notes needs no type; e.g. tapping row 2, Company
				// Notes, passes Company, and row 5 passes meeting in lowercase.
				String[] types = {null, "Person", "Company", "Session", "Speaker", "meeting", "General"};
				if (position == 0) {
					startActivity(new Intent(NotesDashBoard.this, AllNotes.class));
				} else {
					// selectedType is a static, so it is set before the activity starts for the
					// new screen to have it.
					CompanyNotes.selectedType = types[position];
					startActivity(new Intent(NotesDashBoard.this, CompanyNotes.class));
				}
			}
		});
	}

	public class Viewadapter extends BaseAdapter {
		String[] profileItems = {"  All Notes  ", "  Person Notes  ", "  Company Notes  ", "  Session Notes  ", "  Speaker Notes  ", "  Meeting Notes  ", "  General Notes  "};
		/**
		 * One icon per label in the same order; Person Notes and Speaker Notes share the same
		 * image.
		 */
		Integer[] images = {R.drawable.strip_allnotes, R.drawable.strip_participentnotes, R.drawable.strip_organisationnotes, R.drawable.agenda_icon,
				R.drawable.strip_participentnotes, R.drawable.strip_meetingnotes, R.drawable.strip_generalnotes};
		ViewHolder holder;
		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return profileItems.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated only when none is recycled; a reused one already holds
			// its ViewHolder in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(profileItems[position]);
			holder.icon.setImageResource(images[position]);
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView text;
		}
	}
}

/*
 * Shared onResume for the menu screens. After the user-data check, it points the static lv at this
 * screen's menuListView. On screens other than HomeScreen it also adds a header, once, showing the
 * user's name and photo. The photo comes from the HomeScreen.userPhoto cache; otherwise it is
 * downloaded from HomeScreen.userimage and stored back in that cache. A new Viewadapter then fills
 * the 16 rows, and the click listener removes the header offset before mapping a position to its
 * target activity. Subclasses need a menuListView in their layout by the time onResume runs.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;

/**
 * Base for screens with the menu list. Each resume rebuilds the list's adapter and click handler,
 * and sends the user back to AlriraMain when userValues is null or empty.
 */
public class BaseActivity  extends Activity
{

	
	/**
	 * Static, so all subclass instances share one field. Each onResume points it at the resumed
	 * screen's list, and the click listener reads it at click time rather than using its
	 * AdapterView argument.
	 */
	static ListView lv;
	
	@Override
	protected void onResume(){
		
		super.onResume();
		
		// Null or empty userValues means no user data is loaded. Both branches return right after
		// finish(), so none of the list setup below runs.
		if(AlriraMain.userValues==null)
		{
			// CLEAR_TOP removes the activities above an existing AlriraMain instead of stacking a
			// new copy on top.
			Intent i=new Intent(getApplicationContext(), AlriraMain.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return;
		}
		else if(AlriraMain.userValues.size()==0)
		{
			Intent i=new Intent(getApplicationContext(), AlriraMain.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			return;
		}
		
		
		// Looked up again on every resume because the shared field may still hold another screen's
		// list.
		lv = (ListView)findViewById(R.id.menuListView);
		lv.setSelector(android.R.color.transparent);
		
		// Matches on the context's toString text, which for an activity without its own toString
		// contains its class name. The home screen gets no header, and its clicks get no offset.
		if(!lv.getContext().toString().contains("HomeScreen"))
		{
			
		// The adapter is null only on this activity's first resume, because setAdapter below runs
		// every time. So the header is added once, and later resumes do not stack copies.
		if(lv.getAdapter() == null){
	
		LinearLayout v = (LinearLayout) LayoutInflater.from(getBaseContext())
				.inflate(R.layout.menu_headerview, null);		
		TextView UserName = (TextView) v.findViewById(R.id.userName);
		// Needs at least four entries in userValues. The entry at index 3 is shown as the name,
		// turned into text by the concatenation.
		UserName.setText(""+AlriraMain.userValues.get(3));
    		
		ImageView imageView_userImage=(ImageView)v.findViewById(R.id.userImage);
		
		// A cached bitmap is used first, a non-blank URL triggers a download, and anything else
		// gets the placeholder.
		if (HomeScreen.userPhoto!=null)
			imageView_userImage.setImageBitmap(HomeScreen.userPhoto);
		else if (HomeScreen.userimage!=null && !HomeScreen.userimage.trim().equalsIgnoreCase(""))
		{
			// Fetched off the UI thread, where Android refuses network calls.
			final ImageView photoView = imageView_userImage;
			new AsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					try
					{
						URL url = new URL(HomeScreen.userimage);
						return BitmapFactory.decodeStream(url.openStream());
					}
					catch(Exception e)
					{
						e.printStackTrace();
						return null;
					}
				}

				@Override
				protected void onPostExecute(Bitmap photo) {
					// The result, even null, replaces the shared cache, so later header builds on
					// any screen reuse a successful download without fetching again.
					HomeScreen.userPhoto = photo;
					if (photo != null)
						photoView.setImageBitmap(photo);
					else
						photoView.setBackgroundDrawable(getResources().getDrawable(R.drawable.nophoto));
				}
			}.execute();
		}else{
		
			imageView_userImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.nophoto));
		}
			
			
					
		// Added before setAdapter below, which older Android versions require for header views.
		lv.addHeaderView(v);
		}
		}
		// A fresh adapter on every resume, so the list always shows the same fixed 16 rows.
		lv.setAdapter(new Viewadapter(this));
		

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int index, long id) {

				// Outside the home screen the list has a header row
				int menuIndex;
				if(!lv.getContext().toString().contains("HomeScreen"))
					menuIndex=index-1;
				else
					menuIndex=index;
				
				// Example: on a non-home screen, tapping Dinners at list position 4 gives
				// menuIndex 3. Tapping the header at position 0 gives -1, which falls to default
				// and does nothing.
				switch (menuIndex) {

				case 0:
					// Resets Jams paging to entries 1 to 15, both in the Jams statics and in
					// StaticData, and clears selection, share text and status filter before
					// opening the feed.
					Jams.list_firstIndex = 0;
					Jams.list_lastIndex = 0;
					Jams.firstindex = 1;
					Jams.lastindex = 15;

					// The cast only works if the application object is a StaticData.
					StaticData data = (StaticData) getApplicationContext();
					data.setFirstIndex(1);
					data.setLastIndex(15);
					Jams.selectedPosition = 0;
					Jams.share_text = "";
					Jams.status="All";
					startActivity(new Intent(getBaseContext(),Jams.class));
					break;

				case 1:
					startActivity(new Intent(getBaseContext(),Profiles.class));
					break;
					
				case 2:
					startActivity(new Intent(getBaseContext(),ManageMeetings.class));
					break;
						
				case 3:
					startActivity(new Intent(getBaseContext(),Dinners.class));
					break;					
					 
				case 4:
					startActivity(new Intent(getBaseContext(),Messages.class));
					break;
				case 5:
					startActivity(new Intent(getBaseContext(),NotesDashBoard.class));
					break;
					
				case 6:
					// Row 6 is labelled Favorites but opens Prospects. Likewise, row 10, labelled
					// Support, opens SupportCategories.
					startActivity(new Intent(getBaseContext(),Prospects.class));
					break;

				case 7:
					Intent homeAction = new Intent(getBaseContext(),
							Agenda.class);
					startActivity(homeAction);
					break;
				case 8:
					startActivity(new Intent(getBaseContext(),ShowAlerts.class));
					break;
				
				case 9:
					startActivity(new Intent(getBaseContext(),AroundMe.class));
					break;
					
				case 10:
					startActivity(new Intent(getBaseContext(),SupportCategories.class));
					break;
					
				case 11:
					startActivity(new Intent(getBaseContext(),SocialMediaActivity.class));
					break;
				case 12:
					startActivity(new Intent(getBaseContext(),Jujamagallery.class));
					break;
				case 13:
					startActivity(new Intent(getBaseContext(),TwitterActivity.class));
					break;
				case 14:
					startActivity(new Intent(getBaseContext(),FloorPlanList.class));
					break;
				case 15:
					startActivity(new Intent(getBaseContext(),GroupsOptions.class));
					break;
				
				default:
					break;
				}
			}
		});
	}

	/**
	 * Fixed menu of 16 entries. profileItems and images are parallel arrays. getCount uses
	 * profileItems.length, so images must be at least as long.
	 */
	class Viewadapter extends BaseAdapter {

		String[] profileItems = { "Social Feed","Profiles/\nBook Meetings",
				"Manage Meetings","Dinners","Messages","My Notes", "Favorites", "Agenda", 
				 "Alerts", "Around Me", "Support", "Social Media", "Gallery", "Twitter", "Floor Plan", "Groups" };
		/**
		 * Must stay in the same order as profileItems and the switch cases in onItemClick,
		 * position for position.
		 */
		Integer[] images = { R.drawable.sidejams, R.drawable.sideprofile, R.drawable.sidemeeting,
				R.drawable.sidedinners, R.drawable.sidemessage,R.drawable.sidenotes,
				R.drawable.sidefavorites, R.drawable.sideagenda,R.drawable.sidealerts,
				R.drawable.sidearoundme, R.drawable.sidefaqs,R.drawable.sidesocial, R.drawable.sidegallery, R.drawable.sidetwitter, R.drawable.sidefloorplan, R.drawable.sidegroup};

		private LayoutInflater li;

		public Viewadapter(Context c) {

			li = LayoutInflater.from(c);
			context = c;
		}

		class ViewHolder {
			TextView text, number,dashtext,date;
			ImageView icon;
		}

		ViewHolder holder;
		Context context;

		@Override
		public int getCount() {

			return profileItems.length;
		}

		@Override
		public Object getItem(int position) {

			// The position itself serves as both item and id, since no data object stands behind a
			// row.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {

			try {
				if (row == null) {
					// Same toString test as onResume: the home screen inflates menurow, every
					// other screen sidemenurow.
					if (context.toString().contains("HomeScreen"))
						row = li.inflate(R.layout.menurow, null);
					else
						row = li.inflate(R.layout.sidemenurow, null);
					// The holder is stored in the row's tag so recycled rows skip findViewById.
					// Only text and icon are filled.
					holder = new ViewHolder();

					holder.text = (TextView) row.findViewById(R.id.listname);

					holder.icon = (ImageView) row.findViewById(R.id.listicon);

					row.setTag(holder);

				} else {
					holder = (ViewHolder) row.getTag();
				}

				
					holder.text.setText(profileItems[position]);

					holder.icon.setImageResource(images[position]);

			} catch (Exception exp) {
				// A binding error is logged, and the row is still returned as it stands.
				exp.printStackTrace();
			}
			return row;
		}
	}

}

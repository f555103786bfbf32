/*
 * Builds a full-screen support menu. After setting up the menu drawer layout and starting a
 * page-visit report through TrackDetails, it fills a ListView with three fixed rows from the inner
 * adapter. Each tap is routed by row position to either a FAQ screen or a meetings support screen,
 * which is tagged through a static type field. A bottom bar of five buttons opens other screens,
 * and the back key goes to the home screen. All setup runs inside one try block, so an exception
 * part-way through leaves the remaining views unwired and only prints a stack trace.
 */
package alrira.com.travelmart;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class SupportCategories extends BaseActivity {
	ListView lv;
	Button Agenda,Meetings,Message,Profile,Prospects;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires requestWindowFeature before any content is added, so these window calls
		// stay ahead of the layout setup below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            try{
            	new MenudrawerSupport().intializeMenudrawer(SupportCategories.this,R.layout.prospects);
            	// Constructing TrackDetails starts its background report at once; the instance is
            	// not kept because nothing else is needed from it.
            	new TrackDetails(this,"SupportCategories");
           
            	
			((TextView)findViewById(R.id.jujamaimage)).setText("Support");
           TextView nameandstate=(TextView)findViewById(R.id.nameandstate);
         // Shows entry 3 of AlriraMain.userValues; a list with fewer than four entries throws
         // here, the catch below absorbs it, and every listener after this line is left unset.
         nameandstate.setText(AlriraMain.userValues.get(3));

           ImageView backButton=(ImageView)findViewById(R.id.backButton);
            backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			lv = (ListView) findViewById(android.R.id.list);
			// A cache color hint of 0 (transparent) stops the list from painting a solid fill
			// behind rows while scrolling over the gray background set below.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			
			lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
			lv.setDividerHeight(3);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.setDrawSelectorOnTop(true);
			lv.setAdapter(new ProspectsViewadapter(this));
			
			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					
					// Positions follow the adapter's profileItems order: 0 is FAQ, 1 is Virtuoso,
					// and any other position (only 2 with three rows) is Cruise Cafe, so
					// reordering the adapter's arrays must be matched here.
					if(position==0){
						startActivity(new Intent(getApplicationContext(), Faqs.class));
					}
					else if(position==1){
						// The static type is assigned before startActivity, so it already holds
						// the chosen category when the meetings screen is created, and it keeps
						// that value until the next assignment.
						MeetingsSupport.type = "Virtuoso";
						startActivity(new Intent(getApplicationContext(), MeetingsSupport.class));
					}
					else {
						MeetingsSupport.type = "Cruise";
						startActivity(new Intent(getApplicationContext(), MeetingsSupport.class));
					 }
					
				}
			});
		
			   
            Profile = (Button)findViewById(R.id.profile);
		Meetings= (Button)findViewById(R.id.meetings);
		Message= (Button)findViewById(R.id.message);
		Agenda = (Button)findViewById(R.id.agenda);
		Prospects = (Button)findViewById(R.id.prospectus);
		
		// The second argument puts each icon above its button's text; the zeros leave the left,
		// right and bottom sides empty.
		Profile.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.profileicon,0,0);
		Meetings.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.meetings_icon,0,0);
		Message.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.message_icon,0,0);
		Agenda.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.agenda_icon,0,0);
		Prospects.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.prospects_icon,0,0);
		
		Profile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(SupportCategories.this,Profiles.class));
			}
		});
		Meetings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(SupportCategories.this,ManageMeetings.class));
			}
		});
		Message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SupportCategories.this,Messages.class));
				
			}
		});
		Agenda.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SupportCategories.this, Agenda.class);
				startActivity(i);
				
			}
		});
		Prospects.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SupportCategories.this,Prospects.class));
			}
		});
            }catch (Exception e) {
				  e.printStackTrace();
			  }
               
		
			
	}

	@Override
	public void onBackPressed() {
		// Super is not called, so the back key never finishes this activity; it only starts
		// HomeScreen.
		startActivity(new Intent(getApplicationContext(), HomeScreen.class));
	}
	
	//Support categories adapter
	
	public class ProspectsViewadapter extends BaseAdapter {
			private LayoutInflater mInflater;
			/**
			 * Shared across getView calls and reassigned on every call, so it holds only the views
			 * of the row currently being bound.
			 */
			ViewHolder holder;
			
			/**
			 * Parallel arrays indexed by row position; getCount uses profileItems' length, so
			 * images needs at least as many entries. The leading space in each label adds a gap
			 * before the text.
			 */
			String []profileItems={" FAQ"," Virtuoso Department Meetings"," Cruise Cafe Meetings"};
			Integer images[]={R.drawable.strip_supportfaq,R.drawable.strip_supportvirtuso,R.drawable.strip_supportcafe};

			public ProspectsViewadapter(Context context) {
				mInflater = LayoutInflater.from(context);
			}
			

			@Override
			public int getCount() {
				return profileItems.length;

			}

			@Override
			public Object getItem(int position) {
				// Returns the position itself, boxed, rather than a data object.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				try {
					// A row is inflated only when no recycled view is offered; otherwise the
					// ViewHolder stored as the tag is reused, so findViewById runs once per row
					// view.
					if (convertView == null) {
						convertView = mInflater.inflate(R.layout.listrow, null);
						holder = new ViewHolder();
						holder.text = (TextView) convertView
								.findViewById(R.id.listname);
						holder.number = (TextView) convertView
								.findViewById(R.id.listcount);
						// Support rows show no count, so the count text is hidden once at creation
						// and stays hidden on reuse.
						holder.number.setVisibility(View.GONE);
						holder.icon = (ImageView) convertView
								.findViewById(R.id.listicon);
						convertView.setTag(holder);
					}else {
						holder = (ViewHolder) convertView.getTag();
					}
					holder.icon.setVisibility(View.VISIBLE);
					holder.text.setText(profileItems[position]);
					holder.icon.setImageResource(images[position]);
					
					
				} catch (Exception e) {
					// On any exception the view is returned as it stands, which may be null if
					// inflation itself failed.
					e.printStackTrace();
				}

				return convertView;
			}
			
			class ViewHolder {
				TextView text;
				TextView number,dashtext;
				ImageView icon;
			}
		}

}

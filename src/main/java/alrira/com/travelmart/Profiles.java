/*
 * Builds the profile menu: fixed rows for Companies and People, one row per participation track,
 * then Videos, Documents and Who Viewed Me, each with a count. GetProfilesTask fetches the counts
 * and track list from a SOAP service, stores them in static fields of HomeScreen and AlriraMain,
 * and on success fills three parallel lists and sets a ProfileViewadapter over them. Tapping a row
 * computes which row kind it is from its position and the number of tracks, sets static search
 * parameters on Companies or People, and starts that screen. Network failures retry up to a fixed
 * count. The footer buttons and back press clear the lists, so onRestart fetches again.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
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
import android.widget.Toast;

import alrira.com.travelmart.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Profiles extends BaseActivity{
	
	Button Profile,Meetings,Message,Agenda,Prospects;
	
	ListView lv;
	/**
	 * peoplesin, peoplesNumbers and peoplesImages are parallel: index i holds the label, count
	 * string and icon resource of list row i.
	 */
	ArrayList<String> peoplesin = new ArrayList<String>();
	ArrayList<String> peoplesNumbers = new ArrayList<String>();
	ArrayList<Integer> peoplesImages = new ArrayList<Integer>();
	Set<String> list;
	static int kvalue = 0;
	ImageView backButton;
	/**
	 * Set to 1 by a network failure (an IOException) in doInBackground, which onPostExecute
	 * retries, and to 2 by any other failure, which only shows an error.
	 */
	int exception = 0;
	static String videos = "";
	
	/**
	 * Incremented once per attempt in onPreExecute, and reset to 0 after a success or a final
	 * error.
	 */
	int serviceCall_count =0;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		// An exception from drawer setup, tracking or the back button wiring is only printed, and
		// the rest of onCreate still runs.
		try {

			new MenudrawerSupport().intializeMenudrawer(this,R.layout.profiles);
			new TrackDetails(this,"profiles");
			final ImageView backView=(ImageView)findViewById(R.id.backButton);
			backView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				onBackPressed();
					}
			});
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		lv=(ListView)findViewById(android.R.id.list);
		lv.setSmoothScrollbarEnabled(true);
		lv.requestLayout();
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
		lv.setDividerHeight(3);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));
	    lv.setDrawSelectorOnTop(true);
	    
	    Profile=(Button)findViewById(R.id.profile);
		Meetings=(Button)findViewById(R.id.meetings);
		Message=(Button)findViewById(R.id.message);
		Agenda=(Button)findViewById(R.id.agenda);
		Prospects=(Button)findViewById(R.id.prospectus);
	    
		Profile.setCompoundDrawablesWithIntrinsicBounds( 0,R.drawable.profileicon, 0,0);
		Meetings.setCompoundDrawablesWithIntrinsicBounds( 0,R.drawable.meetings_icon, 0,0);
		Message.setCompoundDrawablesWithIntrinsicBounds( 0,R.drawable.message_icon, 0,0);
		Agenda.setCompoundDrawablesWithIntrinsicBounds( 0,R.drawable.agenda_icon, 0,0);
		Prospects.setCompoundDrawablesWithIntrinsicBounds( 0,R.drawable.prospects_icon, 0,0);
		// Marks Profile as the current footer tab.
		Profile.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));

		Profile.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Profiles.this,Profiles.class));
			}
		});

		Meetings.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Emptying the lists before leaving means onRestart finds peoplesin empty and
				// fetches again when the user returns.
				clearAll();
				startActivity(new Intent(Profiles.this,ManageMeetings.class));
			}
		});

		Message.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				clearAll();
				startActivity(new Intent(Profiles.this,Messages.class));
			}
		});

		Agenda.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				clearAll();
				Intent homeAction=new Intent(getApplicationContext(),Agenda.class);
				startActivity(homeAction);

			}
		});

		Prospects.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				clearAll();
				startActivity(new Intent(Profiles.this,Prospects.class));

			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// k is the number of track rows from the last successful fetch. Tracks sit at rows
				// 2 to k+1, so the three trailing rows are found by subtracting k.
				final int k = AlriraMain.partmembers.size();
				
				try{
					
					// Converts a track row to its index in AlriraMain.participationids. Example:
					// row 2 is track 0.
					int positionn = position-2;
					// Example with k = 3: rows 0 and 1 are Companies and People, rows 2 to 4 are
					// tracks, row 5 is Videos (5 - 3 = 2), row 6 is Documents and row 7 is Who
					// Viewed Me.
					if(position == 0)			// ...........to go Companies
	                {
	                	// The count string becomes the target's expected total, or 1000 if it is
	                	// null. A non-numeric count throws here and lands in the catch below, so
	                	// no screen opens.
	                	if(peoplesNumbers.get(position)!=null)
	                	{
	                		Companies.check_propCount = Integer.valueOf(peoplesNumbers.get(position));
	                	} 
	                	else	
	                		Companies.check_propCount = 1000;
	                	
	                	// Resets the Companies static search state to an unfiltered listing for
	                	// all participations before starting it.
	                	Companies.firstindex = 1;
	                	Companies.keyWordsearch = 0;
	            		Companies.advSearchCmpnyName = "";
	            		Companies.advSearchKeyword = "";
	            		Companies.partici = "All";
	            		Companies.mCompanies.clear();
	                	Companies.lastindex = 15;
	                    Intent displayIntent = new Intent(Profiles.this,Companies.class);
	                    startActivity(displayIntent);
	                     
	                }
	                else if(position == 1)    // ...........To go People
	                {
	                	if(peoplesNumbers.get(position)!=null) 
	                	{
	                		People.check_propertyCount = Integer.valueOf(peoplesNumbers.get(position));
	                	}
	                	else 
	                		People.check_propertyCount = 1000;
	                	
	                	// Resets every People search field so no filter from an earlier search
	                	// carries over.
	                	People.firstindex = 0;
	                	People.lastindex = 15;
	                	People.titleName = "People";
	                	People.partici = "All";
	                	People.comingfrom = "people";
	                	People.contextParam = "";
	                	People.advSearchCmpnyName = "";
	            		People.advSearchKeyword = "";
	            		People.advSearchPersonName = "";
	            		People.appointmentTrackSelected = "All";
	            		People.memberRegionSelected = "All";
	            		People.advSearchTable = "";
	                    Intent displayIntent = new Intent(Profiles.this,People.class);
	                    startActivity(displayIntent);
	                }
                	 else if(position-k == 2)     // ..........To go Videos List
	                 {
	                    Intent displayIntent = new Intent(Profiles.this,Videos.class);
	                    startActivity(displayIntent);
	                 }
	                 else if(position-k == 3) // ...........To go Documents
	                 {
	                    Intent displayIntent = new Intent(Profiles.this,Documents.class);
	                    startActivity(displayIntent);
	                 }
	                 else if(position-k == 4) // ...........To go Who Viewed Me
	                 {
	                 	// Opens the same People screen as the People row, distinguished only by
	                 	// its title and by contextParam "whoviewedme".
	                 	if(peoplesNumbers.get(position)!=null) 
	                	{
	                		People.check_propertyCount = Integer.valueOf(peoplesNumbers.get(position));
	                	}
	                	else 
	                		People.check_propertyCount = 1000;
	                	
	                	People.firstindex = 0;
	                	People.lastindex = 15;
	                    People.titleName = "Who Viewed Me";
	                    People.partici = "All";
	                    People.comingfrom = "people";
	                    People.contextParam = "whoviewedme";
	                    People.advSearchCmpnyName = "";
	                    People.advSearchKeyword = "";
	                    People.advSearchPersonName = "";
	                    People.appointmentTrackSelected = "All";
	                    People.memberRegionSelected = "All";
	                    People.advSearchTable = "";
	                    Intent displayIntent = new Intent(Profiles.this,People.class);
	                    startActivity(displayIntent);
	                 }
	                 else //................... To go People in specific tracks
	                 {
	                	// Track rows: the title is the track label, and partici is the matching
	                	// participation id, so People lists only that track.
	                	if(peoplesNumbers.get(position)!=null) 
	                	{
	                		People.check_propertyCount = Integer.valueOf(peoplesNumbers.get(position));
	                	}
	                	else 
	                		People.check_propertyCount = 1000;
	                	
	                	People.comingfrom = "people";
	                    People.titleName = peoplesin.get(position);
	                    People.partici = AlriraMain.participationids.get(positionn);
	                    People.firstindex = 0;
	                    People.lastindex = 15;
	                    People.contextParam = "";
	                    People.advSearchCmpnyName = "";
	                    People.advSearchKeyword = "";
	                    People.advSearchPersonName = "";
	                    People.appointmentTrackSelected = "All";
	                    People.memberRegionSelected = "All";
	                    People.advSearchTable = "";
	                    Intent displayIntent = new Intent(Profiles.this,People.class);
	                    startActivity(displayIntent);
	                 }
					
				}catch(Exception e)
				{
					e.printStackTrace();
				}
					
			}
		});
		// The task constructor runs here on the UI thread, showing the dialog and clearing the
		// lists before the background call starts.
		new GetProfilesTask(getApplicationContext()).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Fetches again only when the lists were emptied, for example by clearAll before another
		// screen was opened.
		if(peoplesin.isEmpty())
			new GetProfilesTask(getApplicationContext()).execute();
	}

	/**
	 * Does not finish this activity. It clears the menu and opens HomeScreen.
	 */
	public void onBackPressed()
	{
		clearAll();
		startActivity(new Intent(this,HomeScreen.class));
	}
	
	/**
	 * Empties the row data and notifies the adapter so the ListView shows zero rows rather than
	 * reading missing indexes.
	 */
	void clearAll()
	{
		peoplesNumbers.clear();
		peoplesImages.clear();
		peoplesin.clear();
		if(lv.getAdapter() != null)
			((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Reads the three parallel lists directly, so they must have equal length whenever the list
	 * redraws.
	 */
	public class ProfileViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;
		public ProfileViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return peoplesin.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) 
            {  
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView)convertView.findViewById(R.id.listname);
				holder.icon = (ImageView)convertView.findViewById(R.id.listicon);
				convertView.setTag(holder);
           }	 
		   else 
		   { 
				 holder = (ViewHolder)convertView.getTag();
		   }	  
			
			// The five fixed rows are bold. trim() is needed because "Videos " and "Documents "
			// are stored with a trailing space. Track rows fall to the indented, plain-text case.
			if(peoplesin.get(position).trim().equals("People"))
			{
				holder.text.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
				holder.text.setText(peoplesin.get(position)+" - "+peoplesNumbers.get(position));
			}
			else if(peoplesin.get(position).trim().equals("Companies"))
			{
				holder.text.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
				holder.text.setText(peoplesin.get(position)+" - "+peoplesNumbers.get(position));
			}
			else if(peoplesin.get(position).trim().equals("Videos"))
			{
				holder.text.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
				holder.text.setText(peoplesin.get(position)+" - "+peoplesNumbers.get(position));					
			}
			else if(peoplesin.get(position).trim().equals("Documents"))
			{
				holder.text.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
				holder.text.setText(peoplesin.get(position)+" - "+peoplesNumbers.get(position));
			}
			else if(peoplesin.get(position).trim().equals("Who Viewed Me"))
			{
				holder.text.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
				holder.text.setText(peoplesin.get(position)+" - "+peoplesNumbers.get(position));
			}
			else
			{	
				holder.text.setText("\t   " + peoplesin.get(position)+ " - "+peoplesNumbers.get(position));
				holder.text.setTypeface(Typeface.DEFAULT);
			}
			// Track rows were given 0 as their image resource when the lists were built.
			holder.icon.setImageResource(peoplesImages.get(position));
			
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView number;
			ImageView icon;
		}
	}
	
		
	  /**
	   * Fetches the profile menu data. The constructor prepares the UI, doInBackground fills
	   * static fields, and onPostExecute either retries, reports an error or builds the list.
	   */
	  public class GetProfilesTask extends AsyncTask<Void, Void, Bundle> { 
			ProgressDialog dlg;
			private Context ctx;
			
		/**
		 * Each new task, including a retry, shows its own dialog and empties the shared AlriraMain
		 * track lists and the row lists. A retry therefore never appends to an earlier partial
		 * result.
		 */
		public GetProfilesTask(Context context)
		{
			ctx=context;
			dlg = new ProgressDialog(Profiles.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait");
			dlg.show();
			
			AlriraMain.partmembers.clear();
			AlriraMain.partcounts.clear();
			AlriraMain.participationids.clear();
			peoplesNumbers.clear();
			peoplesImages.clear();
			peoplesin.clear();
		}

		@Override
		protected void onPreExecute() {
			// Cleared at the start of each attempt, so only this attempt's failure decides what
			// onPostExecute does.
			exception=0;
			serviceCall_count +=1;
			
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			// Returned empty. Results reach the UI through HomeScreen and AlriraMain static fields
			// instead.
			Bundle b = new Bundle();
			try {

				// conferenceId comes from userValues index 4 and personId from index 0. The
				// envelope is SOAP 1.1 with .NET encoding.
				SoapObject request=new SoapObject("http://tempuri.org/", "GetProfileList");
				// A non-numeric user value throws here and lands in the general catch, which sets
				// exception to 2, so onPostExecute shows an error instead of the menu.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
	        	request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				final HttpTransportSE androidHttpTransport = new HttpTransportSE("http://conference-services.example/PeopleService.asmx?wsdl");

				androidHttpTransport.call("http://tempuri.org/GetProfileList", envelope);
				
				final Object result = envelope.getResponse();
			    SoapObject bodyIn = (SoapObject)envelope.bodyIn;
				result.toString();

				// Walks the response down to the NewDataSet node: the result property, then its
				// second child, then NewDataSet. Each child of that node is one data row.
				final SoapObject profileListResult =(SoapObject)bodyIn.getProperty("GetProfileListResult");
				final SoapObject diffgram=(SoapObject)profileListResult.getProperty(1);
				final SoapObject returnObj2=(SoapObject)diffgram.getProperty("NewDataSet");
				
				for (int i=0;i<returnObj2.getPropertyCount();i++)
				{
					final SoapObject pi=(SoapObject)returnObj2.getProperty(i);
					// Attribute 0 of a row holds its table name, and only rows whose table name
					// contains "Profiles" are read.
					final String table = pi.getAttribute(0).toString();
		              if(table.contains("Profiles"))
		              {
		          		// Names are matched with contains, in this order, and the first match
		          		// wins. Fixed sections set HomeScreen counts, and every other row becomes
		          		// a track, appended to three lists in the same order.
		          		if(pi.getPrimitivePropertySafelyAsString("NAME").contains("Who Viewed Me"))
		          			HomeScreen.whoViewedme = pi.getPrimitivePropertySafelyAsString("Count");
		          		else if(pi.getPrimitivePropertySafelyAsString("NAME").contains("Companies"))
		          			HomeScreen.companies = pi.getPrimitivePropertySafelyAsString("Count");
		          		
		          		else if(pi.getPrimitivePropertySafelyAsString("NAME").contains("People"))
			          		HomeScreen.people = pi.getPrimitivePropertySafelyAsString("Count");
		          		
		          		else if(pi.getPrimitivePropertySafelyAsString("NAME").contains("Documents"))
		          			HomeScreen.documents = pi.getPrimitivePropertySafelyAsString("Count");
		          		else if(pi.getPrimitivePropertySafelyAsString("NAME").contains("Videos"))
		          			HomeScreen.videos = pi.getPrimitivePropertySafelyAsString("Count");
		          		else
		          		{
		          			AlriraMain.participationids.add(pi.getPrimitivePropertySafelyAsString("Id"));
		          			AlriraMain.partmembers.add(pi.getPrimitivePropertySafelyAsString("NAME"));
		          			AlriraMain.partcounts.add(pi.getPrimitivePropertySafelyAsString("Count"));
		          		}
		          		
		          	}
				}

			} catch (IOException ne) {
				ne.printStackTrace();
				exception=1;
			} catch (Exception e) {
				e.printStackTrace();
				exception=2;
			}
			return b;

		}
		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				// Only a network failure leads to a retry. After the fourth failed attempt the
				// counter is reset, no adapter is set and an error is shown.
				if(exception == 1)
				{
					if(serviceCall_count <= 3)
					{
						new GetProfilesTask(Profiles.this).execute();
					}
					else
					{
						serviceCall_count=0;
						Utils.showToast(Profiles.this, "Error in retrieving.");
					}
				}
				else if(exception == 2)
				{
					serviceCall_count = 0;
					Utils.showToast(Profiles.this, "Error in retrieving.");
				}
				else 
				{
					serviceCall_count = 0;
					// The build order must match the position arithmetic in onItemClick:
					// Companies, People, tracks, then Videos, Documents and Who Viewed Me.
					// Example: with 2 tracks, all three lists hold 7 entries.
					peoplesin.add("Companies");
					peoplesin.add("People");
					peoplesImages.add(R.drawable.strip_companies);
					peoplesImages.add(R.drawable.strip_people);
					for (String value: AlriraMain.partmembers) {
						peoplesin.add(value);
						peoplesImages.add(0);
					}
					peoplesin.add("Videos ");
					peoplesin.add("Documents ");
					peoplesin.add("Who Viewed Me");
					peoplesNumbers.add(HomeScreen.companies);
					peoplesNumbers.add(HomeScreen.people);
					for (String value: AlriraMain.partcounts) {
						peoplesNumbers.add(value);
					}
					peoplesNumbers.add(HomeScreen.videos);
					peoplesNumbers.add(HomeScreen.documents);
					peoplesNumbers.add(HomeScreen.whoViewedme);
					
					peoplesImages.add(R.drawable.strip_video);
					peoplesImages.add(R.drawable.strip_document);
					peoplesImages.add(R.drawable.strip_viewed);
					
					// A new adapter is set on each success, so the ListView reads the freshly
					// built lists.
					lv.setAdapter(new ProfileViewadapter(getApplicationContext()));     
				}

			} catch (Exception e) {
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

}

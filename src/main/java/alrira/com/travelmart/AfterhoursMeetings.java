/*
 * Shows a fixed five-row menu of after-hours meeting categories, each with its current count, and
 * opens a per-category screen when a row is tapped. On create, the activity builds the screen,
 * wires the back and footer buttons, and starts GetProfilesTask. That task fetches the counts from
 * a SOAP service into the shared AlriraMain.meetingspos list. When it finishes it attaches
 * MeetingViewadapter, which reads that list by row index. So the order in which counts are added,
 * the adapter's label and image arrays, and the click handler's position checks must all agree.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AfterhoursMeetings extends BaseActivity 
{
	TextView nameandstate;
	ListView lv; Button  Profile, Meetings, Message, Agenda, Prospects;
	/**
	 * Static, so it outlives this instance. It holds the index (0 to 4) of the last row tapped.
	 */
	static int meetings_clicked=0;
	String strRes;
	int awaiting=0,confirmed=0,requested=0,availability=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Android accepts window features only before content is added, so this comes ahead of the
		// menu drawer setup that receives the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	// Any failure during setup, such as a missing view or a short userValues list, is only
	// printed. The screen is then left partly wired.
	try
	{
		
		new MenudrawerSupport().intializeMenudrawer(AfterhoursMeetings.this,R.layout.meetings);
		@SuppressWarnings("unused")TrackDetails trackerCode = new TrackDetails(AfterhoursMeetings.this, "After Hours Meetings");
		TextView heading = (TextView) findViewById(R.id.jujamaimage);
		heading.setText("After Hours Meetings");
	    ImageView backView = (ImageView) findViewById(R.id.backButton);
		backView.setOnClickListener(new OnClickListener() {  	    	
			public void onClick(View v) {
				AfterhoursMeetings.this.onBackPressed();
			}        	
 		});
		
		// Index 3 of userValues is the header text. Indices 0 and 4 are read later as the person
		// and conference ids.
		nameandstate = (TextView) findViewById(R.id.nameandstate); nameandstate.setText(AlriraMain.userValues.get(3));
		lv = (ListView)findViewById(android.R.id.list);lv.setCacheColorHint(0);lv.setTextFilterEnabled(true);lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));lv.setDividerHeight(3);lv.setBackgroundColor(getResources().getColor(R.color.gray));
		lv.setDrawSelectorOnTop(true);
		// The task's constructor shows the blocking progress dialog here on the UI thread. The
		// list stays empty until onPostExecute attaches the adapter.
		new GetProfilesTask(getApplicationContext()).execute();
			
        Profile = (Button) findViewById(R.id.profile); Meetings = (Button) findViewById(R.id.meetings); Message = (Button) findViewById(R.id.message); Agenda = (Button) findViewById(R.id.agenda); Prospects = (Button) findViewById(R.id.prospectus);

       	Profile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profileicon, 0, 0);
	   	Meetings.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.meetings_icon, 0, 0);
		Message.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.message_icon, 0, 0);
		Agenda.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.agenda_icon, 0, 0);
		Prospects.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.prospects_icon, 0, 0);
		
		// Marks Meetings as the current footer tab.
		Meetings.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));

       	Profile.setOnClickListener(new OnClickListener() 
       	{      	
			public void onClick(View v) 
			{
				startActivity(new Intent(AfterhoursMeetings.this,Profiles.class));
			}
		});
		
       	Meetings.setOnClickListener(new OnClickListener() 
       	{      	
			public void onClick(View v) 
			{
				// Starts a fresh copy of this same screen, which runs onCreate again and so
				// refetches the counts.
				startActivity(new Intent(AfterhoursMeetings.this,AfterhoursMeetings.class));
			}
		});
       	
       	Message.setOnClickListener(new OnClickListener() 
       	{      	
			public void onClick(View v) 
			{
				startActivity(new Intent(AfterhoursMeetings.this,Messages.class));
			}
		});

       	Agenda.setOnClickListener(new OnClickListener() 
       	{      	
			public void onClick(View v) 
			{
				Intent homeAction = new Intent(getApplicationContext(),Agenda.class);
				startActivity(homeAction);
			}
		});
       	
       	Prospects.setOnClickListener(new OnClickListener() 
       	{
        	public void onClick(View v) 
        	{
        		startActivity(new Intent(AfterhoursMeetings.this,Prospects.class));	
        	}
        });
       	
       	
       	lv.setOnItemClickListener(new OnItemClickListener() 
		{
	   	@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	   	{
			// Rows map by position as 0 awaiting, 1 confirmed, 2 requested, 3 cancelled, 4
			// declined, the same order as profileItems and meetingspos. The position is stored
			// before navigating. Any other position opens nothing.
			meetings_clicked=position;
			if(position==0)
			{
					Intent intent=new Intent(getApplicationContext(),AfterhoursAwaitingconfo.class);
					startActivity(intent);
			}
			else if(position==1)
			{
					Intent intent=new Intent(getApplicationContext(),AfterhoursMeetingsConfirmed.class);
					startActivity(intent);
			}
			else if(position==2)
			{
					Intent intent=new Intent(getApplicationContext(),AfterhoursMeetingsRequested.class);
					startActivity(intent);
			}
			
			else if(position==3)
			{
				Intent intent=new Intent(getApplicationContext(),AfterhoursCancelled.class);
				startActivity(intent);
			}
			
			else if(position==4)
			{
				Intent intent=new Intent(getApplicationContext(),AfterhoursDeclined.class);
				startActivity(intent);	
			}
			
		}
	   	});
	
	}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Renders exactly five rows. Each row's label and strip image are paired by index, and its
	 * count is taken from the same index of AlriraMain.meetingspos.
	 */
	public class MeetingViewadapter extends BaseAdapter {
		/**
		 * A single field reused by every getView call. It is reassigned on each call, either to a
		 * new holder or to the one tagged on the recycled row.
		 */
		ViewHolder holder;
        String[] profileItems = { 
        		"Awaiting Confirmation",
        		"Meetings Confirmed",
        		"Meetings Requested",
        		"Meetings Cancelled",
        		"Meetings Declined"
        };
        Integer[] images = {  
        		R.drawable.strip_awaitingconfirm,
        		R.drawable.strip_meetingconfirm,
        		R.drawable.strip_meetingrequest,
        		R.drawable.strip_meetingcancelled,
        		R.drawable.strip_meetingsdeclined
        };
             
        private LayoutInflater mInflater;

        public MeetingViewadapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return profileItems.length;
        }

        public Object getItem(int position) {
            // Returns the row index itself, boxed, not the label.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
           
            // Inflates and caches the child views only for new rows. Recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listrow, null);
            holder = new ViewHolder();

            holder.text = (TextView) convertView.findViewById(R.id.listname);
            holder.number = (TextView) convertView.findViewById(R.id.listcount);
            holder.icon = (ImageView) convertView.findViewById(R.id.listicon);            
            convertView.setTag(holder);
           }
            else
            {	// Get the ViewHolder back to get fast access t the TextView and the ImageView.
                holder = (ViewHolder)convertView.getTag();
            }
            try
		    {
            	holder.icon.setImageResource(images[position]);
		    	holder.text.setText(profileItems[position]);
		    	// A count is appended only if it is present, non-blank and parses to a positive
		    	// integer. For example "3" gives "Awaiting Confirmation - 3", while "0" adds
		    	// nothing. If the list was cleared after an error, get throws and the catch below
		    	// leaves just the label and icon, which are set first. A non-numeric value behaves
		    	// the same way.
		    	if(AlriraMain.meetingspos.get(position)!=null && AlriraMain.meetingspos.get(position).trim().length()>0 && Integer.parseInt(AlriraMain.meetingspos.get(position).trim())>0) holder.text.append(" - "+ AlriraMain.meetingspos.get(position));
		    }
            catch(Exception e){e.printStackTrace();}
            return convertView;
        }

        class ViewHolder {
            TextView text;
            TextView number;
            ImageView icon;
           
           
        }

    }
	
	
	
	
	
	public class GetProfilesTask extends AsyncTask<Void, Void, Bundle>
	{
		/**
		 * Built with the activity rather than the application context, because a dialog needs an
		 * activity window to show.
		 */
		ProgressDialog dlg=new ProgressDialog(AfterhoursMeetings.this);

		public GetProfilesTask(Context applicationContext){dlg.setCanceledOnTouchOutside(false);dlg.setCancelable(false);dlg.setMessage("Please wait");dlg.show();}
		
		@Override
		protected void onPreExecute(){}
		
		@Override
		protected Bundle doInBackground(Void... params)
		{
			// Integer.valueOf below throws on a null or non-numeric id. That lands in the catch
			// and sets the error flag.
			Bundle b = new Bundle(); String confId=AlriraMain.userValues.get(4); String personId=AlriraMain.userValues.get(0);
			String SOAP_ACTION = "http://tempuri.org/GetMeetingCount";
			String METHOD_NAME = "GetMeetingCount";
			String NAMESPACE = "http://tempuri.org/";
			String URL = "http://meetings-service.example/AfterHourMeetingService.asmx?wsdl";
		    try
		    {
		    	SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
	            Request.addProperty("conferenceId", Integer.valueOf(confId));
	            Request.addProperty("personId", Integer.valueOf(personId));
	            
	           
	            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	            // Makes ksoap2 format the request the way .NET ASMX services expect.
	            envelope.dotNet = true;
	            envelope.setOutputSoapObject(Request);
	            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	            androidHttpTransport.call(SOAP_ACTION, envelope);
	        	
	        	// Cleared only after the call returns, so a network failure also reaches the
	        	// catch, which clears it as well.
	        	AlriraMain.meetingspos.clear();
	        	 SoapObject response = (SoapObject) envelope.bodyIn;
		            SoapObject result = (SoapObject) response.getProperty("GetMeetingCountResult");
		            // The second child of the result holds NewDataSet. The parsing relies on that
		            // position.
		            SoapObject resultdataset=(SoapObject) result.getProperty(1);
		            SoapObject resutDiffGram=(SoapObject) resultdataset.getProperty("NewDataSet");
		        
		            
		            // The service tables come in the order Awaiting, Requested, Confirmed,
		            // Declined, Cancelled. They are added below in display order instead.
		            SoapObject Awaitingobject=(SoapObject) resutDiffGram.getProperty("Table");
		            SoapObject Requestedobject=(SoapObject) resutDiffGram.getProperty("Table1");
		            SoapObject Confirmedobject=(SoapObject) resutDiffGram.getProperty("Table2");
		            SoapObject Declinedobject=(SoapObject) resutDiffGram.getProperty("Table3");
		            SoapObject Cancelledobject=(SoapObject) resutDiffGram.getProperty("Table4");
		            
		           
		            
		            // Added in adapter order 0 to 4. A missing count property yields a string
		            // rather than an exception, and the adapter's blank and positive checks then
		            // skip it.
		            AlriraMain.meetingspos.add(Awaitingobject.getPrimitivePropertySafelyAsString("AwaitingCount"));
		            AlriraMain.meetingspos.add(Confirmedobject.getPrimitivePropertySafelyAsString("ConfirmedCount"));
		            AlriraMain.meetingspos.add(Requestedobject.getPrimitivePropertySafelyAsString("RequestedCount"));
		            AlriraMain.meetingspos.add(Cancelledobject.getPrimitivePropertySafelyAsString("CancelledCount"));
		            AlriraMain.meetingspos.add(Declinedobject.getPrimitivePropertySafelyAsString("DeclinedCount"));
		            
		            
		     		    
		       }
			
		    catch(Exception E)
	        {
	        	E.printStackTrace();
	        	// Drops any counts added before the failure, so rows never show a partial mix.
	        	AlriraMain.meetingspos.clear();
	        	b.putBoolean("error", true);
	        }
	        
			return b;
		}
		
		@Override
		protected void onPostExecute(Bundle b)
		{
			// Dismissed first so the dialog goes away even if attaching the adapter fails.
			dlg.dismiss();
			try
			{
				// The adapter is attached even on error, so the five rows still appear without
				// counts.
				lv.setAdapter(new MeetingViewadapter (getApplicationContext()));
				if(b.getBoolean("error"))
				{
					Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			catch (Exception e) 
			{
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	
	@Override
	public void onBackPressed()
	{
		// Back always opens ManageMeetings instead of finishing. Since super is not called, this
		// activity stays on the back stack.
		startActivity(new Intent(AfterhoursMeetings.this, ManageMeetings.class));
	}	
}

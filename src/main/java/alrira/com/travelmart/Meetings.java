/*
 * Shows the current user's one-to-one meeting counts as a five-row list and sends each tapped row
 * to its own detail screen. onCreate binds the list and footer, then starts GetProfilesTask, which
 * calls a SOAP service off the main thread and fills the shared AlriraMain.meetingspos list with
 * five count strings. onPostExecute then attaches MeetingViewadapter, whose rows read that list by
 * position. The order of adds in the task must therefore match the adapter's labels and the
 * position checks in the click handler. The back key always opens ManageMeetings.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class Meetings extends BaseActivity  {
	Button Profile,Meetings_2,Message,Agenda,Prospects;
	
	
	ListView lv;
	
	/**
	 * Static, so the last tapped row position outlives this activity instance and stays readable
	 * from other classes.
	 */
	static int meetings_clicked=0;
	TextView nameandstate;
	String strRes;
	int awaiting=0,confirmed=0,requested=0,availability=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		try {
			
			// No setContentView appears in this class; the findViewById lookups below rely on
			// R.layout.meetings being handed to this call.
			new MenudrawerSupport().intializeMenudrawer(Meetings.this,R.layout.meetings);
			
			
			TrackDetails trackDetails = new TrackDetails(Meetings.this,"One-to-One Meetings"); 
			
			((TextView)findViewById(R.id.jujamaimage)).setText("One-to-One Meetings");	
			ImageView backView = (ImageView)findViewById(R.id.backButton);
				 
			backView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						onBackPressed();
					}
				});
				
				nameandstate = (TextView)findViewById(R.id.nameandstate);
			// Index 3 of the shared user values is shown as the header text; the task below reads
			// indexes 0, 4 and 16 of the same list.
			nameandstate.setText(AlriraMain.userValues.get(3));
		// lv must be assigned before the task starts, because onPostExecute sets the adapter on
		// this field.
		lv = (ListView)findViewById(android.R.id.list);
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
        lv.setDividerHeight(3);
        lv.setBackgroundColor(getResources().getColor(R.color.gray));
        lv.setDrawSelectorOnTop(true);	
        
        
			// The progress dialog appears as soon as the task is constructed, not in onPreExecute,
			// so it is already visible while the rest of onCreate runs.
			new GetProfilesTask(getApplicationContext()).execute();
			
	        Profile = (Button)findViewById(R.id.profile);
			Meetings_2 = (Button)findViewById(R.id.meetings);
			Message = (Button)findViewById(R.id.message);
			Agenda = (Button)findViewById(R.id.agenda);
			Prospects = (Button)findViewById(R.id.prospectus);
			
			Profile.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.profileicon, 0, 0);
			Meetings_2.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.meetings_icon, 0, 0);
			Message.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.message_icon, 0, 0);
			Agenda.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.agenda_icon, 0, 0);
			Prospects.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.prospects_icon, 0, 0);
			
			// Highlights the Meetings footer button to mark it as the current tab; the other four
			// keep their default background.
			Meetings_2.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
			Profile.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View arg0) {
				startActivity(new Intent(Meetings.this,Profiles.class));
				
			}
							});
			
			Meetings_2.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View arg0) {
					// Starts a fresh instance of this same activity, which fetches the counts
					// again.
					startActivity(new Intent(Meetings.this,Meetings.class));
					
				}
								});
			
			Message.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View arg0) {
					startActivity(new Intent(Meetings.this,Messages.class));
					
				}
								});
			
			Agenda.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View arg0) {
					Intent homeAction = new Intent(getApplicationContext(), Agenda.class);
					startActivity(homeAction);					
				}
								});
			
			Prospects.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View arg0) {
					startActivity(new Intent(Meetings.this,Prospects.class));
					
				}
								});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					// Positions 0 to 4 follow the adapter's label order: awaiting, confirmed,
					// requested, cancelled, declined. A tap on any other position is recorded but
					// opens nothing.
					meetings_clicked=position;
					if(position==0){
						Intent intent = new Intent(getApplicationContext(), Awaitingconfo.class);
						startActivity(intent);
					}else if(position==1){
						
						Intent intent = new Intent(getApplicationContext(), MeetingsConfirmed.class);
						startActivity(intent);
					}else if(position==2){
						Intent intent = new Intent(getApplicationContext(), MeetingsRequested.class);
						startActivity(intent);
					}else if(position==3){
						Intent intent = new Intent(getApplicationContext(), Cancelled.class);
						startActivity(intent);
					}else if(position==4){
						Intent intent = new Intent(getApplicationContext(), Declined.class);
						startActivity(intent);
					}
				}
			});
			
			
		} catch (Exception e) {
			// Any exception during setup is only printed, so the screen can stay partly bound.
			e.printStackTrace();
		}
		
}
	
	
	/**
	 * Runs the count request on a background thread and shows a blocking dialog from construction
	 * until onPostExecute dismisses it.
	 */
	public class GetProfilesTask extends AsyncTask<Void, Void, Bundle> {
		private Context ctx;
		ProgressDialog dlg;
		
		public GetProfilesTask(Context context) {
			this.ctx = context;
			dlg = new ProgressDialog(Meetings.this);
		    dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait");
			dlg.show();
		}
		@Override
		protected void onPreExecute() {	
		}
		@Override
		protected Bundle doInBackground(Void... arg0) {
			Bundle b = new Bundle();
			String confId = AlriraMain.userValues.get(4);
			String personId = AlriraMain.userValues.get(0);
			// s is read from the user values but is not passed into the request.
			String s = AlriraMain.userValues.get(16);
			
			try {
				String NAMESPACE = "http://tempuri.org/";
			     String METHOD_NAME = "GetMeetingCount";
			    String URL ="http://services.example/OnetoOneMeetingService.asmx?wsdl";
			    String SOAP_ACTION = "http://tempuri.org/GetMeetingCount";
			    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			    // Integer.valueOf runs inside the try, so a non-numeric id ends in the catch and
			    // sets the error flag.
			    request.addProperty("conferenceId", Integer.valueOf(confId));
			    request.addProperty("personId", Integer.valueOf(personId));
		  // VER11 is the ksoap2 value for SOAP 1.1. dotNet adjusts serialization for the .NET asmx
		  // service.
		  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
		  envelope.setOutputSoapObject(request);
		          // call() blocks this worker thread until the service answers or throws.
		          HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			    androidHttpTransport.call(SOAP_ACTION, envelope);
                Object result = envelope.getResponse();
               // The list is cleared only after the call returns. On any failure the catch
               // below clears it as well.
               AlriraMain.meetingspos.clear();                            
		      SoapObject response = (SoapObject) envelope.bodyIn;
		 result.toString();
                           
                            SoapObject returnObj = (SoapObject) response.getProperty("GetMeetingCountResult");
                            
                            // Walks GetMeetingCountResult, then its second child, then NewDataSet,
                            // and from there reads one table per status. A wrong cast or a failed
                            // lookup lands in the catch.
                            SoapObject object2 = (SoapObject) returnObj.getProperty(1);
                            
                            SoapObject returnObj2 = (SoapObject) object2.getProperty("NewDataSet");
                            SoapObject Awaitingobject = (SoapObject) returnObj2.getProperty("Table");
              SoapObject Requestedobject = (SoapObject) returnObj2.getProperty("Table1");
              SoapObject Confirmedobject = (SoapObject) returnObj2.getProperty("Table2");
              SoapObject Declinedobject = (SoapObject) returnObj2.getProperty("Table3");
              SoapObject Cancelledobject = (SoapObject) returnObj2.getProperty("Table4");
              
               // The service tables come in the order awaiting, requested, confirmed, declined,
               // cancelled, but they are added as awaiting, confirmed, requested, cancelled,
               // declined to match profileItems. For example, Table2's ConfirmedCount becomes
               // index 1.
               AlriraMain.meetingspos.add(Awaitingobject.getPrimitivePropertySafelyAsString("AwaitingCount"));
                                   AlriraMain.meetingspos.add(Confirmedobject.getPrimitivePropertySafelyAsString("ConfirmedCount"));
                                   AlriraMain.meetingspos.add(Requestedobject.getPrimitivePropertySafelyAsString("RequestedCount"));
                                   AlriraMain.meetingspos.add(Cancelledobject.getPrimitivePropertySafelyAsString("CancelledCount"));
                                   AlriraMain.meetingspos.add(Declinedobject.getPrimitivePropertySafelyAsString("DeclinedCount"));
                                  
		} catch (Exception e) {
			e.printStackTrace();
			AlriraMain.meetingspos.clear();
			b.putBoolean("error", true);
		}
			
		// The bundle carries only an error flag. Results reach the adapter only through
		// AlriraMain.meetingspos.
		return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
		// The dialog is dismissed before the adapter is built, so an exception below still leaves
		// the screen usable.
		dlg.dismiss();
		try{
                 	// The adapter is attached even on error, so the five labels still show,
                 	// without counts.
                 	lv.setAdapter(new Meetings.MeetingViewadapter(getApplicationContext()));
                 	if(b.getBoolean("error")){
                 		Toast errToast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
                 		errToast.setGravity(Gravity.CENTER, 0, 0);
                 		errToast.show();
                 	}
		}catch(Exception e){Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		                  }
		}
	} 
        
	@Override
	public void onBackPressed() {
		// Overrides the default back behaviour: ManageMeetings is started and this activity is not
		// finished.
		startActivity(new Intent(Meetings.this, ManageMeetings.class));
	}

	/**
	 * Fixed five-row adapter whose labels and icons come from two parallel arrays indexed by row
	 * position. Counts come from AlriraMain.meetingspos at the same index.
	 */
	public class MeetingViewadapter extends BaseAdapter {
	    ViewHolder holder;	        
	    String[] profileItems =new String[]{"Awaiting Confirmation","Meetings Confirmed","Meetings Requested","Meetings Cancelled","Meetings Declined"};
		Integer[] images={R.drawable.strip_awaitingconfirm,R.drawable.strip_meetingconfirm,R.drawable.strip_meetingrequest,R.drawable.strip_meetingcancelled,R.drawable.strip_meetingsdeclined};
	    
	    private LayoutInflater mInflater;
	    public MeetingViewadapter(Context context) {
	        mInflater = LayoutInflater.from(context);
	    }
	    
		public int getCount() 
		{
	
			// The row count comes from the label array and not from meetingspos, so all five rows
			// appear even when the list is empty.
			return profileItems.length;
		}
	
		public Object getItem(int position)
		{		
			// Returns the boxed position, since the rows have no separate data objects.
			return position;
		}
	
		public long getItemId(int position) 
		{		
			return position;
		}
	
			public View getView(final int position, View convertView, ViewGroup parent) {
				// The line above declares that the getView method accepts the same arguments and returns the 
				// same value as the BaseAdapter.getView()
			    
				if (convertView == null) {
			        convertView = mInflater.inflate(R.layout.listrow, null);
			        
			        holder = new ViewHolder();
			        holder.text = (TextView) convertView.findViewById(R.id.listname);
			       
			        holder.number = (TextView) convertView.findViewById(R.id.listcount);
			        holder.icon = (ImageView) convertView.findViewById(R.id.listicon);
			        
			        // The holder is stored as the view's tag, so a recycled row skips the three
			        // findViewById lookups.
			        convertView.setTag(holder);
			    } else {
			       holder = (ViewHolder) convertView.getTag();
			    } 
			        try{
			        	
			        	// Icon and label are set before the count is read, so a failure while
			        	// reading the count still leaves a labelled row.
			        	holder.icon.setImageResource(images[position]);
			        	holder.text.setText(profileItems[position]);
			        	// Blank values get no suffix. An empty list throws
			        	// IndexOutOfBoundsException, and a non-numeric value throws
			        	// NumberFormatException; both are caught below, leaving the plain label.
			        	if(AlriraMain.meetingspos.get(position).trim().length()>0){
			        		// Only positive counts are shown. For example, "3" at index 1 gives
			        		// "Meetings Confirmed - 3", while "0" leaves just "Meetings
			        		// Confirmed".
			        		if(Integer.parseInt(AlriraMain.meetingspos.get(position).trim())>0){
			        			holder.text.append( " - "+AlriraMain.meetingspos.get(position));
			        			
			        		}
			        	}
			        }catch(Exception e){e.printStackTrace();
			        }
			        return convertView;
			      
		}
	
		/**
		 * Caches the row's child views; number is looked up but never written, since the count is
		 * appended to text instead.
		 */
		class ViewHolder {
			    TextView text;
			    TextView number;
			    ImageView icon;
			}
		
	}
}

/*
 * Shows a two-row list, Companies and People, each labelled with a favourite count fetched from a
 * SOAP service, plus a footer of buttons that open the app's other screens. onCreate builds the
 * views and starts GetProfilesTask. The task's constructor shows a blocking dialog and clears the
 * shared AlriraMain.prospectspos list. Its background step appends the company count and then the
 * person count. onPostExecute then attaches ProspectsViewadapter, which reads that list by row
 * position. The counts travel only through that static list, so the adapter must not be set before
 * the task finishes.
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

public class Prospects extends BaseActivity {
	private Button Prospects, Profile, Meetings, Message, Agenda;
	private ListView lv;
	private int prospects_clicked;
	private GetProfilesTask profilesTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try{
			// Runs before any findViewById call below, because those calls look up views from the
			// R.layout.prospects layout passed here.
			new MenudrawerSupport().intializeMenudrawer(Prospects.this, R.layout.prospects);
			new TrackDetails(Prospects.this, "Prospects");
			((TextView)findViewById(R.id.jujamaimage)).setText(R.string.favorites);
			ImageView backButton = (ImageView)findViewById(R.id.backButton);
	        backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
	        });
			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
			lv.setDividerHeight(3);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.setDrawSelectorOnTop(true);
			(profilesTask = new GetProfilesTask(this)).execute();
			lv.setOnItemClickListener(new OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			  prospects_clicked=position;
	            	// Positions follow the adapter's profileItems order: 0 is Companies and 1 is
	            	// People.
	            	if(position==0)
	            		startActivity(new Intent(getApplicationContext(), ProspectCompanyShow.class));
			    if(position==1)
			    {
				// Empties the five static lists held by ProspectPeopleShow before opening it, so
				// nothing from an earlier visit remains in them.
				ProspectPeopleShow.mNames.clear();
				ProspectPeopleShow.mAddress.clear();
				ProspectPeopleShow.mPersonIds.clear();
				ProspectPeopleShow.mImages.clear();
				ProspectPeopleShow.mCompanyNames.clear();
			    	startActivity(new Intent(getApplicationContext(),ProspectPeopleShow.class));
			    }
	            }
	        });
			Profile=(Button)findViewById(R.id.profile);
			Meetings=(Button)findViewById(R.id.meetings);
			Message=(Button)findViewById(R.id.message);
			Agenda=(Button)findViewById(R.id.agenda);
			Prospects=(Button)findViewById(R.id.prospectus);
		
			Profile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profileicon, 0, 0);
			Meetings.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.meetings_icon, 0, 0);
			Message.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.message_icon, 0, 0);
			Agenda.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.agenda_icon, 0, 0);
			Prospects.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.prospects_icon, 0, 0);
			// Marks this screen's own footer button as the selected one.
			Prospects.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
			
			Profile.setOnClickListener(new Button.OnClickListener() {
   				@Override
   				public void onClick(View arg0) {
   					startActivity(new Intent(Prospects.this,Profiles.class));
   				}
        	});
			
			Meetings.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(Prospects.this,ManageMeetings.class));
				}
			});
			
			Message.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(Prospects.this,Messages.class));
				}
			});
			
			Agenda.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					 Intent HomeAction= new Intent(getApplicationContext(),Agenda.class);
		             startActivity(HomeAction);
				}
			});
			
			Prospects.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Starts a new instance of this same activity on top of the current one.
					startActivity(new Intent(Prospects.this,Prospects.class));
				}
			});
		}
		catch(Exception x)
		{
			// Any setup failure is only printed, so the activity stays open with whatever was
			// wired up before the exception.
			x.printStackTrace();
		}
	}
	
	/**
	 * Inner class so it can reach the activity's list view and dialog context. Its work is split
	 * between the UI thread (constructor, onPostExecute) and a worker thread (doInBackground).
	 */
	public class GetProfilesTask extends AsyncTask<Void, Void, Bundle> {
	    private Context ctx;
	    ProgressDialog dlg;
	    public GetProfilesTask(Context ctx) {
	        this.ctx = ctx;
	        dlg = new ProgressDialog(Prospects.this);
	        // The dialog cannot be dismissed by the user; only onPostExecute or onDestroy closes it.
	        dlg.setCanceledOnTouchOutside(false);
	        dlg.setCancelable(false);
	        dlg.setMessage("Please wait...");
	        dlg.show();
	        // Runs on the UI thread before execute. Clearing here means the adapter's index
	        // lookups only ever see counts from this fetch.
	        AlriraMain.prospectspos.clear();
	    }
	
	    @Override
	    protected void onPreExecute() {
	    }
	
	    @Override
	    protected Bundle doInBackground(Void... params) {
	        Bundle data = new Bundle();
			// userValues holds the conference id at index 4 and the person id at index 0.
			String conferenceId=AlriraMain.userValues.get(4);
			String personId = AlriraMain.userValues.get(0);
	        try {
		    SoapObject request = new SoapObject("http://tempuri.org/", "GetFavoriteCount");
		    // A non-numeric id throws here, the catch below returns null, and the count list stays
		    // empty.
		    request.addProperty("conferenceId",Integer.valueOf(conferenceId));
		    request.addProperty("personId",Integer.valueOf(personId));
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    envelope.dotNet = true;
		    envelope.setOutputSoapObject(request);
		    HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/PeopleService.asmx?wsdl");
	   	    androidHttpTransport.call("http://tempuri.org/GetFavoriteCount", envelope);
	   	    Object response = envelope.getResponse();
	   	    SoapObject soapresponse = (SoapObject) envelope.bodyIn;
	        response.toString();
			// Walks the result, then the property at index 1, then NewDataSet, then Table
			// (CompanyCount) and Table1 (PersonCount). If any level is missing, a cast or lookup
			// throws, and the catch returns null.
			SoapObject root=(SoapObject)soapresponse.getProperty("GetFavoriteCountResult");
			SoapObject dataObject=(SoapObject)root.getProperty(1);
			SoapObject dataSet=(SoapObject)dataObject.getProperty("NewDataSet");
			SoapObject companyTable=(SoapObject)dataSet.getProperty("Table");
			SoapObject personTable=(SoapObject)dataSet.getProperty("Table1");
			
			// Order matters: the company count must land at index 0 and the person count at index
			// 1 to line up with the adapter's rows.
			AlriraMain.prospectspos.add(companyTable.getPrimitivePropertySafelyAsString("CompanyCount"));
			AlriraMain.prospectspos.add(personTable.getPrimitivePropertySafelyAsString("PersonCount"));
	   }	
	   
		 catch(Exception x) {
	    	 x.printStackTrace();
	    	 return null;
	    }
	        // Returns an empty Bundle on success and null on failure; the counts reach the adapter through
	        // AlriraMain.prospectspos, not through this result.
	        return data;
	    }
	
	    @Override
	    protected void onPostExecute(Bundle result) {
	        // The dialog is closed before the adapter is set, whether the fetch succeeded or not.
	        if(dlg.isShowing()) dlg.dismiss();
			try{
				// The adapter is attached even after a failure. With an empty count list, each
				// getView call throws on get(position), prints the trace, and returns the row
				// without label or icon. The null result then raises the exception that shows the
				// toast.
				lv.setAdapter(new ProspectsViewadapter(getApplicationContext()));
				if(result == null) throw new IllegalStateException();
			}
			catch(Exception x)
			{
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
	            toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
	            toast.show();
			}
	    }
	}
	
	public class ProspectsViewadapter extends BaseAdapter {
		/**
		 * Labels keep their trailing spaces, so a row reads like "Companies     - 12". getCount
		 * returns this array's length, 2.
		 */
		String profileItems[] = {"Companies    ","People    "};
		Integer images[] = { R.drawable.strip_companies, R.drawable.strip_people};
		private LayoutInflater mInflater;
	
	    public ProspectsViewadapter(Context context) {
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
	     * One holder field is shared by every row. getView reassigns it on each call before using
	     * it.
	     */
	    ViewHolder holder;
	
	    public View getView(int position, View convertView, ViewGroup parent) {
	        try{
	        	// A new row gets a fresh holder stored as its tag, and a recycled row reuses the
	        	// holder from its tag.
	        	if (convertView == null) {
		            convertView = mInflater.inflate(R.layout.listrow, null);
		            holder = new ViewHolder();
		            holder.text = (TextView)convertView.findViewById(R.id.listname);
		            holder.number = (TextView)convertView.findViewById(R.id.listcount);
		            // Gone, so the count view takes no space in the row.
		            holder.number.setVisibility(View.GONE);
		            holder.icon=(ImageView)convertView.findViewById(R.id.listicon);
		            convertView.setTag(holder);
		        } else 
		            holder = (ViewHolder) convertView.getTag();
		        	// Runs for both new and recycled rows, so a reused view always gets the label
		        	// and icon for its current position.
		        	holder.text.setText(profileItems[position]+" - "+AlriraMain.prospectspos.get(position));
		        	holder.icon.setImageResource(images[position]);
	        }
	        catch(Exception x)
	        {
	        	x.printStackTrace();
	        }
	        return convertView;
	    }
	
	    class ViewHolder {
	        TextView text;
	        TextView dashtext;
	        TextView number;
	        ImageView icon;
	    }
	}
	
	@Override
	protected void onDestroy() {
		// Closes the dialog if the activity is destroyed while the task is still running. The task
		// itself is not cancelled.
		if(profilesTask != null && profilesTask.dlg.isShowing()) profilesTask.dlg.dismiss();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so this activity is not finished. Back always opens HomeScreen as a
		// new activity.
		startActivity(new Intent(getApplicationContext(),HomeScreen.class));
	}
}

/*
 * Shows a list of meeting-support entries fetched from a SOAP web service, in one of two layouts
 * picked by the static type string ("Virtuoso" or anything else). onCreate builds the screen
 * through MenudrawerSupport, sets the title, then starts one of two AsyncTasks. Both tasks send
 * the same service method the type and a conference id, fill the activity's shared parallel lists
 * by row, and on the UI thread attach the matching adapter and show a toast on failure or an empty
 * result. Each adapter reads those lists by position, so the lists must stay index-aligned.
 * Because type is static, it outlives any one instance, and it is also saved in the instance-state
 * bundle.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MeetingsSupport extends BaseActivity{

	ArrayList<String> meeting = new ArrayList<String>();
	ArrayList<String> contact = new ArrayList<String>();
	ArrayList<String> memberRegion = new ArrayList<String>();
	ArrayList<String> audience = new ArrayList<String>();
	ArrayList<String> duration = new ArrayList<String>();
	ArrayList<String> times = new ArrayList<String>();
	ListView lv;
	static String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// type is restored from the bundle only when it is null, as after the process is
		// recreated; callers must set it before launching, since with it null and no saved state
		// the comparison below throws a NullPointerException.
		if(type == null && savedInstanceState != null){
			type = savedInstanceState.getString("type");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		MenudrawerSupport mdl = new MenudrawerSupport();
		// This must run before any findViewById call, because it is what sets surveyhome as the
		// content view (through the drawer).
		mdl.intializeMenudrawer(this, R.layout.surveyhome);

		TextView jujamaimage	=	(TextView)findViewById(R.id.jujamaimage);
		if(type.equalsIgnoreCase("Virtuoso")){
			jujamaimage.setText("Virtuoso Dept Meetings");
		}
		else{
			jujamaimage.setText("Cruise Cafe Meetings");
		}

		ImageView back	=	(ImageView)findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();

			}
		});

		lv = (ListView)findViewById(android.R.id.list);
		lv.setCacheColorHint(android.graphics.Color.TRANSPARENT);
		lv.setTextFilterEnabled(true);
		lv.setDrawSelectorOnTop(true);
		lv.setPadding(5, 5, 5, 5);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
		lv.setDividerHeight(3);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));

		// The same test as the title picks the task, and each task installs its own adapter, so
		// title, request handling and row layout always agree for one type.
		if(type.equalsIgnoreCase("Virtuoso")){
			new GetMeetingSupportList_Virtuoso(getApplicationContext()).execute();
		}
		else{
			new GetMeetingSupportList(getApplicationContext()).execute();
		}
	}


	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so the static type comes back if the process is
		// killed in the background.
		outState.putString("type", type);
	}



	/**
	 * Row adapter for the non-Virtuoso case. The row count comes from meeting, and each row also
	 * reads contact and memberRegion at the same index, which holds because GetMeetingSupportList
	 * adds to all three in one loop.
	 */
	public class MeetingSupportViewadapter extends BaseAdapter{

		private LayoutInflater mInflater;

		public MeetingSupportViewadapter(Context context){
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return meeting.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A single holder field is shared across calls and reassigned on every getView, so it only
		 * ever refers to the row being bound.
		 */
		ViewHolder  holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A ViewHolder keeps references to children views to avoid unneccessary calls
			
			String Meeting = "Meetings:";
			String Companies = "Company:";
			String Contact = "Contact:";
			String Region = "Region:";
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.supportdetailslist, null);
				holder = new ViewHolder();
				holder.meetingText    = (TextView) convertView.findViewById(R.id.supportMeetingContent);
				holder.audienceText    = (TextView) convertView.findViewById(R.id.supportAudienceContent);
				holder.locationText   = (TextView) convertView.findViewById(R.id.supportLocationContent);
				holder.durationText    = (TextView) convertView.findViewById(R.id.supportDurationContent);
				holder.timesText 	= (TextView) convertView.findViewById(R.id.supportTimesContent);
				holder.durationContent = (TextView) convertView.findViewById(R.id.supportDuration);
				holder.timeContent	= 	(TextView) convertView.findViewById(R.id.supportTimes);
				holder.locationContent	=	(TextView) convertView.findViewById(R.id.supportLocation);
				holder.meetingContent	=	(TextView) convertView.findViewById(R.id.supportMeeting);
				holder.audienceContent = (TextView) convertView.findViewById(R.id.supportAudience);
				// Duration and times rows are hidden once at inflate time, because this variant
				// has no such data and recycled views keep that state.
				holder.durationText.setVisibility(View.GONE);
				holder.timesText.setVisibility(View.GONE);
				holder.durationContent.setVisibility(View.GONE);
				holder.timeContent.setVisibility(View.GONE);
				convertView.setTag(holder); 
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}

			// If a list is shorter than position, the exception is printed and the row is returned
			// with whatever text was already set.
			try{
				if(type.equalsIgnoreCase("Virtuoso")){
					holder.meetingContent.setText(Meeting);
					holder.meetingText.setText(meeting.get(position));
					holder.audienceContent.setVisibility(View.GONE);
					holder.audienceText.setVisibility(View.GONE);
				}
				else{
					holder.meetingContent.setText(Companies);
					holder.meetingText.setText(meeting.get(position));
					holder.audienceContent.setVisibility(View.VISIBLE);
					holder.audienceText.setVisibility(View.VISIBLE);
					// The audience row is reused to show regions; it is set VISIBLE again
					// explicitly because a recycled view may have had it hidden.
					holder.audienceContent.setText(Region);
					// Regions arrive separated by '^'; show one per line
					holder.audienceText.setText(memberRegion.get(position).replaceAll("\\^", "\n"));
				}
				
				holder.locationText.setText(contact.get(position));
				holder.locationContent.setText(Contact);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView meetingText, audienceText, durationText, timesText, 
			locationText, durationContent, timeContent,
			locationContent, meetingContent, audienceContent;
		}

	}

	/**
	 * Row adapter for the Virtuoso case: binds five values per row and leaves the label views as
	 * the layout defines them.
	 */
	public class MeetingSupportViewadapter_Virtuoso extends BaseAdapter{

		private LayoutInflater mInflater;

		public MeetingSupportViewadapter_Virtuoso(Context context){
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return meeting.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		ViewHolder  holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A ViewHolder keeps references to children views to avoid unneccessary calls

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.supportdetailslist, null);
				holder = new ViewHolder();
				holder.meetingText    = (TextView) convertView.findViewById(R.id.supportMeetingContent);
				holder.audienceText    = (TextView) convertView.findViewById(R.id.supportAudienceContent);
				holder.locationText   = (TextView) convertView.findViewById(R.id.supportLocationContent);
				holder.durationText    = (TextView) convertView.findViewById(R.id.supportDurationContent);
				holder.timesText 	= (TextView) convertView.findViewById(R.id.supportTimesContent);
				convertView.setTag(holder); 
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}

			try{
				holder.meetingText.setText(meeting.get(position));
				holder.audienceText.setText(audience.get(position));
				// In the Virtuoso task memberRegion holds each row's Location, so this shows
				// location, not region.
				holder.locationText.setText(memberRegion.get(position));
				holder.durationText.setText(duration.get(position));
				holder.timesText.setText(times.get(position).trim().replaceAll("\\,\n", "\\,\n"));
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			TextView meetingText, audienceText, durationText, timesText, 
			locationText;
		}

	}

	/**
	 * Fetches meetings for the non-Virtuoso type. failed starts true and is cleared only once a
	 * response is read, and propertycount stays 0 until NewDataSet is reached; onPostExecute picks
	 * its toast from these two.
	 */
	public class GetMeetingSupportList extends AsyncTask<Void, Void, Bundle>{
		ProgressDialog dlg;
		private Context ctx;
		int propertycount = 0;
		boolean failed = true;
		public GetMeetingSupportList(Context context){
			ctx = context;
		}

		@Override
		protected void onPreExecute(){
			// The dialog cannot be dismissed by the user, so the screen stays blocked until
			// onPostExecute runs.
			dlg = new ProgressDialog(MeetingsSupport.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b	=	new Bundle();
			String SOAP_ACTION ;
			String METHOD_NAME ;
			String NAMESPACE ;

			SOAP_ACTION	=	"GetMeetingSupport_v2";
			METHOD_NAME		=	"GetMeetingSupport_v2";
			NAMESPACE		=	"http://tempuri.org/";
			String URL_DETAILS	=	"http://support.example/Supportservice.asmx?wsdl";
			try
			{
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("type", type);
				// The fifth entry of AlriraMain.userValues, trimmed, is sent as conferenceId; a
				// list with fewer entries throws here and falls into the catch with failed still
				// true.
				request.addProperty("conferenceId", AlriraMain.userValues.get(4).trim());
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);                      
				// dotNet tells ksoap2 to encode the request in the form expected by .NET (.asmx)
				// services.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_DETAILS);
				androidHttpTransport.call(NAMESPACE+SOAP_ACTION, envelope);


				Object result = envelope.getResponse();
				// failed is cleared before the result is parsed. Example: if NewDataSet is
				// missing, the parsing below throws, failed is false and propertycount is 0, so
				// the user sees "No results found" rather than an error.
				failed = false;
				SoapObject response = (SoapObject)envelope.bodyIn;

				result.toString();

				// The rows are read from the result element's second child (index 1), then its
				// NewDataSet child, whose children are one row each.
				SoapObject string = (SoapObject) response.getProperty(METHOD_NAME+"Result");
				SoapObject table = (SoapObject) string.getProperty(1);
				SoapObject newDataSet = (SoapObject) table.getProperty("NewDataSet");
				propertycount = newDataSet.getPropertyCount();
				SoapObject persondetails;
				// Lists are emptied just before refilling so that a repeated run replaces rather
				// than appends.
				meeting.clear();
				contact.clear();
				memberRegion.clear();
				audience.clear();
				duration.clear();
				times.clear();
				for(int i=0;i < newDataSet.getPropertyCount(); i++)
				{

					persondetails=(SoapObject)newDataSet.getProperty(i);
					
					// A missing field gives an empty string rather than an exception, so each of
					// the three lists gains exactly one entry per row and they stay aligned.
					String DepartmentMeetings = persondetails.getPrimitivePropertySafelyAsString("DepartmentMeetings");
					meeting.add(DepartmentMeetings);
					
					String RegistrantToContact = persondetails.getPrimitivePropertySafelyAsString("RegistrantToContact");
					contact.add(RegistrantToContact);
					
					String ApplicableMemberRegion = persondetails.getPrimitivePropertySafelyAsString("ApplicableMemberRegion");
					memberRegion.add(ApplicableMemberRegion);
					
				}
			}
			catch (Exception ex)
			{
				// On any failure all six lists are emptied, so the adapter set afterwards shows
				// zero rows rather than partial data.
				ex.printStackTrace();
				meeting.clear();
				contact.clear();
				memberRegion.clear();
				audience.clear();
				duration.clear();
				times.clear();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b){
			dlg.dismiss();
			try{
				// The adapter is attached even on failure, which displays an empty list, before
				// the toast reports why.
				MeetingSupportViewadapter adapter	=	new MeetingSupportViewadapter(MeetingsSupport.this);
				lv.setAdapter(adapter);
				if(failed)
				{
					Utils.showToast(MeetingsSupport.this,"Error in retrieving.");
				}
				else if(propertycount==0)
				{
					Utils.showToast(MeetingsSupport.this,"No results found");
				}
			}catch(Exception e){
				e.printStackTrace();
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}	
	}

	/**
	 * Same request and error handling as GetMeetingSupportList; it differs only in the fields read
	 * and the adapter installed, and contact stays empty here.
	 */
	public class GetMeetingSupportList_Virtuoso extends AsyncTask<Void, Void, Bundle>{
		ProgressDialog dlg;
		private Context ctx;
		int propertycount = 0;
		boolean failed = true;
		public GetMeetingSupportList_Virtuoso(Context context){
			ctx = context;
		}

		@Override
		protected void onPreExecute(){
			dlg = new ProgressDialog(MeetingsSupport.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b	=	new Bundle();
			String SOAP_ACTION ;
			String METHOD_NAME ;
			String NAMESPACE ;

			SOAP_ACTION	=	"GetMeetingSupport_v2";
			METHOD_NAME		=	"GetMeetingSupport_v2";
			NAMESPACE		=	"http://tempuri.org/";
			String URL_DETAILS	=	"http://support.example/Supportservice.asmx?wsdl";
			try
			{
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("type", type);
				request.addProperty("conferenceId", AlriraMain.userValues.get(4).trim());
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);                      
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_DETAILS);
				androidHttpTransport.call(NAMESPACE+SOAP_ACTION, envelope);


				Object result = envelope.getResponse();
				failed = false;
				SoapObject response = (SoapObject)envelope.bodyIn;

				result.toString();

				SoapObject string = (SoapObject) response.getProperty(METHOD_NAME+"Result");
				SoapObject table = (SoapObject) string.getProperty(1);
				SoapObject newDataSet = (SoapObject) table.getProperty("NewDataSet");
				propertycount = newDataSet.getPropertyCount();
				SoapObject persondetails;
				meeting.clear();
				contact.clear();
				memberRegion.clear();
				audience.clear();
				duration.clear();
				times.clear();
				for(int i=0;i < newDataSet.getPropertyCount(); i++)
				{

					persondetails=(SoapObject)newDataSet.getProperty(i);
					
					String DepartmentMeetings = persondetails.getPrimitivePropertySafelyAsString("DepartmentMeetings");
					meeting.add(DepartmentMeetings);
					
					// Five fields are read per row; Location is stored in memberRegion, which the
					// Virtuoso adapter shows as the location text.
					String Audience = persondetails.getPrimitivePropertySafelyAsString("Audience");
					audience.add(Audience);
					
					String Location = persondetails.getPrimitivePropertySafelyAsString("Location");
					memberRegion.add(Location);
					
					String Duration = persondetails.getPrimitivePropertySafelyAsString("Duration");
					duration.add(Duration);
					
					String Times = persondetails.getPrimitivePropertySafelyAsString("Times");
					times.add(Times);
					
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				meeting.clear();
				contact.clear();
				memberRegion.clear();
				audience.clear();
				duration.clear();
				times.clear();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b){
			dlg.dismiss();
			try{
				// Uses the Virtuoso adapter, which reads audience, duration and times, the lists
				// filled only by this task.
				MeetingSupportViewadapter_Virtuoso adapter	=	new MeetingSupportViewadapter_Virtuoso(MeetingsSupport.this);
				lv.setAdapter(adapter);
				if(failed)
				{
					Utils.showToast(MeetingsSupport.this,"Error in retrieving.");
				}
				else if(propertycount==0)
				{
					Utils.showToast(MeetingsSupport.this,"No results found");
				}
			}catch(Exception e){
				e.printStackTrace();
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}	
	}
}

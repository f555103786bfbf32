/*
 * Lists the signed-in user's meetings with status Declined for one conference and lets a row open
 * its detail screen. onCreate builds a tab header whose buttons empty every list and start the
 * matching screen, then runs MeetingTask. MeetingTask calls the GetAllMeetingsByUser SOAP service
 * off the main thread and splits the returned rows into two groups of parallel lists: meeting rows
 * and participant rows. After the task ends, MeetingViewadapter reads both groups by index,
 * joining participants to meetings on MeetingId, and adds date headers. On a tap it copies the row
 * into static fields of Meetingdetails before starting it.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Declined  extends BaseActivity{

	ListView lv;
	/**
	 * Lists that doInBackground appends to in its meeting branch grow together, one entry per
	 * meeting row, so the same index in each describes one meeting. getCount follows
	 * declinedinviteid, so these must stay the same length or getView reads past an end.
	 */
	ArrayList<String> declinedinvitee = new ArrayList<String>();
	ArrayList<String> declinedlotandmeet = new ArrayList<String>();
	ArrayList<String> declinedstatus = new ArrayList<String>();
	ArrayList<String> declinedids = new ArrayList<String>();
	ArrayList<String> declinedinvitedbyid = new ArrayList<String>();
	ArrayList<String> requestdeclinedinvitedbyid = new ArrayList<String>();
	ArrayList<String> declinedinviteeid = new ArrayList<String>();
	ArrayList<String> declinedinviteid = new ArrayList<String>();
	ArrayList<String> declinedsubject = new ArrayList<String>();
	ArrayList<String> declinedusercomment = new ArrayList<String>();
	ArrayList<String> declinedslot = new ArrayList<String>();
	ArrayList<String> declinedmeet = new ArrayList<String>();
	ArrayList<String> declinedmeetingId = new ArrayList<String>();
	ArrayList<String> declineddate = new ArrayList<String>();
	ArrayList<String> declinedmeetingCategory = new ArrayList<String>();
	ArrayList<String> declinedFKCompanyId = new ArrayList<String>();
	ArrayList<String> mMeetingType = new ArrayList<String>();
	
	/**
	 * Participant-row lists, filled together in the other branch with one entry per participant
	 * row. A meeting's participants are found by matching mMeetingId2 against declinedmeetingId,
	 * and several entries may share one meeting id.
	 */
	ArrayList<String> mMeetingInvitationId2 = new ArrayList<String>();
	ArrayList<String> mMeetingId2 = new ArrayList<String>();	
	ArrayList<String> mParticipantId2 = new ArrayList<String>();
	ArrayList<String> mRequestMoment2 = new ArrayList<String>();
	ArrayList<String> mResponseMoment = new ArrayList<String>();
	ArrayList<String> mStatus2 = new ArrayList<String>();
	ArrayList<String> mTokenId = new ArrayList<String>();
	ArrayList<String> mIsTokenActive2 = new ArrayList<String>();
	ArrayList<String> mParticipantName2 = new ArrayList<String>();
	ArrayList<String> mOrganizerId2 = new ArrayList<String>();
	ArrayList<String> mCompanyName2= new ArrayList<String>();
	ArrayList<String> mEmail2 = new ArrayList<String>();
	ArrayList<String> mPKCompanyId2 = new ArrayList<String>();
	

	String fknameid;
	Display display;
	TextView alrira_text;

	/**
	 * Static, so it outlives any one instance and can be set without a reference to this activity.
	 * onResume shows a confirmation toast when it contains MeetingType, then resets it so the
	 * toast appears only once.
	 */
	static String resumingfrom = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, which is why both window
		// calls precede the menu drawer setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		display = getWindowManager().getDefaultDisplay();
		
		// Any exception during view setup is printed and swallowed, so the screen is left partly
		// wired rather than crashing.
		try {

			MenudrawerSupport menuDrawer = new MenudrawerSupport();
			// Inflates the meetingsrequested layout through the drawer helper; every findViewById
			// below depends on this having run first.
			menuDrawer.intializeMenudrawer(this, R.layout.meetingsrequested);

			lv=(ListView) findViewById(android.R.id.list);

			ImageView backButton=(ImageView)findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener(){


				@Override
				public void onClick(View v) {

					onBackPressed();


				}});
			
			ImageView homeButton=(ImageView)findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener(){


				@Override
				public void onClick(View v) {

					// Every navigation path, including onBackPressed and each tab button, empties
					// both list groups before starting the next screen.
					clearAllArrayLists();
					startActivity(new Intent(getApplicationContext(),HomeScreen.class));


				}});

			alrira_text=((TextView)findViewById(R.id.jujamaimage));
			alrira_text.setText("Declined");
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			final Button allmeet=(Button) findViewById(R.id.allmeetings);
			final Button requestmeet=(Button) findViewById(R.id.requestedmeeting);
			final Button awaitmeet=(Button) findViewById(R.id.awaitmeetings);
			final Button confirmedmeet=(Button) findViewById(R.id.confirmmeeting);
			final Button declined=(Button) findViewById(R.id.declinedmeeting);
			final Button cancelled=(Button) findViewById(R.id.cancelledmeeting);
			// Each tab gets its own icon above its text. Only the Declined tab also gets the
			// selected background colour, marking it as the current screen.
			final Drawable drawablegreen1 = getResources().getDrawable(R.drawable.all1);
			allmeet.setCompoundDrawablesWithIntrinsicBounds(null,drawablegreen1, null, null);
			final Drawable drawablered1 = getResources().getDrawable(R.drawable.meetrequested);
			requestmeet.setCompoundDrawablesWithIntrinsicBounds(null,drawablered1, null, null);
			final Drawable drawablered2 = getResources().getDrawable(R.drawable.awaitingconfo);
			awaitmeet.setCompoundDrawablesWithIntrinsicBounds(null,drawablered2, null, null);
			final Drawable drawablered3 = getResources().getDrawable(R.drawable.confirmed);
			confirmedmeet.setCompoundDrawablesWithIntrinsicBounds(null,drawablered3, null, null);
			
			
			final Drawable drawablered4 = getResources().getDrawable(R.drawable.declined);
			declined.setCompoundDrawablesWithIntrinsicBounds(null,drawablered4, null, null);
			final Drawable drawablered5 = getResources().getDrawable(R.drawable.cancelled);
			cancelled.setCompoundDrawablesWithIntrinsicBounds(null,drawablered5, null, null);
			declined.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));


			// Loads the data asynchronously. The non-cancelable progress dialog it shows blocks
			// input until onPostExecute runs.
			new MeetingTask(getApplicationContext()).execute();


			allmeet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					clearAllArrayLists();
					Intent intent=new Intent(getApplicationContext(),Allmeetings.class);
					startActivity(intent);

				}
			});
			
			requestmeet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					clearAllArrayLists();
					
					Intent intent = new Intent(getApplicationContext(),MeetingsRequested.class);
					startActivity(intent);
					
				}
			});
			awaitmeet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					clearAllArrayLists();
					
					Intent intent = new Intent(getApplicationContext(),Awaitingconfo.class);
					startActivity(intent);
					
				}
			});
			confirmedmeet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					clearAllArrayLists();
					
					Intent intent = new Intent(getApplicationContext(),MeetingsConfirmed.class);
					startActivity(intent);
					
				}
			});
			declined.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					clearAllArrayLists();
					
					// Tapping the current tab starts a fresh Declined instance, which reloads the
					// list from the service.
					Intent intent = new Intent(getApplicationContext(),Declined.class);
					startActivity(intent);
					
				}
			});
			cancelled.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					clearAllArrayLists();
					
					Intent intent = new Intent(getApplicationContext(),Cancelled.class);
					startActivity(intent);
					
				}
			});
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		clearAllArrayLists();
		startActivity(new Intent(getApplicationContext(),ManageMeetings.class));
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if (resumingfrom.contains("MeetingType")) {
			Toast toast = Toast.makeText(getApplicationContext(),
					"Meeting declined successfully.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		resumingfrom = "";
	}

	
	/**
	 * Empties every list in both groups. doInBackground calls it before appending, so a repeated
	 * load never duplicates rows.
	 */
	void clearAllArrayLists() {
		declinedids.clear();	 
		declinedinvitedbyid.clear();	 
		declinedinvitee.clear();	 
		declinedinviteeid.clear();	 
		declinedinviteid.clear();	 
		declinedlotandmeet.clear();	 
		declinedmeet.clear();	 
		declinedslot.clear();
		declinedstatus.clear();	 
		declinedsubject.clear();
		declinedusercomment.clear();
		requestdeclinedinvitedbyid.clear();
		declinedmeetingId.clear();
		declineddate.clear();
		declinedmeetingCategory.clear();
		declinedFKCompanyId.clear();
		mMeetingType.clear();
		
		mMeetingInvitationId2.clear();
		mMeetingId2.clear();
		mParticipantId2.clear();
		mRequestMoment2.clear();
		mResponseMoment.clear();
		mStatus2.clear();
		mTokenId.clear();
		mIsTokenActive2.clear();
		mParticipantName2.clear();
		mOrganizerId2.clear();
		mCompanyName2.clear();
		mEmail2.clear();
		mPKCompanyId2.clear();
	

	}

	/**
	 * Fetches Declined meetings on a background thread and records failure in failed instead of
	 * throwing, so onPostExecute can choose the message. The returned Bundle is always empty and
	 * serves only as the result type.
	 */
	public class MeetingTask extends AsyncTask<Void, Void, Bundle>{
		private Context ctx;
		Bitmap userImage;
		String yourcomment,slottime,subject;
		int propertycount=0;
		String   strRes;
		boolean failed;


		public MeetingTask(Context ctx) 
		{
			this.ctx = ctx;

		}
		ProgressDialog dlg ;

		@Override
		protected void onPreExecute() {
			// Built on the activity rather than ctx, because a dialog needs an activity window.
			dlg = new ProgressDialog(Declined.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {


			SoapObject persondetails;
			String MeetingInvitationId;
			String MeetingId;
			String ParticipantId;
			String RequestMoment;
			String ResponseMoment;
			String Status;
			String TokenId;
			String IsTokenActive;
			String ParticipantName;
			String OrganizerId;
			String CompanyName;
			String Email;
			String PKCompanyId;

			
			
			Bundle b=new Bundle();
			try
			{

				// userValues positions 4 and 0 are read as the conference id and the person id. A
				// missing or non-numeric value throws here, lands in the catch and sets failed.
				int conferenceid=Integer.parseInt((AlriraMain.userValues.get(4)));
				String status="Declined";
				String METHOD_NAME = "GetAllMeetingsByUser";
				String SOAP_ACTION="http://tempuri.org/GetAllMeetingsByUser";
				String NAMESPACE =  "http://tempuri.org/";

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("conferenceId",conferenceid);
				request.addProperty("personId",Integer.parseInt((AlriraMain.userValues.get(0))));
				request.addProperty("status",status);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet makes ksoap2 shape the envelope the way an ASP.NET asmx service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);


				HttpTransportSE androidHttpTransport = new HttpTransportSE( "http://meetings.example/OnetoOneMeetingService.asmx?wsdl");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				Object result = envelope.getResponse();

				SoapObject response = (SoapObject)envelope.bodyIn;
				// A null result makes toString throw, which is handled like any other failure.
				strRes = result.toString();

				//Get all the person details
				clearAllArrayLists();
				
				// Property 1 of the result is taken as the diffgram that holds the data rows.
				SoapObject meetingsResult = (SoapObject)response.getProperty("GetAllMeetingsByUserResult");
				SoapObject diffgram = (SoapObject)meetingsResult.getProperty(1);
				// An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
				if (diffgram.getPropertyCount() == 0) return b;
				SoapObject NewDataSet=(SoapObject)diffgram.getProperty("NewDataSet");
				// A count of 0 skips the loop and falls through to the final return with failed
				// still false, so the screen reports no meetings.
				propertycount = NewDataSet.getPropertyCount();
				if(propertycount!=0)
				{									

					for (int i = 0; i < NewDataSet.getPropertyCount(); i++) 
					{
						persondetails = (SoapObject)NewDataSet.getProperty(i); 
						// Each row is classified by its count columns. If CNFCnt, or failing that
						// AWCnt, is a non-empty number of zero or more, the row is a meeting row;
						// any other row, for example one where both are empty, is a participant
						// row. A non-numeric count throws and aborts the whole load with failed
						// set.
						String AWCnt=persondetails.getPrimitivePropertySafelyAsString("AWCnt");
						String CNFCnt=persondetails.getPrimitivePropertySafelyAsString("CNFCnt");
						boolean flag = false;
						if (!CNFCnt.equals("") && Integer.parseInt(CNFCnt)>=0)
						{
							flag = true;
						}
						else if(!AWCnt.equals("") && Integer.parseInt(AWCnt)>=0 )
						{
							flag = true;
						}
						

						if(flag)
						{
							String meetingid=persondetails.getPrimitivePropertySafelyAsString("MeetingId");
							String ConferenceId=persondetails.getPrimitivePropertySafelyAsString("ConferenceId");
							OrganizerId=persondetails.getPrimitivePropertySafelyAsString("OrganizerId");
							String BoothNumberId=persondetails.getPrimitivePropertySafelyAsString("BoothNumberId");
							String MeetingDate=persondetails.getPrimitivePropertySafelyAsString("MeetingDate");
							String SlotTime=persondetails.getPrimitivePropertySafelyAsString("SlotTime");
							String Subject=persondetails.getPrimitivePropertySafelyAsString("Subject");
							String Description=persondetails.getPrimitivePropertySafelyAsString("Description");
							String IsGroupMeeting=persondetails.getPrimitivePropertySafelyAsString("IsGroupMeeting");
							String OrganizerName=persondetails.getPrimitivePropertySafelyAsString("OrganizerName");
							String BoothNumber=persondetails.getPrimitivePropertySafelyAsString("BoothNumber");
							String Location=persondetails.getPrimitivePropertySafelyAsString("Location");
							String OrganizerCompany=persondetails.getPrimitivePropertySafelyAsString("OrganizerCompany");
							String category=persondetails.getPrimitivePropertySafelyAsString("MeetingCategory");
							String fkcompanyid=persondetails.getPrimitivePropertySafelyAsString("FKCompanyId");
							String meetingType=persondetails.getPrimitivePropertySafelyAsString("MeetingType");

							// Only the part of MeetingDate before T is parsed, as yyyy-MM-dd, and
							// rewritten as MM-dd-yyyy. A value shaped yyyy-MM-ddThh:mm:ss
							// therefore becomes MM-dd-yyyy. If parsing fails, MeetingDate1 stays
							// empty.
							DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
							int tIndex = MeetingDate.indexOf('T');
							String datePart = tIndex >= 0 ? MeetingDate.substring(0, tIndex) : MeetingDate;
							SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");
							String MeetingDate1 = "";
							try {
								Date date = form.parse(datePart);
								MeetingDate1 = sdfDestination.format(date);
							} catch (ParseException pe) {
								pe.printStackTrace();
							}

							// Holds MM-dd-yyyy, a space, then SlotTime. The adapter takes the
							// token before the first space to group rows under date headers and to
							// build the header text. declineddate keeps the raw MeetingDate for
							// the detail screen.
							declinedinviteid.add(MeetingDate1+" "+SlotTime);
							declinedlotandmeet.add(OrganizerName);
							mMeetingType.add(meetingType);
							// Booth and location are stored joined as BoothNumber,Location. The
							// value is shown under Where: and passed on as locationDetails.
							declinedstatus.add(BoothNumber+","+Location);								
							declinedmeet.add(SlotTime);
							declinedsubject.add(Subject);
							declinedmeetingId.add(meetingid);
							declinedinvitedbyid.add(OrganizerId);
							declinedusercomment.add(Description);
							declineddate.add(MeetingDate);
							declinedmeetingCategory.add(category);
							declinedFKCompanyId.add(fkcompanyid);
							
						}

						else
						{
							 // Participant rows carry invitation columns instead. All thirteen
							 // lists here grow together, one entry per row, and link back to a
							 // meeting through MeetingId.
							 MeetingInvitationId=persondetails.getPrimitivePropertySafelyAsString("MeetingInvitationId");
							 MeetingId=persondetails.getPrimitivePropertySafelyAsString("MeetingId");
							 ParticipantId=persondetails.getPrimitivePropertySafelyAsString("ParticipantId");
							 RequestMoment=persondetails.getPrimitivePropertySafelyAsString("RequestMoment");
							 ResponseMoment=persondetails.getPrimitivePropertySafelyAsString("ResponseMoment");
							 Status=persondetails.getPrimitivePropertySafelyAsString("Status");
							 TokenId=persondetails.getPrimitivePropertySafelyAsString("TokenId");
							 IsTokenActive=persondetails.getPrimitivePropertySafelyAsString("IsTokenActive");
							 ParticipantName=persondetails.getPrimitivePropertySafelyAsString("ParticipantName");
							 OrganizerId=persondetails.getPrimitivePropertySafelyAsString("OrganizerId");
							 CompanyName=persondetails.getPrimitivePropertySafelyAsString("CompanyName");
							 Email=persondetails.getPrimitivePropertySafelyAsString("Email");
							 PKCompanyId=persondetails.getPrimitivePropertySafelyAsString("PKCompanyId");
							 
							 mMeetingInvitationId2.add(MeetingInvitationId);
							 mMeetingId2.add(MeetingId);
							 mParticipantId2.add(ParticipantId);
							 mRequestMoment2.add(RequestMoment);
							 mResponseMoment.add(ResponseMoment);
							 mStatus2.add(Status);
							 mTokenId.add(TokenId);
							 mIsTokenActive2.add(IsTokenActive);
							 mParticipantName2.add(ParticipantName);
							 mOrganizerId2.add(OrganizerId);
							 mCompanyName2.add(CompanyName);
							 mEmail2.add(Email);
							 mPKCompanyId2.add(PKCompanyId);
						}					
					}
					// Returns once every row is parsed. The later return covers an empty
					// NewDataSet and the failure path.
					return b;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b){		
			// The dialog is dismissed first, so it goes away even if binding the list throws.
			dlg.dismiss();
			try 
			{
				// The adapter is set even after a failure, so rows parsed before the error still
				// show. The failure message takes precedence over the empty message.
				lv.setAdapter(new MeetingViewadapter(getApplicationContext()));
				if(failed)
				{
					Utils.showToast(Declined.this, "Error in retrieving.");
				}
				else if(declinedlotandmeet.size()==0)
				{
					// Emptiness is judged by the meeting-row lists only, so a response holding
					// only participant rows still reports no meetings.
					Utils.showToast(Declined.this, "No Meetings Found.");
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

	/**
	 * Binds one list row per meeting row. The separator flags are computed once in the
	 * constructor, so a new adapter must be created whenever the lists change, as onPostExecute
	 * does.
	 */
	public class MeetingViewadapter extends BaseAdapter {


		private LayoutInflater mInflater;
		ViewHolder holder;
		/**
		 * invitees is a scratch string shared by getView and the click handler. separatorValue
		 * holds the previous row's date while the flags are built.
		 */
		String invitees,separatorValue="";
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();


		public MeetingViewadapter(Context context) 
		{
			mInflater = LayoutInflater.from(context);
			
			// 0 hides the date header (same date as the previous row), 1 shows it
			for(int i=0;i<declinedinviteid.size();i++) {
				// Only consecutive rows are compared, so rows sharing a date get a single header
				// only when they arrive next to each other. For example, dates A, A, B, A give
				// flags 1, 0, 1, 1. The first row normally gets 1 because separatorValue starts
				// empty.
				if(separatorValue.equals(declinedinviteid.get(i).toString().trim().split(" ")[0]))
				{
					separatorValue=declinedinviteid.get(i).toString().trim().split(" ")[0];
				    mSeparator.add(new Integer(0));
				}
				else
				{
					separatorValue=declinedinviteid.get(i).toString().trim().split(" ")[0];
					mSeparator.add(new Integer(1));
				}

			}
		}

		@Override
		public int getCount() {
			return declinedinviteid.size();
		}


		@Override
		public Object getItem(int position) {
			// Returns the position itself; row data is read from the parallel lists by index, not
			// through this object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Views are recycled. A row is inflated and its fixed labels set only when no view is
			// supplied; otherwise the holder kept in the tag is reused. That is why everything
			// row-specific below is set on every call.
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.meetinglist_new, null);
				holder = new ViewHolder();
				holder.invitedBy = (TextView) convertView.findViewById(R.id.invitedBy);
				holder.invitedBy.setText("Invited By:");
				holder.invitedByName = (TextView) convertView.findViewById(R.id.invitedByName);
				holder.invitee = (TextView) convertView.findViewById(R.id.invitee);
				holder.invitee.setText("Invitee:");
				holder.inviteeName = (TextView) convertView.findViewById(R.id.inviteeName);
				holder.meetingType = (TextView) convertView.findViewById(R.id.meetingType);
				holder.meetingType.setText("Meeting Type:");
				holder.meetingTypeName = (TextView) convertView.findViewById(R.id.meetingTypeName);
				holder.location = (TextView) convertView.findViewById(R.id.location);
				holder.location.setText("Where:");
				holder.locationName = (TextView) convertView.findViewById(R.id.locationName);
				holder.subject_main=(TextView) convertView.findViewById(R.id.subject);
				holder.separator=(TextView) convertView.findViewById(R.id.separator);
				holder.time=(TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}


			try
			{
				holder.time.setText(declinedmeet.get(position));

				holder.invitedByName.setText(declinedlotandmeet.get(position));


				// The service's empty value arrives as the text anyType{}, which is shown as a
				// blank subject.
				if(!declinedsubject.get(position).equals("anyType{}")) 
				{
					holder.subject_main.setText(declinedsubject.get(position));
				}
				else 
				{
					holder.subject_main.setText("");
				}
				
				// A recycled view may have had its header hidden or shown before, so both branches
				// set its visibility.
				if(Integer.parseInt(mSeparator.get(position).toString())==0)
					holder.separator.setVisibility(View.GONE);

				else
				{
					// An empty or anyType{} date key falls under an Others header. Otherwise the
					// MM-dd-yyyy token is rewritten as day name, month name, day and year.
					if(declinedinviteid.get(position).toString().trim().equals("") || declinedinviteid.get(position).toString().trim().equals("anyType{}")) 
					{
						holder.separator.setText("Others");
					}
					else 
					{		
						DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
						Date date = form.parse(declinedinviteid.get(position).toString().trim().split(" ")[0]);
						SimpleDateFormat sdfDestination = new SimpleDateFormat("EEE, MMMM dd, yyyy");
						String MeetingDate1= sdfDestination.format(date);
						holder.separator.setText(MeetingDate1);
					}
					holder.separator.setVisibility(View.VISIBLE);
				}			

				// Collects every participant whose MeetingId matches this row into Name(Status)
				// entries joined by " , ". The scan starts at the first match and checks every
				// later entry, so matches need not be adjacent; two participants P1 accepted and
				// P2 declined give P1(Accepted) , P2(Declined).
				invitees="";
				if(mMeetingId2.contains(declinedmeetingId.get(position)))
				{
					int index=mMeetingId2.indexOf(declinedmeetingId.get(position));
					for(int i=index;i<mMeetingId2.size();i++)
					{
						if(mMeetingId2.get(i).equals(declinedmeetingId.get(position)))
						{
							if(invitees.equals(""))
								invitees=mParticipantName2.get(i).toString()+"("+mStatus2.get(i)+")";
							else
								invitees=invitees+" , "+mParticipantName2.get(i).toString()+"("+mStatus2.get(i)+")";
						}
					}
				}
				holder.inviteeName.setText(invitees);

				holder.meetingTypeName.setText(mMeetingType.get(position));

				holder.locationName.setText(declinedstatus.get(position));


				// A new listener is attached on every bind so it captures the current position,
				// which matters because the view is reused across positions.
				convertView.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						ArrayList<String> status = new ArrayList<String>(); 
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> participantIds = new ArrayList<String>();
						invitees="";
						// Meetingdetails is configured through static fields before it starts.
						// Fresh empty lists are assigned first, so a meeting with no participants
						// does not inherit the previous meeting's lists.
						Meetingdetails.messagesfrom = names;
						Meetingdetails.status = status;
						Meetingdetails.participantIds = participantIds;
						Meetingdetails.participantId = AlriraMain.userValues.get(0);
						if(mMeetingId2.contains(declinedmeetingId.get(position)))
						{
							int index=mMeetingId2.indexOf(declinedmeetingId.get(position));
							for(int i=index;i<mMeetingId2.size();i++)
							{
								if(mMeetingId2.get(i).equals(declinedmeetingId.get(position)))
								{
									status.add(mStatus2.get(i));
									names.add(mParticipantName2.get(i));
									participantIds.add(mParticipantId2.get(i));
									invitees=invitees+mParticipantName2.get(i).toString()+" , ";
								}
							}							
							Meetingdetails.messagesfrom = names;
							Meetingdetails.status = status;
							Meetingdetails.participantIds = participantIds;

							// With more than one participant, the signed-in user's id is kept as
							// participantId; with exactly one, that participant's id is used. The
							// size is at least one here because contains found a match.
							if(participantIds.size()>1)
								Meetingdetails.participantId = AlriraMain.userValues.get(0);
							else
								Meetingdetails.participantId = participantIds.get(0);
						}
						Meetingdetails.cmgfrom = 4;
						// invited takes the organizer name. invite takes the collected names minus
						// the trailing " , ": for "P1 , " the last comma is at index 3, so
						// substring(0, 2) gives P1. With no participants, invite becomes empty.
						Meetingdetails.invited = declinedlotandmeet.get(position);
						// strip the trailing " , " separator
						Meetingdetails.invite = invitees.lastIndexOf(',') > 0 ? invitees.substring(0,invitees.lastIndexOf(',')-1) : "";
						Meetingdetails.date = declineddate.get(position);
						Meetingdetails.meetingtime = declinedmeet.get(position);
						Meetingdetails.meetingsubject = declinedsubject.get(position);
						Meetingdetails.ucomment = declinedusercomment.get(position);
						Meetingdetails.meetingid = declinedmeetingId.get(position);
						Meetingdetails.invitedbyid = declinedinvitedbyid.get(position);
						// The signed-in user is recorded as the invitee, while invitedbyid takes
						// the organizer from the meeting row.
						Meetingdetails.inviteeeid = AlriraMain.userValues.get(0);
						Meetingdetails.locationDetails = declinedstatus.get(position);
						Meetingdetails.category = declinedmeetingCategory.get(position);
						Meetingdetails.meetingType=mMeetingType.get(position);
						Intent intent=new Intent(getApplicationContext(),Meetingdetails.class);							
						startActivity(intent);
					}
				});									
			}
			catch(Exception e){

			}
			// Any exception while binding is swallowed above, so the row is returned with whatever
			// fields were set before the error.
			return convertView;
		}

		/**
		 * Caches a row's views so findViewById runs only when that row is first inflated.
		 */
		class ViewHolder 
		{
			TextView invitedByName;
			TextView inviteeName;
			TextView locationName;
			TextView meetingTypeName;
			TextView subject_main;
			TextView separator;
			TextView time;

			TextView invitedBy;
			TextView invitee;	  
			TextView ntg;
			TextView ntg1;
			ImageView icon;
			TextView location;
			TextView meetingType;
		}

	}
}

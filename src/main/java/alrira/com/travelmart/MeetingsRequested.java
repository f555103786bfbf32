/*
 * Shows the user's meetings in the Requested state as a list grouped under date headers, and opens
 * a detail screen when a meeting is tapped. onCreate sets up the header, the back and home buttons
 * and the footer of status buttons, then starts MeetingTask. MeetingTask calls a SOAP service and
 * sorts each returned row into one of two sets of parallel lists: meeting rows and invitation
 * rows. When it finishes, MeetingViewadapter is built over those lists, and each list row joins
 * its meeting with the invitation rows that share its meeting id to show the invitees. The back,
 * home and footer buttons clear all lists before leaving, and onRestart loads them again.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class MeetingsRequested extends BaseActivity{
	Display display;
	
	Button allmeet;
	Button requestmeet;
	Button awaitmeet;
	Button confirmedmeet;
	Button declined;
	Button cancelled;
ListView lv;
TextView alrira_text;
String fknameid;
/**
 * Number of invitation rows matched for the most recently tapped meeting; it is reset to 0 on each
 * tap and passed on as participatesCount.
 */
private int partciCount=0;
	/**
	 * The lists filled in the meeting branch of doInBackground get exactly one entry per meeting
	 * row, so the same index in each of them describes the same meeting.
	 */
	ArrayList<String> requestedinvitee=new ArrayList<String>();
	ArrayList<String> requestedslotandmeet=new ArrayList<String>();
	ArrayList<String> requestedstatus=new ArrayList<String>();
	ArrayList<String> requestedids=new ArrayList<String>();
	ArrayList<String> requestedinvitedbyid=new ArrayList<String>();

	ArrayList<String> exactrequestedinvitedbyid=new ArrayList<String>();
	ArrayList<String> requestedinviteeid=new ArrayList<String>();
	/**
	 * Holds the reformatted meeting date, a space, then the slot time; the adapter takes the text
	 * before the first space as the date key that groups rows under headers.
	 */
	ArrayList<String> requestedinviteid=new ArrayList<String>();
	
	ArrayList<String> requestedsubject=new ArrayList<String>();
	ArrayList<String> requestedusercomment=new ArrayList<String>();
	
	
	ArrayList<String> requestedslot=new ArrayList<String>();
	ArrayList<String> requestedmeet=new ArrayList<String>();
	ArrayList<String> requestedmeetingId=new ArrayList<String>();
	ArrayList<Boolean> requestedisgroupmeeting=new ArrayList<Boolean>();
	ArrayList<String> requesteddate=new ArrayList<String>();	ArrayList<String> requestedcategory=new ArrayList<String>();
	ArrayList<String> requestedFKCompanyId=new ArrayList<String>();	
	ArrayList<String> mMeetingType=new ArrayList<String>(); 
	
	
   @Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	display = getWindowManager().getDefaultDisplay(); 
	try
	{
		MenudrawerSupport menuDrawerSupport = new MenudrawerSupport();
		// Runs before the view lookups below, which expect the views of the layout passed here.
		menuDrawerSupport.intializeMenudrawer(MeetingsRequested.this, R.layout.meetingsrequested);
	
	lv=(ListView)findViewById(android.R.id.list);
	((TextView)findViewById(R.id.jujamaimage)).setText("Requested");
	
	ImageView backButton = (ImageView)findViewById(R.id.backButton);
	backButton.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			onBackPressed();
			
		}
	});
	
	ImageView homeButton = (ImageView)findViewById(R.id.homeButton);
	homeButton.setVisibility(View.VISIBLE);
	homeButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// A new HomeScreen is started without finishing this screen, so this activity stays
			// behind it with its lists emptied.
			clearAllArrayLists();
			Intent booth = new Intent(getApplicationContext(),HomeScreen.class); 
			startActivity(booth);
			
		}
	});
	alrira_text=(TextView)findViewById(R.id.jujamaimage);
	alrira_text.setText("Requested");
	// A zero cache color hint is transparent, so the gray background set below stays visible while
	// the list scrolls.
	lv.setCacheColorHint(0);

lv.setTextFilterEnabled(true);
lv.setDrawSelectorOnTop(true);
lv.setBackgroundColor(getResources().getColor(R.color.gray));


Button allmeet=(Button)findViewById(R.id.allmeetings);
Button requestmeet=(Button)findViewById(R.id.requestedmeeting);
Button awaitmeet=(Button)findViewById(R.id.awaitmeetings);
Button confirmedmeet=(Button)findViewById(R.id.confirmmeeting);
Button declined=(Button)findViewById(R.id.declinedmeeting);
Button cancelled=(Button)findViewById(R.id.cancelledmeeting);

// Each footer button gets its icon drawn above its text.
allmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.all1), null, null);
	requestmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.meetrequested), null, null);
	awaitmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.awaitingconfo), null, null);
	confirmedmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.confirmed), null, null);
	declined.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.declined), null, null);
	cancelled.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cancelled), null, null);

	
	// Marks Requested as the current tab.
	requestmeet.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
	
	// The adapter is only attached in onPostExecute, so the list stays empty until the load ends.
	new MeetingTask(getApplicationContext()).execute();
	
	allmeet.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			clearAllArrayLists();
			Intent i = new Intent(getApplicationContext(), Allmeetings.class);
            startActivity(i);
			
		}
	});
requestmeet.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			clearAllArrayLists();
			// Tapping the current tab starts a fresh copy of this screen, which loads the data
			// again.
			Intent i = new Intent(getApplicationContext(), MeetingsRequested.class);
	            startActivity(i);
		}
	});
	
	awaitmeet.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			clearAllArrayLists();
			Intent i = new Intent(getApplicationContext(),  Awaitingconfo.class);
            startActivity(i);
		}
	});
	
	confirmedmeet.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			clearAllArrayLists();
			Intent i = new Intent(getApplicationContext(), MeetingsConfirmed.class);
            startActivity(i);
		}
	});
	
	declined.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			clearAllArrayLists();
			Intent i = new Intent(getApplicationContext(), Declined.class);
            startActivity(i);
		}
	});
	
	cancelled.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			clearAllArrayLists();
			Intent i = new Intent(getApplicationContext(), Cancelled.class);
            startActivity(i);
		}
	});
	}
	catch(Exception e)
	{
		 e.printStackTrace();
	}
}
   
   
   @Override
public void onBackPressed() {
	   clearAllArrayLists();
		 Intent haha = new Intent(getApplicationContext(),ManageMeetings.class); 
			startActivity(haha);
	}
   
   @Override
protected void onRestart() {
	   super.onRestart();
	   // The lists may have been emptied when leaving, so the list is detached and loaded again.
	   lv.setAdapter(null);
	   new MeetingTask(getApplicationContext()).execute();
	}
   
   /**
    * Empties both the meeting lists and the invitation lists; it runs before each parse and before
    * leaving the screen, so a reload never appends to old rows.
    */
   void clearAllArrayLists(){
	   requestedinvitee.clear();
		requestedslotandmeet.clear();
		requestedstatus.clear();
		requestedids.clear();
		requestedinvitedbyid.clear();

		exactrequestedinvitedbyid.clear();
		requestedinviteeid.clear();
		requestedinviteid.clear();
		
		requestedsubject.clear();
		requestedusercomment.clear();
		
		
		requestedslot.clear();
		requestedmeet.clear();
		requestedmeetingId.clear();
		requestedisgroupmeeting.clear();
		requesteddate.clear();
		requestedcategory.clear();
		requestedFKCompanyId.clear();	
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
	 * Invitation rows fill these lists with one entry each, so an index across them describes one
	 * invitation; several invitations can share one meeting id, each with its own participant
	 * fields.
	 */
	ArrayList<String> mMeetingInvitationId2=new ArrayList<String>();
	ArrayList<String> mMeetingId2=new ArrayList<String>();
	ArrayList<String> mParticipantId2=new ArrayList<String>();
	ArrayList<String> mRequestMoment2=new ArrayList<String>();
	ArrayList<String> mResponseMoment=new ArrayList<String>();
	ArrayList<String> mStatus2=new ArrayList<String>();
	ArrayList<String> mTokenId=new ArrayList<String>();
	ArrayList<String> mIsTokenActive2=new ArrayList<String>();
	ArrayList<String> mParticipantName2=new ArrayList<String>();
	ArrayList<String> mOrganizerId2=new ArrayList<String>();
	ArrayList<String> mCompanyName2=new ArrayList<String>();
	ArrayList<String> mEmail2=new ArrayList<String>();
	ArrayList<String> mPKCompanyId2=new ArrayList<String>();

/**
 * Loads the Requested meetings off the UI thread, fills the shared lists in doInBackground and
 * attaches a new adapter in onPostExecute.
 */
public  class MeetingTask extends AsyncTask<Void, Void, Bundle>
{ProgressDialog dlg;
	Bitmap userImage;

	String subject;
	String yourcomment;
	String strRes;
	String slottime;

	private Context ctx;
	int propertycount=0;
	/**
	 * Set when anything in doInBackground throws; onPostExecute reads it to choose the error
	 * message over the empty message.
	 */
	boolean loadFailed=false;
	public MeetingTask(final Context context)
    { 
            ctx = context;
    }
	@Override
	protected void onPreExecute() {
		// The dialog uses the activity rather than ctx because a dialog needs an activity window;
		// it cannot be dismissed by the user, so the screen waits until the load ends.
		dlg = new ProgressDialog(MeetingsRequested.this);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
                 dlg.show();
	}

	@Override
	protected Bundle doInBackground(Void... params) {
	      Bundle b=new Bundle();
		try
		{
			final String NAMESPACE = "http://tempuri.org/";
			 final String FEED_URL = "http://api.example/OnetoOneMeetingService.asmx?wsdl";
			 final String SOAP_ACTION = "http://tempuri.org/GetAllMeetingsByUser";
			 final String METHOD_NAME = "GetAllMeetingsByUser";
			 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			 // Asks only for Requested meetings; userValues index 4 is sent as conferenceId and
			 // index 0 as personId, both parsed as integers, so a non-numeric value throws and
			 // marks the load failed.
			 request.addProperty("status","Requested");
			 request.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4)));
			 request.addProperty("personId",Integer.valueOf(AlriraMain.userValues.get(0)));
			 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
			 // The service is an .asmx endpoint, and this ksoap2 flag encodes the request the way
			 // .NET services expect.
			 envelope.dotNet = true;
			 envelope.setOutputSoapObject (request);
			 HttpTransportSE androidHttpTransport = new HttpTransportSE(FEED_URL);
			 androidHttpTransport.call(SOAP_ACTION, envelope);
			 Object result =envelope.getResponse();
			 SoapObject response = (SoapObject)envelope.bodyIn;
			 strRes=result.toString();	
				// The lists are emptied after the call returns and before parsing, so a failed
				// call leaves the previous rows in place, while a failed parse keeps only the rows
				// added before the failure.
				clearAllArrayLists();
				// The second child of the result is read; when it has children, its NewDataSet
				// holds one child per returned row.
				SoapObject	sop1=(SoapObject)response.getProperty("GetAllMeetingsByUserResult");
				SoapObject	sop2=(SoapObject)sop1.getProperty(1);
				// An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
				if (sop2.getPropertyCount() == 0) return b;
				SoapObject	sop3=(SoapObject)sop2.getProperty("NewDataSet");
				
				for(int i=0; i < sop3.getPropertyCount();i++) {
					
					
					final	SoapObject	persondetails=(SoapObject)sop3.getProperty(i);
					 String AWCnt=persondetails.getPrimitivePropertySafelyAsString("AWCnt");
					 // Each count is checked against the empty string before Integer.parseInt, so
					 // an absent count acts as zero, and because && binds before ||, a row
					 // qualifies when either count is above zero; for example, CNFCnt "" with
					 // AWCnt "2" makes it a meeting row.
					 String CNFCnt=persondetails.getPrimitivePropertySafelyAsString("CNFCnt");
					 // Rows with confirmed or awaiting counts are meetings; the others are invitations
					 if((!CNFCnt.equals(""))&&(Integer.parseInt(CNFCnt)>0)||(!AWCnt.equals(""))&&(Integer.parseInt(AWCnt)>0))
					 {
						String meetingid=persondetails.getPrimitivePropertySafelyAsString("MeetingId");
						String conferenceid=persondetails.getPrimitivePropertySafelyAsString("ConferenceId");
						String OrganizerId=persondetails.getPrimitivePropertySafelyAsString("OrganizerId");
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
						String meetingType=persondetails.getPrimitivePropertySafelyAsString("MeetingType");
						String fkcompanyid=persondetails.getPrimitivePropertySafelyAsString("FKCompanyId");
						 
						
						
						DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
					      // Keeps only the part before 'T' and reorders it, so
					      // "yyyy-MM-ddThh:mm:ss" becomes "MM-dd-yyyy". A value without 'T' is
					      // parsed whole; an unparsable one gives "".
					      int tIndex = MeetingDate.indexOf('T');
					      String datePart = tIndex >= 0 ? MeetingDate.substring(0, tIndex) : MeetingDate;
					      SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");
					      String MeetingDate1 = "";
					      try {
					      	java.util.Date date = form.parse(datePart);
					      	MeetingDate1 = sdfDestination.format(date);
					      } catch (ParseException pe) {
					      	pe.printStackTrace();
					      }
					      mMeetingType.add(meetingType);
					      // This key joins the reformatted date and the slot with one space; when
					      // the date could not be parsed, the key starts with a space.
					      requestedinviteid.add(MeetingDate1+" "+SlotTime);						
						
						requestedslotandmeet.add(OrganizerName);
						// When either the booth number or the location is empty, the two are
						// joined by two spaces instead of a comma, so no stray comma appears; for
						// example, an empty booth and location "Hall" give "  Hall".
						if(BoothNumber.equals("")||Location.equals(""))
						requestedstatus.add(BoothNumber+"  "+Location);
						else
						requestedstatus.add(BoothNumber+" , "+Location);
						requestedmeet.add(SlotTime);
						
						
						requestedsubject.add(Subject);
						
						requestedmeetingId.add(meetingid);
						
						
						requestedinvitedbyid.add(OrganizerId);
						
						requestedusercomment.add(Description);
						
			
						
						// Boolean.valueOf gives true only for "true" in any letter case; an empty
						// or other value gives false.
						requestedisgroupmeeting.add(Boolean.valueOf(IsGroupMeeting));
						// The raw server date is kept as well, because the detail screen receives
						// it unformatted.
						requesteddate.add(MeetingDate);
						requestedcategory.add(category);
						requestedFKCompanyId.add(fkcompanyid);
					 
					 }
					 else
					 {
						String mMeetingInvitationId=persondetails.getPrimitivePropertySafelyAsString("MeetingInvitationId");
						String mMeetingId=persondetails.getPrimitivePropertySafelyAsString("MeetingId");
						String mParticipantId=persondetails.getPrimitivePropertySafelyAsString("ParticipantId");
						
						String mRequestMoment=persondetails.getPrimitivePropertySafelyAsString("RequestMoment");
						String mResponseMoment=persondetails.getPrimitivePropertySafelyAsString("ResponseMoment");
						String mStatus=persondetails.getPrimitivePropertySafelyAsString("Status");
						String mTokenId=persondetails.getPrimitivePropertySafelyAsString("TokenId");
						String mIsTokenActive=persondetails.getPrimitivePropertySafelyAsString("IsTokenActive");
						String mParticipantName=persondetails.getPrimitivePropertySafelyAsString("ParticipantName");
						String mOrganizerId=persondetails.getPrimitivePropertySafelyAsString("OrganizerId");
						String mCompanyName=persondetails.getPrimitivePropertySafelyAsString("CompanyName");
						String mEmail=persondetails.getPrimitivePropertySafelyAsString("Email");
						String mPKCompanyId=persondetails.getPrimitivePropertySafelyAsString("PKCompanyId");
						
						
						mMeetingInvitationId2.add(mMeetingInvitationId);
						mMeetingId2.add(mMeetingId);
						mParticipantId2.add(mParticipantId);
						mRequestMoment2.add(mRequestMoment);
						// The local variables mResponseMoment and mTokenId hide the fields of the
						// same name, so the outer instance is named to reach the lists.
						MeetingsRequested.this.mResponseMoment.add(mResponseMoment);
						mStatus2.add(mStatus);
						MeetingsRequested.this.mTokenId.add(mTokenId);
						mIsTokenActive2.add(mIsTokenActive);
						mParticipantName2.add(mParticipantName);
						mOrganizerId2.add(mOrganizerId);
						mCompanyName2.add(mCompanyName);
						mEmail2.add(mEmail);
						mPKCompanyId2.add(mPKCompanyId);
						
					 }
					
				
				}
			 } 
			 catch (Exception e) {
			 e.printStackTrace();
			 loadFailed=true;
			 } 
		return b;
	}
	@Override
	protected void onPostExecute(Bundle b) {
		// The dialog is dismissed first, so it closes even if building the adapter throws.
		dlg.dismiss();
					try
				{
					
					// A new adapter is attached even after a failure, so any rows parsed before
					// the failure are still shown, and the date headers are computed again from
					// the current lists.
					lv.setAdapter(new MeetingViewadapter(getApplicationContext()));
					
					// A failure takes precedence over the empty message, and "No Meetings Found."
					// depends only on meeting rows, so invitation rows alone still count as empty.
					if(loadFailed)
						Utils.showToast(MeetingsRequested.this, "Error in retrieving.");
					else if(requestedinviteid.size()==0)
        	Utils.showToast(MeetingsRequested.this, "No Meetings Found.");
				}
				catch (Exception e) {
					// This fallback toast is built directly and centered on screen.
					Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
			        toast.setGravity(Gravity.CENTER, 0, 0);
			        toast.show();
				}			
			
	}
}

/**
 * Lists the meeting rows in server order, shows a date header above the first row of each date,
 * and opens Meetingdetails for a tapped row after filling its static fields.
 */
public class MeetingViewadapter extends BaseAdapter {
	 String separatorValue="";
	private LayoutInflater mInflater;
	 ArrayList<Integer> mSeparator=new ArrayList<Integer>();
	public MeetingViewadapter(Context context) {
		
		this.mInflater = LayoutInflater.from(context);
		// Mark the first row of each date so a date header is shown above it
		for(int i=0;i<requestedinviteid.size();i++)
		{
			// separatorValue starts empty and always ends up holding the current row's date key,
			// so keys A, A, B give flags 1, 0, 1; rows are not sorted here, so a date that comes
			// back after another date gets a second header.
			if(separatorValue.equals(requestedinviteid.get(i).toString().trim().split(" ")[0])){
				separatorValue=requestedinviteid.get(i).toString().trim().split(" ")[0];
				mSeparator.add(new Integer(0));
			}
			else
			{
				separatorValue=requestedinviteid.get(i).toString().trim().split(" ")[0];
				mSeparator.add(new Integer(1));
			}
		}
	}
	public int getCount() {
		
		// Only meeting rows become list rows; invitation rows only feed the invitee text and the
		// click data.
		return requestedinviteid.size();
	}

	public Object getItem(int position) {
		
		// The position itself, boxed, stands in for the item; the views read the shared lists by
		// position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
        	// A row view is inflated and its children looked up only when no recycled view is
        	// passed in; otherwise the ViewHolder stored in its tag is reused.
        	if(convertView==null){
        		convertView = mInflater.inflate(R.layout.meetinglist_new, null);
        	
                holder = new ViewHolder();
                holder.invitedBy=(TextView)convertView.findViewById(R.id.invitedBy);
                // The label texts are set once, at inflation, because they are the same on every
                // row.
                holder.invitedBy.setText("Invited By:");
                holder.invitedByName=(TextView)convertView.findViewById(R.id.invitedByName);
                holder.invitee=(TextView)convertView.findViewById(R.id.invitee);
                holder.invitee.setText("Invitee:");
                holder.inviteeName=(TextView)convertView.findViewById(R.id.inviteeName);
                holder.meetingType=(TextView)convertView.findViewById(R.id.meetingType);
                holder.meetingType.setText("Meeting Type:");
                holder.meetingTypeName=(TextView)convertView.findViewById(R.id.meetingTypeName);
                holder.location=(TextView)convertView.findViewById(R.id.location);
                holder.location.setText("Where:");
                holder.locationName=(TextView)convertView.findViewById(R.id.locationName);
                holder.subject_main=(TextView)convertView.findViewById(R.id.subject);
                holder.separator=(TextView)convertView.findViewById(R.id.separator);
                holder.time=(TextView)convertView.findViewById(R.id.time);
         
                convertView.setTag(holder);
             
        	}
        	else {
        		holder =(ViewHolder)convertView.getTag();
			}
           
            try{
            	
            		
				// Row values are set on every call, because a recycled view still shows the text
				// of another row.
				holder.time.setText(requestedmeet.get(position));
			
            	holder.invitedByName.setText(requestedslotandmeet.get(position));
            	
            	// The literal "anyType{}" is what ksoap2 gives for an empty element, so that
            	// subject is shown blank.
            	if(!requestedsubject.get(position).equals("anyType{}"))
					holder.subject_main.setText(requestedsubject.get(position));
				else
					holder.subject_main.setText("");
            	
            	
            //To manage separator Visiblity 
            	 if(Integer.parseInt(mSeparator.get(position).toString())!=0){
 					
 					
 					// Only rows flagged 1 by the constructor show a header; the header text comes
 					// from the date key of this row.
 					String[] values =requestedinviteid.get(position).toString().trim().split(" ");
 					
 					if(values[0].toString().trim().equals("")||requestedinviteid.get(position).toString().trim().equals("anyType{}"))
 						holder.separator.setText("Others");
 					else{
 					
 				      // The MM-dd-yyyy key is parsed again and shown with an abbreviated weekday,
 				      // the full month name, the day and the year.
 				      DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
 				      java.util.Date date=form.parse(requestedinviteid.get(position).toString().trim().split(" ")[0]);
 				      SimpleDateFormat sdfDestination = new SimpleDateFormat("EEE, MMMM dd, yyyy");
 				      String MeetingDate1 = sdfDestination.format(date);
 				      holder.separator.setText(MeetingDate1);
 					}
 					 holder.separator.setVisibility(View.VISIBLE);
 				}
 				else
 					 holder.separator.setVisibility(View.GONE);
            	 
            		// The scan starts at the first invitation with this meeting id and runs to the
            		// end of the list, so matching invitations need not be adjacent; for example,
            		// two matches named A and B with statuses S and T give "A(S) , B(T)", and a
            		// meeting with no invitations shows an empty invitee text.
            		invitees="";
                 	if(mMeetingId2.contains(requestedmeetingId.get(position)))
                 	{
                 		int index1=mMeetingId2.indexOf(requestedmeetingId.get(position));
                 		for(int i=index1;i<mMeetingId2.size();i++)
                 		{
                 			if(mMeetingId2.get(i).equals(requestedmeetingId.get(position)))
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
            	
            	// requestedstatus holds the booth and location text built in doInBackground, shown
            	// under Where.
            	holder.locationName.setText(requestedstatus.get(position));
            	
            // A new listener is set on every bind so that it uses this call's position, even when
            // the view is recycled.
            convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 ArrayList<String> status=new ArrayList<String>();
					 ArrayList<String> names=new ArrayList<String>();
					 ArrayList<String> participantIds=new ArrayList<String>();
					 String meetingInvitationId="";
					 partciCount=0;
					 
					 invitees="";
					 // Meetingdetails receives its data through static fields set here before it
					 // is started; new empty lists are assigned first, so a meeting without
					 // invitations does not show the participants of an earlier tap.
					 Meetingdetails.messagesfrom=names;
					 Meetingdetails.status=status;
					 Meetingdetails.participantIds=participantIds;
					 Meetingdetails.participantId=AlriraMain.userValues.get(0);
					if(mMeetingId2.contains(requestedmeetingId.get(position)))
	    	     	{
	    	     		int index1=mMeetingId2.indexOf(requestedmeetingId.get(position));
	    	     		for(int i=index1;i<mMeetingId2.size();i++)
	    	     		{
	    	     			if(mMeetingId2.get(i).equals(requestedmeetingId.get(position)))
	    	     			{
	    	     				status.add(mStatus2.get(i));
	    	    	 			names.add(mParticipantName2.get(i));
	    	    	 			participantIds.add(mParticipantId2.get(i));
	    	    	 			
	    	    	 			// Each match overwrites inviteeeid, so it ends up holding the
	    	    	 			// participant of the last matching invitation.
	    	    	 			Meetingdetails.inviteeeid=mParticipantId2.get(i);
	    	    	 			invitees=invitees+mParticipantName2.get(i).toString()+" , ";
	    		     			partciCount=partciCount+1;
	    	     			}
	    	     			
	    	     		}
	    	     		Meetingdetails.messagesfrom=names;
	    	     		Meetingdetails.status=status;
	    	     		Meetingdetails.participantIds=participantIds;
	    	     		// A group meeting with more than one participant keeps the current user's
	    	     		// id; otherwise the first participant is used, which exists because
	    	     		// contains found at least one match.
	    	     		if(requestedisgroupmeeting.get(position)&&(participantIds.size()>1))
							Meetingdetails.participantId=AlriraMain.userValues.get(0);
						else
							Meetingdetails.participantId=participantIds.get(0);
	    	     	}
					 
					// The organizer id and the current user's person id are compared as integers;
					// when the user organized the meeting, meetingInvitationId is set to "0".
					if(Integer.parseInt(requestedinvitedbyid.get(position))==Integer.valueOf(AlriraMain.userValues.get(0)))
					{
						Meetingdetails.isCancelledByOrganizer=true;
						meetingInvitationId="0";
					}
					else
					{
						// Otherwise the user's own invitation supplies meetingInvitationId; the
						// scan runs to the end, so the last match wins, and with no match the id
						// stays empty.
						if(mMeetingId2.contains(requestedmeetingId.get(position)))
     	     			{
     	     				int index1=mMeetingId2.indexOf(requestedmeetingId.get(position));
     	     				for(int i=index1;i<mMeetingId2.size();i++)
     	     				{
     	     					if(mMeetingId2.get(i).equals(requestedmeetingId.get(position))&&mParticipantId2.get(i).equals(AlriraMain.userValues.get(0)))
     	     					{
     	     						Meetingdetails.isCancelledByOrganizer=false;
     	     						meetingInvitationId=mMeetingInvitationId2.get(i);
     	     						
     	     					}
     	     					
     	     					
     	     				}
     	     				
     	     			
     	     				
     	     			}
					}
					 
					Meetingdetails.pos=position;
					Meetingdetails.invited=requestedslotandmeet.get(position);
					// The text built above ends with " , ", and cutting one character before the
					// last comma removes it; for example, "A , B , " has its last comma at index
					// 6, so substring(0, 5) gives "A , B".
					Meetingdetails.invite=invitees.equals("") ? "" : invitees.substring(0, invitees.lastIndexOf(',')-1);
					Meetingdetails.participatesCount=partciCount;
					Meetingdetails.date=requesteddate.get(position);
					Meetingdetails.meetingtime=requestedmeet.get(position);
					Meetingdetails.meetingsubject=requestedsubject.get(position);
					Meetingdetails.ucomment=requestedusercomment.get(position);
					Meetingdetails.cmgfrom=3;
					Meetingdetails.meetingid=requestedmeetingId.get(position);
					Meetingdetails.invitedbyid=requestedinvitedbyid.get(position);
					Meetingdetails.meetingInvitationId=meetingInvitationId;
					
					Meetingdetails.isgroupmeeting=requestedisgroupmeeting.get(position);
					Meetingdetails.category=requestedcategory.get(position);
					Meetingdetails.locationDetails=requestedstatus.get(position);
					Meetingdetails.meetingType=mMeetingType.get(position);
					Intent i=new Intent(getApplicationContext(),Meetingdetails.class);
					          	
					         	startActivity(i);
					
				}
			});
            	
			} catch (Exception e) {
			
			}
            
		return convertView;
	}
	/**
	 * These fields are shared by all getView calls; each call overwrites them, and the click
	 * handler also uses invitees as scratch text.
	 */
	ViewHolder holder;
	String invitees;
	/**
	 * Caches the child views of one inflated row so recycled rows skip repeated findViewById
	 * calls; it is stored as the row view's tag.
	 */
	class ViewHolder {
		TextView location;

		TextView ntg;
		TextView ntg1;
		TextView meetingTypeName;
		TextView locationName;
		TextView invitedBy;TextView invitedByName;
		TextView invitee; TextView inviteeName;
		TextView meetingType; ImageView icon;
		TextView subject_main;
		TextView separator;TextView time;
		
	}
}

}

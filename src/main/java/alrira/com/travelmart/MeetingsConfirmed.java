/*
 * Shows the signed-in user's confirmed meetings as a list grouped under date headers, and links to
 * the other meeting-status screens. onCreate sets up a full-screen layout, wires the navigation
 * buttons and starts MeetingTask. MeetingTask calls the GetAllMeetingsByUser SOAP operation with
 * status Confirmed and splits the returned rows into two sets of index-aligned lists held by the
 * activity: meeting rows and invitation rows. When the task ends, MeetingViewadapter reads those
 * lists to draw one row per meeting, joining invitation rows to meetings by meeting id to list
 * invitees. Tapping a row copies that meeting's data into static fields of Meetingdetails and then
 * starts that screen, while each button and the back key clear the shared lists before leaving.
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

public class MeetingsConfirmed extends BaseActivity{
	
	TextView alrira_text;
	ListView lv;

	Display display;
	String fknameid;
	/**
	 * Number of invitation rows matched to the last tapped meeting; reset to zero and recounted on
	 * every row click, then handed to Meetingdetails as participatesCount.
	 */
	private int partciCount = 0;
	
	/**
	 * Meeting-row lists. Those that MeetingTask fills get exactly one entry per meeting row, in
	 * server order, so one index names the same meeting in each list, and the adapter's position
	 * is that index.
	 */
	ArrayList<String> confirmedinvitee=new ArrayList<String>();
	ArrayList<String> confirmedslotandmeet = new ArrayList<String>();
	ArrayList<String> confirmedstatus=new ArrayList<String>();
	ArrayList<String> confirmedids=new ArrayList<String>();
	ArrayList<String> confirmedinvitedbyid=new ArrayList<String>();
	ArrayList<String> exactconfirmedinvitedbyid=new ArrayList<String>();
	ArrayList<String> confirmedinviteeid=new ArrayList<String>();
	ArrayList<String> confirmedinviteid=new ArrayList<String>();
    ArrayList<String> confirmedsubject=new ArrayList<String>();
    ArrayList<String> confirmedusercomment=new ArrayList<String>();
    ArrayList<String> confirmedslot=new ArrayList<String>();
    ArrayList<String> confirmedmeet=new ArrayList<String>();
    ArrayList<String> confirmedmeetingId=new ArrayList<String>();
    ArrayList<Boolean> confirmedisgroupmeeting=new ArrayList<Boolean>();
    ArrayList<String> confirmeddate=new ArrayList<String>();
    ArrayList<String> confirmedcategory=new ArrayList<String>();
    ArrayList<String> confirmedbooth=new ArrayList<String>();
    ArrayList<String> confirmedFKCompanyId=new ArrayList<String>();
	 

	/**
	 * mMeetingType is filled alongside the meeting-row lists, one entry per meeting; the other
	 * lists here get one entry per invitation row, index-aligned with each other, and are searched
	 * by MeetingId to find a meeting's participants.
	 */
	ArrayList<String> mMeetingType=new ArrayList<String>();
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
	 ArrayList<String> mCompanyName2 = new ArrayList<String>();
	 ArrayList<String> mEmail2 = new ArrayList<String>();
	 ArrayList<String> mPKCompanyId2 = new ArrayList<String>();
	 

	/**
	 * Window flags are set before the menu drawer is initialized with the layout, because Android
	 * requires window features to be requested before content is set. All view setup runs inside
	 * one try, so a failure only prints a stack trace and leaves the screen partly wired.
	 */
	@Override
   	public void onCreate(Bundle savedInstanceState) {
       	super.onCreate(savedInstanceState);
       	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
           display = getWindowManager().getDefaultDisplay();
       	try{
			/*
			 * This method will initialize the menu drawer functionality.
			 */
			MenudrawerSupport obj=new MenudrawerSupport();
			obj.intializeMenudrawer(MeetingsConfirmed.this, R.layout.meetingsrequested);
        	lv=(ListView)findViewById(android.R.id.list);
         	/** 
         	 * This back button is used for if user once click it then he(user) will go previous view.
    		*/
          	ImageView backButton=(ImageView)findViewById(R.id.backButton);
          	// Routes through onBackPressed so the back button gets the same list clearing and
          	// ManageMeetings navigation as the device back key.
          	backButton.setOnClickListener(new OnClickListener() {

        			@Override
        			public void onClick(View v) {
        				onBackPressed();

        			}
        		});
          	ImageView homeButton=(ImageView)findViewById(R.id.homeButton);
	    	homeButton.setVisibility(View.VISIBLE);
	    	// The home button is made visible here and, like every other exit, empties the shared
	    	// lists before starting HomeScreen.
	    	homeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                	clearAllArrayLists();
                	startActivity(new Intent(getApplicationContext(), HomeScreen.class));
                }
            });
          	alrira_text=(TextView)findViewById(R.id.jujamaimage);
          	alrira_text.setText("Confirmed");
          	// A cache color hint of 0 keeps the list from drawing a solid cache color over the
          	// gray background while scrolling.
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
          	allmeet.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.all1), null, null);
          	requestmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.meetrequested), null, null);
          	awaitmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.awaitingconfo), null, null);
          	confirmedmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.confirmed), null, null);
          	declined.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.declined), null, null);
          	cancelled.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cancelled), null, null);
          	
          	// Highlights the Confirmed tab to mark it as the current screen.
          	confirmedmeet.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
          	// Loading starts only after lv has been found, because onPostExecute sets the adapter
          	// on lv.
          	new MeetingTask(getApplicationContext()).execute();
          	
          	// Each tab clears the shared lists and starts its screen; tapping Confirmed starts a
          	// new instance of this activity, which reloads from the service.
          	allmeet.setOnClickListener(new OnClickListener() {

            	   @Override
          	   public void onClick(View v) {
            		    clearAllArrayLists();
         	   			Intent intent = new Intent(getApplicationContext(),Allmeetings.class);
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
           catch(Exception e){
             	e.printStackTrace();
           }
       }
	
	 /**
     	 * Clears all array lists and returns to the manage meetings screen.
     */
    @Override
    public void onBackPressed(){
    	// super.onBackPressed is not called, so this activity is not finished here; ManageMeetings
    	// is started on top of it instead.
    	clearAllArrayLists();
        startActivity(new Intent(getApplicationContext(), ManageMeetings.class));
    }
    
    /**
     * Empties every list in both groups so they stay index-aligned at size zero. Called before
     * each parse in MeetingTask, when the task fails, and before leaving through any button or the
     * back key.
     */
    void clearAllArrayLists(){
    	
    	confirmedinvitee.clear();
    	confirmedslotandmeet.clear();
    	confirmedstatus.clear();
    	confirmedids.clear();
    	confirmedinvitedbyid.clear();
    	exactconfirmedinvitedbyid.clear();
    	confirmedinviteeid.clear();
    	confirmedinviteid.clear();
        confirmedsubject.clear();
        confirmedusercomment.clear();
        confirmedslot.clear();
        confirmedmeet.clear();
        confirmedmeetingId.clear();
        confirmedisgroupmeeting.clear();
        confirmeddate.clear();
        confirmedcategory.clear();
        confirmedbooth.clear();
        confirmedFKCompanyId.clear();
    	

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
	 * Loads confirmed meetings off the main thread. onPreExecute blocks the screen with a progress
	 * dialog, doInBackground fills the activity's lists, and onPostExecute dismisses the dialog
	 * and binds the adapter. The returned Bundle carries only an error flag.
	 */
	public class MeetingTask extends AsyncTask<Void, Void, Bundle>{


		private Context ctx;
		ProgressDialog dlg;
		String strRes;
		String slottime,subject,yourcomment;
		int propertycount=0;
		Bitmap userImage;
		public MeetingTask(Context context) {	
			ctx = context;
		}
		
		 protected void onPreExecute()
		    {
		    	// The dialog ignores outside touches and back, so it stays until onPostExecute
		    	// dismisses it, which it does on both the success and the error path.
		    	dlg = new ProgressDialog(MeetingsConfirmed.this);
			 	dlg.setCanceledOnTouchOutside(false);
			 	dlg.setCancelable(false);
		    	dlg.setMessage("Please wait....");
		    	dlg.show();
		    	
		    	
		    }

		 /**
		  * Returns an empty Bundle when rows were parsed or none were found, and one with error
		  * set to true if any step throws.
		  */
		 protected Bundle doInBackground(Void ...params) {
			 

			    Bundle b = new Bundle();
			    try {
			    	SoapObject request = new SoapObject("http://tempuri.org/", "GetAllMeetingsByUser");
	            	// The conference id comes from position 4 and the person id from position 0 of
	            	// AlriraMain.userValues; a non-numeric value makes Integer.valueOf throw,
	            	// which ends in the catch below.
	            	request.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4)));
	            	request.addProperty("personId",Integer.valueOf(AlriraMain.userValues.get(0)));
	            	request.addProperty("status","Confirmed");
	            	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
	        		    SoapEnvelope.VER11);
	        		    
	        		// With dotNet set, ksoap2 serializes the request in the form an ASMX .NET
	        		// service expects.
	        		envelope.dotNet = true;
	        		    
	        		envelope.setOutputSoapObject(request);

	        		HttpTransportSE androidHttpTransport = new HttpTransportSE(
	        		    "http://meetings.example/OnetoOneMeetingService.asmx?wsdl");
	        		androidHttpTransport.call("http://tempuri.org/GetAllMeetingsByUser", envelope);
	        		   
	        		// The response is read before the body is cast; its toString is kept in
	        		// strRes.
	        		Object result = envelope.getResponse();
	        		
	        		SoapObject response = (SoapObject)envelope.bodyIn;
	        		strRes = result.toString();
	        		// The lists are cleared just before parsing, so a second run does not append
	        		// to rows from an earlier one.
	        		clearAllArrayLists();
	        		
	        		SoapObject returnObj = (SoapObject)response.getProperty("GetAllMeetingsByUserResult");
	        		// The rows sit under the second child (index 1) of the result object; the
	        		// first child is not read.
	        		SoapObject resultData = (SoapObject) returnObj.getProperty(1);
	        		// An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
	        		if (resultData.getPropertyCount() == 0) return b;
	        		SoapObject returnObj2 = (SoapObject) resultData.getProperty("NewDataSet");
	        		
	        		
	        		// Each child of NewDataSet is one row. Fields are read with
	        		// getPrimitivePropertySafelyAsString, which yields an empty string for an
	        		// absent field, so a missing column does not throw.
	        		for(int i=0;i<returnObj2.getPropertyCount();i++){
				        SoapObject persondetails=(SoapObject) returnObj2.getProperty(i);
				        
				        String awcount=persondetails.getPrimitivePropertySafelyAsString("AWCnt");
				        String confirmcount=persondetails.getPrimitivePropertySafelyAsString("CNFCnt");
				        // Rows without a confirmed count are invitation rows, the others are meetings.
				        if(confirmcount.equals("")||Integer.parseInt(confirmcount)<=0){
				        	
					        // CNFCnt of "" or "0" makes an invitation row and "2" a meeting row; a
					        // non-numeric value such as "x" makes parseInt throw, which sends the
					        // whole load to the catch and flags an error.
					        String meetingInvitationId=persondetails.getPrimitivePropertySafelyAsString("MeetingInvitationId");
						 	String MeetingId=persondetails.getPrimitivePropertySafelyAsString("MeetingId");
						 	String ParticipantId=persondetails.getPrimitivePropertySafelyAsString("ParticipantId");
						 	String RequestMoment=persondetails.getPrimitivePropertySafelyAsString("RequestMoment");
						 	String ResponseMoment=persondetails.getPrimitivePropertySafelyAsString("ResponseMoment");
	        				String Status=persondetails.getPrimitivePropertySafelyAsString("Status");
	        				String TokenId=persondetails.getPrimitivePropertySafelyAsString("TokenId");
							String IsTokenActive=persondetails.getPrimitivePropertySafelyAsString("IsTokenActive");
							String ParticipantName=persondetails.getPrimitivePropertySafelyAsString("ParticipantName");
							String OrganizerId=persondetails.getPrimitivePropertySafelyAsString("OrganizerId");
							String CompanyName=persondetails.getPrimitivePropertySafelyAsString("CompanyName");
							String Email=persondetails.getPrimitivePropertySafelyAsString("Email");
							String PKCompanyId=persondetails.getPrimitivePropertySafelyAsString("PKCompanyId");
							// All thirteen values are appended together so the invitation lists
							// stay index-aligned; the adapter later joins them to meetings by
							// MeetingId.
							mMeetingInvitationId2.add(meetingInvitationId);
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
				        else{
				        	
				        	String meetingid=persondetails.getPrimitivePropertySafelyAsString("MeetingId");
				        	String ConferenceId=persondetails.getPrimitivePropertySafelyAsString("ConferenceId");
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
							String fkcompanyid=persondetails.getPrimitivePropertySafelyAsString("FKCompanyId");
							String meetingType=persondetails.getPrimitivePropertySafelyAsString("MeetingType");
							
						
							   // MeetingDate is cut at the first 'T', so a value of the form
							   // yyyy-MM-ddThh:mm:ss keeps only its yyyy-MM-dd part, which is then
							   // rewritten as MM-dd-yyyy. If parsing fails, MeetingDate1 stays
							   // empty and the row is still added.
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
				 		  		  // confirmedinviteid holds the date and slot separated by one
				 		  		  // space, and the adapter splits on that space to group rows by
				 		  		  // date. With an empty date and slot "10:00" the value is "
				 		  		  // 10:00"; trim drops the leading space, so "10:00" becomes the
				 		  		  // grouping token.
				 		  		  confirmedinviteid.add(MeetingDate1+" "+SlotTime);
				 		  		   confirmedslotandmeet.add(OrganizerName);
				 		  		 mMeetingType.add(meetingType);
				 		  		  // AfterHours meetings show only Location. Otherwise booth "12"
				 		  		  // with location "Hall A" gives "12 , Hall A"; if either part is
				 		  		  // empty they are joined by two spaces, so booth "12" alone gives
				 		  		  // "12  ".
				 		  		  if(category.equals("AfterHours")){
				 		  			  confirmedstatus.add(Location);
				 		  		  }
				 		  		   else{
				 		  			   if(!BoothNumber.equals("")&&!Location.equals("")){
				 		  				 confirmedstatus.add(BoothNumber+" , "+Location);
				 		  			   }
				 		  			   else{
				 		  				   confirmedstatus.add(BoothNumber+"  "+Location);
				 		  			   }
				 		  		  }
				 		  		  
				 		  		  // These appends run once for every meeting row, so each meeting
				 		  		  // list grows by one per row and stays aligned with
				 		  		  // confirmedinviteid.
				 		  		  confirmedmeet.add(SlotTime);
				 		  		  confirmedsubject.add(Subject);
				 		  		  
				 		  		  confirmedmeetingId.add(meetingid);
				 		  		  confirmedinvitedbyid.add(OrganizerId);
				 		  		  confirmedusercomment.add(Description);
				 		  		  // Boolean.valueOf yields true only for "true" in any letter
				 		  		  // case; an empty or other value gives false.
				 		  		  confirmedisgroupmeeting.add(Boolean.valueOf(IsGroupMeeting));
				 		  		  // The raw MeetingDate is kept unformatted here, and this is the
				 		  		  // value passed on as Meetingdetails.date.
				 		  		  confirmeddate.add(MeetingDate);
				 		  		  confirmedcategory.add(category);
				 		  		  confirmedFKCompanyId.add(fkcompanyid);
				        }
	        				
				 	}
			    	return b;
			    }catch (Exception e) {
			    	e.printStackTrace();
			    	// Any partly filled lists are emptied so nothing from a failed load is shown.
			    	clearAllArrayLists();
			    	b.putBoolean("error", true);
				}
			return b;
		 }
		 
		 /**
		  * Runs on the main thread. The adapter is set even after an error, giving an empty list.
		  * The error toast wins over the empty message, which checks only confirmedinviteid, so a
		  * result with invitation rows and no meeting rows still reports no meetings.
		  */
		 protected void onPostExecute(Bundle b) {
			 dlg.dismiss();
			 try{
				 lv.setAdapter(new MeetingViewadapter(getApplicationContext()));
				 if(b.getBoolean("error")){
					 Utils.showToast(MeetingsConfirmed.this, "Error in retrieving.");
				 }else if(confirmedinviteid.size() ==0){
					
					 Utils.showToast(MeetingsConfirmed.this, "No Meetings Found.");
				 }
			 }
			 catch(Exception ex){
				 // Falls back to a centered plain toast if binding the adapter or showing the
				 // message throws.
				 Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
	        		toast.setGravity(Gravity.CENTER, 0, 0);
	        		toast.show();
			 }
			 
		 }
}
	
	/**
	 * This class will display all the meetings lists.
	 */
	public class MeetingViewadapter extends BaseAdapter {
		/**
		 * holder is a single shared field overwritten on every getView call, so it only refers to
		 * the row currently being bound.
		 */
		private LayoutInflater mInflater;
		ViewHolder holder;
		/**
		 * separatorValue holds the previous row's date token while the constructor computes header
		 * flags.
		 */
		String separatorValue = "";
		/**
		 * invitees holds the text built for the row being bound and is reset and rebuilt by the
		 * click listener.
		 */
		String invitees;
		/**
		 * One flag per meeting row: 1 shows a date header above the row, 0 hides it.
		 */
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();
    	
	    /**
	     * Caches a row's views and is stored as the row's tag, so a recycled row skips the
	     * findViewById lookups.
	     */
	    class ViewHolder {
	    	ImageView icon;
	        TextView subject_main;
	        TextView separator;
	        TextView time;
	        TextView invitedBy,invitedByName,invitee,inviteeName,location,locationName,meetingType,meetingTypeName;
	        TextView ntg,ntg1;
	    	
	    }

	    /**
	     * Flags are computed once, from the lists as they are when the adapter is built. Only the
	     * previous row is compared, so tokens D1, D1, D2, D1 give 1, 0, 1, 1; rows sharing a date
	     * get one header only if they are adjacent.
	     */
	    public MeetingViewadapter(Context ctx) {
	        mInflater = LayoutInflater.from(ctx);
	        for(int i=0; i<confirmedinviteid.size(); i++){
	    		if(separatorValue.equals(confirmedinviteid.get(i).toString().trim().split(" ")[0])){
	    			separatorValue = confirmedinviteid.get(i).toString().trim().split(" ")[0];
	    			mSeparator.add(new Integer(0));
	    		}else{
	    			separatorValue = confirmedinviteid.get(i).toString().trim().split(" ")[0];
	    			mSeparator.add(new Integer(1));
	    		}
	    	}
	    }

	    /**
	     * Counts meeting rows only; invitation rows never appear as rows of their own.
	     */
	    public int getCount() {
	        return confirmedinviteid.size();
	    }

	    /**
	     * Returns the position itself, since all row data is read from the lists by position.
	     */
	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * The fixed labels are set only when a row is inflated, because a recycled row already
	     * carries them; the data fields are set on every call.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	        if (convertView == null) {
	        	convertView = mInflater.inflate(R.layout.meetinglist_new, null);
		        holder = new ViewHolder();
	            holder.invitedBy = (TextView)convertView.findViewById(R.id.invitedBy);
	            holder.invitedBy.setText("Invited By:");
	            holder.invitedByName = (TextView)convertView.findViewById(R.id.invitedByName);
	            holder.invitee = (TextView)convertView.findViewById(R.id.invitee);
	            holder.invitee.setText("Invitee:");
	            holder.inviteeName = (TextView)convertView.findViewById(R.id.inviteeName);
	            holder.meetingType = (TextView)convertView.findViewById(R.id.meetingType);
	            holder.meetingType.setText("Meeting Type:");
	            holder.meetingTypeName = (TextView)convertView.findViewById(R.id.meetingTypeName);
	            holder.location = (TextView)convertView.findViewById(R.id.location);
	            holder.location.setText("Where:");
	            holder.locationName = (TextView)convertView.findViewById(R.id.locationName);
	            holder.subject_main = (TextView)convertView.findViewById(R.id.subject);
	            holder.separator = (TextView)convertView.findViewById(R.id.separator);
	            holder.time = (TextView)convertView.findViewById(R.id.time);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder)convertView.getTag();
	    	}
	        // Any exception while binding is caught at the end and ignored, and the row view is
	        // still returned.
	        try{
	        	holder.time.setText(confirmedmeet.get(position));
	        	holder.invitedByName.setText(confirmedslotandmeet.get(position));
	        	// A subject equal to the literal anyType{} is shown as blank.
	        	if(!confirmedsubject.get(position).equals("anyType{}"))
	    	   		holder.subject_main.setText(confirmedsubject.get(position));
	    	   else
	    	   		holder.subject_main.setText("");
	        	
	        	// A flag of 0 hides the header, so this row continues the group of the row above
	        	// it.
	        	if(Integer.parseInt(mSeparator.get(position).toString())==0){
	        		holder.separator.setVisibility(View.GONE);
	        	}else{
	        		// An empty or anyType{} date token shows "Others"; otherwise the MM-dd-yyyy
	        		// token is parsed again and shown with the pattern EEE, MMMM dd, yyyy in the
	        		// default locale.
	        		if(confirmedinviteid.get(position).toString().trim().equals("")||confirmedinviteid.get(position).toString().trim().equals("anyType{}")){
 	    			   holder.separator.setText("Others");
 	    		   }else{
 	    		    DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
 		  		  	Date date = form.parse(confirmedinviteid.get(position).toString().trim().split(" ")[0]);
 		  		  	SimpleDateFormat sdfDestination = new SimpleDateFormat("EEE, MMMM dd, yyyy");
 		  		  	String MeetingDate1 = sdfDestination.format(date);
 		  		  	holder.separator.setText(MeetingDate1);
 	    		   }
	        		
	        		holder.separator.setVisibility(View.VISIBLE);
	        	}
	        	// The scan starts at the first matching index and runs to the end, because one
	        	// meeting's invitation rows need not be contiguous. Participants A (Confirmed) and
	        	// B (Pending) give "A(Confirmed) , B(Pending)".
	        	invitees="";
	        	if(mMeetingId2.contains(confirmedmeetingId.get(position))){
	        		int index=mMeetingId2.indexOf(confirmedmeetingId.get(position));
		        	for (int i=index; i< mMeetingId2.size(); i++) {
		        		if(mMeetingId2.get(i).equals(confirmedmeetingId.get(position))){
		        			if(invitees.equals(""))
		        				invitees=mParticipantName2.get(i).toString()+"("+mStatus2.get(i)+")";
		        			else
		        				invitees=invitees+" , "+mParticipantName2.get(i).toString()+"("+mStatus2.get(i)+")";
		        		}
		        	}
	        	}
	        	
	        	holder.inviteeName.setText(invitees);
	        	holder.meetingTypeName.setText(mMeetingType.get(position));
	        	holder.locationName.setText(confirmedstatus.get(position));
	        	// A new listener is attached on each bind and captures this position. It
	        	// overwrites static fields of Meetingdetails, which that screen reads after it is
	        	// started.
	        	convertView.setOnClickListener(new OnClickListener() {
	        		   @Override
		        		public void onClick(View v) {
				        		
				        		ArrayList<String> status=new ArrayList<String>();
							 	ArrayList<String> names=new ArrayList<String>();
							 	ArrayList<String> participantIds=new ArrayList<String>();
							 	String meetingInvitationId="";
							 	invitees = "";
							 	// New lists are published before any matching, so a meeting with
							 	// no invitation rows passes empty lists and the user's own id
							 	// rather than values from an earlier click.
							 	Meetingdetails.messagesfrom=names;
							 	Meetingdetails.status=status;
							 	Meetingdetails.participantIds=participantIds;
							 	Meetingdetails.participantId=AlriraMain.userValues.get(0);
							 	partciCount = 0;
						    	String meetingStatus = "";
						    	boolean anyOneConfirmed=false;
						    	// For each invitation row of this meeting, its status, name and id
						    	// are added in order; inviteeeid ends as the id of the last match,
						    	// and partciCount as the number of matches.
						    	if(mMeetingId2.contains(confirmedmeetingId.get(position))){
							    	int index=mMeetingId2.indexOf(confirmedmeetingId.get(position));
						    		for (int i=index; i< mMeetingId2.size(); i++) {
						    			if(mMeetingId2.get(i).equals(confirmedmeetingId.get(position))){
								    		status.add(mStatus2.get(i));
								    		names.add(mParticipantName2.get(i));
								    		participantIds.add(mParticipantId2.get(i));
								    		Meetingdetails.inviteeeid=mParticipantId2.get(i);
								    		invitees = invitees + mParticipantName2.get(i).toString()+" , ";
											partciCount++;
											if(mStatus2.get(i).equals("Confirmed"))
												anyOneConfirmed=true;
						    			}
						    		}
						    		Meetingdetails.messagesfrom=names;
						    		Meetingdetails.status=status;
						    		Meetingdetails.participantIds=participantIds;
								    
							    	
								    // A group meeting with more than one participant passes the
								    // current user's id, otherwise the first participant's id.
								    // get(0) is reached only in this branch, where contains
								    // guarantees at least one match.
								    if(confirmedisgroupmeeting.get(position)==true&&participantIds.size()>1)
								    	Meetingdetails.participantId=AlriraMain.userValues.get(0);
								    else
								    	Meetingdetails.participantId=participantIds.get(0);
						    	}
							    // When the user organizes a group meeting, the invitation id is
							    // set to "0" and no lookup is made. Otherwise the user's own
							    // invitation row supplies the id and status, and if several rows
							    // match, the last one wins. confirmedinvitedbyid must parse as an
							    // integer here.
							    if(confirmedisgroupmeeting.get(position)&&Integer.parseInt(confirmedinvitedbyid.get(position))==Integer.valueOf(AlriraMain.userValues.get(0))){
									Meetingdetails.isCancelledByOrganizer=true;
						    		meetingInvitationId = "0";
						    	}else{
						    		if(mMeetingId2.contains(confirmedmeetingId.get(position))){
							    		int index=mMeetingId2.indexOf(confirmedmeetingId.get(position));
							        	for (int i=index; i< mMeetingId2.size(); i++) {
							        		if(mMeetingId2.get(i).equals(confirmedmeetingId.get(position)) && mParticipantId2.get(i).equals(AlriraMain.userValues.get(0))){
							            		Meetingdetails.isCancelledByOrganizer=false;
							        			meetingInvitationId = mMeetingInvitationId2.get(i);
							            		meetingStatus = mStatus2.get(i);
							        		}
							        	}
							    	}
						    	}
					    	
					    	
						    	// Fallback when no invitation id was found for the user: take it
						    	// from a row this user organized. It does not run after "0" was
						    	// set above, since that value is not empty.
						    	if(meetingInvitationId.equals("") && mMeetingId2.contains(confirmedmeetingId.get(position))){
						    		int index=mMeetingId2.indexOf(confirmedmeetingId.get(position));
						        	for (int i=index; i< mMeetingId2.size(); i++) {
						        		if(mMeetingId2.get(i).equals(confirmedmeetingId.get(position)) && mOrganizerId2.get(i).equals(AlriraMain.userValues.get(0))){
						            		meetingInvitationId = mMeetingInvitationId2.get(i);
						        		}
						        	}
						    	}
					    	
					    	 Meetingdetails.invited = confirmedslotandmeet.get(position);
							 // invitees ends with " , "; cutting one character before the last
							 // comma removes it. For "A , B , " the last comma is at index 6, so
							 // substring(0, 5) gives "A , B".
							 Meetingdetails.invite=invitees.equals("") ? "" : invitees.substring(0, invitees.lastIndexOf(',')-1);
							 Meetingdetails.participatesCount = partciCount;
							 Meetingdetails.date = confirmeddate.get(position);
							 Meetingdetails.meetingtime = confirmedmeet.get(position);
							 Meetingdetails.meetingsubject = confirmedsubject.get(position);
							 Meetingdetails.ucomment = confirmedusercomment.get(position);
							 Meetingdetails.cmgfrom = 0;
							 Meetingdetails.anyOneConfirmed=anyOneConfirmed;
							 Meetingdetails.meetingid=confirmedmeetingId.get(position);
							 Meetingdetails.invitedbyid=confirmedinvitedbyid.get(position);
							 Meetingdetails.meetingstatus=meetingStatus;
							 Meetingdetails.meetingInvitationId=meetingInvitationId;
							 Meetingdetails.isgroupmeeting=confirmedisgroupmeeting.get(position);
							 Meetingdetails.category=confirmedcategory.get(position);
							 Meetingdetails.locationDetails=confirmedstatus.get(position);
							 Meetingdetails.meetingType=mMeetingType.get(position);
							 // Every static field above is set before startActivity, so
							 // Meetingdetails sees the tapped meeting's values.
							 Intent intent = new Intent(getApplicationContext(),Meetingdetails.class);
							 startActivity(intent);
					    	}
				    });
	    	}catch(Exception ex){}
	        // The same row view is returned whether binding finished or threw part way.
	        return convertView;
	    }

	}
		
}

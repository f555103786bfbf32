/*
 * Shows the signed-in user's after-hours meetings of every status in one list, and offers buttons
 * to the per-status screens, home and a details screen. onCreate builds the screen and starts
 * MeetingTask, which calls a SOAP service on a worker thread and fills two groups of parallel
 * lists held by the activity: one entry per meeting in the all* lists and one entry per invitation
 * in the m* lists. onPostExecute then installs MeetingViewadapter, which reads both groups by
 * position, puts date headers between rows and joins each meeting to its invitations by meeting
 * id. Tapping a row copies that meeting's values into static fields of AfterhoursMeetingdetails
 * and then starts that screen. Each button handler and onBackPressed clear the lists before
 * navigating.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AfterhoursAllmeetings extends BaseActivity {

	/**
	 * List view found through android.R.id.list; it gets its adapter only when MeetingTask
	 * finishes.
	 */
	ListView lv;
	/**
	 * Per-meeting parallel lists: doInBackground appends one value to each of the filled lists for
	 * the same server row, so index i in every one of them describes the same meeting and the
	 * adapter relies on their lengths matching.
	 */
	ArrayList<String> allinvitee = new ArrayList<String>();
	/**
	 * Organizer name of each meeting, shown as "Invited By".
	 */
	ArrayList<String> alllotandmeet = new ArrayList<String>();
	/**
	 * Location text (booth number and location) of each meeting, not a meeting status.
	 */
	ArrayList<String> allstatus = new ArrayList<String>();
	ArrayList<String> allids = new ArrayList<String>();
	ArrayList<String> allbuttontexts = new ArrayList<String>();
	ArrayList<String> allinvitedbyid = new ArrayList<String>();
	ArrayList<String> allinviteeid = new ArrayList<String>();
	/**
	 * Date and slot key of each meeting as "MM-dd-yyyy slot"; the adapter splits it on the first
	 * space to get the date used for section headers.
	 */
	ArrayList<String> allinviteid = new ArrayList<String>();
	ArrayList<String> allsubject = new ArrayList<String>();
	ArrayList<String> allcomment = new ArrayList<String>();
	ArrayList<String> allslot = new ArrayList<String>();
	/**
	 * Slot time of each meeting, shown as the row's time.
	 */
	ArrayList<String> allmeet = new ArrayList<String>();
	ArrayList<String> allmeetingId = new ArrayList<String>();
	ArrayList<String> allusercomment = new ArrayList<String>();
	/**
	 * Group-meeting flag of each meeting, parsed from the server text.
	 */
	ArrayList<Boolean> allisgroupmeeting = new ArrayList<Boolean>();
	ArrayList<String> alldate = new ArrayList<String>();
	ArrayList<String> allmeetingCategory = new ArrayList<String>();
	ArrayList<String> allFKCompanyId = new ArrayList<String>();

	/**
	 * Per-invitation parallel lists, one entry per participant invitation row; several entries can
	 * share a meeting id, and the adapter matches mMeetingId2 against allmeetingId to find a
	 * meeting's invitations.
	 */
	ArrayList<String> mMeetingInvitationId2 = new ArrayList<String>(); //getting response
	ArrayList<String> mMeetingId2 = new ArrayList<String>();
	ArrayList<String> mParticipantId2 = new ArrayList<String>();
	ArrayList<String> mRequestMoment2 = new ArrayList<String>();
	ArrayList<String> mResponseMoment  = new ArrayList<String>();
	ArrayList<String> mStatus2 = new ArrayList<String>();
	ArrayList<String> mTokenId  = new ArrayList<String>();
	ArrayList<String> mIsTokenActive2 = new ArrayList<String>();
	ArrayList<String> mParticipantName2 = new ArrayList<String>();
	ArrayList<String> mOrganizerId2 = new ArrayList<String>();
	ArrayList<String> mCompanyName2 = new ArrayList<String>();
	ArrayList<String> mEmail2 = new ArrayList<String>();
	ArrayList<String> mPKCompanyId2 = new ArrayList<String>();

	/**
	 * Header title view, set to "All Meetings" in onCreate.
	 */
	TextView alrira_text;
	
	

	String fknameid;
	Display display;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title and fullscreen flags are set before the menu drawer helper installs the layout,
		// since window features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		display = getWindowManager().getDefaultDisplay(); 
		
		// Any exception during setup is only printed, so the screen can be left with part of its
		// listeners unset.
		try {
			// Inflates the meetingsrequested layout into this activity through the menu drawer
			// helper; every findViewById below depends on it running first.
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.meetingsrequested);
			
			lv=(ListView)findViewById(android.R.id.list);
			/**Initialize the back image button and add the events to that**/
			ImageView backButton=(ImageView)findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			/**Initialize the home image button and add the events to that**/
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Home clears the lists before leaving so a later fetch starts from empty
					// lists.
					clearAllArraylists();
					Intent in = new Intent(getApplicationContext(), HomeScreen.class);
					startActivity(in);
				}
			});
			
			alrira_text = (TextView) findViewById(R.id.jujamaimage);
			alrira_text.setText("All Meetings");

			
			// A cache color hint of 0 is transparent, so the gray background set below is not
			// replaced by a solid color while scrolling.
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
			
			allmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.all1), null, null);
			requestmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.meetrequested), null, null);
			awaitmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.awaitingconfo), null, null);
			confirmedmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.confirmed), null, null);
			declined.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.declined), null, null);
			cancelled.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cancelled), null, null);
			
			// Marks the "all" tab as the current one; the other five tabs keep their default
			// background.
			allmeet.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));

			// Starts the fetch after the list view is found, because onPostExecute sets the
			// adapter on lv.
			new MeetingTask(getApplicationContext()).execute();
			
			// Tapping the current tab starts a new instance of this activity, which fetches again.
			allmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)  {
					clearAllArraylists();
					Intent intent=new Intent(getApplicationContext(),AfterhoursAllmeetings.class);  
					startActivity(intent);
				}
			});
			
			requestmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)  {
					clearAllArraylists();
					Intent intent=new Intent(getApplicationContext(),AfterhoursMeetingsRequested.class);  
					startActivity(intent);
				}
			});
			
			awaitmeet.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v)  {
			    	clearAllArraylists();
			    	Intent intent=new Intent(getApplicationContext(),AfterhoursAwaitingconfo.class);  
					startActivity(intent);
				}
			});
			
			confirmedmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)  {
					clearAllArraylists();
					Intent intent=new Intent(getApplicationContext(),AfterhoursMeetingsConfirmed.class);  
					startActivity(intent);
				}
			});
			
			declined.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)  {
					clearAllArraylists();
					Intent intent=new Intent(getApplicationContext(),AfterhoursDeclined.class);  
					startActivity(intent);
				}
			});
			
			cancelled.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)  {
					clearAllArraylists();
					Intent intent=new Intent(getApplicationContext(),AfterhoursCancelled.class);  
					startActivity(intent);
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		clearAllArraylists();
		Intent in = new Intent(getApplicationContext(), ManageMeetings.class);
		startActivity(in);
	}

	
	/**
	 * Empties every per-meeting and per-invitation list. doInBackground also calls it once the
	 * response has arrived, so rows from an earlier fetch never mix with new ones.
	 */
	void clearAllArraylists() {
		allinvitee.clear();
		alllotandmeet.clear();
		allstatus.clear();
		allids.clear();
		allbuttontexts.clear();
		allinvitedbyid.clear();
		allinviteeid.clear();
		allinviteid.clear();
		allsubject.clear();
		allcomment.clear();
		allslot.clear();
		allmeet.clear();
		allmeetingId.clear();
		allusercomment.clear();
		allisgroupmeeting.clear();
		alldate.clear();
		allmeetingCategory.clear();
		allFKCompanyId.clear();
		
		mMeetingInvitationId2.clear();
		mMeetingId2.clear();
		mParticipantId2.clear();
		mRequestMoment2.clear();
		mResponseMoment.clear();
		mStatus2.clear();
		mTokenId.clear();
		mIsTokenActive2.clear();
		mParticipantName2.clear();;
		mOrganizerId2.clear();
		mCompanyName2.clear();;
		mEmail2.clear();;
		mPKCompanyId2.clear();;
		
	}

	/**
	 * Shows a blocking progress dialog, fetches and parses on a worker thread, then binds the
	 * list. Results travel through the activity's lists rather than the returned Bundle, which is
	 * always empty; failed is set by doInBackground and read by onPostExecute. The context
	 * argument is not kept.
	 */
	public class MeetingTask extends AsyncTask<Void,Void, Bundle> {
		ProgressDialog dlg;
		int propertycount = 0;
		boolean failed = false;
		String strRes,subject, yourcomment, slottime;
		Bitmap userImage;
		
		public MeetingTask(Context applicationContext) {
		}
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AfterhoursAllmeetings.this);
			dlg.setCanceledOnTouchOutside(false);
			// The dialog cannot be dismissed by touch or back, so the user waits until
			// onPostExecute dismisses it.
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
		@Override
		protected Bundle doInBackground(Void... params) {
			
			Bundle b=new Bundle();
			try{
				SoapObject request=new SoapObject("http://tempuri.org/", "GetAllMeetingsByUser"); 
				// Conference id comes from userValues index 4 and person id from index 0, both
				// parsed to Integer; a non-numeric value throws, which the catch below turns into
				// failed.
				request.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4)));  
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				// "All" asks the service for meetings of every status.
				request.addProperty("status", "All");
				
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);  
				// dotNet makes ksoap2 format the envelope the way .NET ASMX services expect.
				envelope.dotNet=true;
				envelope.setOutputSoapObject(request);   
				HttpTransportSE androidHttpTransport =new HttpTransportSE("http://services.example/AfterHourMeetingService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetAllMeetingsByUser", envelope);  
				Object result=envelope.getResponse();
				// Parsing uses bodyIn; the getResponse value only ends up as text in strRes.
				SoapObject response = (SoapObject)envelope.bodyIn;
				strRes=result.toString();
				clearAllArraylists();
				
				/**Getting the object by step by step**/
				SoapObject returnObj = (SoapObject)response.getProperty("GetAllMeetingsByUserResult");
				// Takes the result's child at index 1, which holds the DataSet rows.
				SoapObject dataSet = (SoapObject)returnObj.getProperty(1);
				// An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
				if (dataSet.getPropertyCount() == 0) return b;
				SoapObject newDataSet = (SoapObject)dataSet.getProperty("NewDataSet");
				// Each row is either a meeting row or an invitation row, told apart by the two
				// count fields.
				for (int i = 0; i < newDataSet.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) newDataSet.getProperty(i);
					String AWCnt=persondetails.getPrimitivePropertySafelyAsString("AWCnt");
					String CNFCnt=persondetails.getPrimitivePropertySafelyAsString("CNFCnt");
					
					// Because && binds tighter than ||, a row is a meeting when CNFCnt or AWCnt is
					// non-empty and at least 0; for example CNFCnt "0" with AWCnt "" is a meeting,
					// and both "" is an invitation. A non-numeric count throws and ends the whole
					// parse with failed set.
					if(!CNFCnt.equals("") && Integer.parseInt(CNFCnt)>=0|| !AWCnt.equals("") && Integer.parseInt(AWCnt)>=0) {
						String meetingid=persondetails.getPrimitivePropertySafelyAsString("VirtualMeetingId");
						persondetails.getPrimitivePropertySafelyAsString("ConferenceId");
						String OrganizerId=persondetails.getPrimitivePropertySafelyAsString("OrganizerId");
						persondetails.getPrimitivePropertySafelyAsString("BoothNumberId");
						String MeetingDate=persondetails.getPrimitivePropertySafelyAsString("MeetingDate");
						String SlotTime = persondetails.getPrimitivePropertySafelyAsString("SlotTime");
						String Subject=persondetails.getPrimitivePropertySafelyAsString("Subject");
						String Description=persondetails.getPrimitivePropertySafelyAsString("Description");
						String IsGroupMeeting=persondetails.getPrimitivePropertySafelyAsString("IsGroupMeeting");
						String OrganizerName=persondetails.getPrimitivePropertySafelyAsString("OrganizerName");
						String BoothNumber=persondetails.getPrimitivePropertySafelyAsString("BoothNumber");
						String Location=persondetails.getPrimitivePropertySafelyAsString("Location");
						persondetails.getPrimitivePropertySafelyAsString("OrganizerCompany");
						String category=persondetails.getPrimitivePropertySafelyAsString("MeetingCategory");
						String fkcompanyid=persondetails.getPrimitivePropertySafelyAsString("FKCompanyId");
						
						// Keeps the part of MeetingDate before 'T', parses it as yyyy-MM-dd and
						// writes it back as MM-dd-yyyy. A date without 'T' gives indexOf -1, so
						// substring throws and the parse stops with failed set.
						SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
						Date date=form.parse(MeetingDate.substring(0, MeetingDate.indexOf('T')).toString());
						SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");
						String MeetingDate1=sdfDestination.format(date);
						
						allinviteid.add(MeetingDate1+" "+SlotTime);
						alllotandmeet.add(OrganizerName);
						// With both parts present they are joined by " , "; otherwise they are
						// joined by two spaces, so a missing part leaves the other one with extra
						// spaces.
						if(!BoothNumber.equals("")&&!Location.equals("")) {
							allstatus.add(BoothNumber+" , "+Location);
						} else {
							allstatus.add(BoothNumber+"  "+Location);
						}
						allmeet.add(SlotTime);
						allsubject.add(Subject);
						allmeetingId.add(meetingid);
						allinvitedbyid.add(OrganizerId);
						allusercomment.add(Description);
						// Boolean.valueOf is true only for "true" in any letter case; any other
						// text, empty included, gives false.
						allisgroupmeeting.add(Boolean.valueOf(IsGroupMeeting));
						// The raw server date is kept as well, because the details screen receives
						// it unchanged.
						alldate.add(MeetingDate);
						allmeetingCategory.add(category);
						allFKCompanyId.add(fkcompanyid);
						
					} else {
						// Invitation rows carry the participant's answer; VirtualMeetingId links
						// each one to its meeting row.
						String MeetingInvitationId=persondetails.getPrimitivePropertySafelyAsString("MeetingInvitationId");
						String MeetingId=persondetails.getPrimitivePropertySafelyAsString("VirtualMeetingId");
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
			} catch(Exception e) {
				// A failure partway through leaves the rows parsed so far in the lists; failed
				// makes onPostExecute warn about it.
				e.printStackTrace();
				failed = true;
			}
			return b;
		}
		@Override
		protected void onPostExecute(Bundle b)
		{
			// The dialog is dismissed before binding, so an exception while binding cannot leave
			// it showing.
			dlg.dismiss();
			try {
				// The adapter is set even after a failure, so rows parsed before the error still
				// appear along with the error toast.
				lv.setAdapter(new MeetingViewadapter(getApplicationContext()));
				if(failed) {
					Toast t=Toast.makeText(getApplicationContext(),"Error in retrieving.", Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				} else if(alllotandmeet.size()==0)
				{
					Utils.showToast(AfterhoursAllmeetings.this, "No Meetings Found.");
				}
			} catch(Exception e) {
				Toast t=Toast.makeText(getApplicationContext(),"Error in retrieving.", Toast.LENGTH_SHORT);
	            t.setGravity(Gravity.CENTER, 0, 0);
	    		t.show();
				
			}
		}
	}

	/**
	 * Binds one row per meeting from the activity's lists. The constructor precomputes mSeparator,
	 * where 1 marks a row whose date differs from the row before it and therefore gets a header.
	 */
	public class MeetingViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		String separatorValue="",invitees ="";
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();
		/**
		 * One holder field is shared by all rows and reassigned on every getView call.
		 */
		ViewHolder holder;

		public MeetingViewadapter(Context applicationContext) {
			mInflater = LayoutInflater.from(applicationContext);
			
			// The date key is compared with the previous row's key; for keys A, A, B the flags are
			// 1, 0, 1. Because separatorValue starts as "", the first row gets 1 unless its key is
			// empty, and equal dates share a header only when the server returns them next to each
			// other.
			for(int i=0;i<allinviteid.size();i++) {
				if(separatorValue.equals(allinviteid.get(i).toString().trim().split(" ")[0])) {
					separatorValue=allinviteid.get(i).toString().trim().split(" ")[0];
					mSeparator.add(new Integer(0));
				} else {
					separatorValue=allinviteid.get(i).toString().trim().split(" ")[0];	
					mSeparator.add(new Integer(1));
				}
			}
		}

		@Override
		public int getCount() {
			// The count comes from allinviteid; the other per-meeting lists are filled in step
			// with it, so they have the same length.
			return allinviteid.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, since rows are read from the lists by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// New rows are inflated and their fixed labels set once; recycled rows reuse the
			// ViewHolder stored in the tag and skip the findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.meetinglist_new, null);
				holder = new ViewHolder();
				
				holder.invitedBy=(TextView)convertView.findViewById(R.id.invitedBy);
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
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			try {
				holder.time.setText(allmeet.get(position));
				holder.invitedByName.setText(alllotandmeet.get(position));
				// "anyType{}" is the text ksoap2 gives for an element with no value, so it is
				// shown as an empty subject.
				if(!allsubject.get(position).equals("anyType{}")) {
					holder.subject_main.setText(allsubject.get(position));
				} else {
					holder.subject_main.setText("");
				}
				
				
				// Rows that continue the previous row's date hide the header.
				if(Integer.parseInt(mSeparator.get(position).toString())==0) {
					holder.separator.setVisibility(View.GONE);
				} else {
					
					// The date key is parsed as MM-dd-yyyy and shown as weekday, month name, day
					// and year; an empty or "anyType{}" key shows "Others".
					if(!allinviteid.get(position).toString().trim().equals("")&&!allinviteid.get(position).toString().trim().equals("anyType{}")) {
						SimpleDateFormat form = new SimpleDateFormat("MM-dd-yyyy");
						Date date=form.parse(allinviteid.get(position).toString().trim().split(" ")[0]);
						SimpleDateFormat sdfDestination = new SimpleDateFormat("EEE, MMMM dd, yyyy");
						String MeetingDate1=sdfDestination.format(date);
						holder.separator.setText(MeetingDate1);	
					} else {
						holder.separator.setText("Others");
					}
					
					holder.separator.setVisibility(View.VISIBLE);
				}
				
				// Invitee text is reset for each row, then the scan runs from the first matching
				// invitation to the end and joins each match as Name(Status) with " , "; for
				// example two matches give "P1(Confirmed) , P2(Requested)".
				invitees  = "";
				if(mMeetingId2.contains(allmeetingId.get(position))) {
					  int index = mMeetingId2.indexOf(allmeetingId.get(position));
					  for(int i =  index ; i < mMeetingId2.size(); i++) {
						  if(mMeetingId2.get(i).equals(allmeetingId.get(position))) {
							 	if(invitees.equals("")) {
							 		invitees = mParticipantName2.get(i).toString()+"("+mStatus2.get(i)+")";
							 	} else {
							 		invitees = invitees+" , "+mParticipantName2.get(i).toString()+"("+mStatus2.get(i)+")";
							 	}
						  }
					  }
				}
				holder.inviteeName.setText(invitees);
				holder.meetingTypeName.setText(allmeetingCategory.get(position));
				holder.locationName.setText(allstatus.get(position));
				
				// A new listener is attached on each bind, so it captures this row's position even
				// when the view is recycled.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Fresh lists are handed to the details screen first, so values from an
						// earlier tap are replaced even when this meeting has no invitations.
						ArrayList<String> status = new ArrayList<String>();
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> participantIds = new ArrayList<String>();
						String meetingInvitationId ="";
						
						invitees  = "";
						AfterhoursMeetingdetails.messagesfrom = names;
						AfterhoursMeetingdetails.status = status;
						AfterhoursMeetingdetails.participantIds = participantIds;
						// participantId defaults to the current user and is overwritten below when
						// invitations are found.
						AfterhoursMeetingdetails.participantId = AlriraMain.userValues.get(0);
						String meetingStatus = "";
						ArrayList<String> mMeetingStatus = new ArrayList<String>();
						
						if(mMeetingId2.contains(allmeetingId.get(position))) {
							
							int index = mMeetingId2.indexOf(allmeetingId.get(position));
							  for(int i =  index ; i < mMeetingId2.size(); i++) {
								  if(mMeetingId2.get(i).equals(allmeetingId.get(position))) {
									  status.add( mStatus2.get(i));
									  names.add(mParticipantName2.get(i));
									  participantIds.add(mParticipantId2.get(i));
									  // After the loop, inviteeeid holds the last matching
									  // invitation's participant.
									  AfterhoursMeetingdetails.inviteeeid =  mParticipantId2.get(i);
									  // Each name is followed by " , ", and that trailing
									  // separator is cut off before it is handed over.
									  invitees = invitees +mParticipantName2.get(i).toString() +" , ";
									  mMeetingStatus.add(mStatus2.get(i));
								 }
								  
							  }
							  AfterhoursMeetingdetails.messagesfrom = names;
							  AfterhoursMeetingdetails.participantIds = participantIds;
							  AfterhoursMeetingdetails.status = status;
							  
							  // A group meeting with more than one invitee keeps the current user
							  // as participantId; otherwise the first invitee's id is used.
							  if(allisgroupmeeting.get(position) && participantIds.size()>1) {
								  AfterhoursMeetingdetails.participantId = AlriraMain.userValues.get(0);
							  } else {
								  AfterhoursMeetingdetails.participantId = participantIds.get(0);
							  }
						
						}
						
						// The combined status is picked by priority: any Confirmed wins, then
						// Requested, then Cancelled or Declined (both reported as "Declined"),
						// then AwaitingConfirmation; with none of these it stays "".
						if(mMeetingStatus.contains("Confirmed")) {
							meetingStatus = "Confirmed";
						} else if(mMeetingStatus.contains("Requested")){
							meetingStatus = "Requested";
						} else if(mMeetingStatus.contains("Cancelled") || mMeetingStatus.contains("Declined")){
							meetingStatus = "Declined";
						} else if(mMeetingStatus.contains("AwaitingConfirmation")){
							meetingStatus = "AwaitingConfirmation";
						}
						
						
						// When the current user organized a group meeting, the invitation id is
						// "0" and the organizer flag is set. Otherwise the user's own invitation
						// for this meeting supplies its id and its own status, which replaces the
						// status picked above.
						if(allisgroupmeeting.get(position) && Integer.parseInt(allinvitedbyid.get(position)) == Integer.valueOf(AlriraMain.userValues.get(0))) {
							AfterhoursMeetingdetails.isCancelledByOrganizer = true;
							meetingInvitationId ="0";
						} else if(mMeetingId2.contains(allmeetingId.get(position))) {
							 int index = mMeetingId2.indexOf(allmeetingId.get(position));
							  for(int i =  index ; i < mMeetingId2.size(); i++) {
								  if(mMeetingId2.get(i).equals(allmeetingId.get(position))) {
									  if(mParticipantId2.get(i).equals(AlriraMain.userValues.get(0))) {
						  				AfterhoursMeetingdetails.isCancelledByOrganizer = false;
						  				meetingInvitationId =  mMeetingInvitationId2.get(i);
						  				meetingStatus = mStatus2.get(i);
									  }
								 }
							  }
						}
						
					// For "P1 , P2 , ", lastIndexOf(',') finds the final comma and cutting one
					// character before it drops the space too, giving "P1 , P2".
					AfterhoursMeetingdetails.invited = alllotandmeet.get(position);
					// strip the trailing " , " separator; no invitees gives an empty string
					AfterhoursMeetingdetails.invite = invitees.equals("") ? "" : invitees.substring(0, invitees.lastIndexOf(',')-1);
					AfterhoursMeetingdetails.date = alldate.get(position);
					AfterhoursMeetingdetails.meetingtime = allmeet.get(position);
					AfterhoursMeetingdetails.meetingsubject = allsubject.get(position);
					AfterhoursMeetingdetails.ucomment = allusercomment.get(position);
					AfterhoursMeetingdetails.cmgfrom = 2;
					AfterhoursMeetingdetails.meetingid = allmeetingId.get(position);
					AfterhoursMeetingdetails.invitedbyid = allinvitedbyid.get(position);
					AfterhoursMeetingdetails.locationDetails = allstatus.get(position);
					AfterhoursMeetingdetails.meetingstatus = meetingStatus;
					AfterhoursMeetingdetails.meetingInvitationId=meetingInvitationId;
					AfterhoursMeetingdetails.isgroupmeeting = allisgroupmeeting.get(position);
					AfterhoursMeetingdetails.category = allmeetingCategory.get(position);
					
					// The details screen reads the static fields assigned above, so they all have
					// to be set before this call.
					Intent i=new Intent(getApplicationContext(),AfterhoursMeetingdetails.class);
					startActivity(i);
						
					}
				});
				
			} catch (Exception e) {
			}
			
			return convertView;
		}

		/**
		 * Holds the row's views, found once when the row is inflated and kept as the view's tag.
		 */
		class ViewHolder {
			TextView invitedBy,invitedByName, invitee, inviteeName, meetingType,meetingTypeName,location,locationName,subject_main,time,ntg, ntg1, separator;
			ImageView icon;
		}

	}

}

/*
 * Lists the signed-in user's meetings that are awaiting confirmation. onCreate wires the header
 * and the six meeting-filter buttons, then starts MeetingTask. MeetingTask calls a SOAP service on
 * a background thread and splits the result rows into two groups of parallel lists: one entry per
 * meeting, and one entry per participant invitation. onPostExecute binds MeetingViewadapter, which
 * reads the meeting lists by row position and scans the invitation lists by meeting id. It uses
 * that scan to build the invitee text and, on a tap, to fill Meetingdetails' static fields before
 * opening it. Back navigation and each filter or home button clear all lists before starting
 * another screen.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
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

/**
 * Keeps the fetched data in parallel lists: index i of every await* list and of mMeetingType
 * describes the same meeting, and index i of every *2 invitation list describes the same
 * invitation, so these lists must always grow and shrink together.
 */
public class Awaitingconfo extends BaseActivity {
	ListView lv;
	String fknameid;
	TextView alrira_text;
	ArrayList<String> awaitmeetinvitee = new ArrayList<String>();
	/**
	 * Each entry is "MM-dd-yyyy SlotTime"; the adapter splits on the first space and uses the part
	 * before it as the date key for section headers.
	 */
	ArrayList<String> awaitmeetlotandmeet = new ArrayList<String>();
	ArrayList<String> awaitstatus = new ArrayList<String>();
	ArrayList<String> awaitids = new ArrayList<String>();
	/**
	 * Filled with the organizer's name for each meeting; its size is the adapter's row count, so
	 * it must be as long as every other meeting list.
	 */
	ArrayList<String> awaitinviteid = new ArrayList<String>();
	ArrayList<String> awaitinvitedbyid = new ArrayList<String>();
	ArrayList<String> awaitinviteeid = new ArrayList<String>();
	ArrayList<String> awaitsubject = new ArrayList<String>();
	ArrayList<String> awaitusercomment = new ArrayList<String>();
	ArrayList<String> awaitslot = new ArrayList<String>();
	/**
	 * Slot time of each meeting, shown in the row's time field and passed to the details screen.
	 */
	ArrayList<String> awaitmeet = new ArrayList<String>();
	ArrayList<String> awaitmeetingId = new ArrayList<String>();
	ArrayList<String> awaitboothNumberId = new ArrayList<String>();
	/**
	 * Built with Boolean.valueOf, so only the text "true" in any letter case yields true; an empty
	 * or other value is false.
	 */
	ArrayList<Boolean> awaitisgroupmeeting = new ArrayList<Boolean>();
	/**
	 * The raw MeetingDate text as received, before reformatting, handed on to Meetingdetails.date.
	 */
	ArrayList<String> awaitdate = new ArrayList<String>();
	
	ArrayList<String> awaitmeetingCategory = new ArrayList<String>();
	ArrayList<String> awaitmeetinglocation = new ArrayList<String>();
	ArrayList<String> awaitPrefferedMeetingPoint = new ArrayList<String>();
	ArrayList<String> awaitFKCompanyId = new ArrayList<String>();
	ArrayList<String> mMeetingType = new ArrayList<String>();
	
	/**
	 * Invitation lists: a meeting may have many entries here, and mMeetingId2 links each one back
	 * to a meeting in the await* lists.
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
	ArrayList<String> mCompanyName2 = new ArrayList<String>();
	ArrayList<String> mEmail2 = new ArrayList<String>();
	ArrayList<String> mPKCompanyId2 = new ArrayList<String>();

	Display display;
	/**
	 * Number of invitations found for the tapped meeting; reset to zero on every row tap before
	 * counting.
	 */
	private int partciCount =0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so this precedes the
		// menu drawer call that inflates the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		display = getWindowManager().getDefaultDisplay();

		// Any exception during setup is only printed, so a missing view leaves the later buttons
		// unwired and the task possibly not started.
		try {
			MenudrawerSupport menudraw= new MenudrawerSupport();
			menudraw.intializeMenudrawer(this, R.layout.meetingsrequested);

			lv=(ListView) findViewById(android.R.id.list);

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clearAllArrayLists();
					startActivity(new Intent(getApplicationContext(), HomeScreen.class));
				}
			});

			alrira_text = (TextView) findViewById(R.id.jujamaimage);			
			alrira_text.setText("Awaiting Confirmation");
			// getTextSize returns pixels, so the size is reapplied in px units four pixels
			// smaller, e.g. 48 px becomes 44 px.
			int txtsize = (int) alrira_text.getTextSize();
			alrira_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize - 4);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));

			//manage meeting buttons
			final Button allmeet = (Button)findViewById(R.id.allmeetings);
			final Button requestmeet = (Button)findViewById(R.id.requestedmeeting);
			final Button awaitmeet = (Button)findViewById(R.id.awaitmeetings);
			final Button confirmedmeet = (Button)findViewById(R.id.confirmmeeting);
			final Button declined = (Button)findViewById(R.id.declinedmeeting);
			final Button cancelled = (Button)findViewById(R.id.cancelledmeeting);

			allmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.all1), null, null);
			requestmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.meetrequested), null, null);
			awaitmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.awaitingconfo), null, null);
			confirmedmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.confirmed), null, null);
			declined.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.declined), null, null);
			cancelled.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cancelled), null, null);


			// Highlights this screen's own filter button so the user sees which filter is active.
			awaitmeet.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));


			// The fetch runs asynchronously; its results reach the list only in onPostExecute, on
			// the UI thread.
			MeetingTask mtaani = new MeetingTask(this.getApplicationContext());
			mtaani.execute();


			allmeet.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					clearAllArrayLists();
					Intent allme = new Intent(getApplicationContext(), Allmeetings.class);
					startActivity(allme);
				}
			});
			requestmeet.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent awaitcon = new Intent(getApplicationContext(), MeetingsRequested.class);
					startActivity(awaitcon);
				}
			});
			// Tapping the active filter starts a fresh copy of this screen, which fetches the data
			// again.
			awaitmeet.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent myIntent = new Intent(getApplicationContext(), Awaitingconfo.class);
					startActivity(myIntent);
				}
			});
			confirmedmeet.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent myIntent = new Intent(getApplicationContext(), MeetingsConfirmed.class);
					startActivity(myIntent);
				}
			});
			declined.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent myIntent = new Intent(getApplicationContext(), Declined.class);
					startActivity(myIntent);
				}
			});
			cancelled.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent myIntent = new Intent(getApplicationContext(), Cancelled.class);
					startActivity(myIntent);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does not call super, so this activity is not finished; it clears its lists and opens
	 * ManageMeetings instead.
	 */
	@Override
	public void onBackPressed()
	{
		clearAllArrayLists();
		startActivity(new Intent(getApplicationContext(), ManageMeetings.class));
	}

	/**
	 * Row count and row data come straight from the activity's lists. The header flags are
	 * computed once, in the constructor, so the adapter must be created after the lists are
	 * filled, as onPostExecute does.
	 */
	public class MeetingViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;
		/**
		 * Starts empty, so the first row gets a header whenever its date key is non-empty.
		 */
		String  separatorValue = "";
		String invitees;
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		public MeetingViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// 1 marks a row whose meeting date differs from the previous row's, 0 otherwise
			for (int i = 0; i < awaitinviteid.size(); i++) {
				// Only neighbouring rows are compared: date keys A, A, B, A give flags 1, 0, 1, 1,
				// so a date that reappears later gets a second header.
				if (separatorValue.equals(awaitmeetlotandmeet.get(i).toString().trim().split(" ")[0])) {
					separatorValue = awaitmeetlotandmeet.get(i).toString().trim().split(" ")[0];
					mSeparator.add(new Integer(0));
				}
				else {
					separatorValue = awaitmeetlotandmeet.get(i).toString().trim().split(" ")[0];
					mSeparator.add(new Integer(1));
				}
			}
		}
		public int getCount() {
			return awaitinviteid.size();
		}
		/**
		 * Returns the position itself rather than a data object; callers use it only as an index.
		 */
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) 
		{	
			// The fixed labels are set only when a row is inflated, because recycled views keep
			// their text; only the data fields are rebound below.
			if (convertView == null) {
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
				holder.subject_main=(TextView)convertView.findViewById(R.id.subject);
				holder.separator=(TextView)convertView.findViewById(R.id.separator);
				holder.time=(TextView)convertView.findViewById(R.id.time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Any exception while binding is swallowed, and the row is still returned with
			// whatever fields were set before the failure.
			try {
				holder.time.setText(awaitmeet.get(position));
				holder.invitedByName.setText(awaitinviteid.get(position));

				// The literal "anyType{}" is treated as no subject and shown blank.
				if(!awaitsubject.get(position).equals("anyType{}")) {
					holder.subject_main.setText(awaitsubject.get(position));
				} else {
					holder.subject_main.setText("");	
				}
				// Visibility is set in both branches because a recycled view may arrive with the
				// header shown or hidden.
				if (Integer.parseInt(mSeparator.get(position).toString())==0) {
					holder.separator.setVisibility(View.GONE);
				} else {
					// Compares the whole trimmed date-and-slot string, not just the date part,
					// against empty and the "anyType{}" placeholder; either match gets the
					// "Others" header.
					if(awaitmeetlotandmeet.get(position).toString().trim().equals("") || awaitmeetlotandmeet.get(position).toString().trim().equals("anyType{}") ){
						holder.separator.setText("Others");
					} else {
						// Reparses the MM-dd-yyyy key and shows it as weekday abbreviation, full
						// month name, day and year. A parse failure throws here and is caught
						// below, leaving the rest of the row unbound.
						DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
						Date date = form.parse(awaitmeetlotandmeet.get(position).toString().trim().split(" ")[0]);
						SimpleDateFormat sdfDestination = new SimpleDateFormat("EEE, MMMM dd, yyyy");
						String MeetingDate1 = sdfDestination.format(date);
						holder.separator.setText(MeetingDate1);
					}


					holder.separator.setVisibility(View.VISIBLE);
				}


				// Scanning starts at the first matching index and runs to the end because one
				// meeting's invitations need not be adjacent. Each match adds "Name(Status)"
				// joined by " , ", e.g. "P1(Pending) , P2(Confirmed)".
				invitees = "";
				if(mMeetingId2.contains(awaitmeetingId.get(position))) {
					int index = mMeetingId2.indexOf(awaitmeetingId.get(position));        				
					for(int i = index; i < mMeetingId2.size(); i++) {
						if(mMeetingId2.get(i).equals(awaitmeetingId.get(position))) {
							if (invitees.equals(""))
								invitees = mParticipantName2.get(i).toString() + "("+mStatus2.get(i) + ")";
							else
								invitees = invitees + " , "  + mParticipantName2.get(i).toString() + "("+mStatus2.get(i) + ")";
						}
					}
				}

				holder.inviteeName.setText(invitees);
				holder.meetingTypeName.setText(mMeetingType.get(position));
				holder.locationName.setText(awaitmeetinglocation.get(position));

				// A new listener is attached on every bind, so it captures the position this view
				// currently shows rather than the position it was first inflated for.
				convertView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {

						// Fresh lists are handed to Meetingdetails before scanning, so the details
						// screen never sees a previous meeting's participants even when no
						// invitation matches. In that case participantId also stays the current
						// user's id, read from userValues index 0.
						ArrayList<String> status = new ArrayList<String>();
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> participantIds = new ArrayList<String>();
						boolean anyOneConfirmed = false;
						invitees = "";
						Meetingdetails.messagesfrom = names;
						Meetingdetails.status = status;
						Meetingdetails.participantIds = participantIds;
						Meetingdetails.participantId = AlriraMain.userValues.get(0);
						partciCount = 0;
						if(mMeetingId2.contains(awaitmeetingId.get(position))) {
							int index = mMeetingId2.indexOf(awaitmeetingId.get(position));        				
							for(int i = index; i < mMeetingId2.size(); i++) {
								if(mMeetingId2.get(i).equals(awaitmeetingId.get(position))) {
									status.add(mStatus2.get(i));
									names.add(mParticipantName2.get(i));
									participantIds.add(mParticipantId2.get(i));

									invitees = invitees +  mParticipantName2.get(i).toString() + " , ";
									partciCount = partciCount + 1;   

									if (mStatus2.get(i).equals("Confirmed"))
										anyOneConfirmed = true;
								}
							}
							Meetingdetails.messagesfrom = names;
							Meetingdetails.status = status;
							Meetingdetails.participantIds = participantIds;
							// A group meeting with more than one invitation uses the current user
							// as participant; otherwise the first invitation's participant is
							// used. The contains check above guarantees that participant exists.
							if ((awaitisgroupmeeting.get(position).booleanValue()) && (participantIds.size() > 1))
								Meetingdetails.participantId = AlriraMain.userValues.get(0);
							else
								Meetingdetails.participantId = participantIds.get(0); 
						} 

						// The organizer gets invitation id "0". Anyone else gets the id of the
						// invitation matching both this meeting and their own id; the last match
						// wins, and it stays "" if none matches, with isCancelledByOrganizer left
						// unchanged.
						String meetingInvitationId = "";
						if (Integer.parseInt(awaitinvitedbyid.get(position)) == Integer.valueOf(AlriraMain.userValues.get(0)).intValue()) {
							Meetingdetails.isCancelledByOrganizer = true;
							meetingInvitationId = "0";
						}
						else if(mMeetingId2.contains(awaitmeetingId.get(position))) {
							int index = mMeetingId2.indexOf(awaitmeetingId.get(position));        				
							for(int i = index; i < mMeetingId2.size(); i++) {
								if(mMeetingId2.get(i).equals(awaitmeetingId.get(position)) && (mParticipantId2.get(i).equals(AlriraMain.userValues.get(0)))) {
									Meetingdetails.isCancelledByOrganizer = false;
									meetingInvitationId = mMeetingInvitationId2.get(i);
								} 
							}
						} 

						Meetingdetails.cmgfrom=1;
						Meetingdetails.date = awaitdate.get(position);
						// Drops the trailing separator: "P1 , P2 , " has its last comma at index
						// 8, and substring(0, 7) gives "P1 , P2". An empty string has no comma and
						// passes through unchanged.
						Meetingdetails.invite = invitees.lastIndexOf(',') > 0 ? invitees.substring(0, invitees.lastIndexOf(',')-1) : invitees;

						Meetingdetails.participatesCount=  partciCount;
						Meetingdetails.invited = awaitinviteid.get(position);    			
						Meetingdetails.meetingsubject= awaitsubject.get(position);

						Meetingdetails.meetingtime= awaitmeet.get(position);
						Meetingdetails.ucomment= awaitusercomment.get(position);
						Meetingdetails.meetingid=awaitmeetingId.get(position);  

						Meetingdetails.invitedbyid = awaitinvitedbyid.get(position);

						Meetingdetails.boothnumberid = awaitboothNumberId.get(position);
						Meetingdetails.isgroupmeeting= awaitisgroupmeeting.get(position).booleanValue()  ;

						Meetingdetails.anyOneConfirmed = anyOneConfirmed;
						Meetingdetails.meetingInvitationId = meetingInvitationId;
						Meetingdetails.category = awaitmeetingCategory.get(position);

						Meetingdetails.locationDetails = awaitmeetinglocation.get(position);
						Meetingdetails.prefferedMeetingPoint = awaitPrefferedMeetingPoint.get(position);
						Meetingdetails.meetingType = mMeetingType.get(position);

						Intent intent = new Intent(getApplicationContext(), Meetingdetails.class);
						startActivity(intent);
					}
				});          
			}
			catch(Exception e){}
			return convertView;
		}

		class ViewHolder {
			TextView invitedBy;
			TextView invitedByName;
			TextView invitee;
			TextView inviteeName;
			TextView meetingType;
			TextView meetingTypeName;
			TextView location;
			TextView locationName;
			TextView time;
			TextView subject_main;
			ImageView icon;
			TextView ntg,ntg1;
			TextView separator;
		}
	}
	/**
	 * Fetches this user's awaiting-confirmation meetings. onPreExecute shows a non-cancellable
	 * dialog that stays up until onPostExecute dismisses it.
	 */
	public class MeetingTask extends AsyncTask<Void, Void, Bundle> {
		Bitmap userImage;
		String strRes;
		String subject;
		int propertycount=0;
		ProgressDialog dlg;
		String slottime, yourcomment;

		public MeetingTask(Context context) {
		}
		protected void onPreExecute() {

			dlg = new ProgressDialog(Awaitingconfo.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
		/**
		 * Runs off the UI thread. Any failure, including a non-numeric conference id (userValues
		 * index 4) or person id (index 0), is caught and reported through the "error" key of the
		 * returned Bundle.
		 */
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", "GetAllMeetingsByUser");
				request.addProperty("status", "AwaitingConfirmation");
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Encodes the request the way .NET ASMX services expect, so the named parameters
				// are read on the server side.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/OnetoOneMeetingService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetAllMeetingsByUser", envelope);
				// getResponse throws when the service returns a SOAP fault; that exception lands
				// in the catch below and sets the error flag.
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();
				// Clearing here makes a second run replace the lists instead of appending to them;
				// it happens before parsing, so a later failure leaves them partly filled.
				clearAllArrayLists();

				SoapObject returnObj = (SoapObject) response.getProperty("GetAllMeetingsByUserResult");
				// The second property of the result is read as the data part; the first is
				// skipped.
				SoapObject object3 = (SoapObject) returnObj.getProperty(1);
				// An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
				if (object3.getPropertyCount() == 0) return b;
				SoapObject returnObj2 = (SoapObject) object3.getProperty("NewDataSet");

				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
					// An empty AWCnt sends the row to the invitation branch; the empty check comes
					// first so parseInt never sees an empty string.
					final String AWCnt = persondetails.getPrimitivePropertySafelyAsString("AWCnt");

					// Rows with a positive AWCnt describe a meeting; the others describe a participant invitation
					if ((!(AWCnt.equals(""))) && Integer.parseInt(AWCnt) > 0) {
						String meetingid = persondetails.getPrimitivePropertySafelyAsString("MeetingId");

						String OrganizerId  = persondetails.getPrimitivePropertySafelyAsString("OrganizerId");
						String BoothNumberId = persondetails.getPrimitivePropertySafelyAsString("BoothNumberId");
						String MeetingDate = persondetails.getPrimitivePropertySafelyAsString("MeetingDate");
						String SlotTime = persondetails.getPrimitivePropertySafelyAsString("SlotTime");
						String Subject = persondetails.getPrimitivePropertySafelyAsString("Subject");
						String Description = persondetails.getPrimitivePropertySafelyAsString("Description");
						String IsGroupMeeting = persondetails.getPrimitivePropertySafelyAsString("IsGroupMeeting");
						String OrganizerName = persondetails.getPrimitivePropertySafelyAsString("OrganizerName");
						String Location = persondetails.getPrimitivePropertySafelyAsString("Location");
						String BoothNumber = persondetails.getPrimitivePropertySafelyAsString("BoothNumber");
						String category = persondetails.getPrimitivePropertySafelyAsString("MeetingCategory");
						String prefferedMeetingPoint = persondetails.getPrimitivePropertySafelyAsString("PreferredMeetingPoint");
						String fkcompanyid = persondetails.getPrimitivePropertySafelyAsString("FKCompanyId");
						String meetingType = persondetails.getPrimitivePropertySafelyAsString("MeetingType");							

						// Takes the text before any 'T' as yyyy-MM-dd and rewrites it as
						// MM-dd-yyyy. On a parse failure the date stays empty, so the stored date
						// key begins with a space and trims to the slot time alone.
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

						// Each meeting row appends exactly once to every meeting list, which keeps
						// their indices aligned; adding a list here needs matching reads in the
						// adapter and a clear in clearAllArrayLists.
						mMeetingType.add(meetingType);
						awaitmeetlotandmeet.add(MeetingDate1.toString() + " " + SlotTime);
						awaitinviteid.add(OrganizerName );
						awaitsubject.add(Subject);
						awaitinvitedbyid.add(OrganizerId);
						awaitmeet.add(SlotTime);
						awaitmeetingId.add(meetingid);
						awaitslot.add(MeetingDate1);
						awaitusercomment.add(Description);
						awaitboothNumberId.add(BoothNumberId);
						awaitisgroupmeeting.add(Boolean.valueOf(IsGroupMeeting));
						awaitdate.add(MeetingDate);

						awaitmeetingCategory.add(category);
						// "Booth , Location" as the other meeting lists show it
						awaitmeetinglocation.add(BoothNumber.equals("") || Location.equals("") ? BoothNumber + "  " + Location : BoothNumber + " , " + Location);
						awaitFKCompanyId.add(fkcompanyid);
						awaitPrefferedMeetingPoint.add(prefferedMeetingPoint);

					} else {
						String MeetingInvitationId = persondetails.getPrimitivePropertySafelyAsString("MeetingInvitationId");
						String MeetingId  = persondetails.getPrimitivePropertySafelyAsString("MeetingId");
						String ParticipantId = persondetails.getPrimitivePropertySafelyAsString("ParticipantId");
						String RequestMoment = persondetails.getPrimitivePropertySafelyAsString("RequestMoment");
						String ResponseMoment = persondetails.getPrimitivePropertySafelyAsString("ResponseMoment");
						String Status  = persondetails.getPrimitivePropertySafelyAsString("Status");
						String TokenId = persondetails.getPrimitivePropertySafelyAsString("TokenId");
						String IsTokenActive = persondetails.getPrimitivePropertySafelyAsString("IsTokenActive");
						String ParticipantName = persondetails.getPrimitivePropertySafelyAsString("ParticipantName");
						String OrganizerId2  = persondetails.getPrimitivePropertySafelyAsString("OrganizerId");
						String CompanyName = persondetails.getPrimitivePropertySafelyAsString("CompanyName");
						String Email = persondetails.getPrimitivePropertySafelyAsString("Email");
						String PKCompanyId = persondetails.getPrimitivePropertySafelyAsString("PKCompanyId");

						// Holds the same status text as mStatus2, one entry per invitation row.
						awaitstatus.add(Status);
						mMeetingInvitationId2.add(MeetingInvitationId);
						mMeetingId2.add(MeetingId);
						mParticipantId2.add(ParticipantId);
						mRequestMoment2.add(RequestMoment);
						mResponseMoment.add(ResponseMoment);
						mStatus2.add(Status);
						mTokenId.add(TokenId);
						mIsTokenActive2.add(IsTokenActive);
						mParticipantName2.add(ParticipantName);
						mOrganizerId2.add(OrganizerId2);
						mCompanyName2.add(CompanyName);
						mEmail2.add(Email);
						mPKCompanyId2.add(PKCompanyId);
					}
				}
				// No "error" key is set on success, so getBoolean("error") reads false in
				// onPostExecute.
				return b;

			} catch (Exception e) {
				e.printStackTrace();
				b.putBoolean("error", true);
			}
			return b;
		}
		/**
		 * Runs on the UI thread after the fetch. The adapter is bound even after an error, so the
		 * list shows whatever the lists hold; then exactly one toast reports either the error or
		 * an empty result.
		 */
		protected void onPostExecute(Bundle b) {

			dlg.dismiss();
			try {							
				lv.setAdapter(new MeetingViewadapter(getApplicationContext()));	
				if (b.getBoolean("error"))
				{
					Utils.showToast(Awaitingconfo.this, "Error in retrieving.");
				}
				else if (awaitinviteid.size() == 0)
				{	
					Utils.showToast(Awaitingconfo.this, "No Meetings Found.");
				}
			}
			catch(Exception e){
				Toast toast2=Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);   			
				toast2.setGravity(Gravity.CENTER, 0, 0);
				toast2.show();
			}     	 

		}
	}
	/**
	 * Empties every meeting and invitation list, so the adapter's getCount then returns zero; any
	 * new parallel list must be cleared here too to stay aligned with the others.
	 */
	void clearAllArrayLists() {
		awaitmeetinvitee.clear();
		awaitmeetlotandmeet.clear();
		awaitstatus.clear();
		awaitids.clear();
		awaitinviteid.clear();
		awaitinvitedbyid.clear();
		awaitinviteeid.clear();
		awaitsubject.clear();
		awaitusercomment.clear();
		awaitslot.clear();
		awaitmeet.clear();
		awaitmeetingId.clear();
		awaitboothNumberId.clear();
		awaitisgroupmeeting.clear();
		awaitdate.clear();

		awaitmeetingCategory.clear();
		awaitmeetinglocation.clear();
		awaitPrefferedMeetingPoint.clear();
		awaitFKCompanyId.clear();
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
}

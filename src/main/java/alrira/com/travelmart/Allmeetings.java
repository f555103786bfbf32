/*
 * Loads every meeting of the signed-in user for one conference and shows them as a list grouped
 * under date headers, opening a detail screen for the tapped meeting. onCreate builds the screen,
 * wires the six status tabs and the back and home buttons, and starts MeetingTask. The task calls
 * the GetAllMeetingsByUser SOAP operation off the main thread and sorts each returned row into one
 * of two sets of parallel lists on the activity: meeting rows and invitation rows, linked by
 * MeetingId. onPostExecute then attaches MeetingViewadapter, which joins the two sets per row and,
 * on a tap, copies the meeting's values into static fields of Meetingdetails before starting it.
 * clearAllArrayLists empties both sets before each navigation and before each parse.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Allmeetings extends BaseActivity {

	ListView lv;
	TextView alrira_text;
	String fknameid;
	Display display;

	/**
	 * Meeting-row lists: doInBackground appends once to each of alllotandmeet, allstatus,
	 * allinvitedbyid, allinviteid, allsubject, allmeet, allmeetingId, allusercomment,
	 * allisgroupmeeting, alldate, allmeetingCategory, allFKCompanyId and mMeetingType per meeting
	 * row. Index i in all of them therefore describes the same meeting, and the adapter reads them
	 * by that shared index.
	 */
	ArrayList<String> allinvitee = new ArrayList<String>();
	ArrayList<String> alllotandmeet = new ArrayList<String>();
	ArrayList<String> allstatus = new ArrayList<String>();
	ArrayList<String> allids = new ArrayList<String>();
	ArrayList<String> allbuttontexts = new ArrayList<String>();

	ArrayList<String> allinvitedbyid = new ArrayList<String>();
	ArrayList<String> allinviteeid = new ArrayList<String>();
	/**
	 * Holds "MM-dd-yyyy SlotTime" per meeting; the text before the first space is the date key the
	 * adapter uses for its headers, and getCount uses this list's size.
	 */
	ArrayList<String> allinviteid = new ArrayList<String>();
	ArrayList<String> allsubject = new ArrayList<String>();
	ArrayList<String> allcomment = new ArrayList<String>();
	ArrayList<String> allslot = new ArrayList<String>();
	ArrayList<String> allmeet = new ArrayList<String>();
	ArrayList<String> allmeetingId = new ArrayList<String>();
	ArrayList<String> allusercomment = new ArrayList<String>();
	ArrayList<Boolean> allisgroupmeeting = new ArrayList<Boolean>();
	ArrayList<String> alldate = new ArrayList<String>();
	ArrayList<String> allmeetingCategory = new ArrayList<String>();
	ArrayList<String> allFKCompanyId = new ArrayList<String>();
	ArrayList<String> mMeetingType = new ArrayList<String>();

	/**
	 * Invitation-row lists, kept aligned by index like the meeting lists; several entries can
	 * share one MeetingId, one per invited participant, in the order the server returned them.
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

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before any content is attached, so this runs ahead
		// of the layout setup below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		display = getWindowManager().getDefaultDisplay();

		// All setup shares one try, so an exception part-way stops the remaining listeners and the
		// load task from being set up, and is only printed.
		try {
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.meetingsrequested);
			lv = (ListView) findViewById(android.R.id.list);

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
					// Each way out of this screen empties the shared lists first, so the data does
					// not linger while other screens are in use.
					clearAllArrayLists();
					startActivity(new Intent(getApplicationContext(),
							HomeScreen.class));
				}
			});

			alrira_text = (TextView) findViewById(R.id.jujamaimage);
			alrira_text.setText("All Meetings");

			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));

			Button allmeet = (Button) findViewById(R.id.allmeetings);
			Button requestmeet = (Button) findViewById(R.id.requestedmeeting);
			Button awaitmeet = (Button) findViewById(R.id.awaitmeetings);
			Button confirmedmeet = (Button) findViewById(R.id.confirmmeeting);
			Button declined = (Button) findViewById(R.id.declinedmeeting);
			Button cancelled = (Button) findViewById(R.id.cancelledmeeting);
			allmeet.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.all1), null, null);
			requestmeet.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.meetrequested),
					null, null);
			awaitmeet.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.awaitingconfo),
					null, null);
			confirmedmeet.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.confirmed), null,
					null);
			declined.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.declined), null,
					null);
			cancelled.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.cancelled), null,
					null);
			// Marks the "all" tab as the current one; the other five tabs open their own screens.
			allmeet.setBackgroundColor(getResources().getColor(
					R.color.footeroptionselectedbackgroundcolor));

			// execute returns at once; the listeners below are attached before onPostExecute can
			// run on the main thread.
			new MeetingTask(getApplicationContext()).execute();

			allmeet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping the tab of this same screen starts a new instance of it, which loads
					// everything from the server again.
					clearAllArrayLists();
					Intent intent = new Intent(getApplicationContext(),
							Allmeetings.class);
					startActivity(intent);
				}
			});

			requestmeet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent intent = new Intent(getApplicationContext(),
							MeetingsRequested.class);
					startActivity(intent);
				}
			});

			awaitmeet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent intent = new Intent(getApplicationContext(),
							Awaitingconfo.class);
					startActivity(intent);
				}
			});

			confirmedmeet.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent intent = new Intent(getApplicationContext(),
							MeetingsConfirmed.class);
					startActivity(intent);
				}
			});

			declined.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent intent = new Intent(getApplicationContext(),
							Declined.class);
					startActivity(intent);
				}
			});

			cancelled.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent intent = new Intent(getApplicationContext(),
							Cancelled.class);
					startActivity(intent);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not go to the previous screen: it opens ManageMeetings, and since finish is
		// not called this activity stays on the back stack.
		clearAllArrayLists();
		startActivity(new Intent(getApplicationContext(), ManageMeetings.class));
	}

	/**
	 * Builds one list row per meeting row; each row's invitee text and tap handler are taken from
	 * the invitation lists matched by MeetingId.
	 */
	public class MeetingViewadapter extends BaseAdapter {

		/**
		 * One flag per row: 1 puts a date header above the row, 0 hides it.
		 */
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();
		private LayoutInflater mInflater;
		String invitees;
		/**
		 * Starts empty, so the first row gets a header unless its date key is itself empty.
		 */
		String separatorValue = "";

		public MeetingViewadapter(Context context) {

			mInflater = LayoutInflater.from(context);

			// 0: same day as the previous row, 1: first row of a new day
			for (int i = 0; i < allinviteid.size(); i++) {
				if (separatorValue.equals((allinviteid.get(i).toString().trim()
						.split(" ")[0]))) {
					separatorValue = allinviteid.get(i).toString().trim()
							.split(" ")[0];
					mSeparator.add(new Integer(0));
				}
				else{
					separatorValue = allinviteid.get(i).toString().trim()
							.split(" ")[0];
					mSeparator.add(new Integer(1));
				}
			}
		}

		/**
		 * Refers to the holder of the row bound most recently; each row's own holder travels in
		 * its view tag.
		 */
		ViewHolder holder;

		@Override
		public int getCount() {
			return allinviteid.size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself stands in for the item; data is looked up in the shared lists by
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Views are inflated only when none can be recycled; the fixed label texts are set
			// just once then, since they are the same on every row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.meetinglist_new, null);
				holder = new ViewHolder();
				holder.invitedBy = (TextView) convertView
						.findViewById(R.id.invitedBy);
				holder.invitedBy.setText("Invited By:");
				holder.invitedByName = (TextView) convertView
						.findViewById(R.id.invitedByName);
				holder.invitee = (TextView) convertView
						.findViewById(R.id.invitee);
				holder.invitee.setText("Invitee:");
				holder.inviteeName = (TextView) convertView
						.findViewById(R.id.inviteeName);
				holder.meetingType = (TextView) convertView
						.findViewById(R.id.meetingType);
				holder.meetingType.setText("Meeting Type:");
				holder.meetingTypeName = (TextView) convertView
						.findViewById(R.id.meetingTypeName);
				holder.location = (TextView) convertView
						.findViewById(R.id.location);
				holder.location.setText("Where:");
				holder.locationName = (TextView) convertView
						.findViewById(R.id.locationName);

				holder.subject_main = (TextView) convertView
						.findViewById(R.id.subject);
				holder.separator = (TextView) convertView
						.findViewById(R.id.separator);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Any exception while binding is swallowed, leaving the row partly filled with
			// whatever was set before it, or with old values from a recycled view.
			try {

				holder.time.setText(allmeet.get(position));
				holder.invitedByName.setText(alllotandmeet.get(position));
				// ksoap2 renders an empty element as the text anyType{}, so such a subject is
				// shown blank.
				if (!allsubject.get(position).equals("anyType{}")) {
					holder.subject_main.setText(allsubject.get(position));
				} else {
					holder.subject_main.setText("");
				}

				// Recycled views may carry a header from an earlier row, so visibility is set on
				// both paths.
				if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
					holder.separator.setVisibility(View.GONE);
				} else {
					// The date key is turned from MM-dd-yyyy into a long form such as weekday,
					// month name, day and year; an empty or anyType{} key is shown under "Others".
					if (!allinviteid.get(position).toString().trim()
							.equals("")
							&& !allinviteid.get(position).toString().trim()
									.equals("anyType{}")) {
						SimpleDateFormat form = new SimpleDateFormat(
								"MM-dd-yyyy");
						java.util.Date date = form.parse(allinviteid
								.get(position).toString().trim().split(" ")[0]);

						SimpleDateFormat sdfDestination = new SimpleDateFormat(
								"EEE, MMMM dd, yyyy");
						String MeetingDate1 = sdfDestination.format(date);
						holder.separator.setText(MeetingDate1);
					} else {
						holder.separator.setText("Others");
					}
					holder.separator.setVisibility(View.VISIBLE);
				}

				// Collects every invitation with this row's MeetingId as Name(Status) pairs, for
				// example two invitations give "A(Confirmed) , B(Requested)". The scan starts at
				// the first match only to skip rows that cannot match; later matches need not be
				// adjacent.
				invitees = "";
				if (mMeetingId2.contains(allmeetingId.get(position))) {
					int index = mMeetingId2.indexOf(allmeetingId.get(position));
					for (int i = index; i < mMeetingId2.size(); i++) {
						if (mMeetingId2.get(i).equals(
								allmeetingId.get(position))) {

							if (invitees.equals("")) {
								invitees = mParticipantName2.get(i).toString()
										+ "(" + mStatus2.get(i) + ")";
							} else {
								invitees = invitees
										+ " , "
										+ mParticipantName2.get(i).toString()
										+ "(" + mStatus2.get(i) + ")";
							}
						}
					}
				}
				holder.inviteeName.setText(invitees);
				holder.meetingTypeName.setText(mMeetingType.get(position));
				holder.locationName.setText(allstatus.get(position));

				// A new listener is set on each bind so it captures the row's current position,
				// which changes when the view is recycled.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						ArrayList<String> status = new ArrayList<String>();
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> participantIds = new ArrayList<String>();
						int index = 0;
						String meetingInvitationId = "";
						String meetingStatus = "";
						invitees = "";
						// Fresh lists go to the Meetingdetails statics first; if no invitation
						// matches, the detail screen gets empty lists and the current user
						// (userValues entry 0) as participantId.
						Meetingdetails.messagesfrom = names;
						Meetingdetails.status = status;
						Meetingdetails.participantIds = participantIds;
						Meetingdetails.participantId = AlriraMain.userValues.get(0);
						ArrayList<String> mMeetingStatus = new ArrayList<String>();
						if (mMeetingId2.contains(allmeetingId.get(position))) {
							index = mMeetingId2.indexOf(allmeetingId
									.get(position));
							for (int i = index; i < mMeetingId2.size(); i++) {
								if (mMeetingId2.get(i).equals(
										allmeetingId.get(position))) {
									status.add(mStatus2.get(i));
									names.add(mParticipantName2.get(i));
									participantIds.add(mParticipantId2.get(i));
									Meetingdetails.inviteeeid = mParticipantId2
											.get(i);
									invitees = invitees
											+ mParticipantName2.get(i)
													.toString() + " , ";
									mMeetingStatus.add(mStatus2.get(i));
								}
							}
							Meetingdetails.messagesfrom = names;
							Meetingdetails.participantIds = participantIds;
							Meetingdetails.status = status;
							// For a group meeting with more than one invitee, the current user is
							// passed as participant; otherwise the first matching invitee is.
							if (allisgroupmeeting.get(position)
									&& participantIds.size() > 1)
								Meetingdetails.participantId = AlriraMain.userValues
										.get(0);
							else
								Meetingdetails.participantId = participantIds
										.get(0);
						}
						// Summary status by precedence: Confirmed over Requested, over Cancelled
						// or Declined (both sent as "Declined"), over AwaitingConfirmation;
						// statuses [Declined, Confirmed] give Confirmed, and none of these gives
						// "".
						if (mMeetingStatus.contains("Confirmed")) {
							meetingStatus = "Confirmed";
						} else if (mMeetingStatus.contains("Requested")) {
							meetingStatus = "Requested";
						} else if (mMeetingStatus.contains("Cancelled")
								|| mMeetingStatus.contains("Declined")) {
							meetingStatus = "Declined";
						} else if (mMeetingStatus.contains("AwaitingConfirmation")) {
							meetingStatus = "AwaitingConfirmation";
						}

						// When the current user organised a group meeting, invitation id "0" is
						// sent. Otherwise the user's own invitation is looked up: the last match
						// supplies the invitation id and replaces the summary status with its own.
						// With no match, isCancelledByOrganizer is left as it was.
						if (allisgroupmeeting.get(position)
								&& Integer.parseInt(allinvitedbyid
										.get(position)) == Integer
										.valueOf(AlriraMain.userValues.get(0))) {
							Meetingdetails.isCancelledByOrganizer = true;
							meetingInvitationId = "0";
						} else if (mMeetingId2.contains(allmeetingId
								.get(position))) {
							index = mMeetingId2.indexOf(allmeetingId
									.get(position));
							for (int i = index; i < mMeetingId2.size(); i++) {
								if (mMeetingId2.get(i).equals(
										allmeetingId.get(position))
										&& mParticipantId2.get(i).equals(
												AlriraMain.userValues.get(0))) {
									Meetingdetails.isCancelledByOrganizer = false;
									meetingInvitationId = mMeetingInvitationId2
											.get(i);
									meetingStatus = mStatus2.get(i);
								}
							}
						}
						Meetingdetails.invited = alllotandmeet.get(position);
						// invitees ends with " , "; cutting one before the last comma drops it and
						// its leading space: "A , B , " gives "A , B", and "A , " gives "A".
						Meetingdetails.invite = invitees.equals("") ? "" : invitees.substring(0,
								invitees.lastIndexOf(',') - 1);
						// alldate holds the raw server date, not the reformatted key used for
						// headers.
						Meetingdetails.date = alldate.get(position);
						Meetingdetails.meetingtime = allmeet.get(position);
						Meetingdetails.meetingsubject = allsubject
								.get(position);
						Meetingdetails.ucomment = allusercomment.get(position);
						Meetingdetails.cmgfrom = 2;
						Meetingdetails.meetingid = allmeetingId.get(position);
						Meetingdetails.invitedbyid = allinvitedbyid
								.get(position);
						Meetingdetails.locationDetails = allstatus
								.get(position);
						Meetingdetails.meetingstatus = meetingStatus;
						Meetingdetails.meetingInvitationId = meetingInvitationId;
						Meetingdetails.isgroupmeeting = allisgroupmeeting.get(position);
						Meetingdetails.category = allmeetingCategory
								.get(position);
						Meetingdetails.meetingType = mMeetingType
								.get(position);

						Intent intent = new Intent(getApplicationContext(),
								Meetingdetails.class);
						startActivity(intent);
					}
				});
			} catch (Exception e) {
			}
			return convertView;
		}

		class ViewHolder {

			TextView subject_main;
			TextView time;
			TextView ntg, ntg1,separator;
			ImageView icon;
			TextView invitedBy;
			TextView invitedByName;
			TextView invitee;
			TextView inviteeName;
			TextView location;
			TextView locationName;
			TextView meetingType;
			TextView meetingTypeName;
		}
	}

	/**
	 * Fetches all of the user's meetings on a background thread and fills the activity's shared
	 * lists; the returned Bundle carries only the error flag.
	 */
	public class MeetingTask extends
			AsyncTask<Void, Void, Bundle> {

		ProgressDialog dlg;
		private Context ctx;
		String strRes, slottime;
		Bitmap userImage;
		int propertycount = 0;
		String subject, yourcomment;

		public MeetingTask(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {

			// The dialog cannot be dismissed by the user, so the screen stays blocked until
			// onPostExecute closes it.
			dlg = new ProgressDialog(Allmeetings.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			// An empty Bundle means success; "error" is set to true only when the fetch or parse
			// throws.
			Bundle b = new Bundle();

			try {
				SoapObject request = new SoapObject("http://tempuri.org/",
						"GetAllMeetingsByUser");
				// conferenceId is read from userValues entry 4 and personId from entry 0; a
				// non-numeric value throws here and is reported as an error.
				request.addProperty("conferenceId",
						Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId",
						Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("status", "All");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet makes ksoap2 encode the request the way ASP.NET web services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"https://meetings.example/OnetoOneMeetingService.asmx?wsdl");
				androidHttpTransport.call(
						"http://tempuri.org/GetAllMeetingsByUser", envelope);
				// getResponse throws when the server returns a SOAP fault, which lands in the
				// catch below.
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();

				// Cleared just before parsing so that a repeated load starts from empty lists.
				clearAllArrayLists();

				SoapObject returnObj = (SoapObject) response
						.getProperty("GetAllMeetingsByUserResult");
				// A serialized .NET DataSet has its schema as property 0 and its data as property
				// 1, which holds NewDataSet.
				SoapObject object3 = (SoapObject) returnObj.getProperty(1);
				// An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
				if (object3.getPropertyCount() == 0) return b;
				SoapObject returnObj2 = (SoapObject) object3
						.getProperty("NewDataSet");
				// Each child of NewDataSet is one table row; meeting rows and invitation rows
				// arrive in one sequence and are told apart below.
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {

					SoapObject persondetails = (SoapObject) returnObj2
							.getProperty(i);
					String AWCnt = persondetails
							.getPrimitivePropertySafelyAsString("AWCnt");
					String CNFCnt = persondetails
							.getPrimitivePropertySafelyAsString("CNFCnt");
					// A row counts as a meeting when CNFCnt or AWCnt holds a number of at least 0;
					// the safe getter yields "" for a missing field, which sends the row to the
					// invitation branch. A count that is present but not a number throws and fails
					// the whole load.
					if (!CNFCnt.equals("") && Integer.parseInt(CNFCnt) >= 0
							|| (!AWCnt.equals("") && Integer.parseInt(AWCnt) >= 0 )) {
						
						// meeting row; rows without counts are invitations
						String meetingid = persondetails
								.getPrimitivePropertySafelyAsString("MeetingId");
						persondetails
								.getPrimitivePropertySafelyAsString("ConferenceId");
						String OrganizerId = persondetails
								.getPrimitivePropertySafelyAsString("OrganizerId");
						persondetails
								.getPrimitivePropertySafelyAsString("BoothNumberId");
						String MeetingDate = persondetails
								.getPrimitivePropertySafelyAsString("MeetingDate");
						String SlotTime = persondetails
								.getPrimitivePropertySafelyAsString("SlotTime");
						String Subject = persondetails
								.getPrimitivePropertySafelyAsString("Subject");
						String Description = persondetails
								.getPrimitivePropertySafelyAsString("Description");
						String IsGroupMeeting = persondetails
								.getPrimitivePropertySafelyAsString("IsGroupMeeting");
						String OrganizerName = persondetails
								.getPrimitivePropertySafelyAsString("OrganizerName");
						String BoothNumber = persondetails
								.getPrimitivePropertySafelyAsString("BoothNumber");
						String Location = persondetails
								.getPrimitivePropertySafelyAsString("Location");
						persondetails
								.getPrimitivePropertySafelyAsString("OrganizerCompany");
						String category = persondetails
								.getPrimitivePropertySafelyAsString("MeetingCategory");
						String fkcompanyid = persondetails
								.getPrimitivePropertySafelyAsString("FKCompanyId");

						// The server sends year-month-day; the list keys and headers use
						// month-day-year.
						SimpleDateFormat form = new SimpleDateFormat(
								"yyyy-MM-dd");
						String meetingType = persondetails
								.getPrimitivePropertySafelyAsString("MeetingType");
						// Only the part before 'T' is parsed, so "yyyy-MM-ddT..." becomes
						// "MM-dd-yyyy". A value without 'T' is parsed whole; an unparsable one gives "".
						int tIndex = MeetingDate.indexOf('T');
						String datePart = tIndex >= 0 ? MeetingDate.substring(0, tIndex) : MeetingDate;
						SimpleDateFormat sdfDestination = new SimpleDateFormat(
								"MM-dd-yyyy");
						String MeetingDate1 = "";
						try {
							java.util.Date date = form.parse(datePart);
							MeetingDate1 = sdfDestination.format(date);
						} catch (ParseException pe) {
							pe.printStackTrace();
						}

						mMeetingType.add(meetingType);
						// Builds the date key plus slot time read by the adapter, for example date
						// part year-month-day and slot "10:00" becomes month-day-year followed by
						// " 10:00".
						allinviteid.add(MeetingDate1 + " " + SlotTime);
						alllotandmeet.add(OrganizerName);
						// Both parts present are joined by " , "; if one is empty the other is
						// kept with two spaces added, so BoothNumber "12" and Location "" give "12
						// ".
						if (!BoothNumber.equals("") && !Location.equals("")) {
							allstatus.add(BoothNumber + " , " + Location);
						} else {
							allstatus.add(BoothNumber + "  " + Location);
						}
						allmeet.add(SlotTime);
						allsubject.add(Subject);
						allmeetingId.add(meetingid);
						allinvitedbyid.add(OrganizerId);
						allusercomment.add(Description);
						// Boolean.valueOf gives true only for "true" in any letter case; "", "1"
						// or anyType{} give false.
						allisgroupmeeting.add(Boolean.valueOf(IsGroupMeeting));
						alldate.add(MeetingDate);
						allmeetingCategory.add(category);
						allFKCompanyId.add(fkcompanyid);
					} else {
						String MeetingInvitationId = persondetails
								.getPrimitivePropertySafelyAsString("MeetingInvitationId");
						String MeetingId = persondetails
								.getPrimitivePropertySafelyAsString("MeetingId");
						String ParticipantId = persondetails
								.getPrimitivePropertySafelyAsString("ParticipantId");
						String RequestMoment = persondetails
								.getPrimitivePropertySafelyAsString("RequestMoment");
						String ResponseMoment = persondetails
								.getPrimitivePropertySafelyAsString("ResponseMoment");
						String Status = persondetails
								.getPrimitivePropertySafelyAsString("Status");
						String TokenId = persondetails
								.getPrimitivePropertySafelyAsString("TokenId");
						String IsTokenActive = persondetails
								.getPrimitivePropertySafelyAsString("IsTokenActive");
						String ParticipantName = persondetails
								.getPrimitivePropertySafelyAsString("ParticipantName");
						String OrganizerId = persondetails
								.getPrimitivePropertySafelyAsString("OrganizerId");
						String CompanyName = persondetails
								.getPrimitivePropertySafelyAsString("CompanyName");
						String Email = persondetails
								.getPrimitivePropertySafelyAsString("Email");
						String PKCompanyId = persondetails
								.getPrimitivePropertySafelyAsString("PKCompanyId");

						// All thirteen invitation fields are appended together so their indices
						// stay aligned for the adapter's lookups.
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
				// An empty Bundle is returned on success; results travel through the shared
				// lists.
				return b;

			} catch (Exception e) {
				e.printStackTrace();
				b.putBoolean("error", true);
			}
			return b;

		}

		@Override
		protected void onPostExecute(Bundle b) {
			// The adapter is attached even after an error, so rows parsed before the failure are
			// still listed next to the error toast.
			dlg.dismiss();
			try {
				lv.setAdapter(new MeetingViewadapter(getApplicationContext()));

				if (b.getBoolean("error")) {
					Utils.showToast(Allmeetings.this, "Error in retrieving.");
				} else if (alllotandmeet.size() == 0) {
					Utils.showToast(Allmeetings.this, "No Meetings Found.");
				}
			} catch (Exception e) {

				// Fallback message, centred on screen, when attaching the adapter or showing the
				// toast throws.
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	}

	/**
	 * Empties both sets of shared lists, including those not written in this file; called before
	 * each navigation and before each parse.
	 */
	void clearAllArrayLists() {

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

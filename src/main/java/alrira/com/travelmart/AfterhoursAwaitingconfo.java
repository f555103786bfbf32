/*
 * Shows the signed-in user's after-hours meetings that await confirmation as a list, fetched from
 * a SOAP web service. onCreate builds the screen and its footer navigation, then starts
 * MeetingTask. MeetingTask calls GetAllMeetingsByUser on a worker thread and splits the returned
 * rows into two groups of parallel lists held as activity fields: one entry per meeting and one
 * per invitation, linked by meeting id. Once the task finishes, MeetingViewadapter is built over
 * those lists, and each row shows the meeting's invitees with their status. Tapping a row copies
 * that meeting's data into static fields of AfterhoursMeetingdetails before opening it; the back,
 * home and footer actions first empty all the lists through clearAllArrayLists.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AfterhoursAwaitingconfo extends BaseActivity {

	TextView alrira_text;
	ListView lv;
	String fknameid;
	Display display;
	/**
	 * Reset on each row click, then incremented once per matching invitation of that row.
	 */
	private int partciCount = 0;

	ArrayList<String> awaitmeetinvitee = new ArrayList<String>();
	/**
	 * Holds "MM-dd-yyyy slot" per meeting and grows in step with awaitinviteid, awaitsubject,
	 * awaitinvitedbyid, awaitmeet, awaitmeetingId and the other per-meeting lists filled in
	 * doInBackground, so one index names one meeting across all of them and the adapter position
	 * indexes them directly.
	 */
	ArrayList<String> awaitmeetlotandmeet = new ArrayList<String>();
	/**
	 * Filled per invitation row, with the same values as mStatus2, so its size follows
	 * invitations, not meetings.
	 */
	ArrayList<String> awaitstatus = new ArrayList<String>();
	ArrayList<String> awaitids = new ArrayList<String>();
	ArrayList<String> awaitinviteid = new ArrayList<String>();
	ArrayList<String> awaitinvitedbyid = new ArrayList<String>();
	ArrayList<String> awaitinviteeid = new ArrayList<String>();
	ArrayList<String> awaitsubject = new ArrayList<String>();
	ArrayList<String> awaitusercomment = new ArrayList<String>();
	ArrayList<String> awaitslot = new ArrayList<String>();
	ArrayList<String> awaitmeet = new ArrayList<String>();
	ArrayList<String> awaitmeetingId = new ArrayList<String>();
	ArrayList<String> awaitboothNumberId = new ArrayList<String>();
	/**
	 * Boolean.valueOf yields true only for the text "true" in any letter case, so an empty or
	 * anyType{} IsGroupMeeting reads as false.
	 */
	ArrayList<Boolean> awaitisgroupmeeting = new ArrayList<Boolean>();
	ArrayList<String> awaitdate = new ArrayList<String>();
	ArrayList<String> awaitmeetingCategory = new ArrayList<String>();

	ArrayList<String> awaitmeetinglocation = new ArrayList<String>();
	ArrayList<String> awaitPrefferedMeetingPoint = new ArrayList<String>();
	ArrayList<String> awaitFKCompanyId = new ArrayList<String>();

	/**
	 * One entry per invitation row, kept parallel across the m...2 lists, mResponseMoment and
	 * mTokenId; mMeetingId2 links each invitation back to a value in awaitmeetingId.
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

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before any content is added to the window, so it comes
		// ahead of the menu drawer setup.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		display = getWindowManager().getDefaultDisplay();

		// Any exception while building the screen is only printed, and the remaining steps in the
		// block are skipped.
		try {
			new MenudrawerSupport().intializeMenudrawer(this,R.layout.meetingsrequested);

			lv = (ListView) findViewById(android.R.id.list);
			ImageView back = (ImageView) findViewById(R.id.backButton);

			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			ImageView home = (ImageView) findViewById(R.id.homeButton);
			home.setVisibility(View.VISIBLE);
			home.setOnClickListener(new View.OnClickListener() {
				// Like the footer buttons and back, home empties the shared lists before leaving.
				public void onClick(View arg0) {
					// clear getting lists
					clearAllArrayLists();

					Intent f = new Intent(getApplicationContext(),
							HomeScreen.class);
					startActivity(f);

				}
			});

	
			alrira_text = (TextView) findViewById(R.id.jujamaimage);
			alrira_text.setText("Awaiting Confirmation");
			int txtsize = (int) alrira_text.getTextSize();
			// Pixels, matching getTextSize, so the title shrinks by 4 px.
			alrira_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize - 4);
			// A cache color hint of 0 is transparent, so the gray background set below stays
			// visible while the list scrolls.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));

			final Button allmeet = (Button) findViewById(R.id.allmeetings);
			final Button requestmeet = (Button) findViewById(R.id.requestedmeeting);
			final Button awaitmeet = (Button) findViewById(R.id.awaitmeetings);
			final Button confirmedmeet = (Button) findViewById(R.id.confirmmeeting);
			final Button declined = (Button) findViewById(R.id.declinedmeeting);
			final Button cancelled = (Button) findViewById(R.id.cancelledmeeting);

			allmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.all1), null, null);
			requestmeet.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.meetrequested), null,
					null);
			awaitmeet.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.awaitingconfo), null,
					null);
			confirmedmeet.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.confirmed), null,
					null);
			declined.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.declined), null, null);
			cancelled.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.cancelled), null,
					null);
			// Only the button for the current status gets the selected background, marking which
			// filter is open.
			awaitmeet
					.setBackgroundColor(getResources()
							.getColor(
									R.color.footeroptionselectedbackgroundcolor));

			// Started after lv is assigned, because onPostExecute sets the adapter on lv.
			new MeetingTask(getApplicationContext()).execute();

			allmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// clear getting lists
					clearAllArrayLists();
					Intent f = new Intent(getApplicationContext(),
							AfterhoursAllmeetings.class);
					startActivity(f);

				}
			});

			requestmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// clear getting lists
					clearAllArrayLists();

					Intent f = new Intent(getApplicationContext(),
							AfterhoursMeetingsRequested.class);
					startActivity(f);
				}
			});

			// Tapping the current filter starts this same activity again, which runs a new fetch.
			awaitmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// clear getting lists
					clearAllArrayLists();

					Intent f = new Intent(getApplicationContext(),
							AfterhoursAwaitingconfo.class);
					startActivity(f);
				}
			});

			confirmedmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// clear getting lists
					clearAllArrayLists();

					Intent f = new Intent(getApplicationContext(),
							AfterhoursMeetingsConfirmed.class);
					startActivity(f);
				}
			});

			declined.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// clear getting lists
					clearAllArrayLists();

					Intent f = new Intent(getApplicationContext(),
							AfterhoursDeclined.class);
					startActivity(f);
				}
			});

			cancelled.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// clear getting lists
					clearAllArrayLists();

					Intent f = new Intent(getApplicationContext(),
							AfterhoursCancelled.class);
					startActivity(f);
				}
			});

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Runs the fetch in three steps: onPreExecute blocks input with a progress dialog,
	 * doInBackground fills the activity's lists and returns a Bundle whose only entry is a
	 * "failed" flag, and onPostExecute dismisses the dialog and binds the adapter.
	 */
	public class MeetingTask extends AsyncTask<Void, Void, Bundle> {
		String slottime;
		ProgressDialog dlg;
		int propertycount = 0;
		String strRes;
		Bitmap userImage;
		String subject;
		String yourcomment;

		public MeetingTask(Context cont) {

		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(AfterhoursAwaitingconfo.this);
			// Neither a touch outside nor the back key closes the dialog, so the user waits until
			// onPostExecute dismisses it.
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... arg0) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/",
						"GetAllMeetingsByUser");

				// conferenceId and personId come from AlriraMain.userValues at indexes 4 and 0;
				// Integer.valueOf throws on non-numeric text, which ends in the failed branch.
				request.addProperty("status", "AwaitingConfirmation");
				request.addProperty("conferenceId",
						Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId",
						Integer.valueOf(AlriraMain.userValues.get(0)));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// The dotNet flag makes ksoap2 encode the request in the form an ASMX service
				// expects.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"https://services.example/AfterHourMeetingService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetAllMeetingsByUser", envelope);

				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();
				// The lists are emptied only after the call has returned, right before parsing, so
				// repeated runs do not append to rows from an earlier fetch; this runs on the
				// worker thread.
				clearAllArrayLists();

				SoapObject returnObj = (SoapObject) response.getProperty("GetAllMeetingsByUserResult");
				// The second child of the result, index 1, holds the row data that wraps
				// NewDataSet; index 0 is not read.
				SoapObject object3 = (SoapObject) returnObj.getProperty(1);
				// An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
				if (object3.getPropertyCount() == 0) return b;
				SoapObject returnObj2 = (SoapObject) object3.getProperty("NewDataSet");

				// Meeting rows and invitation rows arrive mixed in one sequence, and each child is
				// sorted into one group by its AWCnt.
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2
							.getProperty(i);
					// rows with a positive AWCnt describe meetings, the others their invitations
					String AWCnt = persondetails.getPrimitivePropertySafelyAsString("AWCnt");
					// An empty AWCnt short-circuits to the invitation branch before parseInt runs;
					// zero or negative counts go there too, and non-numeric text throws and marks
					// the whole fetch failed.
					if (!AWCnt.equals("") && Integer.parseInt(AWCnt) > 0) {
						String meetingid = persondetails.getPrimitivePropertySafelyAsString("VirtualMeetingId");
						String OrganizerId = persondetails.getPrimitivePropertySafelyAsString("OrganizerId");
						String BoothNumberId = persondetails.getPrimitivePropertySafelyAsString("BoothNumberId");
						String MeetingDate = persondetails.getPrimitivePropertySafelyAsString("MeetingDate");
						String SlotTime = persondetails.getPrimitivePropertySafelyAsString("SlotTime");
						String Subject = persondetails.getPrimitivePropertySafelyAsString("Subject");
						String Description = persondetails.getPrimitivePropertySafelyAsString("Description");
						String IsGroupMeeting = persondetails.getPrimitivePropertySafelyAsString("IsGroupMeeting");
						String OrganizerName = persondetails.getPrimitivePropertySafelyAsString("OrganizerName");
						String Location = persondetails.getPrimitivePropertySafelyAsString("Location");
						String category = persondetails.getPrimitivePropertySafelyAsString("MeetingCategory");
						String prefferedMeetingPoint = persondetails.getPrimitivePropertySafelyAsString("PreferredMeetingPoint");
						String fkcompanyid = persondetails.getPrimitivePropertySafelyAsString("FKCompanyId");

						// MeetingDate is cut at its first 'T' and reformatted from yyyy-MM-dd to
						// MM-dd-yyyy, the form the adapter parses back for its headers; a value
						// without 'T' makes indexOf return -1, substring throws, and the fetch is
						// marked failed.
						DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
						Date date = form.parse(MeetingDate.substring(0,
								MeetingDate.indexOf('T')).toString());
						SimpleDateFormat sdfDestination = new SimpleDateFormat(
								"MM-dd-yyyy");
						String MeetingDate1 = sdfDestination.format(date);

						// Date and slot are joined by one space, so the adapter's split(" ")[0]
						// recovers the date alone.
						awaitmeetlotandmeet.add(MeetingDate1.toString() + " "
								+ SlotTime);
						// awaitinviteid receives the organizer's name, not an id; its size is the
						// row count the adapter reports and the one the "No Meetings Found" check
						// tests.
						awaitinviteid.add(OrganizerName);
						awaitsubject.add(Subject);
						awaitinvitedbyid.add(OrganizerId);
						awaitmeet.add(SlotTime);
						awaitmeetingId.add(meetingid);
						awaitslot.add(MeetingDate1);
						awaitusercomment.add(Description);
						awaitboothNumberId.add(BoothNumberId);
						awaitisgroupmeeting
								.add(Boolean.valueOf(IsGroupMeeting));
						// The raw MeetingDate, with its time part, is kept separately for the
						// details screen.
						awaitdate.add(MeetingDate);
						awaitmeetingCategory.add(category);
						awaitmeetinglocation.add(Location);
						awaitFKCompanyId.add(fkcompanyid);
						awaitPrefferedMeetingPoint.add(prefferedMeetingPoint);

					} else {

						String MeetingInvitationId = persondetails.getPrimitivePropertySafelyAsString("MeetingInvitationId");
						String MeetingId = persondetails.getPrimitivePropertySafelyAsString("VirtualMeetingId");
						String ParticipantId = persondetails.getPrimitivePropertySafelyAsString("ParticipantId");
						String RequestMoment = persondetails.getPrimitivePropertySafelyAsString("RequestMoment");
						String ResponseMoment = persondetails.getPrimitivePropertySafelyAsString("ResponseMoment");
						String Status = persondetails.getPrimitivePropertySafelyAsString("Status");
						String TokenId = persondetails.getPrimitivePropertySafelyAsString("TokenId");
						String IsTokenActive = persondetails.getPrimitivePropertySafelyAsString("IsTokenActive");
						String ParticipantName = persondetails.getPrimitivePropertySafelyAsString("ParticipantName");
						String OrganizerId = persondetails.getPrimitivePropertySafelyAsString("OrganizerId");
						String CompanyName = persondetails.getPrimitivePropertySafelyAsString("CompanyName");
						String Email = persondetails.getPrimitivePropertySafelyAsString("Email");
						String PKCompanyId = persondetails.getPrimitivePropertySafelyAsString("PKCompanyId");

						// Status is stored twice, in awaitstatus and in mStatus2; the adapter
						// reads mStatus2.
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
						mOrganizerId2.add(OrganizerId);
						mCompanyName2.add(CompanyName);
						mEmail2.add(Email);
						mPKCompanyId2.add(PKCompanyId);
					}
				}
				return b;
			} catch (Exception e) {
				e.printStackTrace();
				b.putBoolean("failed", true);
			}
			return b;

		}

		protected void onPostExecute(Bundle b) {
			// The adapter is set even after a failure, so rows parsed before the error still show
			// along with the error toast.
			dlg.dismiss();
			try {
					lv.setAdapter(new alrira.com.travelmart.AfterhoursAwaitingconfo.MeetingViewadapter(
							getApplicationContext()));

				// Failure is checked first, so a failed fetch never reports "No Meetings Found".
				if (b.getBoolean("failed")) {
					Utils.showToast(AfterhoursAwaitingconfo.this, "Error in retrieving.");
				} else if (awaitinviteid.size() == 0) {
					Utils.showToast(AfterhoursAwaitingconfo.this, "No Meetings Found.");
				}

			} catch (Exception e) {

				// Fallback toast, built by hand and centered, for an exception while binding the
				// adapter or showing the messages.
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

	}

	/**
	 * Serves one row per meeting, reading the activity's per-meeting lists by position and finding
	 * that meeting's invitations by its id in mMeetingId2.
	 */
	public class MeetingViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Reassigned at the start of every getView call, in both branches, so it always refers to
		 * the row being bound.
		 */
		ViewHolder holder;
		String invitees;
		String separatorValue = "";
		/**
		 * One flag per meeting, computed once in the constructor, so the adapter has to be created
		 * after the lists are filled.
		 */
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		/**
		 * Builds one flag per meeting row: 1 when the meeting date differs from the previous
		 * row's, else 0. The header then shows that row's date. The first row gets 1 unless its
		 * date is empty.
		 */
		public MeetingViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);

			// 0 hides the separator row, 1 shows it
			for (int i = 0; i < awaitinviteid.size(); i++) {
				if (separatorValue.equals(awaitmeetlotandmeet.get(i).toString()
						.trim().split(" ")[0])) {
					separatorValue = awaitmeetlotandmeet.get(i).toString().trim()
							.split(" ")[0];
					mSeparator.add(new Integer(0));
				} else {
					separatorValue = awaitmeetlotandmeet.get(i).toString().trim()
							.split(" ")[0];
					mSeparator.add(new Integer(1));
				}
			}

		}

		@Override
		public int getCount() {
			// One row per meeting; invitation rows are not counted.
			return awaitinviteid.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, so callers index the lists themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Views are inflated only when there is no recycled view; the fixed labels are set
			// here once, because a recycled view keeps them.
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

			// Any exception while binding, such as an index past a list's end, is swallowed, and
			// the view is returned as far as it was bound, without a new click listener.
			try {

				holder.time.setText(awaitmeet.get(position));
				holder.invitedByName.setText(awaitinviteid.get(position));
				// ksoap2 renders an empty or nil element as the text anyType{}, so that
				// placeholder shows as a blank subject.
				if (!awaitsubject.get(position).equals("anyType{}")) {
					holder.subject_main.setText(awaitsubject.get(position));
				} else {
					holder.subject_main.setText("");
				}

				// A 0 flag hides the header; a recycled view that showed one has it hidden again
				// here.
				if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
					holder.separator.setVisibility(View.GONE);
				} else {

					// A blank or anyType{} date is grouped under "Others". Otherwise the
					// MM-dd-yyyy part is parsed and shown as short weekday, full month name,
					// two-digit day and four-digit year.
					if (awaitmeetlotandmeet.get(position).toString().trim()
							.equals("")
							|| awaitmeetlotandmeet.get(position).toString()
									.trim().equals("anyType{}")) {
						holder.separator.setText("Others");
					} else {
						DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
						Date date = form.parse(awaitmeetlotandmeet
								.get(position).toString().trim().split(" ")[0]);
						SimpleDateFormat sdfDestination = new SimpleDateFormat(
								"EEE, MMMM dd, yyyy");
						String MeetingDate1 = sdfDestination.format(date);
						holder.separator.setText(MeetingDate1);
					}

					holder.separator.setVisibility(View.VISIBLE);
				}
				// Starts at the first invitation with this meeting id but scans to the end,
				// because invitations of one meeting need not be next to each other. Each match
				// appends "Name(Status)", joined by " , ", and a meeting without invitations shows
				// an empty invitee line.
				invitees = "";
				if (mMeetingId2.contains(awaitmeetingId.get(position))) {
					int index = mMeetingId2.indexOf(awaitmeetingId
							.get(position));

					for (int i = index; i < mMeetingId2.size(); i++) {
						if (mMeetingId2.get(i).equals(
								awaitmeetingId.get(position))) {
							if (invitees.equals(""))
								invitees = mParticipantName2.get(i).toString()
										+ "(" + mStatus2.get(i) + ")";
							else
								invitees = invitees
										+ " , "
										+ mParticipantName2.get(i).toString()
										+ "(" + mStatus2.get(i) + ")";
						}
					}
				}

				holder.inviteeName.setText(invitees);
				holder.meetingTypeName.setText(awaitmeetingCategory
						.get(position));
				holder.locationName.setText(awaitmeetinglocation.get(position));

				// A new listener is attached on every bind, replacing the one from a recycled
				// view, so a click uses the position bound now.
				convertView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// Per-meeting participant lists are rebuilt on each click and handed to
						// AfterhoursMeetingdetails through static fields; the defaults set first
						// (empty lists, the current user as participant) stay in place when the
						// meeting has no invitations.
						ArrayList<String> status = new ArrayList<String>();
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> participantIds = new ArrayList<String>();
						boolean anyOneConfirmed = false;
						invitees = "";
						AfterhoursMeetingdetails.messagesfrom = names;
						AfterhoursMeetingdetails.status = status;
						AfterhoursMeetingdetails.participantIds = participantIds;
						AfterhoursMeetingdetails.participantId = AlriraMain.userValues.get(0);
						partciCount = 0;
						String meetingInvitationId = "";

						if (mMeetingId2
								.contains(awaitmeetingId.get(position))) {
							int index = mMeetingId2.indexOf(awaitmeetingId
									.get(position));

							for (int i = index; i < mMeetingId2.size(); i++) {
								if (mMeetingId2.get(i).equals(
										awaitmeetingId.get(position))) {
									status.add(mStatus2.get(i));
									names.add(mParticipantName2.get(i));
									participantIds
											.add(mParticipantId2.get(i));

									// Each name gets a trailing " , ", which is stripped when
									// invite is set below.
									invitees = invitees
											+ mParticipantName2.get(i)
													.toString() + " , ";
									partciCount = partciCount + 1;

									// Matches "Confirmed" exactly, with case, so one confirmed
									// invitee sets the flag for the whole meeting.
									if (mStatus2.get(i).equals("Confirmed"))
										anyOneConfirmed = true;
								}
							}

							AfterhoursMeetingdetails.messagesfrom = names;
							AfterhoursMeetingdetails.status = status;
							AfterhoursMeetingdetails.participantIds = participantIds;

							// A group meeting with more than one participant uses the current
							// user's id; otherwise the first invitee's id. participantIds has at
							// least one entry here, because contains matched.
							if (awaitisgroupmeeting.get(position)
									&& participantIds.size() > 1)
								AfterhoursMeetingdetails.participantId = AlriraMain.userValues
										.get(0);
							else
								AfterhoursMeetingdetails.participantId = participantIds
										.get(0);

						}
						// Ids are compared as ints. When the current user organized the meeting,
						// isCancelledByOrganizer is true and the invitation id is "0". Otherwise
						// the user's own invitation is searched: with several matches the last one
						// wins, and with none meetingInvitationId stays empty and
						// isCancelledByOrganizer keeps its earlier value.
						if (Integer.parseInt(awaitinvitedbyid.get(position)) == (Integer
								.valueOf(AlriraMain.userValues.get(0))
								.intValue())) {
							AfterhoursMeetingdetails.isCancelledByOrganizer = true;
							meetingInvitationId = "0";
						} else {
							if (mMeetingId2.contains(awaitmeetingId
									.get(position))) {
								int index = mMeetingId2.indexOf(awaitmeetingId
										.get(position));

								for (int i = index; i < mMeetingId2.size(); i++) {
									if (mMeetingId2.get(i).equals(
											awaitmeetingId.get(position))
											&& mParticipantId2.get(i).equals(
													AlriraMain.userValues
															.get(0))) {
										AfterhoursMeetingdetails.isCancelledByOrganizer = false;
										meetingInvitationId = mMeetingInvitationId2
												.get(i);
									}
								}
							}
						}

						// The details screen reads this 1 as the marker of the screen it was
						// opened from.
						AfterhoursMeetingdetails.cmgfrom = 1;
						AfterhoursMeetingdetails.date = awaitdate
								.get(position);
						// Removes the trailing " , ". For "A , B , " lastIndexOf(',') is 6, and
						// substring(0, 5) gives "A , B".
						AfterhoursMeetingdetails.invite = invitees.equals("") ? "" : invitees.substring(0,
								invitees.lastIndexOf(',') - 1);
						AfterhoursMeetingdetails.participatesCount = partciCount;
						AfterhoursMeetingdetails.invited = awaitinviteid
								.get(position);
						AfterhoursMeetingdetails.meetingsubject = awaitsubject
								.get(position);
						AfterhoursMeetingdetails.meetingtime = awaitmeet
								.get(position);
						AfterhoursMeetingdetails.ucomment = awaitusercomment
								.get(position);
						AfterhoursMeetingdetails.meetingid = awaitmeetingId
								.get(position);
						AfterhoursMeetingdetails.invitedbyid = awaitinvitedbyid
								.get(position);
						AfterhoursMeetingdetails.boothnumberid = awaitboothNumberId
								.get(position);
						AfterhoursMeetingdetails.isgroupmeeting = awaitisgroupmeeting
								.get(position);
						AfterhoursMeetingdetails.anyOneConfirmed = anyOneConfirmed;

						// Repeats the participant choice through the static list; the isEmpty
						// guard keeps the current user's id, set at the start, for a meeting
						// without invitations.
						if (AfterhoursMeetingdetails.isgroupmeeting
								&& AfterhoursMeetingdetails.participantIds
										.size() > 1)
							AfterhoursMeetingdetails.participantId = AlriraMain.userValues
									.get(0);
						else if (!participantIds.isEmpty())
							AfterhoursMeetingdetails.participantId = participantIds
									.get(0);

						AfterhoursMeetingdetails.meetingInvitationId = meetingInvitationId;
						AfterhoursMeetingdetails.category = awaitmeetingCategory
								.get(position);
						AfterhoursMeetingdetails.locationDetails = awaitmeetinglocation
								.get(position);
						AfterhoursMeetingdetails.prefferedMeetingPoint = awaitPrefferedMeetingPoint
								.get(position);

						// AfterhoursMeetingdetails reads the static fields set above, so they have
						// to be assigned before it starts.
						Intent i = new Intent(getApplicationContext(),
								AfterhoursMeetingdetails.class);
						startActivity(i);

					}
				});

			} catch (Exception e) {

			}
			return convertView;
		}

		/**
		 * Caches a row's views in the row's tag, so findViewById runs only once per inflated view.
		 */
		class ViewHolder {
			TextView invitedBy, invitedByName, invitee, inviteeName, location,
					locationName, meetingType, meetingTypeName;
			ImageView icon;
			TextView subject_main;
			TextView ntg, ntg1;
			TextView time, separator;

		}

	}

	/**
	 * Empties the lists and opens ManageMeetings as a new activity; super.onBackPressed is not
	 * called, so this method does not finish the activity.
	 */
	public void onBackPressed() {
		clearAllArrayLists();
		startActivity(new Intent(getApplicationContext(), ManageMeetings.class));
	}

	/**
	 * Empties every per-meeting and per-invitation list. doInBackground also calls it before
	 * parsing, so each fetch starts from empty lists.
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

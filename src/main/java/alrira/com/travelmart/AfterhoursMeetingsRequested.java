/*
 * Fetches the signed-in user's after-hours meetings with status "Requested" from a SOAP service
 * and shows them in a list grouped under date headers. Tapping a row opens a details screen.
 * MeetingTask runs the SOAP call in the background and fills two families of parallel lists held
 * by the activity: one entry per meeting, and one entry per participant invitation.
 * MeetingViewadapter reads both families, joining them on the meeting id. The adapter is attached
 * only in onPostExecute, after the lists are complete. Every navigation path clears the lists
 * first, and a row click hands its data to AfterhoursMeetingdetails through that class's static
 * fields before starting it.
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

/**
 * Screen for the "Requested" tab of the after-hours meetings footer, whose other tabs open sibling
 * activities.
 */
public class AfterhoursMeetingsRequested extends BaseActivity {
	TextView alrira_text;
	Button allmeet, requestmeet, awaitmeet, confirmedmeet, declined,
			cancelled;
	String fknameid;
	Display display;
	ListView lv;
	/**
	 * Number of participant rows matched for the most recently tapped meeting; each click resets
	 * it before counting.
	 */
	private int partciCount = 0;

	/**
	 * The lists from here to requestedFKCompanyId that the task fills are appended together, one
	 * entry per meeting row, so index i in each describes the same meeting and the adapter's
	 * position indexes all of them.
	 */
	ArrayList<String> requestedinvitee = new ArrayList<String>();
	/**
	 * Holds the organizer's name, shown as "Invited By".
	 */
	ArrayList<String> requestedslotandmeet = new ArrayList<String>();
	/**
	 * Holds the booth and location text shown under "Where:", not a meeting status.
	 */
	ArrayList<String> requestedstatus = new ArrayList<String>();
	ArrayList<String> requestedids = new ArrayList<String>();
	ArrayList<String> requestedinvitedbyid = new ArrayList<String>();
	ArrayList<String> exactrequestedinvitedbyid = new ArrayList<String>();

	ArrayList<String> requestedinviteeid = new ArrayList<String>();

	/**
	 * Holds "MM-dd-yyyy SlotTime"; its first space-separated token is the date key used for
	 * grouping and headers, and its size is the list's row count.
	 */
	ArrayList<String> requestedinviteid = new ArrayList<String>();

	ArrayList<String> requestedsubject = new ArrayList<String>();
	ArrayList<String> requestedusercomment = new ArrayList<String>();
	ArrayList<String> requestedslot = new ArrayList<String>();
	ArrayList<String> requestedmeet = new ArrayList<String>();
	/**
	 * Meeting ids; these are matched against mMeetingId2 to find each meeting's participants.
	 */
	ArrayList<String> requestedmeetingId = new ArrayList<String>();
	/**
	 * True only where the service's IsGroupMeeting text parses as true under Boolean.valueOf.
	 */
	ArrayList<Boolean> requestedisgroupmeeting = new ArrayList<Boolean>();
	/**
	 * Raw MeetingDate from the service, passed to the details screen unformatted.
	 */
	ArrayList<String> requesteddate = new ArrayList<String>();
	ArrayList<String> requestedcategory = new ArrayList<String>();
	ArrayList<String> requestedFKCompanyId = new ArrayList<String>();

	/**
	 * The lists from here to mPKCompanyId2 are a second parallel family, one entry per participant
	 * row. They are linked to meetings only through mMeetingId2 equalling requestedmeetingId.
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

		// Must run before the content view is set by the menu drawer setup below, or the window
		// feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		display = getWindowManager().getDefaultDisplay();
		try {
			MenudrawerSupport menu = new MenudrawerSupport();
			menu.intializeMenudrawer(this, R.layout.meetingsrequested);
			// Uses the framework list id, so the layout's ListView must carry android:id/list.
			lv = (ListView) findViewById(android.R.id.list);
			ImageView backBtn = (ImageView) findViewById(R.id.backButton);
			backBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View cmg) {
					onBackPressed();
				}
			});
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View cmg) {
					// Lists are cleared before leaving so that no stale rows remain behind the
					// adapter.
					clearAllArrayLists();
					startActivity(new Intent(getApplicationContext(),
							HomeScreen.class));

				}
			});
			alrira_text = (TextView) findViewById(R.id.jujamaimage);
			alrira_text.setText("Requested");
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
			declined.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.declined), null, null);
			cancelled.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.cancelled), null,
					null);
			// Highlights this screen's own tab in the footer.
			requestmeet
					.setBackgroundColor(getResources()
							.getColor(
									R.color.footeroptionselectedbackgroundcolor));

			// Starts the fetch. The list stays empty until the task's onPostExecute attaches the
			// adapter.
			new MeetingTask(getApplicationContext()).execute();
			allmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View cmg) {
					clearAllArrayLists();
					Intent acm = new Intent(getApplicationContext(),
							AfterhoursAllmeetings.class);
					startActivity(acm);
				}
			});
			// Re-tapping the current tab starts a fresh instance of this activity, which
			// refetches.
			requestmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View cmg) {
					clearAllArrayLists();
					Intent acm = new Intent(getApplicationContext(),
						AfterhoursMeetingsRequested.class);
					startActivity(acm);
				}
			});
			awaitmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View cmg) {
					clearAllArrayLists();
					Intent acm = new Intent(getApplicationContext(),
						AfterhoursAwaitingconfo.class);
					startActivity(acm);

				}
			});
			confirmedmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View cmg) {
					clearAllArrayLists();
					Intent acm = new Intent(getApplicationContext(),
						AfterhoursMeetingsConfirmed.class);
					startActivity(acm);

				}
			});
			declined.setOnClickListener(new View.OnClickListener() {
				public void onClick(View cmg) {
					clearAllArrayLists();
					Intent acm = new Intent(getApplicationContext(),
						AfterhoursDeclined.class);
					startActivity(acm);

				}
			});
			cancelled.setOnClickListener(new View.OnClickListener() {
				public void onClick(View cmg) {
					clearAllArrayLists();
					Intent acm = new Intent(getApplicationContext(),
						AfterhoursCancelled.class);
					startActivity(acm);

				}
			});
		} catch (Exception e) {
			// Any failure during setup is only logged, so the screen can show partly wired.
			e.printStackTrace();
		}
	}

	/**
	 * Does not call super, so Back never finishes this screen on its own; it opens ManageMeetings
	 * instead.
	 */
	public void onBackPressed() {
		clearAllArrayLists();
		startActivity(new Intent(getApplicationContext(), ManageMeetings.class));

	}

	/**
	 * Empties both list families together so they stay the same length as each other.
	 */
	void clearAllArrayLists() {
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
		// Notifies an attached adapter so it reads the now-empty sizes rather than indexing into
		// cleared lists. Before the first onPostExecute no adapter is attached, so this is
		// skipped.
		if (lv != null && lv.getAdapter() != null) {
			((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Fetches and parses the meetings off the UI thread. It returns an empty Bundle on success, or
	 * one with "failed" set to true on any exception.
	 */
	public class MeetingTask extends AsyncTask<Void, Void, Bundle> {

		String strRes;

		public MeetingTask(Context applicationContext) {
		}
		String slottime, subject, yourcomment;
		Bitmap userImage;
		int propertycount = 0;
		/**
		 * Modal dialog shown for the whole fetch; onPostExecute dismisses it on both success and
		 * failure.
		 */
		ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			// Cannot be cancelled, so the user waits until the task completes.
			dlg = new ProgressDialog(AfterhoursMeetingsRequested.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			// Stays empty on success; only the "failed" flag is ever put into it.
			Bundle bundle = new Bundle();

			try {
				
				/***************************GetAllMeetingsByUser**********************/
				SoapObject request = new SoapObject(
						"http://tempuri.org/",
						"GetAllMeetingsByUser");
				request.addProperty("status", "Requested");
				// Both ids are read from the shared user values (index 4 for the conference, index
				// 0 for the person) and parsed as ints. A non-numeric value throws and ends in the
				// failure path.
				request.addProperty("conferenceId", Integer
						.parseInt(AlriraMain.userValues.get(4)));
				request.addProperty("personId",
						Integer.parseInt(AlriraMain.userValues.get(0)));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Uses .NET-style encoding for the ASMX endpoint, so parameters are sent in the
				// form that service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"https://meetings.example/AfterHourMeetingService.asmx?wsdl");
				androidHttpTransport
						.call("http://tempuri.org/GetAllMeetingsByUser",
								envelope);

				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();
				// Clears results from any earlier fetch so that this response alone fills the
				// lists.
				clearAllArrayLists();
				SoapObject returnObj = (SoapObject) response
						.getProperty("GetAllMeetingsByUserResult");
				// Takes the second child of the result, which carries the NewDataSet rows when any
				// exist.
				SoapObject resultObj = (SoapObject) returnObj.getProperty(1);
				// An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
				if (resultObj.getPropertyCount() == 0) return bundle;
				SoapObject returnObj2 = (SoapObject) resultObj
						.getProperty("NewDataSet");

				// A row is either a meeting or a participant invitation, told apart only by its
				// counts. A row whose AWCnt or CNFCnt parses above zero is a meeting; all other
				// rows go to the participant lists.
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {

					SoapObject persondetails = (SoapObject) returnObj2
							.getProperty(i);

					String AWCnt = persondetails
							.getPrimitivePropertySafelyAsString("AWCnt");
					String CNFCnt = persondetails
							.getPrimitivePropertySafelyAsString("CNFCnt");

					// An empty count is treated as zero. A non-empty, non-numeric count throws and
					// fails the whole fetch. For example, CNFCnt "" with AWCnt "2" is a meeting,
					// while "0" and "0" is a participant row.
					if ((!CNFCnt.equals("") && Integer.parseInt(CNFCnt) > 0)
							|| (!AWCnt.equals("") && Integer.parseInt(AWCnt) > 0)) {

						String meetingid = persondetails
								.getPrimitivePropertySafelyAsString("VirtualMeetingId");

						String OrganizerId = persondetails
								.getPrimitivePropertySafelyAsString("OrganizerId");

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

						String category = persondetails
								.getPrimitivePropertySafelyAsString("MeetingCategory");

						String fkcompanyid = persondetails
								.getPrimitivePropertySafelyAsString("FKCompanyId");

						// Only the part before 'T' is parsed, as yyyy-MM-dd, and it is rewritten
						// as MM-dd-yyyy. A MeetingDate without 'T' makes substring throw and fails
						// the fetch.
						DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
						Date date = (Date) form.parse(MeetingDate.substring(0,
								MeetingDate.indexOf('T')).toString());

						SimpleDateFormat sdfDestination = new SimpleDateFormat(
								"MM-dd-yyyy");
						String MeetingDate1 = sdfDestination.format(date);

						// The key is the reformatted date, a space, then the slot time. The
						// adapter splits on the first space, so the date part must contain no
						// spaces.
						requestedinviteid.add(MeetingDate1 + " " + SlotTime);
						requestedslotandmeet.add(OrganizerName);
						// Both parts joined with " , " when present. Otherwise they are joined
						// with two spaces, so booth "B12" with no location gives "B12  ".
						if (BoothNumber.equals("") || Location.equals("")) {
							requestedstatus.add(BoothNumber + "  " + Location);
						} else {
							requestedstatus.add(BoothNumber + " , " + Location);
						}
						requestedmeet.add(SlotTime);
						requestedsubject.add(Subject);
						requestedmeetingId.add(meetingid);
						requestedinvitedbyid.add(OrganizerId);
						requestedusercomment.add(Description);
						
						requestedisgroupmeeting.add(Boolean
								.valueOf(IsGroupMeeting));
						requesteddate.add(MeetingDate);
						requestedcategory.add(category);
						requestedFKCompanyId.add(fkcompanyid);
					}
					else {
						// Participant rows keep their own meeting id, participant id, name and
						// status. These later fill the Invitee line and the details screen.
						String MeetingInvitationId = persondetails
								.getPrimitivePropertySafelyAsString("MeetingInvitationId");
						String MeetingId = persondetails
								.getPrimitivePropertySafelyAsString("VirtualMeetingId");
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

				return bundle;
			} catch (Exception e) {
				e.printStackTrace();
				// Failure is reported only through the flag; lists may hold the rows parsed before
				// the exception.
				bundle.putBoolean("failed", true);
			}
			return bundle;

		}

		@Override
		protected void onPostExecute(Bundle result) {
			// Dismissed first, so the dialog closes whatever happens below.
			dlg.dismiss();
			try {
				// If fetching failed, an error is shown and no adapter is set. The
				// empty-list toast is based on requestedinviteid, which has one entry per meeting
				// row.
				if (result.getBoolean("failed")) {
					Utils.showToast(AfterhoursMeetingsRequested.this,
							"Error in retrieving.");
					return;
				}
				// Created only after the lists are full, because its constructor computes the
				// headers from requestedinviteid at that moment.
				lv.setAdapter(new MeetingViewadapter(getApplicationContext()));
				if (requestedinviteid.size() == 0) {
					Utils.showToast(AfterhoursMeetingsRequested.this,
							"No Meetings Found.");
				}
			} catch (Exception e) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * Binds each meeting row from the parallel lists by position. A date header appears above the
	 * first row of each run of rows sharing a date.
	 */
	public class MeetingViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Date key of the previous row, seeded with "" so the first row always starts a group.
		 */
		String separatorValue = "";
		/**
		 * One flag per row: 1 shows a date header above that row, 0 hides it.
		 */
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		public MeetingViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Compares each row's date key with the row before it. For keys "A 7pm", "A 8pm", "B
			// 7pm" the flags are 1, 0, 1. Only adjacent rows are grouped, so a date that reappears
			// later gets another header.
			for (int i = 0; i < requestedinviteid.size(); i++) {
				if (separatorValue.equals(requestedinviteid.get(i).toString()
						.trim().split(" ")[0])) {

					separatorValue = requestedinviteid.get(i).toString().trim()
							.split(" ")[0];
					mSeparator.add(new Integer(0));
				} else {
					separatorValue = requestedinviteid.get(i).toString().trim()
							.split(" ")[0];
					mSeparator.add(new Integer(1));
				}

			}
		}

		/**
		 * Counts requestedinviteid. The other meeting lists must be at least this long, or binding
		 * a row throws.
		 */
		public int getCount() {
			return requestedinviteid.size();
		}

		/**
		 * Returns the position rather than a meeting; callers read the lists directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Scratch text shared by getView and the click listeners; each use resets it to "" first.
		 */
		String invitees;
		ViewHolder holder;

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Views are looked up and fixed labels set only when a row is inflated. Recycled rows
			// reuse them through the tag.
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
			try {
				holder.time.setText(requestedmeet.get(position));
				holder.invitedByName.setText(requestedslotandmeet.get(position));

				// The literal text "anyType{}" marks an empty subject in the response and is shown
				// as blank.
				if (!requestedsubject.get(position).equals("anyType{}"))
					holder.subject_main.setText(requestedsubject.get(position));
				else
					holder.subject_main.setText("");
				// Rows flagged 0 hide the header, since a recycled view may still show one.
				if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
					holder.separator.setVisibility(View.GONE);
				} else {

					if (requestedinviteid.get(position).toString().trim()
							.equals("")
							|| requestedinviteid.get(position).toString()
									.trim().equals("anyType{}")) {
						holder.separator.setText("Others");
					} else {
						// Reparses the MM-dd-yyyy key and reformats it as day name, full month,
						// day and year for the header.
						DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
						Date date = (Date) form.parse(requestedinviteid
								.get(position).toString().trim().split(" ")[0]);

						SimpleDateFormat sdfDestination = new SimpleDateFormat(
								"EEE, MMMM dd, yyyy");
						String MeetingDate1 = sdfDestination.format(date);
						holder.separator.setText(MeetingDate1);
					}
					holder.separator.setVisibility(View.VISIBLE);
				}
				invitees = "";
				// Scans from the first participant row with this meeting id to the end, keeping
				// only matches. This builds "Name(Status)" joined with " , ", for example "Ann(x)
				// , Bob(y)". A meeting with no participant rows shows an empty Invitee line.
				if (mMeetingId2.contains(requestedmeetingId.get(position))) {
					int index = mMeetingId2.indexOf(requestedmeetingId
							.get(position));
					for (int i = index; i < mMeetingId2
							.size(); i++) {
						if (mMeetingId2
								.get(i)
								.equals(requestedmeetingId.get(position))) {
							if (invitees.equals("")) {
								invitees = mParticipantName2
										.get(i)
										.toString()
										+ "("
										+ mStatus2
												.get(i) + ")";
							} else {
								invitees = invitees
										+ " , "
										+ mParticipantName2
												.get(i)
												.toString()
										+ "("
										+ mStatus2
												.get(i) + ")";
							}
						}
					}
				}
				holder.inviteeName.setText(invitees);
				holder.meetingTypeName
						.setText(requestedcategory.get(position));
				holder.locationName.setText(requestedstatus.get(position));

				// The listener closes over this position, so it is set again on every bind to
				// match recycled views.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View cmg) {

						/**
						 * Used for checking the participant status and names
						 */
						ArrayList<String> status = new ArrayList<String>();
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> participantIds = new ArrayList<String>();
						String meetingInvitationId = "";
						
						invitees = "";
						// Fresh lists are published to the details screen at once, so a meeting
						// with no participants leaves them empty rather than holding an earlier
						// meeting's data.
						AfterhoursMeetingdetails.messagesfrom = names;
						AfterhoursMeetingdetails.status = status;
						AfterhoursMeetingdetails.participantIds = participantIds;
						// Defaults to the current user's id; it is replaced below when participant
						// rows exist.
						AfterhoursMeetingdetails.participantId = AlriraMain.userValues.get(0);
						partciCount = 0;
						if (mMeetingId2.contains(requestedmeetingId
								.get(position))) {
							int index = mMeetingId2.indexOf(requestedmeetingId
									.get(position));
							// Gathers status, name and id for each participant of this meeting, in
							// row order. inviteeeid ends up as the last participant matched, and
							// invitees gets a trailing " , " after each name.
							for (int i = index; i < mMeetingId2
									.size(); i++) {
								if (mMeetingId2
										.get(i)
										.equals(requestedmeetingId
												.get(position))) {
									status.add(mStatus2
											.get(i));
									names.add(mParticipantName2
											.get(i));
									participantIds.add(mParticipantId2.get(i));
									AfterhoursMeetingdetails.inviteeeid = mParticipantId2.get(i);
									invitees = invitees
											+ mParticipantName2.get(i)
													.toString() + " , ";
									partciCount++;
								}
							}
							AfterhoursMeetingdetails.messagesfrom = names;
							AfterhoursMeetingdetails.status = status;
							AfterhoursMeetingdetails.participantIds = participantIds;
							
							// For a group meeting with more than one participant, the current user
							// is passed. Otherwise the first participant is passed, so a
							// one-to-one meeting gives the other party's id.
							if(requestedisgroupmeeting.get(position) && participantIds.size() > 1) {
								AfterhoursMeetingdetails.participantId = AlriraMain.userValues.get(0);
							}
							else {
								AfterhoursMeetingdetails.participantId = participantIds.get(0);
							}
						}
						
						// Compares the organizer id with the current user's id as integers. When
						// the user organized the meeting, the invitation id passed on is "0".
						if (Integer.parseInt(requestedinvitedbyid.get(position)) == Integer
								.valueOf(AlriraMain.userValues.get(0))) {
							AfterhoursMeetingdetails.isCancelledByOrganizer = true;
							meetingInvitationId = "0";
						}
						else {
							// Otherwise, the invitation id comes from the participant row for this
							// meeting whose participant is the current user. If none matches, the
							// id stays "" and isCancelledByOrganizer keeps its earlier static
							// value.
							if (mMeetingId2.contains(requestedmeetingId
									.get(position))) {
								int index = mMeetingId2.indexOf(requestedmeetingId
										.get(position));
								for (int i = index; i < mMeetingId2
										.size(); i++) {
									if (mMeetingId2
											.get(i)
											.equals(requestedmeetingId
													.get(position)) && mParticipantId2
													.get(i)
													.equals(AlriraMain.userValues.get(0))) {
										AfterhoursMeetingdetails.isCancelledByOrganizer = false;
										meetingInvitationId = mMeetingInvitationId2
												.get(i);
									}
								}
							}
						}

						// Every value below is written to static fields just before the details
						// activity starts, so that screen reads the values for this row.
						AfterhoursMeetingdetails.pos = position;
						AfterhoursMeetingdetails.invited = requestedslotandmeet
								.get(position);
						// When not empty, invitees ends in " , ", so cutting one character before the last
						// comma drops the tail. For example, "Ann , Bob , " has its last comma at
						// 10, giving substring(0, 9) = "Ann , Bob".
						AfterhoursMeetingdetails.invite = invitees.equals("") ? "" : invitees.substring(0,
								invitees.lastIndexOf(',') - 1);
						AfterhoursMeetingdetails.participatesCount = partciCount;
						AfterhoursMeetingdetails.date = requesteddate
								.get(position);
						AfterhoursMeetingdetails.meetingtime = requestedmeet
								.get(position);
						AfterhoursMeetingdetails.meetingsubject = requestedsubject
								.get(position);
						AfterhoursMeetingdetails.ucomment = requestedusercomment
								.get(position);
						AfterhoursMeetingdetails.cmgfrom = 3;
						AfterhoursMeetingdetails.meetingid = requestedmeetingId
								.get(position);
						AfterhoursMeetingdetails.invitedbyid = requestedinvitedbyid
								.get(position);
						AfterhoursMeetingdetails.meetingInvitationId = meetingInvitationId;
						AfterhoursMeetingdetails.isgroupmeeting = requestedisgroupmeeting
								.get(position);
						AfterhoursMeetingdetails.category = requestedcategory
								.get(position);
						AfterhoursMeetingdetails.locationDetails = requestedstatus
								.get(position);
						// Starts the details screen on top; this list activity is not finished.
						Intent itt = new Intent(
								getApplicationContext(),
								AfterhoursMeetingdetails.class);
						startActivity(itt);
					}
				});

			} catch (Exception e) {
			}
			return convertView;

		}

		/**
		 * Holds the row's views so recycled rows skip findViewById; getView stores it as the
		 * view's tag.
		 */
		class ViewHolder {
			TextView invitedBy;
			TextView invitee;
			TextView meetingType;
			TextView location;
			TextView subject_main;
			TextView time;
			TextView invitedByName;
			TextView inviteeName;
			TextView meetingTypeName;
			TextView locationName;
			TextView separator;
			TextView ntg1;
			TextView ntg;
			ImageView icon;
		}
	}
}

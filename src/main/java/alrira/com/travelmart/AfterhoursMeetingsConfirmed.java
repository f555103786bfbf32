/*
 * Lists the signed-in user's confirmed after-hours meetings. An AsyncTask asks a SOAP service for
 * all of the user's meetings with status Confirmed, and each returned row is either a meeting or
 * one invitation to a meeting. Meetings fill the confirmed-prefixed lists and invitations fill the
 * m-prefixed lists; both sets are parallel lists on the activity, indexed by row. An adapter
 * groups meetings under day headers and joins each meeting to its invitations by meeting id to
 * show the invitees. Tapping a row copies that meeting into static fields of the details screen
 * and opens it, and every navigation away first clears all lists.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * onCreate wires the tab buttons and starts MeetingTask, whose onPostExecute installs a
 * MeetingViewadapter over the lists the task filled.
 */
public class AfterhoursMeetingsConfirmed extends BaseActivity {
	ListView lv;
	/**
	 * The confirmed lists run in parallel with one entry per meeting row, in response order, so
	 * index i in each refers to the same meeting; the task appends to all filled lists together,
	 * and a skipped entry would shift later meetings onto the wrong data.
	 */
	ArrayList<String> confirmedinvitee = new ArrayList<String>();
	/**
	 * Holds the organizer name, shown under "Invited By:".
	 */
	ArrayList<String> confirmedslotandmeet = new ArrayList<String>();
	/**
	 * Holds the location text built from booth and location, not a status.
	 */
	ArrayList<String> confirmedstatus = new ArrayList<String>();
	ArrayList<String> confirmedids = new ArrayList<String>();
	ArrayList<String> confirmedinvitedbyid = new ArrayList<String>();
	ArrayList<String> exactconfirmedinvitedbyid = new ArrayList<String>();
	ArrayList<String> confirmedinviteeid = new ArrayList<String>();
	/**
	 * Holds "MM-dd-yyyy SlotTime" for each meeting; the adapter forms day groups from the part
	 * before the first space.
	 */
	ArrayList<String> confirmedinviteid = new ArrayList<String>();
	ArrayList<String> confirmedsubject = new ArrayList<String>();
	ArrayList<String> confirmedusercomment = new ArrayList<String>();
	ArrayList<String> confirmedslot = new ArrayList<String>();
	ArrayList<String> confirmedmeet = new ArrayList<String>();
	ArrayList<String> confirmedmeetingId = new ArrayList<String>();
	ArrayList<Boolean> confirmedisgroupmeeting = new ArrayList<Boolean>();
	/**
	 * Keeps the raw MeetingDate string from the service, passed unchanged to the details screen.
	 */
	ArrayList<String> confirmeddate = new ArrayList<String>();
	ArrayList<String> confirmedcategory = new ArrayList<String>();
	ArrayList<String> confirmedbooth = new ArrayList<String>();
	ArrayList<String> confirmedFKCompanyId = new ArrayList<String>();

	/**
	 * The m-prefixed lists run in parallel with one entry per invitation row and link to meetings
	 * only through mMeetingId2 matching confirmedmeetingId; a meeting may have several entries
	 * here, one per participant.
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

	/**
	 * Title label, set to "Confirmed" so the shared layout reads as this tab.
	 */
	TextView alrira_text;

	String fknameid;
	/**
	 * Counts the invitations matched for the last tapped row; reset on every tap and passed to the
	 * details screen.
	 */
	private int partciCount = 0;

	Display display;

	/**
	 * Builds the screen and then starts the fetch; the list stays empty until MeetingTask
	 * finishes, and an exception during setup is printed and leaves the screen partly wired.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so these calls stay
		// ahead of the menu drawer setup.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager wm = getWindowManager();
		display = wm.getDefaultDisplay();
		try {
			MenudrawerSupport menudrawer = new MenudrawerSupport();
			menudrawer.intializeMenudrawer(this, R.layout.meetingsrequested);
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
					// Clearing before leaving keeps the lists from holding stale rows, since each
					// fetch fills them again from scratch.
					clearAllArrayLists();
					Intent ssmintent = new Intent(getApplicationContext(),
							HomeScreen.class);
					startActivity(ssmintent);             
				}
			});
			
			alrira_text = (TextView) findViewById(R.id.jujamaimage);
			alrira_text.setText("Confirmed");
			// A cache color hint of 0 lets the gray background show while scrolling instead of a
			// cached solid color.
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
			requestmeet
					.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
							.getDrawable(R.drawable.meetrequested), null,
							null);
			awaitmeet.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.awaitingconfo), null, null);
			confirmedmeet.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.confirmed), null, null);
			declined.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.declined), null, null);
			cancelled.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
					.getDrawable(R.drawable.cancelled), null, null);
			
			// Highlights this screen's own tab among the six meeting filters.
			confirmedmeet.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
			
			// Runs after lv is found because onPostExecute uses lv to install the adapter.
			MeetingTask mtask = new MeetingTask(getApplicationContext());
			mtask.execute();

			allmeet.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent ami = new Intent(getApplicationContext(),
							AfterhoursAllmeetings.class);
					startActivity(ami);
				}
			});

			requestmeet.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent mrintent = new Intent(getApplicationContext(),
							AfterhoursMeetingsRequested.class);
					startActivity(mrintent);
				}
			});

			awaitmeet.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent awaitin = new Intent(getApplicationContext(),
							AfterhoursAwaitingconfo.class);
					startActivity(awaitin);
				}
			});

			// Tapping the current tab starts a fresh copy of this screen, which fetches again.
			confirmedmeet.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent cmin = new Intent(getApplicationContext(),
							AfterhoursMeetingsConfirmed.class);
					startActivity(cmin);
				}
			});

			declined.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent ami = new Intent(getApplicationContext(),
							AfterhoursDeclined.class);
					startActivity(ami);
				}
			});

			cancelled.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					clearAllArrayLists();
					Intent ami = new Intent(getApplicationContext(),
							AfterhoursCancelled.class);
					startActivity(ami);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapter over confirmedinviteid; getView reads every other list by the same position, so all
	 * lists must be filled in step before the adapter is built.
	 */
	public class MeetingViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;
		/**
		 * Day key of the previous row while the constructor walks the meetings; it starts empty so
		 * the first row always gets a header.
		 */
		String separatorValue = "";
		/**
		 * One flag per meeting, computed once in the constructor; if the lists change later
		 * without a new adapter, positions and flags no longer line up.
		 */
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();
		String invitees;

		/**
		 * Only neighbouring rows are compared: keys "A 10:00", "A 11:00", "B 09:00" give flags 1,
		 * 0, 1, so the first A row and the B row show headers, and a day that reappears after
		 * another day gets a second header.
		 */
		public MeetingViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);

			// 1 marks the first meeting of a new day, which gets a date header
			for (int i = 0; i < confirmedinviteid.size(); i++) {
				if (separatorValue.equals((confirmedinviteid.get(i)).toString()
						.trim().split(" ")[0])) {
					separatorValue = confirmedinviteid.get(i).toString().trim()
							.split(" ")[0];
					mSeparator.add(new Integer(0));
				} else {

					separatorValue = confirmedinviteid.get(i).toString().trim()
							.split(" ")[0];
					mSeparator.add(new Integer(1));
				}
			}
		}

		/**
		 * Every other list read by position must be at least as long as confirmedinviteid.
		 */
		@Override
		public int getCount() {
			return confirmedinviteid.size();
		}

		/**
		 * Returns the position itself; row data is read from the lists directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row inflates and caches its views in a ViewHolder tag, a recycled row reuses them,
		 * and the data, header and click listener are set afresh each time.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.meetinglist_new, null);

				holder = new ViewHolder();
				holder.invitedBy = (TextView) convertView
						.findViewById(R.id.invitedBy);
				// Fixed labels are set only when a row is inflated, because recycled rows keep
				// them.
				String htmlString = "Invited By:";
				holder.invitedBy.setText(htmlString);

				holder.invitedByName = (TextView) convertView
						.findViewById(R.id.invitedByName);

				holder.invitee = (TextView) convertView
						.findViewById(R.id.invitee);
				String invitee = "Invitee:";
				holder.invitee.setText(invitee);

				holder.inviteeName = (TextView) convertView
						.findViewById(R.id.inviteeName);
				holder.meetingType = (TextView) convertView
						.findViewById(R.id.meetingType);
				String type = "Meeting Type:";
				holder.meetingType.setText(type);

				holder.meetingTypeName = (TextView) convertView
						.findViewById(R.id.meetingTypeName);

				holder.location = (TextView) convertView
						.findViewById(R.id.location);
				String location = "Where:";
				holder.location.setText(location);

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

			// An exception while binding is swallowed and the row is returned showing whatever it
			// held before.
			try {
				holder.time.setText(confirmedmeet.get(position));
				holder.invitedByName.setText(confirmedslotandmeet.get(position));
				// "anyType{}" is the text ksoap2 gives an empty element, so it is shown as no
				// subject.
				if (!confirmedsubject.get(position).equals("anyType{}"))
					holder.subject_main.setText(confirmedsubject.get(position));
				else
					holder.subject_main.setText("");

				// The header comes from the day key: "MM-dd-yyyy" is parsed and reformatted as
				// weekday, month name, day and year, while an empty or "anyType{}" key gets the
				// header "Others".
				if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
					holder.separator.setVisibility(View.GONE);
				} else {

					if (!(confirmedinviteid.get(position).toString().trim()
							.equals(""))
							&& (!confirmedinviteid.get(position).toString()
									.trim().equals("anyType{}"))) {

						DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
						Date date = form.parse(confirmedinviteid.get(position)
								.toString().trim().split(" ")[0]);

						// specify destination pattern
						SimpleDateFormat sdfDestination = new SimpleDateFormat(
								"EEE, MMMM dd, yyyy");

						// apply pattern
						String MeetingDate1 = sdfDestination.format(date);
						holder.separator.setText(MeetingDate1);
					} else {
						holder.separator.setText("Others");
					}

					holder.separator.setVisibility(View.VISIBLE);
				}

				// invitees is an adapter field shared by all rows and the click handler, so it is
				// reset before each row's join.
				invitees = "";

				// indexOf gives the first invitation for the meeting, and the loop checks each
				// later row for the same id, so matches need not be adjacent; each becomes
				// "Name(Status)", joined with " , ".
				if (mMeetingId2.contains(confirmedmeetingId.get(position))) {
					int index = mMeetingId2.indexOf(confirmedmeetingId
							.get(position));

					for (int i = index; i < mMeetingId2.size(); i++) {
						if (mMeetingId2.get(i).equals(
								confirmedmeetingId.get(position))) {

							if (invitees.equals(""))
								invitees = mParticipantName2.get(i).toString()
										+ "(" + mStatus2.get(i) + ")";
							else
								invitees = invitees + " , "
										+ mParticipantName2.get(i).toString()
										+ "(" + mStatus2.get(i) + ")";

						}
					}
				}

				holder.inviteeName.setText(invitees);

				holder.meetingTypeName.setText(confirmedcategory.get(position));
				holder.locationName.setText(confirmedstatus.get(position));

				// The handler reads the lists at tap time through the captured position, then
				// hands everything to the details screen through its static fields before starting
				// it.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ArrayList<String> status = new ArrayList<String>();
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> participantIds = new ArrayList<String>();
						String meetingInvitationId = "";
						invitees = "";
						// Defaults are set first, so a meeting with no matching invitations still
						// passes empty lists and the user's own id instead of values left from an
						// earlier tap.
						AfterhoursMeetingdetails.messagesfrom = names;
						AfterhoursMeetingdetails.status = status;
						AfterhoursMeetingdetails.participantIds = participantIds;
						AfterhoursMeetingdetails.participantId = AlriraMain.userValues.get(0);
						String meetingStatus = "";
						boolean anyOneConfirmed = false;
						partciCount = 0;

						if (mMeetingId2
								.contains(confirmedmeetingId.get(position))) {
							int index = mMeetingId2.indexOf(confirmedmeetingId
									.get(position));

							for (int i = index; i < mMeetingId2.size(); i++) {
								if (mMeetingId2.get(i).equals(
										confirmedmeetingId.get(position))) {
									status.add(mStatus2.get(i));
									names.add(mParticipantName2.get(i));
									participantIds.add(mParticipantId2.get(i));
									AfterhoursMeetingdetails.inviteeeid = mParticipantId2
											.get(i);
									invitees = invitees
											+ mParticipantName2.get(i)
													.toString() + " , ";
									partciCount++;
									// anyOneConfirmed becomes true when at least one invitation
									// for this meeting has status Confirmed.
									if (mStatus2.get(i).equals("Confirmed"))
										anyOneConfirmed = true;
								}
							}

							AfterhoursMeetingdetails.messagesfrom = names;
							AfterhoursMeetingdetails.status = status;
							AfterhoursMeetingdetails.participantIds = participantIds;

							// participantIds has at least one entry here because indexOf found a
							// match; a group meeting with several participants passes the user's
							// own id, otherwise the single participant's id is used.
							if (confirmedisgroupmeeting.get(position)) {
								if (participantIds.size() > 1)
									AfterhoursMeetingdetails.participantId = AlriraMain.userValues
											.get(0);
								else
									AfterhoursMeetingdetails.participantId = participantIds
											.get(0);
							} else {
								AfterhoursMeetingdetails.participantId = participantIds
										.get(0);
							}
						}

						// The organizer id is compared numerically with the user's id; for a group
						// meeting the user organized, the invitation id becomes "0", otherwise the
						// user's own invitation is looked up below.
						if (confirmedisgroupmeeting.get(position)
								&& (Integer.parseInt(confirmedinvitedbyid.get(
										position).toString()) == Integer
										.valueOf(AlriraMain.userValues.get(0)))) {
							AfterhoursMeetingdetails.isCancelledByOrganizer = true;
							meetingInvitationId = "0";
						} else {
							if (mMeetingId2.contains(confirmedmeetingId
									.get(position))) {
								int index = mMeetingId2
										.indexOf(confirmedmeetingId
												.get(position));

								// This loop also requires the participant to be the current user,
								// so meetingStatus reflects that user's own row, and the last
								// matching row wins.
								for (int i = index; i < mMeetingId2.size(); i++) {
									if ((mMeetingId2.get(i).equals(confirmedmeetingId
											.get(position)))
											&& (mParticipantId2.get(i)
													.equals(AlriraMain.userValues
															.get(0)))) {
										AfterhoursMeetingdetails.isCancelledByOrganizer = false;
										meetingInvitationId = mMeetingInvitationId2
												.get(i);
										meetingStatus = mStatus2.get(i);
									}
								}
							}
						}

						// fall back to the invitation of a meeting the user organized
						if (meetingInvitationId.equals("")
								&& mMeetingId2.contains(confirmedmeetingId
										.get(position))) {
							// Reached only when no invitation id was found above; the last row
							// whose organizer is the user wins.
							int index = mMeetingId2.indexOf(confirmedmeetingId
									.get(position));

							for (int i = index; i < mMeetingId2.size(); i++) {
								if ((mMeetingId2.get(i).equals(confirmedmeetingId
										.get(position)))
										&& (mOrganizerId2.get(i)
												.equals(AlriraMain.userValues
														.get(0)))) {
									meetingInvitationId = mMeetingInvitationId2
											.get(i);
								}
							}

						}

						AfterhoursMeetingdetails.invited = confirmedslotandmeet
								.get(position);
						// Strips the trailing " , ": for "Ann , Bob , " lastIndexOf(',') is 10,
						// and substring(0, 9) gives "Ann , Bob".
						AfterhoursMeetingdetails.invite = invitees.equals("") ? "" : invitees.substring(0,
								invitees.lastIndexOf(',') - 1);
						// The number of matched invitations, the user's own included when present.
						AfterhoursMeetingdetails.participatesCount = partciCount;
						AfterhoursMeetingdetails.date = confirmeddate
								.get(position);
						AfterhoursMeetingdetails.meetingtime = confirmedmeet
								.get(position);
						AfterhoursMeetingdetails.meetingsubject = confirmedsubject
								.get(position);
						AfterhoursMeetingdetails.ucomment = confirmedusercomment
								.get(position);
						AfterhoursMeetingdetails.cmgfrom = 0;

						AfterhoursMeetingdetails.anyOneConfirmed = anyOneConfirmed;
						AfterhoursMeetingdetails.meetingid = confirmedmeetingId
								.get(position);
						AfterhoursMeetingdetails.invitedbyid = confirmedinvitedbyid
								.get(position);

						AfterhoursMeetingdetails.meetingstatus = meetingStatus;
						AfterhoursMeetingdetails.meetingInvitationId = meetingInvitationId;

						AfterhoursMeetingdetails.isgroupmeeting = confirmedisgroupmeeting
								.get(position);
						AfterhoursMeetingdetails.category = confirmedcategory
								.get(position);
						AfterhoursMeetingdetails.locationDetails = confirmedstatus
								.get(position);
						Intent conmeet = new Intent(getApplicationContext(),
								AfterhoursMeetingdetails.class);
						startActivity(conmeet);
					}
				});
			} catch (Exception e) {

			}

			return convertView;
		}

		/**
		 * Caches one row's views so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder {
			TextView time, subject_main;
			TextView separator;
			TextView ntg;
			TextView ntg1;
			ImageView icon;
			TextView invitedBy;
			TextView invitedByName;
			TextView invitee;
			TextView inviteeName;
			TextView meetingType;
			TextView meetingTypeName;
			TextView location;
			TextView locationName;
		}

	}

	/**
	 * The superclass is not called, so back opens the meetings menu screen instead of finishing
	 * this one.
	 */
	public void onBackPressed() {
		clearAllArrayLists();
		startActivity(new Intent(getApplicationContext(), ManageMeetings.class));
	}

	/**
	 * Shows a blocking progress dialog, fetches and splits the rows on a worker thread, then
	 * builds the adapter on the main thread; the returned Bundle is always empty.
	 */
	public class MeetingTask extends AsyncTask<Void, Void, Bundle> {
		String yourcomment;
		String subject;
		String slottime;
		Bitmap userImage;
		int propertycount = 0;
		ProgressDialog dlg;
		String strRes;

		/**
		 * The context argument is not kept; the dialog uses the activity instead.
		 */
		public MeetingTask(Context context) {

		}

		/**
		 * The dialog cannot be dismissed by touch or back, so the screen waits until onPostExecute
		 * closes it.
		 */
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AfterhoursMeetingsConfirmed.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");

			dlg.show();

		}

		protected Bundle doInBackground(Void... arg0) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject(
						"http://tempuri.org/",
						"GetAllMeetingsByUser");
				// conferenceId comes from userValues index 4 and personId from index 0, both
				// parsed as integers; a non-numeric value throws before any request is sent.
				request.addProperty("conferenceId", Integer
						.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId",
						Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("status", "Confirmed");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet makes ksoap2 shape the request the way an ASMX service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"https://services.example/AfterHourMeetingService.asmx?wsdl");

				androidHttpTransport.call(
						"http://tempuri.org/GetAllMeetingsByUser", envelope);
				// An exception anywhere in this block is printed and the task still returns, so
				// onPostExecute shows whatever the lists hold at that point.
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;

				strRes = result.toString();
				// Clearing right before parsing stops a rerun from appending duplicate rows to the
				// previous result.
				clearAllArrayLists();

				SoapObject returnObj = (SoapObject) response
						.getProperty("GetAllMeetingsByUserResult");
				// The result's second child holds the NewDataSet table, whose children are the
				// rows.
				SoapObject object3 = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject) object3
						.getProperty("NewDataSet");

				SoapObject persondetails = null;

				// rows with a confirmed count are meetings, the others are their invitations
				for (int i1 = 0; i1 < returnObj2.getPropertyCount(); i1++) {
					persondetails = (SoapObject) returnObj2.getProperty(i1);

					String CNFCnt = persondetails
							.getPrimitivePropertySafelyAsString("CNFCnt");

					// An empty CNFCnt sends the row to the invitation branch; a non-numeric one
					// throws and ends parsing with the rows added so far.
					if (!CNFCnt.equals("") && Integer.parseInt(CNFCnt) > 0) {

						String meetingid = persondetails
								.getPrimitivePropertySafelyAsString(
										"VirtualMeetingId").toString();
						String OrganizerId = persondetails
								.getPrimitivePropertySafelyAsString(
										"OrganizerId").toString();
						String MeetingDate = persondetails
								.getPrimitivePropertySafelyAsString(
										"MeetingDate").toString();
						String SlotTime = persondetails
								.getPrimitivePropertySafelyAsString("SlotTime")
								.toString();
						String Subject = persondetails
								.getPrimitivePropertySafelyAsString("Subject")
								.toString();
						String Description = persondetails
								.getPrimitivePropertySafelyAsString(
										"Description").toString();
						String IsGroupMeeting = persondetails
								.getPrimitivePropertySafelyAsString(
										"IsGroupMeeting").toString();
						String OrganizerName = persondetails
								.getPrimitivePropertySafelyAsString(
										"OrganizerName").toString();
						String BoothNumber = persondetails
								.getPrimitivePropertySafelyAsString(
										"BoothNumber").toString();
						String Location = persondetails
								.getPrimitivePropertySafelyAsString("Location")
								.toString();

						String category = persondetails
								.getPrimitivePropertySafelyAsString(
										"MeetingCategory").toString();
						String fkcompanyid = persondetails
								.getPrimitivePropertySafelyAsString(
										"FKCompanyId").toString();

						// MeetingDate is cut at its first 'T', parsed as yyyy-MM-dd and rewritten
						// as MM-dd-yyyy, then joined with SlotTime into the day key; a value
						// without 'T' makes indexOf return -1 and substring throw.
						DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
						Date date = form.parse(MeetingDate
								.substring(0, MeetingDate.indexOf('T'))
								.toString());
						SimpleDateFormat sdfDestination = new SimpleDateFormat(
								"MM-dd-yyyy");
						String MeetingDate1 = sdfDestination.format(date);
						confirmedinviteid
								.add(new StringBuilder().append(MeetingDate1)
										.append(" ").append(SlotTime)
										.toString());
						confirmedslotandmeet.add(OrganizerName);
						// AfterHours meetings show only Location; others join booth and location
						// with " , " when both are present and with two spaces otherwise, so booth
						// "12" with an empty location gives "12  ".
						if (category.equals("AfterHours"))
							confirmedstatus.add(Location);
						else {
							if ((!BoothNumber.equals("") && (!Location.equals(""))))
								confirmedstatus.add(BoothNumber + " , "
										+ Location);
							else
								confirmedstatus.add(BoothNumber + "  "
										+ Location);
						}

						confirmedmeet.add(SlotTime);
						confirmedsubject.add(Subject);
						confirmedmeetingId.add(meetingid);
						confirmedinvitedbyid.add(OrganizerId);
						// The empty-element marker becomes an empty comment.
						if (!Description.trim().equals("anyType{}"))
							confirmedusercomment.add(Description);
						else
							confirmedusercomment.add("");
						// Boolean.valueOf is true only for "true" in any letter case; anything
						// else, empty included, means not a group meeting.
						confirmedisgroupmeeting.add(Boolean
								.valueOf(IsGroupMeeting));
						confirmeddate.add(MeetingDate);
						confirmedcategory.add(category);
						confirmedFKCompanyId.add(fkcompanyid);

					} else {
						String MeetingInvitationId = persondetails
								.getPrimitivePropertySafelyAsString(
										"MeetingInvitationId").toString();
						String MeetingId = persondetails
								.getPrimitivePropertySafelyAsString(
										"VirtualMeetingId").toString();
						String ParticipantId = persondetails
								.getPrimitivePropertySafelyAsString(
										"ParticipantId").toString();
						String RequestMoment = persondetails
								.getPrimitivePropertySafelyAsString(
										"RequestMoment").toString();
						String ResponseMoment = persondetails
								.getPrimitivePropertySafelyAsString(
										"ResponseMoment").toString();
						String Status = persondetails
								.getPrimitivePropertySafelyAsString("Status")
								.toString();
						String TokenId = persondetails
								.getPrimitivePropertySafelyAsString("TokenId")
								.toString();
						String IsTokenActive = persondetails
								.getPrimitivePropertySafelyAsString(
										"IsTokenActive").toString();
						String ParticipantName = persondetails
								.getPrimitivePropertySafelyAsString(
										"ParticipantName").toString();
						String OrganizerId = persondetails
								.getPrimitivePropertySafelyAsString(
										"OrganizerId").toString();
						String CompanyName = persondetails
								.getPrimitivePropertySafelyAsString(
										"CompanyName").toString();
						String Email = persondetails
								.getPrimitivePropertySafelyAsString("Email")
								.toString();
						String PKCompanyId = persondetails
								.getPrimitivePropertySafelyAsString(
										"PKCompanyId").toString();

						// All thirteen invitation lists get one entry per row, so they stay
						// aligned with mMeetingId2.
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

			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		/**
		 * The dialog is dismissed first, then a new adapter is always installed, so a failed fetch
		 * shows an empty list and the "No Meetings Found." toast.
		 */
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {

				lv.setAdapter(new MeetingViewadapter(getApplicationContext()));

				if (confirmedinviteid.size() == 0) {
					Utils.showToast(AfterhoursMeetingsConfirmed.this,
							"No Meetings Found.");
				}
			} catch (Exception e) {
				// Only a failure while building the adapter reaches this toast.
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * Empties every list and refreshes the current adapter so it no longer reports rows that are
	 * gone; called before each navigation and before each parse.
	 */
	void clearAllArrayLists() {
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
		// lv is null until onCreate finds it, and it has no adapter until the first fetch
		// finishes.
		if (lv != null && lv.getAdapter() != null)
			((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
	}
}

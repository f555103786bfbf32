/*
 * Shows the signed-in user's cancelled meetings as a list grouped under date headers. onCreate
 * builds the screen and tab buttons, then starts MeetingTask, which calls the GetAllMeetingsByUser
 * SOAP operation off the UI thread. The reply is split into two families of parallel lists, one
 * holding meeting rows and one holding invitation rows. onPostExecute installs MeetingViewadapter,
 * which reads those lists by position and joins each meeting's invitees by meeting id. Tapping a
 * row copies that meeting's values into static fields of Meetingdetails before starting it; tab,
 * home and back navigation first empty every list through clearAllArrayLists.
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

public class Cancelled extends BaseActivity {
	ListView lv;
	TextView alrira_text;
	String fknameid;
	Display display;

	/**
	 * Per-meeting lists. MeetingTask appends to the ones it uses in step, one entry per meeting
	 * row, so the same index describes the same meeting in each of them. The adapter reads them by
	 * list position, so an add to one of these lists without the others would shift every later
	 * row.
	 */
	ArrayList<String> cancelledinvitee = new ArrayList<String>();
	ArrayList<String> cancelledlotandmeet = new ArrayList<String>();
	ArrayList<String> cancelledstatus = new ArrayList<String>();
	ArrayList<String> cancelledids = new ArrayList<String>();
	ArrayList<String> cancelledinvitedbyid = new ArrayList<String>();
	ArrayList<String> exactcancelledinvitedbyid = new ArrayList<String>();
	ArrayList<String> cancelledinviteeid = new ArrayList<String>();
	ArrayList<String> cancelledinviteid = new ArrayList<String>();
	ArrayList<String> cancelledsubject = new ArrayList<String>();
	ArrayList<String> cancelledusercomment = new ArrayList<String>();
	ArrayList<String> cancelledslot = new ArrayList<String>();
	ArrayList<String> cancelledmeet = new ArrayList<String>();
	ArrayList<String> cancelledmeetingId = new ArrayList<String>();
	ArrayList<String> cancelleddate = new ArrayList<String>();
	ArrayList<String> cancelledmeetingCategory = new ArrayList<String>();
	ArrayList<String> cancelledFKCompanyId = new ArrayList<String>();
	ArrayList<String> mMeetingType = new ArrayList<String>();

	/**
	 * Per-invitation lists with one index per invitation row. mMeetingId2 links each invitation to
	 * a meeting id, and several invitations can share one meeting.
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
	ArrayList<String> mPKCompanyId2 =  new ArrayList<String>();

	/**
	 * Read by onResume: any value containing "MeetingType" shows the cancellation toast, and the
	 * value is then reset to empty so the toast appears only once.
	 */
	static String resumingfrom = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is added, so this comes before the menu
		// drawer setup that is given the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		display = getWindowManager().getDefaultDisplay();
		// Any failure during setup is only printed, which leaves the screen partly built.
		try {
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.meetingsrequested);

			lv = (ListView) findViewById(android.R.id.list);

			// intializing callback back button to go for previous screen
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
			// homeButton
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);

			homeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Clearing empties the lists the adapter counts from, and the notify makes the
					// list redraw with zero rows instead of reading emptied lists.
					clearAllArrayLists();
					if (lv.getAdapter() != null) {
						((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
					}
					startActivity(new Intent(getApplicationContext(),
							HomeScreen.class));
				}
			});
			alrira_text = (TextView) findViewById(R.id.jujamaimage);

			alrira_text.setText("Cancelled");

			// A transparent cache hint lets the gray background show while the list scrolls.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));

			// Only some lists are cleared here; MeetingTask clears all of them again before
			// parsing.
			cancelledids.clear();
			cancelledinvitedbyid.clear();
			cancelledinvitee.clear();
			cancelledinviteeid.clear();
			cancelledinviteid.clear(); // gets the date with time
			cancelledlotandmeet.clear();
			cancelledmeet.clear(); // gets the time
			cancelledslot.clear();
			cancelledstatus.clear();
			cancelledsubject.clear();

			cancelledusercomment.clear(); // getting usercomment
			cancelleddate.clear();
			cancelledFKCompanyId.clear();
			Button allmeet = (Button) findViewById(R.id.allmeetings);
			Button requestmeet = (Button) findViewById(R.id.requestedmeeting);
			Button awaitmeet = (Button) findViewById(R.id.awaitmeetings);
			Button confirmedmeet = (Button) findViewById(R.id.confirmmeeting);
			Button declined = (Button) findViewById(R.id.declinedmeeting);
			Button cancelled = (Button) findViewById(R.id.cancelledmeeting);

			allmeet.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.all1),
					null,
					null);

			requestmeet.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.meetrequested),
					null,
					null);

			awaitmeet.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.awaitingconfo),
					null,
					null);

			confirmedmeet.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.confirmed),
					null,
					null);

			declined.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.declined),
					null,
					null);

			cancelled.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.cancelled),
					null,
					null);

			// Highlights the Cancelled tab as the current screen.
			cancelled.setBackgroundColor(getResources().getColor(
					R.color.footeroptionselectedbackgroundcolor));

		
				// load the meetings in the background
				new MeetingTask(getApplicationContext()).execute();
		

			// Each tab clears the lists before it starts its screen. The Cancelled tab starts this
			// same activity again, which reloads the data from the service.
			allmeet.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					clearAllArrayLists();
					Intent intent = new Intent(getApplicationContext(),
							Allmeetings.class);
					startActivity(intent);
				}
			});

			requestmeet.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					clearAllArrayLists();
					Intent intent = new Intent(getApplicationContext(),
							MeetingsRequested.class);
					startActivity(intent);
				}
			});

			awaitmeet.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					clearAllArrayLists();
					Intent intent = new Intent(getApplicationContext(),
							Awaitingconfo.class);
					startActivity(intent);
				}
			});

			confirmedmeet.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					
					clearAllArrayLists();
					Intent intent = new Intent(getApplicationContext(),
							MeetingsConfirmed.class);
					startActivity(intent);
				}
			});

			declined.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					
					clearAllArrayLists();
					Intent intent = new Intent(getApplicationContext(),
							Declined.class);
					startActivity(intent);
				}
			});

			cancelled.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					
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

	/**
	 * Fetches and parses the cancelled meetings. onPreExecute shows a blocking dialog,
	 * doInBackground fills the outer lists, and onPostExecute binds them to the list. The returned
	 * Bundle stays empty on every path, so results travel only through the outer lists.
	 */
	public class MeetingTask extends AsyncTask<Void, Void, Bundle> {
		String slottime, subject, yourcomment;
		String strRes;
		Bitmap userImage;

		/**
		 * failed is set only in the catch block and is read on the UI thread in onPostExecute to
		 * choose the error toast.
		 */
		int propertycount = 0;
		boolean failed = false;

		ProgressDialog dlg;
		private Context ctx;

		public MeetingTask(Context context) {
			this.ctx = context;
		}

		protected void onPreExecute() {

			// The dialog uses the activity rather than ctx because a dialog needs an activity
			// window. It cannot be dismissed by the user, so it stays until onPostExecute.
			dlg = new ProgressDialog(Cancelled.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		// get all the cancelled meetings of the user
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				// conferenceId comes from userValues index 4 and personId from index 0. A
				// non-numeric value makes Integer.valueOf throw, and the catch then sets failed.
				SoapObject request = new SoapObject("http://tempuri.org/",
						"GetAllMeetingsByUser");

				// Assigning values
				request.addProperty("conferenceId",
						Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId",
						Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("status", "Cancelled");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet makes ksoap2 encode the request in the form expected by .NET ASMX
				// services.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/OnetoOneMeetingService.asmx?wsdl");

				androidHttpTransport.call(
						"http://tempuri.org/GetAllMeetingsByUser", envelope);
				// The response object is kept only as strRes; parsing walks bodyIn instead.
				Object result = envelope.getResponse();

				SoapObject parser1 = (SoapObject) envelope.bodyIn;

				strRes = result.toString();
				// Clearing before parsing keeps a repeated run from appending to earlier rows.
				clearAllArrayLists();

				SoapObject meetingsResult = (SoapObject) parser1
						.getProperty("GetAllMeetingsByUserResult");
				// Reads the second child of the result. When it has no children, the method
				// returns with empty lists and failed still false, so onPostExecute shows "No
				// Meetings Found."
				SoapObject DSobj = (SoapObject) meetingsResult
						.getProperty(1);
				// An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
				if (DSobj.getPropertyCount() == 0) return b;
				SoapObject DNSobj = (SoapObject) DSobj
						.getProperty("NewDataSet");

				propertycount = DNSobj.getPropertyCount();

				if (propertycount != 0) {
					// Each child of NewDataSet is one row. A row is treated either as a meeting or
					// as an invitation, never both.
					for (int i = 0; i < DNSobj.getPropertyCount(); i++) {
						SoapObject persondetails = (SoapObject) DNSobj
								.getProperty(i);
						// getPrimitivePropertySafelyAsString returns "" for an absent field. For
						// example, a row with CNFCnt "0" and no AWCnt counts as a meeting because
						// 0 >= 0, while a row with neither count is an invitation. A non-numeric
						// count throws, and rows parsed before it are kept.
						String AWCnt = persondetails
								.getPrimitivePropertySafelyAsString("AWCnt");
						String CNFCnt = persondetails
								.getPrimitivePropertySafelyAsString("CNFCnt");

						// rows with counts are meetings, the others are invitations
						if ((!CNFCnt.equals("") && Integer.parseInt(CNFCnt) >= 0)
								|| (!AWCnt.equals("") && Integer
										.parseInt(AWCnt) >= 0)) {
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
							persondetails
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
							String meetingType = persondetails
									.getPrimitivePropertySafelyAsString("MeetingType");
							// A value shaped like yyyy-MM-ddTHH:mm:ss keeps only its yyyy-MM-dd
							// part, which is then reformatted as MM-dd-yyyy.
							DateFormat form = new SimpleDateFormat(
									"yyyy-MM-dd");
							// date part before 'T' parsed as yyyy-MM-dd
							int tIndex = MeetingDate.indexOf('T');
							String datePart = tIndex >= 0 ? MeetingDate.substring(0, tIndex) : MeetingDate;
							SimpleDateFormat sdfDestination = new SimpleDateFormat(
									"MM-dd-yyyy"); // formatted as MM-dd-yyyy
							// If parsing fails, MeetingDate1 stays "", so the row key becomes a
							// leading space plus the slot time.
							String MeetingDate1 = "";
							try {
								Date date = form.parse(datePart);
								MeetingDate1 = sdfDestination.format(date);
							} catch (ParseException pe) {
								pe.printStackTrace();
							}
							// The "MM-dd-yyyy slot" key drives the row count, the date grouping
							// and the header text in the adapter.
							cancelledinviteid.add(MeetingDate1 + " "
									+ SlotTime);
							cancelledlotandmeet.add(OrganizerName);
							mMeetingType.add(meetingType);
							// When both booth and location are non-empty they are joined as "B ,
							// L". Otherwise they are joined with two spaces, so a booth alone
							// gives "B  ".
							if (!BoothNumber.equals("") && !Location.equals("")) {
								cancelledstatus.add(BoothNumber + " , "
										+ Location);
							} else {
								cancelledstatus.add(BoothNumber + "  "
										+ Location);
							}
							cancelledmeet.add(SlotTime);
							cancelledsubject.add(Subject);
							cancelledmeetingId.add(meetingid);
							cancelledinvitedbyid.add(OrganizerId);
							cancelledusercomment.add(Description);
							// The raw service date is kept for Meetingdetails, separate from the
							// reformatted key.
							cancelleddate.add(MeetingDate);
							cancelledmeetingCategory.add(category);
							cancelledFKCompanyId.add(fkcompanyid);
						} else {
							// An invitation row has its own fields. Only the meeting id,
							// participant name, participant id and status are read later, by the
							// adapter.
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
							String Email = persondetails.getPrimitivePropertySafelyAsString("Email");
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
					// Both return paths hand back the same empty Bundle.
					return b;
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;

			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			// The dialog is dismissed first so it closes even if binding throws.
			dlg.dismiss();
			try {
				// The adapter is installed even after a failure, so rows parsed before the
				// exception are still shown.
				lv.setAdapter(new MeetingViewadapter(getApplicationContext()));
				if (failed) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Error in retrieving.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (cancelledlotandmeet.size() == 0) {
					Utils.showToast(Cancelled.this, "No Meetings Found.");
				}
			} catch (Exception e) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

	}

	// class for displaying the data in viewholder of list
	public class MeetingViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		String separatorValue = "";
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();
		
		/**
		 * mSeparator is built once from cancelledinviteid as it stands at construction, so a new
		 * adapter is needed whenever the meeting lists are refilled.
		 */
		public MeetingViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// 1 marks the first row of a new date, 0 a row on the same date
			for (int i = 0; i < cancelledinviteid.size(); i++) {
				
				// Each row is compared only with the previous row's date. For example, keys "A
				// t1", "A t2", "B t3" give 1, 0, 1. The same date appearing again later, after a
				// different one, gets a second header.
				if (separatorValue.equals(cancelledinviteid.get(i).toString().trim().split(" ")[0])) {
					separatorValue = cancelledinviteid.get(i).toString().trim().split(" ")[0];
					mSeparator.add(new Integer(0));
				} else {
					separatorValue = cancelledinviteid.get(i).toString().trim().split(" ")[0];
					mSeparator.add(new Integer(1));
				}
			}
		}
		/**
		 * Holds the row's views; it is stored on the row with setTag so a recycled row skips the
		 * lookups.
		 */
		class ViewHolder {

			TextView time, ntg1, ntg;
			TextView subject_main;
			TextView invitee;
			TextView inviteeName;
			TextView invitedBy;
			TextView invitedByName;
			TextView meetingType;
			TextView meetingTypeName;
			TextView location;
			TextView locationName;
			TextView separator;
			ImageView icon;

		}
		/**
		 * Shared between getView and the click handlers, and each of them resets it to "" before
		 * building it.
		 */
		String invitees; 
		public int getCount() {
			return cancelledinviteid.size();
		}


		/**
		 * Returns the position itself; rows are bound straight from the outer lists, not from
		 * items.
		 */
		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		/**
		 * Reassigned at the start of every getView call, so it always refers to the holder of the
		 * row being bound.
		 */
		ViewHolder holder;

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// The labels are constant, so they are set only when a row is first inflated.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.meetinglist_new, null);

				holder = new ViewHolder();

				holder.invitedBy = (TextView) convertView
						.findViewById(R.id.invitedBy);
				holder.invitedBy.setText("Invited By:");

				holder.invitedByName = (TextView) convertView
						.findViewById(R.id.invitedByName);
				holder.invitee = (TextView) convertView.findViewById(R.id.invitee);
				holder.invitee.setText("Invitee:");

				holder.inviteeName = (TextView) convertView
						.findViewById(R.id.inviteeName);
				holder.meetingType = (TextView) convertView
						.findViewById(R.id.meetingType);
				holder.meetingType.setText("Meeting Type:");

				holder.meetingTypeName = (TextView) convertView
						.findViewById(R.id.meetingTypeName);
				holder.location = (TextView) convertView.findViewById(R.id.location);
				holder.location.setText("Where:");

				holder.locationName = (TextView) convertView
						.findViewById(R.id.locationName);
				holder.subject_main = (TextView) convertView
						.findViewById(R.id.subject);

				holder.separator = (TextView) convertView
						.findViewById(R.id.separator);
				holder.time = (TextView) convertView.findViewById(R.id.time);

				convertView.setTag(holder);
			}

			else

				holder = (ViewHolder) convertView.getTag();
			// Any exception while binding is swallowed, and the row is returned with whatever
			// fields were already set.
			try {

				holder.time.setText(cancelledmeet.get(position));

				holder.invitedByName.setText(cancelledlotandmeet.get(position));
				// The literal "anyType{}" from the service is shown as a blank subject.
				if (!cancelledsubject.get(position).equals("anyType{}")) {
					holder.subject_main.setText(cancelledsubject.get(position));
				} else {
					holder.subject_main.setText("");
				}
				// A 0 hides the header. A 1 must set VISIBLE explicitly, because a recycled row
				// may still have it hidden.
				if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
					holder.separator.setVisibility(View.GONE);
				}
				else {
					if (cancelledinviteid.get(position).toString()
							.trim().equals("")
							|| cancelledinviteid.get(position)
									.toString().trim()
									.equals("anyType{}")) {
						holder.separator.setText("Others");
					} else {
						// Converts the key's MM-dd-yyyy date into the EEE, MMMM dd, yyyy form,
						// with the weekday and full month name.
						DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
						Date date = form.parse(cancelledinviteid
								.get(position).toString().trim()
								.split(" ")[0]);
						SimpleDateFormat sdfDestination = new SimpleDateFormat(
								"EEE, MMMM dd, yyyy");
						String MeetingDate1 = sdfDestination.format(date);
						holder.separator.setText(MeetingDate1);
					}
					holder.separator.setVisibility(View.VISIBLE);

				} 
				invitees = "";
				
				// The scan starts at the first match and checks every later entry, because one
				// meeting's invitations need not be adjacent. For example, ids [7,9,7], names
				// [P,Q,R] and statuses [S1,S2,S3] give "P(S1) , R(S3)" for meeting 7.
				if (mMeetingId2.contains(cancelledmeetingId.get(position))) {
					
					int index = mMeetingId2.indexOf(cancelledmeetingId.get(position));

					for (int i = index; i < mMeetingId2.size(); i++) {
						
						if (mMeetingId2.get(i).equals(cancelledmeetingId.get(position))) {
						
							if (invitees.equals(""))
								invitees = mParticipantName2.get(i).toString()+"("+mStatus2.get(i)+")";
							else
								invitees = invitees + " , " +mParticipantName2.get(i).toString()+"("+mStatus2.get(i)+")";
						
						}
					}
				}
				
				holder.inviteeName.setText(invitees);
				holder.meetingTypeName.setText(mMeetingType.get(position));
				holder.locationName.setText(cancelledstatus.get(position));
				// A new listener is attached on every bind so it captures the current position of
				// a recycled row.
				convertView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// Fresh lists and the signed-in user's id are assigned first, so a
						// previously opened meeting's participants never carry over.
						ArrayList<String> status = new ArrayList<String>();
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> participantIds = new ArrayList<String>();
						
						invitees = "";
						Meetingdetails.messagesfrom = names;
						Meetingdetails.status = status;
						Meetingdetails.participantIds = participantIds;
						Meetingdetails.participantId = AlriraMain.userValues.get(0);
						
						if (mMeetingId2.contains(cancelledmeetingId.get(position))) {
						
							int index = mMeetingId2.indexOf(cancelledmeetingId.get(position));

							for (int i = index; i < mMeetingId2.size(); i++) {
						
								if (mMeetingId2.get(i).equals(cancelledmeetingId.get(position))) {
							
									status.add(mStatus2.get(i));
									names.add(mParticipantName2.get(i));
									participantIds.add(mParticipantId2.get(i));
									// Each name is followed by " , ", and the trailing separator
									// is trimmed below.
									invitees = invitees + mParticipantName2.get(i).toString() + " , ";
								}
							}
						
							Meetingdetails.messagesfrom = names;
							Meetingdetails.status = status;
							Meetingdetails.participantIds = participantIds;
							// With several participants the signed-in user's id is passed on; with
							// one, that participant's id. When the meeting has no invitation rows,
							// the empty lists and the signed-in user's id set above are kept.
							if (participantIds.size() > 1) {
								Meetingdetails.participantId = AlriraMain.userValues
										.get(0);
							} else {
								Meetingdetails.participantId = participantIds
										.get(0);
							}
						
						}
						
						Meetingdetails.cmgfrom = 5;
						Meetingdetails.invited = cancelledlotandmeet
								.get(position);
						// drop the trailing " , "
						if (invitees.lastIndexOf(',') > 0) {
							// For "P , R , " the last comma is at index 6, and substring(0,5)
							// drops both the comma and the space before it, giving "P , R". A
							// single "P , " gives "P".
							Meetingdetails.invite = invitees.substring(0, invitees.lastIndexOf(',')-1);
						} else {
							Meetingdetails.invite = "";
						}
						Meetingdetails.date = cancelleddate.get(position);
						Meetingdetails.meetingtime = cancelledmeet
								.get(position);
						Meetingdetails.meetingsubject = cancelledsubject
								.get(position);
						Meetingdetails.ucomment = cancelledusercomment
								.get(position);
						Meetingdetails.meetingid = cancelledmeetingId
								.get(position);
						Meetingdetails.invitedbyid = cancelledinvitedbyid
								.get(position);
						// The invitee id is always the signed-in user, whichever participant was
						// tapped.
						Meetingdetails.inviteeeid = AlriraMain.userValues
								.get(0);
						Meetingdetails.category = cancelledmeetingCategory.get(position);
						Meetingdetails.locationDetails = cancelledstatus.get(position);
						Meetingdetails.meetingType = mMeetingType.get(position);

						Intent intent = new Intent(getApplicationContext(),
								Meetingdetails.class);
						startActivity(intent);

					}
				});
			} catch (Exception ex) {

			}
			return convertView;
		}
	}

	/**
	 * super is not called, so back does not finish this activity; it opens ManageMeetings instead.
	 */
	@Override
	public void onBackPressed() {
		clearAllArrayLists();
		startActivity(new Intent(getApplicationContext(), ManageMeetings.class));
	}


	@Override
	public void onResume() {
		super.onResume();
		// contains rather than equals, so any value that includes "MeetingType" triggers the
		// toast.
		if (resumingfrom.contains("MeetingType")) {
			Toast toast = Toast.makeText(getApplicationContext(), "Meeting cancelled successfully.",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		resumingfrom = "";
	}

	/**
	 * Empties both list families. mSeparator in an existing adapter is left alone, but getCount
	 * reads cancelledinviteid, so an adapter notified after this shows no rows.
	 */
	void clearAllArrayLists() {

		cancelledinvitee.clear();
		cancelledlotandmeet.clear();
		cancelledstatus.clear();
		cancelledids.clear();
		cancelledinvitedbyid.clear();
		exactcancelledinvitedbyid.clear();
		cancelledinviteeid.clear();
		cancelledinviteid.clear();
		cancelledsubject.clear();
		cancelledusercomment.clear();
		cancelledslot.clear();
		cancelledmeet.clear();
		cancelledmeetingId.clear();
		cancelleddate.clear();
		cancelledmeetingCategory.clear();
		cancelledFKCompanyId.clear();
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

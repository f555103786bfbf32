/*
 * Everything shown comes from the static fields, which the opening screen must fill before
 * starting this activity. onCreate renders them and uses action to wire accept, decline and
 * cancel, each to a MeetingActionTask that carries a SOAP method name and the list screen to open
 * on success. When this activity is next created with comingfromReschedule set, onCreate itself
 * sends RescheduleAwaitingMeeting with the chosen date and slot. Each task sends the meeting id
 * with the current user's person and conference ids from AlriraMain.userValues.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * After-hours meeting detail screen, the after-hours twin of Meetingdetails: shows a meeting handed over in statics
 * by the after-hours lists, lets the invitee confirm or decline and the organizer cancel or reschedule, and performs
 * reschedules picked in Reschedulemeeting.
 */
public class AfterhoursMeetingdetails extends BaseActivity {
	public static int cmgfrom;
	/**
	 * Parsed with Integer.valueOf when sent, so it must hold a plain number.
	 */
	public static String meetingid;
	/**
	 * Only its first ten characters are read, and they must be yyyy-MM-dd.
	 */
	public static String date;
	public static String meetingtime;
	public static String meetingsubject;
	public static String ucomment;
	public static String invited;
	/**
	 * Person id of the organizer; matching it against the current user's id decides which buttons
	 * show.
	 */
	public static String invitedbyid;
	public static String invite;
	/**
	 * messagesfrom, participantIds and status are parallel: entry i of each describes the same
	 * invitee, so status must be at least as long as the other two.
	 */
	public static ArrayList<String> messagesfrom;
	public static ArrayList<String> participantIds;
	public static ArrayList<String> status;
	public static String participantId;
	public static String inviteeeid;
	public static String locationDetails;
	public static String category;
	public static boolean isgroupmeeting;
	public static boolean isCancelledByOrganizer;
	public static String meetingInvitationId;
	public static String meetingstatus;
	public static boolean anyOneConfirmed;
	public static int participatesCount;
	public static String boothnumberid;
	public static String prefferedMeetingPoint;
	public static int pos;
	/**
	 * Read once by onCreate and cleared there, so the reschedule is sent a single time.
	 */
	public static boolean comingfromReschedule;
	public static String rescheduledSlotTime;
	public static String rescheduledMeetingDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.afterhoursmeetingdetails);
			((TextView) findViewById(R.id.jujamaimage)).setText("Meeting Details");
			findViewById(R.id.backButton).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
			// Reformats the yyyy-MM-dd prefix as weekday, full month name, day and year; a date in
			// another shape throws, and the catch below leaves every view and button after this
			// point unset.
			String day = new SimpleDateFormat("EEE, MMMM dd, yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date.substring(0, 10)));
			((TextView) findViewById(R.id.timeactual)).setText(day + "  " + meetingtime);
			((TextView) findViewById(R.id.subjecttext)).setText(meetingsubject);
			((TextView) findViewById(R.id.locationtext)).setText(locationDetails);
			((TextView) findViewById(R.id.invitedByName)).setText(invited);
			((TextView) findViewById(R.id.commentactual)).setText(ucomment);
			String invitees = "";
			// Each invitee appears as name(status), joined by " , "; for names A and B with
			// statuses Confirmed and Declined the text is A(Confirmed) , B(Declined).
			for (int i = 0; i < messagesfrom.size(); i++)
				invitees = invitees + (i > 0 ? " , " : "") + messagesfrom.get(i) + "(" + status.get(i) + ")";
			((TextView) findViewById(R.id.inviteeName)).setText(invitees);

			// The invitee answers their own invitation; the organizer cancels or moves the whole meeting
			String me = AlriraMain.userValues.get(0);
			boolean organizer = me.equals(invitedbyid);
			// Empty when the current user is not among the participants, so neither accept nor
			// decline shows for them.
			String mine = participantIds.contains(me) ? status.get(participantIds.indexOf(me)) : "";
			// The meeting counts as open while at least one participant is still awaiting
			// confirmation or confirmed.
			boolean open = status.contains("AwaitingConfirmation") || status.contains("Confirmed");
			action(R.id.accept, mine.equals("AwaitingConfirmation"), "RespondToMeetingRequest", AfterhoursMeetingsConfirmed.class);
			action(R.id.decline, mine.equals("AwaitingConfirmation"), "DeclineMeetingRequest", AfterhoursDeclined.class);
			// The organizer may cancel any open meeting; another participant may cancel only after
			// confirming.
			action(R.id.cancel, organizer ? open : mine.equals("Confirmed"), "CancelMeetingRequest", AfterhoursCancelled.class);
			View reschedule = findViewById(R.id.update);
			reschedule.setVisibility(organizer && open ? View.VISIBLE : View.GONE);
			reschedule.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Hands the meeting to Reschedulemeeting through its statics, the date cut to
					// its yyyy-MM-dd part; this screen finishes, so the chosen slot is sent from a
					// fresh onCreate.
					Reschedulemeeting.comingfrom = "afterhours";
					Reschedulemeeting.InviteId = invitedbyid;
					Reschedulemeeting.participantId = participantId;
					Reschedulemeeting.meetingTime = meetingtime;
					Reschedulemeeting.meetingDate = date.substring(0, 10);
					finish();
					startActivity(new Intent(AfterhoursMeetingdetails.this, Reschedulemeeting.class));
				}
			});
			if (comingfromReschedule) {
				// Cleared before the task starts so that recreating this screen does not send the
				// reschedule twice.
				comingfromReschedule = false;
				new MeetingActionTask("RescheduleAwaitingMeeting", AfterhoursMeetingsRequested.class).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void action(int id, boolean shown, final String method, final Class<?> next) {
		// Every button gets its listener; hiding it with GONE is what keeps a user from triggering
		// an action that does not apply.
		View button = findViewById(id);
		button.setVisibility(shown ? View.VISIBLE : View.GONE);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new MeetingActionTask(method, next).execute();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/** Sends one change of this meeting for the current user, then opens the list the meeting now belongs to. */
	public class MeetingActionTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		/**
		 * strRes stays null when any step of the call throws, which onPostExecute reports as an
		 * error.
		 */
		String method, strRes;
		Class<?> next;

		public MeetingActionTask(String method, Class<?> next) {
			this.method = method;
			this.next = next;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AfterhoursMeetingdetails.this);
			dlg.setCanceledOnTouchOutside(false);
			// The dialog cannot be dismissed, so no second action can start while one is in
			// flight.
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", method);
				request.addProperty("meetingId", Integer.valueOf(meetingid));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				// userValues holds the current user's person id at index 0 and conference id at
				// index 4.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				if (method.equals("RescheduleAwaitingMeeting")) {
					// Reschedulemeeting hands the date over as MM-dd-yyyy
					request.addProperty("meetingDate", new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("MM-dd-yyyy").parse(rescheduledMeetingDate)));
					// A date in any other shape throws during parsing, leaving strRes null.
					request.addProperty("slotTime", rescheduledSlotTime);
				}
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/AfterHourMeetingService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/" + method, envelope);
				strRes = envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new Bundle();
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			if (strRes == null) {
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			Utils.showToast(AfterhoursMeetingdetails.this, strRes);
			// Only a reply containing "successfully" moves on; any other reply keeps this screen
			// open after its toast.
			if (!strRes.contains("successfully"))
				return;
			// The lists toast their own "successfully" message on resume
			if (next == AfterhoursDeclined.class)
				AfterhoursDeclined.resumingfrom = "MeetingType";
			if (next == AfterhoursCancelled.class)
				AfterhoursCancelled.resumingfrom = "MeetingType";
			// Finishing first keeps the stale details out of the back stack behind the target
			// list.
			finish();
			startActivity(new Intent(AfterhoursMeetingdetails.this, next));
		}
	}
}

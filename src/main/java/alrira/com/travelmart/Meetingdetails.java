/*
 * Shows one one-to-one meeting that a calling screen has placed in the public static fields before
 * starting this activity, and lets the current user act on it. onCreate works out three things
 * from the user id, the organizer id and the parallel participant and status lists: whether the
 * user organizes the meeting, what their own status is, and whether the meeting is still open. It
 * then shows only the matching buttons. Each action runs a MeetingActionTask, one SOAP call that
 * then opens the list matching the outcome. Rescheduling is a round trip: the button hands the
 * meeting to Reschedulemeeting, and a later onCreate with comingfromReschedule set sends the
 * chosen date and slot.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** One-to-one meeting detail screen: shows a meeting handed over in statics by the meeting lists and performs reschedules picked in Reschedulemeeting. */
public class Meetingdetails extends BaseActivity {
	public static int cmgfrom;
	public static String meetingid;
	public static String date;
	public static String meetingtime;
	public static String meetingsubject;
	public static String ucomment;
	public static String invited;
	public static String invitedbyid;
	public static String invite;
	public static ArrayList<String> messagesfrom;
	public static ArrayList<String> participantIds;
	public static ArrayList<String> status;
	public static String participantId;
	public static String inviteeeid;
	public static String locationDetails;
	public static String category;
	public static String meetingType;
	public static boolean isgroupmeeting;
	public static boolean isCancelledByOrganizer;
	public static String meetingInvitationId;
	public static String meetingstatus;
	public static boolean anyOneConfirmed;
	public static int participatesCount;
	public static String boothnumberid;
	public static String prefferedMeetingPoint;
	public static int pos;
	public static boolean comingfromReschedule;
	public static String rescheduledSlotTime;
	public static String rescheduledMeetingDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new MenudrawerSupport().intializeMenudrawer(Meetingdetails.this, R.layout.meetingdetails);
		((TextView) findViewById(R.id.jujamaimage)).setText("Meeting Details");
		findViewById(R.id.backButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.homeButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), HomeScreen.class));
			}
		});
		// Element 0 of the signed-in user's values is the person id, compared with the organizer
		// id here and sent as personId by the task.
		String me = AlriraMain.userValues.get(0);
		boolean organizer = me.equals(invitedbyid);
		// participantIds and status are parallel lists, so the user's own status sits at the same
		// index; it is empty when the lists are absent or the user is not listed, which hides
		// accept and decline.
		String own = participantIds != null && participantIds.contains(me) ? status.get(participantIds.indexOf(me)) : "";
		// The meeting counts as open while at least one participant status is Requested or
		// Confirmed.
		boolean open = status != null && (status.contains("Requested") || status.contains("Confirmed"));
		String invitees = invite;
		// With a participant list, the invitee text becomes one line per name with its status,
		// e.g. X and Y with Requested and Confirmed give X(Requested) and Y(Confirmed) on two
		// lines; otherwise the single invite value is shown.
		if (messagesfrom != null) {
			invitees = "";
			for (int i = 0; i < messagesfrom.size(); i++)
				invitees = invitees + messagesfrom.get(i) + "(" + status.get(i) + ")\n";
		}
		String when = date;
		try {
			// Only the first ten characters are parsed, as yyyy-MM-dd, and rewritten as weekday,
			// month name, day and year; a shorter or differently shaped value throws and the raw
			// date stays.
			when = new SimpleDateFormat("EEE, MMMM dd, yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date.substring(0, 10)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.subjecttext)).setText(meetingsubject.equals("anyType{}") ? "" : meetingsubject);
		((TextView) findViewById(R.id.timeactual)).setText(when + "  " + meetingtime);
		((TextView) findViewById(R.id.locationtext)).setText(locationDetails);
		((TextView) findViewById(R.id.meetingTypetext)).setText(meetingType);
		((TextView) findViewById(R.id.invitercomactual)).setText(invited);
		((TextView) findViewById(R.id.invitetext)).setText(invitees.trim());
		((TextView) findViewById(R.id.commentactual)).setText(ucomment);
		// Accept and decline appear only to a non-organizer whose own status is Requested; cancel
		// appears to the organizer while the meeting is open, and to anyone else only once their
		// status is Confirmed.
		action(R.id.accept, !organizer && own.equals("Requested"), Services.O2O_RESPONDTO_MEETINGREQUEST_METHOD_NAME);
		action(R.id.decline, !organizer && own.equals("Requested"), Services.O2O_DECLINE_MEETINGREQUEST_METHOD_NAME);
		action(R.id.cancel, organizer ? open : own.equals("Confirmed"), Services.O2O_CANCEL_MEETINGREQUEST_METHOD_NAME);
		Button reschedule = (Button) findViewById(R.id.reschedule);
		reschedule.setVisibility(organizer && open ? View.VISIBLE : View.GONE);
		reschedule.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Reschedulemeeting.comingfrom = "one2one";
				Reschedulemeeting.InviteId = invitedbyid;
				Reschedulemeeting.participantId = participantId;
				Reschedulemeeting.meetingId = meetingid;
				Reschedulemeeting.Invitename = invite;
				Reschedulemeeting.meetingTime = meetingtime;
				Reschedulemeeting.meetingDate = date.substring(0, 10);
				Reschedulemeeting.comment = ucomment;
				Reschedulemeeting.meetingtype = meetingType;
				// Finishing first keeps this screen out of the back stack under Reschedulemeeting.
				finish();
				startActivity(new Intent(Meetingdetails.this, Reschedulemeeting.class));
			}
		});
		if (comingfromReschedule) {
			// The flag is cleared before the call so a later onCreate does not send the same
			// reschedule again.
			comingfromReschedule = false;
			new MeetingActionTask(Services.O2O_RESCHEDULE_AWAITMEETING_METHOD_NAME).execute();
		}
	}

	/**
	 * Sets one action button's visibility and click handler; cancel alone asks for confirmation,
	 * every other method is sent at once.
	 */
	void action(int id, boolean shown, final String method) {
		Button b = (Button) findViewById(id);
		b.setVisibility(shown ? View.VISIBLE : View.GONE);
		b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!method.equals(Services.O2O_CANCEL_MEETINGREQUEST_METHOD_NAME)) {
					new MeetingActionTask(method).execute();
					return;
				}
				AlertDialog.Builder ask = new AlertDialog.Builder(Meetingdetails.this);
				ask.setMessage("Are you sure you want to cancel this meeting ?");
				ask.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new MeetingActionTask(method).execute();
					}
				});
				ask.setNegativeButton("Cancel", null);
				ask.show();
			}
		});
	}

	/**
	 * Confirms, declines, cancels or reschedules the meeting for the current user, then opens the
	 * list the meeting has moved to.
	 */
	public class MeetingActionTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String method, strRes;

		public MeetingActionTask(String method) {
			this.method = method;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Meetingdetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject(Services.NAMESPACE, method);
				// Both ids are sent as integers; a non-numeric value throws here, is caught below
				// and leaves strRes null.
				request.addProperty("meetingId", Integer.valueOf(meetingid));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				if (method.equals(Services.O2O_RESCHEDULE_AWAITMEETING_METHOD_NAME)) {
					// The chosen date is read as MM-dd-yyyy and sent as yyyy-MM-dd with the chosen
					// slot time; any other shape throws and no call is made.
					request.addProperty("meetingDate", new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("MM-dd-yyyy").parse(rescheduledMeetingDate)));
					request.addProperty("slotTime", rescheduledSlotTime);
				}
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				// The SOAP action is the namespace followed by the method name, so the same code
				// serves all four methods.
				new HttpTransportSE(Services.O2O_MEETING_URL).call(Services.NAMESPACE + method, envelope);
				strRes = envelope.getResponse().toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The bundle carries nothing; the outcome travels in strRes, which stays null after
			// any exception.
			return new Bundle();
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			// A null strRes means the call failed before any response, so only an error toast is
			// shown and the screen stays.
			if (strRes == null) {
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			final boolean done = strRes.contains("successfully");
			// Success is judged only by the word successfully in the server text. Each method
			// leads to the list its meeting moves to: accept to MeetingsConfirmed, decline to
			// Declined, cancel to Cancelled, reschedule to Awaitingconfo.
			final Class<?> next = method.equals(Services.O2O_RESPONDTO_MEETINGREQUEST_METHOD_NAME) ? MeetingsConfirmed.class
					: method.equals(Services.O2O_DECLINE_MEETINGREQUEST_METHOD_NAME) ? Declined.class
					: method.equals(Services.O2O_CANCEL_MEETINGREQUEST_METHOD_NAME) ? Cancelled.class : Awaitingconfo.class;
			// A successful decline or cancel goes straight to its list, with MeetingType as that
			// list's resumingfrom value, and shows no server text.
			if (done && (next == Declined.class || next == Cancelled.class)) {
				Declined.resumingfrom = next == Declined.class ? "MeetingType" : "";
				Cancelled.resumingfrom = next == Cancelled.class ? "MeetingType" : "";
				startActivity(new Intent(getApplicationContext(), next));
				finish();
				return;
			}
			// Other outcomes show the server text; pressing Ok navigates only if the call
			// succeeded, otherwise the user stays here.
			AlertDialog.Builder builder = new AlertDialog.Builder(Meetingdetails.this);
			builder.setMessage(strRes);
			builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (done) {
						startActivity(new Intent(getApplicationContext(), next));
						finish();
					}
				}
			});
			builder.show();
		}
	}
}

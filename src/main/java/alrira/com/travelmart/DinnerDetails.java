/*
 * Every value shown is read from Dinners' parallel static lists at index pos, and Dinners.status,
 * one value for the whole list the user came from, decides whether the footer offers accept and
 * decline, only cancel, or nothing. GetDinnerPeople then loads hosts, and guests when allowed,
 * into the two layouts. A button press goes through respond, which checks the deadline against the
 * server's current date before UpdateInvitationStatus sends the change; on any reply Dinners is
 * reopened with comingFromDetails set and this screen closes. call is the SOAP helper both tasks
 * share.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** Details of the dinner at Intent extra pos in Dinners' lists, with guests, hosts and invitation response. */
public class DinnerDetails extends BaseActivity {

	/**
	 * The status being sent, stored by the UpdateInvitationStatus constructor and read in its
	 * background step.
	 */
	public static String status1;
	int pos;
	LinearLayout hostLayout, guestLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.dinnerdetails);
		// Falls back to the first dinner when the extra is missing.
		pos = getIntent().getIntExtra("pos", 0);

		((TextView) findViewById(R.id.jujamaimage)).setText("Dinner Details");
		((TextView) findViewById(R.id.title)).setText(Dinners.dinnerNames.get(pos));
		((TextView) findViewById(R.id.type)).setText(Html.fromHtml("<b>Type: </b>" + Dinners.dinnerTypes.get(pos)));
		((TextView) findViewById(R.id.when)).setText(Html.fromHtml("<b>When: </b>" + Dinners.dinnerDates.get(pos)));
		((TextView) findViewById(R.id.where)).setText(Html.fromHtml("<b>Where: </b>" + Dinners.tableNos.get(pos)));
		hostLayout = (LinearLayout) findViewById(R.id.hostLayout);
		guestLayout = (LinearLayout) findViewById(R.id.guestLayout);
		// canViewGuests holds text; the same case-insensitive "True" test in GetDinnerPeople means
		// guests are only requested when the section is shown.
		if (!Dinners.canViewGuests.get(pos).equalsIgnoreCase("True")) {
			guestLayout.setVisibility(View.GONE);
		}

		Button accept = (Button) findViewById(R.id.accept);
		Button decline = (Button) findViewById(R.id.decline);
		if (Dinners.status.equalsIgnoreCase("Requested")) {
			accept.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					respond("Accepted", Dinners.closingDates, Dinners.closedMessages);
				}
			});
			decline.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					respond("Declined", Dinners.closingDates, Dinners.closedMessages);
				}
			});
		} else if (Dinners.status.equalsIgnoreCase("Accepted")) {
			// An accepted invitation can only be cancelled, until the cancellation end date.
			accept.setVisibility(View.GONE);
			decline.setText("Cancel");
			decline.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					respond("Cancelled", Dinners.cancellationEndTimes, Dinners.cancellationMsgs);
				}
			});
		} else {
			// Any other status hides the whole footer, so there is nothing to respond with.
			findViewById(R.id.dinnerdetailsfooter).setVisibility(View.GONE);
		}

		ImageView backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Started after both layouts are looked up, since onPostExecute adds rows to them.
		new GetDinnerPeople().execute();
	}

	/** Sends the new status while the server's current date is not past the limit, else shows the dinner's message. */
	void respond(String newStatus, ArrayList<String> limits, ArrayList<String> messages) {
		// The server date and the limit are both parsed with this zone-less pattern in the same
		// default time zone, so comparing them is consistent.
		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try {
			// after is strict, so a request made exactly at the limit still goes through.
			if (form.parse(Dinners.currentDates.get(pos)).after(form.parse(limits.get(pos)))) {
				Utils.showToast(this, messages.get(pos));
				return;
			}
		} catch (Exception e) {
			// A date that fails to parse is only logged, and the update is still sent.
			e.printStackTrace();
		}
		new UpdateInvitationStatus(newStatus).execute();
	}

	/**
	 * The SOAP action is the namespace plus the request's method name. getResponse throws on a
	 * SOAP fault, so a fault reaches the caller as an exception; its value is dropped and the
	 * whole body is returned for the caller to pick from.
	 */
	SoapObject call(SoapObject request) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(Services.DINNERS_URL).call(Services.NAMESPACE + request.getName(), envelope);
		envelope.getResponse();
		return (SoapObject) envelope.bodyIn;
	}

	class GetDinnerPeople extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		ArrayList<String> hosts = new ArrayList<String>();
		/**
		 * Filled on the background thread and read only in onPostExecute, after the task finishes.
		 */
		ArrayList<String> guests = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(DinnerDetails.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setMessage("Please wait....");
			dialog.show();
		}

		/** An empty answer has no NewDataSet: the lookup throws and the list stays empty. */
		void read(String method, ArrayList<String> names) {
			try {
				SoapObject request = new SoapObject(Services.NAMESPACE, method);
				request.addProperty("dinnerId", Integer.valueOf(Dinners.dinnerIds.get(pos)));
				SoapObject result = (SoapObject) call(request).getProperty(method + "Result");
				SoapObject dataSet = (SoapObject) ((SoapObject) result.getProperty(1)).getProperty("NewDataSet");
				for (int i = 0; i < dataSet.getPropertyCount(); i++) {
					SoapObject person = (SoapObject) dataSet.getProperty(i);
					// Each row reads as "PersonName, CompanyName"; a missing field comes back
					// empty.
					names.add(person.getPrimitivePropertySafelyAsString("PersonName") + ", "
							+ person.getPrimitivePropertySafelyAsString("CompanyName"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			read(Services.GETDINNERHOSTS_METHOD_NAME, hosts);
			if (Dinners.canViewGuests.get(pos).equalsIgnoreCase("True")) {
				read(Services.GETDINNERGUESTS_METHOD_NAME, guests);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			show(hostLayout, hosts, R.id.no_hosts);
			// Runs for guests even when they are hidden; their list is then empty.
			show(guestLayout, guests, R.id.no_guests);
		}

		void show(LinearLayout layout, ArrayList<String> names, int emptyId) {
			for (String name : names) {
				TextView row = new TextView(DinnerDetails.this);
				row.setText(name);
				row.setTextColor(Color.BLACK);
				row.setPadding(4, 4, 4, 4);
				layout.addView(row);
			}
			// The placeholder shows only when there is no name to list.
			findViewById(emptyId).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	class UpdateInvitationStatus extends AsyncTask<Void, Void, String> {
		ProgressDialog dialog;

		UpdateInvitationStatus(String newStatus) {
			status1 = newStatus;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(DinnerDetails.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setMessage("Please wait....");
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject(Services.NAMESPACE, Services.UPDATEDINNER_INVITATIONSTATUS_METHOD_NAME);
				request.addProperty("invitationId", Integer.valueOf(Dinners.invitationIds.get(pos)));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("status", status1);
				// The first property of the body is the server's reply text, shown to the user.
				return call(request).getPropertyAsString(0);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			if (result == null) {
				Utils.showToast(DinnerDetails.this, "Error in updating.");
				return;
			}
			Utils.showToast(DinnerDetails.this, result);
			// Flag for Dinners that it is being opened from this screen.
			Dinners.comingFromDetails = 1;
			startActivity(new Intent(DinnerDetails.this, Dinners.class));
			finish();
		}
	}
}

/*
 * Shows how many one-to-one and after-hours meetings the user has in each status, and opens the
 * matching list screen when a label is tapped. onCreate builds the layout through
 * MenudrawerSupport, binds the labels and footer buttons, then starts two background tasks. Each
 * task sends a GetMeetingCount SOAP request to its own service and stores five count strings in a
 * list field of this activity. Its onPostExecute then reads that list on the UI thread and appends
 * " - n" to the matching labels. The two tasks share no state, only their order of list indices.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ManageMeetings extends BaseActivity {
	/**
	 * The "ono" labels are filled from onetoonepos and the "ah" labels from afterhourspos, each
	 * from the same index order.
	 */
	TextView meetingAvailability,ahAwaitingConfo,ahMeetingConfirmed,ahMeetingsRequested,
	 ahMeetingsCancelled,ahMeetingsDeclined,onoAwaitingConfo,onoMeetingConfirmed,onoMeetingsRequested,onoMeetingsCancelled,onoMeetingsDeclined;
	Button Profile, Meetings, Message, Agenda, Prospects;
	/**
	 * Holds up to five count strings in the order awaiting, confirmed, requested, cancelled,
	 * declined. GetOnetoOneTask writes it on the background thread, and its onPostExecute reads it
	 * afterwards.
	 */
	ArrayList<String> onetoonepos = new ArrayList<String>();
	/**
	 * Holds the after-hours counts in the same five-slot order as onetoonepos, filled by
	 * GetAfterHoursTask.
	 */
	ArrayList<String> afterhourspos = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires title and fullscreen window features to be requested before any content
		// view is set, so these calls come before the layout is inflated.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Any exception during setup is only printed, so the screen stays up with whatever views
		// and listeners were bound before the failure.
		try {
			MenudrawerSupport ms = new MenudrawerSupport();
			ms.intializeMenudrawer(ManageMeetings.this,R.layout.managemeetings);	
			TrackDetails TD = new TrackDetails(ManageMeetings.this, "Meetings");
			ImageView backView = (ImageView) findViewById(R.id.backButton);
			backView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			TextView title = (TextView) findViewById(R.id.jujamaimage);
			title.setText("Meetings");
			onoAwaitingConfo = (TextView) findViewById(R.id.onoAwaitingConfo);
			onoMeetingConfirmed = (TextView) findViewById(R.id.onoMeetingConfirmed);
			onoMeetingsRequested = (TextView) findViewById(R.id.onoMeetingsRequested);
			ahAwaitingConfo = (TextView) findViewById(R.id.ahAwaitingConfo);
			ahMeetingConfirmed = (TextView) findViewById(R.id.ahMeetingConfirmed);
			ahMeetingsRequested = (TextView) findViewById(R.id.ahMeetingsRequested);
			meetingAvailability = (TextView) findViewById(R.id.meetingAvailability);
			 onoMeetingsCancelled = (TextView) findViewById(R.id.onoMeetingsCancelled);
			 onoMeetingsDeclined = (TextView) findViewById(R.id.onoMeetingsDeclined);
			 ahMeetingsCancelled = (TextView) findViewById(R.id.ahMeetingsCancelled);
			 ahMeetingsDeclined = (TextView) findViewById(R.id.ahMeetingsDeclined);
			

			// Both tasks are started before the click listeners are bound. Each task shows its own
			// blocking progress dialog from its constructor, so two dialogs are open until both
			// tasks finish.
			new GetOnetoOneTask(getApplicationContext()).execute();
			new GetAfterHoursTask(getApplicationContext()).execute();
			onoAwaitingConfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getApplicationContext(),
							Awaitingconfo.class);
					startActivity(intent);
				}
			});
			onoMeetingConfirmed.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getApplicationContext(),
							MeetingsConfirmed.class);
					startActivity(intent);
				}
			});
			onoMeetingsRequested.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getApplicationContext(),
							MeetingsRequested.class);
					startActivity(intent);
				}
			});
			onoMeetingsCancelled.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getApplicationContext(),
							Cancelled.class);
					startActivity(intent);
				}
			});
			onoMeetingsDeclined.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getApplicationContext(),
							Declined.class);
					startActivity(intent);
				}
			});
			

			ahAwaitingConfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getApplicationContext(),
							AfterhoursAwaitingconfo.class);
					startActivity(intent);
				}
			});
			ahMeetingConfirmed.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getApplicationContext(),
							AfterhoursMeetingsConfirmed.class);
					startActivity(intent);
				}
			});
			ahMeetingsRequested.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getApplicationContext(),
							AfterhoursMeetingsRequested.class);
					startActivity(intent);
				}
			});
			ahMeetingsCancelled.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getApplicationContext(),
							AfterhoursCancelled.class);
					startActivity(intent);
				}
			});
			ahMeetingsDeclined.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getApplicationContext(),
							AfterhoursDeclined.class);
					startActivity(intent);
				}
			});
			meetingAvailability.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Resets a static counter on MeetingAvailabillity before that screen is
					// opened.
					MeetingAvailabillity.am_count = 0;
					Intent intent = new Intent(getApplicationContext(),
							MeetingAvailabillity.class);
					startActivity(intent);
				}
			});

			Profile = (Button) findViewById(R.id.profile);
			Meetings = (Button) findViewById(R.id.meetings);
			Message = (Button) findViewById(R.id.message);
			Agenda = (Button) findViewById(R.id.agenda);
			Prospects = (Button) findViewById(R.id.prospectus);

			
			
			Profile.setCompoundDrawablesWithIntrinsicBounds(0,  R.drawable.profileicon, 0, 0);
			Meetings.setCompoundDrawablesWithIntrinsicBounds(0,  R.drawable.meetings_icon, 0, 0);
			Message.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.message_icon   , 0, 0);
			Agenda.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.agenda_icon, 0, 0);
			Prospects.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.prospects_icon, 0, 0);

			// Marks Meetings as the selected footer tab on this screen.
			Meetings.setBackgroundColor(getResources().getColor(
					R.color.footeroptionselectedbackgroundcolor));

			Profile.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					startActivity(new Intent(ManageMeetings.this, Profiles.class));
				}
			});
			Meetings.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Starts a new instance of this same screen, which runs both count requests
					// again.
					startActivity(new Intent(ManageMeetings.this, ManageMeetings.class));
				}
			});

			Message.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					startActivity(new Intent(ManageMeetings.this, Messages.class));
				}
			});
			Agenda.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

					Intent homeAction = new Intent(
							getApplicationContext(), Agenda.class);
					startActivity(homeAction);
				}
			});
			Prospects.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					startActivity(new Intent(ManageMeetings.this, Prospects.class));
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Replaces the default back behaviour: it opens HomeScreen instead of finishing, so this
	 * activity stays on the back stack.
	 */
	@Override
	public void onBackPressed()
	{
		startActivity(new Intent(ManageMeetings.this, HomeScreen.class));
		
	}

	/**
	 * Fetches the one-to-one meeting counts and appends them to the "ono" labels.
	 */
	public class GetOnetoOneTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		private Context ctx;

		public GetOnetoOneTask(Context context) {
			ctx = context;
			// The dialog is built and shown in the constructor, which runs on the UI thread here.
			// It cannot be cancelled by touch or back, so it blocks the screen until onPostExecute
			// dismisses it.
			dlg = new ProgressDialog(ManageMeetings.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait");
			dlg.show();
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bundle doInBackground(Void... arg0) {
			// The bundle stays empty; results reach onPostExecute through the onetoonepos field
			// instead.
			Bundle bundle = new Bundle();
			String result = "";
			// Index 4 of the shared user values is sent as the conference id and index 0 as the
			// person id. Both must parse as integers at the addProperty calls, or the exception is
			// caught and the list stays empty.
			String confid = AlriraMain.userValues.get(4);
			String personid = AlriraMain.userValues.get(0);
			String priceformat = AlriraMain.userValues.get(16);
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", "GetMeetingCount");

				request.addProperty("conferenceId", Integer.valueOf(confid));
				request.addProperty("personId", Integer.valueOf(personid));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 encode the request the way .NET ASMX services expect, with
				// parameters qualified by the namespace.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/OnetoOneMeetingService.asmx?wsdl");
				androidHttpTransport
						.call("http://tempuri.org/GetMeetingCount", envelope);
				Object response = envelope.getResponse();
				// The list is cleared only after the call has returned, so if the network call
				// throws, the list keeps whatever it already held.
				onetoonepos.clear();
				SoapObject result1;
				SoapObject result2;
				SoapObject response1 = (SoapObject) envelope.bodyIn;
				result = response.toString();

				result1 = (SoapObject) response1
						.getProperty("GetMeetingCountResult");
				// Takes the second child of the result, which contains the NewDataSet element
				// holding the count tables.
				result2 = (SoapObject) result1.getProperty(1);
				SoapObject schemaexists;

				schemaexists = (SoapObject) result2.getProperty("NewDataSet");

				SoapObject Awaitingobject, Confirmedobject, Requestedobject, Declinedobject, Cancelledobject;

				// The tables are numbered differently from the list order: Table is awaiting,
				// Table1 requested, Table2 confirmed, Table3 declined and Table4 cancelled. A
				// getProperty on a missing table throws, and the catch below then leaves the list
				// partly filled or empty.
				Awaitingobject = (SoapObject) schemaexists
						.getProperty("Table");
				Requestedobject = (SoapObject) schemaexists
						.getProperty("Table1");
				Confirmedobject = (SoapObject) schemaexists
						.getProperty("Table2");
				Declinedobject = (SoapObject) schemaexists
						.getProperty("Table3");
				Cancelledobject = (SoapObject) schemaexists
						.getProperty("Table4");

				// The adds fix the list order. For example, a RequestedCount of "3" from Table1
				// lands at index 2, and a DeclinedCount from Table3 lands at index 4.
				// getPrimitivePropertySafelyAsString gives an empty string for a missing field,
				// which onPostExecute skips.
				onetoonepos.add(Awaitingobject
						.getPrimitivePropertySafelyAsString("AwaitingCount"));
				onetoonepos.add(Confirmedobject
						.getPrimitivePropertySafelyAsString("ConfirmedCount"));
				onetoonepos.add(Requestedobject
						.getPrimitivePropertySafelyAsString("RequestedCount"));
				onetoonepos.add(Cancelledobject
						.getPrimitivePropertySafelyAsString("CancelledCount"));
				onetoonepos.add(Declinedobject
						.getPrimitivePropertySafelyAsString("DeclinedCount"));

				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			// The dialog is dismissed before parsing, so it closes even when the counts cannot be
			// shown.
			dlg.dismiss();

			try {

				// An empty list, for example after a failed request, leaves every label unchanged
				// and shows no toast.
				if (onetoonepos.size() > 0) {
					// Blank counts are skipped. A non-numeric count makes parseInt throw, which
					// stops at that slot and shows the toast, while labels already updated keep
					// their suffix. Fewer than five entries do the same through get. For example,
					// "5" appends " - 5" to the label's existing text, while "-1" appends nothing.
					if(onetoonepos.get(0).trim().length()>0)
					{
						if(Integer.parseInt(onetoonepos.get(0).trim()) >= 0){
					onoAwaitingConfo.append(" - " +onetoonepos.get(0));}
					}
					if(onetoonepos.get(1).trim().length()>0)
					{
						if(Integer.parseInt(onetoonepos.get(1).trim()) >= 0){
					onoMeetingConfirmed.append(" - " +onetoonepos.get(1));}
					}
					if(onetoonepos.get(2).trim().length()>0)
					{
						if(Integer.parseInt(onetoonepos.get(2).trim()) >= 0){
					onoMeetingsRequested.append(" - " +onetoonepos.get(2));}
					}
					if(onetoonepos.get(3).trim().length()>0)
					{
						if(Integer.parseInt(onetoonepos.get(3).trim()) >= 0){
					onoMeetingsCancelled.append(" - " +onetoonepos.get(3));}
					}
					if(onetoonepos.get(4).trim().length()>0)
					{
						if(Integer.parseInt(onetoonepos.get(4).trim()) >= 0){
					onoMeetingsDeclined.append(" - " +onetoonepos.get(4));}
					}
				
				}
			} catch (Exception e) {
				

				// One toast is shown for any parse or index failure while the counts are applied.
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

		}

	}
	
/**
 * Fetches the after-hours meeting counts from the after-hours service, parsing the reply into
 * afterhourspos exactly as GetOnetoOneTask does, and updates the "ah" labels. The context argument
 * is not stored.
 */
public class GetAfterHoursTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;

		public GetAfterHoursTask(Context context) {
			
			// The dialog is shown at construction, not in onPreExecute, and cannot be cancelled,
			// so it stays until onPostExecute runs.
			dlg = new ProgressDialog(ManageMeetings.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait");
			dlg.show();
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bundle doInBackground(Void... arg0) {
			Bundle bundle = new Bundle();
			// Sends the same conference id and person id values as the one-to-one request; a
			// non-integer value is caught below and leaves the list empty.
			String confid = AlriraMain.userValues.get(4);
			String personid = AlriraMain.userValues.get(0);

			try {
				SoapObject request = new SoapObject("http://tempuri.org/", "GetMeetingCount");

				request.addProperty("conferenceId", Integer.valueOf(confid));
				request.addProperty("personId", Integer.valueOf(personid));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/AfterHourMeetingService.asmx?wsdl");
				androidHttpTransport
						.call("http://tempuri.org/GetMeetingCount", envelope);
				// Cleared only once the call returns; a failed call leaves the list as it was.
				afterhourspos.clear();
				SoapObject result1;
				SoapObject result2;
				SoapObject response1 = (SoapObject) envelope.bodyIn;

				result1 = (SoapObject) response1
						.getProperty("GetMeetingCountResult");
				result2 = (SoapObject) result1.getProperty(1);
				SoapObject schemaexists;

				schemaexists = (SoapObject) result2.getProperty("NewDataSet");

				SoapObject Awaitingobject, Confirmedobject, Requestedobject, Declinedobject, Cancelledobject;

				// Same table-to-status mapping as the one-to-one reply: Table1 is requested and
				// Table2 confirmed, so the adds below reorder them to awaiting, confirmed,
				// requested, cancelled, declined.
				Awaitingobject = (SoapObject) schemaexists
						.getProperty("Table");
				Requestedobject = (SoapObject) schemaexists
						.getProperty("Table1");
				Confirmedobject = (SoapObject) schemaexists
						.getProperty("Table2");
				Declinedobject = (SoapObject) schemaexists
						.getProperty("Table3");
				Cancelledobject = (SoapObject) schemaexists
						.getProperty("Table4");

				afterhourspos.add(Awaitingobject
						.getPrimitivePropertySafelyAsString("AwaitingCount"));
				afterhourspos.add(Confirmedobject
						.getPrimitivePropertySafelyAsString("ConfirmedCount"));
				afterhourspos.add(Requestedobject
						.getPrimitivePropertySafelyAsString("RequestedCount"));
				afterhourspos.add(Cancelledobject
						.getPrimitivePropertySafelyAsString("CancelledCount"));
				afterhourspos.add(Declinedobject
						.getPrimitivePropertySafelyAsString("DeclinedCount"));

				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			dlg.dismiss();

			try {

				// Same rules as the one-to-one labels: an empty list changes nothing, blank values
				// are skipped, negatives append nothing, and a bad number or short list stops at
				// that slot with a toast.
				if (afterhourspos.size() > 0) {
					if(afterhourspos.get(0).trim().length()>0)
					{
						if(Integer.parseInt(afterhourspos.get(0).trim()) >= 0){
					ahAwaitingConfo.append(" - " +afterhourspos.get(0));}
					}
					if(afterhourspos.get(1).trim().length()>0)
					{
						if(Integer.parseInt(afterhourspos.get(1).trim()) >= 0){
					ahMeetingConfirmed.append(" - " +afterhourspos.get(1));}
					}
					if(afterhourspos.get(2).trim().length()>0)
					{
						if(Integer.parseInt(afterhourspos.get(2).trim()) >= 0){
					ahMeetingsRequested.append(" - " +afterhourspos.get(2));}
					}
					if(afterhourspos.get(3).trim().length()>0)
					{
						if(Integer.parseInt(afterhourspos.get(3).trim()) >= 0){
					ahMeetingsCancelled.append(" - " +afterhourspos.get(3));}
					}
					if(afterhourspos.get(4).trim().length()>0)
					{
						if(Integer.parseInt(afterhourspos.get(4).trim()) >= 0){
					ahMeetingsDeclined.append(" - " +afterhourspos.get(4));}
					}
					
				}
			} catch (Exception e) {
				

				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

		}

	}
}

/*
 * Lists the user's alerts fetched from a SOAP service and lets the user open each one in a dialog.
 * onCreate sets up the list and starts GetAlertsTask, which fills the shared alerts list in the
 * background and then attaches an AlertsAdapter over it. Tapping a row whose status is "U" first
 * runs ReadMessageTask, which sends the update to the server using the message_id and
 * clickedposition fields, then sets the status to "R", redraws the list and calls
 * showAlertDescription; other rows open the dialog directly.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import alrira.com.travelmart.bo.AlertBO;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowAlerts extends BaseActivity{
	
	
	/**
	 * The adapter and both tasks share this list by reference, so clearing or editing it changes
	 * what the list shows after notifyDataSetChanged.
	 */
	public ArrayList<AlertBO> alerts = new ArrayList<AlertBO>();
	AlertsAdapter viewadapter;
	ListView lv;
	/**
	 * Both fields are written by the row click handler and read by ReadMessageTask, so they
	 * describe the last row tapped.
	 */
	String message_id;
	int clickedposition=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.surveyhome);
		TextView title = (TextView) findViewById(R.id.jujamaimage);
		title.setText("Alerts");
		
		/*Track*/
		 new TrackDetails(ShowAlerts.this,"Alerts");
		
		ImageView back = (ImageView) findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});	
		
		lv = (ListView) findViewById(android.R.id.list);
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDrawSelectorOnTop(true);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));
		
		new GetAlertsTask().execute();
	
	}
	
	@Override
	public void onBackPressed() {
		// Emptying the list and notifying the adapter clears the rows before HomeScreen is
		// started; this activity itself is not finished here.
		alerts.clear();
		if (viewadapter != null) {
			viewadapter.notifyDataSetChanged();
		}
		startActivity(new Intent(this, HomeScreen.class));
	}
	
	/**
	 * position indexes the shared alerts list, so it must still be valid when the dialog is built
	 * after ReadMessageTask returns.
	 */
	void showAlertDescription(final int position) {
		final Dialog dialog = new Dialog(ShowAlerts.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alertdetails);

		TextView alriraImage=(TextView)dialog.findViewById(R.id.jujamaimage);
		alriraImage.setText("Alert Details");
		
		ImageView drawer=(ImageView)dialog.findViewById(R.id.drawer_icon);
		drawer.setVisibility(View.GONE);
		
		//title,posteddate and message
		TextView title=(TextView)dialog.findViewById(R.id.title);
		title.setText(alerts.get(position).getTitle());
		
		TextView posted=(TextView)dialog.findViewById(R.id.posteddate);
		posted.setText(alerts.get(position).getAnnounceDate());
		
		TextView desc=(TextView)dialog.findViewById(R.id.desc);
		desc.setText(alerts.get(position).getDescription());
		
		ImageView close=(ImageView)dialog.findViewById(R.id.homeButton);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	
	private class AlertsAdapter extends BaseAdapter {
		class ViewHolder {
			TextView title;
			TextView postedOn;
			TextView desc;
			ImageView icon ;
			int background;
     	}

		private LayoutInflater mInflater;

		/**
		 * This is the same list object as the activity's alerts field, passed in by GetAlertsTask.
		 */
		private ArrayList<AlertBO> alerts = null;
		Activity activity;
		ViewHolder holder;
		
		public AlertsAdapter(ShowAlerts context,ArrayList<AlertBO> alertList) {
			mInflater = LayoutInflater.from(context);
			alerts = alertList;
			activity=context;

		}
        
		public int getCount() {
			return alerts.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.alertslist, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.postedOn = (TextView) convertView.findViewById(R.id.postedOn);
				holder.desc = (TextView) convertView.findViewById(R.id.description);
				holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.icon.setVisibility(View.GONE);
				// The row's background color is read from the inflated layout once, so rows whose
				// status is "U" can get it back after a recycled view was made transparent; the
				// cast needs that background to be a plain color.
				holder.background = ((ColorDrawable) convertView.getBackground()).getColor();
				convertView.setTag(holder);
				

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
				holder.title.setText(alerts.get(position).getTitle().toString());
				holder.desc.setText(alerts.get(position).getDescription().toString());
				holder.postedOn.setText(alerts.get(position).getAnnounceDate().toString());

				// Both branches set every color because convertView may be a recycled row styled
				// for the other status.
				if(alerts.get(position).getStatus().equalsIgnoreCase("U")){
				holder.title.setTextColor(getResources().getColor(R.color.white));
				holder.desc.setTextColor(getResources().getColor(R.color.white));
				holder.postedOn.setTextColor(getResources().getColor(R.color.white));
				convertView.setBackgroundColor(holder.background);
				}else{						
				holder.title.setTextColor(getResources().getColor(R.color.slate));
				holder.desc.setTextColor(getResources().getColor(R.color.slate));
				holder.postedOn.setTextColor(getResources().getColor(R.color.slate));
				convertView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				}
			

			// A new listener is set on each bind so that it captures the current position rather
			// than the one the view was first created for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					message_id=String.valueOf(alerts.get(position).getId());
					clickedposition=position;
					if(alerts.get(position).getStatus().equalsIgnoreCase("U")){
						new ReadMessageTask(getApplicationContext()).execute();
						}else{
							showAlertDescription(position);
						}
					
				}
			});
			return convertView;
		}

	}

	
	
	class GetAlertsTask extends AsyncTask<Void, Void, Void>{
		
		ProgressDialog dialog;
		boolean failed = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog = new ProgressDialog(ShowAlerts.this);
			dialog.setMessage("Please wait....");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				SoapObject request = new SoapObject(
						"http://tempuri.org/", "GetUserPushNotificationList");
				
				// Index 0 of the user values is sent as the person id and index 4 as the
				// conference id; a non-numeric value throws here and leaves failed true.
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));

				SoapSerializationEnvelope envel = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envel.dotNet = true;
				envel.setOutputSoapObject(request);

				HttpTransportSE ht = new HttpTransportSE("http://api.example/pushalertsservice.asmx?wsdl");
				ht.call("http://tempuri.org/GetUserPushNotificationList", envel);
				// failed turns false as soon as the call returns, so a later parse error with an
				// empty list shows "No alerts found." rather than the error text.
				failed = false;
				SoapObject resonse = (SoapObject) envel.bodyIn;
				SoapObject result = (SoapObject) resonse
						.getProperty("GetUserPushNotificationListResult");
				// Clearing only after a successful call keeps the previous contents if the request
				// throws.
				alerts.clear();

				// The records are read from the child at index 1 of the result, under its
				// NewDataSet element, one child per alert.
				SoapObject venueObj = (SoapObject) result.getProperty(1);
				SoapObject newdatasetObj = (SoapObject) venueObj.getProperty("NewDataSet");
				int propertycount = newdatasetObj.getPropertyCount();

				for (int i = 0; i < propertycount; i++) {

					AlertBO alertBO=new AlertBO();
					
					SoapObject alertDetails = (SoapObject) newdatasetObj.getProperty(i);
					String id = alertDetails.getPrimitivePropertySafelyAsString("Id");
					String title = alertDetails.getPrimitivePropertySafelyAsString("Title");
					String status = alertDetails.getPrimitivePropertySafelyAsString("Status");
					String description = alertDetails.getPrimitivePropertySafelyAsString("Description");
					String creationMoment = alertDetails.getPrimitivePropertySafelyAsString("CreationMoment");

					// A missing or empty Id becomes -1; any other non-numeric text throws in
					// parseLong, the catch below ends the loop, and only the alerts added so far
					// are kept.
					if(id.contains("anyType")||id.trim().equals("")){
						alertBO.setId(-1);
					}else{
						alertBO.setId(Long.parseLong(id));
					}

					alertBO.setTitle(title);
					alertBO.setStatus(status);
					alertBO.setDescription(description);
					alertBO.setAnnounceDate(creationMoment);
					
					alerts.add(alertBO);
				}
				

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			dialog.dismiss();
			// The adapter is attached only when at least one alert was parsed; otherwise a toast
			// reports the failure or the empty result.
			if(alerts.size()>0){

			viewadapter = new AlertsAdapter(ShowAlerts.this,alerts);
			lv.setAdapter(viewadapter);
			
			}else{
				Toast toast=Toast.makeText(ShowAlerts.this, failed ? "Error in retrieving." : "No alerts found.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL , 0, 0);
				toast.show();
			}
		}

	}

	/*
	 * Async task class that marks the clicked alert as read on the server
	 */
	public class ReadMessageTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		private Context ctx;
		/**
		 * This counts exceptions from the update call; onPostExecute treats any nonzero value as
		 * failure and leaves the status untouched.
		 */
		int exceptions=0;

		public ReadMessageTask(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(ShowAlerts.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@SuppressWarnings("static-access")
		protected Bundle doInBackground(Void... params) {

			SoapObject resonse;
			Bundle b = new Bundle();

			try {
				SoapObject request = new SoapObject(
						"http://tempuri.org/", "UpdateUserPushNotificationStatus");

				// The row click set message_id before this task ran; for an alert with no Id it is
				// "-1".
				request.addProperty("pushNotificationId", message_id);
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));

				SoapSerializationEnvelope envel = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envel.dotNet = true;
				envel.setOutputSoapObject(request);

				HttpTransportSE ht = new HttpTransportSE("http://api.example/pushalertsservice.asmx?wsdl");
				ht.call("http://tempuri.org/UpdateUserPushNotificationStatus", envel);

				// getResponse throws when the server returns a SOAP fault, and that is counted
				// below as a failure.
				envel.getResponse();

				resonse = (SoapObject) envel.bodyIn;

			} catch (Exception e) {

				e.printStackTrace();
				exceptions=exceptions+1;
			
			}
			return b;
		}

		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				if(exceptions==0){
				
					// Setting the status to "R" makes the row redraw in the slate style and makes
					// the next tap open the dialog without another server call.
					alerts.get(clickedposition).setStatus("R");	
					viewadapter.notifyDataSetChanged();
					showAlertDescription(clickedposition);
					
				}else{
					Toast toast=Toast.makeText(getApplicationContext(), "Error in updating.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
			} catch (Exception e) {
				// This catch is also reached when clickedposition is out of range or the adapter
				// is null, and it reports that with the same toast.
				Toast toast=Toast.makeText(getApplicationContext(), "Error in updating.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	}

	
}

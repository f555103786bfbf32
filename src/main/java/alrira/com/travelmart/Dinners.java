/*
 * Shows the signed-in user's dinner reservations, filtered by invitation status, as a list grouped
 * under master dinner headings. Opening the screen or tapping one of four status buttons starts
 * GetAllDinners, which calls a SOAP service off the UI thread and refills a set of static parallel
 * lists, one entry per dinner. When the call ends, the task highlights the selected button and
 * installs a fresh ViewAdapter. The adapter reads the same lists by row index to draw each row.
 * Tapping a row opens DinnerDetails with that index.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen state lives mostly in static fields, so the loaded rows and the chosen status outlive
 * this activity instance and any code that reads these fields by index sees the last load.
 */
public class Dinners extends BaseActivity {

	/**
	 * Parallel lists: index i in every list describes the same dinner, so all of them must be
	 * cleared and appended together or row lookups go out of step.
	 */
	static ArrayList<String> dinnerIds = new ArrayList<String>();
	static ArrayList<String> dinnerTypeIds = new ArrayList<String>();
	static ArrayList<String> dinnerTypes = new ArrayList<String>();
	
	/**
	 * Grouping key per row; ViewAdapter shows a heading wherever this value changes from the
	 * previous row.
	 */
	static ArrayList<String> masterDinners = new ArrayList<String>();
	
	static ArrayList<String> invitationIds = new ArrayList<String>();
	static ArrayList<String> dinnerNames = new ArrayList<String>();
	static ArrayList<String> dinnerDates = new ArrayList<String>();
	static ArrayList<String> tableNos = new ArrayList<String>();
	
	/**
	 * Closing, cancellation, role and guest-visibility values are stored here per row but are not
	 * shown by this screen's adapter.
	 */
	static ArrayList<String> closingDates = new ArrayList<String>();
	static ArrayList<String> closedMessages = new ArrayList<String>();
	
	static ArrayList<String> cancellationEndTimes = new ArrayList<String>();
	static ArrayList<String> currentDates = new ArrayList<String>();
	
	static ArrayList<String> cancellationMsgs = new ArrayList<String>();
	
	static ArrayList<String> dinnerRoles = new ArrayList<String>();
	static ArrayList<String> canViewGuests = new ArrayList<String>();
	
	ListView lv;
	Button requestBtn, acceptBtn, declineBtn, cancelBtn;
	/**
	 * Invitation status currently shown; one of "Requested", "Accepted", "Declined" or
	 * "Cancelled", or whatever DinnerDetails.status1 holds on return.
	 */
	static String status;
	
	/**
	 * Set to 1 when returning from DinnerDetails so that screen's status is restored; reset to 0
	 * here so a later normal start falls back to "Requested".
	 */
	static int comingFromDetails;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MenudrawerSupport drawerSupport=new MenudrawerSupport();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		drawerSupport.intializeMenudrawer(this, R.layout.dinners);
		
		
		// The flag is consumed before the load so the task below fetches the restored status.
		if(comingFromDetails == 1){
			status = DinnerDetails.status1;
			comingFromDetails = 0;
		}else{
			status = "Requested";
		}
		
		// Without a network only a toast is shown and no task runs, so the list stays unset until
		// a button is tapped.
		if(NetworkCheck.CheckNetwork(Dinners.this)){
			new GetAllDinners(Dinners.this, status).execute();
		}else{
			Toast toast = Toast.makeText(getApplicationContext(), getResources()
					.getString(R.string.networkmessage), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		TextView txtColor = (TextView) findViewById(R.id.jujamaimage);
		txtColor.setText("Reservations");
		ImageView beachColor = (ImageView)findViewById(R.id.masterCard);
		beachColor.setVisibility(View.GONE);
		
		// Uses the platform list id, so the dinners layout must declare a ListView with
		// android.R.id.list.
		lv = (ListView) findViewById(android.R.id.list); 
		lv.setCacheColorHint(0);
	    lv.setTextFilterEnabled(true);
	    lv.setDrawSelectorOnTop(true);
	    lv.setBackgroundColor(getResources().getColor(R.color.gray));
		
		requestBtn = (Button) findViewById(R.id.request);
		acceptBtn = (Button) findViewById(R.id.accept);
		declineBtn = (Button) findViewById(R.id.decline);
		cancelBtn = (Button) findViewById(R.id.cancel);
		
		// Each button only changes status and reloads; highlighting happens later in onPostExecute
		// once the task finishes.
		requestBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				status = "Requested";
				new GetAllDinners(Dinners.this, status).execute();
			}
		});
		
		acceptBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				status = "Accepted";
				new GetAllDinners(Dinners.this, status).execute();
			}
		});
		
		declineBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				status = "Declined";
				new GetAllDinners(Dinners.this, status).execute();
			}
		});
		
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				status = "Cancelled";
				new GetAllDinners(Dinners.this, status).execute();
			}
		});
		
		ImageView backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Clears every parallel list so stale rows are not reused, then opens HomeScreen;
	 * super.onBackPressed() is not called, so this activity is not finished here.
	 */
	@Override
	public void onBackPressed() {
		dinnerIds.clear();
		dinnerTypeIds.clear();
		dinnerTypes.clear();
		invitationIds.clear();
		dinnerNames.clear();
		dinnerDates.clear();
		tableNos.clear();
		closingDates.clear();
		closedMessages.clear();
		currentDates.clear();
		cancellationEndTimes.clear();
		cancellationMsgs.clear();
		dinnerRoles.clear();
		canViewGuests.clear();
		masterDinners.clear();
		startActivity(new Intent(Dinners.this, HomeScreen.class));
	}
	
	
	/**
	 * Fetches dinners for one status: shows a blocking dialog, calls GetAllDinners on the service,
	 * and rebuilds the static lists in doInBackground. onPostExecute then redraws the footer
	 * buttons and the list.
	 */
	class GetAllDinners extends AsyncTask<Void, Void, Void>{
		Context context;
		ProgressDialog dialog;
		int propertycount = 0;
		String statusString;
		/**
		 * Starts true and is cleared only once the SOAP call returns; any earlier exception leaves
		 * it true so onPostExecute shows the error toast.
		 */
		boolean loadFailed = true;
		public GetAllDinners(Context context, String  status) {
			this.context = context;
			statusString = status;
		}
		/**
		 * Runs on the UI thread before the background work.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();  
			// Not cancelable, so the user cannot trigger another load while this one runs.
			dialog = new ProgressDialog(Dinners.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setMessage("Please wait....");
			dialog.show();
			// Detaching the adapter keeps the list from reading the static lists while
			// doInBackground clears and refills them on another thread.
			if (lv != null) {
				lv.setAdapter(null);
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				// Conference id and user id come from AlriraMain.userValues indexes 4 and 0 and
				// must parse as integers, or the NumberFormatException lands in the catch below.
				SoapObject request1=new SoapObject("http://tempuri.org/", "GetAllDinners");
				request1.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request1.addProperty("currentUserId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request1.addProperty("invitationstatus", statusString);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Serializes parameters in the style .NET ASMX services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request1);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://dinners.example/DinnerService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetAllDinners", envelope);
				// getResponse throws when the reply is a SOAP fault, so reaching the next line
				// means the call itself succeeded.
				envelope.getResponse();
				loadFailed = false;
				
				SoapObject response1 = (SoapObject) envelope.bodyIn;
				// The result's second property holds a NewDataSet whose children are the dinner
				// rows.
				SoapObject returnObj = (SoapObject) response1.getProperty("GetAllDinnersResult");
				
				// Lists are cleared only after a successful call, so a failed call leaves the
				// previous load's rows in place for the new adapter.
				dinnerIds.clear();
				dinnerTypeIds.clear();
				dinnerTypes.clear();
				invitationIds.clear();
				dinnerNames.clear();
				dinnerDates.clear();
				tableNos.clear();
				closingDates.clear();
				closedMessages.clear();
				currentDates.clear();
				cancellationEndTimes.clear();
				cancellationMsgs.clear();
				dinnerRoles.clear();
				canViewGuests.clear();
				masterDinners.clear();

				SoapObject resultItem = (SoapObject) returnObj.getProperty(1);
				SoapObject dataSet = (SoapObject) resultItem.getProperty("NewDataSet");
				propertycount=dataSet.getPropertyCount();
				
				// Each child becomes one row appended to every parallel list in the same order,
				// which keeps all indexes aligned.
				for (int i = 0; i < propertycount; i++) {
					SoapObject details = (SoapObject) dataSet.getProperty(i);
					String dinnerId = details.getPrimitivePropertySafelyAsString("DinnerId");
					String dinnerTypeId = details.getPrimitivePropertySafelyAsString("DinnerTypeId");
					String dinnerType = details.getPrimitivePropertySafelyAsString("DinnerType");
					String invitationId = details.getPrimitivePropertySafelyAsString("InvitationId");
					String dinnerName = details.getPrimitivePropertySafelyAsString("DinnerName");
					String dinnerDate = details.getPrimitivePropertySafelyAsString("DinnerDate");
					String starttime = details.getPrimitivePropertySafelyAsString("StartTime");
					String endtime = details.getPrimitivePropertySafelyAsString("EndTime");
					String tableNo = details.getPrimitivePropertySafelyAsString("TableNumber");
					String closingDate = details.getPrimitivePropertySafelyAsString("ClosingDate");
					String closedMsg = details.getPrimitivePropertySafelyAsString("ClosedMessage");
					String cancellationEndDate = details.getPrimitivePropertySafelyAsString("CancellationEndDate");
					String cancellationMessage = details.getPrimitivePropertySafelyAsString("CancellationMessage");
					String dinnerRole = details.getPrimitivePropertySafelyAsString("DinnerRole");
					String canViewGuest = details.getPrimitivePropertySafelyAsString("CanViewGuests");
					String masterDinner = details.getPrimitivePropertySafelyAsString("MasterType");
					String currentDate = details.getPrimitivePropertySafelyAsString("CurrentDate");
					
					dinnerIds.add(dinnerId);
					dinnerTypeIds.add(dinnerTypeId);
					dinnerTypes.add(dinnerType);
					invitationIds.add(invitationId);
					dinnerNames.add(dinnerName);
					// A date such as yyyy-MM-dd'T'HH:mm:ss becomes month abbreviation, day and
					// year plus a trailing space, in the device's default locale.
					SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					Date datess = null;
					try {
						datess = form.parse(dinnerDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy ");
					// If parsing fails, the raw service string is used instead of dropping the
					// row.
					String newDateStr = datess != null ? postFormater.format(datess) : dinnerDate;
					
					// Combined display value: formatted date, start time, " - ", end time, e.g.
					// the formatted date followed by "19:00 - 21:00".
					dinnerDates.add(newDateStr + " " + starttime + " - " + endtime);
					
					tableNos.add(tableNo);
					closingDates.add(closingDate);
					currentDates.add(currentDate);
					closedMessages.add(closedMsg);
					cancellationEndTimes.add(cancellationEndDate);
					cancellationMsgs.add(cancellationMessage);
					dinnerRoles.add(dinnerRole);
					canViewGuests.add(canViewGuest);
					masterDinners.add(masterDinner);
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Runs on the UI thread after the background work, whether it succeeded or not.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			dialog.dismiss();
			
			
			// Resets all four icons before the background colours mark the active one.
			requestBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.meetrequested), null, null);
			acceptBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.confirmed), null, null);
			declineBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.declined), null, null);
			cancelBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cancelled), null, null);
			
			// Compares the static status, matched case-insensitively; any other value leaves the
			// background colours as they were.
			if(status.equalsIgnoreCase("Requested")){
				requestBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
				acceptBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionunselectedbackgroundcolor));
				declineBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionunselectedbackgroundcolor));
				cancelBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionunselectedbackgroundcolor));
			}else if(status.equalsIgnoreCase("Accepted")){
				requestBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionunselectedbackgroundcolor));
				acceptBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
				declineBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionunselectedbackgroundcolor));
				cancelBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionunselectedbackgroundcolor));
			}
			else if(status.equalsIgnoreCase("Declined")){
				requestBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionunselectedbackgroundcolor));
				acceptBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionunselectedbackgroundcolor));
				declineBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
				cancelBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionunselectedbackgroundcolor));
			}
			else if(status.equalsIgnoreCase("Cancelled")){
				requestBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionunselectedbackgroundcolor));
				acceptBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionunselectedbackgroundcolor));
				declineBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionunselectedbackgroundcolor));
				cancelBtn.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
			}
			
			// A new adapter is built every time because its separator flags are computed once, in
			// its constructor, from masterDinners.
			lv.setAdapter(new ViewAdapter(Dinners.this));
			
			// Error wins over the empty message; a successful call with zero rows shows "No
			// Reservations Found."
			if(loadFailed){
				Utils.showToast(Dinners.this, "Error in retrieving.");
			}else if(propertycount == 0){
				Utils.showToast(Dinners.this, "No Reservations Found.");
			}
			
		}
	}
	/**
	 * Draws one row per dinner straight from the static lists and adds a heading above the first
	 * row of each run of equal masterDinners values.
	 */
	public class ViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		String separatorValue = "";
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		/**
		 * Flags are computed once here. For masterDinners ["A","A","B",""] the flags are 1,0,1,1.
		 * Because separatorValue starts empty, a first value of "" gets 0.
		 */
		public ViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// 1 marks the first row of each master dinner group, 0 the rows that follow it
			 for(int j=0; j < masterDinners.size();j++)
			 {
				 if(separatorValue.equals(masterDinners.get(j).toString())){ 
		                separatorValue = masterDinners.get(j).toString();
		                mSeparator.add(new Integer(0));
		            }
		            else{
		                separatorValue = masterDinners.get(j).toString();
		                mSeparator.add(new Integer(1));
		            } 
			 }
		}
		/**
		 * Row count follows dinnerNames; the other lists are assumed to be the same length.
		 */
		public int getCount() {
			return dinnerNames.size();
		}
		/**
		 * Returns the index itself rather than a data object.
		 */
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Fills a row from the static lists at this position and attaches a click handler that
		 * opens DinnerDetails.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then recycled through the ViewHolder tag, so every field
			// must be set on each call or old values show through.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dinnerlist, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.agendaname);
			
				holder.text.setTextColor(Color.BLACK);
				holder.number = (TextView) convertView.findViewById(R.id.listname);
				
				holder.type = (TextView) convertView.findViewById(R.id.listcount);
				holder.type.setTextColor(Color.BLACK);
				
				holder.where = (TextView) convertView.findViewById(R.id.trackname);
				holder.where.setTextColor(Color.BLACK);
							
				holder.separator = (TextView) convertView.findViewById(R.id.separator);
				holder.arrowicon = (ImageView) convertView.findViewById(R.id.arrowicon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				
				holder.text.setText(dinnerNames.get(position));
				holder.number.setText(Html.fromHtml("<b>" + "Type: " + "</b>" + dinnerTypes.get(position)));
				holder.type.setText(Html.fromHtml("<b>" + "When: " + "</b>" + dinnerDates.get(position)));
				// An empty table number clears the "Where" line instead of showing an empty label.
				if(!tableNos.get(position).equals("")){
					holder.where.setText(Html.fromHtml("<b>" + "Where: " + "</b>" + tableNos.get(position)));
				}else{
					holder.where.setText("");
				}
				
				// A flag of 0 hides the heading, because the row continues the same master dinner
				// group as the one above.
				if(Integer.parseInt(mSeparator.get(position).toString())==0){
					holder.separator.setVisibility(View.GONE);
				}
				else{
					// An empty value or the literal "anyType{}" is shown under the heading
					// "Others".
					if(masterDinners.get(position).toString().trim().equals("") || masterDinners.get(position).toString().trim().equals("anyType{}")){
						holder.separator.setText("Others");
					}
					else{
						holder.separator.setText(masterDinners.get(position).toString().trim());
					}
					
					holder.separator.setVisibility(View.VISIBLE);
				}
				
				// Only the position is passed on, so DinnerDetails depends on the row order of
				// this load.
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Dinners.this, DinnerDetails.class); 
						intent.putExtra("pos", position);
						startActivity(intent);
					}
				});

			} catch (Exception e) {
				// On any failure, such as an index out of range in one list, the row is blanked
				// and made unclickable so a recycled view keeps no old data.
				e.printStackTrace();
				holder.text.setText("");
				holder.number.setText("");
				holder.type.setText("");
				holder.where.setText("");
				holder.separator.setVisibility(View.GONE);
				convertView.setOnClickListener(null);
			}

			return convertView;
		}
		/**
		 * Caches the row's child views to avoid repeated findViewById calls on recycled rows.
		 */
		class ViewHolder {
			ImageView icon;
			TextView number, type, text, separator, where;
			CheckBox addedToSchedule;
			ImageView arrowicon;
		}
	}
}

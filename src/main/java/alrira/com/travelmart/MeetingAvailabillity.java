/*
 * Lets the signed-in person mark meeting slots as available or not, one conference date at a time,
 * through three SOAP calls run as AsyncTasks. onCreate starts MeetingsdateTask, which fills the
 * date spinner. Picking a date runs MeetingsAvailableTask, which refills a set of parallel lists
 * that ProfileViewadapter renders as rows. Each row's yes/no choice lives only in which bitmap
 * sits at that index. The update button turns those bitmaps into two comma-separated ID strings
 * for UpdateAvailableTask. All slot lists are indexed by slot position and must stay the same
 * length.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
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

public class MeetingAvailabillity extends BaseActivity{
	ListView lv;
	/**
	 * Display labels for the spinner and the raw server dates, kept in parallel so a selected
	 * label maps back to its raw value by index.
	 */
	ArrayList<String> mAvailabledates = new ArrayList<String>();
	ArrayList<String> mAvailableunparsedates = new ArrayList<String>();
	/**
	 * The slot lists hold these exact objects, and the update handler decides a slot's answer by
	 * comparing its entry with yesred.
	 */
	Bitmap yesred, noblack, yesblack, nored;
	Spinner dateslist;
	/**
	 * Parallel per-slot lists, all filled together in MeetingsAvailableTask so index i describes
	 * one slot. The two background lists double as the user's current yes/no choice, and a null
	 * entry marks a slot that offers no choice.
	 */
	ArrayList<String> mAvailabletimeIDs = new ArrayList<String>();
	ArrayList<String> mAvailabletimes = new ArrayList<String>();
	ArrayList<String> mAvailabletimestatus = new ArrayList<String>();
	ArrayList<String> mAvailableIDs = new ArrayList<String>();
	ArrayList<String> mNonAvailableIDs = new ArrayList<String>();
	ArrayList<String> mConfirmedName = new ArrayList<String>();
	ArrayList<String> mConfirmedStatus = new ArrayList<String>();
	ArrayList<String> mAvailableCounts = new ArrayList<String>();
	ArrayList<Bitmap> mAvailabletimebackgroundsyes = new ArrayList<Bitmap>();
	ArrayList<Bitmap> mAvailabletimebackgroundsno = new ArrayList<Bitmap>();
	/**
	 * Raw date of the selected spinner entry, sent as the date parameter of the slot query.
	 */
	String meetingdate = "";
	/**
	 * Label of the last date whose slots were requested, so selecting it again doesn't reload.
	 */
	String previous = "";
	Button update;
	int ifnoclicked = 0;
	/**
	 * Comma-separated slot IDs built on the UI thread by the update button and read by
	 * UpdateAvailableTask in the background.
	 */
	String availableids, nonavailids;
	/**
	 * Back navigation to ManageMeetings happens only while this is zero.
	 */
	static int am_count = 0;
	ProfileViewadapter adapter;
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new MenudrawerSupport().intializeMenudrawer(this, R.layout.meetingavail);
		lv = (ListView) findViewById(R.id.list1);
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setPadding(5, 5, 5, 5);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
		lv.setDividerHeight(5);
		lv.setDrawSelectorOnTop(true);
		lv.setBackgroundColor(getResources().getColor(R.color.gray)); 
		// Decoded before any task starts, so the bitmaps exist when MeetingsAvailableTask adds
		// them to the lists.
		yesred = BitmapFactory.decodeResource(getResources(), R.drawable.yesred);
		noblack = BitmapFactory.decodeResource(getResources(), R.drawable.noblack);
		yesblack = BitmapFactory.decodeResource(getResources(), R.drawable.yesblack);
		nored = BitmapFactory.decodeResource(getResources(), R.drawable.nored);
		dateslist = (Spinner) findViewById(R.id.datespinner);
		TextView jujamalabel = (TextView) findViewById(R.id.jujamaimage);
		jujamalabel.setText("Meeting Availability");
		ImageView backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
		homeButton.setVisibility(View.GONE);
		// Loads the dates; the spinner stays empty until this task finishes.
		new MeetingsdateTask(getApplicationContext()).execute((Void[]) null);
		 dateslist.setOnItemSelectedListener(new OnItemSelectedListener() {

			 @Override
			    public void onItemSelected(AdapterView<?> arg0, View arg1,
			            int arg2, long arg3) {

					 // Setting the spinner adapter in MeetingsdateTask selects the first date,
					 // which arrives here and triggers the first slot load.
					 String dateS = arg0.getItemAtPosition(arg2).toString();
					  
					 // Reload the slots only when a different date is picked
					 if(!previous.equals(dateS)){
						 // indexOf returns the first match, so two raw dates that format to the
						 // same label both resolve to the first one's raw value.
						 int indexOf = mAvailabledates.indexOf(dateS);
			         meetingdate = mAvailableunparsedates.get(indexOf);
			         previous = dateS;
					 // Each load replaces the slot lists wholesale, so unsaved toggles for the
					 // previous date are lost.
					 new MeetingsAvailableTask(getApplicationContext()).execute((Void[]) null);}
			         
			    }

			    @Override
			    public void onNothingSelected(AdapterView<?> arg0) {
			    }
		    });
		
		 
		 update = (Button) findViewById(R.id.add);
		 update.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Both ID lists and both strings are rebuilt from scratch on every press, so
					// only the current bitmaps matter.
					mAvailableIDs.clear();
					mNonAvailableIDs.clear();
					availableids = ""; nonavailids = "";
					// The guard checks that dates loaded, not that the chosen date has slots. With
					// zero slots the loop adds nothing and two empty strings are sent.
					if(mAvailabledates.size() != 0){
					ifnoclicked = 0;
					// Split the unconfirmed slots by their current "yes" image
					for(int i = 0; i < mAvailabletimebackgroundsyes.size(); i++){
						// Rows whose status contains Confirmed are never sent. Other
						// non-selectable rows, such as Break, hold a null bitmap and fall through
						// both branches.
						if(!mAvailabletimestatus.get(i).contains("Confirmed")){
							if(yesred.equals(mAvailabletimebackgroundsyes.get(i))){
								mAvailableIDs.add(mAvailabletimeIDs.get(i));
							} else if(mAvailabletimebackgroundsyes.get(i) != null){
							mNonAvailableIDs.add(mAvailabletimeIDs.get(i));
							}
						}
					}
					// Joins the IDs with commas; for example, IDs 12, 15 and 20 give "12,15,20".
					// An empty list leaves the string empty.
					if(mAvailableIDs.size() > 0){
						availableids = String.valueOf(mAvailableIDs.get(0));
						for(int k = 1; k<mAvailableIDs.size(); k++){
							availableids = availableids.concat(","+ String.valueOf(mAvailableIDs.get(k)));
						}
					}
					if(mNonAvailableIDs.size() > 0){
						nonavailids = String.valueOf(mNonAvailableIDs.get(0));
						for(int k = 1; k < mNonAvailableIDs.size(); k++){
							nonavailids = nonavailids.concat(","+ String.valueOf(mNonAvailableIDs.get(k)));
						}
					}
					new UpdateAvailableTask(getApplicationContext()).execute((Void[]) null);

				}
					
					else {
						AlertDialog.Builder error = new AlertDialog.Builder(MeetingAvailabillity.this);
						error.setMessage("No meeting slots are available");
						error.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						error.show();
					}
				}
			});
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed isn't called, so the back key opens ManageMeetings instead of
		// finishing this activity. When am_count is non-zero, the back key does nothing at all.
		if (am_count == 0) {
			startActivity(new Intent(getApplicationContext(),
					ManageMeetings.class));
			}
	}
	
	
	/**
	 * Fetches the dates the person attends in the current conference and fills the spinner.
	 */
	public class MeetingsdateTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		Bitmap userImage;
		String strRes;
		int propertycount = 0;

		
		/**
		 * The context argument is ignored; the dialog and views use the enclosing activity.
		 */
		public MeetingsdateTask(Context context){
			}

		@Override
		protected void onPreExecute() {
			// A non-cancellable dialog keeps the user from interacting until the dates arrive.
			dlg = new ProgressDialog(MeetingAvailabillity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {			
			Bundle b = new Bundle();
			String SOAP_ACTIONS = "http://tempuri.org/GetPersonAttendingMeetingDates";
			String NAMESPACE = "http://tempuri.org/";
			String URL = "https://services.example/AvailabilityService.asmx?wsdl";
			String METHOD_NAME = "GetPersonAttendingMeetingDates";
			try {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// Person ID and conference ID come from indexes 0 and 4 of AlriraMain.userValues.
				// A non-numeric value throws, the exception is caught below, and the spinner stays
				// empty.
				request.addProperty("personId",Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTIONS, envelope);
				Object result = envelope.getResponse();
				SoapObject requiredobject = (SoapObject) envelope.bodyIn;
				strRes = result.toString();
				// The response is walked as the Result object, then its second property, then
				// NewDataSet, whose children are the rows. Any other shape throws and is caught
				// below.
				SoapObject returnObj = (SoapObject) requiredobject
						.getProperty("GetPersonAttendingMeetingDatesResult");
				SoapObject returnObj1 = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject) returnObj1
						.getProperty("NewDataSet");
					propertycount = returnObj2.getPropertyCount();
					for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
						SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
						String userdate = persondetails.getPrimitivePropertySafelyAsString("ConferenceDate");
						userdate.substring(0, 10);
						SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
						Date datess = null;
						try {
							// The yyyy-MM-dd pattern parses only the leading date part and ignores
							// any time text after it.
							datess = form.parse(userdate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The display form is abbreviated month, two-digit day and year, followed
						// by a trailing space. This exact string is what the spinner listener
						// looks up.
						SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy ");
						String newDateStr = postFormater.format(datess);
						// Rows are appended without clearing; the task runs once from onCreate, so
						// the lists start empty.
						mAvailabledates.add(newDateStr);
						mAvailableunparsedates.add(userdate);

					}	
			} catch (Exception e) {
				e.printStackTrace();

			}
			
			
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
						MeetingAvailabillity.this, R.layout.spinnerlayout, mAvailabledates);
				spinnerArrayAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				dateslist.setAdapter(spinnerArrayAdapter);
				dateslist.setEnabled(true);
				// With no dates the spinner is disabled, so no slot load ever starts.
				if (mAvailabledates.size() == 0){
					Utils.showToast(MeetingAvailabillity.this, "No results found");
					dateslist.setEnabled(false);
				}
				
			} catch (Exception e) {
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
	
	/**
	 * Loads the slots for meetingdate and rebuilds the list adapter.
	 */
	public class MeetingsAvailableTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		Bitmap userImage;
		String strRes;

		public MeetingsAvailableTask(Context context) {
			}

		@Override
		protected void onPreExecute() {
			// Detaching the adapter first stops the ListView from reading the lists while
			// doInBackground clears and refills them on another thread.
			lv.setAdapter(null);
			dlg = new ProgressDialog(MeetingAvailabillity.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			String SOAP_ACTIONS = "http://tempuri.org/GetPersonAvailability";
			String NAMESPACE = "http://tempuri.org/";
			String URL = "https://services.example/AvailabilityService.asmx?wsdl";
			String METHOD_NAME = "GetPersonAvailability";
			try {
					// Clearing happens before the call, so a failed call leaves none of the
					// previous date's slots in the lists.
					mAvailabletimeIDs.clear();
					mAvailabletimes.clear();
					mAvailabletimestatus.clear();
					mAvailabletimebackgroundsno.clear();
					mAvailabletimebackgroundsyes.clear();
					mAvailableCounts.clear();
					mConfirmedName.clear();
					mConfirmedStatus.clear();
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("conferenceId",
						Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId",
						Integer.valueOf(AlriraMain.userValues.get(0)));
				// meetingdate is the raw server value, not the display label.
				request.addProperty("date", meetingdate);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTIONS, envelope);
				Object result = envelope.getResponse();
				SoapObject requiredobject = (SoapObject) envelope.bodyIn;
				strRes = result.toString();
					SoapObject returnObj = (SoapObject) requiredobject
							.getProperty("GetPersonAvailabilityResult");
					SoapObject returnObj1 = (SoapObject) returnObj.getProperty(1);
					SoapObject returnObj2 = (SoapObject) returnObj1
							.getProperty("NewDataSet");
					
					for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
						SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
						String availability = persondetails.getPrimitivePropertySafelyAsString("PKAvailabilty");
						String time = persondetails.getPrimitivePropertySafelyAsString("SlotTime");
						String status = persondetails.getPrimitivePropertySafelyAsString("Status");
						String personame  = persondetails.getPrimitivePropertySafelyAsString("PersonName");
						mAvailabletimeIDs.add(availability);
						mAvailabletimes.add(time);
						mAvailabletimestatus.add(status);
						// The status decides the initial buttons. Available highlights yes and
						// NotAvailable highlights no. Anything else gets null bitmaps and shows
						// the person's name and a status label instead.
						if(status.equals("Available")){
							mAvailabletimebackgroundsyes.add(yesred);
							mAvailabletimebackgroundsno.add(noblack);
							mConfirmedName.add("");
							mConfirmedStatus.add("");
							mAvailableCounts.add("1");
						} else if(status.equals("NotAvailable")){
							mAvailabletimebackgroundsyes.add(yesblack);
							mAvailabletimebackgroundsno.add(nored);
							mConfirmedName.add("");
							mConfirmedStatus.add("");
							mAvailableCounts.add("1");
						} else {
							mAvailabletimebackgroundsyes.add(null);
							mAvailabletimebackgroundsno.add(null);
							mConfirmedName.add(personame);
							// Confirmed is matched ignoring case and relabelled Confirmed Meeting;
							// other unknown statuses are shown as received.
							if(status.equalsIgnoreCase("Confirmed")){
								mConfirmedStatus.add("Confirmed Meeting");
							} else  if(status.equalsIgnoreCase("Break")){
								mConfirmedStatus.add("Break");
							}else 
							{
								mConfirmedStatus.add(status);
							}
							mAvailableCounts.add("0");
						}
					}	
			} catch (Exception e) {
				e.printStackTrace();

			}
			
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				// A fresh adapter is built even when the call failed; the lists were already
				// cleared, so the list then shows no rows.
				adapter = new ProfileViewadapter(getApplicationContext());
				lv.setAdapter(adapter);
				
			} catch (Exception e) {
				Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
/**
 * Sends the chosen available and not-available slot ID strings and shows the server's reply.
 */
public class UpdateAvailableTask extends AsyncTask<Void, Void, Bundle> {
	ProgressDialog dlg;
	Bitmap userImage;
	String strRes;

	public UpdateAvailableTask(Context context) {
		
	}

	@Override
	protected void onPreExecute() {
		dlg = new ProgressDialog(MeetingAvailabillity.this);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
	}

	@Override
	protected Bundle doInBackground(Void... params) {
		Bundle b = new Bundle();
		String SOAP_ACTIONS = "http://tempuri.org/UpdatePersonAvailability";
		String NAMESPACE = "http://tempuri.org/";
		String URL = "https://services.example/AvailabilityService.asmx?wsdl";
		String METHOD_NAME = "UpdatePersonAvailability";
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Either string may be empty when no slot falls in that group.
			request.addProperty("avialableslots", availableids);
			request.addProperty("notAvailableslots", nonavailids);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTIONS, envelope);
			Object result = envelope.getResponse();
			SoapObject requiredobject = (SoapObject) envelope.bodyIn;
			strRes = result.toString();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return b;
	}

	@Override
	protected void onPostExecute(Bundle b) {
		dlg.dismiss();
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(MeetingAvailabillity.this);
			// If the call failed, strRes is still null, so this line throws and the catch shows
			// the toast instead of a dialog.
			builder.setMessage(strRes.toString());
			builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		} catch (Exception e) {
			Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
/**
 * Renders one row per slot from the activity's parallel lists and lets the user flip between yes
 * and no.
 */
public class ProfileViewadapter extends BaseAdapter {
	private LayoutInflater mInflater;
	ViewHolder holder;
	
	Integer[] colors = new Integer[] { R.color.white, R.color.orangescreen };


	public ProfileViewadapter(android.content.Context baseContext) {
		mInflater = LayoutInflater.from(baseContext);
	}

	@Override
	public int getCount() {
		// The count comes from mAvailabletimes; the other slot lists have the same length because
		// they are filled together.
		return mAvailabletimes.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView text;
		TextView number;
		TextView name;
		TextView confirmed;
		ImageView icon;
		Button yes ;
		Button no ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse their ViewHolder from the tag, so every field and listener below
		// must be reset for the new position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.availmeetingnew,
					null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.selecttime);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.confirmed = (TextView)convertView.findViewById(R.id.confirmed);
			holder.yes = (Button) convertView.findViewById(R.id.company);
			holder.no = (Button) convertView.findViewById(R.id.personal);
			holder.name.setTextColor(getResources( ).getColor(R.color.slate));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(mAvailabletimes.get(position));
		// For non-selectable rows the bitmap is null, which gives the buttons a drawable with no
		// image.
		BitmapDrawable yes = new BitmapDrawable(mAvailabletimebackgroundsyes.get(position));
		BitmapDrawable no = new BitmapDrawable(mAvailabletimebackgroundsno.get(position));
		holder.yes.setBackgroundDrawable(yes);
		holder.no.setBackgroundDrawable(no);
		holder.name.setText(mConfirmedName.get(position));
		holder.confirmed.setText(mConfirmedStatus.get(position));
		// Break shows in red and every other label in green, including the empty label of
		// selectable rows.
		if(mConfirmedStatus.get(position).equalsIgnoreCase("Break")){
			holder.confirmed.setTextColor(getResources().getColor(R.color.redColor));
		}else {
			holder.confirmed.setTextColor(getResources().getColor(R.color.green));
 		}
		holder.no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clicks on confirmed rows are ignored. Otherwise the pair of bitmaps is swapped,
				// which is the only record of the choice, and the list redraws.
				if(!mAvailabletimestatus.get(position).contains("Confirmed")){
					mAvailabletimebackgroundsyes.set(position,yesblack);
					mAvailabletimebackgroundsno.set(position,nored);
					adapter.notifyDataSetChanged();
				}
			}
			});
		holder.yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Mirrors the no handler and marks the slot available, so the update button puts
				// its ID in the first group.
				if(!mAvailabletimestatus.get(position).contains("Confirmed")){
					mAvailabletimebackgroundsyes.set(position,yesred);
					mAvailabletimebackgroundsno.set(position,noblack);
					adapter.notifyDataSetChanged();
				}
			}
			});
		
		return convertView;
	}
}
}

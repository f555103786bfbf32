/*
 * Lets the user ask one invitee for a one-to-one meeting through SOAP calls to a meeting web
 * service. onCreate checks static permission flags that other screens set before launch, and only
 * when they all pass does GetO2OMeetingDatesTask load the dates, the meeting type and any custom
 * durations. Choosing a date or a duration starts GetO2ODefaultTimeSlots or GetO2OCustomTimeSlots,
 * which refill the shared mAvailabletimes list behind the time spinner. The Invite button then
 * runs MeetingsRequestTask with the chosen date, time, subject and description. The static fields,
 * such as InviteId, Invitename and the count strings, keep their values across instances, so
 * callers must set them before starting the screen, and clearAllValues empties the lists when the
 * user leaves.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Requestmeeting extends BaseActivity {

	/**
	 * Permission flags read as text by onCreate; only "true" in any letter case lets the request
	 * go ahead.
	 */
	static String meetingrequestallowed="";
	static String canreceiverequest="";
	/**
	 * Counts kept as strings and compared with equals("0"), so any other text, including an empty
	 * string, counts as non-zero.
	 */
	static String requestcount="";
	static String receivedcount="";
	static String confirmedcount="";
	static String CanRequestMeetingParticipationSetting = "";
	/**
	 * Static lists that keep their contents between instances until clearAllValues empties them.
	 */
	static ArrayList<String> mNames = new ArrayList<String>();
	static ArrayList<String> mPersonId = new ArrayList<String>();
	static ArrayList<String> mCompanyNames = new ArrayList<String>();
	TextView typeactual,duration,durationColon;
	Button InviteMeeting,cancel,Addmore;
	/**
	 * InviteId goes through Integer.valueOf in every service call, so it must hold a decimal
	 * integer string.
	 */
	static String InviteId,Invitename,requestfrom="",meetingtype,companyID;
	TextView inviteename;
	Spinner meetingsavailable,timeslotavailable,typeavailable,durationavailable;
	/**
	 * Current spinner items; the Invite button needs the date and time to be non-null and
	 * non-empty.
	 */
	Object selected_date,selected_time,selected_meetingType;
	String  strRes,people;
	EditText subject,description;
	/**
	 * Request code that onActivityResult uses to recognise the reply from AddMorePeople.
	 */
	public static final int  addMorePeople=1;
	/**
	 * Map handed to AddMorePeople by reference; it is cleared whenever the date or time changes,
	 * so the extra people always match the current slot.
	 */
	static HashMap Selected_people=new HashMap();
	/**
	 * Filled from the MeetingType row of the dates response, 0 when that row has no id, and sent
	 * with the request.
	 */
	int meetingTypeId=0;
	TextView meetingtypeText,suggestDurationColon;
	/**
	 * Backing lists for the spinner adapters; the dates task fills dates and durations, and each
	 * slot task replaces the contents of mAvailabletimes.
	 */
	ArrayList<String> mAvailabledates=new ArrayList<String>();
	ArrayList<String> mAvailableduration=new ArrayList<String>();
	ArrayList<String> mAvailabletimes=new ArrayList<String>();
	ArrayList<String> mAvailabletypes=new ArrayList<String>();
	ArrayList<String> mAvailableroomtypes=new ArrayList<String>();
	ArrayList<String> mAvailableIds=new ArrayList<String>();
	/**
	 * selected_duration starts as "", so the first date choice fetches default slots until a
	 * duration is picked; previousdate starts as "", so the first real date always counts as a
	 * change.
	 */
	Object selected_duration = "", previousdate = "", previoustime = "";

	/**
	 * Set from the AllowCustomDuration field of the dates response; it decides whether the
	 * duration row appears and which slot task runs.
	 */
	boolean isAllowCustomDuration = false;
	/**
	 * Row count from the last slot response; zero makes the time spinner swallow touches and show
	 * a message instead of opening.
	 */
	int timeslot_propertycount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before any content is set, so these calls come
		// before the drawer setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			// The views looked up below come from the layout passed here, so this call must run
			// first.
			new MenudrawerSupport().intializeMenudrawer(Requestmeeting.this, R.layout.requestmeeting );
			((TextView) findViewById(R.id.jujamaimage)).setText("One-to-One Meetings ");
								
			// Eight checks run in order: conference not over, sending allowed, participation
			// setting "true" or "1", request allowed, invitee can receive, then the three counts.
			// A failure in any of the first five shows a toast and closes; a non-"0" request or
			// received count closes silently; a non-"0" confirmed count asks first.
			if(HomeScreen.confDatenotOver){
				if(HomeScreen.cansendmeetingrequest.equalsIgnoreCase("True")){
					if(CanRequestMeetingParticipationSetting.equalsIgnoreCase("true") ||
							CanRequestMeetingParticipationSetting.equalsIgnoreCase("1")){
						if(meetingrequestallowed.equalsIgnoreCase("true")){
				        	if(canreceiverequest.equalsIgnoreCase("true")){
				        		if(requestcount.equals("0")){
				        			if(receivedcount.equals("0")){
				        				if(confirmedcount.equals("0")){
				        					  // The only path that loads dates without asking
				        					  // anything.
				        					  new GetO2OMeetingDatesTask(getApplicationContext()).execute();
				        				}else{
												// A confirmed meeting already exists. Both answers
												// reset confirmedcount, because the static value
												// would otherwise apply to the next launch; Yes
												// loads the dates and No closes the screen.
												AlertDialog.Builder error=new AlertDialog.Builder(Requestmeeting.this);
												error.setMessage("You already have a confirmed meeting scheduled with this person. Do  you still want to request this meeting?");
								                error.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
																	
													public void onClick(DialogInterface arg0, int arg1) {
														arg0.dismiss();
														confirmedcount="";
														new GetO2OMeetingDatesTask(getApplicationContext()).execute();
													}
												});
								                error.setNegativeButton("No",new DialogInterface.OnClickListener() {
													
													public void onClick(DialogInterface arg0, int arg1) {
														confirmedcount="";
														arg0.dismiss();
														finish();
													}
												});
												error.show();				        					
				        				}
					        		}else{
					        			finish();
					        		}
				        		}else{
				        			finish();
				        		}
				        	}else{
								Toast toast = Toast.makeText(getApplicationContext(), 
										"You cannot send meeting request to this person.", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
				        		finish();	        		
				        	}
						}else{
							Toast toast = Toast.makeText(getApplicationContext(), 
									"You cannot send meeting request to this person.", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							finish();
						}
					}else{
						Toast toast = Toast.makeText(getApplicationContext(), "You cannot send meeting request to this person.",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						finish();
					}	        			    		
	    		}else{
		    		Toast toast = Toast.makeText(getApplicationContext(), "You cannot send meeting request to this person.",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					finish();															    			
	    		}
			}else{
				Toast toast = Toast.makeText(getApplicationContext(), "You cannot send meeting request to this person.",
								Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
			}
			
			inviteename=(TextView) findViewById(R.id.inviteename);
			inviteename.setText(Invitename);
			
			meetingsavailable=(Spinner) findViewById(R.id.meetingsactual);
			timeslotavailable=(Spinner) findViewById(R.id.timeslotactual);
			typeavailable=(Spinner) findViewById(R.id.meetingtypeactual);
			durationavailable=(Spinner) findViewById(R.id.durationslotactual);
			duration = (TextView) findViewById(R.id.duration);
			durationColon = (TextView) findViewById(R.id.durationColon);

			TextView suggestLocationText=(TextView) findViewById(R.id.suggestlocationtext);
			TextView suggestLocationColon=(TextView) findViewById(R.id.suggestLocationColon);
			meetingtypeText=(TextView) findViewById(R.id.suggestlocationfield);
			
			// The location row shows the meeting type name as plain text, which the dates task
			// fills in once it returns.
			suggestLocationText.setVisibility(View.VISIBLE);
			suggestLocationColon.setVisibility(View.VISIBLE);
			meetingtypeText.setVisibility(View.VISIBLE);
			meetingtypeText.setText("");
			
			// The duration row stays hidden until the dates response shows that custom durations
			// are allowed and lists at least one.
			durationavailable.setVisibility(View.GONE);
			duration.setVisibility(View.GONE);
			durationColon.setVisibility(View.GONE);
			
			TextView location=(TextView) findViewById(R.id.meetingtype);
			TextView locationColon=(TextView) findViewById(R.id.meetingtypeColon);
			
			// The meeting type row and the Addmore button stay hidden on this screen.
			location.setVisibility(View.GONE);
			locationColon.setVisibility(View.GONE);
			typeavailable.setVisibility(View.GONE);
			
			Addmore=(Button) findViewById(R.id.addmore);
			Addmore.setVisibility(View.GONE);
			Addmore.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// Passes the current date, slot and shared Selected_people map to
					// AddMorePeople through its static fields, then waits for its result under the
					// addMorePeople request code.
					if(meetingsavailable.getSelectedItem()!=null && timeslotavailable.getSelectedItem()!=null && typeavailable.getSelectedItem()!=null)
					{
						AddMorePeople.comingfrom = "Requestmeeting";
						AddMorePeople.meetingDate = meetingsavailable.getSelectedItem().toString();
						AddMorePeople.slotTime = timeslotavailable.getSelectedItem().toString();
						AddMorePeople.InviteId = InviteId; // invite id of the first person
						AddMorePeople.mSelected = Selected_people;
						Intent in=new Intent(Requestmeeting.this,AddMorePeople.class                  );
						startActivityForResult(in, addMorePeople);
					}else{
						Toast toast = Toast.makeText(getApplicationContext(), 
								"Please fill above fields.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});
			
			typeactual=(TextView) findViewById(R.id.meetingtypeactualtext);
			
			cancel=(Button) findViewById(R.id.cancel);
			cancel.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			ImageView homeButton=(ImageView) findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {				
					onBackPressed();
				}
			});
			
			subject=(EditText) findViewById(R.id.subject);
			// 5 and 6 are the EditorInfo actions Next and Done, so the keyboard moves from subject
			// to description and then closes.
			subject.setImeOptions(5);
			description=(EditText) findViewById(R.id.description);
			description.setImeOptions(6);
			// Let the description field scroll inside the parent until the finger is lifted
			description.setOnTouchListener(new RelativeLayout.OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {			
		       	 	switch (view.getId()) { 
		       	 		case R.id.description:
		    	    	// Stops the scrolling parent from taking the gesture for as long as the
		    	    	// finger is down, so the text can scroll inside the field.
		    	    	view.getParent().requestDisallowInterceptTouchEvent(true);
		    	   		// Masking drops the pointer index bits, so only a real finger-up releases
		    	   		// the parent.
		    	   		if ((event.getAction() & MotionEvent.ACTION_MASK)  == MotionEvent.ACTION_UP){
		    	   			view.getParent().requestDisallowInterceptTouchEvent(false);
		    	   		}  
		    	   		break; 
		       	 	}
		       	 // Returning false lets the EditText handle the touch as usual.
		       	 return false; 
		    	}
			});
			
			meetingsavailable.setOnItemSelectedListener(new OnItemSelectedListener() {				
				public void onItemSelected(final AdapterView<?> parent, View selectedItemView,
					        final int position, long id) {
					// Hides the keyboard and drops any added people, because they were picked for
					// the previous date.
					selected_date = parent.getItemAtPosition(position);
					InputMethodManager imm = (InputMethodManager) 
							Requestmeeting.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(subject.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
			    	Selected_people.clear();
					people = "";
					// Slots are fetched again only when the date differs from the last one seen.
					// Custom slots need custom durations allowed, at least one duration listed and
					// a non-empty chosen duration; otherwise default slots are fetched.
					if (!previousdate.equals(selected_date)) {
						// Emptied at once; the slot task refills it in onPostExecute.
						mAvailabletimes.clear();
						previousdate = selected_date;
						if (isAllowCustomDuration && mAvailableduration.size() > 0
								&& selected_duration.toString() != null
								&& selected_duration.toString().length() > 0) {
							new GetO2OCustomTimeSlots(getApplicationContext()).execute();
						} else {
							new GetO2ODefaultTimeSlots(getApplicationContext()).execute();
						}
					} else {
						// Choosing the same date again shows this prompt instead of fetching
						// again.
						AlertDialog.Builder error = new AlertDialog.Builder(
								Requestmeeting.this);
						error.setMessage("Select Meeting date first");
						error.setNeutralButton("Ok",
								new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
						error.show();
				    }
				}
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			durationavailable.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(final AdapterView<?> parent, View selectedItemView,
						final int position, long id) {
					try {
						// Every duration choice fetches custom slots for whatever selected_date
						// holds at that moment.
						selected_duration = parent.getItemAtPosition(position);
						new GetO2OCustomTimeSlots(Requestmeeting.this).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parentView) {}
			});

			// Swallow touches and explain when there are no time slots to pick
			timeslotavailable.setOnTouchListener(new RelativeLayout.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// While the last response had no rows, every touch is consumed so the spinner
					// never opens, and a finger-up shows the message; otherwise returning false
					// lets the spinner work normally.
					if (timeslot_propertycount == 0) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							AlertDialog.Builder error = new AlertDialog.Builder(Requestmeeting.this);
							error.setMessage("No time slots are available.");
							error.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							});
							error.show();
						}
						return true;
					} else {
						return false;
					}
				}
			});

			timeslotavailable.setOnItemSelectedListener(new OnItemSelectedListener() {			
				public void onItemSelected(final AdapterView<?> parent, View selectedItemView,
						final int position, long id) {
					// A new time also drops the added people and records the chosen slot text sent
					// with the request.
					Selected_people.clear();
					people="";
					selected_time=parent.getItemAtPosition(position);
					
				}
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
			
			typeavailable.setOnItemSelectedListener(new OnItemSelectedListener() {		
				public void onItemSelected(final AdapterView<?> parent, View selectedItemView,
						final int position, long id) {
					// A type is recorded only when the type list has entries.
					if(mAvailabletypes.size()>0){
						selected_meetingType=parent.getItemAtPosition(position);
						people="";
					}
				}
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
	        
			InviteMeeting=(Button) findViewById(R.id.invite);
			InviteMeeting.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					// The description is optional, but the subject must contain something besides
					// spaces: a subject of "  " trims to "" and shows the toast.
					if(selected_date != null && selected_time != null && !selected_date.equals("")
							&& !selected_time.equals("") && !subject.getText().toString().trim().equals("")){
						    new MeetingsRequestTask(getApplicationContext()).execute();
					}else{
						Toast toast = Toast.makeText(getApplicationContext(), 
								"Please select required fields.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}	
				}
			});
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AddMorePeople returns comma-separated ids in the "people" extra. For "12,34" the split
		// gives 2, the button reads "Add more people (2)", and the date, time and duration
		// spinners are locked so the slot cannot change under the chosen group. An empty string
		// resets the label and unlocks them, and a result other than OK changes nothing.
		switch (requestCode) {
		case addMorePeople:
			if (resultCode == Activity.RESULT_OK) {
				people = data.getExtras().getString("people");
				// Splitting a non-empty string always gives at least one element, so a non-empty
				// reply always locks the spinners.
				if (people.length() > 0  && !people.equals("")) {
					String[] ids = people.split(",");		
					if (ids.length > 0) {
						Addmore.setText("Add more people" + " (" + ids.length + ")");
						if (ids.length >= 1) {
							meetingsavailable.setEnabled(false);
							meetingsavailable.setBackgroundColor(Color.TRANSPARENT);
							timeslotavailable.setEnabled(false);
							timeslotavailable.setBackgroundColor(Color.TRANSPARENT);
							durationavailable.setEnabled(false);
							durationavailable.setBackgroundColor(Color.TRANSPARENT);
						}
					} else {
						Addmore.setText("Add more people");
					}
				} else {
						Addmore.setText("Add more people");
						meetingsavailable.setEnabled(true);
						meetingsavailable.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinnerback));
						timeslotavailable.setEnabled(true);
						timeslotavailable.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinnerback));
						durationavailable.setEnabled(true);
						durationavailable.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinnerback));
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The cancel and home buttons also come here: hide the keyboard, empty the shared lists so
		// the next launch starts fresh, then close.
		InputMethodManager imm = (InputMethodManager) getApplicationContext().
				getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
		clearAllValues();
		finish();
	}
	
	/**
	 * The AddMorePeople lists are static as well, so they are emptied here too; otherwise the next
	 * launch would show stale people.
	 */
	void clearAllValues(){
		Selected_people.clear();
		mNames.clear();
		mPersonId.clear();
		mCompanyNames.clear();
		mAvailabledates.clear();
		mAvailableduration.clear();
		mAvailabletimes.clear();
		mAvailabletypes.clear();
		mAvailableroomtypes.clear();
		mAvailableIds.clear();
		
		AddMorePeople.mNames.clear();
		AddMorePeople.mPersonIds.clear();
		AddMorePeople.mParticipationid.clear();
		AddMorePeople.mCompanyNames.clear();
		AddMorePeople.mImages.clear();
		AddMorePeople.mCanReceiveMeetingRequest.clear();
		AddMorePeople.mAvailability.clear();
	}
	
	/**
	 * Shows a blocking progress dialog, sends SendNewMeetingRequest, and shows the service's reply
	 * text in a dialog.
	 */
	public class MeetingsRequestTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		Bitmap userImage;
		String strRes,sub="", descp="";
		private Context ctx;
		Date date;
		
		public MeetingsRequestTask(Context context) {
			ctx = context;
		}
		
		protected void onPreExecute() {
			dlg = new ProgressDialog(Requestmeeting.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			
		}
		
		protected Bundle doInBackground(Void... args) {
			Bundle b = new Bundle();
			// Dates are kept on screen as MM-dd-yyyy, the form the dates task produces, and
			// converted to yyyy-MM-dd for the service.
			SimpleDateFormat dateFormat=new SimpleDateFormat("MM-dd-yyyy");
			SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date1 = dateFormat.parse(selected_date.toString());
				String MeetingDate=sdfDestination.format(date1);
				Date theDate = sdfDestination.parse(MeetingDate);
				date = theDate;
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			sub = subject.getText().toString();
			descp = description.getText().toString();
		    try {
		    	SoapObject httpRequest=new SoapObject("http://tempuri.org/", "SendNewMeetingRequest");
		    	// Index 0 of userValues serves as both organizer and creator id, and index 4 as
		    	// conference id; text that is not a number throws here and is caught below.
		    	httpRequest.addProperty("organizerId",Integer.valueOf(AlriraMain.userValues.get(0)));
		    	httpRequest.addProperty("participantIds",Integer.valueOf(InviteId));
		    	httpRequest.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4)));
		    	httpRequest.addProperty("meetingDate", sdfDestination.format(date));
		    	httpRequest.addProperty("slotTime",selected_time.toString());
		    	httpRequest.addProperty("subject",sub);
		    	httpRequest.addProperty("description", descp);
		        	// Sent as a non-group meeting whose participant is only InviteId.
		        	httpRequest.addProperty("isGroupMeeting",Boolean.valueOf(false));
		    		httpRequest.addProperty("meetingTypeId", Integer.valueOf(meetingTypeId));
		    	httpRequest.addProperty("creatorId", Integer.valueOf(AlriraMain.userValues.get(0)));
		    	
		    	SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    	// The dotNet flag makes ksoap2 serialise the envelope in the form ASP.NET web
		    	// services expect.
		    	sse.dotNet = true;
		    	sse.setOutputSoapObject(httpRequest);
		    	HttpTransportSE httpTransportSE = new HttpTransportSE("https://meetings.example/OnetoOneMeetingService.asmx?wsdl");
		    	httpTransportSE.call("http://tempuri.org/SendNewMeetingRequest", sse);
		    	// The response's text becomes the message shown to the user. If the call fails,
		    	// strRes stays null, so onPostExecute falls into its catch and shows the error
		    	// toast in place of a reply.
		    	Object result=  sse.getResponse();
	            SoapObject NewDataSet=  (SoapObject) sse.bodyIn;
	            strRes = result.toString();
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		    return b;
		}
		    
		/**
		 * Added people are cleared whether or not the request succeeded.
		 */
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			Selected_people.clear();
			people="";
			try {
				// Records a "MeetingRequest" event before the reply appears.
				new TrackDetails(Requestmeeting.this,"MeetingRequest");
				
		        AlertDialog.Builder builder = new AlertDialog.Builder(Requestmeeting.this);
		        builder.setMessage(strRes.toString());
		        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface arg0, int arg1) {
		                arg0.dismiss();
		    			// When launched from PeopleDescription, its list is refreshed so the new
		    			// request shows there; the screen then closes after a 1000 ms delay.
		    			if(requestfrom.equals("peopleDescription")){
		    				new PeopleDescription.PeopleRefreshTask(Requestmeeting.this).execute();
		    			}
		    			new Handler().postDelayed(new Runnable() {
						    @Override
							public void run() {						    	
		    					finish();
		    				}
						}, 1000);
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
	 * Loads the meeting dates, the meeting type and any custom durations for this organizer and
	 * invitee, then fills the date spinner or closes the screen.
	 */
	public class GetO2OMeetingDatesTask extends AsyncTask<Void, Void, Bundle> {
        ProgressDialog dlg;
        Bitmap userImage;
        /**
         * Number of rows in the response's NewDataSet; it stays 0 when the call fails, which leads
         * to closing with "No dates are available".
         */
        int propertycount=0;
        private Context ctx;
        /**
         * Local to the task; only its value is shown in the location text.
         */
        String meetingtype="";
        
        public GetO2OMeetingDatesTask(Context context) {
            ctx = context;
        }
        
        protected void onPreExecute() {
            dlg = new ProgressDialog(Requestmeeting.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            
        }
        
        protected Bundle doInBackground(Void... args) {
            Bundle b = new Bundle();
            try {
                
                SoapObject httpRequest=new SoapObject("http://tempuri.org/", "GetMeetingDates");
                httpRequest.addProperty("organizerId",Integer.valueOf(AlriraMain.userValues.get(0)));
                httpRequest.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4)));
                httpRequest.addProperty("participantId",Integer.valueOf(InviteId));
                
				SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                sse.dotNet = true;
                sse.setOutputSoapObject(httpRequest);
                HttpTransportSE httpTransportSE = new HttpTransportSE("https://meetings.example/OnetoOneMeetingService.asmx?wsdl");
                httpTransportSE.call("http://tempuri.org/GetMeetingDates", sse);
                Object result=  sse.getResponse();
                SoapObject NewDataSet=  (SoapObject) sse.bodyIn;
                strRes = result.toString();           

                // The rows sit in the NewDataSet element of the result's second child.
                SoapObject objectData = (SoapObject) NewDataSet.getProperty("GetMeetingDatesResult");
                SoapObject newdataset = (SoapObject) objectData.getProperty(1);
                SoapObject diffgram = (SoapObject) newdataset.getProperty("NewDataSet");
                propertycount=diffgram.getPropertyCount();
                // Rows of the data set are told apart by the name in their first attribute
                for (int i=0;i<propertycount;i++)
                {
                   	SoapObject meetingDatedetails = (SoapObject) diffgram.getProperty(i);
                	if(meetingDatedetails.getAttribute(0).toString().trim().contains("MeetingDates")) {
	                   	// A blank date text becomes null and is skipped.
	                   	String userdate= meetingDatedetails.getPrimitivePropertySafelyAsString("MeetingDates");
	                   	
	                	if(userdate.trim().equals(""))
	                		 userdate=null;
	                	if(userdate!=null){
		                	// The first 10 characters are read as yyyy-MM-dd and stored as
		                	// MM-dd-yyyy, the form the other tasks parse back.
		                	String meetingdate=userdate.substring(0,10); 
		                	DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
		       		        Date date1 = form.parse(meetingdate);
		       		        SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");
		       		        String MeetingDate=sdfDestination.format(date1);
					        mAvailabledates.add(MeetingDate);
	                	}
                 	} else if(meetingDatedetails.getAttribute(0).toString().trim().contains("MeetingType")) {
                 		// A blank id becomes 0 and a blank flag becomes false; parseBoolean treats
                 		// any text other than "true" in any case as false. If several such rows
                 		// come back, the last one wins.
                 		String attendeeMeetingTypeId = meetingDatedetails.getPrimitivePropertySafelyAsString("AttendeeMeetingTypeId");
                 		if (attendeeMeetingTypeId.trim().length() == 0)
                 			attendeeMeetingTypeId="0";
                 		meetingTypeId = Integer.parseInt(attendeeMeetingTypeId);

                 		String allowCustomDuration = meetingDatedetails.getPrimitivePropertySafelyAsString("AllowCustomDuration");
                 		if (allowCustomDuration.trim().length() == 0)
                 			allowCustomDuration="false";
                 		isAllowCustomDuration = Boolean.parseBoolean(allowCustomDuration);
                 		
                 		meetingtype=meetingDatedetails.getPrimitivePropertySafelyAsString("Name");
                	} else if(meetingDatedetails.getAttribute(0).toString().trim().contains("CustomDurations")) {
                		String meetingDuration = meetingDatedetails.getPrimitivePropertySafelyAsString("MeetingDuration");
                		// Stored as text; the custom slot task parses it with Integer.valueOf, so
                		// it must be a whole number.
                		mAvailableduration.add(meetingDuration);
                 	}
                }
           } catch (Exception e) {
                e.printStackTrace();
           }
           return b;
        }
        
        protected void onPostExecute(Bundle b) {
            dlg.dismiss();
			// Set before the try, so the label updates even when the screen is about to close.
			meetingtypeText.setText(""+meetingtype);
            try {
            	// propertycount counts rows of every kind, so a response holding only a type row
            	// still opens the screen with an empty date list.
            	if (propertycount == 0) {
					Utils.showToast(Requestmeeting.this,"No dates are available");
					finish();
				}else{
		            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(Requestmeeting.this,
							R.layout.spinnerlayout, mAvailabledates);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// Setting the adapter makes the spinner select its first date, which fires the
					// date listener and starts the slot fetch.
					meetingsavailable.setAdapter(spinnerArrayAdapter);

					// Duration controls appear only when custom durations are allowed and at least
					// one is listed.
					if (isAllowCustomDuration && mAvailableduration.size() > 0) {
						durationavailable.setVisibility(View.VISIBLE);
						duration.setVisibility(View.VISIBLE);
						durationColon.setVisibility(View.VISIBLE);
						ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
								Requestmeeting.this, R.layout.spinnerlayout,
								mAvailableduration);
						spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						durationavailable.setAdapter(spinnerArrayAdapter1);
					} else {
						durationavailable.setVisibility(View.GONE);
						duration.setVisibility(View.GONE);
						durationColon.setVisibility(View.GONE);
					}
				}
            } catch (Exception e) {
            	Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
        }
    }
	
	/**
	 * Fetches the standard time slots for the selected date and shows them in the time spinner.
	 */
	public class GetO2ODefaultTimeSlots extends AsyncTask<Void, Void, Bundle> {
        ProgressDialog dlg;
        Bitmap userImage;
        int propertycount=0;
        private Context ctx;
        
        /**
         * Buffer filled on the background thread and copied into mAvailabletimes on the main
         * thread, so the adapter's list changes only there.
         */
        ArrayList<String> times = new ArrayList<String>();
        
        public GetO2ODefaultTimeSlots(Context context) {
            ctx = context;
        }
        
        protected void onPreExecute() {
            dlg = new ProgressDialog(Requestmeeting.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            
        }
        
        protected Bundle doInBackground(Void... args) {
            Bundle b = new Bundle();
            
            String selected = selected_date.toString();
            // The "Select" placeholder skips the call, leaving propertycount at 0, which shows the
            // no-slots dialog.
            boolean equalsIgnoreCase = selected.equalsIgnoreCase("Select");
            try {
                if(!equalsIgnoreCase){
                    DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
                    Date date1 = form.parse(selected);
                    SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");
                    String MeetingDate1=sdfDestination.format(date1);

                    SoapObject httpRequest=new SoapObject("http://tempuri.org/", "GetTimeSlots");
                    httpRequest.addProperty("meetingDate",MeetingDate1);
                    httpRequest.addProperty("participantId",Integer.valueOf(InviteId));
                    httpRequest.addProperty("organizerId",Integer.valueOf(AlriraMain.userValues.get(0)));
                    httpRequest.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4)));
                    SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    sse.dotNet = true;
                    sse.setOutputSoapObject(httpRequest);
                    HttpTransportSE httpTransportSE = new HttpTransportSE("https://meetings.example/OnetoOneMeetingService.asmx?wsdl");
                    httpTransportSE.call("http://tempuri.org/GetTimeSlots", sse);
                    
                    Object result=  sse.getResponse();
                    SoapObject NewDataSet=(SoapObject) sse.bodyIn;
					strRes = result.toString();
                    SoapObject objectData = (SoapObject) NewDataSet.getProperty("GetTimeSlotsResult");
                    times.clear();
                    SoapObject newdataset = (SoapObject) objectData.getProperty(1);
                    SoapObject diffgram = (SoapObject) newdataset.getProperty("NewDataSet");
                    propertycount=diffgram.getPropertyCount();
                    for (int i=0;i<propertycount;i++) {                            
                    	SoapObject timeslots1 = (SoapObject) diffgram.getProperty(i);        	
                    	// Only rows whose first attribute starts with "TimeSlots" are taken, while
                    	// propertycount still counts every row.
                    	if(timeslots1.getAttribute(0).toString().startsWith("TimeSlots")) {     
	                        String timeslot= timeslots1.getPrimitivePropertySafelyAsString("TimeSlot");
	                        times.add(timeslot);
                    	}
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }
        
        protected void onPostExecute(Bundle b) {
            dlg.dismiss();
            try {
                // Replaces the list's contents; an empty result nulls selected_time so Invite
                // cannot send a time from another date.
                mAvailabletimes.clear();
                mAvailabletimes.addAll(times);
                if (mAvailabletimes.isEmpty())
                    selected_time = null;
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(Requestmeeting.this,
						R.layout.spinnerlayout, mAvailabletimes);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
				timeslotavailable.setAdapter(spinnerArrayAdapter);
				timeslotavailable.setClickable(true);
				// Hands the row count to the time spinner's touch listener; zero also turns clicks
				// off and shows the dialog.
				timeslot_propertycount = propertycount;

				if(propertycount == 0) {
					timeslotavailable.setClickable(false);
					AlertDialog.Builder error=new AlertDialog.Builder(Requestmeeting.this);
					error.setMessage("No time slots are available.");
	                error.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
										
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();		            }
					});
					error.show();
				}
            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
        }
    }
	
    /**
     * Like the default slot task, but sends the chosen duration to GetCustomTimeSlots and takes
     * every returned row as a slot.
     */
    class GetO2OCustomTimeSlots extends AsyncTask<Void, Void, Bundle> {
        ProgressDialog dlg;
        Bitmap userImage;
        int propertycount=0;
        private Context ctx;
        
        ArrayList<String> times = new ArrayList<String>();
        
        public GetO2OCustomTimeSlots(Context context) {
            ctx = context;
        }
        
        protected void onPreExecute() {
            dlg = new ProgressDialog(Requestmeeting.this);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.setMessage("Please wait....");
            dlg.show();
            
        }
        
        protected Bundle doInBackground(Void... args) {
            Bundle b = new Bundle();
            
            try {
            	// Read inside the try, so a null selected_date throws here and is caught, leaving
            	// propertycount at 0.
            	String selected = selected_date.toString();
	            boolean equalsIgnoreCase = selected.equalsIgnoreCase("Select");
	            if (!equalsIgnoreCase) {
	                DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
	                Date date1 = form.parse(selected);
	                SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");
	                String MeetingDate1 = sdfDestination.format(date1);

	                SoapObject httpRequest=new SoapObject("http://tempuri.org/", "GetCustomTimeSlots");
	                httpRequest.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4)));
	                httpRequest.addProperty("organizerId",Integer.valueOf(AlriraMain.userValues.get(0)));
                    httpRequest.addProperty("participantId",Integer.valueOf(InviteId));
                    httpRequest.addProperty("meetingDate",MeetingDate1);
                    // An empty or non-numeric duration throws here, so no call is made and the
                    // no-slots toast follows.
                    httpRequest.addProperty("duration",Integer.valueOf(selected_duration.toString()));
                    SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    sse.dotNet = true;
                    sse.setOutputSoapObject(httpRequest);
                    HttpTransportSE httpTransportSE = new HttpTransportSE("https://meetings.example/OnetoOneMeetingService.asmx?wsdl");
                    httpTransportSE.call("http://tempuri.org/GetCustomTimeSlots", sse);
                    
                    Object result=  sse.getResponse();
                    SoapObject NewDataSet=(SoapObject) sse.bodyIn;
					strRes = result.toString();
                    
                    SoapObject objectData = (SoapObject) NewDataSet.getProperty("GetCustomTimeSlotsResult");
                    times.clear();
                    SoapObject newdataset = (SoapObject) objectData.getProperty(1);
                    SoapObject diffgram = (SoapObject) newdataset.getProperty("NewDataSet");
                    propertycount=diffgram.getPropertyCount();
                    for (int i=0;i<propertycount;i++) {                            
                    	SoapObject timeslots1 = (SoapObject) diffgram.getProperty(i);        	
                        // No attribute check here: each row adds its TimeSlot text, blank if the
                        // field is missing.
                        String timeslot= timeslots1.getPrimitivePropertySafelyAsString("TimeSlot");
                        times.add(timeslot);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }
        
        protected void onPostExecute(Bundle b) {
            dlg.dismiss();
            try {
				mAvailabletimes.clear();
				mAvailabletimes.addAll(times);
				// An empty result clears selected_time, as in the default task.
				if (mAvailabletimes.isEmpty())
					selected_time = null;
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(Requestmeeting.this,
						R.layout.spinnerlayout, mAvailabletimes);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				timeslotavailable.setAdapter(spinnerArrayAdapter);
				timeslotavailable.setClickable(true);
				timeslot_propertycount = propertycount;

				// With no rows, clicks are turned off and a toast is shown in place of the dialog
				// the default task uses.
				if (propertycount == 0) {
					timeslotavailable.setClickable(false);
					Utils.showToast(Requestmeeting.this,"No Custom time slots are available");
				}
			} catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
            }
        }
    }

}

/*
 * Sends an after-hours meeting request to the participant in InviteId, and optionally to more
 * people, through a SOAP service. onCreate first checks static flags and counts that must be set
 * before launch, and only if all pass does it start loading dates. The spinners are filled in a
 * chain: picking a date loads durations, and picking a duration loads time slots for that date and
 * duration. The Invite button then posts the request. The static fields here and the static
 * collections of AddMorePeople outlive any one screen, so onBackPressed clears them through
 * clearAllValues.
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
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Each AsyncTask below shows a modal, non-cancelable progress dialog while it runs, then reads its
 * results back on the UI thread in onPostExecute.
 */
public class AfterEventHours extends BaseActivity
{
	Button InviteMeeting,Addmore,startTime,endTime;
	public static final int addMorePeople = 1;
	static final int START_ID = 0;
	static final int END_ID = 1;
	ImageView cancel;
	EditText location,description,subject;
	/**
	 * These hold the raw spinner items from the latest selection callbacks, and they stay null
	 * until a spinner first reports a selection.
	 */
	Object selected_date,selected_slot,selected_duration;
	Spinner meetingsavailable,timeslotavailable,durationavailable;
	/**
	 * No method in this class assigns these before onCreate reads them, so they must hold values
	 * before the activity starts. Left at "", requestcount.equals("0") is false and the screen
	 * closes at once.
	 */
	static String companyID,canreceiverequest="",meetingrequestallowed="",requestcount="",receivedcount="",confirmedcount="";
	/**
	 * people holds the comma-separated ids returned from AddMorePeople, and requestfrom selects
	 * the extra refresh step after a successful send.
	 */
	static String InviteId,Invitename,people="",requestfrom="";
	/**
	 * The same map object is handed to AddMorePeople, so picks made there show up here without
	 * copying. It is cleared after a successful send and on back.
	 */
	static HashMap  Selected_people=new HashMap();
	/**
	 * These back the spinner adapters. Adapters built on them read their contents, so each list is
	 * cleared and refilled in place rather than replaced.
	 */
	ArrayList<String> mAvailabledates=new ArrayList<String>();
	ArrayList<String> mAvailabletimes=new ArrayList<String>();
	ArrayList<String> mAvailabledurations=new ArrayList<String>();
	boolean  hoursCondition = true;
	/**
	 * All setup below sits in one try block, so an exception while wiring any view is printed and
	 * stops the setup that follows it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try 
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			MenudrawerSupport mMenudrawer = new MenudrawerSupport();
			mMenudrawer.intializeMenudrawer(AfterEventHours.this, R.layout.requestmeeting);
			TextView name=(TextView)findViewById(R.id.jujamaimage);
			name.setText("After Hours Meetings");
			// Each guard that fails closes the screen. Only the very first check that passes all
			// of them, or the Yes answer in the confirmed-meeting dialog, starts loading dates.
			if(HomeScreen.confDatenotOver)
			{
				if(HomeScreen.cansendmeetingrequest.equalsIgnoreCase("True"))
				{
					if(meetingrequestallowed.equalsIgnoreCase("true"))
					{
						if(canreceiverequest.equalsIgnoreCase("true"))
						{
							// A count of "0" is needed for requests and received requests, and any
							// other value, "" included, closes the screen with no message. A
							// confirmedcount of "2" asks the user instead.
							if(requestcount.equals("0"))
							{
								if(receivedcount.equals("0"))
								{
									if(confirmedcount.equals("0"))
									{
										MeetingsAvailableTask mTask=new MeetingsAvailableTask(getApplicationContext());
										mTask.execute();
									}
									else
									{
										// Yes and No both reset confirmedcount first, because the
										// field is static and would otherwise show the same prompt
										// on the next launch.
										AlertDialog.Builder error = new AlertDialog.Builder(AfterEventHours.this);
										error.setMessage("You already have a confirmed meeting scheduled with this person. Do  you still want to request this meeting?");
										error.setPositiveButton("Yes", new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int which)
											{
												dialog.dismiss();
												confirmedcount="";
												MeetingsAvailableTask mTask=new MeetingsAvailableTask(getApplicationContext());
												mTask.execute();
												
											}
										});
										error.setNegativeButton("No", new DialogInterface.OnClickListener() 
										{
											public void onClick(DialogInterface dialog, int which) 
											{
												confirmedcount="";
												dialog.dismiss();
												finish();
											}
										});
										error.show();	
									}
								}
								else
								{
									finish();
								}
							}
							else
							{
								finish();
							}
						}
						else
						{
							Utils.showToast(AfterEventHours.this,"You cannot send meeting request to this person.");
	
							finish();
						}
					}
					else
					{
						Utils.showToast(AfterEventHours.this,"You cannot send meeting request to this person.");
						finish();
					}
				}
				else
				{
					Utils.showToast(AfterEventHours.this,"You cannot send meeting request to this person.");
					finish();
				}
			}
			else
			{
				Utils.showToast(AfterEventHours.this,"You cannot send meeting request to this person.");
				finish();
			}
			// finish() only marks the activity to close, so all the view wiring below still runs
			// even when a guard above refused the request.
			people="";
			TextView inviteename=(TextView)findViewById(R.id.inviteename);
			inviteename.setText(Invitename);
			cancel=(ImageView)findViewById(R.id.homeButton);
			cancel.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					onBackPressed();
				}
			});
			location=(EditText)findViewById(R.id.meetingtypeactualedittext);
			location.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			location.setVisibility(View.VISIBLE);
			location.setTypeface(Typeface.DEFAULT);
			subject=(EditText)findViewById(R.id.subject);
			subject.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			description=(EditText)findViewById(R.id.description);
			description.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// Keeps the parent from stealing touches so the description field can scroll
			description.setOnTouchListener(new View.OnTouchListener() 
			{
				@Override
				public boolean onTouch(View view, MotionEvent event) 
				{
					if (view.getId() == R.id.description) 
					{
						view.getParent().requestDisallowInterceptTouchEvent(true);
						switch (event.getAction() & MotionEvent.ACTION_MASK) 
						{
						case MotionEvent.ACTION_UP:
							view.getParent().requestDisallowInterceptTouchEvent(false);
							break;
						}

					}
					return false;
				}
			});
			meetingsavailable=(Spinner)findViewById(R.id.meetingsactual);
			timeslotavailable=(Spinner)findViewById(R.id.timeslotactual);
			durationavailable=(Spinner)findViewById(R.id.durationslotactual);
			Spinner meetingtypes=(Spinner)findViewById(R.id.meetingtypeactual);
			meetingtypes.setVisibility(View.GONE);
			// Setting a non-empty adapter makes the spinner select its first item, and that
			// selection fires this listener. Loading dates therefore also starts the duration load
			// without the user tapping anything.
			meetingsavailable.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()	{
				public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) 
				{
					selected_date = parent.getItemAtPosition(position);
					InputMethodManager imm = (InputMethodManager)getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(subject.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
					GetAfterHourMeetingDurationsTask mTask=new GetAfterHourMeetingDurationsTask(AfterEventHours.this);
					mTask.execute();
				}
				public void onNothingSelected(AdapterView<?> parentView) {}
			});
			// Each duration selection reloads the slots for the current date and duration, so both
			// spinners must already be filled.
			durationavailable.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()	{
				public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) 
				{
					selected_duration = parent.getItemAtPosition(position);
					InputMethodManager imm = (InputMethodManager)getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(subject.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
					GetMeetingsTimeSlotTask mTask=new GetMeetingsTimeSlotTask(AfterEventHours.this);
					mTask.execute();
				}
				public void onNothingSelected(AdapterView<?> parentView) {}
			});
			// A slot only needs to be recorded, since nothing further depends on it besides the
			// final request.
			timeslotavailable.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()	{
				public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) 
				{
					selected_slot = parent.getItemAtPosition(position);
					InputMethodManager imm = (InputMethodManager)getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(subject.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
				}
				public void onNothingSelected(AdapterView<?> parentView) 
				{
				}
			});
			Button cancelMeeting=(Button)findViewById(R.id.cancel);
			cancelMeeting.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					onBackPressed();
				}
			});
			InviteMeeting=(Button)findViewById(R.id.invite);
			InviteMeeting.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					// Date, slot, subject and location are required. Description and duration are
					// not checked here.
					if(selected_date!=null && !selected_date.equals("") && !subject.getEditableText().toString().trim().equals("") && !location.getEditableText().toString().trim().equals("")&& selected_slot!=null && !selected_slot.equals("") && timeslotavailable.getSelectedItem()!=null)
					{
						MeetingsRequestTask mTask = new MeetingsRequestTask(getApplicationContext());
						mTask.execute();
					}
					else
					{
						Toast toast=Toast.makeText(getApplicationContext(), "Please fill required fields.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});
			Addmore=(Button)findViewById(R.id.addmore);
			Addmore.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					// AddMorePeople gets the date and slot currently on screen, which lets it show
					// who is free then. Its result comes back through onActivityResult with
					// request code addMorePeople.
					if( meetingsavailable.getSelectedItem() !=null && timeslotavailable.getSelectedItem()!=null)
					{
						AddMorePeople.comingfrom="RequestmeetingAfterhours";
						AddMorePeople.meetingDate=meetingsavailable.getSelectedItem().toString();
						AddMorePeople.slotTime=timeslotavailable.getSelectedItem().toString();
						AddMorePeople.InviteId=InviteId;
						AddMorePeople.mSelected=Selected_people;
						Intent in=new Intent(AfterEventHours.this,AddMorePeople.class);
						startActivityForResult(in, addMorePeople);
					}
					else
					{
						Toast toast=Toast.makeText(getApplicationContext(), "Please fill above fields.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
		
	/**
	 * super.onBackPressed is not called here. Shared state is cleared and the activity is finished
	 * directly.
	 */
	public void onBackPressed()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
		clearAllValues();
		finish();
	}
	
	
	/**
	 * Only RESULT_OK under addMorePeople is handled, and any other request or result leaves the
	 * screen as it is.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case addMorePeople:
			if (resultCode == Activity.RESULT_OK)
			{
				// This value is a comma-separated list of ids, and MeetingsRequestTask later
				// appends InviteId to it.
				people=data.getExtras().getString("people");
				if(people.length()>0 && !people.equals("") )
				{
					// A value of "5,7" splits into 2 parts, so the button reads "Add more people
					// (2)" and the date, slot and duration spinners are frozen.
					String str[]=people.split(",");
					if(str.length>0)
					{
						Addmore.setText("Add more people ("+str.length+")");
						// Once extra people are added, date, slot and duration are locked
						if(str.length>=1)
						{
							meetingsavailable.setEnabled(false);
							meetingsavailable.setBackgroundColor(Color.TRANSPARENT);
							timeslotavailable.setEnabled(false);
							timeslotavailable.setBackgroundColor(Color.TRANSPARENT);
							durationavailable.setEnabled(false);
							durationavailable.setBackgroundColor(Color.TRANSPARENT);
						}
					}
					else
					{
						Addmore.setText("Add more people");
					}
				}
				else
				{
					// An empty list unlocks the three spinners and gives them back their normal
					// background.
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
	/**
	 * This clears the static collections of AddMorePeople as well as the lists here, so a later
	 * screen starts with no leftover people or picks.
	 */
	void clearAllValues()
	{
		mAvailabletimes.clear();
		mAvailabledates.clear();
		mAvailabledurations.clear();
		Selected_people.clear();
		AddMorePeople.mNames.clear();
		AddMorePeople.mPersonIds.clear();
		AddMorePeople.mParticipationid.clear();
		AddMorePeople.mCompanyNames.clear();
		AddMorePeople.mImages.clear();
		AddMorePeople.mCanReceiveMeetingRequest.clear();
		AddMorePeople.mAvailability.clear();
	}
	/**
	 * Loads the dates the organizer and InviteId can meet on. The conference and organizer ids
	 * come from AlriraMain.userValues.
	 */
	public class MeetingsAvailableTask extends AsyncTask<Void, Void, Bundle> 
	{
		ProgressDialog dlg; 
		Bitmap userImage;
		int propertycount=0;
		/**
		 * This is set on any exception, which lets onPostExecute tell a failed call apart from an
		 * empty result.
		 */
		boolean failed=false;
		public MeetingsAvailableTask(Context context) {}
		protected void onPreExecute()
		{
			dlg = new ProgressDialog(AfterEventHours.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
		protected Bundle doInBackground(Void... params) 
		{
			Bundle b = new Bundle();
			try 
			{
				String METHOD_NAME = "GetMeetingDates";
				SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
				// Index 4 of userValues goes out as conferenceId and index 0 as organizerId. A
				// value that is not a number throws and marks the call failed.
				request.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("organizerId",Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("participantId",Integer.parseInt(InviteId));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.meetings.example/AfterHourMeetingService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/"+ METHOD_NAME, envelope);
				final SoapObject response = (SoapObject) envelope.bodyIn;
				// The list is cleared only after the call returns, so a network failure keeps the
				// dates from an earlier load.
				mAvailabledates.clear();
				SoapObject returnObj = (SoapObject) response.getProperty("GetMeetingDatesResult");
				SoapObject resultHolder = (SoapObject) returnObj.getProperty(1);
				// An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
				if (resultHolder.getPropertyCount() == 0) return b;
				SoapObject returnObj2 = (SoapObject) resultHolder.getProperty("NewDataSet");
				// Zero rows here, like the early return for an empty DataSet, leads to the "No
				// dates" dialog, which closes the screen.
				propertycount=returnObj2.getPropertyCount();
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) 
				{
					SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
					// Server sends yyyy-MM-dd; the spinner shows MM-dd-yyyy
					String meetingdate=persondetails.getPrimitivePropertySafelyAsString("MeetingDates").substring(0,10);
					DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
					Date date1 = form.parse(meetingdate);
					SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");
					String MeetingDate1 = sdfDestination.format(date1);
					mAvailabledates.add(MeetingDate1);

				}
			}
			catch (Exception e) 
			{
				failed=true;
				e.printStackTrace();
			}
			return b;
		}
		protected void onPostExecute(Bundle b) 
		{
			dlg.dismiss();
			try
			{
				// The adapter is attached before the failure check, so a failed call still shows
				// whatever dates were parsed before the exception.
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AfterEventHours.this,R.layout.spinnerlayout,mAvailabledates);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
				meetingsavailable.setAdapter(spinnerArrayAdapter);
				if (failed)
				{
					Utils.showToast(AfterEventHours.this, "Error in retrieving.");
				}
				else if (propertycount==0)
				{
					// This point is reached only when the call succeeded yet returned no rows,
					// because failed is checked first.
					AlertDialog.Builder error = new AlertDialog.Builder(AfterEventHours.this);
					error.setMessage("No dates are available");
					error.setNeutralButton("Ok", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
							finish();
						}
					});
					error.show();
				}
			}
			catch(Exception e)
			{
				Toast toast=Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	/**
	 * Fetches slots for the selected date and duration. The date is turned back from MM-dd-yyyy to
	 * yyyy-MM-dd for the service, so "03-14-2024" is sent as "2024-03-14".
	 */
	class GetMeetingsTimeSlotTask extends AsyncTask<Void, Void, Bundle> 
	{
		ProgressDialog dlg; 
		Bitmap userImage;
		int propertycount=0;
		/**
		 * This stays null when the date is "Select", and onPostExecute uses that null to keep the
		 * slots already shown.
		 */
		ArrayList<String> times=null;
		public GetMeetingsTimeSlotTask(Context context) 
		{
		}
		protected void onPreExecute()
		{
			dlg = new ProgressDialog(AfterEventHours.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
		protected Bundle doInBackground(Void... params) 
		{
			Bundle b = new Bundle();
			String selected=selected_date.toString();
			// A "Select" entry sends no request, and the time-slot list keeps its current
			// contents.
			boolean equalsIgnoreCase = selected.equalsIgnoreCase("Select");
			try 
			{
				if(!equalsIgnoreCase)
				{
					// The list exists before parsing and the network call, so a failure after this
					// point swaps the spinner to an empty or partly filled list.
					times=new ArrayList<String>();
					DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
					Date date1 = form.parse(selected);
					SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");
					String MeetingDate1 = sdfDestination.format(date1);
					String METHOD_NAME = "GetTimeSlots";
					SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
					request.addProperty("meetingDate", MeetingDate1);
					request.addProperty("participantId",Integer.valueOf(InviteId));
					request.addProperty("organizerId", Integer.valueOf(AlriraMain.userValues.get(0)));
					request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
					// The spinner item is sent as it is, with no conversion, so it must be in the
					// form the service expects for duration.
					request.addProperty("duration", selected_duration);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.meetings.example/AfterHourMeetingService.asmx?wsdl");
					androidHttpTransport.call("http://tempuri.org/"+ METHOD_NAME, envelope);
					final SoapObject response = (SoapObject) envelope.bodyIn;
					SoapObject returnObj = (SoapObject) response.getProperty("GetTimeSlotsResult");
					SoapObject resultHolder = (SoapObject) returnObj.getProperty(1);
					SoapObject returnObj2 = (SoapObject) resultHolder.getProperty("NewDataSet");
					propertycount=returnObj2.getPropertyCount();
					for (int i = 0; i < returnObj2.getPropertyCount(); i++) 
					{
						SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
						String timeslot=persondetails.getPrimitivePropertySafelyAsString("TimeSlot");
						times.add(timeslot.toString());
					}
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return b;
		}
		protected void onPostExecute(Bundle b) 
		{
			dlg.dismiss();
			try
			{
				if(times!=null)
				{
					mAvailabletimes.clear();
					mAvailabletimes.addAll(times);
				}
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AfterEventHours.this,R.layout.spinnerlayout,mAvailabletimes);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
				timeslotavailable.setAdapter(spinnerArrayAdapter);
				// This warns only for a real date with no slots, and a "Select" date shows
				// nothing.
				if (!selected_date.toString().contains("Select") && mAvailabletimes.size()==0)
				{
					Utils.showToast(AfterEventHours.this, "No time slots  are available");
				}
			}
			catch(Exception e)
			{
				Toast toast=Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	/**
	 * Posts the request and shows the service's reply text. Its participant list is the added
	 * people followed by InviteId.
	 */
	public class MeetingsRequestTask extends AsyncTask<Void, Void, Bundle> 
	{
		String strRes,prevPeople;
		ProgressDialog dlg; 
		Bitmap userImage;
		Date date;
		String sub="",descp="";
		public MeetingsRequestTask(Context context) 
		{
		}
		protected void onPreExecute()
		{
			dlg = new ProgressDialog(AfterEventHours.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
		protected Bundle doInBackground(Void... params) 
		{
			Bundle b = new Bundle();
			// The old value is kept so a failed send can restore it. Without this, a retry would
			// append InviteId a second time.
			prevPeople=people;
			people=people+InviteId;
			// No separator is added before InviteId. With no extra people, "" plus "12" gives
			// "12", which has no comma and so is not a group meeting, while any extra id makes it
			// a group meeting.
			boolean isGroopMeeting=false;
			if(people.contains(","))
			{
				isGroopMeeting=true;
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
			SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// A date that cannot be parsed leaves date null, and formatting it at the send
				// step then throws, so the send is reported as an error.
				Date date1 = dateFormat.parse(selected_date.toString());
				String MeetingDate1 = sdfDestination.format(date1);
				date = sdfDestination.parse(MeetingDate1);
			} catch (ParseException e) 
			{
				e.printStackTrace();
			}
			sub=subject.getText().toString();
			descp= description.getText().toString();
			try
			{
				String METHOD_NAME = "SendNewMeetingRequest";
				SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
				request.addProperty("organizerId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("participantIds", people);
				request.addProperty("conferenceId", Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(4))));
				request.addProperty("subject", sub);
				request.addProperty("description", descp );
				request.addProperty("meetingDate", sdfDestination.format(date));
				request.addProperty("slotTime",selected_slot.toString());
				request.addProperty("location",location.getEditableText().toString());
				request.addProperty("isGroupMeeting",isGroopMeeting);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.meetings.example/AfterHourMeetingService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/"+ METHOD_NAME, envelope);
				// getResponse returns the single result value, and its text is shown as the
				// message in the dialog.
				final Object response = envelope.getResponse();
				strRes = response.toString();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return b;
		}
		protected void onPostExecute(Bundle b) 
		{
			dlg.dismiss();
			try
			{
				// A null result means the call or its setup threw, so people is restored and the
				// form stays as it was.
				if(strRes==null)
				{
					people=prevPeople;
					Toast toast=Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				// After a successful send, the shared picks and the id list are reset so the next
				// request starts empty.
				Selected_people.clear();
				people="";
				AlertDialog.Builder builder = new AlertDialog.Builder(AfterEventHours.this);
				builder.setMessage(strRes.toString());
				builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						// When opened from peopleDescription, that screen's list is refreshed
						// before this one closes.
						if(requestfrom.equals("peopleDescription"))
						{
							PeopleDescription.PeopleRefreshTask mTask = new PeopleDescription.PeopleRefreshTask(AfterEventHours.this);
							mTask.execute();
						}
						// The screen closes a second after Ok is pressed, rather than straight
						// away.
						new Handler().postDelayed(new Runnable()
						{
							public void run() 
							{
								finish();
							}
						}, 1000);	
					}
				});
				builder.show();
			}
			catch(Exception e)
			{
				Toast toast=Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	/**
	 * Loads the list of durations. The request sends no parameters, so the result does not depend
	 * on which date is selected.
	 */
	class GetAfterHourMeetingDurationsTask extends AsyncTask<Void, Void, Bundle> 
	{
		ProgressDialog dlg; 
		int propertycount=0;
		ArrayList<String> durations=null;
		public GetAfterHourMeetingDurationsTask(Context context) {}
		protected void onPreExecute()
		{
			dlg = new ProgressDialog(AfterEventHours.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
		protected Bundle doInBackground(Void... params) 
		{
			Bundle b = new Bundle();
			try 
			{
				String METHOD_NAME = "GetAfterHourMeetingDurations";
				SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.meetings.example/AfterHourMeetingService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/"+ METHOD_NAME, envelope);
				final SoapObject response = (SoapObject) envelope.bodyIn;
				// The list is created only after the call returns, so a network failure leaves it
				// null and the durations already shown stay.
				durations=new ArrayList<String>();
				SoapObject returnObj = (SoapObject) response.getProperty("GetAfterHourMeetingDurationsResult");
				SoapObject resultHolder = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject) resultHolder.getProperty("NewDataSet");
				propertycount=returnObj2.getPropertyCount();
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) 
				{
					SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
					String Duration=persondetails.getPrimitivePropertySafelyAsString("Duration");
					durations.add(Duration);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return b;
		}
		protected void onPostExecute(Bundle b) 
		{
			dlg.dismiss();
			try
			{
				// A null list keeps the current durations. An empty list clears them, and
				// resetting the adapter then fires the duration listener again if any item
				// remains.
				if(durations!=null)
				{
					mAvailabledurations.clear();
					mAvailabledurations.addAll(durations);
				}
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(AfterEventHours.this,R.layout.spinnerlayout,mAvailabledurations);
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
				durationavailable.setAdapter(spinnerArrayAdapter);
				// propertycount stays 0 when the call fails, so this toast also appears after a
				// failure and not only after an empty reply.
				if (propertycount==0)
				{
					Utils.showToast(AfterEventHours.this, "No durations  are available");
				}
			}
			catch(Exception e)
			{
				Toast toast=Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
}

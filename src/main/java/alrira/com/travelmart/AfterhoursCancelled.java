/*
 * Shows the current user's cancelled meetings, fetched from a SOAP web service, as a list grouped
 * by day. onCreate builds the screen and tab bar, then starts MeetingTask. The task calls
 * GetAllMeetingsByUser with status "Cancelled" and sorts each returned row either into the
 * parallel cancelled* lists (one entry per meeting) or into the parallel m*2 lists (one entry per
 * participant). Its onPostExecute installs MeetingViewadapter, which reads both sets of lists by
 * position and joins participants to meetings by meeting id. Every way off the screen first
 * empties all lists through clearAllArrayLists, and tapping a row copies that row's values into
 * static fields of AfterhoursMeetingdetails before opening that screen.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity that owns all list state; the task and the adapter are inner classes that read and
 * write these fields directly, so they share one copy per activity instance.
 */
public class AfterhoursCancelled extends BaseActivity {
	Display display;
	ListView lv;
	TextView alrira_text;
	ArrayList<String> cancelledinvitee = new ArrayList<String>();
	/**
	 * Organizer name per meeting row; onPostExecute uses its size to decide whether to report that
	 * no meetings were found.
	 */
	ArrayList<String> cancelledlotandmeet = new ArrayList<String>();
	/**
	 * The cancelledstatus.
	 */
	ArrayList<String> cancelledstatus = new ArrayList<String>();
	/**
	 * The cancelledids.
	 */
	ArrayList<String> cancelledids = new ArrayList<String>();
	/**
	 * The cancelledinviteeid.
	 */
	ArrayList<String> cancelledinviteeid = new ArrayList<String>();
	/**
	 * The cancelledinvitedbyid.
	 */
	ArrayList<String> cancelledinvitedbyid = new ArrayList<String>();
	ArrayList<String> exactcancelledinvitedbyid = new ArrayList<String>();
	/**
	 * The cancelledinviteid.
	 */
	ArrayList<String> cancelledinviteid = new ArrayList<String>();
	/**
	 * The cancelledsubject.
	 */
	ArrayList<String> cancelledsubject = new ArrayList<String>();
	/**
	 * The cancelledusercomment.
	 */
	ArrayList<String> cancelledusercomment = new ArrayList<String>();
	/**
	 * The cancelledslot.
	 */
	ArrayList<String> cancelledslot = new ArrayList<String>();
	/**
	 * The cancelledmeet.
	 */
	ArrayList<String> cancelledmeet = new ArrayList<String>();
	/**
	 * The cancelledmeeting id.
	 */
	ArrayList<String> cancelledmeetingId = new ArrayList<String>();
	/**
	 * The cancelleddate.
	 */
	ArrayList<String> cancelleddate = new ArrayList<String>();
	/**
	 * The cancelledmeeting category.
	 */
	ArrayList<String> cancelledmeetingCategory = new ArrayList<String>();
	/**
	 * The cancelled fk company id.
	 */
	ArrayList<String> cancelledFKCompanyId = new ArrayList<String>();
	/**
	 * Static, so it outlives this instance; onResume reads it once and then resets it.
	 */
	static String resumingfrom = "";
	/**
	 * The fknameid.
	 */
	String fknameid;

	/** The m meeting invitation id2. */
	ArrayList<String> mMeetingInvitationId2 = new ArrayList<String>();
	/** The m meeting id2. */
	ArrayList<String> mMeetingId2 = new ArrayList<String>();
	/** The m participant id2. */
	ArrayList<String> mParticipantId2 = new ArrayList<String>();
	/** The m request moment2. */
	ArrayList<String> mRequestMoment2 = new ArrayList<String>();
	/** The m response moment. */
	ArrayList<String> mResponseMoment = new ArrayList<String>();
	/** The m status2. */
	ArrayList<String> mStatus2 = new ArrayList<String>();
	/** The m token id. */
	ArrayList<String> mTokenId = new ArrayList<String>();
	/** The m is token active2. */
	ArrayList<String> mIsTokenActive2 = new ArrayList<String>();
	/** The m participant name2. */
	ArrayList<String> mParticipantName2 = new ArrayList<String>();
	/** The m organizer id2. */
	ArrayList<String> mOrganizerId2 = new ArrayList<String>();
	/** The m company name2. */
	ArrayList<String> mCompanyName2 = new ArrayList<String>();
	/** The m email2. */
	ArrayList<String> mEmail2 = new ArrayList<String>();
	/** The m pk company id2. */
	ArrayList<String> mPKCompanyId2 = new ArrayList<String>();

	/**
	 * Sets up the full-screen window, the header, the list styling and the six tab buttons, and
	 * starts loading before the tab handlers are attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so this comes ahead of
		// the drawer initialisation that takes the layout id.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		display = getWindowManager().getDefaultDisplay();
		// Any exception during setup is printed, and the rest of the setup, including the load
		// task, is skipped.
		try {
			new MenudrawerSupport()
					.intializeMenudrawer(this, R.layout.meetingsrequested);
			lv = (ListView) findViewById(android.R.id.list);
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clearAllArrayLists();
					startActivity(new Intent(getApplicationContext(),
							HomeScreen.class));
				}
			});
			alrira_text = (TextView) findViewById(R.id.jujamaimage);
			alrira_text.setText("Cancelled");
			// A cache colour hint of 0 keeps the list's gray background from being painted over
			// while it scrolls.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			final Button allmeet = (Button) findViewById(R.id.allmeetings);
			final Button requestmeet = (Button) findViewById(R.id.requestedmeeting);
			final Button awaitmeet = (Button) findViewById(R.id.awaitmeetings);
			final Button confirmedmeet = (Button) findViewById(R.id.confirmmeeting);
			final Button declined = (Button) findViewById(R.id.declinedmeeting);
			final Button cancelled = (Button) findViewById(R.id.cancelledmeeting);
			allmeet.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.all1),
					null, null);
			requestmeet
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources().getDrawable(
									R.drawable.meetrequested), null,
							null);
			awaitmeet.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources()
							.getDrawable(R.drawable.awaitingconfo),
					null, null);
			confirmedmeet.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.confirmed),
					null, null);
			declined.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.declined),
					null, null);
			cancelled.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.cancelled),
					null, null);
			// Only the Cancelled tab gets the selected background, marking it as the current
			// screen.
			cancelled
					.setBackgroundColor(getResources()
							.getColor(
									R.color.footeroptionselectedbackgroundcolor));
			// Started only after lv has been assigned, because onPostExecute sets the adapter on
			// lv.
			new MeetingTask(getApplicationContext()).execute();
			// Each tab handler clears the lists before it starts its screen, so this instance
			// holds no stale rows if it is shown again.
			allmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clearAllArrayLists();
					Intent i1 = new Intent(getApplicationContext(),
							AfterhoursAllmeetings.class);
					startActivity(i1);
				}
			});
			requestmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clearAllArrayLists();
					Intent i1 = new Intent(getApplicationContext(),
							AfterhoursMeetingsRequested.class);
					startActivity(i1);
				}
			});
			awaitmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clearAllArrayLists();
					Intent i1 = new Intent(getApplicationContext(),
							AfterhoursAwaitingconfo.class);
					startActivity(i1);
				}
			});
			confirmedmeet.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clearAllArrayLists();
					Intent i1 = new Intent(getApplicationContext(),
							AfterhoursMeetingsConfirmed.class);
					startActivity(i1);
				}
			});
			declined.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clearAllArrayLists();
					Intent i1 = new Intent(getApplicationContext(),
							AfterhoursDeclined.class);
					startActivity(i1);
				}
			});
			// The Cancelled tab starts a fresh instance of this same screen, which runs a new
			// load.
			cancelled.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clearAllArrayLists();
					Intent i1 = new Intent(getApplicationContext(),
							AfterhoursCancelled.class);
					startActivity(i1);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Back does not finish this activity; it clears the lists and opens ManageMeetings on top of
	 * it.
	 */
	@Override
	public void onBackPressed()
	{
		clearAllArrayLists();
		startActivity(new Intent(getApplicationContext(),
				ManageMeetings.class));
	}

	/**
	 * Shows the success toast only when resumingfrom contains "MeetingType".
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (resumingfrom.contains("MeetingType")) {
			Toast toast = Toast.makeText(getApplicationContext(),
					"Meeting cancelled successfully.", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// Reset on every resume, so the toast appears at most once for each time the value is set.
		resumingfrom = "";
	}

	/**
	 * Clear all array lists.
	 */
	void clearAllArrayLists() {
		// Every list is cleared together so that all parallel lists keep matching indexes;
		// clearing only some would misalign positions read by the adapter.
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

	/**
	 * Loads the cancelled meetings of the current user.
	 */
	public class MeetingTask extends AsyncTask<Void, Void, Bundle> {
		String subject;
		String slottime;
		Bitmap userImage;
		String yourcomment;
		String strRes;
		/**
		 * Number of rows in NewDataSet; stays 0 when the result has no rows.
		 */
		int propertycount = 0;
		ProgressDialog dlg;
		/**
		 * Set by any exception in doInBackground and read on the UI thread in onPostExecute to
		 * choose the error toast.
		 */
		boolean loadFailed = false;

		/**
		 * The context argument is not stored; the task reaches the activity through
		 * AfterhoursCancelled.this.
		 */
		public MeetingTask(Context context) {
		}

		/**
		 * The dialog cannot be dismissed by the user, which blocks the screen until onPostExecute
		 * dismisses it.
		 */
		protected void onPreExecute() {
			dlg = new ProgressDialog(AfterhoursCancelled.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		};

		/**
		 * Runs off the UI thread and fills the shared lists. It always returns the same empty
		 * Bundle, because results travel through the activity's fields, not through the return
		 * value.
		 */
		protected Bundle doInBackground(Void... unused) {
			Bundle b = new Bundle();
			SoapObject partnerObject;
			try {
				SoapObject request = new SoapObject("http://tempuri.org/",
						"GetAllMeetingsByUser");
				// Conference id comes from userValues index 4 and person id from index 0; a
				// non-numeric value makes Integer.valueOf throw, which sets loadFailed.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues
						.get(4)));// ConfId
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));// PersonId
				// Asks the service for cancelled meetings only, so every row in the reply belongs
				// to this screen.
				request.addProperty("status","Cancelled");
				// VER11 selects SOAP 1.1 in ksoap2, and dotNet shapes the request the way an .asmx
				// service expects.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"https://meetings.example/AfterHourMeetingService.asmx?wsdl");
				androidHttpTransport.call(
						"http://tempuri.org/GetAllMeetingsByUser", envelope);
				String result1 = envelope.getResponse().toString();
				partnerObject =(SoapObject)envelope.bodyIn; 
				strRes = result1;
				// Cleared before filling so that a second run of the task does not append
				// duplicates to rows from an earlier run.
				clearAllArrayLists();
				SoapObject meetingsResult =(SoapObject)partnerObject.getProperty("GetAllMeetingsByUserResult"); 
				// In a .NET DataSet reply, property 0 is the schema and property 1 is the diffgram
				// that carries the data.
				SoapObject diffgram =(SoapObject)meetingsResult.getProperty(1);
				// An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
				if (diffgram.getPropertyCount() == 0) return b;

				SoapObject newsoap =(SoapObject)diffgram.getProperty("NewDataSet");
				propertycount = newsoap.getPropertyCount();
				// A NewDataSet with no children leaves every list empty, which onPostExecute
				// reports as "No Meetings Found.".
				if (propertycount != 0) {
					for (int i = 0; i < newsoap
							.getPropertyCount(); i++) {
						SoapObject mainObject =(SoapObject)newsoap.getProperty(i);
						// These two counts decide what kind of row this is. An empty or negative
						// CNFCnt together with an empty or negative AWCnt marks a participant row.
						// A non-negative value in either marks a meeting row. For example, CNFCnt
						// "" and AWCnt "2" gives a meeting row, and CNFCnt "-1" and AWCnt "" gives
						// a participant row. A non-numeric count throws and sets loadFailed.
						String AWCnt =mainObject.getPrimitivePropertySafelyAsString("AWCnt");
						String CNFCnt =mainObject.getPrimitivePropertySafelyAsString("CNFCnt");
						if (CNFCnt.equals("") 
								|| Integer.parseInt(CNFCnt) < 0) {
							if (AWCnt.equals("") 
									|| 	Integer.parseInt(AWCnt) < 0) {
								// Participant row: one invitee of a meeting. Each of its values is
								// appended to the m*2 lists at the same index, and
								// VirtualMeetingId links it to a meeting row.
								String MeetingInvitationId =mainObject.getPrimitivePropertySafelyAsString("MeetingInvitationId");
								String MeetingId =mainObject.getPrimitivePropertySafelyAsString("VirtualMeetingId");
								String ParticipantId =mainObject.getPrimitivePropertySafelyAsString("ParticipantId");
								String RequestMoment =mainObject.getPrimitivePropertySafelyAsString("RequestMoment");
								String ResponseMoment =mainObject.getPrimitivePropertySafelyAsString("ResponseMoment");
								String Status =mainObject.getPrimitivePropertySafelyAsString("Status");
								String TokenId =mainObject.getPrimitivePropertySafelyAsString("TokenId");
								String IsTokenActive =mainObject.getPrimitivePropertySafelyAsString("IsTokenActive");
								String ParticipantName =mainObject.getPrimitivePropertySafelyAsString("ParticipantName");
								String OrganizerId =mainObject.getPrimitivePropertySafelyAsString("OrganizerId");
								String CompanyName =mainObject.getPrimitivePropertySafelyAsString("CompanyName");
								String Email =mainObject.getPrimitivePropertySafelyAsString("Email");
								String PKCompanyId =mainObject.getPrimitivePropertySafelyAsString("PKCompanyId");

								mMeetingInvitationId2
										.add(MeetingInvitationId);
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
							} else {
								// Meeting row reached through a non-negative AWCnt; it fills the
								// cancelled* lists exactly as the CNFCnt branch below does.
								String meetingid =mainObject.getPrimitivePropertySafelyAsString("VirtualMeetingId");
								String OrganizerId =mainObject.getPrimitivePropertySafelyAsString("OrganizerId");
								String MeetingDate =mainObject.getPrimitivePropertySafelyAsString("MeetingDate");
								String SlotTime =mainObject.getPrimitivePropertySafelyAsString("SlotTime");
								String Subject =mainObject.getPrimitivePropertySafelyAsString("Subject");
								String Description =mainObject.getPrimitivePropertySafelyAsString("Description");
								String OrganizerName =mainObject.getPrimitivePropertySafelyAsString("OrganizerName");
								String BoothNumber =mainObject.getPrimitivePropertySafelyAsString("BoothNumber");
								String Location =mainObject.getPrimitivePropertySafelyAsString("Location");
								String category =mainObject.getPrimitivePropertySafelyAsString("MeetingCategory");
								String fkcompanyid =mainObject.getPrimitivePropertySafelyAsString("FKCompanyId");
								// Keeps only the text before 'T' and reformats it from yyyy-MM-dd
								// to MM-dd-yyyy. A MeetingDate with no 'T' makes substring throw,
								// which ends the whole load with loadFailed set.
								DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
								Date date = form.parse(MeetingDate.substring(0, MeetingDate.indexOf('T')).toString());
								SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");
								String  MeetingDate1 = sdfDestination.format(date); 
								
								// Grouping key "MM-dd-yyyy SlotTime". The adapter splits it at the
								// first space and compares the date part to place the day headers.
								cancelledinviteid.add(MeetingDate1 +" "+ SlotTime);
								cancelledlotandmeet.add(OrganizerName);
								// With both parts present, booth "12" and location "Hall" give "12
								// , Hall". If either is empty they are joined by two spaces, so
								// booth "12" alone gives "12  ".
								if (!BoothNumber.equals("") && !Location.equals("")) {
									cancelledstatus.add(BoothNumber+" , "+Location);
								}else {
									cancelledstatus.add(BoothNumber+"  "+Location);
								}
								cancelledmeet.add(SlotTime);
								cancelledsubject.add(Subject);
								cancelledmeetingId.add(meetingid);
								cancelledinvitedbyid.add(OrganizerId);
								cancelledusercomment.add(Description);
								// The raw service date, not the reformatted one, is kept here and
								// is what the details screen receives.
								cancelleddate.add(MeetingDate);
								cancelledmeetingCategory.add(category);
								cancelledFKCompanyId.add(fkcompanyid);

							}
						}else{
							// Meeting row with a non-negative CNFCnt; the fields, date conversion
							// and list appends match the AWCnt branch above.
							String meetingid =mainObject.getPrimitivePropertySafelyAsString("VirtualMeetingId");
							String OrganizerId =mainObject.getPrimitivePropertySafelyAsString("OrganizerId");
							String MeetingDate =mainObject.getPrimitivePropertySafelyAsString("MeetingDate");
							String SlotTime =mainObject.getPrimitivePropertySafelyAsString("SlotTime");
							String Subject =mainObject.getPrimitivePropertySafelyAsString("Subject");
							String Description =mainObject.getPrimitivePropertySafelyAsString("Description");
							String OrganizerName =mainObject.getPrimitivePropertySafelyAsString("OrganizerName");
							String BoothNumber =mainObject.getPrimitivePropertySafelyAsString("BoothNumber");
							String Location =mainObject.getPrimitivePropertySafelyAsString("Location");
							String category =mainObject.getPrimitivePropertySafelyAsString("MeetingCategory");
							String fkcompanyid =mainObject.getPrimitivePropertySafelyAsString("FKCompanyId");
							DateFormat form = new SimpleDateFormat("yyyy-MM-dd");
							Date date = form.parse(MeetingDate.substring(0, MeetingDate.indexOf('T')).toString());
							SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy");
							String  MeetingDate1 = sdfDestination.format(date); 
							
							cancelledinviteid.add(MeetingDate1 +" "+ SlotTime);
							cancelledlotandmeet.add(OrganizerName);
							if (!BoothNumber.equals("") && !Location.equals("")) {
								cancelledstatus.add(BoothNumber+" , "+Location);
							}else {
								cancelledstatus.add(BoothNumber+"  "+Location);
							}
							cancelledmeet.add(SlotTime);
							cancelledsubject.add(Subject);
							cancelledmeetingId.add(meetingid);
							cancelledinvitedbyid.add(OrganizerId);
							cancelledusercomment.add(Description);
							cancelleddate.add(MeetingDate);
							cancelledmeetingCategory.add(category);
							cancelledFKCompanyId.add(fkcompanyid);

						}					
					}
				}
			} catch (Exception e) {
				loadFailed = true;
				e.printStackTrace();
			}
			return b;
		}

		/**
		 * Runs on the UI thread after the load, whether or not it failed.
		 */
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				// The adapter is installed even after a failure, so the list shows whatever rows
				// were parsed before the exception.
				lv.setAdapter(new MeetingViewadapter(
						getApplicationContext()));
				// A failure takes priority over the empty message, so a load that throws before
				// adding any meeting shows only "Error in retrieving.".
				if (loadFailed) {
					Utils.showToast(AfterhoursCancelled.this, "Error in retrieving.");
				} else if (cancelledlotandmeet.size() == 0) {
					Utils.showToast(AfterhoursCancelled.this, "No Meetings Found.");
				}
			} catch (Exception e) {
				// Reached only if building the adapter or showing a toast throws; it shows the
				// same error text as a toast centred on screen.
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * The Class MeetingViewadapter.
	 */
	public class MeetingViewadapter extends BaseAdapter {
		/**
		 * One holder field is shared by all rows; getView reassigns it on every call before using
		 * it.
		 */
		ViewHolder holder;
		/**
		 * Date part of the previous row while the constructor walks the rows; it starts empty, so
		 * the first row always opens a new group unless its key is blank.
		 */
		String separatorValue = "";
		/**
		 * The m separator.
		 */
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		/**
		 * Builds mSeparator, one flag per row: 1 when the row's date part differs from the row
		 * before it, and 0 when it repeats. For the dates A, A, B in that order the flags are 1,
		 * 0, 1. Rows must arrive in date order for each day to get a single header.
		 */
		public MeetingViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			for (int i = 0; i < cancelledinviteid.size(); i++) {
				if (separatorValue.equals(cancelledinviteid.get(i).toString()
						.trim().split(" ")[0])) {
					separatorValue = cancelledinviteid.get(i).toString().trim()
							.split(" ")[0];
					mSeparator.add(new Integer(0));
				} else {
					separatorValue = cancelledinviteid.get(i).toString().trim()
							.split(" ")[0];
					mSeparator.add(new Integer(1));
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
			// All cancelled* lists grow together, so this size is also valid as an index bound for
			// the others.
			return cancelledinviteid.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
			// Returns the position itself; rows are identified by index into the parallel lists.
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/** The m inflater. */
		private LayoutInflater mInflater;
		/**
		 * Scratch text reused by every getView call and by the click handlers, which reset it
		 * before use.
		 */
		String invitees;

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row and fixes the label texts once. Recycled rows keep those labels
			// and only get their data fields rebound below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.meetinglist_new, null);
				holder = new ViewHolder();
				holder.invitedBy = (TextView) convertView
						.findViewById(R.id.invitedBy);
				holder.invitedBy.setText("Invited By:");
				holder.invitedByName = (TextView) convertView
						.findViewById(R.id.invitedByName);
				holder.invitee = (TextView) convertView
						.findViewById(R.id.invitee);
				holder.invitee.setText("Invitee:");
				holder.inviteeName = (TextView) convertView
						.findViewById(R.id.inviteeName);
				holder.meetingType = (TextView) convertView
						.findViewById(R.id.meetingType);
				holder.meetingType.setText("Meeting Type:");
				holder.meetingTypeName = (TextView) convertView
						.findViewById(R.id.meetingTypeName);
				holder.location = (TextView) convertView
						.findViewById(R.id.location);
				holder.location.setText("Where:");
				holder.locationName = (TextView) convertView
						.findViewById(R.id.locationName);
				holder.subject_main = (TextView) convertView
						.findViewById(R.id.subject);
				holder.separator = (TextView) convertView
						.findViewById(R.id.separator);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				// The holder is stored on the row so that a recycled convertView can be rebound
				// without looking up its views again.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				holder.time.setText(cancelledmeet.get(position));
				holder.invitedByName.setText(cancelledlotandmeet.get(position));

				// An empty subject can arrive as the text "anyType{}", which is shown as a blank
				// subject.
				if (!cancelledsubject.get(position).equals("anyType{}")) {
					holder.subject_main.setText(cancelledsubject.get(position));
				} else {
					holder.subject_main.setText("");
				}
				// date header is shown only on the first row of each day
				if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
					holder.separator.setVisibility(View.GONE);
				} else {
					// Header rows show the date part of the key, parsed as MM-dd-yyyy and
					// reformatted with the pattern "EEE, MMMM dd, yyyy", which gives the short
					// weekday followed by the full month name, the day and the year.
					if (!(cancelledinviteid.get(position).toString().trim()
							.equals(""))
							&& !cancelledinviteid.get(position).toString()
									.trim().equals("anyType{}")) {
						DateFormat form = new SimpleDateFormat("MM-dd-yyyy");
						Date date = form.parse(cancelledinviteid.get(position)
								.toString().trim().split(" ")[0]);
						SimpleDateFormat sdfDestination = new SimpleDateFormat(
								"EEE, MMMM dd, yyyy");
						String MeetingDate1 = sdfDestination.format(date);
						holder.separator.setText(MeetingDate1);
					} else {
						// A blank key or a key of "anyType{}" groups the row under "Others".
						holder.separator.setText("Others");
					}
					holder.separator.setVisibility(View.VISIBLE);
				}
				// Reset per row so that invitees from the previous binding do not carry over.
				invitees = "";
				// Scans from the first participant row with this meeting id to the end and
				// collects every match as "name(status)". Two participants with statuses S and T
				// give "P(S) , Q(T)". A meeting with no participant rows shows an empty invitee
				// line.
				if (mMeetingId2.contains(cancelledmeetingId.get(position))) {
					int index = mMeetingId2.indexOf(cancelledmeetingId
							.get(position));
					for (int i = index; i < mMeetingId2.size(); i++) {
						if (mMeetingId2.get(i).equals(
								cancelledmeetingId.get(position))) {
							if (invitees.equals("")) {
								invitees = mParticipantName2.get(i).toString()
										+ "(" + mStatus2.get(i) + ")";
							} else {
								invitees = invitees
										+ " , "
										+ mParticipantName2.get(i).toString()
										+ "(" + mStatus2.get(i) + ")";
							}
						}
					}
				}
				holder.inviteeName.setText(invitees);
				holder.meetingTypeName.setText(cancelledmeetingCategory
						.get(position));
				holder.locationName.setText(cancelledstatus.get(position));
				// A new listener is set on each bind, capturing this position, so a recycled row
				// opens the meeting it is currently showing.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
				        // Fresh lists are built per click and handed to the details screen, so
				        // later clears of this activity's lists do not empty them.
				        ArrayList<String> status =new ArrayList<String>();
						ArrayList<String> names =new ArrayList<String>();
						ArrayList<String> participantIds =new ArrayList<String>();
				        invitees = "";
						if (mMeetingId2.contains(cancelledmeetingId
								.get(position))) {
							int index = mMeetingId2.indexOf(cancelledmeetingId
									.get(position));
							for (int i = index; i < mMeetingId2.size(); i++) {
								if (mMeetingId2.get(i).equals(
										cancelledmeetingId.get(position))) {
									status.add(mStatus2.get(i));
									names.add(mParticipantName2.get(i));
									participantIds.add(mParticipantId2.get(i));
									invitees = invitees
											+ mParticipantName2.get(i)
													.toString() + " , ";
								}
							}
							// In this branch at least one participant matched, so participantIds
							// is not empty and get(0) below has an element.
							AfterhoursMeetingdetails.messagesfrom = names;
							AfterhoursMeetingdetails.status = status;
							AfterhoursMeetingdetails.participantIds = participantIds;
							// With more than one participant, the current user's id is passed;
							// with exactly one, that participant's id is passed. When no
							// participant row matches, the lists are set empty and the current
							// user's id is passed.
							if(participantIds.size()>1)
							{
								AfterhoursMeetingdetails.participantId = AlriraMain.userValues.get(0);
							}else{
								AfterhoursMeetingdetails.participantId =participantIds .get(0);
							}
						} else {
							AfterhoursMeetingdetails.messagesfrom = names;
							AfterhoursMeetingdetails.status = status;
							AfterhoursMeetingdetails.participantIds = participantIds;
							AfterhoursMeetingdetails.participantId = AlriraMain.userValues.get(0);
						}
						AfterhoursMeetingdetails.cmgfrom = 5;
						// Every remaining value is read at the clicked position from the parallel
						// cancelled* lists and stored in static fields of the details screen, and
						// all of them are set before startActivity.
						AfterhoursMeetingdetails.invited = cancelledlotandmeet.get(position);
						// strip the trailing " , " separator
						if (invitees.lastIndexOf(',') > 0) {
							// For "A , B , " the last comma is at index 6, and substring(0, 5)
							// gives "A , B", dropping the space before the comma as well.
							AfterhoursMeetingdetails.invite = invitees.substring(0, invitees.lastIndexOf(',')-1);
						} else {
							AfterhoursMeetingdetails.invite = "";
						}
						AfterhoursMeetingdetails.date = cancelleddate.get(position);
						AfterhoursMeetingdetails.meetingtime = cancelledmeet.get(position);
						AfterhoursMeetingdetails.meetingsubject = cancelledsubject.get(position);
						AfterhoursMeetingdetails.ucomment = cancelledusercomment.get(position);
						AfterhoursMeetingdetails.meetingid = cancelledmeetingId.get(position);
						AfterhoursMeetingdetails.invitedbyid = cancelledinvitedbyid.get(position);
						// The invitee id is always the current user's id from userValues index 0,
						// whatever row was tapped.
						AfterhoursMeetingdetails.inviteeeid = AlriraMain.userValues.get(0);
						AfterhoursMeetingdetails.category = cancelledmeetingCategory.get(position);
						AfterhoursMeetingdetails.locationDetails = cancelledstatus.get(position);
						Intent i = new Intent(getApplicationContext(),
								AfterhoursMeetingdetails.class);
						startActivity(i);
					}
				});
			} catch (Exception e) {
			}
			return convertView;
		}

		/**
		 * The Class ViewHolder.
		 */
		class ViewHolder {
			/**
			 * Caches one row's views so that recycled rows skip findViewById; only the fields
			 * looked up in getView are ever assigned.
			 */
			TextView invitedBy;
			TextView invitedByName;
			TextView invitee;
			TextView inviteeName;
			TextView meetingType;
			TextView meetingTypeName;
			TextView location;
			TextView locationName;
			TextView separator;
			TextView subject_main;
			TextView time;
			TextView ntg;
			TextView ntg1;
			ImageView icon;
		}
	}
}

/*
 * Shows a paged, searchable list of conference people fetched from a SOAP service and sends
 * invitations for the ticked ones to one group. onCreate builds the search bar, the
 * advanced-search dialog and the invite button, then starts PeopleTask for the first page.
 * PeopleTask merges each page into groups and mSelected on the UI thread, and onScroll asks for
 * the next page when the list bottom is reached. Ticks go through isPersonAddedorRemoved, which
 * caps them at restrictedCount. InvitePeople sends the ticked ids joined by '~', shows the service
 * reply, clears all state and returns to GroupDetails.
 */
package alrira.com.travelmart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alrira.com.travelmart.bo.GroupMemberBO;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnScrollListener so that reaching the list bottom triggers the next page request in
 * onScroll.
 */
public class InvitePeopleForGroups extends BaseActivity implements OnScrollListener {

	/**
	 * People shown in the list, in adapter order; the first page replaces it and later pages are
	 * appended.
	 */
	ArrayList<GroupMemberBO> groups = new ArrayList<GroupMemberBO>();

	/**
	 * Parallel lists for the participation-type spinner: index i of mPName is the label and index
	 * i of mPId is the id sent as participationType.
	 */
	ArrayList<String> mPName = new ArrayList<String>();
	ArrayList<String> mPId = new ArrayList<String>();
	/**
	 * Parallel lists for the attendee-filter spinner, filled by FilterAttendeeTask; ids are sent
	 * as attendeesHaving.
	 */
	ArrayList<String> mFilterAttendeeName = new ArrayList<String>();
	ArrayList<String> mFilterAttendeeId = new ArrayList<String>();

	
	/**
	 * firstindex and lastindex form the page window sent as startIndex and endIndex; 0 and 15 mark
	 * the first page, and PeopleTask uses that pair to decide whether to replace the list.
	 */
	int exception = 0, firstindex = 0, lastindex = 15;
	int local_peoplecount = 0;
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "https://services.example/GroupService.asmx?wsdl";
	private static final String PEOPLE_URL = "https://services.example/Peopleservice.asmx?wsdl";
	
	private static final String METHOD_NAME = "GetAllPeopleForInvite";
	private static final String SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;

	private static final String METHOD_NAME1 = "InvitePeople";
	private static final String SOAP_ACTION1 = "http://tempuri.org/" + METHOD_NAME1;

	private static final String METHOD_NAME2 = "GetFilterByOptions";
	private static final String SOAP_ACTION2 = "http://tempuri.org/" + METHOD_NAME2;
	
	private static final String METHOD_NAME3 = "GetParticipationTypes";
	private static final String SOAP_ACTION3 = "http://tempuri.org/" + METHOD_NAME3;
	
	static String userId, companyId, conferenceId, tagType = "";
	static String tagId = "";

	int propertycount;
	String strRes;
	/**
	 * Total match count from the last PeopleTask reply; onScroll stops paging once lastindex
	 * reaches it.
	 */
	static int check_propertyCount;
	ListView lv;
	// Create View Adapter
	private Viewadapter viewadapter;
	private ImageLoader imageLoader;
	/**
	 * Person id to Boolean tick state; static, so it outlives a single instance until clearAll or
	 * onBackPressed empties it. PeopleTask adds each loaded id as false unless it is already
	 * present, which keeps ticks across pages and searches.
	 */
	static HashMap mSelected = new HashMap();

	private Button addToInviteList;
	private TextView title;
	/**
	 * Group the invitations go to; static and read by both PeopleTask and InvitePeople.
	 */
	static String groupId;
	private ImageView search;
	private EditText adv;
	private RadioButton groupmeetingCheck, one2onemeetingCheck;
	private ImageView search_close;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		new MenudrawerSupport().intializeMenudrawer(this,R.layout.quickmeetingsetup);//Initializing Menudrawer


		// Any exception during setup is printed and the remaining setup steps are skipped, leaving
		// later views without listeners.
		try{

		title = (TextView) findViewById(R.id.jujamatitle);
		title.setText("Invite People");

		adv = (EditText) findViewById(R.id.searchkeyword);
		adv.setHint("Enter Person Name");
		adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		adv.setTextColor(getResources().getColor(R.color.fullwhite));
		adv.setSingleLine(true);

		// Search key on the keyboard runs a new name-only search: it clears the company term,
		// resets both filters and restarts paging at the first page.
		adv.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

				// Resetting to 0 and 15 makes PeopleTask treat the reply as a first page and
				// replace groups rather than append.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					firstindex = 0;
					lastindex = 15;
					listPosition = 0;
					advSearchCmpnyName = "";
					advSearchPersonName = adv.getEditableText().toString();
					partici="All";
					filterOption = "0";
					if (NetworkCheck.CheckNetwork(getApplicationContext()))
					new PeopleTask(getApplicationContext()).execute();
					else 
						 Utils.showToast(getApplicationContext(),R.string.networkmessage);
				}
				// Returning false leaves the action unconsumed, so default editor handling still
				// runs.
				return false;
			}
		});

		search_close = (ImageView) findViewById(R.id.searchclose);
		search_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

				// Slides the search field out to the right across its own width.
				TranslateAnimation animation = new TranslateAnimation(0, adv.getWidth(), 0, 0);
				animation.setDuration(500);
				
				adv.setAnimation(animation);
				adv.setVisibility(View.GONE);
				search_close.setVisibility(View.GONE);
				search_close.setAnimation(animation);

				// The title reappears after 500 ms, the same length as the slide animation, so the
				// two don't overlap.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						title.setVisibility(View.VISIBLE);
					}
				}, 500);
			}
		});

		search = (ImageView) findViewById(R.id.search);
		search.setVisibility(View.GONE);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The icon toggles: while the field is hidden a tap reveals it, and while it is
				// shown a tap runs the same reset-and-search as the keyboard action.
				if (adv.getVisibility() != View.VISIBLE) {
					adv.setText("");
					TranslateAnimation animation = new TranslateAnimation(adv.getWidth(), 0, 0, 0);
					animation.setDuration(500);
					adv.setAnimation(animation);
					adv.setVisibility(View.VISIBLE);
					title.setVisibility(View.INVISIBLE);
					search_close.setVisibility(View.VISIBLE);
					search_close.setAnimation(animation);
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					firstindex = 0;
					lastindex = 15;
					advSearchCmpnyName = "";
					advSearchPersonName = adv.getEditableText().toString();
					partici="All";
					filterOption = "0";
					if (NetworkCheck.CheckNetwork(getApplicationContext()))
						new PeopleTask(getApplicationContext()).execute();
						else 
							 Utils.showToast(getApplicationContext(),R.string.networkmessage);
				}
			}
		});


		groupmeetingCheck = (RadioButton) findViewById(R.id.meetingtypegroup);
		one2onemeetingCheck = (RadioButton) findViewById(R.id.meetingtypeone2one);
		
		groupmeetingCheck.setVisibility(View.GONE);
		one2onemeetingCheck.setVisibility(View.GONE);

		// The list uses the platform list id, so the included layout must provide it.
		lv = (ListView) findViewById(android.R.id.list);
		
		// A 1 px transparent spacer is added as header and footer, and those two extra items are
		// why onScroll subtracts 2 from totalItemCount.
		View v = new View(this);
		if(Build.VERSION.SDK_INT>=16)
		v.setBackground(new ColorDrawable(getResources().getColor(R.color.transp)));
		else
			v.setBackgroundColor(getResources().getColor(R.color.transp));
		v.setMinimumHeight(1);
		lv.addHeaderView(v);
		lv.addFooterView(v);
		lv.setOnScrollListener(this);
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDrawSelectorOnTop(true);
		lv.setPadding(10, 0, 10, 0);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
		lv.setDividerHeight(5);

		lv.setBackgroundColor(getResources().getColor(R.color.gray));
		// On a new instance groups is still empty here, so this normally starts the first page
		// load; the adapter branch shows rows already held.
		if (groups.size() == 0) {
			if (NetworkCheck.CheckNetwork(getApplicationContext()))
			new PeopleTask(getApplicationContext()).execute();
			else 
				 Utils.showToast(getApplicationContext(),R.string.networkmessage);
		} else {
			lv.setAdapter(new Viewadapter(this));
			
		}

	// For Scaling of titles for devices with lesser resolution
		int txtsize = (int) title.getTextSize();
		// On displays narrower than 600 px the title shrinks by 6 px, otherwise by 2 px.
		if(getWindowManager().getDefaultDisplay().getWidth()<600)
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtsize-6);
		else
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,txtsize-2);
		
		
		// ///////////////////////HELP
		// ACTION///////////////////////////////////
		ActionItem Item1 = new ActionItem(1, "Invited",
				getResources().getDrawable(R.drawable.awaitingconficon));
		ActionItem Item2 = new ActionItem(2, "Declined",
				getResources().getDrawable(R.drawable.declinedicon));
		ActionItem Item3 = new ActionItem(2, "Pending",
				getResources().getDrawable(R.drawable.cancelledicon));
		ActionItem Item4 = new ActionItem(2, "Joined",
		getResources().getDrawable(R.drawable.confirmedicon));

		// Help popup is a legend of the status icons that rows display for people who already have
		// an invitation status.
		final QuickAction quickAction = new QuickAction(this, 1);

		quickAction.addActionItem(Item1);
		quickAction.addActionItem(Item2);
		quickAction.addActionItem(Item3);
		quickAction.addActionItem(Item4);

		// ///////////////////////END HELP
		// ACTION///////////////////////////////////
		ImageView backButton = (ImageView) findViewById(R.id.backButton);

		// Goes through onBackPressed so the same cleanup and return to GroupDetails happen.
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		(findViewById(R.id.homeButton)).setVisibility(View.GONE);
		
		ImageView help = (ImageView) findViewById(R.id.help);

		help.setVisibility(View.VISIBLE);
		help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				quickAction.setAnimStyle(4);

				quickAction.show(view);
			}
		});
	
		// Opens a dialog with name and company fields plus two spinners; hidden fields of the
		// shared layout stay unused.
		Button advsearch = (Button) findViewById(R.id.advsearch);
		
		advsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(InvitePeopleForGroups.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.setContentView(R.layout.peopleadvancedsearch);
				
				TextView name1 = (TextView) dialog.findViewById(R.id.textname);
				name1.setText("Person Name:");

				TextView compname = (TextView) dialog.findViewById(R.id.keywordText);
				compname.setVisibility(View.GONE);
				
				TextView tablename1 = (TextView) dialog.findViewById(R.id.tablename);
				tablename1.setVisibility(View.GONE);
				TextView partTypetxt = (TextView) dialog.findViewById(R.id.partype);
				partTypetxt.setVisibility(View.GONE);
				
				EditText company1 = (EditText) dialog.findViewById(R.id.keyword);
				company1.setVisibility(View.GONE);
				EditText tablename = (EditText) dialog.findViewById(R.id.table);
				tablename.setVisibility(View.GONE);
				Spinner appointmenttrackspinner = (Spinner) dialog.findViewById(R.id.participationtype);
				appointmenttrackspinner.setVisibility(View.GONE);
				// memberregion is filled with participation types and memberregion1 with attendee
				// filter options, as the tasks below show.
				Spinner memberregion = (Spinner) dialog.findViewById(R.id.appointmenttrackspinner);
				Spinner memberregion1 = (Spinner) dialog.findViewById(R.id.memberregion);

				TextView appntTrackTxt = (TextView) dialog.findViewById(R.id.appnttrack);
				appntTrackTxt.setText("Participation Type :");
				
				TextView mrTxt = (TextView) dialog.findViewById(R.id.mr);
				mrTxt.setText("Filter Attendees :");
				memberregion1.setVisibility(View.VISIBLE);
				
				
				// Both spinners are filled from the service each time the dialog opens; without
				// network they stay empty and partici and filterOption keep their current values.
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {
					new ParticipationTask(InvitePeopleForGroups.this, memberregion).execute();
					new FilterAttendeeTask(InvitePeopleForGroups.this, memberregion1).execute();
					}
					else{
						Utils.showToast(getApplicationContext(),R.string.networkmessage);
					}

				final EditText company = (EditText) dialog.findViewById(R.id.company);
				final EditText name = (EditText) dialog.findViewById(R.id.name);
				
				name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				company.setImeOptions(EditorInfo.IME_ACTION_DONE);

				ImageView dialogcancel = (ImageView) dialog.findViewById(R.id.homeButton);
				dialogcancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(company.getWindowToken(), 0);

						dialog.dismiss();
					}
				});

				Button search = (Button) dialog.findViewById(R.id.search);
				Button cancel = (Button) dialog.findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(company.getWindowToken(), 0);

						dialog.dismiss();
					}
				});

				// Applies name and company terms together with the spinner choices already stored
				// in partici and filterOption, and restarts paging at the first page.
				search.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						advSearchPersonName = name.getText().toString();
						advSearchCmpnyName = company.getText().toString();
						firstindex = 0;
						lastindex = 15;
						listPosition = 0;
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(company.getWindowToken(), 0);

						dialog.dismiss();

						if (NetworkCheck.CheckNetwork(getApplicationContext()))
							new PeopleTask(getApplicationContext()).execute();
							else 
								 Utils.showToast(getApplicationContext(),R.string.networkmessage);

					}
				});
				
				// Maps the chosen spinner row to its id through the parallel mPId list, so the two
				// lists must stay in the same order.
				memberregion.setOnItemSelectedListener(new OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position,
							long id) {
						partici = mPId.get(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}
					
				});
				
				// Same parallel-list lookup for the attendee filter, using mFilterAttendeeId.
				memberregion1.setOnItemSelectedListener(new OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position,
							long id) {
						filterOption = mFilterAttendeeId.get(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}
					
				});

				// Copies the dialog's window attributes and widens them to full screen width; they
				// are applied once the dialog is shown.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(dialog.getWindow().getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				

				dialog.show();
				dialog.getWindow().setAttributes(lp);
			}
				
		});
		
		addToInviteList = (Button) findViewById(R.id.addtoinvitelist);
		addToInviteList.setText("Send Invitation");
		// Collects ticked ids from mSelected and starts InvitePeople, or asks the user to tick
		// someone when nothing is ticked.
		addToInviteList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				
				String selectedIDs = "";
				int count = 0;

				// To create a tilde separated string of Person Ids to be sent to the service.
				if (mSelected.size() > 0) {
					Iterator i = mSelected.keySet().iterator();
					while (i.hasNext()) {
						String key = (String) i.next();
						Boolean value = (Boolean) mSelected.get(key);
						if (value.equals(true)) {
							selectedIDs = selectedIDs + key + "~";
							count++;
						}
					}
				}
				// At least one true value guarantees the string holds a '~', so lastIndexOf below
				// is never -1.
				if (mSelected.containsValue(true)) {
					if (NetworkCheck.CheckNetwork(getApplicationContext())){
					// Drops the trailing separator, for example ticks on 12 and 40 give "12~40~"
					// and then "12~40".
					selectedIDs = selectedIDs.substring(0,selectedIDs.lastIndexOf("~"));
					new InvitePeople(InvitePeopleForGroups.this,selectedIDs).execute();
					}
					else {
						Utils.showToast(getApplicationContext(),R.string.networkmessage);
					}

				} else {
					Toast.makeText(InvitePeopleForGroups.this,
							"Please select at least one person.",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		}

	catch (Exception e) {
		e.printStackTrace();
		}
		

	}

	/**
	 * Clears lists, paging and all ticks, then opens GroupDetails and finishes this screen instead
	 * of the default back behaviour.
	 */
	public void onBackPressed() {
		clearAll();
		mSelected.clear();
		Intent intent = new Intent(getApplicationContext(), GroupDetails.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Resets lists, ticks and paging to the first page; search terms and spinner filters are left
	 * as they are.
	 */
	void clearAll() {
		clearPeolpesAllValues();
		mSelected.clear();
		mPName.clear();
		mPId.clear();
		mFilterAttendeeId.clear();
		mFilterAttendeeName.clear();
		firstindex = 0;
		lastindex = 15;
	}

	void clearPeolpesAllValues() {
			groups.clear();	
	}

	/**
	 * Toggles the tick for one row and returns whether it is now ticked. Only people other than
	 * the current user with an empty status can change; any other row, an out-of-range position or
	 * an exception returns false.
	 */
	boolean isPersonAddedorRemoved(int position) {
		try {
			if(groups.size()>position){
			if (!groups.get(position).getPersonId().equals(AlriraMain.userValues.get(0).toString().trim())
					&& groups.get(position).getPersonStatus().equals("")) {
				// Ticking is allowed only while fewer than restrictedCount people are ticked. With
				// restrictedCount 3 and three ticks already, a fourth tap shows the limit toast
				// and returns false; with restrictedCount 0 every tick is refused.
				if (mSelected.get(groups.get(position).getPersonId()).equals(false)) {

					int selectcount = 0;
					
					// Counts ticked entries across every page loaded so far, not just the visible
					// rows.
					Iterator itr = mSelected.keySet().iterator();
					while (itr.hasNext()) {
						if (mSelected.get(itr.next()).equals(true))
							selectcount = selectcount + 1;
						}
					if(selectcount<restrictedCount){
					mSelected.put(groups.get(position).getPersonId(), true);
					return true;
					}
					else{
						Toast toast = Toast.makeText(
								InvitePeopleForGroups.this,
								getResources().getString(R.string.groupinvitationmorethanRestricetedCount)
										+ " " + restrictedCount + " people at a time",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
						return false;
					}	
				} else {
					// An already ticked person is unticked without any limit check.
					mSelected.put(groups.get(position).getPersonId(), false);
					return false;
				}

			}
		}}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Fetches one page of people for the current search, filter and window, and merges it into the
	 * list on the UI thread.
	 */
	private class PeopleTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;

		String address, city, country,
				state;
		private Context ctx;
		/**
		 * Rows parsed on the background thread are gathered here and only touched again in
		 * onPostExecute, so groups and mSelected are changed on the UI thread.
		 */
		private ArrayList<GroupMemberBO> loaded = new ArrayList<GroupMemberBO>();
		private boolean firstPage;

		public PeopleTask(Context context) {
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			// Blocks onScroll from starting another page while this one loads; only a successful
			// onPostExecute sets it back to true.
			scrollList = false;
			dlg = new ProgressDialog(InvitePeopleForGroups.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {

				SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
				// Entries 0, 4 and 16 of AlriraMain.userValues are parsed as int for the person,
				// conference and participation ids; a non-numeric value throws and the whole page
				// is skipped.
				request.addProperty("personId",Integer.valueOf(AlriraMain.userValues.get(0).toString().trim())); 
				request.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4).toString().trim())); 
				request.addProperty("currentUserParticipationId",Integer.valueOf(AlriraMain.userValues.get(16).trim())); 
				request.addProperty("personName",advSearchPersonName); 
				request.addProperty("companyName",advSearchCmpnyName);
				request.addProperty("GroupID",groupId); 
				// Page window: the first page sends 0 and 15, and onScroll moves it on by 15 each
				// time.
				request.addProperty("startIndex",firstindex);
				request.addProperty("endIndex",lastindex); 
				request.addProperty("orderby","LastName,FirstName");  
				request.addProperty("participationType",partici);
				request.addProperty("attendeesHaving",filterOption);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				 androidHttpTransport.call(SOAP_ACTION, envelope);
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();

				// Only the 0 and 15 window counts as a first page, whether from a new search, a
				// reset or the initial load.
				firstPage = firstindex == 0 && lastindex == 15;


				// ----------------------------for Total Count ---------------------------------------

				SoapPrimitive check = (SoapPrimitive) response.getProperty("totalCount");
				// Stored for onScroll, which keeps paging only while this total exceeds lastindex.
				check_propertyCount = Integer.valueOf(check.toString());
				// ---------------------------Details---------------------------------------

				SoapObject returnObj = (SoapObject) response.getProperty("GetAllPeopleForInviteResult");

				// Rows sit under property 1 of the result, inside NewDataSet; each child is one
				// person.
				SoapObject object11 = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject) object11.getProperty("NewDataSet");

				propertycount = returnObj2.getPropertyCount();
				if (propertycount != 0) {
					// A row that fails to parse is printed and skipped, so the other rows of the
					// page still load.
					for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
						try {

							GroupMemberBO group_BO = new GroupMemberBO();

							SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
							String PKPersonId = persondetails.getPrimitivePropertySafelyAsString("PKPersonId");

							String PersonName = persondetails.getPrimitivePropertySafelyAsString("PersonName");

							String ImageUrl = persondetails.getPrimitivePropertySafelyAsString("PhotoGUID");

							String CompanyName = persondetails.getPrimitivePropertySafelyAsString("CompanyName");

							String PersonStatus = persondetails.getPrimitivePropertySafelyAsString("PersonStatus");

							// Each row carries the invite limit; the last parsed row's value wins,
							// and a missing value gives 0.
							restrictedCount = Integer.parseInt(persondetails.getPropertySafelyAsString("RestrictedCount","0"));
							group_BO.setPersonId(PKPersonId);
							group_BO.setPersonName(PersonName);
							group_BO.setPhotoId(ImageUrl.trim());
							group_BO.setCompanyName(CompanyName);
							group_BO.setPersonStatus(PersonStatus);

							loaded.add(group_BO);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			// Dismissed first so the dialog closes even if the merge below throws.
			dlg.dismiss();
			try {
				// A first page replaces the list; any other page is appended to what is already
				// shown.
				if (firstPage)
					clearPeolpesAllValues();
				// New ids start unticked; ids already in mSelected keep their tick, so ticks
				// survive paging and new searches.
				for (GroupMemberBO group_BO : loaded) {
					if (!mSelected.containsKey(group_BO.getPersonId().toString()))
						mSelected.put(group_BO.getPersonId().toString(), false);
					groups.add(group_BO);
				}
				// A new adapter is built for every page, which also creates a new ImageLoader and
				// clears its cache.
				viewadapter = new Viewadapter(InvitePeopleForGroups.this);
				lv.setAdapter(viewadapter);
				// Restores the scroll spot after an append, for example position 14 after the
				// second page request; a new search uses 0.
				if (lv.getAdapter().getCount() > listPosition)
					lv.setSelection(listPosition);

				// Tests the size of the page just parsed, so the no-results toast can also appear
				// when a later page comes back empty.
				if (propertycount == 0) {
					Utils.showToast(InvitePeopleForGroups.this, "No results found");

				}
				// Re-enables onScroll paging now that the list holds the new rows.
				scrollList = true;
			} catch (Exception e) {
				Toast.makeText(InvitePeopleForGroups.this,
						"Error in retrieving.", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Loads participation types into the given spinner and reselects the type stored in partici.
	 */
	class ParticipationTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String summary;
		int propertycount = 0;
		Spinner spinner ;
		Bitmap userImage;
		private Context ctx;
		ParticipationTask(Context context, Spinner pType) {
			spinner = pType;
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(InvitePeopleForGroups.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();

			try {

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME3);
				request.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4).toString().trim())); //conf_id
				request.addProperty("participationId",Integer.valueOf(AlriraMain.userValues.get(16).toString().trim())); 

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						PEOPLE_URL);
				androidHttpTransport.call(SOAP_ACTION3, envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject returnObj = (SoapObject) response
						.getProperty("GetParticipationTypesResult");
				mPName.clear();
				mPId.clear();
				
				// "All" is put first in both lists so position 0 always means no
				// participation-type filter, matching the default partici value.
				mPName.add("All");
				mPId.add("All");
				

				// Same result shape as the people call: property 1, then NewDataSet, one child per
				// type.
				SoapObject object11 = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject) object11.getProperty("NewDataSet");
				propertycount = returnObj2.getPropertyCount();

				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
					String name = persondetails.getPrimitivePropertySafelyAsString("ParticipationName");
					String id = persondetails.getPrimitivePropertySafelyAsString("PKParticipationId");
					mPName.add(name);
					mPId.add(id);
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
						InvitePeopleForGroups.this,
						R.layout.spinnerlayout, mPName);
				spinnerArrayAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(spinnerArrayAdapter);
				

				// Reselects the stored type so a reopened dialog shows the current filter;
				// setSelection also fires the listener, which writes the same id back.
				int index = mPId.indexOf(partici.trim());

				if (spinner.getAdapter().getCount() > index)
					spinner.setSelection(index, true);

			} catch (Exception e) {

				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
	/**
	 * Loads attendee filter options into the given spinner and reselects the option stored in
	 * filterOption.
	 */
	class FilterAttendeeTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String summary;
		int propertycount = 0;
		Spinner spinner ;
		Bitmap userImage;
		private Context ctx;
		FilterAttendeeTask(Context context, Spinner pType) {
			spinner = pType;
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(InvitePeopleForGroups.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();

			try {

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME2);
				request.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4).toString().trim())); //conf_id

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL);
				androidHttpTransport.call(SOAP_ACTION2, envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;
				SoapObject returnObj = (SoapObject) response.getProperty("GetFilterByOptionsResult");

				// Unlike the participation list no "All" row is added; the options come only from
				// the service, and the default filterOption is "0".
				mFilterAttendeeName.clear();
				mFilterAttendeeId.clear();

				SoapObject object11 = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject) object11.getProperty("DocumentElement");
				propertycount = returnObj2.getPropertyCount();

				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
					String name = persondetails.getPrimitivePropertySafelyAsString("Name");
					String id = persondetails.getPrimitivePropertySafelyAsString("Value");
					mFilterAttendeeName.add(name);
					mFilterAttendeeId.add(id);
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
						InvitePeopleForGroups.this,
						R.layout.spinnerlayout, mFilterAttendeeName);
				spinnerArrayAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(spinnerArrayAdapter);
				

				// Looks up the stored option id so the spinner opens on the filter already in use.
				int index = mFilterAttendeeId.indexOf(filterOption.trim());

				if (spinner.getAdapter().getCount() > index)
					spinner.setSelection(index, true);

			} catch (Exception e) {

				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	

	/**
	 * Sends the '~'-joined person ids to the group, then shows the service reply and returns to
	 * GroupDetails.
	 */
	private class InvitePeople extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String personslist = "";
		Object result;
		private Context ctx;

		public InvitePeople(Context context, String personslist) {
			ctx = context;
			this.personslist = personslist;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(InvitePeopleForGroups.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {

			// GroupId comes from the static groupId and ConferenceId from entry 4 of
			// AlriraMain.userValues.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME1);
				request.addProperty("GroupId", groupId); 
				request.addProperty("PersonIDs", personslist);
				request.addProperty("ConferenceId",Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(4).toString().trim())));
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Registers base64 marshalling on the envelope and sets SOAP encoding before the call.
			MarshalBase64 marshal = new MarshalBase64();
			marshal.register(envelope);
			envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			androidHttpTransport.call(SOAP_ACTION1, envelope);
				result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			// If the call failed, result is still null, so result.toString() throws: the "Error in
			// operation." toast shows and the screen stays open with its ticks.
			dlg.dismiss();

			try {
				new TrackDetails(InvitePeopleForGroups.this,"InvitePeopleForGroups");
				Toast toast = Toast.makeText(getApplicationContext(),
						result.toString(), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				// Cleanup runs only after a reply, then this screen finishes and GroupDetails
				// opens.
				clearAll();
				finish();

				Intent IAlriraMain = new Intent(InvitePeopleForGroups.this,
						GroupDetails.class);

				startActivity(IAlriraMain);
			} catch (Exception e) {
				e.printStackTrace();
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in operation.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		}
	}

	/**
	 * Binds groups to list rows and turns row or checkbox taps into tick toggles through
	 * isPersonAddedorRemoved.
	 */
	public class Viewadapter extends BaseAdapter {

		class ViewHolder {
			TextView text;
			TextView number;
			TextView next;
			ImageView icon, statusicon;
		}

		ViewHolder holder;
		private LayoutInflater mInflater;

		/**
		 * Each adapter creates its own ImageLoader and clears its cache, so every page reload
		 * starts images afresh.
		 */
		public Viewadapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(InvitePeopleForGroups.this);
			imageLoader.clearCache();
		}

		/**
		 * The number of items in the list is the number of people in groups.
		 *
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return groups.size();
		}

		/**
		 * Returns the position itself as the item.
		 *
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			// The position stands in for the item; rows read their data straight from groups.
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 *
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 *
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary
			// calls
			// to findViewById() on each row.
			if (convertView == null) {
				// Recycled rows reuse the holder stored in the tag; only new rows inflate and look
				// up child views.
				convertView = mInflater.inflate(R.layout.addmorelistview, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.next = (TextView) convertView.findViewById(R.id.viewednext);
				holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
				holder.statusicon = (ImageView) convertView.findViewById(R.id.status);
				convertView.setTag(holder);


			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// The checkbox is looked up on every bind because the holder does not keep it.
				final CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				holder.text.setText(groups.get(position).getPersonName());
				holder.number.setText(groups.get(position).getCompanyName());

				imageLoader.DisplayImage(groups.get(position).getPhotoId(), InvitePeopleForGroups.this, holder.icon);// to display from imageurl

				// The current user's own row shows "( YOU )" and cannot be ticked.
				if (groups.get(position).getPersonId().equals(AlriraMain.userValues.get(0).toString().trim())) {
					checkbox.setVisibility(View.GONE);
					holder.text.setText(groups.get(position).getPersonName()+" ( YOU )");

				} else if (!groups.get(position).getPersonStatus().equals("")) {

					// People with a status already cannot be ticked; the four known statuses map
					// to the legend icons, and any other value leaves the icon unchanged.
					checkbox.setVisibility(View.GONE);
					if (groups.get(position).getPersonStatus().equals("Invited"))
						holder.statusicon.setBackgroundResource(R.drawable.awaitingconficon);
					else if (groups.get(position).getPersonStatus().equals("Declined"))
						holder.statusicon.setBackgroundResource(R.drawable.declinedicon);
					else if (groups.get(position).getPersonStatus().equals("Pending"))
						holder.statusicon.setBackgroundResource(R.drawable.cancelledicon);
					else if (groups.get(position).getPersonStatus().equals("Approved"))
						holder.statusicon.setBackgroundResource(R.drawable.confirmedicon);

				} else {
					// Clears any status icon left on a recycled row before showing the checkbox.
					holder.statusicon.setBackgroundResource(0);
					checkbox.setVisibility(View.VISIBLE);
				}

				// PeopleTask puts every loaded id into mSelected before rows are shown, so the
				// lookup finds an entry and the checkbox picture matches the stored tick.
				if (mSelected.size() > 0) {

					if (mSelected.get(groups.get(position).getPersonId()).equals(true))
						checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
					else
						checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
				} else
					checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);

				// Captures the final position so the toggle acts on this row's person even though
				// the view can be recycled.
				checkbox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {

						if (isPersonAddedorRemoved(position))
							checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
						else
							checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
					}
					});

				// A tap anywhere on the row toggles the same way as the checkbox, using the
				// checkbox inside the tapped row.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
						CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkBox1);
							if (checkbox != null) {
								if (isPersonAddedorRemoved(position))
									checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
								else
									checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Search terms sent with every page request; the quick search clears the company term.
	 */
	private String advSearchCmpnyName = "", advSearchPersonName = "";

	/**
	 * Row to scroll back to after PeopleTask rebuilds the adapter.
	 */
	private int listPosition = 0;
	
	/**
	 * Filters sent with every page request; "All" and "0" are the defaults that the quick search
	 * restores.
	 */
	private String partici="All", filterOption="0";
	
	/**
	 * Triggers the next page once the last row is visible. Without network it shows a toast on
	 * each scroll callback and loads nothing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (NetworkCheck.CheckNetwork(getApplicationContext())){
			if (view.getAdapter() != null) {

				// With 15 rows plus header and footer, totalItemCount is 17 and 17 - 2 equals
				// lastindex 15. A full page therefore loads more only if the total exceeds
				// lastindex and no load is running.
				if (((firstVisibleItem + visibleItemCount) >= totalItemCount)
						&& (lastindex == (totalItemCount - 2))
						&& Integer.valueOf(check_propertyCount) > lastindex
						&& scrollList) {
					// From window 0 to 15 this gives startIndex 16, endIndex 30 and listPosition
					// 14, so the list lands near the old end after the append.
					firstindex = lastindex + 1;
					lastindex = lastindex + 15;
					listPosition = firstindex - 2;
					new PeopleTask(getApplicationContext()).execute();
				}
			}
		}
		else{
			Utils.showToast(getApplicationContext(), R.string.networkmessage);
		}

	}
	/**
	 * Invite limit taken from the last loaded row; 0 until a page arrives, which refuses every
	 * tick.
	 */
	int restrictedCount=0;

	/**
	 * Set to true only after a page merges, and set back to false while PeopleTask loads, so
	 * paging cannot start twice at once.
	 */
	private boolean scrollList = false;

	/**
	 * Left empty; only onScroll is needed for paging, but the interface requires this method.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {


	}
}

/*
 * Shows a paged, searchable list of event attendees from a SOAP web service, lets the user tick
 * people, and returns their ids to the calling screen. A search action or scroll to the list
 * bottom sets the paging window and filters, then starts PeopleTask; it fills the static parallel
 * lists off the main thread, and Viewadapter draws rows from them by position. Tick state lives in
 * the static mSelected map, keyed by person id, and survives across openings of the screen.
 * Leaving through the invite button or the back key joins the ticked ids into a comma-separated
 * "people" extra for the activity result.
 */
package alrira.com.travelmart;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Also acts as the list's scroll listener, so reaching the bottom of the list can load the next
 * page.
 */
public class AddMorePeople extends BaseActivity implements OnScrollListener
{

	/**
	 * Names and ids of participation types for the advanced-search spinner; both lists share
	 * indexes, and position 0 is always "All" in each.
	 */
	ArrayList<String> mPName = new ArrayList<String>();
	ArrayList<String> mPId = new ArrayList<String>();
	/**
	 * Static values set from outside this class: meetingDate and slotTime are sent with each
	 * people request, InviteId marks a person drawn as already confirmed, and comingfrom selects
	 * what onBackPressed does.
	 */
	static String userId, conferenceId, meetingDate, slotTime, InviteId;
	String fknameid, fkconfid, strRes;
	int exception = 0, propertycount;
	/**
	 * Total match count from the last people response; onScroll compares it with lastindex to
	 * decide whether another page exists.
	 */
	static int check_propertyCount;
	private Button addToInviteList;
	private EditText adv;
	TextView title;
	ImageLoader imageLoader;
	ImageView search_close, search;
	ListView lv;
	static Viewadapter viewadapter;
	/**
	 * Parallel per-person lists: index i of each one describes the same row, and all are appended
	 * together per row in PeopleTask. They are static, so onCreate can reuse them when the screen
	 * is opened again.
	 */
	static ArrayList<String> mNames = new ArrayList<String>();
	static ArrayList<String> mImages = new ArrayList<String>();
	static ArrayList<String> mPersonIds = new ArrayList<String>();
	static ArrayList<String> mParticipationid = new ArrayList<String>();
	static ArrayList<String> mCompanyNames = new ArrayList<String>();
	static ArrayList<String> mCanReceiveMeetingRequest = new ArrayList<String>();
	static ArrayList<String> mAvailability = new ArrayList<String>();
	/**
	 * Maps person id string to Boolean ticked state. PeopleTask adds each new id as false, so
	 * getView and the click handlers can call equals on its value.
	 */
	static HashMap mSelected = new HashMap();
	static String comingfrom = "";
	static int tag_count = 0;
	static String keywordtext = "";
	static String profile_clicked = "";
	/**
	 * Paging window sent as startIndex and endIndex; the pair 0/15 also tells PeopleTask that this
	 * is a fresh search whose old rows must be cleared.
	 */
	private int firstindex = 0, lastindex = 15;
	int local_peoplecount = 0;
	/**
	 * False while a fetch is running, so onScroll cannot start a second PeopleTask before the
	 * first has finished.
	 */
	boolean scrollList = false;
	/**
	 * Current filters; the quick search keeps only the keyword and resets the rest, while the
	 * advanced dialog sets all of them.
	 */
	private String advSearchCmpnyName = "";
	private String advSearchKeyword = "";
	private String advSearchPersonName = "";
	String fkcomId = "0";
	private String partici = "All";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try
		{
			new MenudrawerSupport().intializeMenudrawer(this,
					R.layout.addmorepeople);

			title = (TextView) findViewById(R.id.jujamaimage);
			title.setText("Add More People");

			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter keyword");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setTextColor(getResources().getColor(R.color.fullwhite));
			adv.setSingleLine(true);
			// Pressing the keyboard search key runs a new keyword-only search from the first page;
			// any other editor action is not consumed.
			adv.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event)
				{
					boolean result = false;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					if (actionId == EditorInfo.IME_ACTION_SEARCH)
					{
						advSearchCmpnyName = "";
						advSearchKeyword = adv.getEditableText().toString();
						advSearchPersonName = "";
						partici = "All";
						firstindex = 0;
						lastindex = 15;
						// Resetting listPosition makes onPostExecute scroll back to the top of the
						// new results.
						listPosition = 0;
						new PeopleTask(AddMorePeople.this).execute();
						result = true;
					}
					return result;
				}
			});

			search_close = (ImageView) findViewById(R.id.searchclose);

			// Closes the search field with a slide-out animation and refetches the unfiltered
			// list, but only if a keyword search was active.
			search_close.setOnClickListener(new OnClickListener() {
				public void onClick(View v)
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

					TranslateAnimation animation = new TranslateAnimation(0.0f,
							adv.getWidth(), 0.0f, 0.0f);
					animation.setDuration(500);
					adv.setAnimation(animation);
					adv.setVisibility(View.GONE);
					search_close.setVisibility(View.GONE);
					search_close.setAnimation(animation);

					Handler handler = new Handler();
					// The 500 ms delay matches the animation length, so the title comes back only
					// after the field has slid away.
					handler.postDelayed(new Runnable() {
						public void run()
						{
							title.setVisibility(View.VISIBLE);
						}
					}, 500);

					if (advSearchKeyword.trim().length() > 0)
					{
						adv.setText("");
						advSearchCmpnyName = "";
						advSearchKeyword = "";
						advSearchPersonName = "";
						partici = "All";
						firstindex = 0;
						lastindex = 15;
						listPosition = 0;
						new PeopleTask(AddMorePeople.this).execute();

					}

				}
			});

			search = (ImageView) findViewById(R.id.search);
			// The first tap reveals the search field; a tap while the field is visible runs the
			// keyword search, like the keyboard search key.
			search.setOnClickListener(new OnClickListener() {
				public void onClick(View v)
				{
					if (adv.getVisibility() != View.VISIBLE)
					{

						adv.setText("");
						TranslateAnimation animation = new TranslateAnimation(
								adv.getWidth(), 0.0f, 0.0f, 0.0f);
						animation.setDuration(500);
						adv.setAnimation(animation);
						adv.setVisibility(View.VISIBLE);
						title.setVisibility(View.INVISIBLE);
						search_close.setVisibility(View.VISIBLE);
						search_close.setAnimation(animation);
					} else
					{
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

						advSearchCmpnyName = "";
						advSearchKeyword = adv.getEditableText().toString();
						advSearchPersonName = "";
						partici = "All";
						firstindex = 0;
						lastindex = 15;
						listPosition = 0;
						new PeopleTask(AddMorePeople.this).execute();
					}
				}
			});

			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setTextFilterEnabled(true);
			lv.setOnScrollListener(this);

			// UI background view.
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			// Static lists left from an earlier visit are shown directly; onDestroy clears them,
			// so normally the first visit and any visit after a destroy fetch again.
			if (mNames.size() == 0)
			{

				new PeopleTask(this).execute();
			} else
			{
				lv.setAdapter(new Viewadapter(this));

			}

			ImageView homeimage = (ImageView) findViewById(R.id.homeButton);
			homeimage.setVisibility(View.GONE);
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0)
				{
					onBackPressed();
				}
			});

			// advanced search

			Button advsearch = (Button) findViewById(R.id.advsearch);

			// Builds the advanced search dialog: participation type, keyword, company and name,
			// prefilled with the filters now in use.
			advsearch.setOnClickListener(new OnClickListener() {
				public void onClick(View v)
				{
					final Dialog dialog = new Dialog(AddMorePeople.this);

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.peopleadvancedsearch);

					Spinner participationtype = (Spinner) dialog
							.findViewById(R.id.participationtype);
					dialog.findViewById(R.id.twofileds).setVisibility(
							View.GONE);

					// Types are fetched once per activity instance; after that the cached lists
					// feed the spinner directly, and the selection is placed on the current
					// partici.
					if (mPName.size() == 0)
					{

						new ParticipationTask(AddMorePeople.this,
								participationtype).execute();
					} else
					{

						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
								AddMorePeople.this, R.layout.spinnerlayout,
								mPName);
						spinnerArrayAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						participationtype.setAdapter(spinnerArrayAdapter);
						int index = mPId.indexOf(partici.trim());
						participationtype.setSelection(index, true);

					}

					final EditText keyword = (EditText) dialog
							.findViewById(R.id.keyword);
					final EditText company = (EditText) dialog
							.findViewById(R.id.company);
					final EditText name = (EditText) dialog
							.findViewById(R.id.name);
					final EditText table = (EditText) dialog
							.findViewById(R.id.table);

					company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					keyword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					table.setImeOptions(EditorInfo.IME_ACTION_DONE);

					name.setText(advSearchPersonName);
					company.setText(advSearchCmpnyName);
					keyword.setText(advSearchKeyword);

					// Spinner positions index straight into mPId because both lists were filled in
					// the same order with "All" first.
					participationtype
							.setOnItemSelectedListener(new OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> parent, View arg1,
										int pos, long arg3)
								{
									partiName = mPId.get(pos);
								}

								public void onNothingSelected(
										AdapterView<?> parentView)
								{
								}
							});
					ImageView dialogcancel = (ImageView) dialog
							.findViewById(R.id.homeButton);
					dialogcancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0)
						{
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
						}
					});

					Button search = (Button) dialog.findViewById(R.id.search);

					Button cancel = (Button) dialog.findViewById(R.id.cancel);

					cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0)
						{
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
						}
					});

					// Applies all dialog filters at once and restarts paging; the chosen type only
					// becomes partici here, so cancelling leaves the previous filter in place.
					search.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v)
						{

							advSearchPersonName = name.getText()
									.toString();
							advSearchCmpnyName = company.getText()
									.toString();
							advSearchKeyword = keyword.getText()
									.toString();
							firstindex = 0;
							lastindex = 15;
							partici = partiName;

							listPosition = 0;
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							
							dialog.dismiss();
							new PeopleTask(AddMorePeople.this).execute();

						}
					});

					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					lp.copyFrom(dialog.getWindow().getAttributes());

					lp.width = WindowManager.LayoutParams.MATCH_PARENT;

					dialog.show();// the dialog must be shown before its
									// window attributes are applied
					dialog.getWindow().setAttributes(lp);
				}
			});

			// Legend for the status icons drawn by getView: the confirmed icon means already
			// selected and the declined icon means not available.
			ActionItem searchItem = new ActionItem(1, "Already Selected",
					getResources().getDrawable(R.drawable.confirmedicon));
			ActionItem infoItem = new ActionItem(2, "Not Available",
					getResources().getDrawable(R.drawable.declinedicon));

			final QuickAction quickAction = new QuickAction(this, 1);
			quickAction.addActionItem(searchItem);
			quickAction.addActionItem(infoItem);
			ImageView help = (ImageView) findViewById(R.id.help);
			help.setVisibility(View.VISIBLE);
			help.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					quickAction.show(v);
					quickAction.setAnimStyle(4);
				}
			});

			addToInviteList = (Button) findViewById(R.id.addtoinvitelist);
			// Collects ticked ids and returns them. For example, ticks on 12 and 15 give "12,15,"
			// with a trailing comma, in HashMap key order rather than list order.
			addToInviteList.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0)
				{
					StringBuffer selectedIDs = new StringBuffer();

					Iterator i = mSelected.keySet().iterator();
					while (i.hasNext())
					{
						String key = (String) i.next();

						Boolean value = (Boolean) mSelected.get(key);
						if (value.equals(true))
						{
							selectedIDs.append(key);

							selectedIDs.append(",");
							
						}
					}
					// In both branches the static lists and paging are reset before finishing, so
					// the next opening starts a fresh fetch; mSelected is kept.
					if (selectedIDs.toString().trim().length() > 0)
					{
						mNames.clear();
						mPersonIds.clear();
						mCompanyNames.clear();
						mParticipationid.clear();
						mImages.clear();
						mAvailability.clear();
						mCanReceiveMeetingRequest.clear();
						firstindex = 0;
						lastindex = 15;

						// Hands the whole map, including unticked ids, to AfterEventHours as well
						// as returning the id string.
						AfterEventHours.Selected_people = mSelected;

						Intent in = new Intent();
						in.putExtra("people", selectedIDs.toString());

						setResult(RESULT_OK, in);
						
						finish();
					} else
					{
						mNames.clear();
						mPersonIds.clear();
						mCompanyNames.clear();
						mParticipationid.clear();
						mImages.clear();
						mAvailability.clear();
						mCanReceiveMeetingRequest.clear();
						firstindex = 0;
						lastindex = 15;

						Intent in = new Intent();
						in.putExtra("people", "");
						setResult(RESULT_OK, in);
						finish();
					}
				}
			});

		} catch (Exception e)
		{

			e.printStackTrace();
		}
		

	}

	private String partiName;

	/**
	 * Back works like the invite button, but the map goes to Requestmeeting, and the result
	 * depends on comingfrom: the two request-meeting callers get the ids, any other caller opens
	 * Prospects without finishing.
	 */
	@Override
	public void onBackPressed()
	{
		StringBuffer selectedIDs = new StringBuffer();

		Iterator i = mSelected.keySet().iterator();
		while (i.hasNext())
		{
			String key = (String) i.next();

			Boolean value = (Boolean) mSelected.get(key);
			if (value.equals(true))
			{
				selectedIDs.append(key);

				selectedIDs.append(",");
			}
		}
		// With nothing ticked, an empty "people" string is returned whatever comingfrom holds.
		if (selectedIDs.toString().trim().length() > 0)
		{
			Requestmeeting.Selected_people = mSelected;
			mNames.clear();
			mPersonIds.clear();
			mCompanyNames.clear();
			mParticipationid.clear();
			mImages.clear();
			mAvailability.clear();
			mCanReceiveMeetingRequest.clear();
			firstindex = 0;
			lastindex = 15;
			if (comingfrom.equals("Requestmeeting"))
			{
				Intent in = new Intent();
				in.putExtra("people", selectedIDs.toString());

				setResult(RESULT_OK, in);
				finish();
			} else if (comingfrom.equals("RequestmeetingAfterhours"))
			{

				Intent in = new Intent();
				in.putExtra("people", selectedIDs.toString());

				setResult(RESULT_OK, in);
				finish();

			} else
			{
				lv.setAdapter(new Viewadapter(this));
				Intent intent = new Intent(getApplicationContext(),
						Prospects.class);
				startActivity(intent);
			}
		} else
		{

			Intent in = new Intent();
			in.putExtra("people", "");
			setResult(RESULT_OK, in);
			finish();

		}

	}

	/**
	 * Clears the shared lists but not mSelected, so ticks made earlier still show if the same
	 * people load again.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		mNames.clear();
		mPersonIds.clear();
		mParticipationid.clear();
		mCompanyNames.clear();
		mImages.clear();
		mCanReceiveMeetingRequest.clear();
		mAvailability.clear();
	}

	/**
	 * Loads the next page when the last row is visible and the adapter holds exactly lastindex
	 * rows. Example: lastindex 15, 15 rows and a total of 40 ask for rows 16 to 30 and keep the
	 * view at position 14.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// The null adapter check also blocks paging while a fetch is running, because
		// PeopleTask.onPreExecute removes the adapter.
		if (view.getAdapter() != null
				&& ((firstVisibleItem + visibleItemCount) >= totalItemCount))
		{
			if (lastindex == totalItemCount)
			{

				if ((Integer.valueOf(check_propertyCount)) > lastindex
						&& scrollList)
				{

					firstindex = lastindex + 1;
					lastindex = lastindex + 15;
					listPosition = firstindex - 2;
					new PeopleTask(getApplicationContext()).execute();

				}
			}
		}

	}
	/**
	 * Fetches the participation types for the spinner behind a modal progress dialog, then binds
	 * them and selects the current filter.
	 */
	class ParticipationTask extends AsyncTask<Void, Void, Bundle>
	{
		ProgressDialog dlg;
		Spinner spinner;
		int propertycount = 0;
		String summary;
		private Context ctx;
		Bitmap userImage;

		ParticipationTask(Context context, Spinner pType)
		{
			spinner = pType;
			ctx = context;

		}

		@Override
		protected void onPreExecute()
		{

			dlg = new ProgressDialog(AddMorePeople.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params)
		{
			Bundle b = new Bundle();
			try
			{

				SoapObject request = new SoapObject("http://tempuri.org/",
						"GetParticipationTypes");
				request.addProperty("conferenceId",
						Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("participationId",
						Integer.valueOf(AlriraMain.userValues.get(16)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE httpTransport = new HttpTransportSE(
						"http://services.example/PeopleService.asmx?wsdl");
				httpTransport.call("http://tempuri.org/GetParticipationTypes",
						envelope);
				SoapObject returnObj = null;
				returnObj = (SoapObject) ((SoapObject) envelope.bodyIn)
						.getProperty("GetParticipationTypesResult");
				// Stored in the task's own propertycount, not the activity's field that PeopleTask
				// uses for its empty-result toast.
				propertycount = returnObj.getPropertyCount();

				// "All" is put back at index 0 on every fetch, so position 0 always means no type
				// filter.
				mPName.clear();
				mPId.clear();
				mPName.add("All");
				mPId.add("All");

				// The result needs more than one property; the type rows are taken from NewDataSet
				// inside the second one, and with fewer properties only "All" is offered.
				if (returnObj.getPropertyCount() > 1)
				{

					SoapObject returnObj2 = (SoapObject) ((SoapObject) returnObj
							.getProperty(1)).getProperty("NewDataSet");

					for (int i = 0; i < returnObj2.getPropertyCount(); i++)
					{
						SoapObject persondetails = (SoapObject) returnObj2
								.getProperty(i);

						String name = persondetails
								.getPrimitivePropertySafelyAsString("ParticipationName");

						String id = persondetails
								.getPrimitivePropertySafelyAsString("PKParticipationId");

						mPName.add(name);
						mPId.add(id);
					}

				}

			} catch (Exception e)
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
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
						AddMorePeople.this, R.layout.spinnerlayout, mPName);
				spinnerArrayAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(spinnerArrayAdapter);
				int index = mPId.indexOf(partici.trim());
				spinner.setSelection(index, true);

			} catch (Exception e)
			{
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		}
	}
	/**
	 * Runs one people search with the current filters and paging window. It detaches the list and
	 * blocks input with a progress dialog, fills the static lists in the background, and then
	 * rebuilds the adapter and restores the scroll position.
	 */
	public class PeopleTask extends AsyncTask<Void, Void, Bundle>
	{
		ProgressDialog dlg;
		private Context ctx;

		public PeopleTask(Context context)
		{
			ctx = context;
		}

		@Override
		protected void onPreExecute()
		{

			// Turning off scrollList and removing the adapter together keep onScroll from firing
			// during the fetch.
			scrollList = false;
			lv.setAdapter(null);
			dlg = new ProgressDialog(AddMorePeople.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			
		}

		@Override
		protected Bundle doInBackground(Void... params)
		{
			Bundle b = new Bundle();
			try
			{

				String methodname = "GetAllPeople";
				String soapaction = "http://tempuri.org/GetAllPeople";
				String service_url = "http://services.example/AfterHourMeetingService.asmx?wsdl";
				String result_string = "GetAllPeopleResult";

				SoapObject request = new SoapObject("http://tempuri.org/",
						methodname);

				// Positions 0, 4 and 16 of AlriraMain.userValues are sent as the person,
				// conference and participation ids.
				request.addProperty("personId",
						Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId",
						Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("currentUserParticipationId",
						Integer.valueOf(AlriraMain.userValues.get(16)));
				request.addProperty("personName", advSearchPersonName); // alt
																		// search
																		// fields
				request.addProperty("companyName", advSearchCmpnyName);
				request.addProperty("keyword", advSearchKeyword);
				request.addProperty("participationType", partici); // eg "All"
				request.addProperty("meetingdate", meetingDate);
				request.addProperty("slottime", slotTime);
				// The index fields are boxed so they are serialized as integers.
				request.addProperty("startIndex", (Integer) firstindex);
				request.addProperty("endIndex", (Integer) lastindex);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						service_url);
				androidHttpTransport.call(soapaction, envelope);

				Object result = envelope.getResponse();

				SoapObject response = (SoapObject) envelope.bodyIn;

				strRes = result.toString();

				// Reads totalCount straight from the response body, next to the result; a missing
				// or non-numeric value throws and the fetch is reported as an error.
				check_propertyCount = Integer
						.valueOf(((SoapPrimitive) response
								.getProperty("totalCount")).toString());

				SoapObject returnObj = (SoapObject) response
						.getProperty(result_string);

				SoapObject object11 = (SoapObject) returnObj.getProperty(1);

				// Only a first-page window clears the lists; later pages append after the rows
				// already loaded.
				if ((firstindex == 0) && (lastindex == 15))
				{

					mNames.clear();
					mPersonIds.clear();
					mParticipationid.clear();
					mCompanyNames.clear();
					mImages.clear();
					mCanReceiveMeetingRequest.clear();
					mAvailability.clear();
				}

				// An empty DataSet (nothing found) has no NewDataSet: no rows, not an error.
				if (object11.getPropertyCount() == 0) return b;
				SoapObject returnObj2 = (SoapObject) object11
						.getProperty("NewDataSet");

				propertycount = returnObj2.getPropertyCount();
				if(propertycount!=0)
				{
				for (int i = 0; i < returnObj2.getPropertyCount(); i++)
				{
					// A row that throws is logged and skipped while later rows still load; lists
					// already appended for that row keep their entries.
					try
					{
						SoapObject persondetails = (SoapObject) returnObj2
								.getProperty(i);

						String username = persondetails
								.getPrimitivePropertySafelyAsString("PersonName");

						String companyname = persondetails
								.getPrimitivePropertySafelyAsString("CompanyName");

						mCompanyNames.add(companyname);

						String personIds = persondetails
								.getPrimitivePropertySafelyAsString("PKPersonId");

						String participationId = persondetails
								.getPrimitivePropertySafelyAsString("PKParticipationid");
						mParticipationid.add(participationId.toString());

						String ImageUrl = persondetails
								.getPrimitivePropertySafelyAsString("PhotoGuid");
						// Spaces in the photo value are percent-encoded before the loader uses it
						// as a URL.
						ImageUrl = ImageUrl.replaceAll(" ", "%20");
						
						mImages.add(ImageUrl.trim());
						
						mNames.add(username.toString());

						mPersonIds.add(personIds.toString());

						persondetails
								.getPrimitivePropertySafelyAsString("MeetingRequestAllowed");

						String receiverequest = persondetails
								.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest");

						mCanReceiveMeetingRequest.add(receiverequest);
						String availability = persondetails
								.getPrimitivePropertySafelyAsString("STATUS");
						mAvailability.add(availability);
						// Existing ids keep their ticked state across searches and pages; only new
						// ids start unticked.
						if (!(mSelected.containsKey(personIds.toString())))
						{
							mSelected.put(personIds.toString(), false); // initialize
																		// as
																		// not
																		// selected
						}

					} catch (Exception e)
					{

						e.printStackTrace();
					}

				}
				}

			} catch (Exception e)
			{
				e.printStackTrace();
				// A null bundle tells onPostExecute the whole request failed, as opposed to an
				// empty result.
				b = null;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b)
		{
			dlg.dismiss();

			try
			{

				// A new adapter is built even on failure, so the list shows whatever rows the
				// static lists hold.
				viewadapter = new Viewadapter(AddMorePeople.this);
				lv.setAdapter(viewadapter);
				
				// Restores position after paging; for example, after loading the page starting at
				// 16 it selects row 14, near where the user stopped.
				if(lv.getAdapter().getCount() > listPosition)
				{
					lv.setSelection(listPosition);
				}
				
				if (b == null)
				{
					Utils.showToast(ctx, "Error in retrieving.");
				} else if (propertycount == 0)
				{
					Utils.showToast(ctx, "No results found.");
				}
				// Paging is allowed again only once results are shown.
				scrollList = true;

			} catch (Exception e)
			{

				Toast.makeText(AddMorePeople.this, "Error in retrieving.",
						Toast.LENGTH_SHORT).show();

			}

		}

	}

	/**
	 * Row to select after the next load: 0 for a new search, firstindex minus 2 when paging.
	 */
	int listPosition = 0;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
	}
	/**
	 * Draws one row per entry of the static lists, with name, company, photo, status icon and a
	 * tick box, and changes mSelected when the box or row is clicked.
	 */
	public class Viewadapter extends BaseAdapter
	{
		ViewHolder holder;
		private LayoutInflater mInflater;

		public Viewadapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
			// Each new adapter replaces the activity's image loader.
			imageLoader = new ImageLoader(AddMorePeople.this);
		}

		@Override
		public int getCount()
		{
			return mNames.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself; row data is read from the static lists by that index.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView,
				final ViewGroup parent)
		{
			final View cView = convertView;
		
			// Rows are inflated once and reused through the tag's ViewHolder; since views are
			// recycled, every branch below must reset visibility and icons.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.addmorelistview, null);

				holder = new ViewHolder();

				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.next = (TextView) convertView
						.findViewById(R.id.viewednext);

				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				holder.statusicon = (ImageView) convertView
						.findViewById(R.id.status);

				convertView.setTag(holder);

			} else
			{
				holder = (ViewHolder) convertView.getTag();

			}
			try
			{

				final CheckBox checkbox = (CheckBox) convertView
						.findViewById(R.id.checkBox1);

				holder.text.setText(mNames.get(position));
				holder.number.setText(mCompanyNames.get(position));

				imageLoader.DisplayImage(
						mImages.get(position), AddMorePeople.this,
						holder.icon);

				// Status priority: the invited person gets the confirmed icon, then people who
				// cannot receive requests, then those whose STATUS is "NotAvailable" get the
				// declined icon; only the rest get a visible tick box.
				if ((mPersonIds.get(position)
						.toString()).equals(""
								+ InviteId))
				{
					checkbox.setVisibility(View.GONE);

					holder.statusicon
							.setBackgroundResource(R.drawable.confirmedicon);
				} else
				{
					if ((mCanReceiveMeetingRequest.get(position))
							.equals("false"))
					{
						holder.statusicon
								.setBackgroundResource(R.drawable.declinedicon);
						checkbox.setVisibility(View.GONE);
					} else
					{

						if (mAvailability
								.get(position).equals(
										"NotAvailable"))
						{

							holder.statusicon
									.setBackgroundResource(R.drawable.declinedicon);
							checkbox.setVisibility(View.GONE);
						} else
						{

							holder.statusicon
									.setBackgroundResource(0);
							checkbox.setVisibility(View.VISIBLE);
						}
					}
				}

				// The signed-in user, found by matching id 0 of AlriraMain.userValues, is marked "
				// ( YOU )" and can never be ticked.
				if (mPersonIds.get(position).equals(
						AlriraMain.userValues.get(0)))
				{
					checkbox.setVisibility(View.GONE);

					holder.text.setText(mNames.get(position) + " ( YOU )");

				}

				// The tick image comes from mSelected rather than the CheckBox's own checked
				// state.
				if (mSelected.get(mPersonIds.get(position)).equals(true))
				{

					checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);
				} else
				{
					checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
				}

				checkbox.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0)
					{

						// Toggles the map entry and swaps the tick image to match.
						if (mSelected.get(mPersonIds.get(position))
								.equals(false))
						{
							mSelected.put(mPersonIds.get(position), true);

							checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);

						} else
						{

							mSelected.put(mPersonIds.get(position), false);
							checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
						}
					}
				});
				// Clicking anywhere on the row toggles the same way, but only if the tick box is
				// visible, which keeps confirmed, declined and own rows from being selected.
				convertView.setOnClickListener(new OnClickListener() {
					public void onClick(View v)
					{
						Adapter adapter = lv.getAdapter();

						// Renders the row again through the adapter to read the tick box's current
						// visibility for this position.
						View view = adapter.getView(position, cView, parent);
						CheckBox checkbox1 = (CheckBox) view
								.findViewById(R.id.checkBox1);

						if (checkbox1.getVisibility() == View.VISIBLE
								|| checkbox1.getVisibility() == 1)
						{

							if (mSelected.get(mPersonIds.get(position))
									.equals(false))
							{
								mSelected.put(mPersonIds.get(position), true);

								checkbox.setButtonDrawable(R.drawable.checkbox_on_background_focus_yellow);

							} else
							{

								mSelected.put(mPersonIds.get(position), false);
								checkbox.setButtonDrawable(R.drawable.checkbox_off_background_focus_yellow);
							}
						}
					}
				});
				holder.text.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0)
					{
						// Stores the clicked person id and the conference id from userValues
						// position 4 in activity fields.
						fknameid = mPersonIds.get(position);
						fkconfid = AlriraMain.userValues.get(4);

					}
				});

				holder.number.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0)
					{

					}
				});

			} catch (Exception e)
			{
			
			}
			return convertView;
		}

		/**
		 * Caches the row's child views so recycled rows skip findViewById; number shows the
		 * company name.
		 */
		class ViewHolder
		{
			TextView text;
			TextView number, next;
			ImageView icon, statusicon;

		}
	}
}

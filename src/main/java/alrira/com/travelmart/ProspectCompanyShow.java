/*
 * Shows a paged, searchable list of companies fetched over SOAP with ksoap2, and lets the user
 * open a company's details or its website. GetFavTask sends the current search state to
 * GetAllCompanies: keyword, company name, participation type, tag id and the firstindex..lastindex
 * window. It refills the static parallel row lists and rebinds View2adapter, which reads each row
 * from those lists by position. Keyword search, the advanced-search dialog and onScroll each
 * change that state and then start a new GetFavTask. ParticipationTask and GetTagsTask fill the
 * dialog's spinners on first use and cache the results, and clearAllValues resets the shared lists
 * and search state when the user navigates away.
 */
package alrira.com.travelmart;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import alrira.com.travelmart.asynctask.GetCompanyDetailsTask;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnScrollListener so that the list itself can trigger loading of the next page; see
 * onScroll.
 */
public class ProspectCompanyShow extends BaseActivity implements AbsListView.OnScrollListener{
	
	/**
	 * Row data lives in static fields, so it outlives this instance until clearAllValues or the
	 * next GetFavTask clears it. The lists are parallel: index i of each describes the same
	 * company, and mNames.size() is the row count View2adapter reports.
	 */
	static ArrayList<String> mNames = new ArrayList<>();
	static ArrayList<String> mAddress= new ArrayList<>();
	static ArrayList<String> mImages= new ArrayList<>();
	static ArrayList<String> mWebsite= new ArrayList<>();
	static ArrayList<String> mCompanyId= new ArrayList<>();
	
	/**
	 * Id of the last tapped row, passed on to GetCompanyDetailsTask.
	 */
	String fkcomId = "0";
	String strRes;
	/**
	 * Rows found in the last GetFavTask response; it is 0 after an empty result, which makes
	 * onPostExecute show the no-results message.
	 */
	int propertycount;

	ImageLoader imageLoader ;

	ArrayList<String> mCCompanyId = new ArrayList<>();

	ArrayList<String> mProfile= new ArrayList<>(); 
	ArrayList<String> mInformationr= new ArrayList<>();
	ArrayList<String> mDocuments= new ArrayList<>();
	ArrayList<String> mVideos= new ArrayList<>();
	ArrayList<String> mNotes= new ArrayList<>();
	/**
	 * Participation names and ids, kept parallel for the dialog's spinner; ParticipationTask fills
	 * them with All first, and later dialog openings reuse them while they are non-empty.
	 */
	ArrayList<String> mPName = new ArrayList<>();
	ArrayList<String> mPId = new ArrayList<>();
	/**
	 * Tag names and ids, kept parallel; GetTagsTask puts All (-1) and Untag (0) ahead of the
	 * server's tags.
	 */
	ArrayList<String> mTagsList = new ArrayList<>();
	ArrayList<String> mTagsIds = new ArrayList<>();

	TextView title ;
	/**
	 * Row window sent as startIndex and endIndex; every new search resets it to 0 and 15, and
	 * onScroll moves it forward by 15.
	 */
	int firstindex=0,lastindex=15;
	boolean clicked_isrequest= false;
	/**
	 * Total match count from the response's totalCount; onScroll asks for another page only while
	 * this exceeds lastindex.
	 */
	int check_propCount;

	Button advsearch;
	
	View2adapter view2adapter ;

	/**
	 * Search terms are static, so they survive this instance until clearAllValues resets them;
	 * GetFavTask reads them on its worker thread.
	 */
	static String advSearchCmpnyName="";
	static String advSearchKeyword="";
	EditText adv;
	ListView lv;

	ArrayList<String> mCMDocuments = new ArrayList<>();
	ArrayList<String> mCMVideos = new ArrayList<>();
	ArrayList<String> mCMNotes = new ArrayList<>();
	ArrayList<Bitmap> mCMImages = new ArrayList<>();
	ArrayList<String> mCMNames = new ArrayList<>();
	ArrayList<String> mCMAddress= new ArrayList<>();

	/**
	 * Row to select after the next reload; onScroll sets it near the end of the previous page, and
	 * each new search sets it to 0.
	 */
	int listPosition=0;
	/**
	 * False while a GetFavTask is loading, so onScroll cannot start an overlapping load.
	 */
	boolean scrollList = false;
	
	/**
	 * Spinner choices held until the dialog's Search button copies them into partici and tagId;
	 * Cancel leaves the applied filter unchanged.
	 */
	String partiName;
	String  tagName;
	
	ImageView search;
	ImageView search_close;
	
	/**
	 * Applied participation and tag filters; All and -1 mean no filter and match the first spinner
	 * entries.
	 */
	String partici ="All";
	String tagId="-1";
	

	static Button forward,backword;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before any content view is set, and the menu
		// drawer setup below sets it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			MenudrawerSupport support = new MenudrawerSupport();
			support.intializeMenudrawer(this, R.layout.profilesdisplay);

			TrackDetails trackDetails = new TrackDetails(ProspectCompanyShow.this, "Companies");
			final Button Profile       = (Button) findViewById(R.id.profile);
			final Button Meetings      = (Button) findViewById(R.id.meetings);
			final Button Message       = (Button) findViewById(R.id.message);
			final Button Agenda  = (Button) findViewById(R.id.agenda);
			final Button Prospects = (Button) findViewById(R.id.prospectus);
			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setOnScrollListener(this);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray)); 
			
			Profile.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.profileicon, 0, 0);
			Meetings.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.meetings_icon, 0, 0);
			Message.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.message_icon, 0, 0);
			Agenda.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.agenda_icon, 0, 0);
			Prospects.setCompoundDrawablesWithIntrinsicBounds( 0, R.drawable.prospects_icon, 0, 0);
			// Marks the Prospects footer button as the current section.
			Prospects.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
			
			// Initial load, using whatever static search state is already set.
			new GetFavTask().execute();
			
			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter keyword");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setTextColor(getResources().getColor(R.color.fullwhite));
			adv.setSingleLine();
			// getTextSize returns pixels, so the new size is set in pixel units, making the text
			// exactly 2 px smaller.
			int txtsize = (int) adv.getTextSize();
			adv.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize - 2);

			adv.setOnEditorActionListener(
					new TextView.OnEditorActionListener() {
						public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

							boolean handled = false;
							// IME_NULL covers a hardware Enter key, which reports no IME action.
							if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {

								// A new keyword search starts again at the first page and drops
								// the company name, participation and tag filters.
								firstindex=0;
								lastindex=15;
								listPosition=0;

								advSearchKeyword= adv.getEditableText().toString();	
								advSearchCmpnyName ="";
								partici ="All";						
								tagId = "-1";							
								
								new GetFavTask().execute();							
								handled = true;
							}

							return handled;

						}
					});

			search_close= (ImageView) findViewById(R.id.searchclose);
			search_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

					// Slides the field out to the right over 500 ms; the title reappears after the
					// same 500 ms, so it does not overlap the departing field.
					TranslateAnimation animation = new TranslateAnimation(0, adv.getWidth(), 0, 0);
					animation.setDuration(500);
					adv.setAnimation(animation);
					adv.setVisibility(View.GONE);
					search_close.setVisibility(View.GONE);
					search_close.setAnimation(animation);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() { 
							title.setVisibility(View.VISIBLE);
						}
					}, 500);

					// Reloads only when a keyword was active, so closing an unused search field
					// does not refetch.
					if(advSearchKeyword.trim().length() > 0 ) {
						adv.setText("");


						firstindex=0;
						lastindex=15;
						listPosition=0;

						advSearchCmpnyName ="";
						advSearchKeyword= "";	
						partici ="All";						
						tagId = "-1";	
						
						new GetFavTask().execute();
					}


				}
			});
			search= (ImageView) findViewById(R.id.search);
			search.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The first tap reveals the field with a slide-in; a tap while the field is
					// visible runs the search with its text.
					if(adv.getVisibility() != View.VISIBLE) {
						adv.setText("");


						TranslateAnimation animation = new TranslateAnimation(adv.getWidth(), 0, 0, 0);
						animation.setDuration(500);
						adv.setAnimation(animation);
						adv.setVisibility(View.VISIBLE);
						title.setVisibility(View.INVISIBLE);
						search_close.setVisibility(View.VISIBLE);
						search_close.setAnimation(animation);

					}else {

						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

						firstindex=0;
						lastindex=15;
						listPosition=0;

						advSearchKeyword= adv.getEditableText().toString();	
						advSearchCmpnyName ="";
						partici ="All";						
						tagId = "-1";	
						new GetFavTask().execute();

					}

				}
			});

			advsearch = (Button)findViewById(R.id.advsearch);

			advsearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					final Dialog dialog = new Dialog(ProspectCompanyShow.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.advancessearch);

					final Spinner participationtype = (Spinner)dialog.findViewById(R.id.participationtype);
					final Spinner tagspinner = (Spinner)dialog.findViewById(R.id.tagspinner);				

					TextView tagtext = (TextView) dialog.findViewById(R.id.tagtext);
					tagtext.setVisibility(View.VISIBLE);
					tagspinner.setVisibility(View.VISIBLE);

					// Spinner data is fetched only on first use; later openings rebuild the
					// adapter from the cached lists and reselect the applied filter.
					if(mPName.size() == 0) {
						new ParticipationTask(ProspectCompanyShow.this, participationtype).execute();
					}else {
						Context contextThemeWrapper = new ContextThemeWrapper(ProspectCompanyShow.this, R.style.AlertDialogTheme);
						ArrayAdapter<String> aa = new ArrayAdapter<>(contextThemeWrapper, android.R.layout.simple_dropdown_item_1line,mPName);					
						aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

						participationtype.setAdapter(aa);

						// Finds the applied id in the id list to select the matching name, since
						// both lists share indexes.
						int index = mPId.indexOf(partici.trim());
						participationtype.setSelection(index,true);
					}

					if(mTagsList.size() == 0) {
						new GetTagsTask(ProspectCompanyShow.this, tagspinner).execute();
					}else {
						Context contextThemeWrapper = new ContextThemeWrapper(ProspectCompanyShow.this, R.style.AlertDialogTheme);
						ArrayAdapter<String> aa = new ArrayAdapter<>(contextThemeWrapper, android.R.layout.simple_dropdown_item_1line,mTagsList);					
						aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

						tagspinner.setAdapter(aa);

						int index = mTagsIds.indexOf(tagId.trim());
						tagspinner.setSelection(index,true);

					}

					final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
					final EditText company = (EditText) dialog.findViewById(R.id.company);


					company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);

					company.setText(advSearchCmpnyName);
					keyword.setText(advSearchKeyword);

					// A selection only records the id at the same index; nothing is applied until
					// Search is pressed.
					participationtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


						@Override
						public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {

							partiName = mPId.get(position);

						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {

						}

					});

					tagspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


						@Override
						public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {

							tagName = mTagsIds.get(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {

						}

					});

					ImageView dialogcancel = (ImageView) dialog.findViewById(R.id.homeButton);
					dialogcancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {


							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);

							dialog.dismiss();

						}
					});

					Button search = (Button) dialog.findViewById(R.id.search);
					Button cancel = (Button) dialog.findViewById(R.id.cancel);

					cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);

							dialog.dismiss();
						}
					});

					search.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Applies every dialog field, resets paging to the first page and
							// reloads. partiName and tagName stay null only if no spinner
							// selection has ever been recorded, and in that case the earlier
							// filter stays.
							advSearchCmpnyName = company.getText().toString();
							advSearchKeyword = keyword.getText().toString();
							firstindex=0;
							lastindex=15;

							if(partiName != null) partici = partiName;
							if(tagName != null) tagId = tagName;
							
							listPosition =0;

							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							
							dialog.dismiss();

							new GetFavTask().execute();

						}
					});

					// Forces the dialog to full width; the copied attributes are set after show,
					// so they act on the shown window.
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					lp.copyFrom(dialog.getWindow().getAttributes());
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
					dialog.show();
					dialog.getWindow().setAttributes(lp);

				}
			});	

			// Assigned after the search listeners are attached; those listeners read title only
			// when clicked.
			title = (TextView) findViewById(R.id.jujamaimage);
			title.setText("Favorite Companies");

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);

					onBackPressed();

				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Each navigation button clears the shared lists and search state before
					// starting the next screen, so a later visit starts unfiltered at page one.
					clearAllValues();	
					Intent Home = new Intent(getApplicationContext(), HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(Home);

				}
			});

			Profile.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					clearAllValues();	
					Intent i = new Intent(getApplicationContext(), Profiles.class);
					startActivity(i);
				}
			});

			Meetings.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View arg0)
				{
					clearAllValues();	
					Intent i = new Intent(getApplicationContext(), ManageMeetings.class);
					startActivity(i);
				}
			});

			Message.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					clearAllValues();	
					Intent i = new Intent(getApplicationContext(), Messages.class);
					startActivity(i);
				}
			});

			Agenda.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

					clearAllValues();	
					Intent homeAction = new Intent(getApplicationContext(), Agenda.class);
					startActivity(homeAction);
				}
			});

			Prospects.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) 
				{
					clearAllValues();	
					Intent i = new Intent(getApplicationContext(), Prospects.class);
					startActivity(i);
				}
			}); 

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches participation types on a worker thread, refills mPName and mPId, and then binds them
	 * to the given spinner on the main thread. A failure in the call is only printed, and
	 * onPostExecute still binds whatever the lists hold.
	 */
	class ParticipationTask extends AsyncTask<Void, Void, Bundle>
	{
		Bitmap userImage;
		String summary;
		private Context ctx;
		Spinner spinner;
		int propertycount = 0;

		public ParticipationTask(Context c, Spinner spinner){ctx = c; this.spinner = spinner;}

		@Override
		protected void onPreExecute(){}

		@Override
		protected Bundle doInBackground(Void... params) 
		{
			Bundle b = new Bundle();
			try
			{
				SoapObject request = new SoapObject("http://tempuri.org/","GetParticipationTypes");
				// The conference and participation ids come from entries 4 and 16 of
				// AlriraMain.userValues; a non-numeric value throws here, before the lists are
				// cleared.
				request.addProperty("conferenceId", Integer.valueOf(alrira.com.travelmart.AlriraMain.userValues.get(4)));
				request.addProperty("participationId", Integer.valueOf(alrira.com.travelmart.AlriraMain.userValues.get(16)));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/PeopleService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetParticipationTypes", envelope);

				SoapObject response = (SoapObject)envelope.bodyIn;

				mPName.clear();
				mPId.clear();
				SoapObject returnObj=(SoapObject)response.getProperty("GetParticipationTypesResult");
				propertycount = returnObj.getPropertyCount();

				// All always comes first, so index 0 means no filter.
				mPName.add("All");
				mPId.add("All");

				// Rows are read only when the result has more than one property; property 1 wraps
				// the NewDataSet table, whose children are one row each.
				if(returnObj.getPropertyCount() > 1) 
				{
					SoapObject dataSetWrapper=(SoapObject)returnObj.getProperty(1);
					SoapObject returnObj2 =(SoapObject)dataSetWrapper.getProperty("NewDataSet");

					for(int i=0; i <returnObj2.getPropertyCount(); i++)
					{
						SoapObject persondetails=(SoapObject)returnObj2.getProperty(i);

						String name = persondetails.getPrimitivePropertySafelyAsString("ParticipationName");
						String id = persondetails.getPrimitivePropertySafelyAsString("PKParticipationId");
						mPName.add(name);
						mPId.add(id);
					}

				}


			}
			catch(Exception e){
				e.printStackTrace();
			}
			return b;
		}


		protected void onPostExecute(Bundle b)
		{
			try
			{
				Context contextThemeWrapper = new ContextThemeWrapper(ProspectCompanyShow.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<>(contextThemeWrapper, android.R.layout.simple_dropdown_item_1line,mPName);					
				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

				spinner.setAdapter(aa);

				// Reselects the currently applied participation by its id.
				int index = mPId.indexOf(partici.trim());
				spinner.setSelection(index,true);

			}
			catch(Exception e)
			{
				Toast.makeText(ProspectCompanyShow.this, "Error in retrieving." ,Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * Fetches the user's tags on a worker thread into mTagsList and mTagsIds, then binds them to
	 * the given spinner and reselects the applied tagId on the main thread.
	 */
	public class GetTagsTask extends AsyncTask<Void, Void, Bundle>
	{	
		String userdates;
		private Context ctx;    
		Spinner spinner;

		public GetTagsTask(Context c, Spinner spinner1){ctx = c; spinner = spinner1;}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Bundle doInBackground(Void... params) 
		{
			Bundle b = new Bundle();
			try
			{

				SoapObject request = new SoapObject("http://tempuri.org/","GetAllFavTagsByPersonId");
				// The user id comes from entry 0 and the conference id from entry 4 of
				// AlriraMain.userValues.
				request.addProperty("currentUserId", Integer.valueOf(alrira.com.travelmart.AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId", Integer.valueOf(alrira.com.travelmart.AlriraMain.userValues.get(4)));


				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/tagsservice.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetAllFavTagsByPersonId", envelope);

				Object result = envelope.getResponse();
				SoapObject response = (SoapObject)envelope.bodyIn;
				strRes=result.toString();

				mTagsList.clear();
				mTagsIds.clear();
				// Two fixed entries come first, All with id -1 and Untag with id 0, so the
				// server's tags start at index 2.
				mTagsList.add("All");
				mTagsIds.add("-1");


				mTagsList.add("Untag");
				mTagsIds.add("0");
				// Property 1 is read without a count check; if it or NewDataSet is absent, an
				// exception lands in the catch and only the two fixed entries remain.
				SoapObject tagsResult =(SoapObject)response.getProperty("GetAllFavTagsByPersonIdResult");
				SoapObject dataSetProfileWrapper =(SoapObject)tagsResult.getProperty(1);	
				SoapObject returnObj2 = (SoapObject)dataSetProfileWrapper.getProperty("NewDataSet");

				for(int i=0; i <returnObj2.getPropertyCount(); i++)
				{
					SoapObject persondetails=(SoapObject)returnObj2.getProperty(i);
					String TagId = persondetails.getPrimitivePropertySafelyAsString("TagId");
					String TagName = persondetails.getPrimitivePropertySafelyAsString("TagName");

					mTagsIds.add(TagId);
					mTagsList.add(TagName);

				}

			}
			catch(Exception e){
				e.printStackTrace();
			}
			return b;
		}


		protected void onPostExecute(Bundle b)
		{

			try
			{
				Context contextThemeWrapper = new ContextThemeWrapper(ProspectCompanyShow.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<>(contextThemeWrapper, android.R.layout.simple_dropdown_item_1line,mTagsList);					
				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

				spinner.setAdapter(aa);

				int index = mTagsIds.indexOf(tagId.trim());
				spinner.setSelection(index,true);

			}
			catch(Exception e){
				Toast.makeText(ProspectCompanyShow.this, "Error in retrieving." ,Toast.LENGTH_SHORT).show();
			}


		}
	}



	/**
	 * Goes to Prospects by starting it rather than finishing this screen, and then clears the
	 * shared lists and search state.
	 */
	@Override
	public  void onBackPressed(){

		Intent intent = new Intent(getApplicationContext(), Prospects.class);
		startActivity(intent);
		clearAllValues();
	}

	/**
	 * Resets the shared row lists, the paging window and every filter to its default: empty
	 * strings, All and -1. The spinner caches are kept.
	 */
	void clearAllValues()
	{
		mNames.clear();
		mAddress.clear();
		mCompanyId.clear();
		mDocuments.clear();
		mImages.clear();
		mInformationr.clear();
		mProfile.clear();
		mVideos.clear();
		mNotes.clear();
		mWebsite.clear();
		
		firstindex =0;
		lastindex=15;
		
		advSearchCmpnyName="";
		advSearchKeyword="";
		tagId = "-1";
		partici = "All";
	}
	/**
	 * Loads one page of companies for the current search state. onPreExecute detaches the adapter
	 * and shows a modal progress dialog, doInBackground refills the static row lists from the
	 * response, and onPostExecute attaches a new adapter, restores listPosition and reports a
	 * failure or an empty result.
	 */
	public class GetFavTask extends AsyncTask<Void, Void, Bundle>
	{
		ProgressDialog dlg;
		String addressline1, addressline2, addressline3;
		private Context ctx;

		@Override
		protected void onPreExecute()
		{
			// Stops onScroll from starting another load until onPostExecute sets this back to
			// true.
			scrollList= false;
			// the rows change on the task thread: the list lets go of them until onPostExecute
			lv.setAdapter(null);
			dlg = new ProgressDialog(ProspectCompanyShow.this);
			// The progress dialog cannot be dismissed by the user, so the screen stays blocked
			// until the load ends.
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
				SoapObject request = new SoapObject("http://tempuri.org/","GetAllCompanies");
				// Entries 4, 0 and 16 of AlriraMain.userValues supply the conference, person and
				// participation ids.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));

				request.addProperty("currentUserParticipationId", Integer.valueOf(AlriraMain.userValues.get(16)));
				request.addProperty("companyName",advSearchCmpnyName);
				request.addProperty("keyword", advSearchKeyword);
				request.addProperty("participationType", partici);
				request.addProperty("updatesFrom", "");
				request.addProperty("contextParam", "companyprospects");
				request.addProperty("tagId", tagId);

				// Window from the paging fields, 0 and 15 for the first page.
				request.addProperty("startIndex", firstindex);
				request.addProperty("endIndex", lastindex);
				request.addProperty("orderBy", "CompanyName");


				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/CompanyService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetAllCompanies", envelope);

				Object result = envelope.getResponse();			 
				SoapObject response = (SoapObject)envelope.bodyIn;
				strRes=result.toString();

				// totalCount is the full number of matches; it drives both the no-results path and
				// onScroll's check for more rows.
				SoapPrimitive count = (SoapPrimitive)response.getProperty("totalCount");
				check_propCount = Integer.valueOf(count.toString());
				SoapObject returnObj=(SoapObject)response.getProperty("GetAllCompaniesResult");

				// The lists are cleared only after the call and the count parsing succeed, so a
				// failed request leaves the previous rows in place.
				mNames.clear();
				mAddress.clear();
				mCompanyId.clear();
				mDocuments.clear();
				mImages.clear();
				mInformationr.clear();
				mProfile.clear();
				mVideos.clear();
				mNotes.clear();
				mWebsite.clear();

				if(check_propCount != 0) {

					SoapObject dataSetWrapper=(SoapObject)returnObj.getProperty(1);
					SoapObject returnObj2 =(SoapObject)dataSetWrapper.getProperty("NewDataSet");

					propertycount = returnObj2.getPropertyCount();						

					if(propertycount !=0) {
						for(int i=0; i <returnObj2.getPropertyCount(); i++)
						{  
							// Each row has its own try, so one unreadable row is skipped and the
							// rest still load.
							try {
								SoapObject persondetails=(SoapObject)returnObj2.getProperty(i);
								String username = persondetails.getPrimitivePropertySafelyAsString("CompanyName");					    	
								String companyId = persondetails.getPrimitivePropertySafelyAsString("PKCompanyId");

								// Every part except Country gets a comma appended, and the checks
								// below reduce a blank part to an empty string. Example: a blank
								// City, State Texas and Country USA give ",", "Texas," and "USA",
								// the first becomes empty, and the address reads Texas,USA.
								addressline1 = persondetails.getPrimitivePropertySafelyAsString("City")+",";
								addressline2 = persondetails.getPrimitivePropertySafelyAsString("State")+",";
								addressline3 = persondetails.getPrimitivePropertySafelyAsString("Country");

								// drop the separator when the part is empty
								if(addressline1.trim().length()==1){

									addressline1="";
								}
								if(addressline2.trim().length()==1){

									addressline2="";
								}

								String website = persondetails.getPrimitivePropertySafelyAsString("Website");								
								mWebsite.add(website);

								// The logo value is stored unchanged and later handed to
								// ImageLoader in getView.
								String imageUrl = persondetails.getPrimitivePropertySafelyAsString("LogoGuid");

								mImages.add(imageUrl);							   
								mNames.add(username.toString());
								
								if(addressline2 == null && addressline3 ==null) {
									mAddress.add(addressline1.toString());
								}else {
									mAddress.add(addressline1.toString()+addressline2.toString()+addressline3.toString());
								}
								
								mCompanyId.add(companyId.toString());

							}
							catch (Exception e) {
								e.printStackTrace();
							}


						}
					} 
				} else {
					propertycount=0;
				}

			}
			catch(Exception e){
				e.printStackTrace();
				// Only a failure of the request or its outer parsing sets this flag; failures in
				// single rows are printed and skipped.
				b.putBoolean("failed", true);
			}
			return b;

		}


		/**
		 * A fresh adapter is attached even after a failure, so the list shows whatever the static
		 * lists hold.
		 */
		protected void onPostExecute(Bundle b) {

			dlg.dismiss();

			try {
				view2adapter = new View2adapter(ProspectCompanyShow.this);
				lv.setAdapter(view2adapter);
				// Restores the position chosen by onScroll only if that row exists; for a new
				// search listPosition is 0.
				if(lv.getAdapter().getCount()> listPosition ) {
					lv.setSelection(listPosition);
				}

				if(b.getBoolean("failed")) {
					Toast.makeText(ProspectCompanyShow.this, "Error in retrieving. " ,Toast.LENGTH_SHORT).show();
				} else if(propertycount==0) {
					Utils.showToast(ProspectCompanyShow.this, "No results found.");
				}
			}
			catch(Exception e) {
				Toast.makeText(ProspectCompanyShow.this, "Error in retrieving. " ,Toast.LENGTH_SHORT).show();
			}
			// Re-enables paging even when the load failed.
			scrollList= true;

		}     
	}

	/**
	 * Downloads and decodes an image from the given address, blocking on the network, so it has to
	 * run off the main thread. The stream and connection are closed in finally blocks. An
	 * IOException is printed and null is returned, and decodeStream also yields null for data it
	 * cannot decode.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(input);
				} finally {
					input.close();
				}
			} finally {
				connection.disconnect();
			}

		} catch (IOException e) {
			e.printStackTrace();

		}           
		return bitmap;
	}

	/**
	 * Binds rows straight from the activity's static lists by position and recycles row views
	 * through ViewHolder. It reports mNames.size() as its count, so mImages, mAddress, mWebsite
	 * and mCompanyId need at least that many entries.
	 */
	public class View2adapter extends BaseAdapter{

		private LayoutInflater mInflater;
		ViewHolder holder;


		public View2adapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Creates a new ImageLoader for each adapter, and GetFavTask builds a new adapter on
			// every completed load, replacing the activity's field.
			imageLoader = new ImageLoader(ProspectCompanyShow.this);

		}
		public int getCount() {
			return mNames.size();

		}

		/**
		 * Returns the position itself rather than a row object.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// no row to reuse, inflate it from xml
				convertView = mInflater.inflate(R.layout.companylist, null);
				// The holder keeps the looked-up child views on the row, so a recycled row skips
				// findViewById.
				holder = new ViewHolder();

				holder.text         =(TextView)convertView.findViewById(R.id.viewedname);
				holder.next         =(TextView)convertView.findViewById(R.id.viewednext);
				holder.number       =(TextView)convertView.findViewById(R.id.viewednameandstate);
				holder.icon         =(ImageView)convertView.findViewById(R.id.viewedimage);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(mNames.get(position));

			// Hands this row's logo value to ImageLoader for the icon, with nologo as the fallback
			// drawable.
			imageLoader.DisplayImage_video(mImages.get(position), ProspectCompanyShow.this, holder.icon,R.drawable.nologo);
			holder.number.setText(mAddress.get(position));
			holder.next.setText(mWebsite.get(position));

			int color = getResources().getColor(R.color.slate);
			int color2 = getResources().getColor(R.color.blue);
			holder.number.setTextColor(color);
			holder.next.setTextColor(color2);

			// Blanks entries containing anyType so that the marker text is not displayed; this
			// runs on every row bind.
			for(int k=0;k<mDocuments.size();k++){
				if(mDocuments.get(k).contains("anyType")){
					mDocuments.set(k,"");
				}}

			for(int k=0;k<mVideos.size();k++){
				if(mVideos.get(k).contains("anyType")){
					mVideos.set(k,"");
				}}

			try {

				// Listeners are reset on each bind, so a recycled row always acts on its current
				// position.
				holder.next.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						String site = mWebsite.get(position).replaceAll("http://", "");
						// Companieshow takes its heading and url from static fields, so both are
						// set before the activity starts.
						Companieshow.heading = mNames.get(position);
						Companieshow.url = site.startsWith("https://") ? site : "http://"+site;
						Intent intent = new Intent(getApplicationContext(), Companieshow.class);
						startActivity(intent); 


					}
				});
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						
						// Records the tapped company's id, and GetCompanyDetailsTask takes over
						// loading its details.
						fkcomId = mCompanyId.get(position);
						new GetCompanyDetailsTask(ProspectCompanyShow.this, fkcomId, clicked_isrequest, 11).execute();							
					}
				});

			} catch(Exception e){

			}		
			return convertView;
		}

		class ViewHolder{

			public TextView text,number,next;
			public ImageView icon;
			public RelativeLayout rLayout;
		}
	}


	/**
	 * Requests the next 15 rows when all four hold: the last row is visible, the list holds
	 * exactly lastindex rows, totalCount exceeds lastindex, and no load is running. The adapter is
	 * null during a load, so the checks are skipped then. Example: with 15 rows and totalCount 40,
	 * reaching the bottom sets the window to 16..30 and listPosition to 14, then reloads.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// load the next page once the end of the list is reached
		if(view.getAdapter() != null) {
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {if(lastindex==totalItemCount) {

				if(Integer.valueOf(check_propCount) > lastindex) {

					if(scrollList) {
						// Moves the window past lastindex: 0..15 becomes 16..30, then 31..45.
						firstindex= lastindex+1;
						lastindex= lastindex+15;
						// Places the list near the rows the user was viewing when the reload
						// replaces the adapter.
						listPosition = firstindex -2;

						new GetFavTask().execute();
					}
				}

			}

			}
		}


	}

	/**
	 * Scroll state changes need no handling; paging is driven from onScroll alone.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {


	}
}

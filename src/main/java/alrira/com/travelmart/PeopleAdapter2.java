/*
 * Shows a searchable, paged list of conference people and lets the user tick message recipients,
 * then passes the selection to MessageSend. Loaded rows live in parallel static lists indexed by
 * row position. PeopleTask fills these lists from a SOAP call in pages of 15, and
 * ProfileViewadapter draws them. Selections live in a second set of parallel static lists, which
 * addOrRemovePerson keeps in step with MessageSend.mBulkIds. If HomeScreen.people has no total
 * yet, GetProfilesTask fetches it before the first PeopleTask, and onScroll uses that total to
 * request further pages.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;
import java.util.Hashtable;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PeopleAdapter2 extends BaseActivity implements OnScrollListener {
	ListView list1;
	EditText adv;
	ProfileViewadapter profile;
	ImageLoader imageLoader;
	Button done;
	TextView title;
	ImageView search, search_close;
	/**
	 * Row to jump to after the adapter is rebuilt. onScroll sets it to the first index of the new
	 * page, so after the second load the list lands near row 16 rather than back at the top.
	 */
	int list1Position = 0;
	static String[] alphabets = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	/**
	 * Entry i of each of these row lists describes the same person, so they are appended together
	 * in PeopleTask and cleared together in clearvalues. ProfileViewadapter reads them by the same
	 * position.
	 */
	static ArrayList<String> mNames = new ArrayList<String>();
	static ArrayList<String> mCompanyNames = new ArrayList<String>();
	static ArrayList<String> mPersonIds = new ArrayList<String>();
	static ArrayList<String> mImages = new ArrayList<String>();
	static ArrayList<String> mMessageAllowed = new ArrayList<String>();
	/**
	 * The selected people, also parallel by index. mSelectedIds holds trimmed ids, and it alone
	 * decides whether a row's checkbox shows as checked.
	 */
	static ArrayList<String> mSelectedNames = new ArrayList<String>();
	static ArrayList<String> mSelectedImages = new ArrayList<String>();
	static ArrayList<String> mSelectedCompanyNames = new ArrayList<String>();
	static ArrayList<String> mSelectedIds = new ArrayList<String>();
	String selected_name="";
	/**
	 * Keyed by display name, so two people with the same name count once in PeopleTask's
	 * propertycount, and the later id replaces the earlier one.
	 */
	static Hashtable<String, String> mFullNames = new Hashtable<String, String>();
	static String selected_id = "";
	static ArrayList<Integer> mColors = new ArrayList<Integer>();
	static ArrayList<Integer> mAColors = new ArrayList<Integer>();
	static ArrayList<Integer> mPositions = new ArrayList<Integer>();
	static ArrayList<Integer> mParticipationids = new ArrayList<Integer>();
	static ArrayList<String> mAlphabets = new ArrayList<String>();
	/**
	 * Snapshot that onBackPressed restores. The five arrays are read at the same index, and slots
	 * whose name is null are skipped.
	 */
	static String[] mSelectednames2 = null;
	static String[] mSelectedImages2 = null;
	static String[] mSelectedCompanyNames2 = null;
	static String[] mSelectedIds2 = null;
	static Integer[] mbulkids2 = null;
	int thiscount = -1;
	/**
	 * Paging window sent as startIndex/endIndex. The pair 0 and 15 marks a first page, which
	 * PeopleTask treats as a fresh load and clears the rows for.
	 */
	int firstindex = 0;
	int lastindex = 15;
	/**
	 * Reset only by clear-all; the loop in PeopleTask declares a local of the same name that
	 * shadows this field.
	 */
	String personIds ="";
	/**
	 * False from PeopleTask.onPreExecute until its onPostExecute, so onScroll cannot start a
	 * second page load while one is running.
	 */
	boolean scrollList = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before any content view is set, so it comes ahead of the
		// menu drawer setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		MenudrawerSupport msupport=new MenudrawerSupport();
		msupport.intializeMenudrawer(this, R.layout.spinnerlistview2);
		
		adv = (EditText) findViewById(R.id.searchkeyword);
		adv.setHint("Enter Person Name");
		adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		adv.setTextColor(getResources().getColor(R.color.fullwhite));
		adv.setSingleLine(true);
		// On an editor action this hides the keyboard, empties the rows for search or enter, then
		// always resets to the first page and reloads using the box text as the name filter.
		// Returning false leaves the default editor handling in place.
		adv.setOnEditorActionListener(new EditText.OnEditorActionListener() { 
               
            @Override 
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
                    
                    InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                	inputManager.hideSoftInputFromWindow(adv.getWindowToken(), 0);
                    
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH)
            				|| (actionId == EditorInfo.IME_NULL)
            				|| (actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            			clearvalues();
            		}
            		 firstindex = 0;
        			 lastindex = 15;       		
                    new PeopleTask(getApplicationContext()).execute();
                    return false; 
            } 
		});
    
    title = (TextView) findViewById(R.id.jujamaimage);
	title.setText("Select People");
	
	 search_close = (ImageView) findViewById(R.id.searchclose);
		// Slides the search box out to the right over 500 ms. The unfiltered list is reloaded only
		// when the box held text; otherwise the list shown is already unfiltered.
		search_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(adv.getWindowToken(), 0);
				TranslateAnimation animation = new TranslateAnimation(0,
						adv.getWidth(), 0, 0);
				animation.setDuration(500);
				adv.setAnimation(animation);
				adv.setVisibility(View.GONE);
				search_close.setVisibility(View.GONE);
				search_close.setAnimation(animation);
				// The 500 ms delay matches the animation length, so the title reappears only after
				// the box has slid away.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {					
					@Override
					public void run() {
						title.setVisibility(View.VISIBLE);						
					}
				}, 500);
				if (adv.getText().toString().trim().length() > 0) {
					adv.setText("");
					clearvalues();
					firstindex = 0;
		 			lastindex = 15;
					new PeopleTask(getApplicationContext()).execute();
				}
				
			}
		});
	search = (ImageView) findViewById(R.id.search);
	search.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The first tap opens the search box with an empty text. A tap while it is visible
			// runs the search with the current text.
			if (adv.getVisibility() != View.VISIBLE) {

				adv.setText("");
				
				TranslateAnimation animation = new TranslateAnimation(
						adv.getWidth(), 0, 0, 0);
				animation.setDuration(500);
				adv.setAnimation(animation);
				adv.setVisibility(View.VISIBLE);
				title.setVisibility(View.INVISIBLE);
				search_close.setVisibility(View.VISIBLE);
				search_close.setAnimation(animation);				

			} else {
				
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(adv.getWindowToken(), 0);
				clearvalues();
	 			firstindex = 0;
	 			lastindex = 15;
				new PeopleTask(getApplicationContext()).execute();

			}
		}
	});

	list1 = (ListView) findViewById(R.id.list1);
	list1.setOnScrollListener(this);	
	list1.setBackgroundColor(this.getResources().getColor(R.color.gray));

	done = (Button) findViewById(R.id.doneButton);
	// Needs at least one selected person. The selection stays in the static lists, so this screen
	// finishes and MessageSend opens without extras.
	done.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mSelectedNames.size() != 0) {
				finish();
				startActivity(new Intent(getApplicationContext(),
						MessageSend.class));
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Please select at least one person.",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	});
	((ImageView) findViewById(R.id.backButton)).setVisibility(View.GONE);
	
	ImageView cancelButton = (ImageView) findViewById(R.id.homeButton);
	cancelButton.setBackgroundResource(R.drawable.cancelbtn);
	cancelButton.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {			
			onBackPressed();
		}
	});
	
	// Empties rows, every selection list and MessageSend.mBulkIds, then returns to MessageSend
	// with nobody selected.
	Button clearallButton = (Button) findViewById(R.id.clearallButton);
	clearallButton.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {			
			personIds = "";
			clearvalues();
			mSelectedNames.clear();
			mSelectedIds.clear();
			mSelectedImages.clear();
			mSelectedCompanyNames.clear();
			mParticipationids.clear();
			selected_id="";
			MessageSend.mBulkIds.clear();
			selected_id="";
			mAColors.clear();
			mColors.clear();
			mAlphabets.clear();
			mPositions.clear();
			finish();
			MessageSend.mBulkIds.clear();
			startActivity(new Intent(getApplicationContext(),MessageSend.class));
		}
	});
	
	// HomeScreen.people carries the total people count that paging needs. When it is already set,
	// the first page loads directly; otherwise the totals are fetched first.
	if (HomeScreen.people != null) {
		new PeopleTask(getApplicationContext()).execute();
}
	else{
		new GetProfilesTask(getApplicationContext()).execute();
	}
	
	}

	/**
	 * Fetches profile totals and stores the Count of the "People" entry in HomeScreen.people as a
	 * string. The Bundle it returns is always empty, and onPostExecute chains to PeopleTask
	 * whether or not the call worked.
	 */
	public class GetProfilesTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg = null;
		private Context ctx;
		public GetProfilesTask(Context ctx) {
			this.ctx = ctx;
		}
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(PeopleAdapter2.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait");
			dlg.show();
		}
		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			// As in PeopleTask, index 0 of userValues is the user's person id and index 4 the
			// conference id. Both are parsed with Integer.valueOf inside the try.
			String confId = AlriraMain.userValues.get(4);
			String personId=AlriraMain.userValues.get(0);
			try {
				SoapObject request = new SoapObject("http://tempuri.org/","GetProfileList");
				request.addProperty("conferenceId", Integer.valueOf(confId));
				request.addProperty("personId", Integer.valueOf(personId));
				// The same SOAP version PeopleTask uses.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/PeopleService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetProfileList",envelope);
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				result.toString();
				SoapObject returnObj = (SoapObject) response.getProperty("GetProfileListResult");
				// The second property of the result carries the NewDataSet rows, one SoapObject
				// per profile entry.
				SoapObject profileWrapper = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject) profileWrapper.getProperty("NewDataSet");
				int count1 = returnObj2.getPropertyCount();
				for (int i = 0; i < count1; i++) {
					SoapObject profiledetails = (SoapObject) returnObj2.getProperty(i);
					String name = profiledetails.getPrimitivePropertySafelyAsString("NAME");
					// This is a substring match, so any NAME containing "People" qualifies, and
					// the last matching row wins.
					if (name.contains("People")) {
			HomeScreen.people = profiledetails.getPrimitivePropertySafelyAsString("Count");
						}
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}
		@Override
		protected void onPostExecute(Bundle b) {
			// The dialog is dismissed before PeopleTask shows its own, so the two dialogs never
			// overlap.
			dlg.dismiss();
			try {
				new PeopleTask(PeopleAdapter2.this).execute();
			} catch (Exception e) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
				
	mSelectedNames.clear();
	mSelectedImages.clear();
	mSelectedCompanyNames.clear();
	mSelectedIds.clear();
	finish();
	MessageSend.mBulkIds.clear();
	// For example, snapshot names {"A", null, "B"} restore two people, taken from index 0 and
	// index 2 of every snapshot array.
	for (int i = 0; i < mSelectednames2.length; i++) {
		if (mSelectednames2[i] != null) {
			mSelectedNames.add(mSelectednames2[i]);
			mSelectedIds.add(mSelectedIds2[i]);
			MessageSend.mBulkIds.add(mbulkids2[i]);
			mSelectedImages.add(mSelectedImages2[i]);
			mSelectedCompanyNames.add(mSelectedCompanyNames2[i]);
		}
	}
	startActivity(new Intent(getApplicationContext(), MessageSend.class));
	
	}
   
	/**
	 * Toggles the person at a row and returns the new checked state. A person is added only if
	 * they are not the user and CanSendMessage is "1"; otherwise nothing changes and false leaves
	 * the box unticked. Removal finds the index in mSelectedIds and removes that same index from
	 * the parallel selection lists.
	 */
	boolean addOrRemovePerson(int position) {
		// mPersonIds entries are trimmed when loaded, so this untrimmed lookup matches the trimmed
		// ids stored in mSelectedIds.
		if (!mSelectedIds.contains(mPersonIds.get(position))) {
			if (!mPersonIds.get(position).trim().equals(AlriraMain.userValues.get(0).toString().trim()) && mMessageAllowed.get(position).toString().trim().equals("1")){
				mSelectedIds.add(mPersonIds.get(position).trim());
				mSelectedNames.add(mNames.get(position).trim());
				mSelectedImages.add(mImages.get(position));
				mSelectedCompanyNames.add(mCompanyNames.get(position));
				MessageSend.mBulkIds.add(Integer.parseInt(mPersonIds.get(position)));
				return true;
			}
		} else {
			if (mSelectedIds.contains(mPersonIds.get(position).trim())) {
				int pos = mSelectedIds.indexOf(mPersonIds.get(position).trim());
				if (pos >= 0) {
					mSelectedIds.remove(pos);
					mSelectedNames.remove(pos);
					mSelectedImages.remove(pos);
					mSelectedCompanyNames.remove(pos);
					// Integer.valueOf makes this call remove(Object) and drop the id value, rather
					// than remove(int), which would treat the id as an index.
					MessageSend.mBulkIds.remove(Integer.valueOf(mPersonIds.get(position).trim()));
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Builds row views from the static row lists. getCount follows mNames, so all the parallel
	 * lists must have the same length. Each new adapter also creates a fresh ImageLoader for the
	 * activity.
	 */
	public class ProfileViewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		public ProfileViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(PeopleAdapter2.this);
		}

		@Override
		public int getCount() {
			return mNames.size();
		}

		@Override
		public Object getItem(int position) {
			// Row data is read straight from the static lists, so the item is just its position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			 
			// A recycled row reuses its ViewHolder from the tag. The holder field is overwritten
			// on every call and only serves this call.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrowwithcheckbox, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);
				holder.companyname = (TextView) convertView.findViewById(R.id.value);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}			
			imageLoader.DisplayImage(mImages.get(position), PeopleAdapter2.this,
					holder.icon);			
			// The user's own row gets " (You)" and no checkbox. Other rows get a checkbox only
			// when CanSendMessage is "1".
			if (mPersonIds.get(position).toString().trim().equals(AlriraMain.userValues.get(0).toString().trim())) {
				holder.text.setText(mNames.get(position) + " (You)" + " ");
				holder.checkBox.setVisibility(View.GONE);
			} else {
				if (mMessageAllowed.get(position).toString().trim().equals("1")) {
					holder.text.setText(mNames.get(position));
					holder.checkBox.setVisibility(View.VISIBLE);
				} else {
					holder.text.setText(mNames.get(position));
					holder.checkBox.setVisibility(View.GONE);
				}
			}
			holder.companyname.setText(mCompanyNames.get(position));
			// The checked state is set on every bind because a recycled view still shows the
			// previous row's state.
			if (mSelectedIds.contains(mPersonIds.get(position))) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			// The listeners are replaced on every bind so that they capture this row's position,
			// not the one the recycled view had before.
			holder.checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					boolean b = addOrRemovePerson(position);
					((CheckBox) v.findViewById(R.id.check)).setChecked(b);
					
				}
			});
			// Tapping anywhere on the row toggles as well. v is the row view here, so findViewById
			// reaches its checkbox.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {					
					boolean b = addOrRemovePerson(position);
					((CheckBox) v.findViewById(R.id.check)).setChecked(b);
				
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView companyname;
			CheckBox checkBox;
			ImageView icon;
		}
	}

	/**
	 * Loads one page of people matching the search box text. Rows are appended to the static
	 * lists, and ProfileViewadapter is rebuilt over them when the task finishes. failed and
	 * propertycount carry the outcome to onPostExecute.
	 */
	class PeopleTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		int propertycount = 0;
		String strRes;
		boolean failed = false;
		private Context ctx;

		public PeopleTask(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {
			scrollList=false;
			// the rows change on the task thread: the list lets go of them until onPostExecute
			list1.setAdapter(null);
			dlg = new ProgressDialog(PeopleAdapter2.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/",
						"GetPeopleForComposeMessage");
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				// An empty box sends an empty name and so asks for every person.
				request.addProperty("personName",
						adv.getText().toString().trim());
				request.addProperty("companyName", "");
				request.addProperty("participationType", "All");
				request.addProperty("contextParam", "");
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("startIndex",firstindex);
				request.addProperty("endIndex",lastindex);
				request.addProperty("orderBy", "LastName,FirstName");
				request.addProperty("filterBy","All");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/MessageService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetPeopleForComposeMessage", envelope);
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();
				SoapObject returnObj = (SoapObject) response.getProperty(
						"GetPeopleForComposeMessageResult");				
				// A first page clears the old rows here, only after the response has arrived. If
				// the call throws before this point, the rows already loaded are kept.
				if(firstindex==0 && lastindex==15){
					clearvalues();
				}
				SoapObject peopleWrapper = (SoapObject) returnObj.getProperty(1);
				if (peopleWrapper.getPropertyCount() == 0) return b; // no rows: the diffgram holds no NewDataSet
				SoapObject returnObj2 = (SoapObject) peopleWrapper.getProperty("NewDataSet");
				int count1 = returnObj2.getPropertyCount();
				for (int i = 0; i < count1; i++) {
					SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
					String username = persondetails.getPrimitivePropertySafelyAsString("PersonName");
					String personIds = persondetails.getPrimitivePropertySafelyAsString("PKPersonId");
					String ImageUrl = persondetails.getPrimitivePropertySafelyAsString("PhotoGuid");
					String messageAllowed = persondetails.getPrimitivePropertySafelyAsString("CanSendMessage");
					String comapanyname = persondetails.getPrimitivePropertySafelyAsString("CompanyName");
					mFullNames.put(username.toString(), personIds.toString());
					mNames.add(username.toString());
					mCompanyNames.add(comapanyname.toString());
					mPersonIds.add(personIds.toString().trim());
					// Spaces in the photo value become %20 so the string works as an image URL.
					ImageUrl = ImageUrl.replaceAll(" ", "%20");
					mImages.add(ImageUrl.toString());
					mMessageAllowed.add(messageAllowed.toString());
				}
				// Counts distinct names over all loaded pages; stays 0 if the call throws, and
				// then an error is shown instead of "No results found".
				propertycount = mFullNames.size();
			} catch (Exception e) {
				e.printStackTrace();
				// A failure shows "Error in retrieving." even when earlier pages are still listed.
				failed = true;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				// A new adapter is built on every load. The selection is applied only when the
				// list has more rows than list1Position, so a short result keeps the top row.
				profile = new ProfileViewadapter(PeopleAdapter2.this);
				list1.setAdapter(profile);
				if(list1.getCount() > list1Position){
				list1.setSelection(list1Position);
				}
				if(failed){
					Utils.showToast(PeopleAdapter2.this, "Error in retrieving.");
				} else if(propertycount == 0){
					Utils.showToast(PeopleAdapter2.this, "No results found");
				}
					
				} catch (Exception e) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// Paging is enabled again here, after an error too, so scrolling to the end can retry
			// the next page.
			scrollList=true;
		}

	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// load the next page of 15 people once the end of the list is reached
		if (view.getAdapter() != null
				&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
			// Loads the next page only when the last page came back full (row count equals
			// lastindex), the total in HomeScreen.people is larger, and no load is running. With
			// 15 rows and lastindex 15 the next request is 16..30. If HomeScreen.people is
			// missing or not numeric, no further page is loaded.
			if ((lastindex == totalItemCount) && totalPeople()>lastindex && scrollList) {
				firstindex = lastindex + 1;
				lastindex = lastindex + 15;
				// This keeps the view at the start of the new page once onPostExecute rebuilds the
				// adapter.
				list1Position = firstindex;
				new PeopleTask(getApplicationContext()).execute();
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Parses HomeScreen.people. A null, blank or non-numeric value lands in the catch and gives 0.
	 */
	private int totalPeople() {
		try {
			return Integer.valueOf(HomeScreen.people.trim());
		} catch (Exception e) {
			return 0;
		}
	}
	/**
	 * Clears only the loaded rows and leaves the selection lists alone. Ticks therefore survive a
	 * new search, because the checked state is read from mSelectedIds.
	 */
	void clearvalues(){
		mNames.clear();
		mPersonIds.clear();
		mFullNames.clear();
		mImages.clear();
		mCompanyNames.clear();
		mMessageAllowed.clear();
	}
}

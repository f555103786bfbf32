/*
 * Shows a paged, filterable list of people fetched from a SOAP web service, and lets the user open
 * a person or a company from a row. GetFavTask builds its request from the shared filter fields
 * and the firstindex/lastindex window. It fills a set of parallel row lists, and onPostExecute
 * then binds a fresh View2adapter that reads those lists by position. onScroll asks for the next
 * window of 15 when a full page has been scrolled to its end, and that load appends instead of
 * clearing. The quick search, the close button and the advanced-search dialog reset the window to
 * 0..15 before reloading, while four smaller tasks fill the cached spinner options that the dialog
 * reuses.
 */
package alrira.com.travelmart;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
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
import alrira.com.travelmart.asynctask.GetPersonDetailsTask;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnScrollListener so the list's scroll callbacks can drive paging; onCreate registers
 * the activity itself on lv.
 */
public class ProspectPeopleShow extends BaseActivity implements AbsListView.OnScrollListener{
	/**
	 * Adapter currently bound to lv; GetFavTask replaces it with a new instance after every load.
	 */
	View2adapter view2adapter;
	String strRes;
	/**
	 * Assigned in View2adapter's constructor and used in getView to load each row's photo from its
	 * PhotoGuid value.
	 */
	ImageLoader imageLoader;
	/**
	 * Static row lists outlive this activity instance, so earlier rows stay until ClearAll runs.
	 * The home, footer and back handlers call it before leaving, and GetFavTask calls it before a
	 * first-page load.
	 */
	static ArrayList<String> mNames = new ArrayList<String>();
	static ArrayList<String> mAddress = new ArrayList<String>();
	static ArrayList<String> mImages = new ArrayList<String>();
	static ArrayList<String> mPersonIds = new ArrayList<String>();
	static ArrayList<String> mCompanyNames= new ArrayList<String>();
	static ArrayList<String>mJobTitle= new ArrayList<String>();
	static ArrayList<String> mCompanyIds = new ArrayList<String>();
	/**
	 * Instance row lists filled alongside the static ones. Each fully parsed person adds one entry
	 * to every row list, so index i in each list refers to the same person.
	 */
	ArrayList<String> mMeetingRequestAllowed= new ArrayList<String>();
	ArrayList<String> mCanReceiveMeetingRequest= new ArrayList<String>();
	ArrayList<String>mMeetingsRequestedCount= new ArrayList<String>();
	ArrayList<String>mMeetingsConfimedCount= new ArrayList<String>();
	ArrayList<String>mMeetingsReceivedCount= new ArrayList<String>();
	ArrayList<String> mMessagingallowed = new ArrayList<String>();
	static ArrayList<String> mCellphone = new ArrayList<String>();
	static ArrayList<String> mFax = new ArrayList<String>();
	static ArrayList<String> mPhoneNo = new ArrayList<String>();
	
	static ArrayList<String> mTablename = new ArrayList<String>();
	static ArrayList<String> mTrackname = new ArrayList<String>();
	static ArrayList<String> mTwitterurl = new ArrayList<String>();
	static ArrayList<String> mAddressLine1 = new ArrayList<String>();
	/**
	 * Request window sent as startIndex and endIndex. The pair 0 and 15 marks a first page, which
	 * is the condition GetFavTask uses to drop old rows instead of appending.
	 */
	int firstindex=0;
	int lastindex=15;
	ListView lv;
	TextView title;
	ImageView search;
	ImageView search_close;
	/**
	 * Total number of matches reported by the server in totalCount; onScroll only pages while this
	 * exceeds lastindex.
	 */
	int check_propertyCount;
	String tagName;
	int local_peoplecount=0;
	ArrayList<String> mPName = new ArrayList<String>();
	ArrayList<String> mPId = new ArrayList<String>();
	/**
	 * Cached option lists for the advanced-search spinners; an empty list makes the dialog fetch
	 * it again. mPName/mPId and mTagsList/mTagsIds are parallel name and id pairs.
	 */
	ArrayList<String> apptracks = new ArrayList<String>();
	ArrayList<String> mTagsList = new ArrayList<String>();
	ArrayList<String> mTagsIds = new ArrayList<String>();
	ArrayList<String> mMemberRegionId = new ArrayList<String>();
	ArrayList<String> mMemberRegionValue =new ArrayList<String>();
	/**
	 * partiName holds the participation id picked in the dialog; it is copied into partici only
	 * when Search is pressed.
	 */
	String partiName,companyId;
	/**
	 * Filters sent with every GetFavTask request. Empty strings and "All" are the no-filter
	 * defaults that the reset paths restore.
	 */
	String advSearchCmpnyName = "";
	String advSearchKeyword = "";
	String advSearchPersonName = "";
	String advSearchTable = "";
	String memberRegionSelected = "All";
	String appointmentTrackSelected = "All";
	/**
	 * Row to scroll to after the next load: 0 for a fresh search, and firstindex-2 when paging, so
	 * the user stays near the old end of the list.
	 */
	int listPosition=0;
	/**
	 * False while a GetFavTask is running, so onScroll cannot start another page until
	 * onPostExecute sets it back to true.
	 */
	boolean scrollList=false;
	/**
	 * Participation filter holding an id from mPId, not a display name; "All" matches the entry
	 * ParticipationTask places first.
	 */
	String partici = "All";
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before content is added to the window, so it stays ahead
		// of the drawer and layout setup below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try{
			new MenudrawerSupport().intializeMenudrawer(this, R.layout.profilesdisplay);
			Button Profile = (Button) findViewById(R.id.profile);
			Button Meetings = (Button) findViewById(R.id.meetings);
			Button Message = (Button) findViewById(R.id.message);
			Button Agenda = (Button) findViewById(R.id.agenda);
			Button Prospects = (Button) findViewById(R.id.prospectus);
			new TrackDetails(ProspectPeopleShow.this,"ProspectPeople");
			title= (TextView)findViewById(R.id.jujamaimage);
			title.setText("Favorite People");
			final EditText adv  = (EditText)findViewById(R.id.searchkeyword);
			adv.setHint("Enter keyword");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setTextColor(getResources().getColor(R.color.fullwhite));
			adv.setSingleLine(true);
			// Quick search: a search action from the keyboard resets every filter to its default,
			// keeps only the typed keyword and reloads from the first window. Other actions return
			// false, leaving them to the default handling.
			adv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			    @Override
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			        boolean handled = false;
			        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(adv.getWindowToken(), 0); 
			        if (actionId == EditorInfo.IME_ACTION_SEARCH||actionId==EditorInfo.IME_NULL||actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION) {
			        	advSearchCmpnyName = "";
			        	advSearchPersonName = "";
			        	advSearchKeyword = adv.getEditableText().toString().trim();
			        	advSearchTable = "";
			        	appointmentTrackSelected = "All";
			        	memberRegionSelected = "All";
			                partici="All";
			                // "-1" is the id of the "All" entry in mTagsIds, meaning no tag
			                // filter.
			                tag = "-1";
			                listPosition=0;
			                firstindex=0;
			        		lastindex=15;
			        		new GetFavTask(getApplicationContext()).execute();
			            handled = true;
			        }
			        return handled;
			    }
			});
			search_close = (ImageView)findViewById(R.id.searchclose);
			search_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0); 
					// Slides the field out to the right by its own width over 500 ms. The runnable
					// posted below shows the title after the same 500 ms, so it reappears as the
					// slide ends.
					TranslateAnimation animation = new TranslateAnimation(0.0f, adv.getWidth(), 0.0f, 0.0f);
					animation.setDuration(500);
					adv.setAnimation(animation);
					adv.setVisibility(View.GONE);
					search_close.setVisibility(View.GONE);
					search_close.setAnimation(animation);
					
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							title.setVisibility(View.VISIBLE);							
						}
					}, 500);
					// Reloads only when a keyword filter is set; closing an empty search just
					// hides the field and keeps the current list.
					if(advSearchKeyword.trim().length()>0){
						adv.setText("");
						advSearchCmpnyName = "";
						advSearchKeyword = "";
			        	advSearchPersonName = "";
			        	advSearchTable = "";
			        	appointmentTrackSelected = "All";
			        	memberRegionSelected = "All";
			                 partici="All";
			                 tag = "-1";
			                 listPosition=0;
			                 firstindex=0;
			        		 lastindex=15;
							new GetFavTask(getApplicationContext()).execute();
					}
				}
			});
			search = (ImageView)findViewById(R.id.search);
			search.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A first tap slides the field in from the right and hides the title; a tap
					// while the field is showing runs the same search as the keyboard action.
					if(adv.getVisibility() != View.VISIBLE){
						adv.setText("");
						TranslateAnimation animation = new TranslateAnimation(adv.getWidth(), 0.0f, 0.0f, 0.0f);
						animation.setDuration(500);
						adv.setAnimation(animation);
						adv.setVisibility(View.VISIBLE);
						title.setVisibility(View.INVISIBLE);
						search_close.setVisibility(View.VISIBLE);
						search_close.setAnimation(animation);
					}
					else{
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
						
				        	advSearchCmpnyName = "";
				        	advSearchPersonName = "";
				        	advSearchKeyword = adv.getEditableText().toString().trim();
				        	advSearchTable = "";
				        	appointmentTrackSelected = "All";
				        	memberRegionSelected = "All";
				                partici="All";
				                tag = "-1";
				                listPosition=0;
				                firstindex=0;
				        		lastindex=15;
					        		new GetFavTask(getApplicationContext()).execute();
					}
				}
			});
			// The activity receives this list's scroll callbacks, which is how onScroll triggers
			// paging.
			lv = (ListView)findViewById(android.R.id.list);
			lv.setSmoothScrollbarEnabled(true);
			lv.requestLayout();
			lv.setOnScrollListener(this);
			// A cache colour hint of 0 is transparent, so the gray list background is not replaced
			// by a solid colour while scrolling.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			Profile.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.profileicon,0,0);
			Meetings.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.meetings_icon,0,0);
			Message.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.message_icon,0,0);
			Agenda.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.agenda_icon,0,0);
			Prospects.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.prospects_icon,0,0);
			// Marks the Prospects footer tab as the current section.
			Prospects.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
			// The first load uses the default filters and the 0..15 window.
			new GetFavTask(getApplicationContext()).execute();	
			
			ImageView backButton = (ImageView)findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0); 
					onBackPressed();				
				}
			});		
			Button advsearch = (Button) findViewById(R.id.advsearch);
			advsearch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Builds the advanced-search dialog each time the button is pressed. Each
					// spinner is filled from its cached list when that list is non-empty;
					// otherwise a task fetches the options, then binds them and selects the
					// current value.
					final Dialog dialog = new Dialog(ProspectPeopleShow.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.peopleadvancedsearch);
					Spinner partiType,appointMentTrack,memberRegion,tagspinner;
			        TextView tags;
			        partiType = (Spinner) dialog.findViewById(R.id.participationtype);
			        appointMentTrack = (Spinner) dialog.findViewById(R.id.appointmenttrackspinner);
			        memberRegion = (Spinner) dialog.findViewById(R.id.memberregion);
			        tagspinner = (Spinner)dialog.findViewById(R.id.tagspinner);
			        tags = (TextView) dialog.findViewById(R.id.tags);
			        tags.setVisibility(View.VISIBLE);
			        tagspinner.setVisibility(View.VISIBLE);
			        // An empty option list means not yet loaded or a failed fetch, so opening the
			        // dialog again retries.
			        if(apptracks.size()==0){
			        	new AppointmentTrackTask(ProspectPeopleShow.this,appointMentTrack).execute();
			        }else{
			        	ContextThemeWrapper wrapper = new ContextThemeWrapper(ProspectPeopleShow.this, R.style.AlertDialogTheme);
			        	ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line,apptracks);
			    		aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			    		appointMentTrack.setAdapter(aa);
			    		// Restores the applied track by its value; indexOf gives -1 when that
			    		// value is not among the fetched tracks.
			    		int index = apptracks.indexOf(appointmentTrackSelected);
			    		appointMentTrack.setSelection(index, true);
			        }  
			        if(mMemberRegionId.size()==0){
			        	new MemberRegionTask(ProspectPeopleShow.this,memberRegion).execute();
			        }else{
			        	ContextThemeWrapper wrapper = new ContextThemeWrapper(ProspectPeopleShow.this, R.style.AlertDialogTheme);
			        	ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line,mMemberRegionValue);
			    		aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			    		memberRegion.setAdapter(aa);
			    		int index = mMemberRegionValue.indexOf(memberRegionSelected);
			    		memberRegion.setSelection(index, true);
			        }
			        if(mPName.size()==0){
			        	new ParticipationTask(ProspectPeopleShow.this,partiType).execute();
			        }else{
			        	ContextThemeWrapper wrapper = new ContextThemeWrapper(ProspectPeopleShow.this, R.style.AlertDialogTheme);
			        	ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line,mPName);
			    		aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			    		partiType.setAdapter(aa);
			    		// Participation is matched by id in mPId while the spinner shows names
			    		// from mPName. This works because ParticipationTask adds to both lists in
			    		// the same order, with "All" first in each.
			    		int index = mPId.indexOf(partici.trim());
			    		partiType.setSelection(index, true);
			        }
			        if(mTagsList.size()==0){
			        	new GetTagsTask(ProspectPeopleShow.this,tagspinner).execute();
			        }else{
			        	ContextThemeWrapper wrapper = new ContextThemeWrapper(ProspectPeopleShow.this, R.style.AlertDialogTheme);
			        	ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line,mTagsList);
			    		aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
			    		tagspinner.setAdapter(aa);
			    		// Tags are matched by id in mTagsIds against the names in mTagsList, which
			    		// GetTagsTask keeps at matching positions.
			    		int index = mTagsIds.indexOf(tag.trim());
			    		tagspinner.setSelection(index, true);
			        }
					final EditText keyword = (EditText) dialog.findViewById(R.id.keyword);
					final EditText company = (EditText) dialog.findViewById(R.id.company);
					final EditText name = (EditText) dialog.findViewById(R.id.name);
					final EditText table = (EditText) dialog.findViewById(R.id.table);
					company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					keyword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					table.setImeOptions(EditorInfo.IME_ACTION_DONE);
					// Pre-fills the text fields with the filters now applied, so the dialog
					// reopens showing them.
					company.setText(advSearchCmpnyName);
					keyword.setText(advSearchKeyword);
					name.setText(advSearchPersonName);
					table.setText(advSearchTable);
					// Participation and tag choices are only staged in partiName and tagName and
					// take effect on Search. The track and region listeners below write the
					// applied filter fields as soon as a selection is made.
					partiType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			            public void onItemSelected(AdapterView<?> parent,
			                    View selectedItemView, int position, long id) {
			            	partiName = mPId.get(position);
			            }

			            public void onNothingSelected(AdapterView<?> parentView) {
			            }

			        });
					appointMentTrack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			            public void onItemSelected(AdapterView<?> parent,
			                    View selectedItemView, int position, long id) {
			            	// The new track is used by the next GetFavTask whether or not Search
			            	// is pressed.
			            	appointmentTrackSelected = apptracks.get(position);
			            }

			            public void onNothingSelected(AdapterView<?> parentView) {
			            }

				     });
					memberRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			            public void onItemSelected(AdapterView<?> parent,
			                    View selectedItemView, int position, long id) {
			           
			            	memberRegionSelected = mMemberRegionValue.get(position);
			            }

			            public void onNothingSelected(AdapterView<?> parentView) {
			            }

					});
					
					tagspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			            public void onItemSelected(AdapterView<?> parent,
			                    View selectedItemView, int position, long id) {
			                tagName = mTagsIds.get(position);
			            }

			            public void onNothingSelected(AdapterView<?> parentView) {
			            }
					});
					// The header button and Cancel only hide the keyboard and dismiss; the text
					// filters, partici and tag keep their applied values.
					ImageView dialogcancel = (ImageView) dialog.findViewById(R.id.homeButton);
					dialogcancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
						}
					});
					Button search = (Button) dialog.findViewById(R.id.search);
					Button cancel = (Button) dialog.findViewById(R.id.cancel);
					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
						}
					});
					// Applies the dialog: copies the text fields and the staged spinner ids into
					// the filters, restarts at window 0..15 and position 0, then reloads. tag
					// keeps its value when tagName was never set.
					search.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
				            advSearchPersonName = name.getText().toString();
				            advSearchCmpnyName = company.getText().toString();
				            advSearchKeyword = keyword.getText().toString();
				            advSearchTable = table.getText().toString();
				            firstindex=0;	
				    		lastindex=15;
				    		partici= partiName;
				    		if(tagName!=null){
				    			tag=tagName;
				    		}
				             listPosition=0;
				             InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
								dialog.dismiss();
				            new GetFavTask(ProspectPeopleShow.this).execute();
				            
				        }
				    });
					// The window attributes are copied, widened to the full screen width and
					// applied after show(), so the dialog spans the screen.
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					lp.copyFrom(dialog.getWindow().getAttributes());
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					dialog.show();
					dialog.getWindow().setAttributes(lp);
				}
			});
			ImageView homeButton = (ImageView)findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Clears the shared row lists before leaving, because the static ones would
					// otherwise still hold this list on the next visit.
					ClearAll();
					finish();
					Intent bb = new Intent(getApplicationContext(),HomeScreen.class);
					startActivity(bb);
				}
			});
			
			
			// Each footer tab clears the rows and opens its screen without finishing this
			// activity.
			Profile.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ClearAll();
					startActivity(new Intent(getApplicationContext(),Profiles.class));
				}
			});
			
			
			Meetings.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ClearAll();
					startActivity(new Intent(getApplicationContext(),ManageMeetings.class));
				}
			});
			Message.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ClearAll();
					startActivity(new Intent(getApplicationContext(),Messages.class));
				}
			});
			Agenda.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ClearAll();
					Intent a = new Intent(getApplicationContext(),alrira.com.travelmart.Agenda.class);
					startActivity(a);
				}
			});
			Prospects.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					ClearAll();
					startActivity(new Intent(getApplicationContext(),Prospects.class));
				}
			});
			
			
		}catch (Exception e) {
			e.printStackTrace();
			}
	}
	/**
	 * Empties all the row lists, static and instance, and resets the window to 0..15. The filter
	 * fields and the cached spinner options are left as they are.
	 */
	protected void ClearAll() {
		mNames.clear();
		mAddress.clear();
		mPersonIds.clear();
		mCompanyNames.clear();
		mCompanyIds.clear();
		
		mMessagingallowed.clear();
		
		mJobTitle.clear();
		mImages.clear();
		mMeetingRequestAllowed.clear();
		mMeetingsRequestedCount.clear();
		mCanReceiveMeetingRequest.clear();
		mMeetingsReceivedCount.clear();
		mMeetingsConfimedCount.clear();
		mCellphone.clear();
		mPhoneNo.clear();
		mFax.clear();
		
		mTablename.clear();
		mTrackname.clear();
		mTwitterurl.clear();
		mAddressLine1.clear();
		// The window reset matters when ClearAll runs before leaving; inside GetFavTask it only
		// runs when the window is already 0..15.
		firstindex=0;
		lastindex=15;
		
	}
	/**
	 * Fetches the member-region options behind a blocking progress dialog, then binds them to the
	 * dialog's region spinner and reselects memberRegionSelected.
	 */
	class MemberRegionTask extends AsyncTask<Void, Void, Bundle>
	{
		private Context ctx;
		Spinner spinner;
		ProgressDialog dlg;
		
		MemberRegionTask(Context ctx,Spinner pType)
 		{
  		this.spinner = pType;
  		this.ctx = ctx;
 		}
		@Override
		protected void onPreExecute() 
		{
			dlg = new ProgressDialog(ProspectPeopleShow.this);
			dlg.setCanceledOnTouchOutside(false);
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			dlg.setCancelable(false);
	    	dlg.setMessage("Please wait....");
	    	dlg.show();
		}
		@Override
		protected Bundle doInBackground(Void... params) {
		
				Bundle b= new Bundle();
				try
				{
					SoapObject request = new SoapObject("http://tempuri.org/", "GetMemberRegions");
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/PeopleService.asmx?wsdl");
					androidHttpTransport.call("http://tempuri.org/GetMemberRegions", envelope);
					SoapObject response = (SoapObject) envelope.bodyIn;
					// The result's second property holds the data set, and each child of its
					// DocumentElement is one region with Id and Value fields.
					SoapObject p = (SoapObject)response.getProperty("GetMemberRegionsResult");
					SoapObject returnObj= (SoapObject) p.getProperty(1);
					SoapObject returnObj2 = (SoapObject) returnObj.getProperty("DocumentElement");
					// Cleared before parsing, so a refetch replaces the options instead of adding
					// to them.
					mMemberRegionId.clear();
					mMemberRegionValue.clear();
					if(p.getPropertyCount()>0)
					{
						for(int i=0;i<returnObj2.getPropertyCount();i++)
						{
							SoapObject d = (SoapObject)returnObj2.getProperty(i);
							String id = d.getPrimitivePropertySafelyAsString("Id");
							String value = d.getPrimitivePropertySafelyAsString("Value");
							mMemberRegionId.add(id);
							mMemberRegionValue.add(value);
						}
					}
				}
				catch(Exception e)
				{
					// Failures are only logged. onPostExecute still binds whatever the lists hold,
					// so a failed fetch leaves an empty spinner, and the next opening of the
					// dialog tries again.
					e.printStackTrace();
				}
			
			return b;
		}
		@Override
		protected void onPostExecute(Bundle b) 
		{
			// Dismissed before binding, so the progress dialog closes even if binding throws.
			dlg.dismiss();
			try
			{
				ContextThemeWrapper wrapper = new ContextThemeWrapper(ProspectPeopleShow.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line,mMemberRegionValue);
	    		aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	    		spinner.setAdapter(aa);
	    		int index = mMemberRegionValue.indexOf(memberRegionSelected);
	    		spinner.setSelection(index, true);
			}
			catch(Exception e)
			{
				Toast x = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				x.setGravity(Gravity.CENTER, 0, 0);
				x.show();
			}
			
		}
		
		
	}
	
	/**
	 * Fetches appointment tracks, reading each property of the result as one track name. No "All"
	 * entry is added here, so it is present only if the service returns one.
	 */
	class AppointmentTrackTask extends AsyncTask<Void, Void, Bundle>
	{
		private Context ctx;
		Spinner spinner;
		ProgressDialog dlg;
		
		AppointmentTrackTask(Context ctx,Spinner pType)
 		{
  		this.spinner = pType;
  		this.ctx = ctx;
 		}
		@Override
		protected void onPreExecute() 
		{
			dlg = new ProgressDialog(ProspectPeopleShow.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
	    	dlg.setMessage("Please wait....");
	    	dlg.show();
		}
		@Override
		protected Bundle doInBackground(Void... params) {
		
				Bundle b= new Bundle();
				try
				{
					SoapObject request = new SoapObject("http://tempuri.org/", "GetAppointmentTracks");
					// The userValues entries are parsed with Integer.valueOf, which throws on a
					// non-numeric value; the catch below then leaves apptracks as it was.
					request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
					request.addProperty("participationId", Integer.valueOf(AlriraMain.userValues.get(16)));
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/PeopleService.asmx?wsdl");
					androidHttpTransport.call("http://tempuri.org/GetAppointmentTracks", envelope);
					SoapObject response = (SoapObject) envelope.bodyIn;
					SoapObject p = (SoapObject)response.getProperty("GetAppointmentTracksResult");
					apptracks.clear();
					if(p.getPropertyCount()>0)
					{
						for(int i=0;i<p.getPropertyCount();i++)
						{
							String name = p.getPropertyAsString(i);
							apptracks.add(name);
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			
			return b;
		}
		@Override
		protected void onPostExecute(Bundle b) 
		{
			dlg.dismiss();
			try
			{
				ContextThemeWrapper wrapper = new ContextThemeWrapper(ProspectPeopleShow.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line,apptracks);
	    		aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	    		spinner.setAdapter(aa);
	    		int index = apptracks.indexOf(appointmentTrackSelected);
	    		spinner.setSelection(index, true);
			}
			catch(Exception e)
			{
				Toast x = Toast.makeText(getApplicationContext(), "Error in retrieving.", Toast.LENGTH_SHORT);
				x.setGravity(Gravity.CENTER, 0, 0);
				x.show();
			}
			
		}
		
		
	}
	
	/**
	 * Binds one row for each entry in mNames and reads every other row list at the same position.
	 * getItem returns the position itself rather than a data object.
	 */
	public class View2adapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public View2adapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Sets the activity's imageLoader field, so each new adapter built after a load brings
			// a new loader.
			imageLoader = new ImageLoader(ProspectPeopleShow.this);
		}
		
		public int getCount() {
			return mNames.size(); 
		}

		
		public Object getItem(int position) {
			return position;
		}

		
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holder for the row being bound; it is a field, but getView reassigns it at the start of
		 * every call.
		 */
		ViewHolder holder;
		public View getView(final int position, View convertView, ViewGroup parent) { 
		
			// Inflates the layout and looks up child views only for new rows; recycled rows reuse
			// the holder kept in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.companylist, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.jobtitle = (TextView) convertView.findViewById(R.id.jobtitle);
				holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
				holder.next = (TextView) convertView.findViewById(R.id.viewednext);
				holder.cellphone = (TextView) convertView.findViewById(R.id.cellphone);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.fax = (TextView) convertView.findViewById(R.id.fax);
				holder.tablename = (TextView) convertView.findViewById(R.id.tablename);
				holder.trackname = (TextView) convertView.findViewById(R.id.trackname);
				holder.twitter = (ImageView) convertView.findViewById(R.id.twitter);
				// The twitter icon is hidden once at inflation, and this adapter never shows it.
				holder.twitter.setVisibility(View.GONE);
				convertView.setTag(holder);
				
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Any exception while binding, such as an index past the end of a shorter row list, is
			// logged, and the partly bound row is still returned.
			try{
				
				holder.text.setText(mNames.get(position));
				// Style 1 is Typeface.BOLD.
				holder.text.setTypeface(Typeface.DEFAULT, 1);
				imageLoader.DisplayImage(mImages.get(position), ProspectPeopleShow.this,holder.icon);
				holder.number.setText(mCompanyNames.get(position));	
				// Shows AddressLine1 above the country on its own line when it has non-blank text;
				// otherwise the country appears alone.
				if(mAddressLine1.get(position).trim().length()>0)
				{
				holder.next.setText(mAddressLine1.get(position) + "\n" +mAddress.get(position));
				}else
				{
					holder.next.setText(mAddress.get(position));	
				}
				
				// Every optional field sets its visibility in both branches, because a recycled
				// row keeps whatever visibility it had for its previous person.
				if(mJobTitle.get(position).trim().length()>0){
					holder.jobtitle.setText(mJobTitle.get(position));
					holder.jobtitle.setVisibility(View.VISIBLE);
				}else{
					holder.jobtitle.setVisibility(View.GONE);
				}
				if(!(mCellphone.get(position).trim().equals(""))){
					holder.cellphone.setText(mCellphone.get(position));
					holder.cellphone.setVisibility(View.VISIBLE);
					// Runs after setText, because it restyles the spans on the text just set.
					removeunderline(holder.cellphone);
				}else{
					holder.cellphone.setVisibility(View.GONE);
				}
				if(!(mPhoneNo.get(position).trim().equals(""))){
					holder.phone.setText(mPhoneNo.get(position));
					holder.phone.setVisibility(View.VISIBLE);
					removeunderline(holder.phone);
				
				}else{
					holder.phone.setVisibility(View.GONE);
				}
				if(!(mFax.get(position).trim().equals(""))){
					holder.fax.setText(mFax.get(position));
					holder.fax.setVisibility(View.VISIBLE);
				}else{
					holder.fax.setVisibility(View.GONE);
				}
				if(!(mTablename.get(position).trim().equals(""))){
					holder.tablename.setText("TableName : "+mTablename.get(position));
					holder.tablename.setVisibility(View.VISIBLE);
				}else{
					holder.tablename.setVisibility(View.GONE);
				}
				if(!(mTrackname.get(position).trim().equals(""))){
					holder.trackname.setText("AppointmentTrack : "+mTrackname.get(position));
					holder.trackname.setVisibility(View.VISIBLE);
				}else{
					holder.trackname.setVisibility(View.GONE);
				}
				
				
				
				// Tapping the name, like tapping anywhere on the row, sets the static
				// PeopleDescription.fknameid to this person's id. It then starts
				// GetPersonDetailsTask with the person and company ids at this position.
				holder.text.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						
						PeopleDescription.fknameid=mPersonIds.get(position);
						new GetPersonDetailsTask(ProspectPeopleShow.this,mPersonIds.get(position),mCompanyIds.get(position),20).execute();
						
					}
				});
				// Tapping the company line opens that company's details instead of the person's.
				holder.number.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						
						new GetCompanyDetailsTask(ProspectPeopleShow.this,mCompanyIds.get(position),false,12).execute();
						
					}
				});
				
				convertView.setOnClickListener(new View.OnClickListener()
				 {
		        		 public void onClick(View v) {
		        			
		        			 PeopleDescription.fknameid=mPersonIds.get(position);
		        			 new GetPersonDetailsTask(ProspectPeopleShow.this,mPersonIds.get(position),mCompanyIds.get(position),20).execute();
				
		        		 }
		        	 });
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return convertView;
		}	
		
		
		class ViewHolder 
		{
			TextView text;
			ImageView icon;
			TextView number;
			ImageView twitter;
			TextView jobtitle;
			TextView next;
			TextView cellphone;
			TextView phone;
			TextView fax;
			TextView tablename;
			TextView trackname;
			
			
		}
		
		
	}
	
	/**
	 * Fetches participation types without a progress dialog and binds them to the dialog's
	 * participation spinner. mPName holds the names shown and mPId holds the ids stored in
	 * partici.
	 */
	class ParticipationTask extends AsyncTask<Void, Void, Bundle>
	{
		private Context ctx;
		String summary;
		Bitmap userImage;
		int propertycount=0;
		 Spinner partiSpinner;
		public ParticipationTask(Context ctx,Spinner pType)
 		{
  			this.partiSpinner=pType;
 		}
		@Override
		protected void onPreExecute() 
		{
		}
		@Override
		protected Bundle doInBackground(Void... params) {
		
				Bundle b= new Bundle();
				try
				{
					SoapObject request = new SoapObject("http://tempuri.org/", "GetParticipationTypes");
					request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
					request.addProperty("participationId", Integer.valueOf(AlriraMain.userValues.get(16)));
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/PeopleService.asmx?wsdl");
					androidHttpTransport.call("http://tempuri.org/GetParticipationTypes", envelope);
					SoapObject response = (SoapObject) envelope.bodyIn;
					SoapObject p = (SoapObject)response.getProperty("GetParticipationTypesResult");
					SoapObject returnObj2 = null;
					propertycount=p.getPropertyCount();
					mPName.clear();
					mPId.clear();
					// "All" is added to both lists first, so index 0 always means no participation
					// filter, even when the service returns no rows or parsing fails later.
					mPName.add("All");
					mPId.add("All");
					// Rows are read only when the result has more than one property, since the
					// data set sits at property 1; otherwise the lists hold just "All".
					if(p.getPropertyCount()>1)
					{
						returnObj2 = (SoapObject) ((SoapObject)p.getProperty(1)).getProperty("NewDataSet");
						for(int i=0;i<returnObj2.getPropertyCount();i++)
						{
							SoapObject persondetails = (SoapObject)returnObj2.getProperty(i);
							String name = persondetails.getPrimitivePropertySafelyAsString("ParticipationName");
							String id = persondetails.getPrimitivePropertySafelyAsString("PKParticipationId");
							mPName.add(name);
							mPId.add(id);
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			
			return b;
		}
		@Override
		protected void onPostExecute(Bundle b) 
		{
			try
			{
				ContextThemeWrapper wrapper = new ContextThemeWrapper(ProspectPeopleShow.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line,mPName);
	    		aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	    		partiSpinner.setAdapter(aa);
	    		int index = mPId.indexOf(partici.trim());
	    		partiSpinner.setSelection(index, true);
			}
			catch(Exception e)
			{
				Toast.makeText(ProspectPeopleShow.this, "Error in retrieving.", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		
	}
	/**
	 * Fetches the user's tags for the tag spinner; ids go to mTagsIds and names to mTagsList at
	 * matching positions.
	 */
	class GetTagsTask extends AsyncTask<Void, Void, Bundle>
	{
		private Context ctx;
		String userdates;
		Bitmap userImage;
		Spinner tagSpinner;
		
		public GetTagsTask(Context ctx,Spinner tagSpinner)
 		{
  			this.ctx = ctx;
  			this.tagSpinner = tagSpinner;
 		}
		@Override
		protected void onPreExecute() 
		{
			
		}
		@Override
		protected Bundle doInBackground(Void... params) {
		
				Bundle b= new Bundle();
				try
				{
					SoapObject request = new SoapObject("http://tempuri.org/", "GetAllFavTagsByPersonId");
					request.addProperty("currentUserId", Integer.valueOf(AlriraMain.userValues.get(0)));
					request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/tagsservice.asmx?wsdl");
					androidHttpTransport.call("http://tempuri.org/GetAllFavTagsByPersonId", envelope);
					Object result = envelope.getResponse();
					SoapObject response = (SoapObject) envelope.bodyIn;
					// strRes is shared with GetFavTask, which overwrites it with its own response
					// text.
					strRes = result.toString();
					mTagsList.clear();
					mTagsIds.clear();
					// Two fixed entries come first: "All" with id -1, the default value of tag,
					// and "Untag" with id 0. Tags from the server start at index 2.
					mTagsList.add("All");
					mTagsIds.add("-1");
					mTagsList.add("Untag");
					mTagsIds.add("0");
					
					SoapObject returnObj = (SoapObject)response.getProperty("GetAllFavTagsByPersonIdResult");
					
					SoapObject returnObj2 = (SoapObject)returnObj.getProperty(1);
					SoapObject returnObj3 = (SoapObject)returnObj2.getProperty("NewDataSet");
						
					for(int i=0;i<returnObj3.getPropertyCount();i++)
					{
						SoapObject persondetails = (SoapObject)returnObj3.getProperty(i);
						String TagId = persondetails.getPrimitivePropertySafelyAsString("TagId");
						String TagName= persondetails.getPrimitivePropertySafelyAsString("TagName");
						mTagsIds.add(TagId);
						mTagsList.add(TagName);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				
				}
			
			return b;
		}
		@Override
		protected void onPostExecute(Bundle b) 
		{
			try
			{
				ContextThemeWrapper wrapper = new ContextThemeWrapper(ProspectPeopleShow.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,android.R.layout.simple_dropdown_item_1line,mTagsList);
	    		aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	    		tagSpinner.setAdapter(aa);
	    		int index = mTagsIds.indexOf(tag.trim());
	    		tagSpinner.setSelection(index, true);
			}
			catch(Exception e)
			{
				Toast.makeText(ProspectPeopleShow.this, "Error in retrieving.", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		
	}
	/**
	 * Tag filter as a numeric string taken from mTagsIds. GetFavTask parses it with
	 * Integer.valueOf, and -1 ("All") is the value every reset path restores.
	 */
	String tag = "-1";
	
	
	/**
	 * Loads one window of people matching the current filters. While it runs, paging is blocked
	 * and the list is detached; afterwards it binds a new adapter and restores listPosition.
	 */
	class GetFavTask extends AsyncTask<Void, Void, Bundle>
	{
		private Context ctx;
		ProgressDialog dlg;
		String lookingfor;
		String profiledescp;
		Bitmap userImage;
		String addressline1,addressline2,addressline3;
		int propertycount=0;
		
		public GetFavTask(Context ctx)
 		{
  			this.ctx = ctx;
 		}
		@Override
		protected void onPreExecute() 
		{
			// Blocks onScroll from starting another page while this one loads.
			scrollList=false;
			// the rows change on the task thread: the list lets go of them until onPostExecute
			lv.setAdapter(null);
			dlg = new ProgressDialog(ProspectPeopleShow.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
	    	dlg.setMessage("Please wait....");
	    	dlg.show();
		}
		@Override
		protected Bundle doInBackground(Void... params) {
		
				Bundle b= new Bundle();
				try
				{
					SoapObject request = new SoapObject("http://tempuri.org/", "GetAllPeople_V3");
					request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
					request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
					// Window bounds taken from firstindex and lastindex: the first page sends 0
					// and 15, and the next page sends 16 and 30.
					request.addProperty("startIndex",firstindex);
					request.addProperty("endIndex",lastindex);
					request.addProperty("personName", advSearchPersonName);
					request.addProperty("companyName", advSearchCmpnyName);
					request.addProperty("participationType", partici);
					request.addProperty("keyword", advSearchKeyword);
					// tag must be numeric; a non-numeric value throws here, and the outer catch
					// marks the result as an error.
					request.addProperty("tagId", Integer.valueOf(tag));
					request.addProperty("currentUserParticipationId", Integer.valueOf(AlriraMain.userValues.get(16)));
					request.addProperty("updatesFrom", "");
					request.addProperty("contextParam", "peopleprospects");
					request.addProperty("orderBy", "LastName,FirstName");
					request.addProperty("tableName", advSearchTable);
					request.addProperty("appointmentTrack", appointmentTrackSelected);
					request.addProperty("memberRegion", memberRegionSelected);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/PeopleService.asmx?wsdl");
					androidHttpTransport.call("http://tempuri.org/GetAllPeople_V3", envelope);
					Object result = envelope.getResponse();
					SoapObject response = (SoapObject) envelope.bodyIn;
					strRes = result.toString();
					// totalCount is read from the response body next to the result, and onScroll
					// uses it to decide whether more pages exist.
					SoapPrimitive count = (SoapPrimitive)response.getProperty("totalCount");
	    			check_propertyCount=Integer.valueOf(count.toString());
					SoapObject returnObj = (SoapObject)response.getProperty("GetAllPeople_V3Result");
					// A 0..15 window means a new search, so old rows are dropped; any later window
					// appends to them.
					if(firstindex==0&&lastindex==15){
						ClearAll();
					}
					// With a zero total the parse is skipped and propertycount stays 0, which
					// onPostExecute reports as no results.
					if(check_propertyCount!=0){
								// The rows sit under property 1 of the result, inside NewDataSet.
								SoapObject dataSetWrapper = (SoapObject) returnObj.getProperty(1);
								SoapObject returnObj2 = (SoapObject) dataSetWrapper.getProperty("NewDataSet");
								SoapObject persondetails=null;
								propertycount=returnObj2.getPropertyCount();
								if(propertycount!=0){
								for(int i=0;i<returnObj2.getPropertyCount();i++)
								{
									// Each row is parsed in its own try, so a bad row is logged
									// and the loop goes on with the next one.
									try{
									persondetails = (SoapObject)returnObj2.getProperty(i);
									String username = persondetails.getPrimitivePropertySafelyAsString("PersonName");
									String companyname = persondetails.getPrimitivePropertySafelyAsString("CompanyName");
									mCompanyNames.add(companyname);
									
									addressline1 = persondetails.getPrimitivePropertySafelyAsString("City")+","; 
									addressline2 = persondetails.getPrimitivePropertySafelyAsString("State")+",";
									addressline3 = persondetails.getPrimitivePropertySafelyAsString("Country");
									if(addressline1.trim().length()==1)
									{
										addressline1="";
									}
									if(addressline2.trim().length()==1)
									{
										addressline2="";
									}
									String personIds = persondetails.getPrimitivePropertySafelyAsString("PKPersonId");
									String companyIds = persondetails.getPrimitivePropertySafelyAsString("FKCompanyId");
									String ImageUrl = persondetails.getPrimitivePropertySafelyAsString("PhotoGuid");
									mImages.add(ImageUrl);
									mNames.add(username.toString());
									// Only the country is stored as the row's address; the adapter
									// shows it under AddressLine1.
									if(addressline3!=null){
									mAddress.add(addressline3.toString());
									}
									else{
										mAddress.add("");
									}
									mPersonIds.add(personIds.toString());
									mCompanyIds.add(companyIds);
									String jobTitle = persondetails.getPrimitivePropertySafelyAsString("JobTitle");
									mJobTitle.add(jobTitle);
									String messagingallowed  = persondetails.getPrimitivePropertySafelyAsString("CanSendMessage");
									mMessagingallowed.add(messagingallowed);
									
									String requestallowed  = persondetails.getPrimitivePropertySafelyAsString("CanSendMeetingRequest");
									String receiverequest  = persondetails.getPrimitivePropertySafelyAsString("CanReceiveMeetingRequest");
									mMeetingRequestAllowed.add(requestallowed);
									mCanReceiveMeetingRequest.add(receiverequest);
									String meetingrequest  = persondetails.getPrimitivePropertySafelyAsString("RequestedCount");
									mMeetingsRequestedCount.add(meetingrequest);
									String meetingreceived = persondetails.getPrimitivePropertySafelyAsString("ReceivedCount");
									mMeetingsReceivedCount.add(meetingreceived);
									String meetingconfirmed  = persondetails.getPrimitivePropertySafelyAsString("ConfirmedCount");
									mMeetingsConfimedCount.add(meetingconfirmed);
									String CellPhone = persondetails.getPrimitivePropertySafelyAsString("CellPhone");
									mCellphone.add(CellPhone);
									String Phone = persondetails.getPrimitivePropertySafelyAsString("Phone");
									mPhoneNo.add(Phone);
									String Fax = persondetails.getPrimitivePropertySafelyAsString("Fax");
									mFax.add(Fax);
									String TableName = persondetails.getPrimitivePropertySafelyAsString("TableName");
									mTablename.add(TableName);
									String AppointmentTrack = persondetails.getPrimitivePropertySafelyAsString("AppointmentTrack");
									mTrackname.add(AppointmentTrack);
									String Twitter = persondetails.getPrimitivePropertySafelyAsString("Twitter");
									mTwitterurl.add(Twitter);
									mAddressLine1.add(persondetails.getPrimitivePropertySafelyAsString("AddressLine1"));
								}catch(Exception e){
									e.printStackTrace();
								}}
					}
				}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// Marks the bundle, so onPostExecute shows the retrieval-error toast instead
					// of the no-results message.
					b.putBoolean("error", true);
					
				}
			
			return b;
		}
		@Override
		protected void onPostExecute(Bundle b) 
		{
			try
			{
				dlg.dismiss();
				// A fresh adapter is bound even after an error, so the rows the lists still hold,
				// including earlier pages, are shown again.
				view2adapter = new View2adapter(ProspectPeopleShow.this);
				lv.setAdapter(view2adapter);
				// Jumps back near the previous position only if the list is long enough. For
				// example, once a second page brings the list to 30 rows, listPosition 14 is
				// selected.
				if(lv.getAdapter().getCount()>listPosition){
			        lv.setSelection(listPosition);
			    }
				if(b.getBoolean("error")){
					Toast.makeText(ProspectPeopleShow.this, "Error in retrieving. ", Toast.LENGTH_SHORT).show();
				}else if(propertycount==0){
					Utils.showToast(ProspectPeopleShow.this, "No results found.");
				}
			}
			catch(Exception e)
			{
				
				Toast.makeText(ProspectPeopleShow.this, "Error in retrieving. ", Toast.LENGTH_SHORT).show();
			}
			// Paging is allowed again only once the new adapter is in place.
			scrollList=true;
		}
		
	}

	/**
	 * Requires the TextView to hold Spannable text. For each URLSpan it finds, it lays a
	 * PeopleDescription.NoUnderlineSpan over the same range and leaves the URLSpan in place.
	 */
	void removeunderline(TextView b) {
		Spannable s = (Spannable) b.getText();
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			PeopleDescription.NoUnderlineSpan noUnderlineSpan = new PeopleDescription.NoUnderlineSpan();
			s.setSpan(noUnderlineSpan, start, end, 0);
		}
	}

	/**
	 * Downloads and decodes an image synchronously. The nested finally blocks close the stream and
	 * disconnect even when decoding returns or throws. An IOException yields null, and
	 * decodeStream also returns null for data it cannot decode. Android rejects network access on
	 * the main thread, so call this from a background thread.
	 */
	public static Bitmap getBitmapFromURL(String src) 
	{
	    try 
	    {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        try
	        {
	            connection.setDoInput(true);
	            connection.connect();
	            InputStream input = connection.getInputStream();
	            try
	            {
	                Bitmap myBitmap = BitmapFactory.decodeStream(input);
	                return myBitmap;
	            }
	            finally
	            {
	                input.close();
	            }
	        }
	        finally
	        {
	            connection.disconnect();
	        }
	    } 
	    catch (IOException e) 
	    {
	        e.printStackTrace();
	        return null;
	    }
	}
	/**
	 * Goes to the Prospects screen rather than the previous activity. It clears the rows, resets
	 * the text, track and region filters, finishes, and starts Prospects.
	 */
	public void onBackPressed() {
		ClearAll();
		advSearchCmpnyName = "";
	    advSearchKeyword = "";
	    advSearchPersonName = "";
	    advSearchTable = "";
	    appointmentTrackSelected = "All";
		memberRegionSelected = "All";
		finish();
		Intent i = new Intent(getApplicationContext(),Prospects.class);
		startActivity(i);
	}

	/**
	 * Advances only when the list holds exactly lastindex rows, the server total exceeds lastindex
	 * and no load is running. For example, 15 rows out of a total of 40 move the window to 16..30
	 * and listPosition to 14.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Load the next page of 15 once the end of the loaded list is visible
		if (view.getAdapter() != null && ((firstVisibleItem + visibleItemCount) >= totalItemCount)&&lastindex == totalItemCount && Integer.valueOf(check_propertyCount)>lastindex&&scrollList)
        {
			firstindex=lastindex+1;
			lastindex=lastindex+15;
			listPosition=firstindex-2;
			new GetFavTask(getApplicationContext()).execute();
        }
	}

	/**
	 * Scroll state changes are ignored; paging relies only on the positions passed to onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}

/*
 * Lists conference attendees from a SOAP people service in pages of 15 rows, filtered by a keyword
 * bar and an advanced-search dialog. Search criteria and the page window live in static fields:
 * every search path writes them, resets firstindex and lastindex to 0 and 15, and starts
 * PeopleTask, which reads them to build its request, appends rows to mPeoples and rebuilds the
 * list adapter. onScroll requests the next window when the last row is visible and the previous
 * page came back full. The dialog's three spinners are filled by their own tasks and cached in
 * lists for later openings. Back, home and the footer buttons clear the loaded rows, and onRestart
 * reloads when the list is empty.
 */
package alrira.com.travelmart;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.MotionEvent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

import alrira.com.travelmart.asynctask.GetCompanyDetailsTask;
import alrira.com.travelmart.asynctask.GetPersonDetailsTask;
import alrira.com.travelmart.bo.Profile_BO;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnScrollListener itself so onScroll can page in more rows; onCreate registers this
 * activity on the list.
 */
public class People extends BaseActivity  implements OnScrollListener {
	/**
	 * Rows bound by Viewadapter; PeopleTask appends each page here, and only a first-page load
	 * (window 0..15) or clearAllValues empties it.
	 */
	private ArrayList<Profile_BO> mPeoples = new ArrayList <Profile_BO> ();
	/**
	 * Participation names and ids filled in parallel by ParticipationTask, with "All" at index 0
	 * in both, so a spinner position maps to the id at the same index.
	 */
	private ArrayList<String> mPName = new ArrayList<String>();
	private ArrayList<String> mPId = new ArrayList<String>();
	static ArrayList<String> mCompanyIds = new ArrayList<String>();
	/**
	 * Appointment track names from AppointmentTrackTask; the chosen name itself is the filter
	 * value. An empty list makes the dialog fetch it again.
	 */
	private ArrayList<String> apptracks = new ArrayList<String>();
	/**
	 * Filled in parallel by MemberRegionTask: the spinner adapter is built from the Id list, while
	 * preselection and the memberRegion filter use the Value at the same position.
	 */
	private ArrayList<String> mMemberRegionId = new ArrayList<String>();
	private ArrayList<String> mMemberRegionValue = new ArrayList<String>();
	static ArrayList<String> mMessagingallowed = new ArrayList<String>();
	private TextView title;
	private ImageView search_close;
	static EditText adv;
	private ImageView search;
	/**
	 * Row count of the latest response, written by PeopleTask, AppointmentTrackTask and
	 * MemberRegionTask; PeopleTask's onPostExecute reads it to decide on the "No results found"
	 * toast.
	 */
	private int propertycount;
	private ListView lv;
	static Viewadapter viewadapter;
	private ImageLoader imageLoader;
	static String userId;
	static String companyId;
	static String conferenceId;
	/**
	 * Total number of matches reported in the response's totalCount; onScroll fetches another page
	 * only while it exceeds lastindex.
	 */
	static int check_propertyCount;
	static Button forward;
	static Button backword;
	/**
	 * Row to scroll to after PeopleTask rebuilds the adapter: 0 for a new search, firstindex - 2
	 * after paging so the user lands near the old bottom.
	 */
	private int listPosition = 0;
	/**
	 * False from PeopleTask's onPreExecute until the end of its onPostExecute, so onScroll cannot
	 * start overlapping page loads.
	 */
	private boolean scrollList = false;
	/**
	 * Requested row window, sent as startIndex and endIndex; the pair 0 and 15 marks a first page,
	 * for which PeopleTask drops earlier rows.
	 */
	static int firstindex = 0;
	static int lastindex = 15;
	/**
	 * Participation filter sent as participationType; "All" means no filter and is also the first
	 * entry of mPId. Keyword searches, home and back leave it unchanged.
	 */
	static String partici = "All";
	/**
	 * Participation id picked in the dialog spinner; copied into partici only when the dialog's
	 * Search button is pressed.
	 */
	private String partiName;
	static String comingfrom = "";
	// fields for tag searching.
	static String tagId = "";
	static String tagType = "";
	static int tag_count = 0;
	static String keywordtext = "";
	static String profile_clicked = "";
	static String contextParam = "";
	static String advSearchCmpnyName = "";
	static String advSearchKeyword = "";
	protected static String titleName;
	static String advSearchPersonName=""; 
	/**
	 * Written directly by the spinner listeners as soon as an item is selected, unlike the
	 * dialog's text fields, which are copied only on Search; keyword searches, home and back
	 * restore "All".
	 */
	static String appointmentTrackSelected = "All";
	static String memberRegionSelected = "All";
	static String advSearchTable="";
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try {	
			// A window feature has to be requested before content is set, so this runs ahead of
			// the menu drawer setup and every view lookup.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			MenudrawerSupport ed = new MenudrawerSupport();
			ed.intializeMenudrawer(People.this, R.layout.profilesdisplay);
			Button profile = (Button)findViewById(R.id.profile);
			Button meetings = (Button)findViewById(R.id.meetings);
			Button messge = (Button)findViewById(R.id.message);
			Button agenda = (Button)findViewById(R.id.agenda);
			Button prospectus = (Button)findViewById(R.id.prospectus);
			// Marks the profile footer tab as the current section.
			profile.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));
			new TrackDetails(this, "People");
			title = (TextView)findViewById(R.id.jujamaimage);
			// Heading starts from the static titleName; an advanced search later replaces it with
			// the chosen participation name.
			title.setText(titleName);
			adv = (EditText)findViewById(R.id.searchkeyword); 
			adv.setHint("Enter keyword");
			// 3 is EditorInfo.IME_ACTION_SEARCH, so the keyboard offers a search key that the
			// listener below handles.
			adv.setImeOptions(3);
			adv.setTextColor(getResources().getColor(R.color.fullwhite));
			adv.setSingleLine(true);
			adv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					// The keyboard is hidden for any editor action, but only search, plain Enter
					// (IME_NULL) or an action equal to IME_FLAG_NO_ENTER_ACTION starts a search
					// and reports the event as handled.
					if (actionId == EditorInfo.IME_ACTION_SEARCH||actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION) {
						// A keyword search clears the other advanced filters except participation,
						// restarts at the first window (0..15) and scrolls back to the top.
						People.advSearchCmpnyName = "";
						People.advSearchKeyword = adv.getEditableText().toString();
						People.advSearchPersonName = "";
						People.appointmentTrackSelected = "All";
						People.memberRegionSelected = "All";
						People.advSearchTable = "";
						People.firstindex = 0;
						People.lastindex = 15;
						listPosition = 0;
						new PeopleTask(People.this).execute();
				handled = true;
			}
			return handled;
		}
	});
			search_close = (ImageView)findViewById(R.id.searchclose);
			search_close.setOnClickListener(new View.OnClickListener() {

	  			public void onClick(View v) {
	  				final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	          		imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
	          		// Slides the box out over 500 ms and brings the title back after the same
	          		// delay, so the title and the box are never shown together.
	          		TranslateAnimation animation = new TranslateAnimation( 0.0f, adv.getWidth(), 0.0f  , 0.0f ); 
	  		  		 animation .setDuration(500); 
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
	  		  	// Checks the last searched keyword, not the box text: closing after typing without
	  		  	// searching keeps the current results, while closing an active keyword search
	  		  	// clears it and reloads the unfiltered first page.
	  		  	if (People.advSearchKeyword.trim().length() > 0) {
	  		  		adv.setText("");
					People.advSearchCmpnyName = "";
					People.advSearchKeyword = "";
					People.advSearchPersonName = "";
					People.appointmentTrackSelected = "All";
					People.memberRegionSelected = "All";
					People.advSearchTable = "";
					People.firstindex = 0;
					People.lastindex = 15;
					listPosition = 0;
					new PeopleTask(People.this).execute();
				}
	  		  		
	  		
	  			}
	  				});
			
			search=(ImageView)findViewById(R.id.search);
  			search.setOnClickListener(new View.OnClickListener() {

  				public void onClick(View v) {
  					
  					// First tap slides an empty box in over the title; a tap while the box is
  					// visible runs the same keyword search as the keyboard's search key.
  					if (adv.getVisibility() != View.VISIBLE) {
  						adv.setText("");
  		  		  		TranslateAnimation animation = new TranslateAnimation(adv.getWidth(), 0.0f, 0.0f  , 0.0f ); 
  		  		  		 animation .setDuration(500); 
  		  		  		adv.setAnimation(animation);  
  		  		  		adv.setVisibility(View.VISIBLE);
  		  		  		title.setVisibility(View.INVISIBLE);
  		  		  		search_close.setVisibility(View.VISIBLE);
  		  		  		search_close.setAnimation(animation);
					} else {
						final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
						People.advSearchCmpnyName = "";
						People.advSearchKeyword = adv.getEditableText().toString();
						People.advSearchPersonName = "";
						People.appointmentTrackSelected = "All";
						People.memberRegionSelected = "All";
						People.advSearchTable = "";
						People.firstindex = 0;
						People.lastindex = 15;
						listPosition = 0;
						new PeopleTask(People.this).execute();
					}
  		  		 
  				}
  			});
			//generate list 
			lv = (ListView) findViewById(android.R.id.list);
			lv.setSmoothScrollbarEnabled(true);
			lv.requestLayout();
			// A cache color hint of 0 is transparent, so the gray list background is not overdrawn
			// with a solid color while scrolling.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setOnScrollListener(this);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			// Initial load uses whatever filters the static fields still hold from an earlier
			// visit.
			new PeopleTask(this).execute();
			//back button
			ImageView backButton = (ImageView)findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
						// Goes through onBackPressed, so this button also clears filters and opens
						// Profiles.
						onBackPressed();
					}
				});
			final Button advsearch = (Button)findViewById(R.id.advsearch);
  			advsearch.setOnClickListener(new View.OnClickListener() {

  				public void onClick(View v) {
  					final Dialog dialog = new Dialog(People.this);
  					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.peopleadvancedsearch);
					Spinner participationtype = (Spinner)dialog.findViewById(R.id.participationtype);
					Spinner appointmentTracktype = (Spinner)dialog.findViewById(R.id.appointmenttrackspinner);
					Spinner memberRegion = (Spinner)dialog.findViewById(R.id.memberregion);
					// Each spinner is fetched from the service only while its cached list is
					// empty; later openings build the adapter from the cache and preselect the
					// current filter.
					if (apptracks.size() == 0) {
						new AppointmentTrackTask(People.this,appointmentTracktype).execute();
					} else {
						ContextThemeWrapper cw = new ContextThemeWrapper( People.this, R.style.AlertDialogTheme );
						ArrayAdapter<String> aa = new ArrayAdapter<String>(cw, android.R.layout.simple_dropdown_item_1line, apptracks);
						aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
						appointmentTracktype.setAdapter(aa);
						int index = apptracks.indexOf(appointmentTrackSelected.trim());
						appointmentTracktype.setSelection(index, true);
					}
					if (mMemberRegionId.size() == 0) {
						new MemberRegionTask(People.this,memberRegion).execute();
					} else {
						ContextThemeWrapper cw = new ContextThemeWrapper( People.this, R.style.AlertDialogTheme );
						ArrayAdapter<String> aa = new ArrayAdapter<String>(cw, android.R.layout.simple_dropdown_item_1line, mMemberRegionId);
						aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
						memberRegion.setAdapter(aa);
						// The adapter shows mMemberRegionId but the position is looked up in
						// mMemberRegionValue; this works because MemberRegionTask fills both lists
						// in the same order.
						int index = mMemberRegionValue.indexOf(memberRegionSelected.trim());
						memberRegion.setSelection(index, true);
					}
					if (mPName.size() == 0) {
						new ParticipationTask(People.this,participationtype).execute();
					} else {
						ContextThemeWrapper cw = new ContextThemeWrapper( People.this, R.style.AlertDialogTheme );
						ArrayAdapter<String> aa = new ArrayAdapter<String>(cw, android.R.layout.simple_dropdown_item_1line, mPName);
						aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
						participationtype.setAdapter(aa);
						// Participation is preselected by id, and the matching position in mPName
						// is the name shown.
						int index = mPId.indexOf(partici.trim());
						participationtype.setSelection(index, true);
					}
					final EditText keyword = (EditText)dialog.findViewById(R.id.keyword);
					final EditText company = (EditText)dialog.findViewById(R.id.company);
					final EditText name = (EditText)dialog.findViewById(R.id.name);
					final EditText table = (EditText)dialog.findViewById(R.id.table);
					// 5 and 6 are IME_ACTION_NEXT and IME_ACTION_DONE, so the keyboard steps
					// through the fields and offers Done on the table field.
					company.setImeOptions(5);
					keyword.setImeOptions(5);
					name.setImeOptions(5);
					table.setImeOptions(6);
					// Prefilled with the last applied criteria, so reopening the dialog shows the
					// active search.
					name.setText(advSearchPersonName);
					company.setText(advSearchCmpnyName);
					keyword.setText(advSearchKeyword);
					table.setText(advSearchTable);
					//local nested class for handling event for Participation
					participationtype.setOnTouchListener(new Spinner.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
						InputMethodManager inputManager = 
						(InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						// Touching a spinner hides the keyboard first; returning false still lets
						// the spinner open.
						inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
									return false;
						}
					});
					
					//local nested class for handling item selected in  Participation
					participationtype.setOnItemSelectedListener(new OnItemSelectedListener() { 
						public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
							// Stored only as pending; partici changes when Search is pressed.
							partiName = mPId.get(position);
						}
			            public void onNothingSelected(AdapterView<?> parentView) {
			            	
			            }
					});	
					//local nested class for handling event for Appointment Track
					appointmentTracktype.setOnTouchListener(new Spinner.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							InputMethodManager inputManager = 
							(InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
							return false;
						}
					});
					//local nested class for handling item selected in  Appointment Track
					appointmentTracktype.setOnItemSelectedListener(new OnItemSelectedListener() { 
						public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
							// Applied at once to the static filter, so it stays set even if the
							// dialog is cancelled and is used by the next search of any kind.
							appointmentTrackSelected = apptracks.get(position);
						}
			            public void onNothingSelected(AdapterView<?> parentView) {
			            	
			            }
					});	
					//local nested class for handling event for Member Region
					memberRegion.setOnTouchListener(new Spinner.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
							return false;
						}
					});
					//local nested class for handling item selected in  Member Region
					memberRegion.setOnItemSelectedListener(new OnItemSelectedListener() { 
						public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
							// The filter takes the Value at the selected position, not the Id
							// shown in the spinner.
							memberRegionSelected = mMemberRegionValue.get(position);
						}
			            public void onNothingSelected(AdapterView<?> parentView) {
			            }
					});	
					//local nested class for  handling cancel button for back button
					ImageView dialogcancel = (ImageView)dialog.findViewById(R.id.homeButton);
					// Both the dialog's header button and Cancel only close it; track and region
					// choices already written by the spinners remain in effect.
					dialogcancel.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					  		imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();			    		
						}
					});
					final Button search = (Button)dialog.findViewById(R.id.search);
					//local nested class for  handling cancel button
					final Button cancel = (Button)dialog.findViewById(R.id.cancel);
					cancel.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
						}
					});
					//local nested class for  handling search button
					search.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Text fields are read only here; together with the spinner values
							// already stored they form the new query, starting from the first
							// window.
							People.advSearchPersonName = name.getText().toString();
							People.advSearchCmpnyName = company.getText().toString();
							People.advSearchKeyword = keyword.getText().toString();
							People.advSearchTable = table.getText().toString();
							People.firstindex = 0;
							People.lastindex = 15;
							// Keeps the previous participation when no spinner selection happened
							// in this activity instance.
							People.partici = (partiName != null) ? partiName : partici;
							listPosition = 0;
							final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
							int index = mPId.indexOf(partici);
							if (!(contextParam.equalsIgnoreCase("whoviewedme"))){
								// Index 0 is "All" and -1 means not found; both show the generic
								// "People" heading, any other index shows that participation's
								// name. The heading is left alone in the "whoviewedme" context.
								if (index <= 0) {
									title.setText("People");
								} else {
									title.setText(mPName.get(index));
								}
							}
							new PeopleTask(People.this).execute();
						}
					});
					// Copies the dialog window's attributes with width set to fill the parent and
					// applies them after show().
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					lp.copyFrom(dialog.getWindow().getAttributes());
					lp.width = WindowManager.LayoutParams.FILL_PARENT;
					dialog.show();
					dialog.getWindow().setAttributes(lp);
				}
			});
			//home button.
			ImageView homeButton = (ImageView)findViewById(R.id.homeButton);
			homeButton.setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
						// Home resets rows, paging and the text, track and region filters, but not
						// partici, then finishes this screen and opens HomeScreen.
						clearAllValues();
						People.advSearchCmpnyName = "";
						People.advSearchKeyword = "";
						People.advSearchPersonName = "";
						People.appointmentTrackSelected = "All";
						People.memberRegionSelected = "All";
						People.advSearchTable = "";
						People.this.finish();
						Intent i = new Intent(getApplicationContext(),
								HomeScreen.class);
						startActivity(i);
					}
				});
			// Profile button. 
			
			profile.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							// Footer buttons only clear the loaded rows and page window without
							// finishing; filters are kept, and onRestart reloads if the user comes
							// back to this instance.
							clearAllValues();
							Intent i = new Intent(getApplicationContext(),
									Profiles.class);
							startActivity(i);
						}
					});
			// Meetings button.
			meetings.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							clearAllValues();
							Intent i = new Intent(getApplicationContext(),
									ManageMeetings.class);
							startActivity(i);
						}
					});
			// My Messages button.
			messge.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							clearAllValues();
							Intent i = new Intent(getApplicationContext(),
									Messages.class);
							startActivity(i);
						}
					});
			// Agenda button.
			agenda.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							clearAllValues();
							Intent someActivity = new Intent(getApplicationContext(),Agenda.class);
				    		startActivity(someActivity);
						}
					});
			// Prospects Message Button
			prospectus.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							clearAllValues();
							Intent i = new Intent(getApplicationContext(), Prospects.class);
							startActivity(i);
							
						}
					});		
					
		}
		catch (Exception e) {
			e.printStackTrace();
			}
	}
	//remove underline from text
    void removeunderline(TextView  textView) {
        // The cast requires the TextView to hold Spannable text; each URLSpan stays, and a
        // PeopleDescription.NoUnderlineSpan is added over the same start and end. getView applies
        // it to the phone fields.
        Spannable s = (Spannable)textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            PeopleDescription.NoUnderlineSpan noUnderline = new PeopleDescription.NoUnderlineSpan();
            s.setSpan(noUnderline, start, end, 0);
        }
    }	
    //back button functionality
	public void onBackPressed() {
		// Does not call super: it clears rows, paging and filters (partici excepted), finishes,
		// and opens Profiles instead of returning to the previous screen.
		clearAllValues();
		People.advSearchCmpnyName = "";
		People.advSearchKeyword = "";
		People.advSearchPersonName = "";
		People.appointmentTrackSelected = "All";
		People.memberRegionSelected = "All";
		People.advSearchTable = "";
		finish();
		Intent i = new Intent(getApplicationContext(), Profiles.class);
		startActivity(i);
	}
	@Override
	public void onDestroy() {
		// adv and viewadapter are static, so another People instance may have replaced them; they
		// are nulled only while they still point at this instance's views.
		if (adv == findViewById(R.id.searchkeyword)) {
			adv = null;
		}
		if (lv != null && lv.getAdapter() == viewadapter) {
			viewadapter = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Rows are empty after a footer button's clearAllValues, so returning to this screen
		// refetches with the kept filters.
		if(mPeoples.isEmpty())
			new PeopleTask(this).execute();
	}
	//clear all the values
	void clearAllValues() {
		// Also called from PeopleTask.doInBackground for a first-page load; the list has no
		// adapter then, because onPreExecute detached it, so the notify branch is skipped off the
		// UI thread.
		mPeoples.clear();
		firstindex = 0;
		lastindex = 15;
		if(lv != null && lv.getAdapter() != null)
			((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
	}

	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	// loads the next page when the end of the list is reached
	public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if (arg0.getAdapter() != null) {
			// Pages only when the last row is visible, the list holds exactly lastindex rows (the
			// last page came back full), the server total is larger, and no load is running.
			// Example: 15 rows, lastindex 15 and a total of 40 give firstindex 16, lastindex 30
			// and listPosition 14.
			if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
				if ((lastindex == totalItemCount)
						&& (Integer.valueOf(check_propertyCount) > lastindex) && (scrollList)) {
					firstindex = lastindex + 1;
					lastindex = lastindex + 15;
					listPosition = firstindex - 2;
					new PeopleTask(getApplicationContext()).execute();
				}
			}
		}
	}
	//get the Appointment Track types.
	class AppointmentTrackTask extends AsyncTask<Void, Void, Bundle> 
	{
		/**
		 * Non-cancelable progress dialog shown while the request runs and dismissed first in
		 * onPostExecute.
		 */
		ProgressDialog dlg;
		private Context ctx;
		Spinner spinner;
		AppointmentTrackTask(Context context, Spinner ptype) 
		{
			spinner = ptype;
			ctx = context;
		}
	
		 protected void onPreExecute() 
	        {
	            dlg = new ProgressDialog(People.this);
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
				
				// Sends conferenceId and participationId from userValues positions 4 and 16; each
				// property of the result is read as one track name string.
				SoapObject request = new SoapObject("http://tempuri.org/","GetAppointmentTracks");
				request.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("participationId",Integer.valueOf(AlriraMain.userValues.get(16)));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://peopleservice.example/PeopleService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetAppointmentTracks", envelope);
				SoapObject result = (SoapObject) envelope.bodyIn;
				SoapObject returnObj = (SoapObject) result.getProperty("GetAppointmentTracksResult");
				propertycount = returnObj.getPropertyCount();
				apptracks.clear();
				if (returnObj.getPropertyCount() > 0) 
				{
					for (int i = 0; i < returnObj.getPropertyCount(); i++) 
					{
						
						String name = returnObj.getPropertyAsString(i);
						apptracks.add(name);
					}
				}
			
			
			}
			 catch (Exception e) {
		            // Failures are only printed; onPostExecute still fills the spinner from
		            // whatever the list holds, and an empty list makes the next dialog opening
		            // retry.
		            e.printStackTrace();
		        }
			return b;
		
		}
		protected void onPostExecute(Bundle b) 
		{
			 dlg.dismiss();
			 try 
		        {
			 	ContextThemeWrapper cw = new ContextThemeWrapper(People.this,R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(cw,android.R.layout.simple_dropdown_item_1line,apptracks);
				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(aa);
		        // Matches by trimmed name, since the track name itself is the filter value.
		        int index = apptracks.indexOf(appointmentTrackSelected.trim());
		        spinner.setSelection(index, true);
	        
	        } catch (Exception e) 
	        {
	        	Toast toast = Toast.makeText(getApplicationContext(),"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			
			}
		
		}

	}
	
	//get the Member Region types.
	class MemberRegionTask extends AsyncTask<Void, Void, Bundle> 
	{
		ProgressDialog dlg;
		private Context ctx;
		Spinner spinner;
		MemberRegionTask(Context context, Spinner ptype) 
		{
			spinner = ptype;
			ctx = context;
		}
	
		 protected void onPreExecute() 
	        {
	            dlg = new ProgressDialog(People.this);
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
				SoapObject request = new SoapObject("http://tempuri.org/","GetMemberRegions");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://peopleservice.example/PeopleService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetMemberRegions", envelope);
				SoapObject result = (SoapObject) envelope.bodyIn;
				SoapObject objectSchedules = (SoapObject) result.getProperty("GetMemberRegionsResult");
				// Rows sit under property 1 of the result, inside DocumentElement; each row gives
				// an Id and a Value appended at the same index of the two lists.
				SoapObject returnObj = (SoapObject) objectSchedules.getProperty(1);
				SoapObject s = (SoapObject)returnObj.getProperty("DocumentElement");
				propertycount = s.getPropertyCount();
				mMemberRegionId.clear();
				mMemberRegionValue.clear();
				if (objectSchedules.getPropertyCount() > 0) 
				{
					for (int i = 0; i < s.getPropertyCount(); i++) 
					{
						SoapObject data = (SoapObject) s.getProperty(i);
						String id = data.getPrimitivePropertySafelyAsString("Id");
						String value = data.getPrimitivePropertySafelyAsString("Value");
						mMemberRegionId.add(id);
						mMemberRegionValue.add(value);
					}
				}
			}
			 catch (Exception e) {
		            e.printStackTrace();
		        }
			return b;
		
		}
		protected void onPostExecute(Bundle b) 
		{
			 dlg.dismiss();
			 try 
		        {
			 	ContextThemeWrapper cw = new ContextThemeWrapper(People.this,R.style.AlertDialogTheme);
				// Adapter shows the Id list while the preselected position comes from the Value
				// list, relying on the parallel order built in doInBackground.
				ArrayAdapter<String> aa = new ArrayAdapter<String>(cw,android.R.layout.simple_dropdown_item_1line,mMemberRegionId);
				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(aa);
		        int index = mMemberRegionValue.indexOf(memberRegionSelected.trim());
		        spinner.setSelection(index, true);
	        
	        } catch (Exception e) 
	        {
	        	Toast toast = Toast.makeText(getApplicationContext(),"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			
			}
		
		}

	}
	
	//get the Participation types.
	class ParticipationTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		Bitmap userImage;
		String summary;
		private Context ctx;
		/**
		 * Declares its own propertycount, so unlike the other tasks it leaves the activity's count
		 * untouched.
		 */
		int propertycount=0;
		Spinner spinner;
		ParticipationTask(Context context, Spinner ptype) {
			spinner = ptype;
			ctx = context;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {	
				SoapObject request = new SoapObject("http://tempuri.org/","GetParticipationTypes");
				request.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("participationId",Integer.valueOf(AlriraMain.userValues.get(16)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://peopleservice.example/PeopleService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetParticipationTypes", envelope);
				SoapObject result = (SoapObject) envelope.bodyIn;
				SoapObject returnObj = (SoapObject) result.getProperty("GetParticipationTypesResult");
				propertycount = returnObj.getPropertyCount();
				mPName.clear();
				mPId.clear();
				// "All" is put first in both lists so position 0 always means no participation
				// filter, even when the service returns no rows.
				mPName.add("All");
				mPId.add("All");
				
				// Rows are read only when the result has a second property; from it, NewDataSet
				// holds one entry per type with ParticipationName and PKParticipationId.
				if (returnObj.getPropertyCount() > 1) {
						SoapObject object = (SoapObject) returnObj.getProperty(1);
						SoapObject d = (SoapObject) object.getProperty("NewDataSet");
					 for (int i = 0; i < d.getPropertyCount(); i++) {
							SoapObject persondetails = (SoapObject) d.getProperty(i);
							String name = persondetails.getPrimitivePropertySafelyAsString("ParticipationName");
							String id = persondetails.getPrimitivePropertySafelyAsString("PKParticipationId");
							mPName.add(name);
							mPId.add(id);
					}
				}
			}
			 catch (Exception e) {
		            e.printStackTrace();
		        }
			return b;
		
		}
		protected void onPostExecute(Bundle b) {
			 dlg.dismiss();
			 try 
		        {
			 	ContextThemeWrapper cw = new ContextThemeWrapper(People.this,R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(cw,android.R.layout.simple_dropdown_item_1line,mPName);
				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(aa);
		        // Preselects by the applied filter id; the spinner shows the name at the same
		        // position.
		        int index = mPId.indexOf(partici.trim());
		        spinner.setSelection(index, true);
	        
	        } catch (Exception e) 
	        {
	        	Toast toast = Toast.makeText(getApplicationContext(),"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			
			}

			
		}
	}
	//get the People details .
	public class PeopleTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private String state="";
		private String country="";
		private String city="";
		
		private String Address="";
		private Context ctx;
		private boolean failed = false;
		//Constructor
		public PeopleTask(Context context) {
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			// Blocks onScroll from starting another page until onPostExecute has rebuilt the list.
			scrollList=false;
			// the rows change on the task thread: the list lets go of them until onPostExecute
			lv.setAdapter(null);
			dlg = new ProgressDialog(People.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		protected Void doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", "GetAllPeople_V3");
				// Every filter comes from the static fields, so whichever handler set them last
				// decides the query; the person, conference and participation ids come from
				// userValues positions 0, 4 and 16, and tagId is always -1 here.
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("personName",advSearchPersonName);
				request.addProperty("companyName",  advSearchCmpnyName);
				request.addProperty("participationType",partici);
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("startIndex", Integer.valueOf(firstindex));
				request.addProperty("endIndex", Integer.valueOf(lastindex));
				request.addProperty("keyword", advSearchKeyword);
				request.addProperty("currentUserParticipationId",Integer.valueOf(AlriraMain.userValues.get(16)));
				request.addProperty("updatesFrom", "");
				request.addProperty("contextParam",contextParam);
				request.addProperty("tagId", Integer.valueOf(-1));
				request.addProperty("orderBy","LastName,FirstName");
				request.addProperty("tableName", advSearchTable);
				request.addProperty("appointmentTrack", appointmentTrackSelected);
				request.addProperty("memberRegion", memberRegionSelected);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://peopleservice.example/PeopleService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetAllPeople_V3", envelope);
				SoapObject result = (SoapObject) envelope.bodyIn;
				SoapPrimitive check = (SoapPrimitive) result.getProperty("totalCount");
				// totalCount is the number of matches across all pages; onScroll compares it with
				// lastindex to decide whether more pages exist.
				check_propertyCount = Integer.valueOf(check.toString());
				SoapObject returnObj = (SoapObject) result.getProperty("GetAllPeople_V3Result");
				// The first window (0..15) means a new search, so earlier rows are dropped; later
				// windows append to them.
				if ((firstindex == 0) && (lastindex == 15)) {
					clearAllValues();
				}
			
				// With a total of zero the rows are not read and propertycount becomes 0, which
				// triggers the "No results found" toast.
				if (check_propertyCount != 0) {
					SoapObject object = (SoapObject) returnObj.getProperty(1);
					SoapObject d = (SoapObject) object.getProperty("NewDataSet");
					propertycount = d.getPropertyCount();
					
					if (propertycount != 0) {
							for (int i = 0; i < d.getPropertyCount(); i++) {
								Profile_BO people = new Profile_BO();
								// A row that fails to parse is skipped by this inner catch;
								// because the add is the last step, no half-filled profile enters
								// the list.
								try {
									SoapObject persondetails = (SoapObject) d.getProperty(i);
									city = persondetails.getPrimitivePropertySafelyAsString("City");
									state = persondetails.getPrimitivePropertySafelyAsString("State");
									country = persondetails.getPrimitivePropertySafelyAsString("Country");
									people.setPkPersonId(persondetails.getPrimitivePropertySafelyAsString("PKPersonId"));
									people.setFkCompanyId(persondetails.getPrimitivePropertySafelyAsString("FKCompanyId"));
									people.setPhotoGuid(persondetails.getPrimitivePropertySafelyAsString("PhotoGuid"));
									people.setPersonName(persondetails.getPrimitivePropertySafelyAsString("PersonName"));
									people.setCompanyName(persondetails.getPrimitivePropertySafelyAsString("CompanyName"));
									people.setJobTitle(persondetails.getPrimitivePropertySafelyAsString("JobTitle"));
									people.setCellPhone(persondetails.getPrimitivePropertySafelyAsString("CellPhone"));
									people.setPhone(persondetails.getPrimitivePropertySafelyAsString("Phone"));
									people.setFax(persondetails.getPrimitivePropertySafelyAsString("Fax"));
									people.setTableName(persondetails.getPrimitivePropertySafelyAsString("TableName"));
									people.setAppointmentTrack(persondetails.getPrimitivePropertySafelyAsString("AppointmentTrack"));
									people.setTwitter(persondetails.getPrimitivePropertySafelyAsString("Twitter"));
									people.setAddressLine1(persondetails.getPrimitivePropertySafelyAsString("AddressLine1"));
									// Builds "city, state" then country on a new line. Example:
									// Austin, TX, USA gives "Austin, TX\nUSA"; a city with no
									// state gives "Austin, ", trimmed to "Austin" below; country
									// alone gives "USA".
									Address = "";
									if (city.trim().length() > 0) {
										Address = Address + city +", ";
									}
									if (state.trim().length() > 0) {
										Address = Address + state ;
									}
									// Removes the trailing comma left when there is a city but no
									// state.
									if (Address.trim().endsWith(",")) {
										Address = Address.trim().substring(0, Address.trim().length() - 1);
									}
									if (country.trim().length() > 0) {
										if (Address.trim().length() > 0) {
											Address = Address + "\n" + country;
										} else {
											Address = country;
										}
									}
									if (Address.trim().length() > 0) {
										people.setAddress(Address);
									} else {
										people.setAddress("");
									}
									mPeoples.add(people);
								} catch (Exception e) {
								e.printStackTrace();}
							}
					}
				} else
				{
					propertycount = 0;
				}
			} catch (Exception e) {
				// A failed first page empties the list and zeroes the total, so nothing stale
				// shows and onScroll will not page; a failed later page keeps the rows already
				// loaded.
				failed = true;
				if ((firstindex == 0) && (lastindex == 15)) {
					clearAllValues();
					check_propertyCount = 0;
				}
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void b) 
		{
			try 
			{
					super.onPostExecute(b);
					dlg.dismiss();
					// A new adapter, which also creates a new ImageLoader, is built on every load
					// and reattaches the list that onPreExecute detached.
					viewadapter = new Viewadapter(People.this);
					lv.setAdapter(viewadapter);
					
					// Restores the caller's scroll target; when the list is shorter than
					// listPosition it stays at the top.
					if (lv.getAdapter().getCount() >= listPosition)
					{
						lv.setSelection(listPosition);
					}
					
					// A failure toast takes precedence over the empty-result toast.
					if (failed) {
						Utils.showToast(People.this, "Error in retrieving.");
					} else if (propertycount == 0) {
						Utils.showToast(People.this, "No results found");
					}			
				// Paging is re-enabled only after the list has been rebuilt and any toast shown.
				scrollList=true;
				
			} catch (Exception e) 
			{
			
				Toast toast = Toast.makeText(getApplicationContext(),"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}		
		}
	}
	
	/*
	 * Adapter for getting People details.	
	 */
	public class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public Viewadapter(Context context) 
		{
			// Each adapter replaces the activity's shared imageLoader, which getView uses to load
			// photos by PhotoGuid.
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(People.this);

		}

		public int getCount() {

			return mPeoples.size();
		}

		public Object getItem(int position) {
			// Returns the position itself rather than a profile; getView reads profiles from
			// mPeoples directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView tablename;
			TextView trackname;
			TextView text;
			TextView jobtitle;
			TextView number;
			TextView next;
			ImageView icon;
			TextView cellphone;
			TextView phone;
			TextView fax;
			ImageView twitter;
		}
	
		/**
		 * Kept as a field but reassigned at the start of every getView call, so it only refers to
		 * the row being bound.
		 */
		ViewHolder holder;
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			
			// Rows are inflated once and their child views cached in a ViewHolder tag that
			// recycled rows reuse. The twitter icon is hidden at inflation and getView never shows
			// it.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.companylist, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.jobtitle = (TextView) convertView.findViewById(R.id.jobtitle);
				holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.next = (TextView) convertView.findViewById(R.id.viewednext);
				holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage);
				holder.cellphone = (TextView) convertView.findViewById(R.id.cellphone);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.fax = (TextView) convertView.findViewById(R.id.fax);
				
				holder.tablename = (TextView) convertView.findViewById(R.id.tablename);
				holder.trackname = (TextView) convertView.findViewById(R.id.trackname);
				
				holder.twitter = (ImageView) convertView.findViewById(R.id.twitter);
				holder.twitter.setVisibility(View.GONE);
				convertView.setTag(holder);
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			
			try 
			{
				final Profile_BO people = mPeoples.get(position);
				holder.text.setText(people.getPersonName());
				holder.text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				imageLoader.DisplayImage(people.getPhotoGuid(), People.this, holder.icon);
				// Each optional field is hidden when blank, so a recycled row does not keep an
				// earlier person's job title, phones, table or track.
				if (people.getJobTitle().trim().length() > 0 ) {
					holder.jobtitle.setText(people.getJobTitle());
					holder.jobtitle.setVisibility(View.VISIBLE);
				} else {
					holder.jobtitle.setVisibility(View.GONE);
				}
				holder.number.setText(people.getCompanyName());		
				
				// The street line goes above the city, state and country text built in PeopleTask.
				if (people.getAddressLine1().trim().length() > 0) {
					
					holder.next.setText(people.getAddressLine1() + "\n" + people.getAddress());
				} else {
					holder.next.setText(people.getAddress());
				}
				
				if (!(people.getCellPhone().trim().equals("")))
				{
					holder.cellphone.setText((people.getCellPhone()));
					holder.cellphone.setVisibility(View.VISIBLE);
					// Phone numbers have their link spans' underlines handled by removeunderline.
					removeunderline(holder.cellphone);
				} else {
					holder.cellphone.setVisibility(View.GONE);
				}
				if (!(people.getPhone().trim().equals("")))
				{
					holder.phone.setText((people.getPhone()));
					holder.phone.setVisibility(View.VISIBLE);
					removeunderline(holder.phone);
				} else {
					holder.phone.setVisibility(View.GONE);
				}
				if (!(people.getFax().trim().equals("")))
				{
					holder.fax.setText((people.getFax()));
					holder.fax.setVisibility(View.VISIBLE);
				} else {
					holder.fax.setVisibility(View.GONE);
				}
				
				if ((!(people.getTableName().trim().equals("")))){
					holder.tablename.setText("TableName : " + people.getTableName());
					holder.tablename.setVisibility(View.VISIBLE);
				} else {
					holder.tablename.setVisibility(View.GONE);
				}
				if ((!(people.getAppointmentTrack().trim().equals("")))) {
					holder.trackname.setText("AppointmentTrack : " + people.getAppointmentTrack());
					holder.trackname.setVisibility(View.VISIBLE);
				} else {
					holder.trackname.setVisibility(View.GONE);
				}
				// Tapping the company name sets the static PeopleDescription.fknameid to this
				// person and starts GetCompanyDetailsTask for the company; tapping elsewhere on
				// the row starts GetPersonDetailsTask. Both listeners are replaced on every bind
				// so they capture the current row's profile.
				holder.number.setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {
						PeopleDescription.fknameid = people.getPkPersonId();
						new GetCompanyDetailsTask(People.this,
								people.getFkCompanyId(), false, 4).execute();

					}
				});
			convertView.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						PeopleDescription.fknameid = people.getPkPersonId();
						new GetPersonDetailsTask(People.this,people.getPkPersonId(),people.getFkCompanyId(),1).execute();
						
					}
				});
			}
			catch (Exception e) 
			{
				// A row whose fields fail to bind is still returned, showing whatever its recycled
				// views held.
				e.printStackTrace();				
			}
			return convertView;
		}
	}
	
}

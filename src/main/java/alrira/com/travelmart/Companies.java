/*
 * Shows a paged list of conference companies fetched from a SOAP GetAllCompanies call, with a
 * keyword search bar, an advanced search dialog and footer buttons that lead to other screens.
 * Search filters, the page window (firstindex to lastindex) and the loaded rows live in static
 * fields, so they outlive one activity instance and are shared by every handler. Each search
 * handler sets the filters and resets the window, then runs CompaniesTask, which reads those
 * statics, fetches one page and appends it to mCompanies. CompaniesTask replaces the list only
 * when the window is the first page. onScroll moves the window forward by 15 when the end of the
 * list is reached, and ParticipationTask fills the participation spinner in the dialog.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import alrira.com.travelmart.asynctask.GetCompanyDetailsTask;
import alrira.com.travelmart.bo.Company_BO;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Companies extends BaseActivity implements OnScrollListener {

	/**
	 * Static views and adapter are replaced by each new instance in onCreate and onPostExecute, so
	 * they point at the most recently created screen.
	 */
	static Button forward, backword;
	Button advsearch;
	ImageLoader imageLoader;
	String[] valuesUser;
	String[] valuesVideos;
	ImageView search, search_close;
	static ListView lv;
	String strRes;
	static Companies.Viewadapter viewadapter;
	TextView title;
	static EditText adv;
	static int keyWordsearch = 0;
	/**
	 * Page window sent to the service as startIndex and endIndex; the pair 0 and 15 marks a fresh
	 * first page, which makes CompaniesTask clear the list before adding rows.
	 */
	static int firstindex = 0;
	static int lastindex = 15;
	static int check_propCount;
	static String advSearchCmpnyName = "";
	static String advSearchKeyword = "";
	/**
	 * Participation filter sent as participationType; it holds an id from mPId, with "All" as the
	 * unfiltered value.
	 */
	static String partici = "All";
	String partiName;
	int propertycount;
	/**
	 * Parallel lists filled by ParticipationTask: index i of mPName is the label shown in the
	 * spinner and index i of mPId is the id sent for it, with "All" at index 0 in both.
	 */
	ArrayList<String> mPName = new ArrayList<String>();
	ArrayList<String> mPId = new ArrayList<String>();
	static ArrayList<Company_BO> mCompanies = new ArrayList<Company_BO>();
	boolean clicked_isrequest = false;
	/**
	 * Row to scroll to after the next load; set just before a new page is requested so the user
	 * stays near the end of the rows already seen.
	 */
	int listPosition = 0;
	/**
	 * Blocks onScroll from starting another page while a load is running: false from onPreExecute
	 * until the end of onPostExecute.
	 */
	boolean scrollList = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {
			new MenudrawerSupport().intializeMenudrawer(Companies.this,
					R.layout.profilesdisplay);
			//Track
			new TrackDetails(Companies.this, "Companies");
			Button Profile = (Button) findViewById(R.id.profile);
			Button Meetings = (Button) findViewById(R.id.meetings);
			Button Message = (Button) findViewById(R.id.message);
			Button Agenda = (Button) findViewById(R.id.agenda);
			Button Prospects = (Button) findViewById(R.id.prospectus);
			lv = (ListView) findViewById(android.R.id.list);
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setOnScrollListener(this);
			lv.setDrawSelectorOnTop(true);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			Profile.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.profileicon, 0, 0);
			Meetings.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.meetings_icon, 0, 0);
			Message.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.message_icon, 0, 0);
			Agenda.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.agenda_icon, 0, 0);
			Prospects.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.prospects_icon, 0, 0);
			Profile.setBackgroundColor(getResources().getColor(
					R.color.footeroptionselectedbackgroundcolor));
			
			// mCompanies is static and outlives this activity, so a return visit shows the cached
			// rows without a request. Only clearAll and the Profiles hub's Companies row empty it and
			// force a fresh load.
			if(mCompanies.size()==0) {
				new CompaniesTask(Companies.this).execute();
			} else {
				// A new adapter over the cached rows is enough here because getCount and getView
				// read the static list directly.
				lv.setAdapter(new Viewadapter(Companies.this));
				scrollList = true;
			}

			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter keyword");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setTextColor(getResources().getColor(R.color.fullwhite));
			adv.setSingleLine(true);
			int txtsize = (int) adv.getTextSize();
			// Shrinks the search field's text by 2 pixels from its current size.
			adv.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize - 2);
			adv.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					// The keyboard is hidden for any editor action, but only the search or plain
					// enter actions trigger a query.
					boolean handled = false;
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					if (actionId == EditorInfo.IME_ACTION_SEARCH
							|| actionId == EditorInfo.IME_NULL) {
						keyWordsearch = 1;
						// Resetting the window to 0 and 15 makes doInBackground clear the old
						// rows, so the keyword search replaces the list instead of appending to
						// it.
						firstindex = 0;
						lastindex = 15;
						listPosition = 0;
						advSearchKeyword = adv.getEditableText().toString();
						// A bar search drops any company-name or participation filter left from
						// the advanced dialog.
						advSearchCmpnyName = "";
						partici = "All";
						
						new CompaniesTask(Companies.this).execute();
						handled = true;
					}
					return handled;
				}
			});

			search_close = (ImageView) findViewById(R.id.searchclose);
			search_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					InputMethodManager imm = (InputMethodManager) Companies.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					// Slides the field right by its own width to hide it; the title is shown again
					// only after the same 500 ms, once the field has moved out.
					TranslateAnimation animation = new TranslateAnimation(0.0f,
							adv.getWidth(), 0.0f, 0.0f);
					animation.setDuration(500);
					adv.setAnimation(animation);
					adv.setVisibility(View.GONE);
					search_close.setVisibility(View.GONE);
					search_close.setAnimation(animation);

					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							title.setVisibility(View.VISIBLE);
						}
					}, 500);
					// A request is made only when a keyword filter was active, since otherwise the
					// list already shows unfiltered results.
					if (advSearchKeyword.trim().length() > 0) {
						adv.setText("");
						keyWordsearch = 1;
						firstindex = 0;
						listPosition = 0;
						lastindex = 15;
						advSearchCmpnyName = "";
						advSearchKeyword = "";
						partici = "All";
						new CompaniesTask(Companies.this).execute();
					}
				}
			});

			search = (ImageView) findViewById(R.id.search);
			search.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The first tap reveals the field; a tap while it is showing runs the search
					// with the typed text, the same way the keyboard action does.
					if (adv.getVisibility() != View.VISIBLE) {
						adv.setText("");
						TranslateAnimation animation = new TranslateAnimation(
								adv.getWidth(), 0.0f, 0.0f, 0.0f);
						animation.setDuration(500);
						adv.setAnimation(animation);
						adv.setVisibility(View.VISIBLE);
						title.setVisibility(View.INVISIBLE);
						search_close.setVisibility(View.VISIBLE);
						search_close.setAnimation(animation);
					} else {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
						keyWordsearch = 1;
						firstindex = 0;
						listPosition = 0;
						lastindex = 15;
						advSearchKeyword = adv.getEditableText().toString();
						advSearchCmpnyName = "";
						partici = "All";
						new CompaniesTask(Companies.this).execute();
					}
				}
			});

			advsearch = (Button) findViewById(R.id.advsearch);
			advsearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(Companies.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.advancessearch);
					Spinner participationtype = (Spinner) dialog
							.findViewById(R.id.participationtype);
					// Participation types are fetched once per activity instance; later openings
					// reuse mPName and mPId and preselect the current filter.
					if(mPName.size()==0) {
						new ParticipationTask(Companies.this,participationtype).execute();
					} else {
					
					ContextThemeWrapper wrapper = new ContextThemeWrapper(
							Companies.this, R.style.AlertDialogTheme);
					ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
							android.R.layout.simple_dropdown_item_1line, mPName);
					aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
					participationtype.setAdapter(aa);
					// The selection index is looked up in the ids, which lines up with the labels
					// because both lists are filled in the same order.
					int index = mPId.indexOf(partici.trim());
					participationtype.setSelection(index, true);
					}
					
					final EditText keyword = (EditText) dialog
							.findViewById(R.id.keyword);
					final EditText company = (EditText) dialog
							.findViewById(R.id.company);
					company.setImeOptions(EditorInfo.IME_ACTION_NEXT);
					keyword.setImeOptions(EditorInfo.IME_ACTION_DONE);
					// The dialog opens with the current filters so the user can refine them.
					company.setText(advSearchCmpnyName);
					keyword.setText(advSearchKeyword);
					participationtype
							.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									InputMethodManager imm = (InputMethodManager) getApplicationContext()
											.getSystemService(
													Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											v.getWindowToken(), 0);
									return false;
								}
							});
					participationtype
							.setOnItemSelectedListener(new OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View selectedItemView,
										int position, long id) {
									// The position maps to an id through the parallel list;
									// partiName stays null until the spinner reports a selection.
									partiName = mPId.get(position);
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parentView) {
								}
							});

					ImageView dialogcancel = (ImageView) dialog
							.findViewById(R.id.homeButton);
					dialogcancel.setOnClickListener(new android.view.View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(
													keyword.getWindowToken(), 0);
											dialog.dismiss();
										}
									});
					
					Button search = (Button) dialog.findViewById(R.id.search);
					
					Button cancel = (Button) dialog.findViewById(R.id.cancel);
					cancel.setOnClickListener(new android.view.View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(
													keyword.getWindowToken(), 0);
											dialog.dismiss();
										}
									});
					
					search.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							advSearchCmpnyName = company.getText().toString();
							advSearchKeyword = keyword.getText().toString();
							firstindex = 0;
							lastindex = 15;
							// The participation filter is kept as it was unless the spinner
							// reported a selection.
							if (partiName != null)
								partici = partiName;
							listPosition = 0;
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
							dialog.dismiss();
							new CompaniesTask(Companies.this).execute();
						}
					});

					// The width is applied after show so the dialog window exists and spans the
					// screen width.
					LayoutParams lp = new LayoutParams();
					lp.copyFrom(dialog.getWindow().getAttributes());
					lp.width = LayoutParams.MATCH_PARENT;
					dialog.show();
					dialog.getWindow().setAttributes(lp);

				}
			});

			title = (TextView) findViewById(R.id.jujamaimage);
			title.setText("Companies");

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
					onBackPressed();
				}

			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
					// Each footer and home handler empties the cached rows before leaving, so
					// coming back to this screen triggers a fresh load in onCreate or onRestart.
					clearAll();
					firstindex = 0;
					lastindex = 15;
					advSearchCmpnyName = "";
					advSearchKeyword = "";
					startActivity(new Intent(getApplicationContext(),
							HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});

			Profile.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					clearAll();
					firstindex = 0;
					lastindex = 15;
					advSearchCmpnyName = "";
					advSearchKeyword = "";
					startActivity(new Intent(getApplicationContext(),
							Profiles.class));
				}
			});

			Meetings.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					clearAll();
					firstindex = 0;
					lastindex = 15;
					advSearchCmpnyName = "";
					advSearchKeyword = "";
					startActivity(new Intent(getApplicationContext(),
							ManageMeetings.class));
				}
			});

			Message.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clearAll();
					firstindex = 0;
					lastindex = 15;
					advSearchCmpnyName = "";
					advSearchKeyword = "";
					startActivity(new Intent(getApplicationContext(),
							Messages.class));
				}
			});

			Agenda.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clearAll();
					firstindex = 1;
					lastindex = 15;
					advSearchCmpnyName = "";
					advSearchKeyword = "";
					Intent homeAction = new Intent(getApplicationContext(),
							Agenda.class);
					startActivity(homeAction);
				}
			});

			Prospects.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					clearAll();
					firstindex = 0;
					lastindex = 15;
					advSearchCmpnyName = "";
					advSearchKeyword = "";
					startActivity(new Intent(getApplicationContext(),
							Prospects.class));
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only when the rows were emptied while this activity was in the background;
		// otherwise the existing list stays as it is.
		if(mCompanies.size()==0)
			new CompaniesTask(Companies.this).execute();
	}

	/**
	 * Empties the shared rows and tells any attached adapter, so the ListView does not keep a
	 * count larger than the list.
	 */
	public void clearAll() {
		mCompanies.clear();
		if(lv != null && lv.getAdapter() != null)
			((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Loads one page of companies for the current filters and window. onPreExecute detaches the
	 * list and shows a blocking dialog. doInBackground calls the service and fills mCompanies.
	 * onPostExecute attaches a new adapter, restores the position and reports errors or empty
	 * results.
	 */
	public class CompaniesTask extends AsyncTask<Void, Void, Bundle> {
		private Context ctx;
		ProgressDialog dlg;
		String addressline1, addressline2, addressline3;
		/**
		 * Set when the request or response parsing throws; rows parsed before the failure stay in
		 * the list.
		 */
		boolean failed;

		public CompaniesTask(Context context) {
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			scrollList = false;
			// the rows change on the task thread: the list lets go of them until onPostExecute
			lv.setAdapter(null);
			dlg = new ProgressDialog(Companies.this);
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
						"GetAllCompanies");
				// The ids come from the signed-in user's values at positions 4, 0 and 16 and are
				// sent as the conference, person and participation ids.
				request.addProperty("conferenceId",
						Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("currentUserParticipationId",
						Integer.valueOf(AlriraMain.userValues.get(16)));
				request.addProperty("companyName", advSearchCmpnyName);
				request.addProperty("keyword", advSearchKeyword);
				request.addProperty("participationType", partici);
				request.addProperty("updatesFrom", "");
				request.addProperty("contextParam", "");
				request.addProperty("tagId", "-1");
				// The requested window; for example, the second page is sent as 16 and 30 after
				// onScroll moves it forward.
				request.addProperty("startIndex", firstindex);
				request.addProperty("endIndex", lastindex);
				request.addProperty("orderBy", "CompanyName");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/CompanyService.asmx?wsdl");

				androidHttpTransport.call("http://tempuri.org/GetAllCompanies",
						envelope);

				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();
				// The totalCount property is kept in check_propCount; the paging in onScroll reads
				// HomeScreen.companies instead.
				SoapPrimitive count = (SoapPrimitive) response
						.getProperty("totalCount");
				check_propCount = Integer.valueOf(count.toString());
				SoapObject returnObj = (SoapObject) response
						.getProperty("GetAllCompaniesResult");
				
				// a fresh search replaces the list, later pages are appended
				if (firstindex == 0 && lastindex == 15) {
					clearAll();
				}

				// The result's second child is the wrapper that holds the data set.
				SoapObject resultWrapper = (SoapObject) returnObj
						.getProperty(1);
				if (resultWrapper.getPropertyCount() == 0) return b; // no rows: the diffgram holds no NewDataSet

				SoapObject returnObj2 = (SoapObject) resultWrapper
						.getProperty("NewDataSet");
				propertycount = returnObj2.getPropertyCount();

				if (propertycount != 0) {
					for (int i = 0; i < propertycount; i++) {
						Company_BO company_BO = new Company_BO();
						// Each row is parsed in its own try, so a malformed row is skipped and the
						// remaining rows are still added.
						try {
							SoapObject persondetails = (SoapObject) returnObj2
									.getProperty(i);
							String name = persondetails.getPrimitivePropertySafelyAsString("CompanyName");
							company_BO.setCompanyName(name);
							company_BO.setPKCompanyId(persondetails
									.getPrimitivePropertySafelyAsString("PKCompanyId"));
							String city = persondetails
									.getPrimitivePropertySafelyAsString("City");
							String state = persondetails
									.getPrimitivePropertySafelyAsString("State");
							String country = persondetails.getPrimitivePropertySafelyAsString("Country");
							company_BO.setLogoGuid(persondetails.getPrimitivePropertySafelyAsString("LogoGuid"));
							company_BO.setWebsite(persondetails.getPrimitivePropertySafelyAsString("Website"));
							// Builds a one- or two-line address. For example, City "Pune", empty
							// State and Country "India" gives "Pune, ", which is trimmed to "Pune"
							// and then "Pune\nIndia". An empty city with State "MH" and no country
							// gives "MH", and all three empty give "".
							String addr = "";
							if (city.trim().length() > 0) {
								addr = addr + city + ", ";
							}
							if (state.trim().length() > 0) {
								addr = addr + state;
							}
							// Removes the trailing comma left when a city is present but the state
							// is empty.
							if (addr.trim().endsWith(",")) {
								addr = addr.trim().substring(0,
										addr.trim().length() - 1);
							}
							if (country.trim().length() > 0) {
								if (addr.trim().length() > 0) {
									addr = addr + "\n" + country;
								} else {
									addr = country;
								}
							}
							company_BO.setAddress(addr);
							mCompanies.add(company_BO);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				// A new adapter is built for each load, and the ListView reads the shared list
				// through it.
				viewadapter = new Viewadapter(Companies.this);
				lv.setAdapter(viewadapter);
				// Restores the row recorded before a page request; for a fresh search it is 0, the
				// top.
				if(lv.getAdapter().getCount()>=listPosition)
				lv.setSelection(listPosition);
				// A failed request shows an error; an empty list after a load produces the toast.
				if(failed)
					Utils.showToast(Companies.this, "Error in retrieving.");
				else if(mCompanies.size()==0)
					Utils.showToast(Companies.this, "No results found.");
			} catch (Exception e) {
				// Any exception while binding the list is shown as the same retrieval error.
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

			// Paging is allowed again only after the new rows are attached, so a scroll event
			// during the load cannot request the same page twice.
			scrollList = true;
		}
	}
	
	/**
	 * Fetches the conference's participation types and fills the spinner of the advanced search
	 * dialog that is open. The context passed to the constructor is not kept.
	 */
	class ParticipationTask extends AsyncTask<Void, Void, Bundle> {
		String summary;
		int propertycount = 0;
		Bitmap userImage;
		Spinner spinner;
		public ParticipationTask(Context context,Spinner pType) {
			spinner = pType;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/",
						"GetParticipationTypes");
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("participationId", Integer.valueOf(AlriraMain.userValues.get(16)));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/PeopleService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetParticipationTypes", envelope);

				SoapObject response = (SoapObject) envelope.bodyIn;

				SoapObject returnObj = (SoapObject) response.getProperty("GetParticipationTypesResult");
				propertycount = returnObj.getPropertyCount();
				// Both lists are rebuilt from scratch with the unfiltered "All" entry first,
				// keeping them the same length and order.
				mPName.clear();
				mPId.clear();
				mPName.add("All");
				mPId.add("All");
				// Rows are read only when the result has more than one child, because the data set
				// sits in its second child.
				if (returnObj.getPropertyCount() > 1) {

					SoapObject resultWrapper = (SoapObject) returnObj.getProperty(1);

					SoapObject returnObj2 = (SoapObject) resultWrapper.getProperty("NewDataSet");

					for (int i = 0; i < returnObj2.getPropertyCount(); i++) {

						SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);
						
						String name = persondetails.getPrimitivePropertySafelyAsString("ParticipationName");
						String id = persondetails.getPrimitivePropertySafelyAsString("PKParticipationId");
						mPName.add(name);
						mPId.add(id);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}
		@Override
		protected void onPostExecute(Bundle b) {
			try {
				ContextThemeWrapper wrapper = new ContextThemeWrapper(
						Companies.this, R.style.AlertDialogTheme);
				ArrayAdapter<String> aa = new ArrayAdapter<String>(wrapper,
						android.R.layout.simple_dropdown_item_1line, mPName);

				aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				spinner.setAdapter(aa);
				// Selects the entry whose id matches the current filter, so a reopened dialog
				// shows what is in effect.
				int index = mPId.indexOf(partici.trim());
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
	 * Opens the Profiles screen and clears the rows and filters. super is not called, so this
	 * method does not finish the activity itself.
	 */
	@Override
	public void onBackPressed() {

		Intent intent = new Intent(getApplicationContext(),
				Profiles.class);
		startActivity(intent);
		clearAll();
		firstindex = 1;
		lastindex = 15;
		advSearchCmpnyName = "";
		advSearchKeyword = "";
		partici = "All";
	}

	/**
	 * Downloads and decodes an image from a URL, returning null when the connection fails with an
	 * IOException or the data cannot be decoded. The stream and connection are closed in finally
	 * on both paths.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			URL url = new URL(src);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Binds each company row: name, address, website link and logo. getCount reads the static list
	 * live, so rows added or cleared elsewhere show up on the next notify or new adapter.
	 */
	public class Viewadapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Each adapter creates a new ImageLoader and stores it in the activity field that
			// getView uses.
			imageLoader = new ImageLoader(Companies.this);

		}

		@Override
		public int getCount() {

			return mCompanies.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position instead of a Company_BO; callers look rows up in mCompanies
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		ViewHolder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows reuse the child views cached in their tag; only new rows are inflated
			// and searched.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.companylist, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.next = (TextView) convertView
				.findViewById(R.id.viewednext);
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(mCompanies
					.get(position).getCompanyName());
			// Loads the logo by its guid, with nologo2 as the placeholder image.
			imageLoader.DisplayImage_video(
					mCompanies.get(position).getLogoGuid(), Companies.this,
					holder.icon, R.drawable.nologo2);
			holder.number.setText(mCompanies
					.get(position).getAddress());
			holder.next.setText(mCompanies.get(position).getWebsite());
			int color = getResources().getColor(R.color.slate);
			int color2 = getResources().getColor(R.color.blue);
			holder.number.setTextColor(color);
			holder.next.setTextColor(color2);
			
			try {
				// Listeners are set again on every bind because a recycled row may now show a
				// different position.
				holder.next.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						String site=mCompanies.get(position).getWebsite().replaceAll("http://","");
						Companieshow.heading=mCompanies.get(position).getCompanyName();
						Companieshow.url="http://"+site;
						Intent intent = new Intent(getApplicationContext(),
								Companieshow.class);
						startActivity(intent);

					}
				});
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opens the company's details by its PKCompanyId; clicked_isrequest is
						// never reassigned in this class, so it is always false here.
						new GetCompanyDetailsTask(Companies.this,mCompanies.get(position).getPKCompanyId(),clicked_isrequest, 0).execute();
					}
				});
			} catch (Exception e) {

			}

			return convertView;
		}

		class ViewHolder {
			TextView text, number, next;
			ImageView icon;
		}

	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// load the next page once the end of the list is reached
		if (view.getAdapter() != null
				&& ((firstVisibleItem + visibleItemCount) >= totalItemCount)) {
			// Paging continues only while the loaded row count equals the requested end index, and
			// a short page stops it. With HomeScreen.companies at 40, a full first page of 15
			// moves the window to 16 to 30 with listPosition 14. At 30 rows it moves to 31 to 45
			// with listPosition 29. At 40 rows the count no longer equals 45, so paging stops.
			if (lastindex == totalItemCount) {
				// HomeScreen.companies is read as the total company count; another page is
				// requested only while that total exceeds the current end index and no load is
				// running.
				if (HomeScreen.companies != null && HomeScreen.companies.trim().length() > 0
						&& Integer.valueOf(HomeScreen.companies.trim()) > lastindex && scrollList) {
					firstindex = lastindex + 1;
					lastindex = lastindex + 15;
					listPosition=firstindex-2;
					new CompaniesTask(Companies.this).execute();
				}
			}
		}
	}

	/**
	 * Required by OnScrollListener; all paging is driven from onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	
}

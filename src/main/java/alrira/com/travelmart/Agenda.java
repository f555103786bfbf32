/*
 * Shows the signed-in person's conference agenda as a searchable list. onCreate wires the header
 * search field and the footer navigation, then starts AgendaTask, which calls a SOAP service on a
 * background thread and fills seven parallel static lists with one entry per agenda row.
 * onPostExecute builds a Viewadapter over those lists. positions maps each visible row to a list
 * index, so filtering only rewrites positions and builds a new adapter. A row shows a date header
 * only when its date differs from the row above it.
 */
package alrira.com.travelmart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Agenda extends BaseActivity {

	private ImageView backButton;
	private Button Agenda_2, Meetings, Message, Profile, Prospects;
	private EditText adv;
	TextView title;
	/**
	 * Maps each visible row to an index in the static lists. Both getPositionsize and filter
	 * append to it, so it must be cleared before a rebuild, as filter does.
	 */
	ArrayList<Integer> positions = new ArrayList<Integer>();
	/**
	 * The static lists are parallel: entry i of each list belongs to the same agenda row. Because
	 * they are static, every Agenda instance shares them, and they keep their contents until the
	 * next AgendaTask clears them.
	 */
	static ArrayList<String> mtitle = new ArrayList<String>();
	static ArrayList<String> msummary = new ArrayList<String>();
	static ArrayList<String> mtime = new ArrayList<String>();
	static ArrayList<String> mLocation = new ArrayList<String>();
	static ArrayList<String> mStartDate = new ArrayList<String>();
	static ArrayList<String> mEndDates = new ArrayList<String>();
	static ArrayList<String> mDate = new ArrayList<String>();
	ListView lv;
	Viewadapter viewadapter;
	static int kvalue = 0;
	static String videos = "";
	ImageView search, search_close;
	AgendaTask agendaTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// intializeMenudrawer runs first because the views looked up below come from the layout it
		// is given. Any exception in this block is only printed.
		try {
			new MenudrawerSupport().intializeMenudrawer(Agenda.this,
					R.layout.profilesdisplay);
			new TrackDetails(Agenda.this, "Agenda");
			title = (TextView) findViewById(R.id.jujamaimage);
			title.setText("Agenda");

			((Button) findViewById(R.id.advsearch)).setVisibility(View.GONE);
			((ImageView) findViewById(R.id.homeButton))
					.setVisibility(View.GONE);

			backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter Keyword");
			adv.setTextColor(getResources().getColor(R.color.fullwhite));
			adv.setSingleLine(true);
			adv.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// The list is hidden while filter swaps in a new adapter and is shown again
					// afterwards. viewadapter stays null until the first download is bound, so
					// typing before then changes nothing.
					lv.setVisibility(View.GONE);
					String text = s.toString().toLowerCase(
							Locale.getDefault());
					if (viewadapter != null) {
						viewadapter.filter(text);
					}
					lv.setVisibility(View.VISIBLE);
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable s) {
				}
			});

			search_close = (ImageView) findViewById(R.id.searchclose);
			search_close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Closing the search hides the keyboard and slides the field out to the right
					// over 500 ms. The title returns after the same 500 ms, so it doesn't overlap
					// the sliding field.
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					TranslateAnimation animate = new TranslateAnimation(0, adv
							.getWidth(), 0, 0);
					animate.setDuration(500);
					adv.setAnimation(animate);
					adv.setVisibility(View.GONE);
					search_close.setVisibility(View.GONE);
					search_close.setAnimation(animate);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							title.setVisibility(View.VISIBLE);
						}

					}, 500);
					// Clearing the text and filtering with an empty string brings back every row.
					adv.setText("");
					search.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
					viewadapter.filter("");
					lv.setVisibility(View.VISIBLE);
				}
			});

			search = (ImageView) findViewById(R.id.search);
			search.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Acts only when the field is hidden. It clears old text, slides the field in
					// from the right, and swaps the title and search icon for the field and its
					// close icon.
					if (adv.getVisibility() != View.VISIBLE) {
						adv.setText("");
						TranslateAnimation animate = new TranslateAnimation(adv
								.getWidth(), 0, 0, 0);
						animate.setDuration(500);
						adv.setAnimation(animate);
						adv.setVisibility(View.VISIBLE);
						title.setVisibility(View.INVISIBLE);
						search_close.setVisibility(View.VISIBLE);
						search_close.setAnimation(animate);
						search.setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// List setup runs outside the try, so a failure in the header block doesn't stop the list
		// or the download.
		lv = (ListView) findViewById(android.R.id.list);
		lv.setSmoothScrollbarEnabled(true);
		lv.requestLayout();
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setPadding(5, 5, 5, 5);
		lv.setDivider(new ColorDrawable(getResources().getColor(
				R.color.transp)));
		lv.setDividerHeight(3);
		lv.setDrawSelectorOnTop(true);

		// Results land in the static lists and reach the screen only when onPostExecute runs on
		// the main thread.
		agendaTask = new AgendaTask(getApplicationContext());
		agendaTask.execute();

		Profile = (Button) findViewById(R.id.profile);
		Meetings = (Button) findViewById(R.id.meetings);
		Message = (Button) findViewById(R.id.message);
		Agenda_2 = (Button) findViewById(R.id.agenda);
		Prospects = (Button) findViewById(R.id.prospectus);

		Profile.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.profileicon, 0, 0);
		Meetings.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.meetings_icon, 0, 0);
		Message.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.message_icon, 0, 0);
		Agenda_2.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.agenda_icon, 0, 0);
		Prospects.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.prospects_icon, 0, 0);

		// Setting agenda as default selection
		Agenda_2.setBackgroundColor(getResources().getColor(
				R.color.footeroptionselectedbackgroundcolor));

		Profile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Agenda.this, Profiles.class));
			}
		});
		Meetings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Agenda.this, ManageMeetings.class));
			}
		});
		Message.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Agenda.this, Messages.class));
			}
		});
		Prospects.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Agenda.this, Prospects.class));
			}
		});
		// The Agenda footer button opens AgendaAtGlance rather than reloading this screen.
		Agenda_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Agenda.this, AgendaAtGlance.class));
			}
		});

	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Dismisses a progress dialog that is still showing, so it isn't left attached to the
		// window of a destroyed activity.
		if (agendaTask != null && agendaTask.dlg != null
				&& agendaTask.dlg.isShowing()) {
			agendaTask.dlg.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Appends every list index 0..n-1 to positions and returns the new size. It doesn't clear
	 * first: with three rows and positions already holding three entries, it returns 6.
	 */
	public int getPositionsize() {
		for (int i = 0; i < mtitle.size(); i++) {
			positions.add(i);
		}
		return positions.size();
	}

	/**
	 * Adapter over the rows listed in positions. size must equal positions.size(), because getView
	 * reads positions.get(position).
	 */
	public class Viewadapter extends BaseAdapter {

		String separatorValue = "";
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		private LayoutInflater mInflater;
		ViewHolder holder;
		private int size;

		/**
		 * Builds one separator flag per visible row: 1 when its date differs from the previous
		 * visible row's date, otherwise 0. Dates A, A, B give 1, 0, 1.
		 */
		public Viewadapter(Context context, int size) {
			mInflater = LayoutInflater.from(context);
			this.size = size;
			mSeparator.clear();
			separatorValue = "";

			for (int i = 0; i < positions.size(); i++) {
				String data = mDate.get(positions.get(i)).toString();
				if (separatorValue.equals(data)) {
					separatorValue = data;
					mSeparator.add(Integer.valueOf(0));
				} else {
					separatorValue = data;
					mSeparator.add(Integer.valueOf(1));
				}

			}

		}

		public int getCount() {
			return size;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// A recycled row reuses the ViewHolder stored in its tag, so the lookups and fixed
			// styling run only when a row is first inflated.
			if (view == null) {
				view = mInflater.inflate(R.layout.agendaglance, null);

				holder = new ViewHolder();

				holder.text = (TextView) view.findViewById(R.id.agendaname);
				holder.text.setTextColor(Color.BLACK);
				holder.number = (TextView) view.findViewById(R.id.listname);
				holder.type = (TextView) view.findViewById(R.id.listcount);
				holder.type.setTextColor(Color.BLACK);
				holder.type.setVisibility(View.GONE);
				holder.separator = (TextView) view.findViewById(R.id.separator);
				holder.trackname = (TextView) view.findViewById(R.id.trackname);
				holder.trackname.setVisibility(View.VISIBLE);
				holder.starttime = (TextView) view.findViewById(R.id.starttime);
				holder.starttime.setVisibility(View.VISIBLE);
				holder.starttime.setTextColor(Color.BLACK);
				holder.text.setTypeface(null, Typeface.BOLD);
				holder.type.setTypeface(null, Typeface.ITALIC);
				holder.trackname.setTypeface(null, Typeface.ITALIC);
				holder.trackname.setVisibility(View.GONE);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			try {
				holder.text.setText(mtitle.get(positions.get(position)));
				// mtime holds "start - end", and splitting on "-" recovers the two halves.
				String sttime=mtime.get(positions.get(position)).toString().split("-")[0].trim();
				String endtime=mtime.get(positions.get(position)).toString().split("-")[1].trim();
				// A one-digit hour gets a leading zero, so "9:30 AM" becomes "09:30 AM". Only the
				// part between the first and second colon is kept, so "9:30:00" becomes "09:30".
				if(sttime.contains(":")){
					String sthrs=sttime.split(":")[0];
				if(sthrs.trim().length()==1){
					sthrs="0"+sthrs;
					sttime=sthrs+":"+sttime.split(":")[1];
				}
				}
				if(endtime.contains(":")){
					String endhrs=endtime.split(":")[0];
				if(endhrs.trim().length()==1){
					endhrs="0"+endhrs;
					endtime=endhrs+":"+endtime.split(":")[1];
				}
				}
				// Start and end are stacked on three lines: start, " - ", end.
				holder.starttime.setText(sttime+"\n"+" - \n"+endtime);
				if (!mLocation.get(positions.get(position)).equals("")) {
					holder.number.setText("" + mLocation.get(positions.get(position)));
				} else
					holder.number.setText("");
				
				String data = mDate.get(positions.get(position)).toString();
				// The header above the row shows the date only when mSeparator marks this row as
				// the first of its date.
				if (Integer.parseInt(mSeparator.get(position).toString()) == 0) {
					holder.separator.setVisibility(View.GONE);
				} else {
					holder.separator.setText(data);
					holder.separator.setVisibility(View.VISIBLE);
				}
				holder.trackname.setTextColor(Color.BLACK);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		class ViewHolder {
			TextView text;
			TextView number;
			TextView type;
			TextView separator;
			TextView trackname;
			ImageView icon;
			TextView starttime;
		}

		/**
		 * Rebuilds positions from scratch. Empty text selects every row. Otherwise a row is kept
		 * when its location, title, time text or formatted date contains the text, ignoring case,
		 * so "hall" matches a location containing "Hall".
		 */
		public void filter(String charText) {
			positions.clear();
			charText = charText.toLowerCase(Locale.getDefault());
			if (charText.length() == 0) {
				getPositionsize();
			} else {
				for (int j = 0; j < mtitle.size(); j++) {
					String summ = charText.toLowerCase();
					String loc = mLocation.get(j).toLowerCase();
					String title = mtitle.get(j).toLowerCase();
					String time = mtime.get(j).toLowerCase();
					String date = mDate.get(j).toLowerCase();
					
					if (loc.contains(summ) || title.contains(summ)
							|| time.contains(summ) || date.contains(summ)) {
						positions.add(new Integer(j));
					}
				}
			}
			// A new adapter replaces the field each time. This recomputes the separator flags for
			// the filtered rows, and the next keystroke calls filter on the new adapter.
			viewadapter = new Viewadapter(getApplicationContext(),
					positions.size());
			lv.setAdapter(viewadapter);
			// The toast appears only for a non-blank search; onPostExecute reports an empty agenda
			// instead.
			if (positions.size() == 0 && charText.trim().length() > 0) {
				Utils.showToast(Agenda.this, "No results found");
			}

		}

	}

	/**
	 * Back opens HomeScreen as a new activity instead of finishing this one.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(getApplicationContext(), HomeScreen.class));
	}

	/**
	 * Downloads the agenda off the main thread. onPreExecute shows a blocking dialog,
	 * doInBackground fills the static lists, and onPostExecute binds them; failed and
	 * propertycount carry the outcome between the two.
	 */
	public class AgendaTask extends AsyncTask<Void, Void, Bundle> {

		ProgressDialog dlg;
		int propertycount = 0;
		/**
		 * Starts true and becomes false only once the SOAP call and getResponse return. A parsing
		 * error after that point leaves it false.
		 */
		boolean failed = true;
		String summary;

		public AgendaTask(Context ctx) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Agenda.this);
			// The dialog can't be cancelled by touch or Back, so the screen stays blocked until
			// onPostExecute dismisses it.
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/",
						"GetPersonAgenda");
				// userValues[4] is sent as conferenceId and [0] as personId. A non-numeric value
				// throws here, and the outer catch then empties the lists and marks the request
				// as failed.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet makes ksoap2 encode the request in the form an ASP.NET service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"https://agendaservices.example/AgendaService.asmx?wsdl");
				androidHttpTransport.call(
						"http://tempuri.org/GetPersonAgenda", envelope);
				envelope.getResponse();
				failed = false;
				SoapObject response = (SoapObject) envelope.bodyIn;
				// The lists are cleared after the call returns, and the outer catch empties them
				// if the request fails.
				mtitle.clear();
				msummary.clear();
				mtime.clear();
				mLocation.clear();
				mStartDate.clear();
				mEndDates.clear();
				mDate.clear();
				SoapObject returnObj = (SoapObject) response
						.getProperty("GetPersonAgendaResult");
				// The rows sit in NewDataSet under the second property of the result, and each
				// child of NewDataSet is one agenda row.
				SoapObject resultItem = (SoapObject) returnObj.getProperty(1);
				SoapObject dataSet = (SoapObject) resultItem
						.getProperty("NewDataSet");

				// propertycount keeps the number of downloaded rows, which onPostExecute uses to
				// choose its message.
				propertycount = dataSet.getPropertyCount();
				for (int i = 0; i < propertycount; i++) {
					SoapObject persondetails = (SoapObject) dataSet
							.getProperty(i);

					String ttl = persondetails
							.getPrimitivePropertySafelyAsString("AgendaItem");
					String startTime = persondetails
							.getPrimitivePropertySafelyAsString("StartTime");
					String endTime = persondetails
							.getPrimitivePropertySafelyAsString("EndTime");
					String location = persondetails
							.getPrimitivePropertySafelyAsString("Location");
					String StartDate = persondetails
							.getPrimitivePropertySafelyAsString("StartDate");
					String EndDate = persondetails
							.getPrimitivePropertySafelyAsString("EndDate");
					String Date = persondetails
							.getPrimitivePropertySafelyAsString("Date");
					
					mtitle.add(ttl.toString());
					// Start and end are joined with " - ", which is the form getView splits apart
					// again.
					mtime.add(startTime + " - " + endTime);
					mLocation.add(location);
					mStartDate.add(StartDate);
					mEndDates.add(EndDate);
					// The service date arrives as MM/dd/yyyy and is stored as a short month name,
					// day and year. If it doesn't parse, the raw text is kept so the row still has
					// a date.
					SimpleDateFormat form = new SimpleDateFormat("MM/dd/yyyy");
					String newDateStr = Date;
					try {
						Date da = form.parse(Date);
						SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy");
						newDateStr = postFormater.format(da);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					mDate.add(newDateStr);
					
				}
			} catch (Exception e) {
				// Any failure empties every list, so a partly read response never leaves lists of
				// different lengths.
				e.printStackTrace();
				mtitle.clear();
				msummary.clear();
				mtime.clear();
				mLocation.clear();
				mStartDate.clear();
				mEndDates.clear();
				mDate.clear();
			}
			return b;
		}

		protected void onPostExecute(final Bundle b) {

			// The dialog is dismissed before binding, so an error while binding can't leave it on
			// screen.
			dlg.dismiss();
			try {
				// getPositionsize appends every downloaded index to positions, and the new adapter
				// takes both its row count and its separators from that list.
				viewadapter = new Viewadapter(Agenda.this, getPositionsize());
				lv.setAdapter(viewadapter);
				
				// A count of zero without a failure means the agenda has no rows (an empty DataSet
				// has no NewDataSet, so reading it throws after the answer arrived).
				if (failed) {
					Utils.showToast(Agenda.this, "Error in retrieving.");
				} else if (propertycount != 0) {
					// The outcome is checked in order: a failed call shows an error, rows grey the
					// list background, and a successful call with no rows reports no results.
					lv.setBackgroundColor(getResources().getColor(
							R.color.gray));
				} else {
					Utils.showToast(Agenda.this, "No results found");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(Agenda.this, "Error in retrieving.");
			}
		}
	}
}

/*
 * Shows a paged, searchable list of documents for the current conference, fetched from a SOAP
 * service, and lets the user open a document, view its uploader or company, or delete it if they
 * uploaded it. VideosTask requests the row window from firstindex to lastindex, parses the rows
 * into its own lists in the background, then merges them on the main thread into the activity's
 * parallel lists. Viewadapter reads those lists by the same position, so they must always grow,
 * shrink and clear together. onScroll asks for the next 15 rows when the last loaded row comes
 * into view. Search, closing the search, onResume and onRestart reset the window to 0..15, which
 * makes VideosTask replace the list instead of appending to it.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import alrira.com.travelmart.asynctask.DownloadPresentationFilesTask;
import alrira.com.travelmart.asynctask.GetCompanyDetailsTask;
import alrira.com.travelmart.asynctask.GetPersonDetailsTask;
import alrira.com.travelmart.asynctask.InsertTrackDocumentVideoTask;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is its own scroll listener, which is how it detects the end of the loaded rows and
 * loads the next page.
 */
public class Documents extends BaseActivity implements
		AbsListView.OnScrollListener {
	/**
	 * Created once in onCreate and set on the list view again after every fetch or delete.
	 */
	private Viewadapter adapter;
	/**
	 * Parallel per-row lists: index i of each one describes the same document, and getCount uses
	 * mNames.size() as the row count.
	 */
	private ArrayList<String> mNames = new ArrayList<String>();
	private ArrayList<String> mID = new ArrayList<String>();
	/**
	 * Filled from the PersonName property of each row and shown in the row's second text line.
	 */
	private ArrayList<String> mUploaded = new ArrayList<String>();
	private ArrayList<String> mCompanyName = new ArrayList<String>();
	private ArrayList<String> mPath = new ArrayList<String>();
	private ArrayList<String> mPersonId = new ArrayList<String>();
	private ArrayList<String> mCompanyId = new ArrayList<String>();
	private ArrayList<String> mViewsCount = new ArrayList<String>();

	private EditText adv;
	/**
	 * Trimmed search text sent with every fetch; the close button resets it to an empty string.
	 */
	private String keyword = "";
	private ImageView search;
	private ImageView search_close;
	private TextView title;

	/**
	 * Decoded once and shared by every row the current user uploaded.
	 */
	private Bitmap delete;
	/**
	 * Holds either the shared delete bitmap or null for each row, so the row's icon is blank for
	 * documents uploaded by someone else.
	 */
	private ArrayList<Bitmap> mUserdeletes = new ArrayList<Bitmap>();
	static String companyId;

	/**
	 * Set from the tapped row just before DeleteDocumentTask starts; the task reads it on its
	 * background thread.
	 */
	private String documentid;
	private String strRes;
	/**
	 * firstindex and lastindex define the requested window. The first page is 0..15, and each
	 * later page starts at lastindex + 1 and ends 15 higher: 16..30, then 31..45.
	 */
	private int firstindex = 0;
	private int lastindex = 15;
	/**
	 * Total count reported by the server on the last fetch, lowered by one after each delete;
	 * onScroll compares it with lastindex to decide whether more rows exist.
	 */
	private int check_propertyCount;
	private ListView lv;
	/**
	 * Row selected after the next fetch, because setting the adapter again scrolls the list back
	 * to the top.
	 */
	private int listPosition = 0;

	/**
	 * False while a fetch is running, so onScroll cannot start a second fetch for the same page.
	 */
	private boolean scrollList = false;

	/**
	 * Set when a .docx, .xlsx or .pptx file is handed to the download task; onResume then reloads
	 * the list.
	 */
	private boolean isMS2007FileViewed = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Any exception during setup is only printed, and the controls after the failing call are
		// left unbound.
		try {
			new MenudrawerSupport().intializeMenudrawer(this,R.layout.videosanddocuments);
			new TrackDetails(this, "Documents");

			// The fetch starts before the adapter and list view are assigned below. This works
			// because onPostExecute is posted to the main thread and can only run after onCreate
			// returns.
			new VideosTask(this).execute();
			adapter = new Viewadapter(this);
			lv = (ListView) findViewById(android.R.id.list);
			// A zero cache colour hint makes the list draw its scrolling cache transparent over
			// the gray background set below.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setOnScrollListener(this);

			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			delete = BitmapFactory.decodeResource(getResources(),
					R.drawable.corner_arrow);
			title = (TextView) findViewById(R.id.jujamaimage);
			title.setText("Documents");

			adv = (EditText) findViewById(R.id.searchkeyword);
			adv.setHint("Enter keyword");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setTextColor(getResources().getColor(R.color.fullwhite));
			adv.setSingleLine(true);
			// Runs a search when the keyboard's search action is pressed; any other action is left
			// to default handling.
			adv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

						// Resetting the window to 0..15 is what makes VideosTask set freshPage and
						// clear the old rows; with any other window the results would be appended
						// to the current list.
						listPosition = 0;
						firstindex = 0;
						lastindex = 15;

						keyword = adv.getText().toString().trim();
						new VideosTask(Documents.this).execute();
						handled = true;
					}
					return handled;
				}
			});

			// Slides the search field out to the right, hides it, and brings the title back once
			// the animation ends.
			search_close = (ImageView) findViewById(R.id.searchclose);
			search_close.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
							TranslateAnimation mMoveAnimation = new TranslateAnimation(
									0, adv.getWidth(), 0, 0);
							mMoveAnimation.setDuration(500);
							adv.setAnimation(mMoveAnimation);
							adv.setVisibility(View.GONE);
							search_close.setVisibility(View.GONE);
							search_close.setAnimation(mMoveAnimation);
							// The 500 ms delay matches the slide animation, so the title reappears
							// only after the field has moved away.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									title.setVisibility(View.VISIBLE);

								}
							}, 500);
							adv.setText("");
							// A reload happens only if a keyword was in use; closing an empty
							// search keeps the rows already loaded.
							if (keyword.trim().length() > 0) {

								listPosition = 0;
								firstindex = 0;
								lastindex = 15;

								keyword = "";

								new VideosTask(Documents.this).execute();
							}

						}
					});

			// The first tap reveals the search field. A tap while the field is visible runs the
			// search, the same way the keyboard action does.
			search = (ImageView) findViewById(R.id.search);
			search.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (adv.getVisibility() != View.VISIBLE) {
								adv.setText("");
								TranslateAnimation mMoveAnimation = new TranslateAnimation(
										adv.getWidth(), 0, 0, 0);
								mMoveAnimation.setDuration(500);
								adv.setAnimation(mMoveAnimation);
								adv.setVisibility(View.VISIBLE);
								title.setVisibility(View.INVISIBLE);

								search_close.setVisibility(View.VISIBLE);
								search_close.setAnimation(mMoveAnimation);
							} else {

								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);

								listPosition = 0;
								firstindex = 0;
								lastindex = 15;

								keyword = adv.getText().toString().trim();
								new VideosTask(Documents.this).execute();
							}
						}
					});

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Emptying the lists before leaving makes onRestart fetch the first page again
					// when the user comes back.
					clearAllValues();
					startActivity(new Intent(getApplicationContext(), HomeScreen.class));
				}
			});

			Button Profile = (Button) findViewById(R.id.profile);
			Button Meetings = (Button) findViewById(R.id.meetings);
			Button Message = (Button) findViewById(R.id.message);
			Button Agenda = (Button) findViewById(R.id.agenda);
			Button Prospects = (Button) findViewById(R.id.prospectus);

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

			// Marks the Profile footer tab as the selected one on this screen.
			Profile.setBackgroundColor(getResources().getColor(
					R.color.footeroptionselectedbackgroundcolor));

			Profile.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					clearAllValues();
					Intent homeAction = new Intent(getApplicationContext(),
							Profiles.class);
					startActivity(homeAction);

				}
			});

			Meetings.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					clearAllValues();
					
					Intent homeAction = new Intent(getApplicationContext(),
							ManageMeetings.class);
					startActivity(homeAction);
				}
			});

			Message.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					
					clearAllValues();
					Intent homeAction = new Intent(getApplicationContext(),
							Messages.class);
					startActivity(homeAction);
				}
			});

			Agenda.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					
					clearAllValues();
					Intent homeAction = new Intent(getApplicationContext(),
							Agenda.class);
					startActivity(homeAction);
				}
			});

			Prospects.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					clearAllValues();
					Intent homeAction = new Intent(getApplicationContext(),
							Prospects.class);
					startActivity(homeAction);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reload the list after returning from an externally viewed Office 2007 file
		if (isMS2007FileViewed) {
			// The flag is cleared first so that later resumes do not reload the list again.
			isMS2007FileViewed = false;
			listPosition = 0;
			firstindex = 0;
			lastindex = 15;
			new VideosTask(this).execute();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The list is reloaded only if it was emptied, for example by clearAllValues when the user
		// left through a navigation button; otherwise the loaded pages and scroll position are
		// kept.
		if (mNames.isEmpty()) {
			listPosition = 0;
			firstindex = 0;
			lastindex = 15;
			new VideosTask(this).execute();
		}
	}

	/**
	 * Does not call super; it clears the lists, sets the static Profiles.videos field and starts
	 * Profiles instead.
	 */
	public void onBackPressed() {
		clearAllValues();
		Profiles.videos = "videos";
		startActivity(new Intent(getApplicationContext(), Profiles.class));
	}

	/**
	 * Clears every parallel list together so their indexes stay aligned with each other.
	 */
	void clearAllValues() {
		mCompanyName.clear();
		mID.clear();
		mNames.clear();
		mPath.clear();
		mUploaded.clear();
		mCompanyId.clear();
		mViewsCount.clear();
		mPersonId.clear();
		mUserdeletes.clear();
		// On the first page, VideosTask calls this before it has ever set the adapter, so the
		// adapter can still be null here.
		if(lv != null && lv.getAdapter() != null)
			((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();

	}

	/**
	 * Binds row views to the parallel lists by position. Each row's click listeners are rebuilt on
	 * every bind, so a recycled view always acts on the document it currently shows.
	 */
	public class Viewadapter extends BaseAdapter {
		/**
		 * Holds the holder of the row bound last; the listeners capture the final position
		 * argument and do not use this field.
		 */
		ViewHolder holder;

		public Viewadapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);

		}

		/**
		 * The number of items in the list is determined by the number of mNames
		 * in our array.
		 *
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return mNames.size();
		}

		/**
		 * Since the data comes from an array, just returning the index is sufficient
		 * to get at the data. If we were using a more complex data structure, we
		 * would return whatever object represents one row in the list.
		 *
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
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
		public View getView(final int position, View convertView,ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.

			// When convertView is not null, we can reuse it directly, there is no
			// need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.videodocumentviewnew,
						null);

				// Creates a ViewHolder and store references to the
				// children views we want to bind data to.
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);

				holder.type = (TextView) convertView.findViewById(R.id.viewednext);

				holder.icon = (ImageView) convertView.findViewById(R.id.listicon);

				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				// Wrap-content sizing lets the thumbnail take the natural size of the type icon
				// chosen below.
				holder.thumbnail.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.thumbnail.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

				holder.text.setTypeface(Typeface.DEFAULT_BOLD);
				holder.number
						.setTextColor(getResources().getColor(R.color.slate));

				holder.viewcount = (TextView) convertView.findViewById(R.id.viewcount);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}
			// Bind the data efficiently with the holder.
			holder.text.setText(mNames.get(position));

			// The company name goes in the "type" view, whose tap opens company details.
			holder.type.setText(mCompanyName.get(position));

			holder.number.setText(mUploaded.get(position));
			// A null bitmap leaves the icon blank for rows the current user did not upload.
			holder.icon.setImageBitmap(mUserdeletes.get(position));

			// The view count is shown only when it is non-blank and not "0": "12" becomes "12
			// views", while "" or "0" hides the text.
			if (mViewsCount.get(position).trim().length() > 0
					&& !mViewsCount.get(position).trim().equals("0")) {
				holder.viewcount.setText(new StringBuilder(mViewsCount.get(
						position).trim()).append(" views").toString());
				holder.viewcount.setVisibility(View.VISIBLE);
			} else {
				holder.viewcount.setVisibility(View.GONE);
			}

			// The icon is chosen by the path's extension after trimming and lower-casing, so
			// "Report.PDF " gets the PDF icon. Unknown extensions fall back to the Word icon.
			if (mPath.get(position).toString().trim().toLowerCase()
					.endsWith(".pdf")) {
				holder.thumbnail.setImageResource(R.drawable.presentation_pdf);
			} else if (mPath.get(position).toString().trim().toLowerCase()
					.endsWith(".pptx")
					|| mPath.get(position).toString().trim().toLowerCase()
							.endsWith(".ppt")) {
				holder.thumbnail.setImageResource(R.drawable.presentation_ppt);
			} else if (mPath.get(position).toString().trim().toLowerCase()
					.endsWith(".doc")
					|| mPath.get(position).toString().trim().toLowerCase()
							.endsWith(".docx")) {
				holder.thumbnail.setImageResource(R.drawable.presentation_word);
			} else if (mPath.get(position).toString().trim().toLowerCase()
					.endsWith(".xls")
					|| mPath.get(position).toString().trim().toLowerCase()
							.endsWith(".xlsx")) {
				holder.thumbnail.setImageResource(R.drawable.presentation_excel);
			} else if (mPath.get(position).toString().trim().toLowerCase()
					.endsWith(".txt")) {
				holder.thumbnail.setImageResource(R.drawable.presentation_text);
			} else {
				holder.thumbnail.setImageResource(R.drawable.presentation_word);
			}

			holder.number.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View view) {
							// The static fknameid is set before the person-details task starts;
							// the other arguments are passed as they are.
							PeopleDescription.fknameid = mPersonId
									.get(position);
							new GetPersonDetailsTask(Documents.this, mPersonId
									.get(position), mCompanyId.get(position),
									18).execute();
						}
					});
			holder.type.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View view) {
							new GetCompanyDetailsTask(Documents.this, mCompanyId
									.get(position), false, 9).execute();
						}
					});
			// A tap on the icon offers Delete or Cancel.
			holder.icon.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View view) {
							
							final CharSequence[] options = { "Delete", "Cancel" };
							ContextThemeWrapper ctw = new ContextThemeWrapper(
									Documents.this, R.style.AlertDialogTheme);
							AlertDialog.Builder optionsdialog = new AlertDialog.Builder(ctw);
							optionsdialog.setItems(options,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int optionindex) {
											// Index 0 is "Delete". The id is stored in the
											// activity field for the task's background thread, and
											// the position is passed in so the row can be removed
											// after the server call.
											if (optionindex == 0) {
												documentid = mID.get(position);
												new DeleteDocumentTask(
														getApplicationContext(),
														position).execute();
											}

											else {
												dialog.dismiss();
											}
										}
									});

							optionsdialog.show();

						}
					});
			// Opening a row sets the static path and counter on ReadDocument, then records the
			// view before choosing how to open the file.
			convertView.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  ReadDocument.pdf = mPath.get(position);
					  ReadDocument.am_count = 0;
					  // The view is recorded for every file type, including the Office files that
					  // are downloaded below.
					  new InsertTrackDocumentVideoTask(mID.get(position).trim(), "Document").execute();
					  
						// Office 2007 files are downloaded instead of opened in ReadDocument
						if (mPath.get(position).trim().toLowerCase().endsWith(".docx")
								|| mPath.get(position).trim().toLowerCase().endsWith(".xlsx")
								|| mPath.get(position).trim().toLowerCase().endsWith(".pptx")) {
							// Makes onResume reload the list when the user returns from viewing
							// the downloaded file.
							isMS2007FileViewed = true;
							new DownloadPresentationFilesTask(Documents.this, mPath.get(position).trim(), false).execute();
							// Returning here keeps Office 2007 files from also starting
							// ReadDocument.
							return;
						}
						
					  Intent inte = new Intent(getApplicationContext(), ReadDocument.class);
					  startActivity(inte);
				  }
			   });
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView number;
			TextView type;
			TextView viewcount;
			ImageView icon;
			ImageView thumbnail;
		}

		private LayoutInflater mInflater;
	}

	/**
	 * Deletes the document whose id is in documentid through the DeleteDocumentById call. After a
	 * call that completes, it confirms with a dialog whose Ok button removes the row locally.
	 */
	public class DeleteDocumentTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		private Context ctx;
		Bitmap userImage;
		int positiontodelete;

		public DeleteDocumentTask(Context context, int pos) {
			ctx = context;
			positiontodelete = pos;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Documents.this);
			// A modal dialog blocks the screen until the call ends, because onPostExecute is the
			// only place that dismisses it.
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... values) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject(
						"http://tempuri.org/", "DeleteDocumentById");
				// A non-numeric id makes Integer.valueOf throw; the catch below turns that into
				// the "failed" flag.
				request.addProperty("documentId",
						Integer.valueOf(documentid));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/DocumentService.asmx?wsdl");
				androidHttpTransport.call(
						"http://tempuri.org/DeleteDocumentById", envelope);
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, from building the request to reading the response, marks the call
				// as failed.
				b.putBoolean("failed", true);
			}
			return b;
		}

		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			// On failure the lists are left unchanged and only a toast is shown.
			if (b.getBoolean("failed")) {
				Utils.showToast(Documents.this, "Error in retrieving.");
				return;
			}
			// The server's result string is not inspected; any call that completed without an
			// exception shows the success dialog.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Documents.this);
				builder.setMessage("Document deleted succesfully");
				builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// Rows are removed only when Ok is tapped, and at the same index in every
						// list, so the lists stay aligned.
						mNames.remove(positiontodelete);
						mUploaded.remove(positiontodelete);
						mCompanyName.remove(positiontodelete);
						mPath.remove(positiontodelete);
						mID.remove(positiontodelete);
						mPersonId.remove(positiontodelete);
						mUserdeletes.remove(positiontodelete);
						mCompanyId.remove(positiontodelete);
						mViewsCount.remove(positiontodelete);

						// lastindex and the loaded count both drop by one, so onScroll's lastindex
						// == totalItemCount check still holds. For example, with 30 rows loaded,
						// deleting one leaves 29 rows and lastindex 29.
						check_propertyCount = check_propertyCount - 1;
						lastindex = lastindex - 1;
						// Setting the adapter again redraws the shortened list; the selection then
						// moves to the row above the deleted one.
						lv.setAdapter(adapter);
						if (mNames.size() > 0)
							lv.setSelection(positiontodelete - 1);
					}
				});
				builder.show();
			} catch (Exception e) {
				Toast t = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
		}
	}

	/**
	 * Fetches one window of documents. The background thread reads keyword, firstindex and
	 * lastindex and writes check_propertyCount and strRes. All changes to the shared lists wait
	 * for onPostExecute on the main thread.
	 */
	public class VideosTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		private Context ctx;
		Bitmap userImage;
		int propertcount = 0;
		String videoname;
		boolean freshPage = false;
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> uploaded = new ArrayList<String>();
		ArrayList<String> companyNames = new ArrayList<String>();
		ArrayList<String> paths = new ArrayList<String>();
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> personIds = new ArrayList<String>();
		ArrayList<String> viewsCounts = new ArrayList<String>();
		ArrayList<Bitmap> userDeletes = new ArrayList<Bitmap>();
		ArrayList<String> companyIds = new ArrayList<String>();

		public VideosTask(Context context) {
			ctx = context;
		}

		protected void onPreExecute() {
			// Paging stays disabled from here until onPostExecute finishes merging the rows.
			scrollList = false;
			dlg = new ProgressDialog(Documents.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		protected Bundle doInBackground(Void... values) {
			Bundle b = new Bundle();
			try {

				SoapObject request = new SoapObject("http://tempuri.org/","GetAllDocuments");
				// The conferenceId value is parsed as an int; a non-numeric value throws and the
				// fetch is reported as failed.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("keyword", keyword);
				request.addProperty("startIndex", firstindex);
				request.addProperty("endIndex", lastindex);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/DocumentService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetAllDocuments",envelope);
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();
				
				// The total count comes from the response body, not from the result object.
				SoapPrimitive count = ((SoapPrimitive) response.getProperty("totalCount"));
				check_propertyCount = Integer.valueOf(count.toString());

				SoapObject returnObj = (SoapObject) response.getProperty("GetAllDocumentsResult");
				// A fresh search starts from the first page
				if(firstindex == 0 && lastindex == 15) {
					// With freshPage set, onPostExecute clears the old rows before adding these.
					// Any other window, such as 16..30, is appended.
					freshPage = true;
				}
				
				// When the total is 0 the result body is not read, the lists stay empty and "No
				// results found" is shown.
				if (check_propertyCount != 0) {

					// Rows are read from the NewDataSet element under the result's second
					// property.
					SoapObject object4 = (SoapObject) returnObj.getProperty(1);

					SoapObject returnObj2 = (SoapObject) object4.getProperty("NewDataSet");
					propertcount = returnObj2.getPropertyCount();
					if (propertcount != 0) {
						for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
							// Each row is parsed in its own try, so an exception is printed and
							// the loop moves on to the next row.
							try {
								SoapObject persondetails = (SoapObject) returnObj2.getProperty(i);

								// A blank file name is shown as "No Name".
								if (persondetails.getPrimitivePropertySafelyAsString("PDFFileName").length() > 0)
									videoname = persondetails.getPrimitivePropertySafelyAsString("PDFFileName");
								else
									videoname = "No Name";
								String companyname = persondetails
										.getPrimitivePropertySafelyAsString("CompanyName");
								String path = persondetails
										.getPrimitivePropertySafelyAsString("Path");
								String id = persondetails
										.getPrimitivePropertySafelyAsString("PKPersonPDFId");
								String personid = persondetails
										.getPrimitivePropertySafelyAsString("FKPersonId");
								String uploadeddate = persondetails
										.getPrimitivePropertySafelyAsString("PersonName");
								String companyid = persondetails
										.getPrimitivePropertySafelyAsString("PKCompanyId");
								String ViewsCount = persondetails
										.getPrimitivePropertySafelyAsString("ViewsCount");

								names.add(videoname.toString());
								uploaded.add(uploadeddate);
								companyNames.add(companyname);
								paths.add(path);
								ids.add(id);
								personIds.add(personid);
								viewsCounts.add(ViewsCount);

								// Only the uploader gets the delete icon
								if (personid.equals(AlriraMain.userValues.get(0)))
									userDeletes.add(delete);
								else
									userDeletes.add(null);
								// Each list gets exactly one entry per row that parses, keeping
								// the per-task lists aligned for the merge.
								companyIds.add(companyid.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

				} else {
					propertcount = 0;
				}

			} catch (Exception e) {
				e.printStackTrace();
				// The rows parsed before the exception are still merged in onPostExecute,
				// alongside the error toast.
				b.putBoolean("failed", true);
			}
			return b;
		}

		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			// Clearing happens on the main thread immediately before the merge, so the list never
			// shows a mix of old and new results.
			if (freshPage)
				clearAllValues();
			mNames.addAll(names);
			mUploaded.addAll(uploaded);
			mCompanyName.addAll(companyNames);
			mPath.addAll(paths);
			mID.addAll(ids);
			mPersonId.addAll(personIds);
			mViewsCount.addAll(viewsCounts);
			mUserdeletes.addAll(userDeletes);
			mCompanyId.addAll(companyIds);
			try {
				// Setting the adapter again scrolls to the top, so the saved listPosition is
				// selected next to restore the user's place.
				lv.setAdapter(adapter);
				if (lv.getAdapter().getCount() > listPosition) {
					lv.setSelection(listPosition);
				}
				// A failure toast takes priority over the empty-results toast.
				if (b.getBoolean("failed"))
					Utils.showToast(Documents.this, "Error in retrieving.");
				else if (mNames.size() == 0)
					Utils.showToast(Documents.this, "No results found");
				// Paging is re-enabled only after the new rows are in place.
				scrollList = true;
			} catch (Exception e) {
				Toast t = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			}
		}
	}

	/**
	 * Loads the next page once the last visible row reaches the end of the list. Three conditions
	 * must hold: the page was full (lastindex equals the loaded count), the server total is larger
	 * than lastindex, and no fetch is running. Example: total 40, 15 rows loaded, lastindex 15 →
	 * window 16..30 and listPosition 14, the last row of the first page. If a page comes back with
	 * fewer rows than its window, lastindex no longer equals the count and paging stops.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Load the next page once the end of the loaded items is reached
		if (view.getAdapter() == null) {
		} else if (firstVisibleItem + visibleItemCount >= totalItemCount) {

			if (lastindex == totalItemCount) {

				if (Integer.valueOf(check_propertyCount) > lastindex) {
					if (scrollList) {
						firstindex = lastindex + 1;
						lastindex = lastindex + 15;
						listPosition = firstindex - 2;

						// The application context is passed in, but the task builds its dialogs
						// and toasts from Documents.this.
						new VideosTask(getApplicationContext()).execute();
					}
				}
			}
		}

	}

	/**
	 * Required by the scroll listener interface; paging depends only on onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}

/*
 * Shows one group's discussion feed and lets the current member post to it, like and delete posts,
 * open comments, and attach photos, video links or documents, all through SOAP calls made by
 * AsyncTask subclasses. Each feed row is spread across a set of static parallel lists that share
 * one index: JamsTask appends to all of them, clearAllValues and DeleteJamsTask empty or trim all
 * of them together, and Viewadapter reads them to draw rows. The request window lives in
 * firstindex and lastindex and is mirrored in the application's StaticData, so a new instance
 * resumes at the same window; onScroll asks for the next fifteen rows when the list reaches its
 * end. Posting, uploading and join actions clear the lists and reload from the start, while likes
 * and deletes patch the lists in place. A status row in the feed reply decides which join, accept
 * and decline buttons appear and whether the member may post.
 */
package alrira.com.travelmart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alrira.com.travelmart.utils.Utils;

import org.apache.commons.io.IOUtils;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is its own scroll listener, so onScroll can trigger paging and onScrollStateChanged
 * can track whether the list is idle, which onBackPressed and the comment handler check.
 */
public class GroupDiscussions extends BaseActivity implements AbsListView.OnScrollListener {
	
	/**
	 * onActivityResult matches this code and reloads the feed when ImageUploadActivity returns
	 * RESULT_OK.
	 */
	private final int REQUEST_CODE_UPLOAD_IMAGE = 3333;

	private TextView groupName;
	private ImageView upload_doc,uploadyoutubeURL;
	private Viewadapter adapter;
	ListView lv;
	private EditText sharetext,shareDescription;
	private TextView errormessage,whatsnew;
	private Button share,join,waitingforapproval,accept,decline;
	String strRes = "";
	/**
	 * Static parallel lists hold one entry per discussion at the same index. Because they outlive
	 * the activity, onCreate skips the fetch when mName already has rows. Any code that adds or
	 * removes a row must touch every list, or the positions fall out of step.
	 */
	static ArrayList<String> mName = new ArrayList<String>();
	static ArrayList<String> mNameID = new ArrayList<String>();
	static ArrayList<String> mFKNameID = new ArrayList<String>();
	static ArrayList<String> mMessages = new ArrayList<String>();
	static ArrayList<String> mLikesCount = new ArrayList<String>();
	static ArrayList<String> mLikeText = new ArrayList<String>();
	static ArrayList<String> mNoComments = new ArrayList<String>();
	static ArrayList<String> mUserImageUrls = new ArrayList<String>();
	static ArrayList<String> mThumbnails = new ArrayList<String>();
	static ArrayList<String> mOriginalImages = new ArrayList<String>();
	/**
	 * Holds the DiscussionDate text exactly as the service sends it; the row shows it unchanged.
	 */
	static ArrayList<String> mTimedifference = new ArrayList<String>();
	static ArrayList<String> mDocName = new ArrayList<String>();
	static ArrayList<String> mDocPath = new ArrayList<String>();
	static ArrayList<String> mVideoPath = new ArrayList<String>();
	/**
	 * Holds OriginalPath1 for every row; for video rows it is passed to Utils to build the embed
	 * address.
	 */
	static ArrayList<String> mYoutubeVideoIds =  new ArrayList<String>();
	/**
	 * Holds the trimmed FileType for each row, which is compared without regard to case against
	 * Photo, Video, Vimeo and Document.
	 */
	static ArrayList<String> mVideoTypes =  new ArrayList<String>();
	/**
	 * Holds the delete arrow bitmap for rows written by the current user and null for all others,
	 * so setImageBitmap leaves other rows without the icon.
	 */
	static ArrayList<Bitmap> mUserdeletes = new ArrayList<Bitmap>();

	/**
	 * JamsTask fills this with an empty string for each row; it is still trimmed and cleared along
	 * with the others so that indexes stay aligned.
	 */
	static ArrayList<String> mRecentComment = new ArrayList<String>();

	/**
	 * Set to false while JamsTask is loading and back to true only after a load that leaves rows,
	 * so onScroll cannot start a second page request in the middle of a load.
	 */
	static boolean scrollList = false;
	/**
	 * Row to scroll to after the adapter is set. Row clicks that leave the screen save it,
	 * onScroll sets it, and actions that change the feed reset it to 0.
	 */
	public static int selectedPosition = 0;
	/**
	 * Totalcount from the last feed reply; onScroll pages only while this exceeds lastindex.
	 */
	static int jamstotal_count = 0;
	static String groupId = "";
	static String comingfrom = "";
	static String groupnameText = "";
	/**
	 * Set to true only when the member's status is Approved. It controls the composer, the like
	 * control and the like handler.
	 */
	static boolean canpostDiscussion = false;
	public ImageLoader imageLoader;

	/**
	 * Discussion id of the row being liked or deleted. The row handler sets it just before
	 * starting the task, and the task reads it in doInBackground.
	 */
	static String statusId;
	
	ArrayList<String> socialNetwork_check = new ArrayList<String>();

	/**
	 * Window sent as startIndex and endIndex. It starts at 0 to 15, is reset to 1 to 15 after most
	 * writes, and onScroll moves it forward fifteen rows at a time.
	 */
	int firstindex = 0;
	int lastindex = 15;
	
	/**
	 * SOAP operation and action used by PostYoutTubeLink.
	 */
	private static final String METHOD_NAME5 = "UploadVideo";
	private static final String SOAP_ACTION5 = "http://tempuri.org/UploadVideo";

	/**
	 * SOAP operation and action used by UploadDocumentTask.
	 */
	private static final String METHOD_NAME7 = "UploadDocument ";
	private static final String SOAP_ACTION7 = "http://tempuri.org/UploadDocument ";

	public static final String PREFS = "MyPrefsFile";
	private Button backword, forward;
	
	/**
	 * Tracks whether the feed list is at rest; back navigation and opening comments are ignored
	 * while the list is scrolling or flinging.
	 */
	private boolean isIdleState = true;
	/**
	 * Read from the status row. When true, Join asks for Approved status at once; otherwise it
	 * asks for Pending.
	 */
	private boolean isAutoJoin = false;
	/**
	 * personStatus and groupType come from the status row; whenever that row is present, an absent
	 * value is stored as an empty string.
	 */
	String keyword = "", personStatus = "", groupType = "";
	
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so the title bar removal and
		// fullscreen flags come before the drawer setup that receives the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MenudrawerSupport menudrawer = new MenudrawerSupport();
		menudrawer.intializeMenudrawer(this, R.layout.groupdiscussions);
		// All of the setup is wrapped, so a missing view or a bad value is only logged and the
		// screen stays partly set up.
		try {

			TextView t = (TextView) findViewById(R.id.jujamatitle);
			t.setText("Group Discussions");
			new TrackDetails(this, "group discussions");
			StaticData sli = (StaticData) getApplicationContext();
			// A stored lastIndex other than zero means an earlier visit already paged, so the
			// window continues from StaticData instead of the field defaults.
			if (sli.getLastIndex() != 0) {
				firstindex = sli.getFirstIndex();

				lastindex = sli.getLastIndex();
			}

			lv = (ListView) findViewById(android.R.id.list);
			whatsnew = (TextView) findViewById(R.id.whatsnew);
			groupName = (TextView) findViewById(R.id.groupname);
			// The group name comes from the static field, not from the Intent.
			groupName.setText(groupnameText);
			
			ImageView uploadImage = (ImageView) findViewById(R.id.imageUpload);
			uploadImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ImageUploadActivity takes its inputs from static fields, so they are set
					// before it starts; its OK result triggers the reload in onActivityResult.
					ImageUploadActivity.comingFrom = "groupdiscussion";
					ImageUploadActivity.groupId = groupId;
					startActivityForResult(new Intent(GroupDiscussions.this, ImageUploadActivity.class),REQUEST_CODE_UPLOAD_IMAGE);
				}
			});
			uploadImage.setVisibility(View.VISIBLE);
			
			whatsnew.setVisibility(View.INVISIBLE);
			
			errormessage = (TextView) findViewById(R.id.errormessage);

			uploadyoutubeURL = (ImageView) findViewById(R.id.checkin);
			uploadyoutubeURL.setVisibility(View.VISIBLE);
			
			upload_doc = (ImageView) findViewById(R.id.upload_doc);
			upload_doc.setVisibility(View.VISIBLE);
			
			// Hides the composer up front based on the last known permission; JamsTask works it
			// out again once the status row arrives.
			if (canpostDiscussion == false) {

				LinearLayout jams_view = (LinearLayout) findViewById(R.id.jams_view);
				jams_view.setVisibility(View.GONE);
			}

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.GONE);

			ImageView searchButton = (ImageView) findViewById(R.id.search);

			searchButton.setVisibility(View.GONE);

			join = (Button) findViewById(R.id.join);
			waitingforapproval = (Button) findViewById(R.id.waitingforapproval);
			accept = (Button) findViewById(R.id.accept);
			decline = (Button) findViewById(R.id.decline);
			
			share = (Button) findViewById(R.id.advsearch);
			share.setClickable(true);
			sharetext = (EditText) findViewById(R.id.searchkey);
			sharetext.setHint("Start a discussion.");
			sharetext.setEnabled(true);
			sharetext.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(sharetext.getWindowToken(), 0);
			
			shareDescription = (EditText) findViewById(R.id.description);
			shareDescription.setVisibility(View.VISIBLE);
			shareDescription.setHint("Add more details.");
			shareDescription.setEnabled(true);
			shareDescription.setImeOptions(EditorInfo.IME_ACTION_DONE);
			share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(sharetext.getWindowToken(), 0);

					// Only the caption is required. The description may be empty, and PostJamsTask
					// sends both trimmed.
					if (sharetext.getText().toString().length() != 0) {

						if (NetworkCheck.CheckNetwork(getApplicationContext())) {

							// The task reads the caption and description from the fields when it
							// runs, and it empties them only after a successful post.
							PostJamsTask s = new PostJamsTask(
									getApplicationContext());
							s.execute();

						} else {
							Utils.showToast(getApplicationContext(),
									R.string.networkmessage);
						}

					} else {
						Toast.makeText(
								getApplicationContext(),
								"Please enter message that you want to share",
								Toast.LENGTH_SHORT).show();

					}

				}

			});

			uploadyoutubeURL.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Builds the link dialog in code: help text from resources above a single
					// address field that uses the caption box's text size.
					AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
							GroupDiscussions.this);
					myAlertDialog.setTitle("Youtube/Vimeo URL");
					
					LinearLayout layout = new LinearLayout(GroupDiscussions.this); 
					layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)); 
					layout.setBackgroundColor(getResources().getColor(R.color.fullwhite));
					layout.setOrientation(LinearLayout.VERTICAL); 
					
					final EditText editText = new EditText(GroupDiscussions.this);
					editText.setBackgroundResource(R.drawable.customedittextback);
					LayoutParams params = new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					params.setMargins(10, 5, 10, 5);
					editText.setLayoutParams(params);
					editText.setHint("Please enter Youtube/Vimeo URL.");
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							sharetext.getTextSize());
					editText.setPadding(5, 10, 5, 10);
					
					TextView txtView = new TextView(GroupDiscussions.this);
					txtView.setTextColor(getResources().getColor(R.color.slate));
					txtView.setLayoutParams(params);
					txtView.setPadding(5, 5, 5, 5);
					txtView.setText(Html.fromHtml(getResources().getString(R.string.help_upload_video_text)));
					// The help text is drawn 3 pixels smaller than the caption text.
					txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sharetext
							.getTextSize()-3);
					
					layout.addView(txtView);
					layout.addView(editText);
					myAlertDialog.setView(layout);
					
					myAlertDialog.setPositiveButton("Post",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
									InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
									
									// The trimmed text must be non-empty and match either the
									// YouTube or the Vimeo pattern; anything else gets a toast.
									if (editText.getText().toString().trim().length()>0 && (isYoutubeURLvalidated(editText.getText().toString().trim()) || isvimeoURLvalidated(editText.getText().toString().trim()))) {

										if (NetworkCheck.CheckNetwork(getApplicationContext())) {

											PostYoutTubeLink s = new PostYoutTubeLink(
													getApplicationContext(), editText.getText().toString().trim());
											s.execute();

										} else {
											Utils.showToast(getApplicationContext(),
													R.string.networkmessage);
										}

									} else {
										Toast.makeText(GroupDiscussions.this, "Please enter valid Youtube/Vimeo link.",
												Toast.LENGTH_SHORT).show();
									}
									// The dialog closes on every path, valid or not, so a rejected
									// link has to be typed again.
									dialog.dismiss();
								}
							});
					myAlertDialog.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
									InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
									dialog.dismiss();
								}
							});

					myAlertDialog.setInverseBackgroundForced(true);
					myAlertDialog.show();
				}
			});
			
			upload_doc.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Scanning storage runs in DocumentGetterAsync, which opens the picker only if
					// it finds matching files.
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						
						new DocumentGetterAsync().execute();

					} else {
						Utils.showToast(getApplicationContext(),
								R.string.networkmessage);
					}
				}
			});
			

			View v = new View(this);
			if (Build.VERSION.SDK_INT >= 16) {
				v.setBackground(new ColorDrawable(getResources().getColor(
						R.color.transp)));
			} else {
				v.setBackgroundColor(getResources().getColor(R.color.transp));
			}
			v.setMinimumHeight(1);

			lv.setCacheColorHint(0x00000000);

			lv.setTextFilterEnabled(true);
			lv.setPadding(10, 5, 10, 5);

			lv.setDivider(new ColorDrawable(getResources().getColor(
					R.color.transp)));
			lv.setDividerHeight(5);
			lv.setDrawSelectorOnTop(true);
			lv.setSelector(android.R.color.transparent);
			lv.setOnScrollListener(this);
		

			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			// Rows left in the static lists by an earlier instance are reused; a fetch runs only
			// when the feed is empty.
			if (mName.size() == 0) {

				if (NetworkCheck.CheckNetwork(getApplicationContext())) {

					JamsTask s = new JamsTask(getApplicationContext());
					s.execute();

				} else {
					Utils.showToast(getApplicationContext(),
							R.string.networkmessage);
				}
				
				// The adapter is created here but attached in JamsTask.onPostExecute, which sets
				// it because onPreExecute cleared the list's adapter.
				adapter = new Viewadapter(this);
			} else {
				
				
			
				if (adapter != null) {

					lv.setAdapter(adapter);

				} else {

					adapter = new Viewadapter(this);
					lv.setAdapter(adapter);

				}
				// Returns to the row the user left from, for example after viewing likes or a
				// document.
				lv.setSelection(selectedPosition);

			}
			
			join.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkCheck.CheckNetwork(getApplicationContext()))
					{
										// For auto-join groups, Join requests Approved so the
										// member is in at once; otherwise the request is Pending
										// and waits for approval.
										if(isAutoJoin)
										{
											new AcceptDeclineGroupTask(GroupDiscussions.this,"join","Approved").execute();
										}
										else
										{
											new AcceptDeclineGroupTask(GroupDiscussions.this,"join","Pending").execute();
										}
								
					}else{
						Utils.showToast(getApplicationContext(),
								R.string.networkmessage);
					}
				}
			});
			
			accept.setOnClickListener(new OnClickListener() {
				   
				@Override
				public void onClick(View v) {	
					if (NetworkCheck.CheckNetwork(getApplicationContext()))
					{
												// Accepting an invite sends an empty action with
												// Approved status; Decline below sends the same
												// empty action with Declined.
												new AcceptDeclineGroupTask(GroupDiscussions.this,"","Approved").execute();
					}else{
						Utils.showToast(getApplicationContext(),
								R.string.networkmessage);
					}
				}
			});
			
			decline.setOnClickListener(new OnClickListener() {
				   
				@Override
				public void onClick(View v) {	
					if (NetworkCheck.CheckNetwork(getApplicationContext()))
					{
												new AcceptDeclineGroupTask(GroupDiscussions.this,"","Declined").execute();
					}else{
						Utils.showToast(getApplicationContext(),
								R.string.networkmessage);
					}
				}
			});	

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the image screen reloads the feed; a cancel keeps the
		// current rows.
		if (requestCode == REQUEST_CODE_UPLOAD_IMAGE && resultCode == Activity.RESULT_OK) {
			
			// Every row is cleared and the window rewound to 1 to 15, both here and in StaticData,
			// so the feed is fetched fresh.
			clearAllValues();
			firstindex = 1;
			lastindex = 15;
			StaticData sli = (StaticData) getApplicationContext();
			sli.setFirstIndex(firstindex);
			sli.setLastIndex(lastindex);

			if (NetworkCheck.CheckNetwork(getApplicationContext())) {

				JamsTask Js = new JamsTask(getApplicationContext());
				Js.execute();
			} else {
				Utils.showToast(getApplicationContext(), R.string.networkmessage);
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing is saved here; the feed survives in the static lists and the window survives in
		// StaticData.
		super.onSaveInstanceState(outState);

	}

	public void datachanged() {
		// Posts the refresh to the UI thread so callers on background threads can use it; adapter
		// must already exist.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adapter.notifyDataSetChanged();

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back does nothing while the list is moving. When the list is idle, the feed and window
		// are reset so the next visit starts fresh, and the group details screen replaces this
		// one.
		if(isIdleState)
		{
			clearAllValues();
			 selectedPosition = 0;
			StaticData sli = (StaticData) getApplicationContext();
			sli.setFirstIndex(1);
			sli.setLastIndex(15);
			startActivity(new Intent(getApplicationContext(), GroupDetails.class));
			finish();
		}
	}

	/**
	 * Joins the bundle's entries as key=value pairs separated by '&', in keySet order and without
	 * escaping; null input gives an empty string, and so does an empty bundle. A bundle holding
	 * a=1 and b=2 gives a=1&b=2 or b=2&a=1.
	 */
	public static String encodeUrl(Bundle parameters) {
		if (parameters == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		// first suppresses the separator only before the first pair.
		boolean first = true;
		for (String key : parameters.keySet()) {
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			sb.append(key + "=" + parameters.getString(key));
		}
		return sb.toString();
	}

	

	/**
	 * Builds HTTP parameters with the Expect: 100-continue handshake turned off.
	 */
	public HttpParams getParams_2() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setUseExpectContinue(params, false);
		return params;
	}

	/**
	 * Fetches one window of the feed, appends its discussion rows to the static lists and reads
	 * the member's status row, then updates the buttons and the adapter on the UI thread.
	 */
	private class JamsTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private Context ctx;
		private String message;
		/**
		 * Decoded once per task and stored for every row the current user wrote.
		 */
		private Bitmap delete;

		public JamsTask(Context context) {
			this.ctx = context;
			delete = BitmapFactory.decodeResource(getResources(),
					R.drawable.corner_arrow);
		}

		@Override
		protected void onPreExecute() {
			// Blocks paging and detaches the adapter during the load, so the list does not read
			// lists that the background thread is appending to.
			scrollList = false;
			lv.setAdapter(null);
			// The dialog is shown inside a try, so a failure to show it does not stop the load.
			try {
				dlg = new ProgressDialog(GroupDiscussions.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.setCancelable(false);
				dlg.setMessage("Please wait....");
				dlg.show();
			} catch (Exception e) {

			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject("http://tempuri.org/",
						"GetAllDiscussionsOfGroup");

				// Element 0 of AlriraMain.userValues is sent as the numeric person id. A
				// non-numeric value throws, and the load ends with no new rows.
				request.addProperty("personId", Integer
						.valueOf(Integer.valueOf(AlriraMain.userValues.get(0)
								.toString().trim())));

				request.addProperty("groupId", groupId);
				// The page to load, as GroupsMain asks GroupService for its groups; rows are appended.
				request.addProperty("startIndex", firstindex);
				request.addProperty("endIndex", lastindex);
				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/GroupService.asmx?wsdl");
				androidHttpTransport.call(
						"http://tempuri.org/GetAllDiscussionsOfGroup", envelope);
				// getResponse is read only to fill strRes; all fields are parsed from bodyIn.
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;

				strRes = result.toString();
				// Totalcount falls back to 0 when it is missing, which stops onScroll from paging.
				jamstotal_count = Integer.valueOf(response
						.getPropertySafelyAsString("Totalcount", "0")
						.toString());
				// Path into the DataSet reply: the result's property at index 1 holds NewDataSet,
				// and each child of NewDataSet is one table row.
				SoapObject returnObj = (SoapObject) response
						.getProperty("GetAllDiscussionsOfGroupResult");
				SoapObject object2 = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject) object2
						.getProperty("NewDataSet");
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {

					SoapObject persondetails = (SoapObject) returnObj2
							.getProperty(i);

					// A row whose first attribute names PersonStatusTable carries the member's
					// status and the group settings; every other row is a discussion.
					if(!persondetails.getAttribute(0).toString().contains("PersonStatusTable"))
					{
						String firstname = persondetails.getPropertySafelyAsString("PersonName","");
	
						// Values whose text contains anyType are treated as absent. The message is
						// HTML, a bold title followed after two breaks by the description in blue.
						// For example, Title Trip with Description Bring maps gives
						// <b>Trip</b><br/><br/><font color=#31A4CC>Bring maps</font>. The title
						// branch resets message on every row, so no text carries over from the
						// previous row.
						if (!persondetails.getPropertySafelyAsString("Title",
								"").contains("anyType")) {
							message = "<b>"
									+ persondetails.getPropertySafelyAsString(
											"Title", "") + "</b>";
						}
						else
						{
							message = "";
						}
	
						if (!persondetails.getPropertySafelyAsString("Description",
								"").contains("anyType")) {
							message += "<br/><br/><font color=#31A4CC>" +
									persondetails.getPropertySafelyAsString(
											"Description", "")+"</font>";
						}
						else
						{
							message += "";
						}
						String fknameid = persondetails
								.getPropertySafelyAsString("PKPersonId", "");
	
						String commented = persondetails
								.getPropertySafelyAsString("DiscussionDate", "");
						String ImageUrl = persondetails
								.getPropertySafelyAsString("PhotoGuid", "");
	
						String FileType = persondetails.getPropertySafelyAsString("FileType", "");
						String thumbnail = "";
						// Photos keep their thumbnail path. Video and Vimeo rows replace every
						// occurrence of default with hqdefault, so a path ending default.jpg
						// becomes hqdefault.jpg. Other types get no thumbnail.
						if(!FileType.trim().equalsIgnoreCase("anyType{}") && FileType.trim().equalsIgnoreCase("Photo")){
							thumbnail = persondetails.getPropertySafelyAsString("ThumbnailPath", "");
						}else if(!FileType.trim().equalsIgnoreCase("anyType{}") && (FileType.trim().equalsIgnoreCase("Video") || FileType.trim().equalsIgnoreCase("Vimeo"))){
							thumbnail = persondetails
									.getPropertySafelyAsString("ThumbnailPath", "").toString().replace("default", "hqdefault");
						}else{
							thumbnail = "";
						}
						
						String originalPath = persondetails
								.getPropertySafelyAsString("OriginalPath", "");

						// An absent original path becomes empty, so later length checks see no
						// media.
						if(originalPath.contains("anyType")){
							originalPath = "";
						}
						
						String originalPath1 = persondetails
								.getPropertySafelyAsString("OriginalPath1", "");
						String FileName = persondetails
						.getPropertySafelyAsString("FileName", "");
						String likescount = persondetails
								.getPropertySafelyAsString("LikeCount", "");
						// IsUserLikes defaults to 0, meaning not liked. CommentsCount defaults to
						// -1, which the adapter shows as the plain Comment label.
						String liked = persondetails
								.getPropertySafelyAsString("IsUserLikes", "0");
						String nocomments = persondetails
								.getPropertySafelyAsString("CommentsCount", "-1");
						String nameID = persondetails.getPropertySafelyAsString(
								"DiscussionID", "");
						// From here on, each list receives exactly one entry for this row in every
						// branch, which keeps all the lists the same length.
						if(!FileType.trim().equalsIgnoreCase("anyType{}") && (FileType.trim().equalsIgnoreCase("Video") || FileType.trim().equalsIgnoreCase("Vimeo"))){ 						
							mVideoPath.add(originalPath);
						}else{
							mVideoPath.add("");
						}
						
						mVideoTypes.add(FileType.trim());
						mYoutubeVideoIds.add(originalPath1);
						
						// Document rows carry both their path and file name; video rows carry only
						// the name, which becomes the player title; other rows carry neither.
						if(!FileType.trim().equalsIgnoreCase("anyType{}") && FileType.trim().equalsIgnoreCase("Document")){
							mDocPath.add(originalPath);
							if(!FileName.trim().equalsIgnoreCase("anyType{}")){
								mDocName.add(FileName);
							}else{
								mDocName.add("");
							}							
						}else if(!FileType.trim().equalsIgnoreCase("anyType{}") && (FileType.trim().equalsIgnoreCase("Video") || FileType.trim().equalsIgnoreCase("Vimeo"))){
							mDocName.add(FileName);
							mDocPath.add("");
						}else{
							mDocPath.add("");
							mDocName.add("");
						}
						// The original path is stored for every type; for non-video rows, the
						// large-image click opens it.
						mOriginalImages.add(originalPath);
						
						// Both media branches copy ThumbnailPath without filtering it, so an
						// absent value is blanked here.
						if(thumbnail.contains("anyType")){
							thumbnail = "";
						}
						mThumbnails.add(thumbnail);
						mFKNameID.add(fknameid);
						// The delete icon goes only to rows whose author id equals the current
						// person id, compared as decimal text after passing the id through
						// Integer.
						if (fknameid.equals(String.valueOf(Integer
								.valueOf(AlriraMain.userValues.get(0).toString()
										.trim())))) {
							mUserdeletes.add(delete);
						} else {
							mUserdeletes.add(null);
						}
	
						mTimedifference.add(commented);
						mNameID.add(nameID);
						mName.add(firstname.toString());
						
						// Strip the anchor tag around plain http links
						if(((message.contains("<a") && message.contains("href=http://")) || (message.contains("<a") && message.contains("href='http://"))) && message.indexOf(">http://") > message.indexOf("<a")){
							String substr = message.substring(message.indexOf("<a"),message.indexOf(">http://")+1);
							message = message.replace(substr, "");
							message = message.replace("</a>", "");
						}
						
						mMessages.add(message.toString());
						mLikesCount.add(likescount.toString());
						mLikeText.add(liked);
						mNoComments.add(nocomments);
						// Spaces in the photo address are percent-encoded; all other characters
						// are left as the service sent them.
						ImageUrl=ImageUrl.replaceAll(" ", "%20");
						mUserImageUrls.add(ImageUrl);
						mRecentComment.add("");
					}
					else
					{
						// Whenever a status row arrives, all three values are overwritten, falling
						// back to empty or false, so nothing is kept from a previous status row.
						String PersonStatus = persondetails.getPropertySafelyAsString("PersonStatus","");
						if (!PersonStatus.trim().equals("anyType{}") && !PersonStatus.trim().equals("")) {
							personStatus = PersonStatus;
						}else{
							personStatus = "";
						}
						
						String IsAutoJoin = persondetails.getPropertySafelyAsString("IsAutoJoin","");
						if (!IsAutoJoin.trim().equals("anyType{}") && !IsAutoJoin.trim().equals("")) {
							// Boolean.valueOf gives true only for the text true, in any case.
							isAutoJoin = Boolean.valueOf(IsAutoJoin);
						}else{
							isAutoJoin = false;
						}
						
						String GroupType = persondetails.getPropertySafelyAsString("GroupType","");
						if (!GroupType.trim().equals("anyType{}") && !GroupType.trim().equals("")) {
							groupType = GroupType;
						}else{
							groupType = "";
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void b) {
			try {
				if (dlg.isShowing()) {
					dlg.dismiss();
				}

				// Maps the member's status onto the buttons. Approved may post; Pending sees the
				// waiting button; Invited sees Accept and Decline; an empty or Declined status in
				// a group that is not Private sees Join. A status that matches none of these, such
				// as Declined in a Private group, leaves the buttons and canpostDiscussion as they
				// were.
				if(personStatus.trim().equals("Approved"))
				{
					canpostDiscussion = true;
					errormessage.setVisibility(View.GONE);
					join.setVisibility(View.GONE);
					waitingforapproval.setVisibility(View.GONE);
					accept.setVisibility(View.GONE);
					decline.setVisibility(View.GONE);
				}
				else if(personStatus.trim().equals("Pending"))
				{
					canpostDiscussion = false;
					errormessage.setVisibility(View.GONE);
					join.setVisibility(View.GONE);
					waitingforapproval.setVisibility(View.VISIBLE);
					accept.setVisibility(View.GONE);
					decline.setVisibility(View.GONE);
				}
				else if(personStatus.trim().equalsIgnoreCase("Invited"))
				{
					accept.setVisibility(View.VISIBLE);
					decline.setVisibility(View.VISIBLE);
					waitingforapproval.setVisibility(View.GONE);
					join.setVisibility(View.GONE);
					
					canpostDiscussion = false;
					errormessage.setVisibility(View.VISIBLE);
					errormessage.setText("Please Accept to participate in discussions.");
				}
				else if((personStatus.trim().equalsIgnoreCase("") || personStatus.trim().equalsIgnoreCase("Declined")) && !groupType.trim().equalsIgnoreCase("Private"))
				{
					canpostDiscussion = false;
					errormessage.setVisibility(View.VISIBLE);
					errormessage.setText("Please click on Join button to participate in discussions.");
					join.setVisibility(View.VISIBLE);
					waitingforapproval.setVisibility(View.GONE);
					accept.setVisibility(View.GONE);
					decline.setVisibility(View.GONE);
				}
					
				// The composer is only hidden here. It shows again only when the layout is
				// inflated anew while posting is allowed, or when AcceptDeclineGroupTask approves.
				if (canpostDiscussion == false) {

					LinearLayout jams_view = (LinearLayout) findViewById(R.id.jams_view);
					jams_view.setVisibility(View.GONE);
				}
				
				// onPreExecute cleared the adapter, so normally this attaches it again, and the
				// list then reads the appended rows.
				if(lv.getAdapter() != null)
				{
					adapter.notifyDataSetChanged();
				}else
				{
					lv.setAdapter(adapter);
				}
				

				// mName counts the rows from every loaded page, so the empty-feed toast appears
				// only when nothing has been loaded at all; paging is reopened only when rows
				// exist.
				if (mName.size() > 0) {
					lv.setSelection(selectedPosition);
					scrollList = true;

				} else {
					Utils.showToast(GroupDiscussions.this, "No discussions found.");

				}
				

			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the caption and description as a new discussion, then clears the composer and reloads
	 * the feed from rows 1 to 15.
	 */
	public class PostJamsTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		Bitmap userImage;
		private Context ctx;

		public PostJamsTask(Context context) {
			this.ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussions.this);
			 dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {

			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", "AddGroupDiscussion");

				request.addProperty("personId", Integer
						.valueOf(Integer.valueOf(AlriraMain.userValues.get(0)
								.toString().trim())));
				// Element 4 of AlriraMain.userValues is sent as the conference id.
				request.addProperty("conferenceId", Integer
						.valueOf(Integer.valueOf(AlriraMain.userValues.get(4)
								.toString().trim())));
				
				request.addProperty("groupId", groupId);
				request.addProperty("caption", sharetext.getText().toString().trim());
				request.addProperty("description", shareDescription.getText().toString().trim());

				
				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/GroupService.asmx?wsdl");
				androidHttpTransport.call(
						"http://tempuri.org/AddGroupDiscussion", envelope);
				Object result = envelope.getResponse();
				// posted is set only once the call returns without throwing. An absent key reads
				// as false in onPostExecute, which then shows the error toast.
				b.putBoolean("posted", true);

				
				strRes = result.toString();

			} catch (Exception e) {

				e.printStackTrace();

			}

			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();

			try {

				if (!b.getBoolean("posted")) {
					Utils.showToast(GroupDiscussions.this, "Error while posting. Please try again.");
					return;
				}
				new TrackDetails(GroupDiscussions.this, "PostGroupDiscussions");
				sharetext.setText("");
				shareDescription.setText("");
				
				// The whole feed is cleared and fetched again from rows 1 to 15, and StaticData
				// gets the same window so a later instance agrees with it.
				clearAllValues();
				firstindex = 1;
				lastindex = 15;
				StaticData sli = (StaticData) getApplicationContext();
				sli.setFirstIndex(firstindex);
				sli.setLastIndex(lastindex);

				if (NetworkCheck.CheckNetwork(getApplicationContext())) {

					JamsTask Js = new JamsTask(getApplicationContext());
					Js.execute();
				} else {
					Utils.showToast(getApplicationContext(),
							R.string.networkmessage);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(GroupDiscussions.this, "Error in retrieving ",
						Toast.LENGTH_SHORT).show();

			}

		}
	}
	
	/**
	 * Uploads the bytes of a picked document with its caption, base name and extension, and
	 * reloads the feed when the reply text contains success.
	 */
	public class UploadDocumentTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String caption = "",filename = "";
		byte[] bytes;
		private Context ctx;
		String extension;

		public UploadDocumentTask(Context context,String caption, byte[] bytes, String filename, String extension) {
			this.ctx = context;
			this.caption = caption;
			this.filename = filename;
			this.bytes = bytes;
			this.extension = extension;
		}

		@Override
		protected void onPreExecute() {
			// strRes is cleared first, so a failed call leaves it empty, and onPostExecute reports
			// that as an upload error.
			strRes = "";
			dlg = new ProgressDialog(GroupDiscussions.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}


		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME7);

				request.addProperty("ConferenceID",Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(4).toString().trim())));
				request.addProperty("PersonID",Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim())));
				// groupId is converted to an integer here; a non-numeric id throws and the upload
				// ends as failed.
				request.addProperty("GroupId",Integer.valueOf(groupId));
				request.addProperty("originalImage", bytes);
				request.addProperty("FileName", filename);
				request.addProperty("FileExtension", extension);
				request.addProperty("caption", caption);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// MarshalBase64 lets the envelope serialize the byte array property as base64
				// text.
				new MarshalBase64().register(envelope);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/GroupService.asmx?wsdl");
				androidHttpTransport.call(SOAP_ACTION7, envelope);
				Object result = envelope.getResponse();

				SoapObject response = (SoapObject) envelope.bodyIn;

				strRes = result.toString();

			} catch (Exception e) {
				

				e.printStackTrace();

			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			try {
				dlg.dismiss();
				// An empty strRes means the call failed. Any reply is shown as a toast, and only a
				// reply containing success, in any case, also triggers the reload.
				if(!strRes.equals("")){
					if(strRes.toLowerCase().contains("success")){
						clearAllValues();
						firstindex = 1;
						lastindex = 15;
						StaticData sli = (StaticData) getApplicationContext();
						sli.setFirstIndex(firstindex);
						sli.setLastIndex(lastindex);

						if (NetworkCheck.CheckNetwork(getApplicationContext())) {

							JamsTask Js = new JamsTask(getApplicationContext());
							Js.execute();
						} else {
							Utils.showToast(getApplicationContext(),
									R.string.networkmessage);
						}
					}
					Utils.showToast(GroupDiscussions.this, strRes);
				}else{
					Utils.showToast(GroupDiscussions.this, "Error while uploading. Please try again.");
				}	

			} catch (Exception e) {
				
				e.printStackTrace();
				Utils.showToast(GroupDiscussions.this, "Error in retrieving ");
			}
		}
	}

	
	/**
	 * Sends a validated video link to the UploadVideo operation; the field named action holds the
	 * address.
	 */
	public class PostYoutTubeLink extends AsyncTask<Void, Void, Bundle> {

		ProgressDialog dlg;
		Bitmap userImage;
		private Context ctx;
		String action;

		public PostYoutTubeLink(Context context, String action) {
			this.ctx = context;
			this.action = action;

		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussions.this);
			 dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			// Preset so that a failed call leaves this message for onPostExecute to show.
			strRes = "Error while uploading. Please try again.";
			try {
				SoapObject request = new SoapObject("http://tempuri.org/",
						METHOD_NAME5);

				request.addProperty("PersonID", Integer
						.valueOf(Integer.valueOf(AlriraMain.userValues.get(0)
								.toString().trim())));
				request.addProperty("ConferenceID", Integer
						.valueOf(Integer.valueOf(AlriraMain.userValues.get(4)
								.toString().trim())));
				
				request.addProperty("GroupId", Integer
						.valueOf(groupId));

				request.addProperty("Url", action);

				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/GroupService.asmx?wsdl");
				androidHttpTransport.call(SOAP_ACTION5, envelope);
				Object result = envelope.getResponse();

				SoapObject response = (SoapObject) envelope.bodyIn;

				strRes = result.toString();

			} catch (Exception e) {
				
				e.printStackTrace();

			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			try {

				dlg.dismiss();
				// The server text is shown either way; only a reply containing success clears and
				// reloads the feed.
				if (strRes.toLowerCase().contains("success")) {
					clearAllValues();
					firstindex = 1;
					lastindex = 15;
					StaticData sli = (StaticData) getApplicationContext();
					sli.setFirstIndex(firstindex);
					sli.setLastIndex(lastindex);

					if (NetworkCheck.CheckNetwork(getApplicationContext())) {

						JamsTask Js = new JamsTask(getApplicationContext());
						Js.execute();
					} else {
						Utils.showToast(getApplicationContext(),
								R.string.networkmessage);
					}

				}
				Utils.showToast(GroupDiscussions.this, strRes);

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(GroupDiscussions.this, "Error in retrieving ",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Binds each feed row from the static lists by position. getCount follows mName, so every
	 * other list must be at least as long.
	 */
	public class Viewadapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ViewHolder holder;
		boolean more = true;

		public Viewadapter(Context context)

		{
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);

			// Each new adapter starts a fresh ImageLoader with its cache cleared, so images cached
			// by an earlier adapter are not reused.
			imageLoader = new ImageLoader(GroupDiscussions.this);
			imageLoader.clearCache();
		}

		@Override
		public int getCount() {

			return mName.size();

		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Each row is inflated once and its views are cached in a ViewHolder on the tag.
			// Recycled rows reuse that holder, so every per-row setting below must be applied
			// again on each bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.jamsviewnew, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);

				holder.videojams = (TextView) convertView
						.findViewById(R.id.videosjams);
				holder.documentjams = (TextView) convertView
						.findViewById(R.id.documentjams);
				holder.videojams.setText("");
				holder.documentjams.setText("");
				holder.daysago = (TextView) convertView
						.findViewById(R.id.daysago);

				holder.like = (TextView) convertView.findViewById(R.id.like);
				holder.comment = (TextView) convertView.findViewById(R.id.comment);
				holder.likedperson = (TextView) convertView
						.findViewById(R.id.likedperson);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.listicon);
				holder.likeicon = (ImageView) convertView
						.findViewById(R.id.likeicon);
				holder.moreless = (TextView) convertView
						.findViewById(R.id.moreless);

				holder.thumbImage = (ImageView) convertView
						.findViewById(R.id.thumbimageView);

				holder.image1 = (ImageView) convertView
						.findViewById(R.id.image1);
				holder.image2 = (ImageView) convertView
						.findViewById(R.id.image2);
				holder.image3 = (ImageView) convertView
						.findViewById(R.id.image3);
				holder.image4 = (ImageView) convertView
						.findViewById(R.id.image4);
				holder.image5 = (ImageView) convertView
						.findViewById(R.id.image5);
				holder.moreImage = (ImageView) convertView
						.findViewById(R.id.moreImage);

				holder.actions_layout = (LinearLayout) convertView
						.findViewById(R.id.layout_actions);
				holder.likestrip = (TextView) convertView
						.findViewById(R.id.likestrip);
				holder.likeicon_dark = (ImageView) convertView
						.findViewById(R.id.likeicon_dark);

				holder.like_layout = (LinearLayout) convertView
						.findViewById(R.id.like_layout);

				holder.likedperson_layout = (LinearLayout) convertView
						.findViewById(R.id.likedperson_layout);
				holder.comment_layout = (LinearLayout) convertView
						.findViewById(R.id.comment_layout);

				holder.thumbimagelarge = (ImageView) convertView
						.findViewById(R.id.thumbimageViewlarge);

				holder.playicon = (ImageView) convertView
						.findViewById(R.id.playicon);
				
				holder.unfollow_post = (ImageView) convertView
						.findViewById(R.id.unfollow_post);


				// New rows start with these views visible; the bind below then hides whatever a
				// given row lacks.
				holder.moreless.setVisibility(View.INVISIBLE);
				holder.number.setVisibility(View.VISIBLE);
				holder.thumbImage.setVisibility(View.VISIBLE);
				holder.videojams.setVisibility(View.VISIBLE);
				holder.documentjams.setVisibility(View.VISIBLE);
				holder.comment.setVisibility(View.VISIBLE);
				holder.likedperson.setVisibility(View.VISIBLE);
				holder.like.setVisibility(View.VISIBLE);
				holder.delete.setVisibility(View.VISIBLE);
				holder.icon.setVisibility(View.VISIBLE);
				holder.likeicon.setVisibility(View.VISIBLE);
				holder.actions_layout.setVisibility(View.VISIBLE);
				holder.thumbimagelarge.setVisibility(View.VISIBLE);
				holder.playicon.setVisibility(View.VISIBLE);

				// The inner layout is hidden for every row.
				LinearLayout lienear = (LinearLayout) convertView
						.findViewById(R.id.InnerRelativeLayout);
				lienear.setVisibility(View.GONE);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			try {

				// The delete icon's hit area is widened by 5 px on each side once layout has run,
				// which is why the work is posted to the parent. A 40 by 40 rect at 0,0 becomes
				// -5,-5 to 45,45. A view holds only one TouchDelegate, so each bind replaces the
				// previous one on that parent.
				final ImageView deleteIcon = holder.delete;
				// Enlarge the touch area of the delete icon
				parent.post(new Runnable() {

					@Override
					public void run() {
						Rect delegatearea = new Rect();

						deleteIcon.getHitRect(delegatearea);

						delegatearea.left -= 5;
						delegatearea.top -= 5;
						delegatearea.right += 5;
						delegatearea.bottom += 5;

						TouchDelegate expandarea = new TouchDelegate(
								delegatearea, deleteIcon);
						if (View.class.isInstance(deleteIcon.getParent())) {
							((View) deleteIcon.getParent())
									.setTouchDelegate(expandarea);

						}

					}
				});

				int color = getResources().getColor(R.color.slate);

				Drawable likeic = getResources().getDrawable(R.drawable.like_icon);

				// The like control and its divider appear only for members who may post.
				if (canpostDiscussion == true) {

					holder.like_layout.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.likeDividerView).setVisibility(View.VISIBLE);
				} else {

					holder.like_layout.setVisibility(View.GONE);
					convertView.findViewById(R.id.likeDividerView).setVisibility(View.GONE);
				}
				/**
				 * Set image of user who is updating status.
				 */
				imageLoader.DisplayImage(mUserImageUrls.get(position),
						GroupDiscussions.this, holder.icon);
				
				// An author id of 0 marks an admin post, which gets the (Admin) suffix.
				if (mFKNameID.get(position).equals("0")) {
					holder.text.setText(mName.get(position)+ "(Admin)");
					
				}
					else {
					holder.text.setText(mName.get(position));
				}

				holder.number.setTextColor(color);
				holder.number.setText(Html.fromHtml(mMessages.get(position)));
				// The document icon and text are hidden by default; only document rows below turn
				// them back on.
				holder.thumbImage.setVisibility(View.GONE);
				holder.videojams.setVisibility(View.GONE);

				// Rows with a thumbnail show the large image, and the play icon marks rows that
				// also have a video path. Screens wider than 600 px ask the loader for 512 px
				// images; others ask for 256.
				if(mThumbnails.get(position).toString().trim().length()>0)
				{
					holder.thumbimagelarge.setVisibility(View.VISIBLE);
					if(mVideoPath.get(position).toString().trim().length()>0)
					{
						holder.playicon.setVisibility(View.VISIBLE);
						if(GroupDiscussions.this.getWindowManager().getDefaultDisplay().getWidth()>600)
						{
							imageLoader.DisplayImage_jams(mThumbnails.get(position),
									GroupDiscussions.this, holder.thumbimagelarge, R.drawable.empty_plain,512,512);	
						}else
						{
							imageLoader.DisplayImage_jams(mThumbnails.get(position),
									GroupDiscussions.this, holder.thumbimagelarge, R.drawable.empty_plain,256,256);
						}
					}
					else
					{
						holder.playicon.setVisibility(View.GONE);
						if(GroupDiscussions.this.getWindowManager().getDefaultDisplay().getWidth()>600)
						{
							imageLoader.DisplayImage_jams(mThumbnails.get(position),
									GroupDiscussions.this, holder.thumbimagelarge, R.drawable.empty_plain,512,512);	
						}else
						{
							imageLoader.DisplayImage_jams(mThumbnails.get(position),
									GroupDiscussions.this, holder.thumbimagelarge, R.drawable.empty_plain,256,256);
						}	
						
					}
				}else
				{
					holder.thumbimagelarge.setVisibility(View.GONE);
					holder.playicon.setVisibility(View.GONE);
				}

				// Document rows swap the large image for a file-type icon chosen by how the name
				// ends. The check is case-sensitive, and any name not ending in pdf, ppt, pptx,
				// xls, xlsx or txt gets the Word icon.
				if(mVideoTypes.get(position).trim().equalsIgnoreCase("Document")){
					String docName = mDocName.get(position);
					if(docName.trim().length()>0){
						holder.videojams.setText(mDocName.get(position));
						holder.videojams.setVisibility(View.VISIBLE);
						holder.thumbImage.setVisibility(View.VISIBLE);	
						holder.thumbimagelarge.setVisibility(View.GONE);
						
						if(docName.endsWith(".pdf")){
							holder.thumbImage.setImageDrawable(getResources().getDrawable(R.drawable.presentation_pdf));							
						}else if(docName.endsWith(".pptx") || docName.endsWith(".ppt")){
							holder.thumbImage.setImageDrawable(getResources().getDrawable(R.drawable.presentation_ppt));							
						}else if(docName.endsWith(".xls") || docName.endsWith(".xlsx")){
							holder.thumbImage.setImageDrawable(getResources().getDrawable(R.drawable.presentation_excel));							
						}else if(docName.endsWith(".txt")){
							holder.thumbImage.setImageDrawable(getResources().getDrawable(R.drawable.presentation_text));	
						}else{
							holder.thumbImage.setImageDrawable(getResources().getDrawable(R.drawable.presentation_word));							
						}
						
					}else{
						holder.thumbImage.setVisibility(View.GONE);
						holder.videojams.setVisibility(View.GONE);
					}
					
					
				}
				
				// The null bitmap stored for other authors leaves the icon empty.
				holder.delete.setImageBitmap(mUserdeletes.get(position));
				
				// A CommentsCount of 1 reads 1 Comment, a count above 1 reads N Comments, and 0 or
				// the -1 default reads just Comment.
				if (mNoComments.get(position).equals("1")) {

					holder.comment.setText(mNoComments.get(position)
							+ " Comment");
				} else if(Integer.valueOf(mNoComments.get(position))>1){

					holder.comment.setText(mNoComments.get(position)
							+ " Comments");
				}else
				{
					holder.comment.setText("Comment");
				}
				// An IsUserLikes value of 0 offers Like; any other value offers Unlike with the
				// filled icon.
				if (mLikeText.get(position).equals("0")) {
					holder.like.setText("Like");
					holder.likeicon_dark.setImageResource(R.drawable.likeicon_dark);
				} else {
					holder.like.setText("Unlike");
					holder.likeicon_dark.setImageResource(R.drawable.like_icon);
				}

				// An empty or zero like count hides the count strip; 1 reads 1 Like, and larger
				// counts read N Likes.
				if (mLikesCount.get(position).equals("")
						|| mLikesCount.get(position).equals("0")) {
					holder.likedperson.setText("");
					holder.likeicon.setImageDrawable(null);
					holder.likestrip.setVisibility(View.INVISIBLE);

				} else {
					holder.likeicon.setImageDrawable(likeic);
					if (mLikesCount.get(position).equals("1")) {

						holder.likedperson.setText(mLikesCount.get(position)
								+ " Like");
					} else {

						holder.likedperson.setText(mLikesCount.get(position)
								+ " Likes");

					}
					holder.likestrip.setVisibility(View.VISIBLE);
				}

				holder.daysago.setText(mTimedifference.get(position));

				// Video rows open a player: the Video type builds a YouTube embed from the stored
				// id, and any other type builds a Vimeo embed; either way the stored file name is
				// the title. Rows without a video path open the full image with the message as
				// plain text.
				holder.thumbimagelarge.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						if(mVideoPath.get(position).toString().trim().length()>0){
							String link = mVideoPath.get(position);
							if(link.length()> 0){						
								if(mVideoTypes.get(position).trim().equalsIgnoreCase("Video")){
									link = Utils.getEmbededyoutubeUrl(mYoutubeVideoIds.get(position));
									LaunchVideoPlayer player = new LaunchVideoPlayer(GroupDiscussions.this);
									player.launchPlayer(link, mDocName.get(position).trim());	
								}else{
									link = Utils.getEmbededVimeoUrl(mYoutubeVideoIds.get(position));
									LaunchVideoPlayer player = new LaunchVideoPlayer(GroupDiscussions.this);
									player.launchPlayerForVimeo(link, mDocName.get(position).trim());	
								}
							}else{
								Utils.showToast(GroupDiscussions.this, "No link found.");
							}
						}else
						{
							// Gallerybigimage takes its inputs from static fields.
							Gallerybigimage.cmngFrom = "jams";
							Gallerybigimage.bigimageurl = mOriginalImages.get(position);
							Gallerybigimage.message = Html.fromHtml(mMessages.get(position)).toString();
							startActivity(new Intent(GroupDiscussions.this, Gallerybigimage.class));
						}
					}
				});
				
				holder.videojams.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// ReadDocument takes its inputs from static fields; selectedPosition is
						// saved so that coming back restores the scroll position.
						ReadDocument.pdf = mDocPath.get(position);
						ReadDocument.am_count = 5;
						ReadDocument.headerString = mDocName.get(position);
						selectedPosition = position;
						
						Intent i = new Intent(getApplicationContext(),ReadDocument.class);
						
						startActivity(i);
						
					}
				});

				holder.likedperson_layout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Nothing happens for posts without likes.
								if (mLikesCount.get(position).equals("")
										|| mLikesCount.get(position).equals("0")) {

								} else {

									PersonsLiked.statusId = mNameID
											.get(position);
									PersonsLiked.cmgfrm = "groupdiscussion";
									selectedPosition = position;
									Intent intent = new Intent(
											getApplicationContext(),
											PersonsLiked.class);

									startActivity(intent);
									// The activity finishes, but the static lists stay filled, so
									// a new instance shows them without fetching and scrolls to
									// selectedPosition.
									finish();

								}

							}
						});

				holder.like_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {

							
							// Taps are ignored silently for members who cannot post. statusId must
							// be set before the task runs, because the task reads the static field
							// rather than the position.
							if (canpostDiscussion == true) {

								statusId = mNameID.get(position);
								selectedPosition = 0;
								if (mLikeText.get(position).equals("0")) {

									LikeOrUnlikeJamsTask s = new LikeOrUnlikeJamsTask(
											getApplicationContext(), position, "LIKE");
									s.execute();

								} else {

									LikeOrUnlikeJamsTask s = new LikeOrUnlikeJamsTask(
											getApplicationContext(), position,
											"UNLIKE");
									s.execute();

								}
							}
						} else {
							Utils.showToast(getApplicationContext(),
									R.string.networkmessage);
						}

					}
				});

				holder.comment_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Ignored while the list is scrolling.
						if (isIdleState) {
							
							GroupDiscussionInnerComment.status_Id = mNameID.get(position);
							GroupDiscussionInnerComment.userId = mFKNameID.get(position);
							// The title is the part before the first double break, which is the
							// bold caption without the description; a message with no description
							// is passed whole.
							if(mMessages.get(position).contains("<br/><br/>"))
							{
								GroupDiscussionInnerComment.title = mMessages.get(position).substring(0, mMessages.get(position).indexOf("<br/><br/>"));
							}else
							{
								GroupDiscussionInnerComment.title = mMessages.get(position);
							}
							selectedPosition = 0;
							// The feed is cleared and the window reset before leaving, so coming
							// back fetches the first fifteen rows again.
							clearAllValues();
							firstindex = 1;
							lastindex = 15;
							StaticData sli = (StaticData) getApplicationContext();
							selectedPosition = 0;
							sli.setFirstIndex(firstindex);
							sli.setLastIndex(lastindex);
							Intent intent = new Intent(
									getApplicationContext(),
									GroupDiscussionInnerComment.class);
							startActivity(intent);
						}

					}
				});

				holder.delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Only the author may delete; this repeats the author comparison used when
						// the delete icon was assigned.
						if (mFKNameID
								.get(position)
								.equals(String.valueOf(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim())))) {
							String[] options = { "Delete", "Cancel" };

							ContextThemeWrapper ctw = new ContextThemeWrapper(
									GroupDiscussions.this,
									R.style.AlertDialogTheme);

							AlertDialog.Builder optionsdialog = new AlertDialog.Builder(
									ctw);

							optionsdialog.setItems(
									options,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Item 0 is Delete and item 1 is Cancel.
											if (which == 0) {
												if (NetworkCheck.CheckNetwork(getApplicationContext())) {

													statusId = mNameID
															.get(position);
													
													selectedPosition = 0;

													DeleteJamsTask s = new DeleteJamsTask(
															getApplicationContext(),
															position);
													s.execute();

												} else {
													Utils.showToast(
															getApplicationContext(),
															R.string.networkmessage);
												}

											} else {
												dialog.dismiss();
											}

										}

									});
							optionsdialog.show();
						} else {
							Utils.showToast(GroupDiscussions.this, "You cannot delete others shared message.");
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();

			}

			return convertView;

		}

		class ViewHolder {
			TextView text;
			TextView number;
			TextView videojams, documentjams;
			TextView daysago;
			TextView like, comment, likedperson, moreless;
			ImageView icon, delete, likeicon;
			LinearLayout actions_layout;

			ImageView likeicon_dark;
			ImageView thumbImage, thumbimagelarge;
			ImageView playicon,unfollow_post;
			ImageView image1, image2, image3, image4, image5, moreImage;
			TextView likestrip;
			LinearLayout like_layout, likedperson_layout, comment_layout;

		}

	}

	
	/**
	 * Deletes one discussion on the server and, when the reply confirms it, removes that position
	 * from every static list instead of reloading.
	 */
	public class DeleteJamsTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		Bitmap userImage;
		private Context ctx;
		String result;
		int positiontoDelete = 0;

		public DeleteJamsTask(Context context, int position) {
			this.ctx = context;
			this.positiontoDelete = position;

		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussions.this);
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
						"DeleteDiscussionOrComment");

				// The id comes from the static statusId set by the row handler, and it is sent
				// with the type comment.
				request.addProperty("discussionOrCommentId",
						Integer.valueOf(statusId));
				request.addProperty("type", "comment");

				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/GroupService.asmx?wsdl");
				androidHttpTransport.call(
						"http://tempuri.org/DeleteDiscussionOrComment",
						envelope);
				Object result = envelope.getResponse();

				this.result = result.toString();

			} catch (Exception e) {
				
				e.printStackTrace();

			}

			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {

			try {
				dlg.dismiss();

				// If the call threw, result is still null, so contains throws and the catch shows
				// the error toast with the lists untouched.
				if (result.contains("successfully")) {
					Utils.showToast(GroupDiscussions.this, "Post deleted successfully.");
					// Every parallel list loses the same index, which keeps the rows aligned.
					mName.remove(positiontoDelete);
					mLikesCount.remove(positiontoDelete);
					mMessages.remove(positiontoDelete);
					mTimedifference.remove(positiontoDelete);
					mUserImageUrls.remove(positiontoDelete);
					mFKNameID.remove(positiontoDelete);
					mLikeText.remove(positiontoDelete);
					mNameID.remove(positiontoDelete);
					mNoComments.remove(positiontoDelete);
					mRecentComment.remove(positiontoDelete);
					mUserdeletes.remove(positiontoDelete);
					mThumbnails.remove(positiontoDelete);
					mOriginalImages.remove(positiontoDelete);
					mVideoPath.remove(positiontoDelete);
					mDocName.remove(positiontoDelete);
					mDocPath.remove(positiontoDelete);
					mVideoTypes.remove(positiontoDelete);
					mYoutubeVideoIds.remove(positiontoDelete);

					// Reattaching the adapter makes the list redraw from the shortened lists, and
					// the selection moves to the row above the removed one.
					lv.setAdapter(null);
					lv.setAdapter(adapter);

					if (mName.size() > 0) {

						lv.setSelection(positiontoDelete - 1);
					}

				} else {

					Utils.showToast(GroupDiscussions.this, "Problem in deleting the post. ");

				}

			} catch (Exception e) {
				Utils.showToast(GroupDiscussions.this, "Error in retrieving.");
			}

		}

	}
	
	//given condition to load items at the end and scrolling
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Paging starts when four things hold: the last visible row reaches the end of the list, a
		// window has started (firstindex is at least 1), the server total exceeds the current
		// lastindex, and the previous load finished with rows.
		if (view.getAdapter() != null) {
			
		if (((firstVisibleItem + visibleItemCount) >= totalItemCount)) {

			if (firstindex >= 1 && lastindex > 1 
					&& jamstotal_count>lastindex && scrollList == true ) {
				StaticData sli = (StaticData) getApplicationContext();
				// When StaticData holds a window, the new one follows it: a stored lastIndex of 15
				// gives 16 to 30, which is saved back so later instances continue from there.
				// Otherwise the fields advance the same way, so 15 becomes 16 to 30.
				if (sli.getLastIndex() != 0) {
					firstindex = sli.getLastIndex() + 1;
					lastindex = sli.getLastIndex() + 15;
					sli.setFirstIndex(firstindex);
					sli.setLastIndex(lastindex);
				} else {

					firstindex = lastindex + 1;
					lastindex = lastindex + 15;
				}

				// After the load, the list scrolls to this index, which is near the first row of
				// the new page.
				selectedPosition = firstindex;

				if (NetworkCheck.CheckNetwork(getApplicationContext())) {

					JamsTask s = new JamsTask(getApplicationContext());

					s.execute();
				} else {
					Utils.showToast(getApplicationContext(),
							R.string.networkmessage);
				}
		 	}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state other than idle, whether a touch scroll or a fling, blocks back navigation and
		// opening comments.
		if (scrollState == SCROLL_STATE_IDLE) {
			isIdleState = true;
		} else {
			isIdleState = false;
		}
	
	}

	/**
	 * Empties every parallel feed list at once; callers reset firstindex and lastindex themselves.
	 */
	public static void clearAllValues() {
		mName.clear();
		mLikesCount.clear();
		mMessages.clear();
		mTimedifference.clear();
		mUserImageUrls.clear();
		mFKNameID.clear();
		mLikeText.clear();
		mNameID.clear();
		mNoComments.clear();
		mRecentComment.clear();
		mVideoPath.clear();
		mUserdeletes.clear();
		mThumbnails.clear();
		mOriginalImages.clear();
		mDocName.clear();
		mDocPath.clear();
		mVideoTypes.clear();
		mYoutubeVideoIds.clear();
		
	}
	
	/**
	 * Likes or unlikes one discussion and, on success, updates that row's count and flag locally
	 * instead of reloading.
	 */
	public class LikeOrUnlikeJamsTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		Bitmap userImage;
		private Context ctx;
		String action;
		int listposition;

		public LikeOrUnlikeJamsTask(Context context, int position, String action) {
			this.ctx = context;
			this.listposition = position;
			this.action = action;

		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussions.this);
			 dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", "LikeOrUnlikeDiscussion");

				request.addProperty("personId", Integer
						.valueOf(Integer.valueOf(AlriraMain.userValues.get(0)
								.toString().trim())));
				request.addProperty("conferenceId", Integer
						.valueOf(Integer.valueOf(AlriraMain.userValues.get(4)
								.toString().trim())));

				request.addProperty("discussionId", Integer
						.valueOf(statusId));

				request.addProperty("action", action);
				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/GroupService.asmx?wsdl");
				androidHttpTransport.call(
						"http://tempuri.org/LikeOrUnlikeDiscussion", envelope);
				Object result = envelope.getResponse();
				// done is set only once the call returns without throwing.
				b.putBoolean("done", true);

				SoapObject response = (SoapObject) envelope.bodyIn;

				strRes = result.toString();

			} catch (Exception e) {
				
				e.printStackTrace();

			}

			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {

			try {
				dlg.dismiss();

				if (!b.getBoolean("done")) {
					Toast.makeText(GroupDiscussions.this, "Error in retrieving ",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The shown count changes by one. A count of 3 becomes 4 on LIKE with the flag set
				// to 1, and 4 becomes 3 on UNLIKE with the flag set to 0. A count that is not a
				// number makes Integer.valueOf throw, and the catch shows the error toast.
				int likescount = Integer.valueOf(mLikesCount.get(listposition));

				if (action.equals("LIKE")) {
					mLikeText.set(listposition, "1");
					mLikesCount.set(listposition,
							String.valueOf(likescount + 1));

				} else {
					mLikeText.set(listposition, "0");
					mLikesCount.set(listposition,
							String.valueOf(likescount - 1));
				}
				adapter.notifyDataSetChanged();

			} catch (Exception e) {

				Toast.makeText(GroupDiscussions.this, "Error in retrieving ",
						Toast.LENGTH_SHORT).show();
			}

		}

	}
	
	/**
	 * Checks whether the given url matches a Youtube link pattern.
	 * 
	 * @param url
	 *            url to validate
	 * @return true if the url is a Youtube link, false otherwise
	 */
	public  boolean isYoutubeURLvalidated(final String url) {

		// The whole string must match. It may start with anything, then needs one of youtu.be/,
		// v/, /u/w/, embed/ or watch?, then an optional ?, v and =, then an id running up to #, &
		// or ?, then anything. Both a watch?v= link and a short youtu.be link match.
		Pattern pattern = Pattern.compile("^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*");
		Matcher matcher = pattern.matcher(url);
		boolean matchFound = matcher.matches();
		return matchFound;
	}
	
	/**
	 * Checks whether the given url matches a Vimeo link pattern.
	 * 
	 * @param url
	 *            url to validate
	 * @return true if the url is a Vimeo link, false otherwise
	 */
	public boolean isvimeoURLvalidated(String url)
	{
		Pattern pattern = Pattern.compile("((http://|https://){0,1}vimeo.com/(m/){0,1}){0,1}(\\d+)[^0-9]*");
		Matcher matcher = pattern.matcher(url);
		boolean matchFound = matcher.matches();
		return matchFound;
		
	}
	
	
	/**
	 * Walks dir recursively and appends each file ending in one of eight document extensions,
	 * compared in lower case, to listItem_names and listItem_paths at matching indexes. listFiles
	 * returns null for directories it cannot read, and those are skipped.
	 */
	public void walkdir(File dir) {

		File listFile[] = dir.listFiles();

		if (listFile != null) {
			for (int i = 0; i < listFile.length; i++) {

				if (listFile[i].isDirectory()) {

					walkdir(listFile[i]);

				} else {

					if (listFile[i].getAbsolutePath().toLowerCase().endsWith(".doc")
							|| listFile[i].getAbsolutePath().toLowerCase().endsWith(".docx")
							|| listFile[i].getAbsolutePath().toLowerCase().endsWith(".pdf")
							|| listFile[i].getAbsolutePath().toLowerCase().endsWith(".txt")
							|| listFile[i].getAbsolutePath().toLowerCase().endsWith(".xls")
							|| listFile[i].getAbsolutePath().toLowerCase().endsWith(".xlsx")
							|| listFile[i].getAbsolutePath().toLowerCase().endsWith(".ppt")
							|| listFile[i].getAbsolutePath().toLowerCase().endsWith(".pptx"))
					{
						listItem_names.add(listFile[i].getName());
						listItem_paths.add(listFile[i].getAbsolutePath());
						
					}
					
				}
			}

		}
	}

	/**
	 * Names and absolute paths of the documents found, filled together so one picker position
	 * indexes both.
	 */
	ArrayList<String> listItem_names = new ArrayList<String>();
	ArrayList<String> listItem_paths = new ArrayList<String>();

	/**
	 * Shows the documents found in a dialog list. Picking one reads the whole file into memory and
	 * hands its bytes, base name and extension to the upload dialog.
	 */
	void showAlertForDocuments() {
		
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("Select Document");
		dialog.setContentView(R.layout.alertdialoglist);

		ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		listView.setAdapter(new DocumentsViewadapter(this));

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				dialog.dismiss();

				// pos indexes the path list, which was filled in step with the names shown.
				String path = listItem_paths.get(pos);
				File file = new File(path);
				InputStream is;
				try {
					is = new FileInputStream(file);

					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					try {
						// IOUtils reads the stream fully, and closeQuietly closes it even when
						// reading fails.
						outputStream.write(IOUtils.toByteArray(is));
					} finally {
						IOUtils.closeQuietly(is);
					}

					outputStream.close();
					String filename = listItem_names.get(pos).toString().trim();
					// Every collected name ends in a listed extension, so a dot always exists. For
					// example, report.pdf splits into report and .pdf, and the extension keeps its
					// dot.
					int index = filename.lastIndexOf("."); 
					showAlertToUploadDocument(outputStream.toByteArray(), filename.substring(0, index), filename.substring(index));

				} catch (FileNotFoundException e) {
					
					e.printStackTrace();
				} catch (IOException e) {
					
					e.printStackTrace();
				}

			}
		});

		Button button = (Button) dialog.findViewById(R.id.cancel);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}

		});

		// The current attributes are copied with a full width, then applied after show so the
		// shown window uses them.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		dialog.show();

		dialog.getWindow().setAttributes(lp);

	}
	
	/**
	 * Asks for a caption above the file's base name, then starts UploadDocumentTask with the bytes
	 * read earlier.
	 */
	void showAlertToUploadDocument(final byte[] bytes,final String filename, final String extension) {

		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(GroupDiscussions.this);
		myAlertDialog.setTitle("Upload Document");
		
		LinearLayout layout = new LinearLayout(GroupDiscussions.this); 
		layout.setOrientation(LinearLayout.VERTICAL); 
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)); 
		layout.setBackgroundColor(getResources().getColor(R.color.fullwhite));
		
		final EditText editText = new EditText(GroupDiscussions.this);
		editText.setBackgroundResource(R.drawable.customedittextback);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 5, 10, 5);
		editText.setLayoutParams(params);
		editText.setHint("Enter caption");
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,sharetext.getTextSize());
		editText.setPadding(5, 10, 5, 10);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		TextView txtView = new TextView(GroupDiscussions.this);
		txtView.setLayoutParams(params);
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sharetext
				.getTextSize());
		txtView.setPadding(5, 10, 5, 10);
		// Shows the base name, without its extension.
		txtView.setText(filename);
		
		layout.addView(editText);
		layout.addView(txtView);
		myAlertDialog.setView(layout);
		
		myAlertDialog.setPositiveButton("Upload",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						
						 InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
						 imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

						if (NetworkCheck.CheckNetwork(getApplicationContext())) {

							UploadDocumentTask s = new UploadDocumentTask(
									getApplicationContext(), editText.getText().toString().trim(), bytes, filename, extension);
							s.execute();

						} else {
							Utils.showToast(getApplicationContext(),
									R.string.networkmessage);
						}

						dialog.dismiss();
					}
				});
		myAlertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						
						 InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
						 imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						dialog.dismiss();
					}
				});

		myAlertDialog.setInverseBackgroundForced(true);
		myAlertDialog.show();
	}

	/**
	 * Lists the names from listItem_names in bold and hides the row layout's two icons.
	 */
	class DocumentsViewadapter extends BaseAdapter {

		private LayoutInflater mInflater;
		ViewHolder holder;

		public DocumentsViewadapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return listItem_names.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listrow, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.listname);

				ImageView image = (ImageView) convertView.findViewById(R.id.listicon);
				image.setVisibility(View.GONE);

				ImageView image1 = (ImageView) convertView.findViewById(R.id.icon);
				image1.setVisibility(View.GONE);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setTypeface(Typeface.DEFAULT_BOLD);

			holder.text.setText(listItem_names.get(position));

			return convertView;

		}
		

		class ViewHolder {
			TextView text;
		}

	}
	
	/**
	 * Scans external storage on a background thread: files at the top level are checked here, and
	 * each folder is handed to walkdir, which uses the same extension list. The lists are cleared
	 * first, so a second scan does not duplicate entries.
	 */
	class DocumentGetterAsync extends AsyncTask<Void, Void, Void> {
		
		private ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(GroupDiscussions.this);
			// Unlike the other progress dialogs, this one can be cancelled, but cancelling it does
			// not stop the scan.
			dialog.setCancelable(true);
			dialog.setMessage("Please wait..");
			dialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) {	
			
			File file = Environment.getExternalStorageDirectory();

			final File[] wordfile = file.listFiles();
			listItem_names.clear();
			listItem_paths.clear();

			if (wordfile != null) {
			for (int i = 0; i < wordfile.length; i++) {
				

				if (wordfile[i].isDirectory()) {

					walkdir(wordfile[i]);

				} else {
					
					if (wordfile[i].getAbsolutePath().toLowerCase().endsWith(".doc")
							|| wordfile[i].getAbsolutePath().toLowerCase().endsWith(".docx")
							|| wordfile[i].getAbsolutePath().toLowerCase().endsWith(".pdf")
							|| wordfile[i].getAbsolutePath().toLowerCase().endsWith(".txt")
							|| wordfile[i].getAbsolutePath().toLowerCase().endsWith(".xls")
							|| wordfile[i].getAbsolutePath().toLowerCase().endsWith(".xlsx")
							|| wordfile[i].getAbsolutePath().toLowerCase().endsWith(".ppt")
							|| wordfile[i].getAbsolutePath().toLowerCase().endsWith(".pptx"))
					{

						listItem_names.add(wordfile[i].getName());
						listItem_paths.add(wordfile[i].getAbsolutePath());
					}
				}
			}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// The picker opens only when at least one document was found.
			if(listItem_names.size()!=0){
				showAlertForDocuments();
			}else{
				Utils.showToast(GroupDiscussions.this, "No documents available to upload.");
			}
		}
	}

	/**
	 * Downloads the image at the given address and sets it on the given view; a failed download
	 * sets a null bitmap, which clears the view.
	 */
	class EnlargeImage extends AsyncTask<Void, Void, Bitmap>{
		private String originalUrl;
		private ImageView imageView;
		ProgressDialog dlg;
		
		public EnlargeImage(String url, ImageView imageView){
			this.originalUrl = url;
			this.imageView = imageView;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dlg = new ProgressDialog(GroupDiscussions.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.show();
		}
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream((InputStream)new URL(originalUrl).openStream());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			dlg.dismiss();
			imageView.setImageBitmap(result);
		}
		
	}
	
	/**
	 * Sends a join, accept or decline request, then sets posting rights from the requested status
	 * and reloads the feed.
	 */
	private class AcceptDeclineGroupTask extends AsyncTask<Void, Void, Bundle> {
		private ProgressDialog dlg;
		private Context ctx;
		String action = "";
		String status = "";
		private Object result;
		

		public  AcceptDeclineGroupTask(Context context, String action, String status) {
			this.ctx = context;
			this.action = action;
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussions.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void...voids) {
			final Bundle b = new Bundle();
			 try{
			        	
		        	SoapObject request = new SoapObject("http://tempuri.org/","JoinOrAcceptGroup");

		        	request.addProperty("groupId",groupId);
		        	request.addProperty("personId",Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim())));
					request.addProperty("conferenceId",Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(4).toString().trim())));
					request.addProperty("currentUserId",Integer.valueOf(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim())));
					request.addProperty("action", action);
					request.addProperty("status", status);

					final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					new MarshalBase64().register(envelope); // serialization
					envelope.encodingStyle = SoapEnvelope.ENC;
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					final HttpTransportSE androidHttpTransport = new HttpTransportSE("http://services.example/GroupService.asmx?wsdl");
					androidHttpTransport.call("http://tempuri.org/JoinOrAcceptGroup",envelope);
				    result = envelope.getResponse();
		        	
		            
		        }catch (Exception e) {
		            
					e.printStackTrace();
					
		        }
			return b;
			
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				
				// If the call threw, result is null and toString throws, so the catch shows Error
				// in operation and no reload happens.
				Utils.showToast(GroupDiscussions.this, result.toString());
				LinearLayout jams_view = (LinearLayout) findViewById(R.id.jams_view);
				// Posting is allowed only when Approved was requested, as with an auto-join or an
				// accepted invite; a Pending join keeps the composer hidden.
				canpostDiscussion = status.equals("Approved");
				jams_view.setVisibility(canpostDiscussion ? View.VISIBLE : View.GONE);
				clearAllValues();
				// This reload starts from the window 0 to 15 and leaves StaticData unchanged.
				firstindex = 0;
				lastindex = 15;
				if (NetworkCheck.CheckNetwork(getApplicationContext())) {

					JamsTask Js = new JamsTask(getApplicationContext());
					Js.execute();
				} else {
					Utils.showToast(getApplicationContext(),
							R.string.networkmessage);
				}
				
			} catch (Exception e) {
				Utils.showToast(GroupDiscussions.this, "Error in operation.");
			}
		}
	}

}

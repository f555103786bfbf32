/*
 * Shows a searchable, paged list of conference videos that it loads from a SOAP web service, and
 * lets the current user delete their own uploads. Each video's fields sit at the same index across
 * a set of parallel lists. VideosTask fills those lists one window of rows at a time, Viewadapter
 * draws rows from them by position, and DeleteDocumentTask removes one index from them after the
 * server confirms a delete. Search actions and the scroll listener drive loading through the
 * shared firstindex, lastindex, listPosition, keyword and scrollList fields, and each load reads
 * those fields at the moment it runs.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is its own scroll listener, so reaching the bottom of the list can request the next
 * window of videos.
 */
public class Videos extends BaseActivity implements OnScrollListener{

	private EditText adv;
	private ImageView search;
	private ImageView search_close;

	/**
	 * Decoded once in onCreate; the same Bitmap instance goes into mUserdeletes for every row the
	 * current user owns.
	 */
	private Bitmap delete;
	
	static String userId;
	static String companyId;
	/**
	 * Holds the raw text of the last response from either task; it is written on the task's
	 * background thread.
	 */
	private String strRes;
	static String conferenceId;
	private TextView title;

	/**
	 * Entry i of each of these lists describes the same video, so the adapter reads them all at
	 * one index; adds and removes must stay in step or rows will mix fields from different videos.
	 */
	private ArrayList<String> mNames = new ArrayList<String>();
	private ArrayList<String> mUploaded = new ArrayList<String>();
	private ArrayList<String> mCompanyName = new ArrayList<String>();
	private ArrayList<String> mPath = new ArrayList<String>();
	private ArrayList<String> mID = new ArrayList<String>();
	private ArrayList<String> mPersonId = new ArrayList<String>();
	private ArrayList<String> mCompanyId = new ArrayList<String>();
	private ArrayList<String > mThumbnailImage = new ArrayList<String>();
	private ArrayList<String> mLikesCount = new ArrayList<String>();
	private ArrayList<String> mCommentsCount = new ArrayList<String>();
	private ArrayList<String> mPlayCount = new ArrayList<String>();
	private ArrayList<String> mYouVideoIds = new ArrayList<String>();
	private ArrayList<String> mViewsCount = new ArrayList<String>();

	/**
	 * Per row, either the shared delete icon or null; setImageBitmap(null) leaves that row's icon
	 * view empty.
	 */
	private ArrayList<Bitmap> mUserdeletes = new ArrayList<Bitmap>();

	/**
	 * Set from the tapped row just before DeleteDocumentTask starts; the task reads this field,
	 * not a constructor argument.
	 */
	private String videoId;
	/**
	 * Sent with every GetAllVideos request; search actions set it and the close button resets it.
	 */
	private String keyword="";
	/**
	 * The window of rows to request. The starting pair 0 and 15 also marks a fresh load, which
	 * makes doInBackground clear the old rows; later pages go 16 to 30, then 31 to 45.
	 */
	private int firstindex=0;
	private int lastindex=15;
	/**
	 * The server's totalCount; onScroll fetches more only while this exceeds lastindex, and a
	 * delete lowers it by one.
	 */
	private int check_propertyCount;
	/**
	 * Row to scroll back to after a reload, since attaching the adapter again returns the list to
	 * the top; after the first page this becomes 16 - 2 = 14.
	 */
	private int listPosition=0;

	private ImageLoader imageLoader;

	
	private ListView lv;
	private  Viewadapter adapter;


	/**
	 * False from a load's onPreExecute until its onPostExecute finishes, so onScroll cannot start
	 * a second page request meanwhile.
	 */
	private boolean scrollList=false;



	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before a content view is set, so this comes ahead of
		// the menu drawer setup that installs the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Any exception during setup is only printed, which leaves the screen partly wired.
		try {
			new MenudrawerSupport().intializeMenudrawer(this,R.layout.videosanddocuments);
			new TrackDetails(this,"Videos");
			// The first load starts before adapter and lv are assigned. execute() runs
			// onPreExecute on this thread right away, which is why that method checks lv for null.
			// onPostExecute is posted later, after onCreate has finished assigning both fields.
			new VideosTask(this).execute();
			adapter = new Viewadapter(this);
			lv=(ListView)findViewById(android.R.id.list);
			// A transparent cache hint lets the gray background show through while the list
			// scrolls.
			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setDrawSelectorOnTop(true);
			lv.setOnScrollListener(this);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			delete=BitmapFactory.decodeResource(this.getResources(),R.drawable.corner_arrow);

			title=(TextView)findViewById(R.id.jujamaimage);
			title.setText("Videos");

			//		-----------this is back button  ------------------------------//

			ImageView back=((ImageView)findViewById(R.id.backButton));
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Videos.this.onBackPressed();	
				}
			});
			/////------------home button handling-----------////

			ImageView home=(ImageView)findViewById(R.id.homeButton);
			home.setVisibility(View.VISIBLE);
			home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Clearing the lists before leaving means onRestart finds mNames empty and
					// reloads when the user comes back.
					clearAll();

					Intent homeAction = new Intent(getApplicationContext(), HomeScreen.class);
					startActivity(homeAction);
				}
			});



			adv = (EditText)findViewById(R.id.searchkeyword);
			adv.setHint("Enter keyword");
			adv.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			adv.setTextColor(getResources().getColor(R.color.fullwhite));
			adv.setSingleLine(true);

			// The keyboard's search key resets paging to the starting window, so doInBackground
			// treats the request as fresh and replaces the old rows.
			adv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction (TextView v, int actionId, KeyEvent event)
				{
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_SEARCH)
					{
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
						// These three resets are repeated in every path that starts a new search;
						// without them the request would continue from the old page.
						firstindex=0;
						lastindex=15;
						listPosition=0;
						keyword=adv.getText().toString().trim();
						new VideosTask(Videos.this).execute();
						handled = true;
					}
					return handled;
				}
			});


			search_close = (ImageView)findViewById(R.id.searchclose);
			search_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
					// Slides the field out to the right over 500 ms; the title is shown after the
					// same 500 ms, so it appears as the slide ends.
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

					adv.setText("");
					// Reloads only when a keyword was in force, so closing an unused search box
					// keeps the current rows and scroll position.
					if(keyword.trim().length()>0){
						firstindex=0;
						lastindex=15;
						listPosition=0;
						keyword="";
						new VideosTask(Videos.this).execute();
					}
				}  
			});

			/////------------ search button handling-----------////


			search = (ImageView)findViewById(R.id.search);
			search.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The first tap reveals the field; a tap while it is visible runs the search
					// the same way the keyboard action does.
					if(adv.getVisibility()!=View.VISIBLE){
						adv.setText("");
						// Starting at the field's width and moving to 0 slides the field in from
						// the right edge.
						TranslateAnimation animation = new TranslateAnimation(adv.getWidth(), 0, 0,0);
						animation.setDuration(500);
						adv.setAnimation(animation);
						adv.setVisibility(View.VISIBLE);

						title.setVisibility(View.INVISIBLE);
						search_close.setVisibility(View.VISIBLE);
						search_close.setAnimation(animation);
					}else{
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(adv.getWindowToken(), 0);
						firstindex=0;
						lastindex=15;
						listPosition=0;
						keyword=adv.getText().toString().trim();
						new VideosTask(Videos.this).execute();
					}
				}
			});







			Button Profile=(Button)findViewById(R.id.profile);
			Button Meetings=(Button)findViewById(R.id.meetings);
			Button Message=(Button)findViewById(R.id.message);
			Button Agenda=(Button)findViewById(R.id.agenda);
			Button Prospects=(Button)findViewById(R.id.prospectus);

			Profile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profileicon, 0, 0);	  
			Meetings.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.meetings_icon, 0, 0);
			Message.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.message_icon, 0, 0);
			Agenda.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.agenda_icon, 0, 0);
			Prospects.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.prospects_icon, 0, 0);


			// Highlights Profile as the selected footer tab on this screen.
			Profile.setBackgroundColor(getResources().getColor(R.color.footeroptionselectedbackgroundcolor));


			Profile.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearAll();
					Intent homeAction = new Intent(getApplicationContext(), Profiles.class);
					startActivity(homeAction);
				}
			});


			Meetings.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearAll();
					Intent i = new Intent(getApplicationContext(), ManageMeetings.class);
					startActivity(i);


				}
			});
			Message.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearAll();
					Intent i = new Intent(getApplicationContext(), Messages.class);
					startActivity(i);

				}
			});

			Agenda.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearAll();
					Intent homeAction = new Intent(getApplicationContext(), Agenda.class);
					startActivity(homeAction);
				}
			});
			Prospects.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					clearAll();
					Intent homeAction = new Intent(getApplicationContext(), Prospects.class);
					startActivity(homeAction);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Downloads and decodes an image, returning null if an IOException occurs or the stream does
	 * not decode. The stream is closed before the connection is dropped. Android refuses network
	 * calls on the main thread, so this must run on a worker thread.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		Bitmap myBitmap=null;
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				try {
					myBitmap = BitmapFactory.decodeStream(input);
				} finally {
					input.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return myBitmap;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only when the lists were emptied, as every navigation path does through
		// clearAll; otherwise the existing rows and position are kept.
		if(mNames.isEmpty()){
			listPosition=0;
			firstindex=0;
			lastindex=15;
			new VideosTask(this).execute();
		}
	}

	@Override
	public void onBackPressed() {
		// Does not call super; it clears the lists, sets the static flag on Profiles and opens
		// that screen instead.
		clearAll();
		Profiles.videos="videos";
		Intent back=new Intent(getApplicationContext(),Profiles.class);
		startActivity(back);	

	}

	/**
	 * Deletes the video whose id is in videoId through DeleteVideoById. After the user confirms
	 * the success dialog, it removes the row at positiontodelete from the lists.
	 */
	class DeleteDocumentTask extends AsyncTask<Void, Void, Bundle> {
		private Context ctx;
		ProgressDialog dlg;
		int positiontodelete;
		Bitmap userImage;
		public DeleteDocumentTask(Context context, int pos) {
			ctx = context;
			positiontodelete = pos;
		}

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so it blocks the screen until onPostExecute
			// dismisses it.
			dlg = new ProgressDialog(Videos.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {

				SoapObject request = new SoapObject("http://tempuri.org/","DeleteVideoById");

				// A non-numeric id makes Integer.valueOf throw; the catch below turns that into
				// the error flag.
				request.addProperty("videoId",Integer.valueOf(videoId));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/VideoService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/DeleteVideoById",envelope);

				// The content of the result is not checked afterwards; success here means only
				// that the call and getResponse threw nothing.
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;


				strRes = result.toString();




			} catch (Exception e) {
				e.printStackTrace();
				b.putBoolean("error", true);
			}
			return b;
		}

		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			// When the error flag is set, a toast is shown and the lists are left untouched.
			if(b.getBoolean("error")){
				Utils.showToast(Videos.this,"Error in retrieving.");
				return;
			}
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(Videos.this);
				builder.setMessage("Video deleted successfully.");

				builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// The row is removed only when the user taps Ok, not as soon as the server
						// replies; until then the list still shows it.
						mNames.remove(positiontodelete);
						mCompanyName.remove(positiontodelete);
						mID.remove(positiontodelete);
						mPath.remove(positiontodelete);
						mUploaded.remove(positiontodelete);
						mUserdeletes.remove(positiontodelete);
						mThumbnailImage.remove(positiontodelete);
						mCompanyId.remove(positiontodelete);
						mLikesCount.remove(positiontodelete);
						mCommentsCount.remove(positiontodelete);
						mPlayCount.remove(positiontodelete);
						mYouVideoIds.remove(positiontodelete);
						mViewsCount.remove(positiontodelete);
						// Lowering both the total and lastindex keeps onScroll's lastindex ==
						// totalItemCount test true for the shorter list. With 15 rows loaded and
						// lastindex 15, a delete leaves 14 and 14, so the next page still loads,
						// starting at 15.
						check_propertyCount=check_propertyCount-1;
						lastindex=lastindex-1;
						// Attaching the adapter again redraws the list without the removed row,
						// then scrolls to the row just above it.
						lv.setAdapter(adapter);
						if(mNames.size()>0){
							lv.setSelection(positiontodelete-1);
						}
					}
				});
				builder.show();


			} catch (Exception e) {
				Toast tt = Toast.makeText(getApplicationContext(), "Error in retrieving.",
						Toast.LENGTH_SHORT);
				tt.setGravity(Gravity.CENTER, 0, 0);
				tt.show();
			}
		}
	}

	/**
	 * Empties the lists and tells any attached adapter, so the ListView does not keep drawing rows
	 * that no longer exist. When doInBackground calls this, onPreExecute has already detached the
	 * adapter, so the notify branch is skipped.
	 */
	void clearAll(){
		mNames.clear();
		mCompanyName.clear();
		mID.clear();
		mNames.clear();
		mPath.clear();
		mUploaded.clear();
		mUserdeletes.clear();
		mThumbnailImage.clear();
		mCompanyId.clear();
		mLikesCount.clear();
		mCommentsCount.clear();
		mPlayCount.clear();
		mYouVideoIds.clear();
		mViewsCount.clear();
		if(lv != null && lv.getAdapter() != null)
			((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();

	}

	/**
	 * Fetches one window of videos for the current keyword and appends them to the lists, or
	 * replaces the lists on a fresh load. It detaches the list while it runs and attaches it again
	 * afterwards.
	 */
	class VideosTask extends AsyncTask<Void, Void, Bundle> {
		private Context ctx;
		ProgressDialog dlg;
		/**
		 * Number of rows in this response's data set, or 0 when the server reports no matches.
		 */
		int propertycount=0;
		Bitmap userImage;

		public VideosTask(Context context) {
			ctx = context;

		}

		@Override
		protected void onPreExecute() {
			scrollList=false;
			// the rows change on the task thread: the list (not yet found on the first load) lets go of them until onPostExecute
			if (lv != null) lv.setAdapter(null);
			dlg = new ProgressDialog(Videos.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {

				SoapObject request = new SoapObject("http://tempuri.org/","GetAllVideos");
				// The conference id is taken from index 4 of AlriraMain.userValues; index 0 of the
				// same list is compared with each video's owner below.
				request.addProperty("conferenceId",Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("keyword",keyword);
				request.addProperty("startIndex",Integer.valueOf(firstindex));
				request.addProperty("endIndex",Integer.valueOf(lastindex));


				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://services.example/VideoService.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/GetAllVideos",envelope);

				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;


				strRes = result.toString();

				// totalCount is read from the response body, beside the result, and drives the
				// paging test in onScroll.
				SoapPrimitive count=(SoapPrimitive)response.getProperty("totalCount");
				check_propertyCount=Integer.valueOf(count.toString());

				SoapObject value = (SoapObject) response.getProperty("GetAllVideosResult");

				// The starting window means a fresh load, so the old rows are cleared here, only
				// after the call succeeded. A failed request throws before this point and leaves
				// the previous rows in place.
				if(firstindex==0 && lastindex==15){
					clearAll();	
				}

				if(check_propertyCount!=0){

					// The rows are read from the NewDataSet element inside the second child of
					// GetAllVideosResult.
					SoapObject resultItem = (SoapObject) value.getProperty(1);
					SoapObject details = (SoapObject) resultItem.getProperty("NewDataSet");
					propertycount=details.getPropertyCount();
					if(propertycount!=0){
						for(int i = 0; i<details.getPropertyCount();i++)
						{
							SoapObject persondetails = (SoapObject) details.getProperty(i);
							String videoname=persondetails.getPrimitivePropertySafelyAsString("Title");
							String companyname=persondetails.getPrimitivePropertySafelyAsString("CompanyName");
							// The uploader's PersonName is stored in mUploaded and shown in each
							// row's number text.
							String uploadeddate=persondetails.getPrimitivePropertySafelyAsString("PersonName");
							String path=persondetails.getPrimitivePropertySafelyAsString("VideoPath");
							String id=persondetails.getPrimitivePropertySafelyAsString("PKVideoId");
							String personid=persondetails.getPrimitivePropertySafelyAsString("FkPersonId");
							String companyid=persondetails.getPrimitivePropertySafelyAsString("PKCompanyId");
							String thumbnailImage=persondetails.getPrimitivePropertySafelyAsString("ThumbnailImage");
							String likescount=persondetails.getPrimitivePropertySafelyAsString("LikesCount");
							String commentscount=persondetails.getPrimitivePropertySafelyAsString("CommentCount");
							String playcount=persondetails.getPrimitivePropertySafelyAsString("PlayCount");
							String ViewsCount=persondetails.getPrimitivePropertySafelyAsString("ViewsCount");

							mNames.add(videoname.toString());
							mUploaded.add(uploadeddate.toString());
							mCompanyName.add(companyname.toString());
							mCompanyId.add(companyid.toString());
							mPath.add(path);
							mID.add(id);
							mPersonId.add(personid);
							// only the current user's own videos get the delete icon
							if(personid.equals(AlriraMain.userValues.get(0))){
								mUserdeletes.add(delete);
							}else{
								mUserdeletes.add(null);
							}
							// replace changes every occurrence, so a thumbnail named default.jpg
							// is requested as hqdefault.jpg.
							mThumbnailImage.add(thumbnailImage.replace("default","hqdefault"));
							mLikesCount.add(likescount);
							mCommentsCount.add(commentscount);
							mPlayCount.add(playcount);
							mViewsCount.add(ViewsCount);
							mYouVideoIds.add(persondetails.getPrimitivePropertySafelyAsString("YouVideoId"));
						}
					}
				}else{
					propertycount=0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				b.putBoolean("error", true);
			}
			return b;
		}

		/**
		 * Runs on the UI thread. It reattaches the adapter, which empties the lists or fills them,
		 * restores the saved position and reports errors or an empty result.
		 */
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {


				lv.setAdapter(adapter);
				// The saved position is applied only if it is within the row count. After a second
				// page of 30 rows, listPosition 14 keeps the user near the old end of the list.
				if(lv.getAdapter().getCount()>listPosition){
					lv.setSelection(listPosition);
				}

				// The message comes after the adapter is reattached, so any rows that remain stay
				// visible beneath the toast.
				if(b.getBoolean("error")){
					alrira.com.travelmart.utils.Utils.showToast(Videos.this,"Error in retrieving.");
				}else if(mNames.size()==0){
					alrira.com.travelmart.utils.Utils.showToast(Videos.this,"No results found");
				}
				// Paging is re-enabled only once the list is back in place.
				scrollList=true;
			} catch (Exception e) {
				Toast tt = Toast.makeText(getApplicationContext(), "Error in retrieving.",
						Toast.LENGTH_SHORT);
				tt.setGravity(Gravity.CENTER, 0, 0);
				tt.show();
			}
		}
	}

	/**
	 * Requests the next window when the last row is visible and the list holds exactly lastindex
	 * rows. With 15 rows, lastindex 15 and a total of 40, it asks for rows 16 to 30 and saves
	 * position 14. A short final page makes totalItemCount differ from lastindex, so loading
	 * stops.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The adapter is null while a load runs, because onPreExecute detached it; this also
		// blocks a second request during that time.
		if (view.getAdapter() != null) {
			if(((firstVisibleItem + visibleItemCount) >= totalItemCount) && lastindex==totalItemCount) {
				// Requires both more rows on the server and no load in progress.
				if(Integer.valueOf(check_propertyCount)>lastindex && scrollList){
					firstindex=lastindex+1;
					lastindex=lastindex+15;
					listPosition=firstindex-2;	
					new VideosTask(getApplicationContext()).execute();
				}
			}
		}
	}



	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}



	// for listview
	public class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Also creates the activity-wide imageLoader that getView uses for thumbnails.
			imageLoader=new ImageLoader(Videos.this);
		}

		public int getCount() {
			return mNames.size();
		}

		/**
		 * Returns the position itself rather than a video; callers read the parallel lists with
		 * that index instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		


		class ViewHolder {
			TextView text;
			TextView number;
			TextView type;
			ImageView icon;
			ImageView thumbnail;
			TextView likescount;
			TextView commentcount;
			TextView playcount;
			TextView viewcount;

			RelativeLayout rLayout;
		}

		/**
		 * Shared across calls, but every getView assigns it before using it, so it always refers
		 * to the row being bound.
		 */
		ViewHolder holder;

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row already carries its ViewHolder as a tag, so the findViewById lookups
			// run only when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.videodocumentviewnew2 ,null);

				holder = new ViewHolder();
				holder.text = (TextView)convertView.findViewById(R.id.viewedname);
				holder.number = (TextView)convertView.findViewById(R.id.viewednameandstate);
				holder.type = (TextView)convertView.findViewById(R.id.viewednext);
				holder.icon=(ImageView)convertView.findViewById(R.id.listicon);
				holder.thumbnail=(ImageView)convertView.findViewById(R.id.viewedimage);
				holder.viewcount=(TextView)convertView.findViewById(R.id.viewcount);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(mNames.get(position));
			holder.type.setText(mCompanyName.get(position));
			holder.number.setText(mUploaded.get(position));
			// Setting the icon on every bind matters because a recycled row may still show the
			// delete icon from another row.
			holder.icon.setImageBitmap(mUserdeletes.get(position));
			// The count is shown only when it is non-blank and not "0": " 12 " displays "12
			// views", while "0" or blank hides the view.
			if(mViewsCount.get(position).trim().length()>0 && !mViewsCount.get(position).trim().equals("0")){
				holder.viewcount.setText(mViewsCount.get(position).trim()+" views");
				holder.viewcount.setVisibility(View.VISIBLE);
			}else{
				holder.viewcount.setVisibility(View.GONE);
			}
			
			
			try{
				// Passes the row's thumbnail URL and its image view to the shared ImageLoader.
				imageLoader.DisplayImage_video(mThumbnailImage.get(position).toString(), Videos.this, holder.thumbnail,0);
				// The listeners are created again on every bind so they capture this call's
				// position, since the row view may have been recycled from another index.
				holder.icon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						final String[] options={"Delete","Cancel"};
						Context contextThemeWrapper = new ContextThemeWrapper(Videos.this, R.style.AlertDialogTheme);
						AlertDialog.Builder optionsdialog = new AlertDialog.Builder(contextThemeWrapper);
						optionsdialog.setItems(options,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if(which==0){
									// videoId must be set before the task starts, because
									// doInBackground reads the field when it builds the request.
									videoId=mID.get(position);
									new DeleteDocumentTask(getApplicationContext(),position).execute();
								}else{
									dialog.dismiss();
								}
							}
						});
						optionsdialog.show();
					}
				});

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Playback needs both a non-blank path and a non-blank video id, but the
						// player URL is built from the id alone; failing either check shows the
						// same toast.
						if(mPath.get(position).trim().length()>0){
							if(mYouVideoIds.get(position).trim().length()>0){
								String url=Utils.getEmbededyoutubeUrl(mYouVideoIds.get(position).trim());
								new LaunchVideoPlayer(Videos.this).launchPlayer(url, mNames.get(position), mID.get(position));
							}else
								Utils.showToast(Videos.this,"No link found.");
						}else{
							Utils.showToast(Videos.this,"No link found.");
						}

					}
				});
			}catch(Exception e){
			}
			// Any exception while binding images or listeners is swallowed, and the row is still
			// returned with its text already set.
			return convertView;
		}
	}
}

/*
 * Runs the conference social feed. It loads posts 15 at a time from a SOAP service into twelve
 * parallel lists, one entry per post, which Viewadapter renders and which must stay the same
 * length and order. The paging window firstindex..lastindex is static and is mirrored into the
 * application object StaticData, so it survives leaving the screen. Scrolling to the bottom
 * advances the window and appends the next page. Posting, liking and deleting each run in their
 * own AsyncTask: posting reloads from the first page, while liking and deleting edit the lists in
 * place.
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
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

import alrira.com.travelmart.asynctask.GetPersonDetailsTask;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/** Conference-wide social feed (status updates, likes, comments, photos), twin of GroupDiscussions. */
public class Jams extends BaseActivity implements AbsListView.OnScrollListener {
	public static int list_firstIndex;
	public static int list_lastIndex;
	/**
	 * Paging window is 1-based and inclusive; it starts at posts 1 to 15 and grows in steps of 15.
	 */
	public static int firstindex = 1;
	public static int lastindex = 15;
	/**
	 * Row to scroll to after the next load; it is set before leaving for another screen or loading
	 * a page.
	 */
	public static int selectedPosition;
	/**
	 * Holds the draft text in a static so that it is put back in the box when the activity is
	 * recreated.
	 */
	public static String share_text = "";
	/**
	 * Filter value sent with each feed request.
	 */
	public static String status = "All";

	private static final String URL = "http://services.example/jamsservice.asmx?wsdl";

	private Viewadapter adapter;
	ListView lv;
	private EditText sharetext;
	private CheckBox twitter;
	String strRes = "";
	ArrayList<String> mName = new ArrayList<String>();
	ArrayList<String> mNameID = new ArrayList<String>();
	ArrayList<String> mFKNameID = new ArrayList<String>();
	ArrayList<String> mCompanyID = new ArrayList<String>();
	ArrayList<String> mMessages = new ArrayList<String>();
	ArrayList<String> mLikesCount = new ArrayList<String>();
	ArrayList<String> mLikeText = new ArrayList<String>();
	ArrayList<String> mNoComments = new ArrayList<String>();
	ArrayList<String> mUserImageUrls = new ArrayList<String>();
	ArrayList<String> mOriginalImages = new ArrayList<String>();
	ArrayList<String> mTimedifference = new ArrayList<String>();
	/**
	 * Holds the delete arrow for the user's own posts and null for others, so a reused row's icon
	 * is cleared.
	 */
	ArrayList<Bitmap> mUserdeletes = new ArrayList<Bitmap>();

	/**
	 * Lets onScroll load the next page only after a load has finished with at least one row.
	 */
	boolean scrollList = false;
	/**
	 * Total number of posts the server reports, which limits how far paging can go.
	 */
	int jamstotal_count = 0;
	/**
	 * Status chosen by the last like or delete click, and read by the task it starts.
	 */
	static String statusId;
	public ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MenudrawerSupport menudrawer = new MenudrawerSupport();
		menudrawer.intializeMenudrawer(this, R.layout.jams);
		try {
			TextView t = (TextView) findViewById(R.id.jujamatitle);
			t.setText("Social Feed");
			new TrackDetails(this, "jams");
			StaticData sli = (StaticData) getApplicationContext();
			// A last index of 0 means nothing was stored, so the default window 1 to 15 is kept.
			if (sli.getLastIndex() != 0) {
				firstindex = sli.getFirstIndex();
				lastindex = sli.getLastIndex();
			}

			lv = (ListView) findViewById(android.R.id.list);
			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			findViewById(R.id.homeButton).setVisibility(View.GONE);

			twitter = (CheckBox) findViewById(R.id.twitter_checkBox);
			sharetext = (EditText) findViewById(R.id.searchkey);
			sharetext.setHint("What's on your mind?");
			sharetext.setText(share_text);
			Button share = (Button) findViewById(R.id.advsearch);
			share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sharetext.getText().toString().trim().length() != 0) {
						if (NetworkCheck.CheckNetwork(getApplicationContext())) {
							new PostJamsTask().execute();
						} else {
							Utils.showToast(getApplicationContext(), R.string.networkmessage);
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"Please enter message that you want to share",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			lv.setCacheColorHint(0x00000000);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));
			lv.setOnScrollListener(this);
			adapter = new Viewadapter(this);
			if (NetworkCheck.CheckNetwork(getApplicationContext())) {
				new JamsTask().execute();
			} else {
				Utils.showToast(getApplicationContext(), R.string.networkmessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(getApplicationContext(), HomeScreen.class));
	}

	/**
	 * Returns to the first page and stores that page in StaticData too, so the next onCreate does
	 * not restore a deeper window.
	 */
	void resetPaging() {
		firstindex = 1;
		lastindex = 15;
		StaticData sli = (StaticData) getApplicationContext();
		sli.setFirstIndex(firstindex);
		sli.setLastIndex(lastindex);
	}

	void clearAllValues() {
		mName.clear();
		mNameID.clear();
		mFKNameID.clear();
		mCompanyID.clear();
		mMessages.clear();
		mLikesCount.clear();
		mLikeText.clear();
		mNoComments.clear();
		mUserImageUrls.clear();
		mOriginalImages.clear();
		mTimedifference.clear();
		mUserdeletes.clear();
	}

	/**
	 * Sends a SOAP 1.1 request in .NET style, with the action built from the tempuri namespace and
	 * the method name. getResponse throws on a SOAP fault before the body is returned.
	 */
	static SoapObject call(String method, SoapObject request) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(URL).call("http://tempuri.org/" + method, envelope);
		envelope.getResponse();
		return (SoapObject) envelope.bodyIn;
	}

	/**
	 * Every feed call carries the user's person id (entry 0 of userValues) and conference id
	 * (entry 4).
	 */
	static SoapObject request(String method) {
		SoapObject request = new SoapObject("http://tempuri.org/", method);
		request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0).trim()));
		request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4).trim()));
		return request;
	}

	private class JamsTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dlg;
		private Bitmap delete = BitmapFactory.decodeResource(getResources(), R.drawable.corner_arrow);
		/**
		 * Stays true unless the service answers, so a network error shows the error toast instead
		 * of "No posts found.".
		 */
		private boolean failed = true;

		@Override
		protected void onPreExecute() {
			// Blocks onScroll from starting a second load while this one runs.
			scrollList = false;
			// the rows change on the task thread: the list lets go of them until onPostExecute
			lv.setAdapter(null);
			dlg = new ProgressDialog(Jams.this);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SoapObject request = request("GetAllStatus_V2");
				request.addProperty("firstIndex", firstindex);
				request.addProperty("lastIndex", lastindex);
				request.addProperty("status", status);
				SoapObject response = call("GetAllStatus_V2", request);
				// Set once the call returns, so a parsing failure after this point still counts as
				// an answer.
				failed = false;
				jamstotal_count = Integer.valueOf(response.getPropertySafelyAsString("totalCount", "0"));
				// Rows sit under the result's second property, inside NewDataSet.
				SoapObject rows = (SoapObject) ((SoapObject) ((SoapObject) response
						.getProperty("GetAllStatus_V2Result")).getProperty(1)).getProperty("NewDataSet");
				// Appends to the lists rather than replacing them, so each page adds to the ones
				// already shown; only a new post clears them.
				for (int i = 0; i < rows.getPropertyCount(); i++) {
					SoapObject row = (SoapObject) rows.getProperty(i);
					String fknameid = row.getPropertySafelyAsString("PKPersonId", "");
					mName.add(row.getPropertySafelyAsString("PersonName", ""));
					mNameID.add(row.getPropertySafelyAsString("PKStatusId", ""));
					mFKNameID.add(fknameid);
					mCompanyID.add(row.getPropertySafelyAsString("PKCompanyId", ""));
					mMessages.add(row.getPropertySafelyAsString("Message", ""));
					mTimedifference.add(row.getPropertySafelyAsString("PostedDate", ""));
					// Spaces are encoded so that the photo address works as a URL.
					mUserImageUrls.add(row.getPropertySafelyAsString("PhotoGuid", "").replaceAll(" ", "%20"));
					String original = row.getPropertySafelyAsString("OriginalPath", "");
					// ksoap2 turns an empty field into text containing "anyType", which is treated
					// as no attached image.
					mOriginalImages.add(original.contains("anyType") ? "" : original);
					mLikesCount.add(row.getPropertySafelyAsString("LikeCount", "0"));
					mLikeText.add(row.getPropertySafelyAsString("IsUserLikes", "0"));
					// Default -1 makes the row show "Comment" with no count.
					mNoComments.add(row.getPropertySafelyAsString("CommentsCount", "-1"));
					mUserdeletes.add(fknameid.equals(AlriraMain.userValues.get(0).trim()) ? delete : null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			// Reattaching the adapter after the lists change makes the list re-read every row.
			lv.setAdapter(adapter);
			if (failed) {
				Utils.showToast(Jams.this, "Error in retrieving ");
			}
			if (mName.size() > 0) {
				// Returns to the saved row, for example the first row of a newly added page.
				lv.setSelection(selectedPosition);
				scrollList = true;
			} else if (!failed) {
				Utils.showToast(Jams.this, "No posts found.");
			}
		}
	}

	public class PostJamsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;

		@Override
		protected void onPreExecute() {
			// Text is captured on the UI thread, because doInBackground must not read the
			// EditText.
			share_text = sharetext.getText().toString().trim();
			dlg = new ProgressDialog(Jams.this);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SoapObject request = request("PostNewStatusUpdate");
				request.addProperty("message", share_text);
				strRes = call("PostNewStatusUpdate", request).getPropertySafelyAsString("PostNewStatusUpdateResult", "");
			} catch (Exception e) {
				e.printStackTrace();
				strRes = "";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			// Case-insensitive match on "success" in the reply text.
			if (strRes.toLowerCase().contains("success")) {
				new TrackDetails(Jams.this, "PostJams");
				if (twitter.isChecked()) {
					// The same text is also posted to Twitter when the checkbox is ticked.
					new TwitterPost().Post(Jams.this, share_text);
				}
				share_text = "";
				sharetext.setText("");
				// A new post appears at the top only after a fresh load, so the lists and window
				// are reset before reloading page one.
				clearAllValues();
				resetPaging();
				selectedPosition = 0;
				new JamsTask().execute();
			} else {
				Toast.makeText(Jams.this, "Error in retrieving ", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Creates the activity's shared image loader, which is used for both avatars and post
			// photos.
			imageLoader = new ImageLoader(Jams.this);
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

		/**
		 * Rows are recycled, so every view and listener is set again for each position; a listener
		 * left from an earlier position would act on the wrong post.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.jamsview, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.viewedname);
			TextView likedperson = (TextView) convertView.findViewById(R.id.likedperson);
			ImageView thumb = (ImageView) convertView.findViewById(R.id.thumbimageViewlarge);
			ImageView delete = (ImageView) convertView.findViewById(R.id.listicon);
			name.setText(mName.get(position));
			((TextView) convertView.findViewById(R.id.daysago)).setText(mTimedifference.get(position));
			((TextView) convertView.findViewById(R.id.viewednameandstate)).setText(Html.fromHtml(mMessages.get(position)));
			imageLoader.DisplayImage(mUserImageUrls.get(position), Jams.this,
					(ImageView) convertView.findViewById(R.id.viewedimage));
			delete.setImageBitmap(mUserdeletes.get(position));
			if (mOriginalImages.get(position).length() > 0) {
				thumb.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage_jams(mOriginalImages.get(position), Jams.this, thumb, R.drawable.empty_plain, 256, 256);
			} else {
				thumb.setVisibility(View.GONE);
			}
			String likes = mLikesCount.get(position);
			// For example, "0" shows nothing, "1" shows "1 Like" and "3" shows "3 Likes".
			likedperson.setText(likes.equals("0") ? "" : likes + (likes.equals("1") ? " Like" : " Likes"));
			((TextView) convertView.findViewById(R.id.like)).setText(mLikeText.get(position).equals("0") ? "Like" : "Unlike");
			// Count text: 1 gives "1 Comment", 4 gives "4 Comments", and 0 or -1 gives "Comment".
			int comments = Integer.valueOf(mNoComments.get(position));
			((TextView) convertView.findViewById(R.id.comment)).setText(comments == 1 ? "1 Comment"
					: comments > 1 ? comments + " Comments" : "Comment");

			name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = position;
					PeopleDescription.fknameid = mFKNameID.get(position);
					// Saves the row so the feed can return to it, then fetches the poster's
					// profile.
					new GetPersonDetailsTask(Jams.this, mFKNameID.get(position), mCompanyID.get(position), 3).execute();
				}
			});

			thumb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Gallerybigimage.cmngFrom = "jams";
					Gallerybigimage.bigimageurl = mOriginalImages.get(position);
					Gallerybigimage.message = Html.fromHtml(mMessages.get(position)).toString();
					startActivity(new Intent(Jams.this, Gallerybigimage.class));
				}
			});

			((LinearLayout) convertView.findViewById(R.id.likedperson_layout)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the list of people who liked the post only when the count is not zero,
					// and closes the feed.
					if (!mLikesCount.get(position).equals("0")) {
						PersonsLiked.statusId = mNameID.get(position);
						PersonsLiked.cmgfrm = "jams";
						selectedPosition = position;
						startActivity(new Intent(getApplicationContext(), PersonsLiked.class));
						finish();
					}
				}
			});

			((LinearLayout) convertView.findViewById(R.id.like_layout)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkCheck.CheckNetwork(getApplicationContext())) {
						statusId = mNameID.get(position);
						// Sends LIKE when the user has not liked the post yet, and UNLIKE
						// otherwise.
						new LikeOrUnlikeJamsTask(position, mLikeText.get(position).equals("0") ? "LIKE" : "UNLIKE").execute();
					} else {
						Utils.showToast(getApplicationContext(), R.string.networkmessage);
					}
				}
			});

			((LinearLayout) convertView.findViewById(R.id.comment_layout)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NewComment.status_Id = mNameID.get(position);
					NewComment.userId = mFKNameID.get(position);
					NewComment.posted_personname = mName.get(position);
					NewComment.jamsmessage = mMessages.get(position);
					// Hands the current window to NewComment, then resets paging and the saved row
					// to the top.
					NewComment.firstIndex = firstindex;
					NewComment.lastIndex = lastindex;
					selectedPosition = 0;
					resetPaging();
					startActivity(new Intent(getApplicationContext(), NewComment.class));
				}
			});

			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the poster's own rows give the delete choice; the check matches the one
					// that chose the arrow in JamsTask.
					if (mFKNameID.get(position).equals(AlriraMain.userValues.get(0).trim())) {
						String[] options = { "Delete", "Cancel" };
						AlertDialog.Builder optionsdialog = new AlertDialog.Builder(
								new ContextThemeWrapper(Jams.this, R.style.AlertDialogTheme));
						optionsdialog.setItems(options, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									statusId = mNameID.get(position);
									new DeleteJamsTask(position).execute();
								} else {
									dialog.dismiss();
								}
							}
						});
						optionsdialog.show();
					} else {
						Utils.showToast(Jams.this, "You cannot delete others shared message.");
					}
				}
			});
			return convertView;
		}
	}

	public class DeleteJamsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		String result = "";
		int positiontoDelete;

		public DeleteJamsTask(int position) {
			this.positiontoDelete = position;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Jams.this);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", "DeleteStatus");
				request.addProperty("statusId", Integer.valueOf(statusId));
				result = call("DeleteStatus", request).getPropertySafelyAsString("DeleteStatusResult", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			if (result.contains("successfully")) {
				Utils.showToast(Jams.this, "Post deleted successfully.");
				// Removes the same index from all twelve lists, so the rows stay aligned.
				for (ArrayList<?> list : new ArrayList<?>[] { mName, mNameID, mFKNameID, mCompanyID, mMessages,
						mLikesCount, mLikeText, mNoComments, mUserImageUrls, mOriginalImages, mTimedifference, mUserdeletes }) {
					list.remove(positiontoDelete);
				}
				// Lowered so the paging check in onScroll stays in line with the server total.
				jamstotal_count--;
				adapter.notifyDataSetChanged();
			} else {
				Utils.showToast(Jams.this, "Problem in deleting the post. ");
			}
		}
	}

	public class LikeOrUnlikeJamsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		String action;
		int listposition;

		public LikeOrUnlikeJamsTask(int position, String action) {
			this.listposition = position;
			this.action = action;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(Jams.this);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SoapObject request = request("LikeOrUnlikeTheStatus");
				request.addProperty("statusId", Integer.valueOf(statusId));
				request.addProperty("action", action);
				strRes = call("LikeOrUnlikeTheStatus", request).getPropertySafelyAsString("LikeOrUnlikeTheStatusResult", "");
			} catch (Exception e) {
				e.printStackTrace();
				strRes = "";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void b) {
			dlg.dismiss();
			// Any non-empty reply counts as success, and the row is then updated locally without a
			// reload.
			if (strRes.length() == 0) {
				Toast.makeText(Jams.this, "Error in retrieving ", Toast.LENGTH_SHORT).show();
				return;
			}
			// For example, liking a post at "2" makes it "3" and flips the flag to "1".
			int likescount = Integer.valueOf(mLikesCount.get(listposition));
			if (action.equals("LIKE")) {
				mLikeText.set(listposition, "1");
				mLikesCount.set(listposition, String.valueOf(likescount + 1));
			} else {
				mLikeText.set(listposition, "0");
				mLikesCount.set(listposition, String.valueOf(likescount - 1));
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible, a load is not running and the server has more posts.
		// For example, a window of 1 to 15 with a total of 40 moves to 16 to 30.
		if (view.getAdapter() != null && firstVisibleItem + visibleItemCount >= totalItemCount
				&& firstindex >= 1 && lastindex > 1 && jamstotal_count > lastindex && scrollList) {
			StaticData sli = (StaticData) getApplicationContext();
			firstindex = lastindex + 1;
			lastindex = lastindex + 15;
			sli.setFirstIndex(firstindex);
			sli.setLastIndex(lastindex);
			// Index 15 (zero-based) is the first row of the new page, so the list lands there
			// after the reload.
			selectedPosition = firstindex - 1;
			new JamsTask().execute();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

/*
 * Shows the comments of one group discussion in a list, lets the user post a new comment and
 * delete comments they wrote, all through SOAP calls run on background tasks. The discussion is
 * picked through the static fields status_Id and title, which must be set before this activity
 * starts. onCreate builds the screen and starts CommentsTask, which parses comments into its own
 * lists and then appends them to the activity's parallel lists that Viewadapter reads by position.
 * PostCommentTask and DeleteCommentTask, on success, clear those lists, notify the adapter and
 * start a fresh CommentsTask, so the list is rebuilt from the server after each change.
 */
package alrira.com.travelmart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GroupDiscussionInnerComment extends BaseActivity {
	/**
	 * Container of the comment box and its button; visible only when
	 * GroupDiscussions.canpostDiscussion is true at creation.
	 */
	LinearLayout postView;
	Button comment;
	ListView lv;
	/**
	 * strRes receives the text of the raw SOAP response of the most recent comments fetch.
	 */
	String strRes, fknameid;
	/**
	 * Poster person id for each row, kept parallel to mComment.
	 */
	ArrayList<String> mFKNameID = new ArrayList<String>();
	ImageLoader imageLoader; 
	static int firstIndex, lastIndex;
	ArrayList<String> mFKConfID = new ArrayList<String>();
	/**
	 * mComment drives getCount, and every other m-list is read with the same position, so all of
	 * them must hold one entry per row in the same order.
	 */
	ArrayList<String> mComment = new ArrayList<String>();
	ArrayList<String> mCommentId = new ArrayList<String>();
	ArrayList<String> mCommentDate = new ArrayList<String>();
	ArrayList<String> mCommentPerson = new ArrayList<String>();
	/**
	 * Per row, the corner arrow bitmap when the current user wrote the comment, otherwise null so
	 * the delete icon shows nothing.
	 */
	ArrayList<Bitmap> mCommentdelete = new ArrayList<Bitmap>();
	/**
	 * Photo URL per row, or an empty string when the server sent no photo.
	 */
	ArrayList<String> mCommentPersonPic = new ArrayList<String>();
	EditText postcomment;
	/**
	 * status_Id is parsed as an int for every request, title is rendered as HTML, and comment_Id
	 * is written by the delete dialog just before DeleteCommentTask reads it.
	 */
	static String userId, status_Id, title = "", comment_Id;
	String fkconfid = "0";

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so this and the
		// fullscreen flags come before the layout is installed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MenudrawerSupport support = new MenudrawerSupport();
		// The views looked up below are expected in the newcomment layout passed here.
		support.intializeMenudrawer(this, R.layout.newcomment);
		lv = (ListView) findViewById(android.R.id.list);
		new TrackDetails(this, "GroupDiscussionInnerComments");
		postView = (LinearLayout) findViewById(R.id.jams_view);
		/* Show the posting view only if posting to discussions is permitted */
		if (GroupDiscussions.canpostDiscussion) { 
		postView.setVisibility(View.VISIBLE);
		}else{
			postView.setVisibility(View.GONE);	
		}
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.footer);
		rl.setVisibility(View.GONE); 
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(Html.fromHtml(title));

		// A one-pixel transparent header and footer give spacing at the list ends; having them
		// makes the ListView wrap its adapter in a HeaderViewListAdapter, which
		// notifyCommentsChanged has to unwrap.
		View v = new View(this);
		// View.setBackground exists only from API 16, so older devices use setBackgroundColor.
		if(android.os.Build.VERSION.SDK_INT >= 16)
			v.setBackground(new ColorDrawable(getResources().getColor(R.color.transp)));
		else
			v.setBackgroundColor(getResources().getColor(R.color.transp));
		v.setMinimumHeight(1);
		lv.addHeaderView(v);
		View footer = new View(this);
		footer.setBackgroundColor(getResources().getColor(R.color.transp));
		footer.setMinimumHeight(1);
		lv.addFooterView(footer);
		// A cache color hint of 0 keeps the list transparent while scrolling instead of drawing a
		// solid background.
		lv.setCacheColorHint(0);
		lv.setTextFilterEnabled(true);
		lv.setDrawSelectorOnTop(true);
		lv.setPadding(10, 0, 10, 0);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.transp)));
		lv.setDividerHeight(5);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));
		postcomment = (EditText) findViewById(R.id.searchkey);
		// 6 is EditorInfo.IME_ACTION_DONE, so the keyboard shows a Done action.
		postcomment.setImeOptions(6);
		postcomment.setHint("");
		comment = (Button) findViewById(R.id.comment);
		comment.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) { 
				// Whitespace-only input is rejected with the same trim that PostCommentTask
				// applies to the text it sends.
				if (postcomment.getText().toString().trim().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter comment", Toast.LENGTH_SHORT).show();
				} else {
					if(NetworkCheck.CheckNetwork(getApplicationContext())){
						   new PostCommentTask(getApplicationContext()).execute();
					}else{
						Utils.showToast(getApplicationContext(), R.string.networkmessage);
					}
				}
			}
		});

		ImageView back = (ImageView) findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Back opens GroupDiscussions with a new intent rather than finishing, the same as
				// onBackPressed.
				Intent in = new Intent(getApplicationContext(), GroupDiscussions.class);
   				startActivity(in);
			}
		});

		ImageView home = (ImageView) findViewById(R.id.homeButton);
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), HomeScreen.class));
			}
		});

		TextView Title = (TextView) findViewById(R.id.jujamaimage); 
		Title.setText("Comments");
		// Initial fetch; without a network only a toast is shown and the list stays without an
		// adapter.
		if(NetworkCheck.CheckNetwork(getApplicationContext())){
			   new CommentsTask(getApplicationContext()).execute();
		}else{
			Utils.showToast(getApplicationContext(), R.string.networkmessage);
		}

	}

	/**
	 * Downloads and decodes an image in one blocking call, so it must run off the UI thread;
	 * returns null on IOException or when the stream cannot be decoded.
	 */
	public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src); 
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } 
    } 
	
	/**
	 * Does the SOAP work and parsing into task-local lists in doInBackground, then merges them
	 * into the activity lists in onPostExecute, so the adapter's data is only changed on the UI
	 * thread.
	 */
	public class CommentsTask extends AsyncTask<Void, Void, Bundle> {
		private Context ctx;
		String elapsed;
		ProgressDialog dlg;
		/**
		 * Number of rows in NewDataSet; stays 0 when the response has none, which onPostExecute
		 * reports as "No results found".
		 */
		int propertycount = 0;
		Bitmap delete;
		boolean failed;
		ArrayList<String> comments = new ArrayList<String>();
		ArrayList<String> commentIds = new ArrayList<String>();
		ArrayList<String> commentDates = new ArrayList<String>();
		ArrayList<String> commentPersons = new ArrayList<String>();
		ArrayList<Bitmap> commentDeletes = new ArrayList<Bitmap>();
		ArrayList<String> commentPics = new ArrayList<String>();
		ArrayList<String> fkNameIds = new ArrayList<String>();

		public CommentsTask(Context context) { 
			ctx = context;
			// Decoded once per task, and that one Bitmap is shared by every row the current user
			// wrote.
			delete = BitmapFactory.decodeResource(getResources(),R.drawable.corner_arrow);
		}

		/**
		 * The dialog cannot be cancelled, so the screen is blocked until onPostExecute dismisses
		 * it.
		 */
		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussionInnerComment.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try {
				
				final String NAMESPACE = "http://tempuri.org/";
				final String METHOD_NAME = "GetAllCommentsOfDiscussion";
				final String SOAP_ACTION = "http://tempuri.org/GetAllCommentsOfDiscussion";
				final String URL = "http://services.example/GroupService.asmx?wsdl";
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// A null or non-numeric status_Id throws here and ends in the outer catch, marking
				// the task failed.
				request.addProperty("discussionId", Integer.valueOf(status_Id));

				// Declare the version of the SOAP request
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet makes ksoap2 serialize the request the way .NET ASMX services expect.
				envelope.dotNet = true;				
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
		 		strRes =result.toString();
				// Property 1 of the result is read as the holder of NewDataSet; when it has no
				// children there are no comments and the empty bundle is returned with
				// propertycount still 0.
				SoapObject returnObj = (SoapObject) response.getProperty("GetAllCommentsOfDiscussionResult");

				SoapObject object1 = (SoapObject) returnObj.getProperty(1);
				if (object1.getPropertyCount() == 0)
					return b;

				SoapObject returnObj2 = (SoapObject) object1.getProperty("NewDataSet");

				SoapObject persondetails;
				propertycount = returnObj2.getPropertyCount();

				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {

					try {
						// Each child of NewDataSet is one comment row; missing fields fall back to
						// empty strings.
						persondetails = (SoapObject) returnObj2.getProperty(i);
						String comment = persondetails.getPropertySafelyAsString("Comment", "");
						String commentId = persondetails.getPropertySafelyAsString("CommentID", "");

						String commenteddates = persondetails.getPropertySafelyAsString("CommentedDate", "");
						String firstname = persondetails.getPropertySafelyAsString("CommentedUserName", "");
						String picPerson = persondetails.getPropertySafelyAsString("CommentedPhotoGuid", "");
						// Spaces are encoded so the value works as a URL for the image loader,
						// e.g. "a b.jpg" becomes "a%20b.jpg".
						picPerson = picPerson.replaceAll(" ", "%20");
						commentDates.add(commenteddates);
						BitmapFactory.decodeResource(getResources(),R.drawable.nophoto);
						
							// A null value from the server arrives as the text "anyType{}" and is
							// stored as an empty URL.
							if (picPerson.toString().contains("anyType{}")) {
								commentPics.add("");
							} else {
								commentPics.add(picPerson.toString());
							} 
						   
						comments.add(comment);
						commentIds.add(commentId);
						commentPersons.add(firstname);

						
						String fknameid = persondetails.getPropertySafelyAsString("CommentedPersonID", "");
					   	fkNameIds.add(fknameid);
						 //To Check either to show delete or not
						 if(fknameid.equals(String.valueOf(Integer.valueOf(AlriraMain.userValues.get(0).toString().trim())))){
							 commentDeletes.add(delete);
						 }else{
							 commentDeletes.add(null);
						 }
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
				}

			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}

			return b;
		}

		/**
		 * Appends rather than replaces, so every caller that refetches must clear the activity
		 * lists first or rows would appear twice.
		 */
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				mComment.addAll(comments);
				mCommentId.addAll(commentIds);
				mCommentDate.addAll(commentDates);
				mCommentPerson.addAll(commentPersons);
				mCommentdelete.addAll(commentDeletes);
				mCommentPersonPic.addAll(commentPics);
				mFKNameID.addAll(fkNameIds);
				// A new adapter is set after every fetch; its constructor also clears the image
				// cache.
				lv.setAdapter(new Viewadapter(GroupDiscussionInnerComment.this));
				// The failure toast wins over the empty-result toast, while any rows parsed before
				// the failure are still shown.
				if(failed){
					Toast.makeText(GroupDiscussionInnerComment.this,
							"Error in retrieving ", Toast.LENGTH_SHORT).show();
				}else if(propertycount == 0){
					Utils.showToast(GroupDiscussionInnerComment.this, "No results found");
				}
 			} catch (Exception e) {
				Toast.makeText(GroupDiscussionInnerComment.this,
						"Error in retrieving ", Toast.LENGTH_SHORT).show();
			}

		}
	}

	
	/**
	 * Asks the service to delete the comment in comment_Id with type "innercomment"; the response
	 * is not inspected, so only an exception counts as failure.
	 */
	public class DeleteCommentTask extends AsyncTask<Void, Void, Bundle> {
		private Context ctx;
		ProgressDialog dlg;
		Bitmap userImage;
		boolean failed;

		public DeleteCommentTask(Context context) {
			ctx = context;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussionInnerComment.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try{
				final String NAMESPACE = "http://tempuri.org/";
				final String METHOD_NAME = "DeleteDiscussionOrComment";
				final String SOAP_ACTION = "http://tempuri.org/DeleteDiscussionOrComment";
				final String URL = "http://services.example/GroupService.asmx?wsdl";
			
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// comment_Id is static and was set by the row dialog right before this task
				// started.
				request.addProperty("discussionOrCommentId",
						Integer.valueOf(comment_Id));
				request.addProperty("type", "innercomment");
				
			
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return b;
		}

		/**
		 * On success the list is emptied, refetched and a confirmation dialog is shown; on failure
		 * the current list is left as it was.
		 */
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			if (failed) {
				Toast.makeText(GroupDiscussionInnerComment.this, "Unable to delete comment", Toast.LENGTH_SHORT).show();
				return;
			}
			// Cleared before the refetch because CommentsTask appends to these lists.
			mComment.clear();
			mCommentDate.clear();
			mCommentId.clear();
			mCommentPerson.clear();
			mCommentPersonPic.clear();
			mFKNameID.clear();
			mFKConfID.clear();
			mCommentdelete.clear();
			// The adapter is told right away so the ListView does not keep rows for the now empty
			// lists until the refetch finishes.
			notifyCommentsChanged();
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(postcomment.getWindowToken(), 0);
			if(NetworkCheck.CheckNetwork(getApplicationContext())){
				   new CommentsTask(getApplicationContext()).execute();
			}else{
				Utils.showToast(getApplicationContext(), R.string.networkmessage);
			}
			// If the confirmation dialog cannot be shown, a toast is shown instead.
			try{
				AlertDialog.Builder builder = new AlertDialog.Builder(GroupDiscussionInnerComment.this);
				builder.setMessage("Comment deleted successfully.");
				
				builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					}
				});
				builder.show();
				
			}catch (Exception e) {
				Toast.makeText(GroupDiscussionInnerComment.this, "Error in retrieving ", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Binds one row per entry of the activity's parallel lists, reading each list at the row's
	 * position.
	 */
	public  class Viewadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;

		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// A new ImageLoader with an emptied cache is made for each adapter, so photos load
			// again after every refresh.
			imageLoader=new ImageLoader(GroupDiscussionInnerComment.this);
		      imageLoader.clearCache();
		}

		public int getCount() {
			return mComment.size();
		}

		/**
		 * Returns the position itself rather than row data.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) { 
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// New rows are inflated once and keep their view lookups in a ViewHolder tag; recycled
			// rows reuse it.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.jamscomment, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.viewedname);
				holder.next = (TextView) convertView.findViewById(R.id.viewednext);
				holder.number = (TextView) convertView.findViewById(R.id.viewednameandstate);
				holder.icon = (ImageView) convertView.findViewById(R.id.viewedimage); 
				holder.delete = (ImageView) convertView.findViewById(R.id.listicon);
 
				holder.meeting = (Button) convertView.findViewById(R.id.meeting);
				// The shared row layout carries buttons this screen does not use, so they are
				// hidden.
				holder.meeting.setVisibility(View.GONE);
				holder.sendmessage = (Button) convertView.findViewById(R.id.sendmessage);
				holder.sendmessage.setVisibility(View.GONE);
				holder.prospectus = (Button) convertView.findViewById(R.id.prospectus);
				holder.prospectus.setVisibility(View.GONE);
				holder.text.setTypeface(Typeface.DEFAULT_BOLD);
				holder.next.setTextColor(getResources().getColor(R.color.selected));
				holder.next.setTypeface(Typeface.DEFAULT_BOLD);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(mCommentPerson.get(position));
			imageLoader.DisplayImage(mCommentPersonPic.get(position), GroupDiscussionInnerComment.this, holder.icon); 
			holder.number.setText(mComment.get(position));
			holder.next.setText(mCommentDate.get(position));
			// A null bitmap clears the icon, so comments by other users show no delete arrow.
			holder.delete.setImageBitmap(mCommentdelete.get(position));
			// The listener is set on every bind so its captured position matches the row currently
			// shown in a recycled view.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					String options[] = {"Delete", "Cancel"};
					ContextThemeWrapper wrapper = new ContextThemeWrapper(GroupDiscussionInnerComment.this, R.style.AlertDialogTheme);
					AlertDialog.Builder optionsdialog = new AlertDialog.Builder(wrapper);
					optionsdialog.setItems(options, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// The id is read from mCommentId when "Delete" is chosen, then
								// handed to DeleteCommentTask through the static comment_Id.
								comment_Id = mCommentId.get(position);
								if(NetworkCheck.CheckNetwork(getApplicationContext())){
									   new DeleteCommentTask(getApplicationContext()).execute();
								}else{
									Utils.showToast(getApplicationContext(), R.string.networkmessage);
								}
								break;
							case 1:
								
								dialog.dismiss();
								break;
	 
							}
						}
					});
					optionsdialog.show();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView number;
			TextView next;
			ImageView icon,delete; 
			RelativeLayout rLayout;
			Button meeting, sendmessage, prospectus;
		}
	}

	/**
	 * Sends the trimmed comment text for the current discussion, then on success clears the box
	 * and rebuilds the list with a new CommentsTask.
	 */
	public class PostCommentTask extends AsyncTask<Void, Void, Bundle> {
		private Context ctx;
		ProgressDialog dlg;
		Bitmap userImage;
		boolean failed;

		public PostCommentTask(Context context) {
			ctx = context;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(GroupDiscussionInnerComment.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		protected Bundle doInBackground(Void... params) {
			Bundle b = new Bundle();
			try{
				final String NAMESPACE = "http://tempuri.org/";
				final String METHOD_NAME = "InsertCommentOnDiscussion";
				final String SOAP_ACTION = "http://tempuri.org/InsertCommentOnDiscussion";
				final String URL = "http://services.example/GroupService.asmx?wsdl";
				 
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
				// The person id comes from AlriraMain.userValues index 0 and the conference id
				// from index 4; a value that is not a number throws and marks the task failed.
				request.addProperty("discussionId", Integer.valueOf(status_Id));
				request.addProperty("personId",
						Integer.valueOf((int) Integer.valueOf(AlriraMain.userValues.get(0).toString().trim())));
				 
				request.addProperty("conferenceId",
						Integer.valueOf((int) Integer.valueOf(AlriraMain.userValues.get(4).toString().trim())));

				// Sends the same trimmed text whose length the click handler checked.
				request.addProperty("comment", postcomment.getText().toString().trim());

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				Object result = envelope.getResponse();
				SoapObject response = (SoapObject) envelope.bodyIn;
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return b;
		}

		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			if (failed) {
				Toast.makeText(GroupDiscussionInnerComment.this, "Unable to post comment", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// The input is cleared only after a successful post, so the text stays for another
				// try after a failure.
				postcomment.setText("");
				Utils.showToast(GroupDiscussionInnerComment.this, "Comment posted successfully.");
				// Cleared before the refetch because CommentsTask appends to these lists.
				mComment.clear();
				mCommentDate.clear();
				mCommentId.clear();
				mCommentPerson.clear();
				mCommentPersonPic.clear();
				mFKNameID.clear(); 
				mFKConfID.clear();
				mCommentdelete.clear();  
				notifyCommentsChanged();
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(postcomment.getWindowToken(), 0);
				if(NetworkCheck.CheckNetwork(getApplicationContext())){
					   new CommentsTask(getApplicationContext()).execute();
				}else{
					Utils.showToast(getApplicationContext(), R.string.networkmessage);
					} 		
			
			} catch (Exception e) {
				Toast.makeText(GroupDiscussionInnerComment.this,
						"Error in retrieving ", Toast.LENGTH_SHORT).show();
			}
		}

	}
	/**
	 * Because of the header and footer views, the ListView returns a HeaderViewListAdapter, so the
	 * Viewadapter inside it is unwrapped before notifying; before the first adapter is set nothing
	 * happens.
	 */
	private void notifyCommentsChanged() {
		ListAdapter a = lv.getAdapter();
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		if (a instanceof BaseAdapter)
			((BaseAdapter) a).notifyDataSetChanged();
	}

	/**
	 * super is not called, so instead of finishing, this activity opens GroupDiscussions with a
	 * new intent.
	 */
	public void onBackPressed() {
	Intent in = new Intent(getApplicationContext(),
	GroupDiscussions.class);
	startActivity(in);
	}


}

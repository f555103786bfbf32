/*
 * Shows the comments on one status post and lets the signed-in user add new comments and delete
 * their own, all through SOAP calls to a web service. CommentsTask fetches the comments and
 * spreads each row's fields across a set of parallel lists. Viewadapter then draws one list row
 * per index from those lists. PostCommentTask and DeleteCommentTask change the server data, then
 * empty the lists with clearAllValues and run CommentsTask again to rebuild them. The status id
 * and the chosen comment id pass between these steps through static fields.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import alrira.com.travelmart.asynctask.GetPersonDetailsTask;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NewComment extends BaseActivity {
	/**
	 * Parallel lists with one entry per comment row, in server order: row i of the list view reads
	 * index i of each list, so each parsed row must add to every list once. They are filled by
	 * CommentsTask and emptied together by clearAllValues.
	 */
	ArrayList<String> mFKNameID = new ArrayList<String>();
	ArrayList<String> mFKConfID = new ArrayList<String>();
	ArrayList<String> mFKCompanyID = new ArrayList<String>();
	ArrayList<String> mComment = new ArrayList<String>();
	ArrayList<String> mCommentId = new ArrayList<String>();
	ArrayList<String> mCommentDate = new ArrayList<String>();
	ArrayList<String> mCommentPerson = new ArrayList<String>();
	ArrayList<String> mParticipationids = new ArrayList<String>();
	/**
	 * Holds the delete icon bitmap for rows posted by the current user and null for every other
	 * row.
	 */
	ArrayList<Bitmap> mCommentdelete = new ArrayList<Bitmap>();
	ArrayList<String> mCommentPersonPic = new ArrayList<String>();

	String fknameid;
	Button comment;
	/**
	 * These static values are read here but never assigned in this class: jamsmessage and
	 * posted_personname form the title, and status_Id picks the status whose comments are loaded
	 * and posted to. status_Id must parse as an int.
	 */
	static String jamsmessage;
	static String posted_personname;
	ListView lv;
	EditText postcomment;
	String strRes;
	ImageLoader imageloader;
	String fkconfid = "0";
	/**
	 * Carries the id of the comment chosen in the confirm dialog to DeleteCommentTask, which reads
	 * it on its background thread.
	 */
	static String comment_Id;
	static String status_Id;
	static int firstIndex, lastIndex;
	static String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MenudrawerSupport menu = new MenudrawerSupport();
		// The menu drawer helper sets the content view, so it must run before the findViewById
		// calls below.
		menu.intializeMenudrawer(NewComment.this, R.layout.newcomment);
		lv = (ListView) findViewById(android.R.id.list);
		lv.setCacheColorHint(0x00000000);
		lv.setTextFilterEnabled(true);
		lv.setDrawSelectorOnTop(true);
		lv.setBackgroundColor(getResources().getColor(R.color.gray));
		TextView title = (TextView) findViewById(R.id.title);
		title.setTypeface(Typeface.DEFAULT);
		// The title is built as HTML: a poster name N and message M render as N in bold with M on
		// the next line.
		title.setText(Html.fromHtml("<b>" + posted_personname + "</b><br/>"
				+ jamsmessage));
		title.setVisibility(View.VISIBLE);
		postcomment = (EditText) findViewById(R.id.searchkey);
		postcomment.setImeOptions(EditorInfo.IME_ACTION_DONE);
		postcomment.setHint("");
		comment = (Button) findViewById(R.id.comment);
		comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Input that is only whitespace counts as empty. PostCommentTask sends the same
				// trimmed text.
				if (postcomment.getText().toString().trim().length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter comment", Toast.LENGTH_SHORT).show();
				} else {
					new PostCommentTask(getApplicationContext())
							.execute((Void[]) null);
				}
			}
		});

		TextView header = (TextView) findViewById(R.id.jujamaimage);
		header.setText("Comments");
		ImageView back = (ImageView) findViewById(R.id.backButton);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Hides the soft keyboard before leaving, so it does not stay over the next
				// screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
				onBackPressed();
			}
		});

		ImageView settings = (ImageView) findViewById(R.id.homeButton);
		settings.setVisibility(View.VISIBLE);
		settings.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
				// Each navigation empties the comment lists first, so a later load does not add to
				// stale rows.
				clearAllValues();
				Intent home = new Intent(getApplicationContext(),
						HomeScreen.class);
				startActivity(home);

			}
		});

		Button Profile = (Button) findViewById(R.id.profile);
		Button Meetings = (Button) findViewById(R.id.meetings);
		Button Message = (Button) findViewById(R.id.message);
		Button Agenda = (Button) findViewById(R.id.agenda);
		Button Prospects = (Button) findViewById(R.id.prospectus);

		Profile.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				clearAllValues();
				Intent p = new Intent(NewComment.this, Profiles.class);
				startActivity(p);
			}
		});

		Meetings.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				clearAllValues();
				Intent m = new Intent(NewComment.this, ManageMeetings.class);
				startActivity(m);
			}
		});

		Message.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				clearAllValues();
				Intent m = new Intent(NewComment.this, Messages.class);
				startActivity(m);
			}
		});

		Agenda.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				clearAllValues();
				Intent home = new Intent(getApplicationContext(), Agenda.class);
				startActivity(home);
			}
		});

		Prospects.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				clearAllValues();
				Intent p = new Intent(NewComment.this, Prospects.class);
				startActivity(p);
			}
		});

		// First load of the comments. It uses the same path as the reloads after a post or a
		// delete.
		new CommentsTask(getApplicationContext()).execute((Void[]) null);
	}

	/**
	 * Opens the URL, decodes the response body into a Bitmap and returns it. On an IOException it
	 * returns null, and decodeStream also yields null when the bytes are not an image. The finally
	 * block closes the stream and disconnects on both paths.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap;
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
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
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
	}

	@Override
	public void onBackPressed() {
		clearAllValues();
		Intent in = new Intent(getApplicationContext(), Jams.class);
		startActivity(in);
	}

	/**
	 * CommentsTask only appends, so this must run before every reload. Without it, a reload after
	 * posting would show each earlier comment twice.
	 */
	void clearAllValues() {
		mComment.clear();
		mCommentDate.clear();
		mCommentId.clear();
		mCommentPerson.clear();
		mCommentPersonPic.clear();
		mFKNameID.clear();
		mFKConfID.clear();
		mParticipationids.clear();
		mCommentdelete.clear();
		mFKCompanyID.clear();
	}

	public class CommentsTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		/**
		 * Decoded once per task and shared by every row that belongs to the current user.
		 */
		Bitmap delete = BitmapFactory.decodeResource(getResources(),
				R.drawable.corner_arrow);
		int propertycount = 0;
		String elapsed;

		public CommentsTask(Context context) {

		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(NewComment.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			// Detaches the adapter so the list stops reading the lists while doInBackground
			// appends to them on another thread.
			lv.setAdapter(null);

		}

		String lastname;
		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle b = null;
			try {
				SoapObject request = new SoapObject(
						"http://tempuri.org/",
						"GetCommentsByStatusId");
				// The conference id comes from AlriraMain.userValues index 4. A non-numeric value
				// there, or in status_Id, throws here and is caught by the outer handler, which
				// leaves b null.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("StatusId", Integer.valueOf(status_Id));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://service.example/jamsservice.asmx?wsdl");
				androidHttpTransport.call(
						"http://tempuri.org/GetCommentsByStatusId",
						envelope);
				Object result = envelope.getResponse();
				// b is created only after the call and getResponse succeed. A null result
				// therefore marks a failed request, while parse errors further down still return a
				// non-null Bundle.
				b = new Bundle();
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();
				SoapObject returnObj = (SoapObject) response
						.getProperty("GetCommentsByStatusIdResult");
				// The rows sit in the NewDataSet child of the result's second property. Each child
				// of NewDataSet is one comment row.
				SoapObject object2 = (SoapObject) returnObj.getProperty(1);
				SoapObject returnObj2 = (SoapObject) object2
						.getProperty("NewDataSet");
				// Kept so onPostExecute can tell an empty result from a failed one.
				propertycount = returnObj2.getPropertyCount();
				for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
					// Each row has its own try, so one bad row is logged and the loop goes on with
					// the next.
					try {
						SoapObject persondetails = (SoapObject) returnObj2
								.getProperty(i);
						String comment = persondetails
								.getPrimitivePropertySafelyAsString("Comment");
						String commentId = persondetails
								.getPrimitivePropertySafelyAsString("PKCommentID");
						String commenteddates = persondetails
								.getPrimitivePropertySafelyAsString("PostedDate");
						String firstname = persondetails
								.getPrimitivePropertySafelyAsString("FirstName");
						lastname = persondetails
								.getPrimitivePropertySafelyAsString("LastName");
						String picPerson = persondetails
								.getPrimitivePropertySafelyAsString("PhotoGuid");
						String particiId = persondetails
								.getPrimitivePropertySafelyAsString("PKParticipationId");
						mParticipationids.add(particiId);
						mCommentDate.add(commenteddates.toString());
						mCommentPersonPic.add(picPerson);
						mComment.add(comment);
						mCommentId.add(commentId);
						// The display name is first name, a space, then last name.
						mCommentPerson.add(firstname + " " + lastname);
						String fknameid = persondetails
								.getPrimitivePropertySafelyAsString("PKPersonId");
						mFKNameID.add(fknameid);
						String pkcompanyid = persondetails
								.getPrimitivePropertySafelyAsString("PKCompanyId");
						mFKCompanyID.add(pkcompanyid);
						// Only the current user's own comments get a delete icon
						if (fknameid
								.equals(AlriraMain.userValues
										.get(0))) {
							mCommentdelete.add(delete);
						} else {
							mCommentdelete.add(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				// The adapter is set even after a failure and shows whatever the lists hold. For
				// the toast: a null b shows the error, a Bundle with 0 rows shows "No results
				// found", and 3 rows show no toast.
				lv.setAdapter(new Viewadapter(NewComment.this));
				if (b == null)
					Toast.makeText(NewComment.this, "Error in retrieving ",
							Toast.LENGTH_SHORT).show();
				else if (propertycount == 0)
					Utils.showToast(NewComment.this,
							"No results found");
			} catch (Exception e) {
				Toast.makeText(NewComment.this, "Error in retrieving ",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class Viewadapter extends BaseAdapter {
		ViewHolder holder;
		private LayoutInflater mInflater;

		/**
		 * A fresh ImageLoader is built and its cache cleared each time the adapter is built, which
		 * is once per load. So every reload fetches the photos again.
		 */
		public Viewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			imageloader = new ImageLoader(NewComment.this);
			imageloader.clearCache();
		}

		public int getCount() {
			// The row count follows mComment. The other lists are read at the same positions.
			return mComment.size();
		}

		public Object getItem(int position) {
			// Returns the position itself rather than a row object.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates and finds the child views only for a new row. A recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.jamscomment, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.viewedname);
				holder.next = (TextView) convertView
						.findViewById(R.id.viewednext);
				holder.number = (TextView) convertView
						.findViewById(R.id.viewednameandstate);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.viewedimage);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.listicon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(mCommentPerson.get(position));
			// Listeners are attached on every bind because they capture this row's position.
			// Tapping the name stores the person id, also on PeopleDescription, and starts
			// GetPersonDetailsTask with that person's id and company id.
			holder.text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					fknameid = mFKNameID.get(position);
					PeopleDescription.fknameid = mFKNameID.get(position);
					new GetPersonDetailsTask(NewComment.this, mFKNameID.get(position),
							mFKCompanyID.get(position), 4).execute((Void[]) null);
				}
			});
			imageloader.DisplayImage(mCommentPersonPic.get(position),
					NewComment.this, holder.icon);
			holder.number.setText(mComment.get(position));
			holder.next.setText(mCommentDate.get(position));
			// A null entry leaves the icon empty on rows posted by other users.
			holder.delete.setImageBitmap(mCommentdelete.get(position));
			holder.delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder error = new AlertDialog.Builder(
							NewComment.this);
					error.setMessage("Are you sure you want to delete this comment ?");
					error.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
									// Set just before the task starts, because the task reads the
									// id from this static field.
									comment_Id = mCommentId.get(position);
									new DeleteCommentTask(getApplicationContext())
											.execute((Void[]) null);
								}
							});
					error.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
					error.show();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView text;
			TextView next;
			TextView number;
			ImageView icon;
			ImageView delete;
			RelativeLayout rLayout;
		}
	}

	public class PostCommentTask extends AsyncTask<Void, Void, Bundle> {
		private Context ctx;
		ProgressDialog dlg;
		Bitmap userImage;

		public PostCommentTask(Context context) {
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(NewComment.this);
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
						"PostComment");
				// Sends the status id, the current user's id from userValues index 0, the
				// conference id from index 4, and the trimmed comment text.
				request.addProperty("statusId", Integer.valueOf(status_Id));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("comment", postcomment.getText().toString()
						.trim());
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://service.example/jamsservice.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/PostComment",
						envelope);
			} catch (Exception e) {
				e.printStackTrace();
				// The response is not read. Any call that finishes without an exception counts as
				// posted, and a null Bundle marks failure.
				b = null;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			if (b == null) {
				Toast.makeText(NewComment.this, "Error in posting comment",
						Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				// Clears the input at once. The list reloads only when the user taps Ok.
				postcomment.setText("");
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						NewComment.this);
				alertDialogBuilder.setMessage("Comment posted successfully");
				alertDialogBuilder.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								// Empties the lists before reloading, so the new comment list is
								// not added to the old one.
								clearAllValues();
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										postcomment.getWindowToken(), 0);
								new CommentsTask(getApplicationContext())
										.execute((Void[]) null);
							}
						});
				alertDialogBuilder.show();
			} catch (Exception e) {
				Toast.makeText(NewComment.this, "Error in retrieving ",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class DeleteCommentTask extends AsyncTask<Void, Void, Bundle> {
		private Context ctx;
		ProgressDialog dlg;
		Bitmap userImage;

		public DeleteCommentTask(Context context) {
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(NewComment.this);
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
						"DeleteComment");
				request.addProperty("commentId", Integer.valueOf(comment_Id));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://service.example/jamsservice.asmx?wsdl");
				androidHttpTransport.call("http://tempuri.org/DeleteComment",
						envelope);
			} catch (Exception e) {
				e.printStackTrace();
				b = null;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {

			dlg.dismiss();
			// The lists are cleared and reloaded whether the delete succeeded or not. The dialog
			// then reports which case happened, based on b.
			clearAllValues();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(postcomment.getWindowToken(), 0);
			new CommentsTask(getApplicationContext()).execute((Void[]) null);
			try {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						NewComment.this);
				alertDialogBuilder.setMessage(b == null ? "Error in deleting comment"
						: "Comment deleted successfully");
				alertDialogBuilder.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});
				alertDialogBuilder.show();
			} catch (Exception e) {
				Toast.makeText(NewComment.this, "Error in retrieving ",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}

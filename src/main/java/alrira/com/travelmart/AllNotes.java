/*
 * Shows every note of the signed-in user as one list, loaded from the GetAllNotes SOAP operation
 * for rows firstindex to lastindex. Rows are grouped under a header for each run of the same type,
 * and each row has edit and delete buttons. MeetingTask fills five parallel lists on a background
 * thread, and its onPostExecute builds a MeetingViewadapter over them. Index i in every list
 * describes the same note, and the adapter, the row buttons and the export all depend on that.
 * DeleteNotesTask calls DeleteNotes and shows the server's reply, then reruns MeetingTask once the
 * user dismisses it.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import alrira.com.travelmart.asynctask.ExportNotesToCSV;
import alrira.com.travelmart.asynctask.SendNotesEmailTask;
import alrira.com.travelmart.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AllNotes extends BaseActivity {


	TextView alrira_text;

	RelativeLayout buttonsView;

	static Button forward, backword;

	/**
	 * Paging window sent as startIndex and endIndex, starting at 1 and 15. The fields are static,
	 * so every instance of this screen shares the same window, and a later reload reuses whatever
	 * window is current.
	 */
	static int firstindex, lastindex;

	static {
		firstindex = 1;
		lastindex = 15;
	}

	static int check_propertyCount;

	/**
	 * These five lists stay parallel: MeetingTask appends one entry to each per returned row, and
	 * any screen exit clears all five together.
	 */
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<String> notes = new ArrayList<String>();
	ArrayList<String> types = new ArrayList<String>();
	ArrayList<String> ids = new ArrayList<String>();
	ArrayList<String> targetIds = new ArrayList<String>();
	ListView lv;
	/**
	 * Holds the TotalRecords value of the last row parsed; it stays "0" until a response with rows
	 * arrives.
	 */
	String totalRecords = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Any exception while wiring views or starting the load is only printed, so the screen can
		// still appear partly set up.
		try {
			// The views looked up below are resolved after this call, which is given the notesview
			// layout.
			new MenudrawerSupport().intializeMenudrawer(AllNotes.this,
					R.layout.notesview);
			alrira_text = (TextView) findViewById(R.id.jujamaimage);
			alrira_text.setText("All Notes");

			lv = (ListView) findViewById(android.R.id.list);

			buttonsView = (RelativeLayout) findViewById(R.id.footer);

			ImageView backButton = (ImageView) findViewById(R.id.backButton);
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The lists are emptied before leaving, the same as on back, so no stale rows
					// are left behind.
					names.clear();
					notes.clear();
					types.clear();
					ids.clear();
					targetIds.clear();
					Intent toHomescreen = new Intent(getApplicationContext(),
							HomeScreen.class);
					startActivity(toHomescreen);
				}
			});

			Button emailBtn = (Button) findViewById(R.id.emailNotes);
			emailBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AllNotes.this);
					builder.setMessage("Do you want to send notes as email?");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									SendNotesEmailTask notesemail = new SendNotesEmailTask(
											AllNotes.this, "All", "0");
									notesemail.execute();
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();

				}
			});

			Button exportBtn = (Button) findViewById(R.id.exportNotes);
			exportBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AllNotes.this);
					builder.setMessage("Do you want to export notes to sdcard?");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The exporter's static fields are set to these same list
									// objects right before exportnotes runs. Only names and notes
									// are handed over, not types or ids.
									ExportNotesToCSV.mnames = names;
									ExportNotesToCSV.mnotes = notes;
									ExportNotesToCSV exportCsv = new ExportNotesToCSV(
											AllNotes.this, "All");
									exportCsv.exportnotes();
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.show();

				}
			});

			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setPadding(0, 0, 0, 10);
			lv.setDrawSelectorOnTop(false);
			// A transparent selector and a cache hint of 0 keep the gray background from flashing
			// when rows are pressed or scrolled.
			lv.setSelector(android.R.color.transparent);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));

			// One fetch runs per onCreate. Later reloads come only from DeleteNotesTask.
			MeetingTask tst = new MeetingTask(getApplicationContext());
			tst.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		names.clear();
		notes.clear();
		types.clear();
		ids.clear();
		targetIds.clear();
		Intent notesDashboard = new Intent(getApplicationContext(),
				NotesDashBoard.class);
		startActivity(notesDashboard);
	}

	public class MeetingTask extends AsyncTask<Void, Void, Bundle> {

		String strRes, subject, yourcomment, slottime;
		int propertycount = 0;
		Bitmap userImage;

		ProgressDialog dlg;

		/**
		 * The context argument is ignored; the dialogs and adapter use the enclosing activity
		 * instead.
		 */
		public MeetingTask(Context context) {
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AllNotes.this);
			dlg.setCanceledOnTouchOutside(false);
			// The progress dialog cannot be dismissed by the user, only by onPostExecute.
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			
			String NAMESPACE = "http://tempuri.org/";
			String URL = "https://notes-service.example/NotesService.asmx?wsdl";
			String METHOD_NAME = "GetAllNotes";
			String SOAP_ACTION = NAMESPACE + METHOD_NAME;

			Bundle b = new Bundle();
			try {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				// userValues index 4 is sent as conferenceId and index 0 as personId. A value that
				// is not numeric throws here and goes to the catch before the lists are cleared.
				request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("startIndex", firstindex);
				request.addProperty("endIndex", lastindex);
				request.addProperty("type", "All");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);

				Object result = envelope.getResponse();

				// The rows are read from the raw body, not from getResponse. The result object is
				// only kept as text in strRes.
				SoapObject response = (SoapObject) envelope.bodyIn;
				strRes = result.toString();

				// Clearing happens only after the call has returned, so a network failure keeps
				// the previous rows on screen.
				names.clear();
				notes.clear();
				types.clear();
				ids.clear();
				targetIds.clear();

				SoapObject returnObj = (SoapObject) response
						.getProperty("GetAllNotesResult");

				// The row container is the second child of GetAllNotesResult, which in turn holds
				// a NewDataSet element.
				SoapObject anyTypeObj = (SoapObject) returnObj.getProperty(1);

				SoapObject resultObj = (SoapObject) anyTypeObj
						.getProperty("NewDataSet");

				propertycount = 0;
				propertycount = resultObj.getPropertyCount();

				if (propertycount != 0) {
					for (int j = 0; j < resultObj.getPropertyCount(); j++) {

						// Each child of NewDataSet is one note row. Its fields are read by name as
						// strings, so a cast failure on a row ends the loop with only the earlier
						// rows added.
						SoapObject persondetails = (SoapObject) resultObj
								.getProperty(j);
						
						String Name = persondetails.getPrimitivePropertySafelyAsString("Name");
								
						String Notes = persondetails.getPrimitivePropertySafelyAsString("Notes");
								
						String Type = persondetails.getPrimitivePropertySafelyAsString("Type");
								
						String noteId = persondetails.getPrimitivePropertySafelyAsString("NotesId");
								
						String targetId = persondetails.getPrimitivePropertySafelyAsString("Id");
						
						// Every row carries TotalRecords, and the value from the last row
						// overwrites the earlier ones.
						String TotalRecords = persondetails.getPrimitivePropertySafelyAsString("TotalRecords");
						totalRecords = TotalRecords;

						names.add(Name);
						notes.add(Notes);
						types.add(Type);
						ids.add(noteId);
						targetIds.add(targetId);

					}
				}

			} catch (Exception E) {
				E.printStackTrace();
			
			}
			// The returned Bundle is always empty; results reach onPostExecute through the shared
			// lists instead.
			return b;
		}

		@Override
		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {

				// A new adapter is built on every load so that the separator flags are recomputed
				// from the current types.
				MeetingViewadapter adapter = new MeetingViewadapter(
						getApplicationContext());
				lv.setAdapter(adapter);
				// With no rows, the footer with its buttons is hidden and a toast says so. An
				// empty result and a failed request look the same here.
				if (names.size() == 0) {
					
					buttonsView.setVisibility(View.GONE);
					Utils.showToast(AllNotes.this, "No Data Found.");
				}

			} catch (Exception E) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

	}

	public class MeetingViewadapter extends BaseAdapter {

		private LayoutInflater mInflater;
		Context context;
		String invitees = "";
		String separatorValue = "";
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		public MeetingViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;

			// 1 marks the first row of a new type group, which shows a separator header
			for (int i = 0; i < types.size(); i++) {
				// Because separatorValue starts as "", the first row gets a header unless its type
				// trims to "". Only consecutive runs are grouped, so the server's ordering decides
				// the headers. For example, types Meeting, Meeting, Exhibitor, Meeting give flags
				// 1, 0, 1, 1, with two Meeting headers.
				if (separatorValue.equals(types.get(i).toString().trim())) {
					separatorValue = types.get(i).toString().trim();
					mSeparator.add(new Integer(0));
				} else {

					separatorValue = types.get(i).toString().trim();
					mSeparator.add(new Integer(1));
				}

			}

		}

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the note data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Rows are recycled through the ViewHolder kept in the view's tag, so every field
			// below must be set on each bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.noteslist, null);
				holder = new ViewHolder();

				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.listrow);

				holder.subject_main = (TextView) convertView
						.findViewById(R.id.subject);
				holder.subject_main.setTypeface(Typeface.DEFAULT_BOLD);

				holder.separator = (TextView) convertView
						.findViewById(R.id.separator);

				holder.note = (TextView) convertView.findViewById(R.id.note);
				
				holder.note.setVisibility(View.VISIBLE);

				holder.edit = (ImageView) convertView
						.findViewById(R.id.edit_notes);
				
				holder.delete = (ImageView) convertView
						.findViewById(R.id.delete_notes);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				int value = Integer.parseInt(mSeparator.get(position)
						.toString());
				// Both branches set the separator's visibility explicitly, because a recycled row
				// may still show a header from a previous position.
				if (value == 0) {
					holder.separator.setVisibility(View.GONE);

				} else if (value == 1) {
					// A type that is blank, or the "anyType{}" text ksoap2 gives for an empty
					// element, is shown under the header "Others".
					if (!types.get(position).toString().trim().equals("")
							&& !types.get(position).toString().trim()
									.equals("anyType{}")) {
						holder.separator.setText(types.get(position)
								.toString().trim());
					} else {
						holder.separator.setText("Others");
					}
					holder.separator.setVisibility(View.VISIBLE);
				}

				holder.note.setText(notes.get(position));
				holder.subject_main.setText(names.get(position));

				// Listeners are reattached on each bind so that they capture this row's position
				// rather than the row's earlier one.
				holder.edit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The note's data is passed to UpdatePopdialog through its static fields.
						// These are assigned before startActivity so the new screen finds them
						// set.
						UpdatePopdialog.noteId = ids.get(position);
						UpdatePopdialog.targetId = targetIds.get(position);
						UpdatePopdialog.usertitle = "Update Notes";
						UpdatePopdialog.usernote = notes.get(position);
						UpdatePopdialog.typeFromAll = types.get(position);
						UpdatePopdialog.count = 3;
						Intent toUpdatescreen = new Intent(AllNotes.this,
								UpdatePopdialog.class);
						startActivity(toUpdatescreen);

					}
				});
				
				holder.delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AllNotes.this);
						builder.setMessage("Are you sure you want to delete this note?");
						builder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface arg0, int arg1) {
										arg0.dismiss();
										// The delete request uses this row's note id and type. The
										// same position indexes both lists, which relies on them
										// staying parallel.
										new DeleteNotesTask(AllNotes.this, ids.get(position), types.get(position)).execute();										
									}
								});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
					}
				});

			} catch (Exception e) {
				e.printStackTrace();

			}
			return convertView;
		}

		class ViewHolder {
			LinearLayout layout;
			TextView separator;
			TextView subject_main;
			TextView note;
			ImageView edit, delete;
		}

	}

	class DeleteNotesTask extends AsyncTask<Void, Void, Bundle>{

		ProgressDialog dlg;
		String noteId, type;
		Context context;
		String strRes = "";
		
		public DeleteNotesTask(Context context, String noteId, String type) {
			this.context = context;
			this.noteId = noteId;
			this.type = type;
		}
		
		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(AllNotes.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}
		
		@Override
		protected Bundle doInBackground(Void... params) {
			
			String NAMESPACE = "http://tempuri.org/";
			String URL = "https://notes-service.example/NotesService.asmx?wsdl";
			String METHOD_NAME = "DeleteNotes";
			String SOAP_ACTION = NAMESPACE + METHOD_NAME;

			Bundle b = new Bundle();
			try {
				SoapObject request;
				
				request = new SoapObject(NAMESPACE, METHOD_NAME);
				// The type is sent upper-cased, so a row of type "Meeting" is deleted with type
				// "MEETING".
				type = type.toUpperCase();
				// A note id that is not numeric throws and is caught. strRes then stays "", and
				// the dialog that follows shows an empty message.
				request.addProperty("noteId",Integer.parseInt(noteId));
				request.addProperty("type",type);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);

				Object result = envelope.getResponse();
				
				strRes = result.toString();
			}
			catch (Exception E) {
				E.printStackTrace();
			
			}
			return b;
		}
		
		@Override
		protected void onPostExecute(Bundle result) {
			dlg.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(AllNotes.this);
			// Whatever text the server returned is shown as-is, whether it reports success or not.
			builder.setMessage(strRes.toString());
			builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					// The list is reloaded only after the user presses Ok, and it uses the same
					// static paging window, so the current page is fetched again.
					MeetingTask meetingtask = new MeetingTask(
							AllNotes.this);
					meetingtask.execute();
				}
			});
			builder.show();
		}
	}

}

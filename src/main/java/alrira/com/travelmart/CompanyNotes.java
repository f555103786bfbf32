/*
 * Shows one type of notes fetched from a SOAP notes service as a list grouped under name headers,
 * with per-row edit and delete, plus email, CSV export and, for the General type only, adding a
 * note. onCreate wires the views and starts MeetingTask, which calls GetAllNotes in the
 * background. It fills task-local lists and, back on the UI thread, copies them into the
 * activity's four parallel lists before building a fresh adapter. AddPersonNoteTask and
 * DeleteNotesTask each send one request, show the server's reply, and rerun MeetingTask when the
 * user taps Ok, so the list reloads after every change. The static selectedType is read throughout
 * and must be set before the activity starts.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class CompanyNotes extends BaseActivity {

	TextView alrira_text;
	EditText notestext;
	RelativeLayout buttonsView;
	ListView lv;
	/**
	 * names, notes, ids and targetIds are parallel: index i in each describes the same note row,
	 * and the adapter indexes all four with the row position. They are filled only in
	 * MeetingTask.onPostExecute and cleared when leaving by back or home.
	 */
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<String> notes = new ArrayList<String>();
	ArrayList<String> ids = new ArrayList<String>();
	ArrayList<String> targetIds = new ArrayList<String>();

	/**
	 * Static, so it outlives this activity; each loaded row overwrites it with that row's
	 * TotalRecords parsed as an int.
	 */
	static int check_propertyCount = 0;
	/**
	 * Static value set from outside before launch; it picks the title, is sent as the GetAllNotes
	 * type, goes to the email, export and delete tasks, and decides the edit target id.
	 */
	static String selectedType;

	/**
	 * Sent as startIndex and endIndex on every GetAllNotes call; nothing here changes them, so
	 * each load asks for the same 0 to 15 window.
	 */
	int firstindex = 0, lastindex = 15;

	/**
	 * Holds the TotalRecords text of the last row loaded and is handed trimmed to
	 * SendNotesEmailTask; it stays "0" until a load returns rows.
	 */
	String totalRecords = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		 

		try {

			
			MenudrawerSupport builder=new MenudrawerSupport();
			builder.intializeMenudrawer(this, R.layout.notesview);
			
			

			alrira_text = (TextView) findViewById(R.id.jujamaimage);
			notestext = (EditText) findViewById(R.id.notes);
			Button addnotes = (Button) findViewById(R.id.addnote);
			 // The comparisons are case-sensitive, and "meeting" is matched in lowercase. Only
			 // "General" reveals the note input and add button; an unmatched value leaves the
			 // layout's own title. If selectedType is null this call throws, and the catch at the
			 // end skips all the remaining setup.
			 if(selectedType.equals("Person")){
					alrira_text.setText("Person Notes");
				}else if(selectedType.equals("Company")){
					alrira_text.setText("Company Notes");
				}else if(selectedType.equals("Session")){
					alrira_text.setText("Session Notes");
				}else if(selectedType.equals("Speaker")){
					alrira_text.setText("Speaker Notes");
				}else if(selectedType.equals("meeting")){
					alrira_text.setText("Meeting Notes");
				}
				else if(selectedType.equals("General")){
					alrira_text.setText("General Notes");
					notestext.setVisibility(TextView.VISIBLE);
					addnotes.setVisibility(TextView.VISIBLE);
				}

			// Footer holding the email and export buttons; MeetingTask hides it whenever the
			// loaded list is empty.
			buttonsView = (RelativeLayout) findViewById(R.id.footer);

			lv = (ListView) findViewById(android.R.id.list);
			
			ImageView backButton = (ImageView)findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
			
					onBackPressed();
				}
			});
			
			ImageView homeButton = (ImageView)findViewById(R.id.homeButton);
			homeButton.setVisibility(TextView.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
			
					// The lists are emptied before leaving, as onBackPressed does, so no stale
					// rows remain if this instance is shown again.
					names.clear();
					notes.clear();
					ids.clear();
					targetIds.clear();
					startActivity(new Intent(getApplicationContext(),HomeScreen.class));
					
				}
			});
			/**** Start:Clicks on Email Button ****/
			Button emailBtn = (Button) findViewById(R.id.emailNotes);
			emailBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CompanyNotes.this);
					builder.setMessage("Do you want to send notes as email?");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The email task gets only the type and the total count, not
									// the loaded lists.
									new SendNotesEmailTask(CompanyNotes.this,
											selectedType, totalRecords.trim())
											.execute();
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
			/**** End:Clicks on Email Button ****/

			/**** Start:Clicks on Export Button ****/
			Button exportBtn = (Button) findViewById(R.id.exportNotes);
			exportBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CompanyNotes.this);
					builder.setMessage("Do you want to export notes to sdcard?");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The export reads the lists through static fields, so these
									// assignments must come before exportnotes runs; they share
									// the same list objects, not copies.
									ExportNotesToCSV.mnames = names;
									ExportNotesToCSV.mnotes = notes;
									new ExportNotesToCSV(CompanyNotes.this,
											selectedType).exportnotes();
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
			/**** End:Clicks on Export Button ****/

			lv.setCacheColorHint(0);
			lv.setTextFilterEnabled(true);
			lv.setPadding(0, 0, 0, 10);
			lv.setDrawSelectorOnTop(false);
			lv.setSelector(android.R.color.transparent);
			lv.setBackgroundColor(getResources().getColor(R.color.gray));

			// First load; MeetingTask stores this context but builds its dialog from
			// CompanyNotes.this.
			new MeetingTask(getApplicationContext()).execute();

			addnotes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The keyboard is hidden before the check, and text that is empty after
					// trimming shows a toast instead of sending anything.
					InputMethodManager imm = (InputMethodManager) CompanyNotes.this.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(notestext.getWindowToken(),0);
					if (notestext.getText().toString().trim().length() != 0) {
						new AddPersonNoteTask(CompanyNotes.this).execute();
					} else {
						Toast toast = Toast.makeText(getApplicationContext(),
								"Enter notes to add.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER,0, 0);
						toast.show();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// Clears the lists and starts NotesDashBoard instead of calling super, so this method
		// itself does not finish the activity.
		names.clear();
		notes.clear();
		ids.clear();
		targetIds.clear();
		startActivity(new Intent(getApplicationContext(),NotesDashBoard.class));
	}
	
	/**** Start:Add Person Notes Task ****/
	class AddPersonNoteTask extends AsyncTask<Void, Void, Bundle> {
		/**
		 * Sends the typed text as a new note; exception stays 0 on success and becomes 1 if any
		 * step of the call throws.
		 */
		ProgressDialog dlg;
		Context context;
		String strRes;
		int exception = 0;

		public AddPersonNoteTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so it blocks the screen until onPostExecute
			// dismisses it.
			dlg = new ProgressDialog(CompanyNotes.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... unused) {
			Bundle b = new Bundle();
			try {

				SoapObject request = new SoapObject(
						"http://tempuri.org/", "ManageNotes");

				// noteID 0 and targetID 0 with type "general" ask ManageNotes for a new general
				// note. userValues index 0 is sent as personId and index 4 as conferenceId; a
				// non-numeric value throws inside the try and sets exception.
				request.addProperty("noteID", 0);
				request.addProperty("targetID", 0);
				request.addProperty("personId",
						Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("conferenceId",
						Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("note", notestext.getText()
						.toString().trim());
				request.addProperty("type", "general");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://notes.example/NotesService.asmx?wsdl");

				androidHttpTransport.call(
						"http://tempuri.org/ManageNotes", envelope);

				Object result = envelope.getResponse();

				// The server's reply text is kept as is and shown to the user in onPostExecute.
				strRes = result.toString();

			} catch (Exception e) {
				e.printStackTrace();
				exception = 1;
			}
			// The returned Bundle stays empty; results travel through the task's fields instead.
			return b;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			dlg.dismiss();

			// On success the input is cleared and the list reloads only after the user taps Ok on
			// the reply dialog.
			if (exception == 0) {
				notestext.setText("");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CompanyNotes.this);
				builder.setMessage(strRes.toString());
				builder.setNeutralButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0,
									int arg1) {
								arg0.dismiss();
								new MeetingTask(CompanyNotes.this).execute();
							}
						});
				builder.show();
			} else {
				Utils.showToast(CompanyNotes.this, "Error in adding note.");
			}
		}
	}
	/**** End:Add Person Notes Task ****/

	/**** Start:Delete Notes Task ****/
	class DeleteNotesTask extends AsyncTask<Void, Void, Bundle> {
		/**
		 * Deletes one note by id; strRes starts empty and ends up as either the server reply or an
		 * error message.
		 */
		ProgressDialog dlg;
		Context context;
		String strRes = "";
		String type;
		String noteId;

		public DeleteNotesTask(Context context, String noteId, String type) {
			this.context = context;
			this.noteId = noteId;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			dlg = new ProgressDialog(CompanyNotes.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		@Override
		protected Bundle doInBackground(Void... unused) {
			Bundle bundle = new Bundle();
			try {

				SoapObject request = new SoapObject(
						"http://tempuri.org/", "DeleteNotes");
				// The type is uppercased before sending, so "General" goes out as "GENERAL".
				// noteId must parse as an int, or the catch supplies the error text.
				type = type.toUpperCase();
				request.addProperty("noteId",
						Integer.parseInt(noteId));
				request.addProperty("type", type);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://notes.example/NotesService.asmx?wsdl");

				androidHttpTransport.call(
						"http://tempuri.org/DeleteNotes", envelope);

				Object result = envelope.getResponse();

				strRes = result.toString();

			} catch (Exception e) {
				e.printStackTrace();
				// On failure the same dialog path runs with this text, so the list reloads whether
				// or not the delete succeeded.
				strRes = "Error in deleting note.";
			}
			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			dlg.dismiss();

			AlertDialog.Builder builder = new AlertDialog.Builder(
					CompanyNotes.this);
			builder.setMessage(strRes.toString());
			builder.setNeutralButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							new MeetingTask(CompanyNotes.this).execute();
						}
					});
			builder.show();
		}
	}

	/**** End:Delete Notes Task ****/

	public class MeetingTask extends AsyncTask<Void, Void, Bundle> {
		ProgressDialog dlg;
		String strRes;
		String subject;
		String yourcomment;
		String slottime;
		Bitmap userImage;
		int propertycount = 0;
		private Context ctx;
		/**
		 * Set only when the background call throws; onPostExecute then discards the partial rows
		 * and reports an error.
		 */
		boolean failed = false;
		/**
		 * Rows go into these task-local lists so the background thread never touches the lists the
		 * adapter reads; they are merged on the UI thread.
		 */
		ArrayList<String> mNames = new ArrayList<String>();
		ArrayList<String> mNotes = new ArrayList<String>();
		ArrayList<String> mIds = new ArrayList<String>();
		ArrayList<String> mTargetIds = new ArrayList<String>();

		public MeetingTask(Context context) {
			ctx = context;
		}

		protected void onPreExecute() {
			dlg = new ProgressDialog(CompanyNotes.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
		}

		protected Bundle doInBackground(Void... unused) {

			Bundle b = new Bundle();

			try {
				/******* Start:Load Notes List ****************/
				SoapObject request = new SoapObject(
						"http://tempuri.org/",
						"GetAllNotes");
				request.addProperty("conferenceId",
						Integer.valueOf(AlriraMain.userValues.get(4)));
				request.addProperty("personId",
						Integer.valueOf(AlriraMain.userValues.get(0)));
				request.addProperty("startIndex", firstindex);
				request.addProperty("endIndex", lastindex);
				request.addProperty("type", selectedType);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						"http://notes.example/NotesService.asmx?wsdl");

				androidHttpTransport.call(
						"http://tempuri.org/GetAllNotes",
						envelope);

				Object result = envelope.getResponse();

				// Parsing walks bodyIn; the getResponse value above only feeds strRes.
				SoapObject response = (SoapObject) envelope.bodyIn;

				strRes = result.toString();

				mNames.clear();
				mNotes.clear();
				mIds.clear();
				mTargetIds.clear();

				// Expected shape: GetAllNotesResult, then its child at index 1, then NewDataSet,
				// then one object per row. An index-1 child with no properties returns early with
				// empty lists, which onPostExecute reports as "No Data Found."
				SoapObject returnObj = (SoapObject) response
						.getProperty("GetAllNotesResult");
				SoapObject object5 = (SoapObject) returnObj.getProperty(1);
				if (object5.getPropertyCount() == 0)
					return b;
				SoapObject returnObj2 = (SoapObject) object5
						.getProperty("NewDataSet");

				propertycount = returnObj2.getPropertyCount();
				if (propertycount != 0) {
					// Each row supplies Name, Notes, NotesId, Id and TotalRecords, appended in
					// step to the four lists so their indexes stay aligned.
					for (int i = 0; i < returnObj2.getPropertyCount(); i++) {
						SoapObject persondetails = (SoapObject) returnObj2
								.getProperty(i);

						String Name = persondetails
								.getPrimitivePropertySafelyAsString("Name");
						String Notes = persondetails
								.getPrimitivePropertySafelyAsString("Notes");
						String noteId = persondetails
								.getPrimitivePropertySafelyAsString("NotesId");
						String targetId = persondetails
								.getPrimitivePropertySafelyAsString("Id");
						String TotalRecords = persondetails
								.getPrimitivePropertySafelyAsString("TotalRecords");

						// Overwritten on every row, so the last row's value wins.
						totalRecords = TotalRecords;

						mNames.add(Name);
						mNotes.add(Notes);
						mIds.add(noteId);
						mTargetIds.add(targetId);

						// A TotalRecords value that does not parse throws here, sets failed, and
						// the whole load is shown as an error even if earlier rows parsed.
						check_propertyCount = Integer
								.parseInt(TotalRecords.toString().trim());
					}
					return b;
				}
				/******* End:Load Notes List ****************/
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return b;
		}

		protected void onPostExecute(Bundle b) {
			dlg.dismiss();
			try {
				// The shared lists are cleared in every case, so a failed load leaves an empty
				// list rather than the previous rows.
				names.clear();
				notes.clear();
				ids.clear();
				targetIds.clear();
				if (!failed) {
					names.addAll(mNames);
					notes.addAll(mNotes);
					ids.addAll(mIds);
					targetIds.addAll(mTargetIds);
				}
				// A new adapter is needed on each load because group headers are computed only in
				// its constructor.
				lv.setAdapter(new MeetingViewadapter(getApplicationContext()));
				if ((names.size()) == 0) {
					buttonsView.setVisibility(RelativeLayout.GONE);
					Utils.showToast(CompanyNotes.this, failed ? "Error in retrieving." : "No Data Found.");
				} else {
					buttonsView.setVisibility(RelativeLayout.VISIBLE);
				}
			} catch (Exception etr) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Error in retrieving.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	public class MeetingViewadapter extends BaseAdapter {
		ViewHolder holder;
		private LayoutInflater mInflater;
		String invitees = "";

		String separatorValue = "";
		ArrayList<Integer> mSeparator = new ArrayList<Integer>();

		/**
		 * Builds one header flag per row: 1 when the trimmed name differs from the previous row's,
		 * 0 when it repeats. Names ["A","A","B"] give [1,0,1]. The first row is compared with "",
		 * so an empty first name gets 0 and no header.
		 */
		public MeetingViewadapter(Context context) {
			mInflater = LayoutInflater.from(context);
			for (int i = 0; i < names.size(); i++) {

				if (separatorValue.equals(names.get(i).toString().trim())) {
					separatorValue = names.get(i).toString().trim();
					mSeparator.add(new Integer(0));
				} else {
					separatorValue = names.get(i).toString().trim();
					mSeparator.add(new Integer(1));
				}
			}
		}

		public int getCount() {
			return names.size();
		}

		/**
		 * Returns the position itself; rows read their data straight from the shared lists.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				// The row is inflated without a parent; views found here are kept in the holder
				// and reused via the tag when a row is recycled.
				convertView = mInflater.inflate(R.layout.noteslist, null);

				holder = new ViewHolder();
				holder.subject_main = (TextView) convertView
						.findViewById(R.id.subject);
				holder.separator = (TextView) convertView
						.findViewById(R.id.separator);
				holder.edit = (ImageView) convertView
						.findViewById(R.id.edit_notes);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.delete_notes);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {

				int valueinteger = (Integer.parseInt(mSeparator.get(position)
						.toString()));
				// Flag 0 means the row continues the previous name's group, so its header is
				// hidden.
				if (valueinteger == 0) {
					holder.separator.setVisibility(TextView.GONE);
				} else {
					// A blank name or the literal "anyType{}" is shown under the header "Others".
					if (names.get(position).toString().trim().equals("")
							|| names.get(position).toString().trim()
									.equals("anyType{}")) {
						holder.separator.setText("Others");
					} else {
						holder.separator.setText(names.get(position)
								.toString().trim());
					}
					holder.separator.setVisibility(TextView.VISIBLE);
				}

				holder.subject_main.setText(notes.get(position));

				// Listeners are set again on every getView because recycled rows would otherwise
				// keep the previous position.
				holder.edit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Note data goes to UpdatePopdialog through its static fields, set before
						// the start. General notes send target id "0", other types the row's
						// target id.
						UpdatePopdialog.noteId = ids.get(position);
						if (selectedType.equals("General")) {
							UpdatePopdialog.targetId = "0";
						} else {
							UpdatePopdialog.targetId = targetIds
									.get(position);
						}

						UpdatePopdialog.usertitle = "Update Notes";
						UpdatePopdialog.usernote = notes.get(position);
						UpdatePopdialog.typeFromAll = selectedType;
						UpdatePopdialog.count = 4;
						startActivity(new Intent(CompanyNotes.this,
								UpdatePopdialog.class));
					}
				});

				holder.delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								CompanyNotes.this);
						builder.setMessage("Are you sure you want to delete this note?");
						builder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
										// Runs only after confirmation, with the row's note id and
										// the current selectedType.
										new DeleteNotesTask(
												CompanyNotes.this, ids
														.get(position),
												selectedType).execute();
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

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		/**
		 * Caches the row's views so findViewById runs only when a row is first inflated.
		 */
		class ViewHolder {
			RelativeLayout layout;
			ImageView icon;
			TextView subject_main;
			TextView separator;
			ImageView edit;
			ImageView delete;
		}
	}

}

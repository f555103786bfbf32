/*
 * Shows one mailbox message whose text and routing data are put into static fields before this
 * activity starts, and offers forward, reply and delete. Forward and reply fill static fields on
 * MessageSend or Sendmessage and then start those screens. Delete asks for confirmation, then
 * DeleteMessageTask calls the DeleteMessage SOAP service off the UI thread and shows the service's
 * reply text. The OK button of that reply, like the back button, opens the folder list named by
 * cmgfrm.
 */
package alrira.com.travelmart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Class is used to do all messages details related activities
 */
public class MessageDetails extends BaseActivity {

	Button delete, forward, reply;
	/**
	 * These statics are filled by the calling screen before launch and read again by the listeners
	 * and by DeleteMessageTask, so they must be set before onCreate runs.
	 */
	static String fromdatetime, messagesfromortoId;
	/**
	 * cmgfrm names the source folder ("Inbox", "SentItems" or "Trash") and is always compared
	 * trimmed and case-insensitively; it must not be null, since trim() is called on it.
	 */
	static String subject, date, description, messagesfrom, type,cmgfrm,message_id;

	static String fromname;

	/**
	 * onCreate activity of message details
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The messagedetails layout id is handed to MenudrawerSupport here, before any of the
		// views below are looked up.
		new MenudrawerSupport().intializeMenudrawer(this , R.layout.messagedetails);

		TextView text_title = (TextView) findViewById(R.id.jujamaimage);
		text_title.setText("Message Details");

		TextView from = (TextView) findViewById(R.id.from);
		from.setTextColor(getResources().getColor(R.color.blue));

		TextView sentfrom = (TextView) findViewById(R.id.sentfrom);
		sentfrom.setText(messagesfrom);
		sentfrom.setTextColor(Color.BLACK);

		TextView sub = (TextView) findViewById(R.id.subject);
		sub.setText(subject);
		sub.setTextColor(Color.BLACK);

		TextView sentdate = (TextView) findViewById(R.id.sentdate);
		sentdate.setText(date);
		sentdate.setTextColor(getResources().getColor(R.color.slate));

		TextView text = (TextView) findViewById(R.id.spinnerTarget);
		text.setText(description);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.LEFT);

		forward = (Button) findViewById(R.id.forward);
		reply = (Button) findViewById(R.id.reply);
		delete = (Button) findViewById(R.id.delete);

		// For sent items the other party is the recipient, so the label reads "To:" and reply is
		// hidden. In Trash, type decides: for example, type "Sent" gives "To:" with no reply,
		// while "inbox" is treated as a received message.
		if (cmgfrm.trim().equalsIgnoreCase("SentItems")){ 
			from.setText("To:");
			reply.setVisibility(View.GONE);
		}
		else if (cmgfrm.trim().equalsIgnoreCase("Trash")){
			if(type.equalsIgnoreCase("inbox")){
				from.setText("From:");
				reply.setVisibility(View.VISIBLE);
			}
			else{
				from.setText("To:");
				reply.setVisibility(View.GONE);

			}
		}
		else{ 
			from.setText("From:");
			reply.setVisibility(View.VISIBLE);
		}
		forward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The forwarded body quotes the original sender, send time and text below a dashed
				// separator.
				MessageSend.body_text = "---------\nFrom:" + messagesfrom + "\nSent on:" + fromdatetime + "\n" + description;
				// The prefix check is case-sensitive, so "FW: Trip" is kept but "Fw: Trip" becomes
				// "FW:Fw: Trip".
				if (!(subject.startsWith("FW:"))){ 
					MessageSend.subject_text = "FW:" + subject;}
				else{ 
					MessageSend.subject_text = subject;}
				MessageSend.cmg_frm = "message_details";
				startActivity(new Intent(MessageDetails.this, MessageSend.class));
			}
		});
		reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// The reply is addressed by messagesfromortoId, and its quoted header uses
				// fromname rather than messagesfrom.
				Sendmessage.Invitename = messagesfrom;
				Sendmessage.InviteId = messagesfromortoId;
				if (!(subject.startsWith("Re:")) ){
					Sendmessage.subject = "Re:" + subject;
				}else{
					Sendmessage.subject = subject;
				}
				Sendmessage.title = "Reply";
				Sendmessage.description = "---------\nFrom:" + fromname + "\nSent on:" + fromdatetime + "\n" + description;
				intent = new Intent(getApplicationContext(), Sendmessage.class);
				startActivity(intent);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder error = new AlertDialog.Builder(MessageDetails.this);
				error.setMessage("Are you sure you want to delete ?");
				error.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The task is started only after the user presses OK; its dialogs are
						// built on MessageDetails.this, not on the context passed here.
						DeleteMessageTask DeleteTask = new DeleteMessageTask(getApplicationContext());
						DeleteTask.execute();

					}
				});
				error.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				error.show();			

			}
		});

		ImageView settings = (ImageView) findViewById(R.id.backButton);// also used for home
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

	}

	@Override
	public void onBackPressed() {
		// The activity finishes first and then opens the matching folder list; if cmgfrm matches
		// no folder, it only finishes.
		finish();
		if (cmgfrm.trim().equalsIgnoreCase("Inbox")) 
			startActivity(new Intent(this, Inbox.class));

		else if (cmgfrm.trim().equalsIgnoreCase("SentItems")) 
			startActivity(new Intent(this, SentItems.class));

		else if (cmgfrm.trim().equalsIgnoreCase("Trash")) 
			startActivity(new Intent(this, Trash.class));

	}
	/**
	 * Class is used to Calling Delete webservice to delete the selected message
	 *
	 */
	public class DeleteMessageTask extends AsyncTask<Void, Void, Bundle> {
		String strRes,slottime, subjec;
		ProgressDialog dlg;
		Bitmap userImage;
		private Context ctx;

		/**
		 * Constructor to set context.
		 *
		 * @param context
		 */
		public DeleteMessageTask(Context context) {
			ctx = context;
		}

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled by the user, so the screen stays blocked until
			// onPostExecute dismisses it.
			dlg = new ProgressDialog(MessageDetails.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();

		}
		/**
		 * Calling Deletemessage webservice .
		 */
		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle response = new Bundle();
			try {
				String SOAP_ACTION = "http://tempuri.org/DeleteMessage";
				String folder_string = "";
				// The service expects "Sent Items" with a space for the SentItems screen; any
				// other cmgfrm leaves folder_string at its initial value.
				if(cmgfrm.trim().equalsIgnoreCase("Inbox")){ 
					folder_string = "Inbox";
				}
				else if(cmgfrm.trim().equalsIgnoreCase("SentItems")){ 
					folder_string = "Sent Items";
				}
				else if(cmgfrm.trim().equalsIgnoreCase("Trash")){ 
					folder_string = "Trash";
				}

				SoapObject request = new SoapObject("http://tempuri.org/","DeleteMessage ");
				request.addProperty("messageId" ,message_id);
				request.addProperty("folder" ,folder_string);
				// The person id is parsed from the first entry of AlriraMain.userValues; a
				// non-numeric value throws NumberFormatException, which the catch below absorbs.
				request.addProperty("personId",Integer.valueOf(AlriraMain.userValues.get(0)));
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

				// With dotNet set, ksoap2 encodes the request in the style that ASP.NET asmx
				// services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE("https://messaging.example/MessageService.asmx?wsdl");
				httpTransport.call(SOAP_ACTION, envelope);
				Object result = envelope.getResponse();
				SoapObject Results = (SoapObject) envelope.bodyIn;
				// strRes keeps the service's reply text, which onPostExecute shows unchanged.
				strRes = result.toString();
			} catch (Exception e) {
				// A failure is only printed, so strRes stays null and the returned Bundle is
				// empty.
				e.printStackTrace();
			}
			return response;
		}
		/**
		 * get response from web service and showing them in alert dialogue.
		 * 
		 */
		@Override
		protected void onPostExecute(Bundle result) {
			dlg.dismiss();
			try {
				AlertDialog.Builder alert = new AlertDialog.Builder(MessageDetails.this);
				// When the request failed, strRes is null and this call throws, so the catch shows
				// the "Error in retrieving." toast instead of the dialog.
				alert.setMessage(strRes.toString());
				alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						// After OK, the user goes to the same folder list that onBackPressed would
						// open for this cmgfrm.
						if (cmgfrm.trim().equalsIgnoreCase("Inbox")) 
							startActivity(new Intent(MessageDetails.this, Inbox.class));

						else if (cmgfrm.trim().equalsIgnoreCase("SentItems")) 
							startActivity(new Intent(MessageDetails.this, SentItems.class));

						else if (cmgfrm.trim().equalsIgnoreCase("Trash")) 
							startActivity(new Intent(MessageDetails.this, Trash.class));

					}
				});
				alert.show();
			} catch (Exception ex) {
				Toast toast =Toast.makeText(getApplicationContext(), "Error in retrieving.",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

	}

}

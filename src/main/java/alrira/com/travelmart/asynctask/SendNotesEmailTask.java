/*
 * Calls the SendMyNotesAsEmail SOAP service with the conference id (AlriraMain.userValues index
 * 4), the user id (index 0), the notes type and a record count, while a progress dialog that can't
 * be cancelled is showing. Whatever text the server returns is shown as the toast, and any
 * exception turns into a fixed error message.
 */
package alrira.com.travelmart.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import alrira.com.travelmart.AlriraMain;
import alrira.com.travelmart.Services;
import alrira.com.travelmart.utils.Utils;

/** Asks the server to email the user's notes of one type (SendMyNotesAsEmail). */
public class SendNotesEmailTask extends AsyncTask<Void, Void, String> {
	private final Activity context;
	private final String type;
	private final String totalRecords;
	private ProgressDialog dlg;

	public SendNotesEmailTask(Activity context, String type, String totalRecords) {
		this.context = context;
		this.type = type;
		this.totalRecords = totalRecords;
	}

	@Override
	protected void onPreExecute() {
		dlg = new ProgressDialog(context);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setMessage("Please wait....");
		dlg.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			SoapObject request = new SoapObject(Services.NAMESPACE, Services.SendMyNotesAsEmail_METHOD_NAME);
			request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
			request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
			request.addProperty("type", type);
			// totalRecords must parse as an integer. Otherwise the exception sends control to the
			// error message below.
			request.addProperty("totalRecords", Integer.valueOf(totalRecords));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(Services.NotesService_URL);
			androidHttpTransport.call(Services.SendMyNotesAsEmail_SOAP_ACTION, envelope);
			// The server's reply text becomes the toast unchanged.
			return envelope.getResponse().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This line is reached only after an exception, because the success path returns inside
		// the try.
		return "Error in sending notes.";
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog closes before the toast appears, on both success and failure.
		dlg.dismiss();
		Utils.showToast(context, result);
	}
}

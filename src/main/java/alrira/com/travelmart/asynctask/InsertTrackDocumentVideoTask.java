/*
 * Sends InsertTrackDocumentVideo with the item id, a type string, the user id
 * (AlriraMain.userValues index 0) and the conference id (index 4). No dialog is shown, no result
 * is read, and failures are only printed.
 */
package alrira.com.travelmart.asynctask;

import android.os.AsyncTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import alrira.com.travelmart.AlriraMain;

/** Records, fire-and-forget, that the user viewed a document or video (InsertTrackDocumentVideo). */
public class InsertTrackDocumentVideoTask extends AsyncTask<Void, Void, Void> {
	private final String id;
	private final String type;

	public InsertTrackDocumentVideoTask(String id, String type) {
		this.id = id;
		this.type = type;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			SoapObject request = new SoapObject("http://tempuri.org/", "InsertTrackDocumentVideo");
			// A non-numeric id throws here before anything is sent. The catch swallows the error,
			// so the view goes unrecorded without telling the user.
			request.addProperty("id", Integer.valueOf(id));
			request.addProperty("type", type);
			request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
			request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// The call's response is ignored; only an exception would be noticed, and that is just
			// logged.
			new HttpTransportSE("http://services.conference.example/TrackMobileUserService.asmx?wsdl")
					.call("http://tempuri.org/InsertTrackDocumentVideo", envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Sends one InsertTokens SOAP call with the user's person and conference ids, the registration
 * token and the device type Android. Only an answer equal to true, in any letter case, marks the
 * device as registered on the server in GCMRegistrar and returns true. Any other answer or
 * exception returns false and leaves that mark unchanged.
 */
package alrira.com.travelmart;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.HttpTransportSE;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

/**
 * Registers the device's push registration id with the app server (InsertTokens on the push
 * alerts service).
 */
public final class ServerUtilities implements Services {

	static boolean register(Context context, String regId) {
		try {
			SoapObject request = new SoapObject(NAMESPACE, InsertTokens_METHOD_NAME);
			request.addProperty("personId", Integer.valueOf(AlriraMain.userValues.get(0)));
			request.addProperty("conferenceId", Integer.valueOf(AlriraMain.userValues.get(4)));
			request.addProperty("token", regId);
			request.addProperty("deviceType", "Android");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			new HttpTransportSE(PushAlerts_URL).call(InsertTokens_SOAP_ACTION, envelope);
			if (envelope.getResponse().toString().equalsIgnoreCase("true")) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}

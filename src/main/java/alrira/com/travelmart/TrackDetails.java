/*
 * Sends one page-visit record to a SOAP web service each time an instance is constructed. The
 * constructor keeps the telephony service and page name, then runs PostTrackStats. Its background
 * step gathers device type, OS version, network country, device id, session number and a local
 * timestamp, and posts them with the static conference and person ids. The response is not used,
 * and the pre- and post-execute hooks are empty. conf_id and personId must hold numeric strings
 * before construction, or parsing throws inside the try and no request is sent.
 */
package alrira.com.travelmart;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TrackDetails {
	String pageName;
	Activity activity;
	/**
	 * Shared by all instances and read with Integer.parseInt in doInBackground.
	 */
	static String conf_id;
	static String personId;
	 TelephonyManager telmanager;

	public TrackDetails(Activity context,String pageName) {
		telmanager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		this.pageName = pageName;
		activity = context;
		new PostTrackStats(context).execute();
	}
	
	
	
	public String getcountry() {
		return telmanager.getNetworkCountryIso();
	}

	public String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public String gettime() {
		return telmanager.getDeviceId();
	}
	
	public class PostTrackStats extends AsyncTask<Void, Void, Bundle> {
		Context context;

		public PostTrackStats(Context context) {
			this.context = context;
		}
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Bundle doInBackground(Void... params) {
			Bundle bundle = new Bundle();
			try {
				String device_type = "Android";
				// Uses raw display pixels: 720x1280 counts as a tablet, while 480x800 does not
				// because its width is below 600. The same device read in landscape as 1280x720
				// fails the height test, so the result depends on orientation.
				if (activity.getWindowManager().getDefaultDisplay().getWidth() >= 600 && activity.getWindowManager().getDefaultDisplay().getHeight() >= 800) {
				    device_type = "Android Tablet";
				}
				
				Calendar c = Calendar.getInstance();
			    // Local device time with milliseconds and no zone offset.
			    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
			    String formattedDate = df.format(c.getTime());
				String NAMESPACE = "http://tempuri.org/";
				String URL = "https://services.example/TrackMobileUserService.asmx?wsdl";
				String METHOD_NAME = "TrackMobileUserData";
				String SOAP_ACTION = NAMESPACE + "TrackMobileUserData".toString().trim();
				
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("conferenceId",Integer.parseInt(conf_id));
				request.addProperty("personId", Integer.parseInt(personId));
				request.addProperty("pageName",pageName);
				request.addProperty("deviceId",telmanager.getDeviceId());
				request.addProperty("deviceType",device_type);
				request.addProperty("oSVersion",android.os.Build.VERSION.RELEASE);
				request.addProperty("sessionId",AlriraMain.randomnumber);
				request.addProperty("Location",telmanager.getNetworkCountryIso());
				request.addProperty("visitedMomentOnMobile",formattedDate);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// With dotNet set, ksoap2 encodes parameters in the namespace-qualified form that
				// ASP.NET services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				// The call blocks on the network, which is why it runs in doInBackground rather
				// than on the UI thread.
				androidHttpTransport.call(SOAP_ACTION, envelope);
				Object response = envelope.getResponse();

				SoapObject results = ((SoapObject) envelope.bodyIn);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty Bundle is returned whether or not the call succeeded.
			return bundle;
		}
		@Override
		protected void onPostExecute(Bundle result) {
		}
	}
	
}

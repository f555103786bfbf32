// Stand-in for the ksoap2 SOAP client (not served by Maven here): written from this app's calls;
// posts the envelope with java.net.HttpURLConnection and parses the answer into envelope.bodyIn.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	// Setting: system property "travelmart.backend" (e.g. http://127.0.0.1:8099), when set, replaces the URL's scheme, host and port (path and query kept).
	public static final String BACKEND_PROPERTY = "travelmart.backend";

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = envelope.createRequestData();
		HttpURLConnection c = (HttpURLConnection) new URL(target(url)).openConnection();
		try {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			if (soapAction != null)
				c.setRequestProperty("SOAPAction", soapAction.trim());
			c.setFixedLengthStreamingMode(request.length);
			try (OutputStream out = c.getOutputStream()) {
				out.write(request);
			}
			int status = c.getResponseCode();
			try (InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream()) {
				if (in == null)
					throw new IOException("HTTP " + status);
				envelope.parseResponse(in);
			} catch (IOException e) {
				if (status >= 400)
					throw new IOException("HTTP " + status + " " + c.getResponseMessage(), e);
				throw e;
			}
			if (envelope.bodyIn instanceof SoapFault)
				throw (SoapFault) envelope.bodyIn;
			if (status >= 400)
				throw new IOException("HTTP " + status + " " + c.getResponseMessage());
		} finally {
			c.disconnect();
		}
	}

	static String target(String url) {
		String backend = System.getProperty(BACKEND_PROPERTY);
		if (backend == null || backend.trim().isEmpty())
			return url;
		int end = url.indexOf("://");
		end = end < 0 ? 0 : end + 3;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0)
			end++;
		return backend.trim().replaceAll("/+$", "") + url.substring(end);
	}
}

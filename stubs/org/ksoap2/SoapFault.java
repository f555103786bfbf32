// Stand-in for the ksoap2 SOAP client (not served by Maven here): written from this app's calls;
// a SOAP Fault answer, an IOException so the callers' catch blocks compile as before.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public final String faultcode;
	public final String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}

// Stand-in for the ksoap2 SOAP client (not served by Maven here): written from this app's calls;
// byte[] request values are always written as base64, so register only has to exist.
package org.ksoap2.serialization;

public class MarshalBase64 {
	public void register(SoapSerializationEnvelope envelope) {
	}
}

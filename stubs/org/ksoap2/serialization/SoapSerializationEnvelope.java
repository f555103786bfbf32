// Stand-in for the ksoap2 SOAP client (not served by Maven here): written from this app's calls;
// writes the request body (dotNet style) and parses the answer's Body into SoapObject/SoapPrimitive.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * dotNet is never read in this stub, and values are written with no i:type attributes, whereas
	 * ksoap2 adds those type attributes unless implicitTypes is set.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** null for no child, the child for one, a Vector of the children for several. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		if (!(bodyIn instanceof SoapObject))
			return null;
		SoapObject r = (SoapObject) bodyIn;
		if (r.getPropertyCount() == 0)
			return null;
		if (r.getPropertyCount() == 1)
			return r.getProperty(0);
		Vector<Object> all = new Vector<Object>();
		for (int i = 0; i < r.getPropertyCount(); i++)
			all.add(r.getProperty(i));
		return all;
	}

	/** The request document, UTF-8. */
	public byte[] createRequestData() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:v=\"").append(ENV).append('"');
		if (encodingStyle != null)
			sb.append(" v:encodingStyle=\"").append(escape(encodingStyle)).append('"');
		sb.append("><v:Body>");
		SoapObject request = (SoapObject) bodyOut;
		String name = request.getName().trim();
		sb.append('<').append(name).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
		writeChildren(sb, request);
		sb.append("</").append(name).append("></v:Body></v:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static void writeChildren(StringBuilder sb, SoapObject o) {
		for (int i = 0; i < o.getPropertyCount(); i++) {
			String name = o.getPropertyName(i).trim();
			Object value = o.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:null=\"true\" />");
				continue;
			}
			sb.append('<').append(name).append('>');
			// A byte[] value is written as base64 here whether or not MarshalBase64 was
			// registered, whereas ksoap2 needs that marshal registered before it can write a
			// byte[].
			if (value instanceof byte[])
				sb.append(Base64.getEncoder().encodeToString((byte[]) value));
			else if (value instanceof SoapObject)
				writeChildren(sb, (SoapObject) value);
			else
				sb.append(escape(value.toString()));
			sb.append("</").append(name).append('>');
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Sets bodyIn to the Body's first element (a SoapFault for a Fault); IOException if it is no SOAP envelope. */
	public void parseResponse(InputStream in) throws IOException {
		bodyIn = null;
		final Object[] result = new Object[1];
		DefaultHandler handler = new DefaultHandler() {
			private final Deque<SoapObject> objects = new ArrayDeque<SoapObject>();
			private final Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();
			private int depth;

			@Override
			public void startElement(String uri, String local, String qName, Attributes atts) {
				depth++;
				if (depth < 3 || (depth == 3 && result[0] != null))
					return;
				if (depth > 3 && objects.isEmpty())
					return;
				SoapObject o = new SoapObject(uri, local);
				for (int i = 0; i < atts.getLength(); i++)
					o.addAttribute(atts.getURI(i), atts.getLocalName(i), atts.getValue(i));
				objects.push(o);
				texts.push(new StringBuilder());
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				if (!texts.isEmpty())
					texts.peek().append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String local, String qName) {
				depth--;
				if (objects.isEmpty())
					return;
				SoapObject o = objects.pop();
				String text = texts.pop().toString();
				if (objects.isEmpty())
					result[0] = o;
				else if (o.getPropertyCount() == 0 && text.length() > 0)
					objects.peek().addProperty(local, new SoapPrimitive(uri, local, text));
				else
					objects.peek().addProperty(local, o);
			}
		};
		try {
			SAXParserFactory f = SAXParserFactory.newInstance();
			f.setNamespaceAware(true);
			f.newSAXParser().parse(in, handler);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("unreadable SOAP answer: " + e.getMessage(), e);
		}
		SoapObject body = (SoapObject) result[0];
		if (body == null)
			throw new IOException("no element in the SOAP answer's Body");
		if ("Fault".equals(body.getName()) && ENV.equals(body.getNamespace()))
			bodyIn = new SoapFault(body.getPrimitivePropertySafelyAsString("faultcode"),
					body.getPrimitivePropertySafelyAsString("faultstring"));
		else
			bodyIn = body;
	}
}

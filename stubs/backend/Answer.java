// Backend stand-in: what an op answers (plain value, DataSet, string array, nothing, plus out values), written as a SOAP 1.1 .NET response.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Answer {
	static final String XML = "text/xml; charset=utf-8";
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
			+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
	private static final String TAIL = "</soap:Body></soap:Envelope>";

	private enum Kind { NONE, VALUE, DATASET, STRINGS }

	private final Kind kind;
	private final Object value;
	private final Map<String, Object> outs = new LinkedHashMap<>();

	private Answer(Kind kind, Object value) {
		this.kind = kind;
		this.value = value;
	}

	/** <MResult>text</MResult>; null gives an empty <MResult />. */
	public static Answer value(Object v) { return new Answer(Kind.VALUE, v); }

	/** An empty response element (getResponse() is then null on the app's side). */
	public static Answer none() { return new Answer(Kind.NONE, null); }

	public static Answer dataSet(DataSet ds) { return new Answer(Kind.DATASET, ds); }

	/** A string array: <MResult><string>a</string>...</MResult>. */
	public static Answer strings(List<String> items) { return new Answer(Kind.STRINGS, new ArrayList<>(items)); }

	/** An out value written after the Result, e.g. out("totalCount", 42). */
	public Answer out(String name, Object v) {
		outs.put(name, v);
		return this;
	}

	/** The whole envelope; base replaces "{base}" in every text. */
	String write(String method, String base) {
		StringBuilder b = new StringBuilder(HEAD).append('<').append(method).append("Response xmlns=\"http://tempuri.org/\">");
		String res = method + "Result";
		switch (kind) {
			case VALUE -> elem(b, res, value == null ? null : String.valueOf(value), base);
			case STRINGS -> {
				b.append('<').append(res).append('>');
				for (Object s : (List<?>) value) elem(b, "string", s == null ? null : s.toString(), base);
				b.append("</").append(res).append('>');
			}
			case DATASET -> {
				b.append('<').append(res).append('>');
				dataSet(b, (DataSet) value, base);
				b.append("</").append(res).append('>');
			}
			case NONE -> { }
		}
		for (Map.Entry<String, Object> o : outs.entrySet()) elem(b, o.getKey(), o.getValue() == null ? null : String.valueOf(o.getValue()), base);
		return b.append("</").append(method).append("Response>").append(TAIL).toString();
	}

	private static void dataSet(StringBuilder b, DataSet ds, String base) {
		b.append("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"><xs:element name=\"").append(ds.root)
				.append("\" msdata:IsDataSet=\"true\" msdata:UseCurrentLocale=\"true\"><xs:complexType>"
						+ "<xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\">");
		for (Map.Entry<String, List<Map<String, String>>> t : ds.tables.entrySet()) {
			Set<String> cols = new LinkedHashSet<>();
			for (Map<String, String> r : t.getValue()) cols.addAll(r.keySet());
			b.append("<xs:element name=\"").append(esc(t.getKey(), null)).append("\"><xs:complexType><xs:sequence>");
			for (String c : cols) b.append("<xs:element name=\"").append(esc(c, null)).append("\" type=\"xs:string\" minOccurs=\"0\" />");
			b.append("</xs:sequence></xs:complexType></xs:element>");
		}
		b.append("</xs:choice></xs:complexType></xs:element></xs:schema>");
		String dg = "<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"";
		if (ds.isEmpty()) {
			b.append(dg).append(" />");
			return;
		}
		b.append(dg).append("><").append(ds.root).append(" xmlns=\"\">");
		for (Map.Entry<String, List<Map<String, String>>> t : ds.tables.entrySet()) {
			String name = esc(t.getKey(), null);
			int n = 0;
			for (Map<String, String> r : t.getValue()) {
				n++;
				b.append('<').append(name).append(" diffgr:id=\"").append(name).append(n).append("\" msdata:rowOrder=\"").append(n - 1).append("\">");
				for (Map.Entry<String, String> c : r.entrySet()) elem(b, c.getKey(), c.getValue(), base);
				b.append("</").append(name).append('>');
			}
		}
		b.append("</").append(ds.root).append("></diffgr:diffgram>");
	}

	/** <name>text</name>, or <name /> for null or "". */
	private static void elem(StringBuilder b, String name, String text, String base) {
		if (text == null || text.isEmpty()) b.append('<').append(name).append(" />");
		else b.append('<').append(name).append('>').append(esc(text, base)).append("</").append(name).append('>');
	}

	/** XML-escapes s, first putting base in place of "{base}" (when base is given). */
	static String esc(String s, String base) {
		if (base != null) s = s.replace("{base}", base);
		StringBuilder b = new StringBuilder(s.length() + 16);
		for (char c : s.toCharArray()) {
			switch (c) {
				case '&' -> b.append("&amp;");
				case '<' -> b.append("&lt;");
				case '>' -> b.append("&gt;");
				case '"' -> b.append("&quot;");
				case '\r' -> b.append("&#13;");
				default -> {
					if (c < 0x20 && c != '\n' && c != '\t') continue; // not allowed in XML 1.0
					b.append(c);
				}
			}
		}
		return b.toString();
	}

	static String fault(String code, String message) {
		return HEAD + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + esc(message, null)
				+ "</faultstring><detail /></soap:Fault>" + TAIL;
	}
}

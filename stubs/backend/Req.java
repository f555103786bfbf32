// Backend stand-in: one SOAP request's values, bound by element name (xsi:type ignored, i:null="true" is null).
package backend;

import java.util.Base64;
import java.util.Map;

public final class Req {
	public final String service, method;
	private final Map<String, String> values;

	Req(String service, String method, Map<String, String> values) {
		this.service = service;
		this.method = method;
		this.values = values;
	}

	/** The text, or "" when missing or null. */
	public String s(String name) {
		String v = values.get(name);
		return v == null ? "" : v;
	}

	/** The number; "" (or missing/null) is 0. Accepts "12", " 12 " and "12.0". */
	public int i(String name) {
		String v = s(name).trim();
		if (v.isEmpty()) return 0;
		return v.matches("-?\\d+\\.0*") ? Integer.parseInt(v.substring(0, v.indexOf('.'))) : Integer.parseInt(v);
	}

	/** "true" (any case) or "1". */
	public boolean b(String name) {
		String v = s(name).trim();
		return v.equalsIgnoreCase("true") || v.equals("1");
	}

	/** Base64-decoded bytes; empty when missing. */
	public byte[] bytes(String name) {
		return Base64.getMimeDecoder().decode(s(name).trim());
	}

	/** Present and not null. */
	public boolean has(String name) { return values.get(name) != null; }

	@Override
	public String toString() { return service + "/" + method + values; }
}

// Stand-in for the ksoap2 SOAP client (not served by Maven here): written from this app's calls;
// a request, or an answer element with child elements (properties, in order) and attributes (in order).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();
	private final List<SoapPrimitive> attributes = new ArrayList<SoapPrimitive>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	String getPropertyName(int index) {
		return names.get(index);
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public Object getProperty(String name) {
		int i = names.indexOf(name);
		if (i < 0)
			throw new RuntimeException("illegal property: " + name);
		return values.get(i);
	}

	public String getPropertyAsString(int index) {
		return String.valueOf(getProperty(index));
	}

	public String getPropertyAsString(String name) {
		return String.valueOf(getProperty(name));
	}

	public String getPropertySafelyAsString(String name) {
		return getPropertySafelyAsString(name, "");
	}

	public String getPropertySafelyAsString(String name, Object defaultThing) {
		int i = names.indexOf(name);
		// A property that is present but null gives the default here, whereas ksoap2 gives an
		// empty string in that case and uses the default only when the name is absent.
		if (i < 0 || values.get(i) == null)
			return defaultThing == null ? "" : defaultThing.toString();
		return values.get(i).toString();
	}

	public String getPrimitivePropertySafelyAsString(String name) {
		int i = names.indexOf(name);
		return i >= 0 && values.get(i) instanceof SoapPrimitive ? values.get(i).toString() : "";
	}

	void addAttribute(String namespace, String name, String value) {
		attributes.add(new SoapPrimitive(namespace, name, value));
	}

	public Object getAttribute(int index) {
		return attributes.get(index);
	}

	public String getAttributeAsString(int index) {
		return attributes.get(index).toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("anyType{");
		for (int i = 0; i < values.size(); i++)
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		return sb.append('}').toString();
	}
}

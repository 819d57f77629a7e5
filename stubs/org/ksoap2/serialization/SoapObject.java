/*
 * Stand-in for ksoap2-android (not served by any registry here): a SOAP element with its named
 * child properties, in order; a child is a SoapObject or the element's text.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a namespace, a name and an ordered list of named properties; lookups by name scan that
 * list and return the first match's value.
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<>();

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

	public void addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
	}

	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}

	String getPropertyName(int index) {
		return properties.get(index).getName();
	}

	public Object getProperty(String name) {
		for (PropertyInfo property : properties) {
			if (property.getName().equals(name))
				return property.getValue();
		}
		throw new RuntimeException("illegal property: " + name);
	}

	public boolean hasProperty(String name) {
		for (PropertyInfo property : properties) {
			if (property.getName().equals(name))
				return true;
		}
		return false;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append("{");
		for (PropertyInfo property : properties)
			text.append(property.getName()).append("=").append(property.getValue()).append("; ");
		return text.append("}").toString();
	}
}

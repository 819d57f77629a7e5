/*
 * Stand-in for ksoap2-android (not served by any registry here): a named, typed SOAP parameter.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

	private String name;
	private Object value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		// Values are written as text; the type is not sent.
	}
}

/*
 * Wraps a ksoap2 SoapObject and reads its properties, by name or by position, as typed values.
 * Every typed getter follows one pattern: fetch the property, treat null or text starting with
 * "anyType" as absent, trim the text, then convert it. Any exception during lookup or conversion
 * is swallowed and yields null. The getProperty, hasProperty and getPropertyCount methods pass
 * straight through to the wrapped object.
 */
package com.brimeren.service.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * Soap Object Decorator.
 * 
 * Decorate SoapResult object.
 * 
 */
public class SoapObjectDecorator {

	/**
	 * Target of every read; if it is null, the typed getters return null because the
	 * NullPointerException is caught, while the pass-through methods let it propagate.
	 */
	private SoapObject element = null;

	public SoapObjectDecorator(SoapObject element) {
		this.element = element;
	}

	public String optStringProperty(String name) {
		String s = null;
		try {
			// Text that ksoap2 renders for an empty or untyped value begins with "anyType", so
			// such values come back as null rather than as that text.
			if (element.getProperty(name) != null && !element.getProperty(name).toString().trim().startsWith("anyType"))
				s = element.getProperty(name).toString().trim();
		} catch (Exception e) {
		}
		return s;
	}
	
	public Integer getIntegerProperty(String name) {
		Integer result = null;
		try {
			if (element.getProperty(name) != null && !element.getProperty(name).toString().trim().startsWith("anyType")) {
				String tmp = element.getProperty(name).toString().trim();
				// Blank text yields null before reaching Integer.valueOf; " 42 " gives 42, while
				// "12a" or anything above Integer.MAX_VALUE throws NumberFormatException and ends
				// as null.
				if (tmp != null && !tmp.equals(""))
					result = Integer.valueOf(tmp);
			}
		} catch (Exception e) {
		}
		return result;
	}

	public Double getDoubleProperty(String name) {
		Double result = null;
		try {
			if (element.getProperty(name) != null && !element.getProperty(name).toString().trim().startsWith("anyType")) {
				String tmp = element.getProperty(name).toString().trim();
				if (tmp != null && !tmp.equals(""))
					result = Double.valueOf(tmp);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public Long getLongProperty(String name) {
		Long result = null;
		try {
			if (element.getProperty(name) != null && !element.getProperty(name).toString().trim().startsWith("anyType")) {
				String tmp = element.getProperty(name).toString().trim();
				// Wider range than the Integer getter: "3000000000" gives null there but
				// 3000000000 here.
				if (tmp != null && !tmp.equals(""))
					result = Long.valueOf(tmp);
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	public Date getDateProperty(String name, String format) {
		Date result = null;
		try {
			if (element.getProperty(name) != null && !element.getProperty(name).toString().trim().startsWith("anyType")) {
				// The format argument is not used; a fixed pattern is applied
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				String tmp = element.getProperty(name).toString().trim();
				// SimpleDateFormat.parse reads only a leading match in the default time zone, so
				// trailing text after the seconds is ignored, while text not matching the pattern
				// throws ParseException and gives null.
				if (tmp != null && !tmp.equals(""))
					result = formatter.parse(tmp);
			}
		} catch (Exception e) {
		}
		return result;
	}

	public String optStringProperty(int index) {
		String s = null;
		try {
			if (element.getProperty(index) != null && !element.getProperty(index).toString().trim().startsWith("anyType"))
				s = element.getProperty(index).toString().trim();
		} catch (Exception e) {
		}
		return s;
	}
	
	public Boolean getBooleanProperty(int index) {
		Boolean b = null;
		try {
			// Only "true" in any letter case gives TRUE; any other present value, such as "1" or
			// "yes", gives FALSE, and an absent value stays null.
			if (element.getProperty(index) != null && !element.getProperty(index).toString().trim().startsWith("anyType"))
				b = new Boolean(element.getProperty(index).toString().trim().toLowerCase().equals("true"));
		} catch (Exception e) {
		}
		return b;
	}

	public Boolean getBooleanProperty(String name) {
		Boolean b = null;
		try {
			if (element.getProperty(name) != null && !element.getProperty(name).toString().trim().startsWith("anyType"))
				b = new Boolean(element.getProperty(name).toString().trim().toLowerCase().equals("true"));
		} catch (Exception e) {
		}
		return b;
	}

	public Integer getIntegerProperty(int index) {
		Integer result = null;
		try {
			if (element.getProperty(index) != null 
				&& !element.getProperty(index).toString().trim().startsWith("anyType")) {
				String tmp = element.getProperty(index).toString().trim();
				if (!tmp.equals(""))
					result = Integer.valueOf(tmp);
			}
		} catch (Exception e) {
		}
		return result;
	}

	public boolean hasProperty(String name) {
		return element.hasProperty(name);
	}

	public int getPropertyCount() {
		return element.getPropertyCount();
	}

	public Object getProperty(String name) {
		return element.getProperty(name);
	}

	public Object getProperty(int index) {
		return element.getProperty(index);
	}
}

package com.brimeren.service.common;

/**
 * Mapping of a SOAP type to the class that represents it.
 */
public class EnvelopeMapping {

	private String namespace;
	private String className;
	private Class classType;

	public String getNamespace() {
		return namespace;
	}

	public String getClassName() {
		return className;
	}

	public Class getClassType() {
		return classType;
	}
}

/*
 * Stand-in for ksoap2-android (not served by any registry here): writes the outgoing SoapObject as
 * a SOAP 1.1 envelope and reads the reply's body element back into SoapObjects.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * implicitTypes is never read, and no xsi:type attributes are written; ksoap2 writes a type
	 * attribute on each property when implicitTypes is false.
	 */
	public boolean dotNet;
	public boolean implicitTypes;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void addMapping(String namespace, String name, Class clazz) {
		// Replies are read as SoapObjects; a class mapping changes nothing here.
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public String write() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		xml.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(body.getNamespace()).append("\">");
		writeProperties(xml, body, dotNet ? " xmlns=\"" + body.getNamespace() + "\"" : "");
		xml.append("</n0:").append(body.getName()).append(">");
		return xml.append("</v:Body></v:Envelope>").toString();
	}

	private void writeProperties(StringBuilder xml, SoapObject object, String namespaceAttribute) {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			Object value = object.getProperty(i);
			String name = object.getPropertyName(i);
			xml.append("<").append(name).append(namespaceAttribute).append(">");
			if (value instanceof SoapObject)
				writeProperties(xml, (SoapObject) value, "");
			else if (value != null)
				xml.append(escape(value.toString()));
			xml.append("</").append(name).append(">");
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void parse(String response) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(response)));
			Element body = (Element) document.getElementsByTagNameNS(ENV, "Body").item(0);
			Element first = firstElement(body);
			if (first != null && "Fault".equals(first.getLocalName()))
				throw new IOException(first.getTextContent());
			bodyIn = first == null ? null : read(first);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static Element firstElement(Node parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element)
				return (Element) child;
		}
		return null;
	}

	private static SoapObject read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				PropertyInfo property = new PropertyInfo();
				property.setName(child.getLocalName());
				// A leaf child becomes a plain String of its text in this stub, whereas ksoap2
				// gives a SoapPrimitive for such a value.
				property.setValue(firstElement(child) != null ? read((Element) child) : child.getTextContent());
				object.addProperty(property);
			}
		}
		return object;
	}
}

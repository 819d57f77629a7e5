/*
 * Calls SOAP 1.1 operations through ksoap2 against a configured service URL and namespace. The two
 * shorter invokeService overloads pass dotNet and debug as true and no marshals to the full
 * overload. That overload builds the request body from the given properties, registers class
 * mappings and marshals on the envelope, sends it over HttpTransportSE and returns the response
 * body. Failures are translated into ConnectionException or WebServiceException.
 * buildArrayProperty wraps collections as array parameters, and setServiceUrl changes the target
 * for later calls.
 */
package com.brimeren.service.web;

import com.brimeren.common.exception.ConnectionException;
import com.brimeren.common.exception.WebServiceException;
import com.brimeren.service.common.EnvelopeMapping;
import com.brimeren.service.common.SoapObjectDecorator;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.SocketTimeoutException;
import java.util.Collection;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceInteractor {

	/**
	 * Public and non-final; used as the namespace whenever the constructor receives null.
	 */
	public static String DEFAULT_NAME_SPACE = "http://tempuri.org/";

	private String namespace = null;

	private String serviceUrl = null;

	/**
	 * Milliseconds handed to HttpTransportSE, so 15000 means 15 seconds unless the three-argument
	 * constructor sets another value.
	 */
	private int connectionTimeout = 15000;

	public WebServiceInteractor(String namespace, String serviceUrl) {
		if (namespace != null)
			this.namespace = namespace;
		else
			this.namespace = WebServiceInteractor.DEFAULT_NAME_SPACE;
		this.serviceUrl = serviceUrl;
	}

	public WebServiceInteractor(String nameSpace, String serviceUrl, int connectionTimeout) {
		this(nameSpace, serviceUrl);
		this.connectionTimeout = connectionTimeout;
	}

	/**
	 * Invoke a webService already with defaults parameters
	 * 
	 * @param methodName
	 * @param soapAction
	 * @param properties
	 * @return
	 * @throws ConnectionException
	 * @throws WebServiceException
	 */
	protected SoapObject invokeService(String methodName, String soapAction, Collection<PropertyInfo> properties) throws ConnectionException, WebServiceException {
		return invokeService(methodName, soapAction, properties, null);
	}

	/**
	 * Invocar metodo com a possibilidade de fazer o mapeamento de classes customizadas
	 * 
	 * @param methodName
	 * @param soapAction
	 * @param properties
	 * @param envelopeMapping
	 * @return
	 * @throws ConnectionException
	 * @throws WebServiceException
	 */
	protected SoapObject invokeService(String methodName, String soapAction, Collection<PropertyInfo> properties,
			Collection<EnvelopeMapping> envelopeMapping) throws ConnectionException, WebServiceException {
		return invokeService(methodName, soapAction, true, true, properties, envelopeMapping, null);
	}

	/**
	 *서버 메서드를 호출한다.
	 * 
	 * @param methodName
	 * @param soapAction
	 * @param dotNet
	 * @param debug
	 * @param properties
	 * @param envelopeMapping
	 * @param marshals
	 * @return
	 * @throws ConnectionException
	 * @throws WebServiceException
	 */
	protected SoapObject invokeService(String methodName, String soapAction, boolean dotNet, boolean debug, Collection<PropertyInfo> properties,
			Collection<EnvelopeMapping> envelopeMapping, Collection<Marshal> marshals) throws ConnectionException, WebServiceException {
		SoapObject soapObject = new SoapObject(namespace, methodName);
		HttpTransportSE httpTransportSE = new HttpTransportSE(serviceUrl, connectionTimeout);

		if (properties != null) {
			for (PropertyInfo propertyInfo : properties) {
				soapObject.addProperty(propertyInfo);
			}
		}

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.dotNet = dotNet;
		soapEnvelope.bodyOut = soapObject;

		if (envelopeMapping != null && envelopeMapping.size() > 0) {
			for (EnvelopeMapping mapping : envelopeMapping) {
				// A mapping without its own namespace falls back to this interactor's namespace;
				// implicitTypes is switched on only when at least one mapping was given.
				soapEnvelope.addMapping((mapping.getNamespace() != null ? mapping.getNamespace() : namespace), mapping.getClassName(), mapping.getClassType());
			}
			soapEnvelope.implicitTypes = true;
		}

		if (marshals != null && marshals.size() > 0) {
			for (Marshal marshal : marshals) {
				marshal.register(soapEnvelope);
			}
		}

		soapEnvelope.setOutputSoapObject(soapObject);

		try {
			httpTransportSE.debug = debug;
			httpTransportSE.call(soapAction, soapEnvelope);
			// A response body of another type makes this cast fail, and that exception reaches the
			// last catch as a WebServiceException.
			SoapObject result = (SoapObject) soapEnvelope.bodyIn;
			httpTransportSE.reset();
			return result;
		} catch (IOException e) {
			// HttpResponseException, SocketTimeoutException
			if ((e instanceof HttpResponseException) || (e instanceof SocketTimeoutException))
				throw new WebServiceException("Error invoking WebService", e);
			else
				throw new ConnectionException("Error invoking WebService", e);
		} catch (Exception e) {
			throw new WebServiceException("Error invoking WebService", e);
		}
	}

	@SuppressWarnings("rawtypes")
	public Object buildEntityFromSoapObjectClass(Class clazz, SoapObjectDecorator object) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException,
			InstantiationException {
		// Class.newInstance needs an accessible no-argument constructor and otherwise throws
		// InstantiationException or IllegalAccessException.
		return clazz.newInstance();
	}

	@SuppressWarnings("rawtypes")
	protected PropertyInfo buildArrayProperty(String propertyName, Collection values, String arrayItemName) {
		PropertyInfo propItens = new PropertyInfo();

		SoapObject soapObject = new SoapObject(this.namespace, propertyName);
		// Each element becomes a child named arrayItemName and typed by its runtime class, so a
		// null element fails at getClass; three strings with item name "item" give three "item"
		// children.
		for (Object obj : values) {
			PropertyInfo tmp = new PropertyInfo();
			tmp.setName(arrayItemName);
			tmp.setValue(obj);
			tmp.setType(obj.getClass());
			soapObject.addProperty(tmp);
		}

		propItens.setName(propertyName);
		propItens.setValue(soapObject);
		propItens.setType(SoapObject.class);

		return propItens;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

}

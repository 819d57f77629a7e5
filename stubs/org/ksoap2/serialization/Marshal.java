/*
 * Stand-in for ksoap2-android (not served by any registry here): a custom type serializer that
 * registers itself on an envelope.
 */
package org.ksoap2.serialization;

public interface Marshal {

	void register(SoapSerializationEnvelope envelope);
}

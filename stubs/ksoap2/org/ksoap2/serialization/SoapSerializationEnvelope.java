/*
 * Stand-in for the SOAP client library ksoap2 (not served by the registries): an envelope whose
 * bodies are SoapObjects.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Set for .NET services, which want the body's parameters in the request's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSerializationObject(SoapObject request) {
        bodyOut = request;
    }
}

/*
 * Stand-in for the SOAP client library ksoap2 (not served by the registries): a SOAP 1.1 envelope
 * with the body sent (bodyOut) and the body received (bodyIn).
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;

    /**
     * The version is ignored here; ksoap2 keeps it and picks the envelope namespaces from it.
     */
    public SoapEnvelope(int version) {
    }
}

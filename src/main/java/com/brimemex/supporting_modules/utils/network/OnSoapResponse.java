package com.brimemex.supporting_modules.utils.network;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Told the answer of a SOAP call: the envelope with the response body in bodyIn.
 */
public interface OnSoapResponse {
    /**
     * In ksoap2, bodyIn holds a SoapFault instead of the response body when the server answers
     * with a fault.
     */
    Object OnResponseComplete(SoapSerializationEnvelope envelope);
}

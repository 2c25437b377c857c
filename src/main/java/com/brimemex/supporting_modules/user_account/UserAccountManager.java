package com.brimemex.supporting_modules.user_account;

import com.brimemex.behavior.appbehavior.Behavior;
import com.brimemex.supporting_modules.utils.io.LogCatManager;
import com.brimemex.supporting_modules.utils.network.OnSoapResponse;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;

/**
 * Talks to the user-account web service by SOAP; its address ("url"), "namespace" and profile
 * action ("profileAction") are the "UserAccount" settings of the behaviour settings.
 */
public class UserAccountManager extends Behavior
{
    /**
     * Asks the service for the profile of username and hands the answer to onResponse. A call
     * that fails is logged and not answered.
     */
    public void fetchProfileInfo(String username, OnSoapResponse onResponse)
    {
        JSONObject settings = getModuleObject("UserAccount");
        String namespace = settings.optString("namespace", "http://localhost:8080/");
        String action = settings.optString("profileAction", "GetProfileInfo");
        SoapObject request = new SoapObject(namespace, action);
        request.addProperty("username", username);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 write the request in the form .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSerializationObject(request);
        try
        {
            new HttpTransportSE(settings.optString("url", "http://localhost:8080/UserAccountService")).call(namespace + action, envelope);
            onResponse.OnResponseComplete(envelope);
        }
        catch (IOException e)
        {
            LogCatManager.printLog(e);
        }
    }

    public UserDetails decodeProfileInfo(JSONObject details)
    {
        return new UserDetails(details);
    }
}

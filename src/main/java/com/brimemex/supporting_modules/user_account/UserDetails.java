package com.brimemex.supporting_modules.user_account;

import org.json.JSONObject;

/**
 * A user's profile as the user-account web service sends it ("Details"): name, e-mail, the work
 * place (Arbeit) and home (Zuhause) addresses and two phone numbers; a missing value is empty.
 */
public class UserDetails
{
    /**
     * Values are read from this object on each call.
     */
    private final JSONObject details;

    UserDetails(JSONObject details)
    {
        this.details = details;
    }

    public String getEmailId() {
        // optString gives "" for a missing key.
        return details.optString("Email");
    }

    public String getTitel() {
        return details.optString("Titel");
    }

    public String getVorName() {
        return details.optString("Vorname");
    }

    public String getName() {
        return details.optString("Name");
    }

    public String getArbeitKlinik() {
        return details.optString("ArbeitKlinik");
    }

    public String getArbeitAbteilung() {
        return details.optString("ArbeitAbteilung");
    }

    public String getArbeitStrasseHausnummer() {
        return details.optString("ArbeitStrasseHausnummer");
    }

    public String getArbeitPostleitzahl() {
        return details.optString("ArbeitPostleitzahl");
    }

    public String getArbeitOrt() {
        return details.optString("ArbeitOrt");
    }

    public String getZuhauseStrasseHausnummer() {
        return details.optString("ZuhauseStrasseHausnummer");
    }

    public String getZuhausePostleitzahl() {
        return details.optString("ZuhausePostleitzahl");
    }

    public String getZuhauseOrt() {
        return details.optString("ZuhauseOrt");
    }

    public String getTelefon1() {
        return details.optString("Telefon1");
    }

    public String getTelefon2() {
        return details.optString("Telefon2");
    }

    /**
     * The profile as JSON, as it is saved on the device.
     */
    @Override
    public String toString()
    {
        // new JSONObject(String) can read this text back.
        return details.toString();
    }
}

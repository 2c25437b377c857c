package com.brimemex.supporting_modules.user_account.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brimemex.supporting_modules.user_account.UserDetails;

/**
 * The user's account state on the device, in the "UserAccount" shared preferences: login e-mail
 * ("emailAddress"), the login and remember-me flags, whether sponsor content and the DocCheck
 * login are on, and the last fetched profile ("profile", as JSON).
 */
public class UserAccountInfoManager
{
    private final SharedPreferences preferences;

    public UserAccountInfoManager(Activity activity)
    {
        // MODE_PRIVATE keeps the file to this app. Every instance, from any activity, reads and
        // writes the same "UserAccount" file.
        preferences = activity.getSharedPreferences("UserAccount", Context.MODE_PRIVATE);
    }

    public String getEmailAddress() {
        // Gives an empty string when no e-mail has been stored.
        return preferences.getString("emailAddress", "");
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("loggedIn", false);
    }

    public boolean isSponsorContentEnable() {
        return preferences.getBoolean("sponsorContent", false);
    }

    public boolean isDocCheckEnable() {
        return preferences.getBoolean("docCheck", false);
    }

    public void saveProfileDataOnDevice(UserDetails userDetails) {
        // apply() writes to disk in the background. A read right after still sees the new value
        // from memory.
        preferences.edit().putString("profile", userDetails.toString()).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean("loggedIn", loggedIn).apply();
    }

    public void setRemenberMeStatus(boolean rememberMe) {
        preferences.edit().putBoolean("rememberMe", rememberMe).apply();
    }
}

/*
 * Caches the parsed JSON in a static field so all callers share one object. getInstance reads the
 * file only while that field is null, and reset() clears it so the next call reads the file again.
 * A read or parse failure is logged and rethrown as ResourceNotFoundOrCorruptException, with the
 * field left null so a later call tries again.
 */
package com.brimemex.supporting_modules.user_account;

import android.content.Context;

import com.brimemex.behavior.appbehavior.Constants;
import com.brimemex.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.supporting_modules.utils.io.JSONReader;
import com.brimemex.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * The settings of the user-account screens, json/userAccountBehaviour.json of the content folder,
 * read once until reset(): one section per screen and the common style ("CommonUI").
 */
public class UserAccountBehavioralFile
{
    private static JSONObject instance;

    public static JSONObject getInstance(Context context) throws ResourceNotFoundOrCorruptException
    {
        if (instance == null)
        {
            try
            {
                instance = JSONReader.readJsonFileToObject(Constants.getJsonFilesPath(context) + File.separator + "userAccountBehaviour.json");
            }
            catch (IOException | JSONException e)
            {
                LogCatManager.printLog(e);
                throw new ResourceNotFoundOrCorruptException();
            }
        }
        return instance;
    }

    public static void reset()
    {
        instance = null;
    }
}

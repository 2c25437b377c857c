/*
 * Builds a lazily created singleton list of EmailContentDataNode entries from the
 * "emailConfiguration" array under "InfoView" in Constants.BehaviouralAppModuleObject. Each entry
 * supplies subject, body, optional "to" and "cc" arrays and optional attachment fields. When an
 * attachment file name is present, the attachment becomes a file path under the resource path. The
 * context must be an AppCompatActivity and is only used by the first getInstance call. reset
 * forces the next call to parse the configuration again.
 */
package com.brimemex.bb_modules.infoview.jumping;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.brimemex.bb_modules.toc.main_toc.EmailContentDataNode;
import com.brimemex.behavior.appbehavior.Behavior;
import com.brimemex.behavior.appbehavior.Constants;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailConfigurationBehaviour extends Behavior {
    private static final String INFO_VIEW_OBJECT = "InfoView";
    private static final String OBJ_EMAIL_CONFIGURATION = "emailConfiguration";
    private static EmailConfigurationBehaviour instance;
    private ArrayList<EmailContentDataNode> emailContentDataNodeArrayList;

    private EmailConfigurationBehaviour(Context context) {
        JSONObject jsonObjectMain = Constants.BehaviouralAppModuleObject;
        try {
            // Created before any lookup, so a missing "InfoView" or "emailConfiguration" key
            // leaves an empty list rather than null.
            emailContentDataNodeArrayList = new ArrayList<EmailContentDataNode>();
            JSONObject jsonObject = jsonObjectMain.getJSONObject(INFO_VIEW_OBJECT);
            JSONArray jsonArray = jsonObject.getJSONArray(OBJ_EMAIL_CONFIGURATION);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                {
                    // Each stays null when its array is absent; otherwise it is copied element by
                    // element into a String array of the same length.
                    String[] toAddresses=null,ccAddresses=null;
                    if (object != null) {
                        JSONArray toArray=object.optJSONArray("to");
                        if (toArray!=null){
                            toAddresses=new String[toArray.length()];
                            for (int toCount=0;toCount<toArray.length();toCount++) {
                                toAddresses[toCount] = toArray.getString(toCount);
                            }
                        }
                        JSONArray ccArray=object.optJSONArray("cc");
                        if (ccArray!=null){
                            ccAddresses=new String[ccArray.length()];
                            for (int ccCount=0;ccCount<ccArray.length();ccCount++) {
                                ccAddresses[ccCount] = ccArray.getString(ccCount);

                            }
                        }
                        // With a non-empty attachmentFileName, the path is resource path /
                        // attachmentFilePath / attachmentFileName.attachmentFileType, for example
                        // "docs", "guide" and "pdf" give <resource path>/docs/guide.pdf; otherwise
                        // the node gets a null attachment.
                        if (object.optString("attachmentFileName") != null && !object.optString("attachmentFileName").equals(""))
                            emailContentDataNodeArrayList.add(new EmailContentDataNode(Constants.getResoursePath((AppCompatActivity) context) + File.separator +
                                    object.optString("attachmentFilePath") + File.separator + object.optString("attachmentFileName") + "." +
                                    object.optString("attachmentFileType"), object.optString("subject"), object.optString("body"), toAddresses, ccAddresses, false, false, false));
                        else
                            emailContentDataNodeArrayList.add(new EmailContentDataNode(null, object.optString("subject"), object.optString("body"), toAddresses, ccAddresses, false, false, false));
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure ends the loop; nodes added before it stay in the list.
            e.printStackTrace();
        }
    }


    /**
     * The context is used only when the instance is first created; later calls ignore it until
     * reset.
     */
    public static EmailConfigurationBehaviour getInstance(Context context) {
        if (instance == null)
            instance = new EmailConfigurationBehaviour(context);
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public ArrayList<EmailContentDataNode> getEmailConfigurationList() {
        return emailContentDataNodeArrayList;
    }

}

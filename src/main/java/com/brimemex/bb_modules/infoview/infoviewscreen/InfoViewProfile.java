package com.brimemex.bb_modules.infoview.infoviewscreen;

import org.json.JSONObject;

/**
 * One tile of the info screen: the screen it opens (id), its image name, the argument it hands on
 * (extra) and the name it is logged under.
 */
public class InfoViewProfile {

    private final int id;
    String image;
    private final String extra;
    private final String googleLogName;

    /**
     * Only classes of this package can build a tile.
     */
    InfoViewProfile(JSONObject object) {
        // Missing keys give id 0 and empty strings, not an error.
        id = object.optInt("id");
        image = object.optString("image");
        extra = object.optString("extra");
        googleLogName = object.optString("googleLogName");
    }

    public int getId() {
        return id;
    }

    public String getExtra() {
        return extra;
    }

    public String getGoogleLogName() {
        return googleLogName;
    }
}

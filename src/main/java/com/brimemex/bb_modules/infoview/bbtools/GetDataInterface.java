package com.brimemex.bb_modules.infoview.bbtools;

/**
 * Receives the BB apps list: per group, the apps' texts ("name#package"), links (packages) and
 * extras (news of the app).
 */
public interface GetDataInterface {
    /**
     * The four arrays are parallel: index i is group i, and index [i][j] is that group's j-th app.
     */
    void setBBToolData(String[][] child, String[][] childLink, String[] groups, String[][] childExtras);
}

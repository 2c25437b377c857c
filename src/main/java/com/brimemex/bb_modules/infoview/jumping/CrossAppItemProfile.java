/*
 * Holds a single package name that CrossAppBehaviour fills in through the setter for each
 * configured entry.
 */
package com.brimemex.bb_modules.infoview.jumping;

class CrossAppItemProfile {
    private String packageName;
    public CrossAppItemProfile(){

    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}

package com.brimemex.supporting_modules.modules;

/**
 * Implemented by the host activity: shows the screen with the given id.
 */
public interface OnLoadFragment {
    /**
     * The host maps viewId to the screen it loads.
     */
    void onLoadFragment(int viewId);
}

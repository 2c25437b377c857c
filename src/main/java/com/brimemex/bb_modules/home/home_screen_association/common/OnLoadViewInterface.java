package com.brimemex.bb_modules.home.home_screen_association.common;

/**
 * Implemented by the host activity: shows the view with the given id.
 */
public interface OnLoadViewInterface {
    /**
     * In the host, loadType 1 adds the view to the back stack.
     */
    void loadViews(int viewId, int loadType);
}

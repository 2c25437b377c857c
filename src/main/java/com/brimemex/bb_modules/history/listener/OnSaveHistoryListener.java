package com.brimemex.bb_modules.history.listener;

import com.brimemex.bb_modules.history.HistoryBase;

/**
 * Implemented by the host activity, which keeps the history the screens save.
 */
public interface OnSaveHistoryListener {
    /**
     * The host appends each entry, so the order of calls is the history order.
     */
    void onSaveHistory(HistoryBase<?> history);
}

package com.brimemex.bb_modules.history.pieces;

import com.brimemex.bb_modules.history.HistoryBase;

/**
 * History entry of a screen opened from the info view.
 */
public class InfoviewHistoryPiece extends HistoryBase<NewsContentHistoryData> {

    /**
     * The data node, when set, names the news item shown.
     */
    public InfoviewHistoryPiece(int viewId) {
        super(viewId);
    }
}

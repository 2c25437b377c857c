package com.brimemex.bb_modules.history.pieces;

/**
 * The news tool: the news item and the news type (tab) shown.
 */
public class NewsContentHistoryData {

    /**
     * Fixed when the entry is made; it cannot change afterwards.
     */
    private final String newsId;

    public NewsContentHistoryData(String newsId, int newsType) {
        this.newsId = newsId;
    }
}

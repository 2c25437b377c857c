package com.brimemex.bb_modules.history.pieces;

/**
 * The news tool: the news item and the news type (tab) shown.
 */
public class NewsContentHistoryData {

    private final String newsId;
    private final int newsType;

    public NewsContentHistoryData(String newsId, int newsType) {
        this.newsId = newsId;
        this.newsType = newsType;
    }

    public int getNewsType() {
        return newsType;
    }
}

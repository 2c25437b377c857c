package com.brimemex.supporting_modules.bb_update_views;

/**
 * The adapter of the content-update news, which this program does not show; the news tool only
 * keeps a field of this type.
 */
public class NewsAdpater {
}

package com.brimemex.bb_modules.history.pieces;

/**
 * A folder opened from a guideline landing page: its view, guideline and folder (or subject area).
 */
public class FolderViewPageHistoryDataNode {

    private final int viewId;
    private final String guidelineId;
    private final String folderId;

    /**
     * folderId may hold a subject-area id instead of a folder id; nothing here tells which.
     */
    public FolderViewPageHistoryDataNode(int viewId, String guidelineId, String folderId) {
        this.viewId = viewId;
        this.guidelineId = guidelineId;
        this.folderId = folderId;
    }

    public String getFolderId() {
        return folderId;
    }
}

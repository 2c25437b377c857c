package com.brimemex.bb_modules.history.pieces;

/**
 * A guideline landing page: its view, guideline, subject area ("" when the subject-area view is
 * off) and the page shown.
 */
public class LandingPageHistoryDataNode {

    private final int viewId;
    private final String guidelineId;
    /**
     * An empty string, not null, marks the subject-area view as off; test it with isEmpty.
     */
    private final String subjectAreaId;
    private final int pageNumber;

    /**
     * Every field is final, so an entry never changes once made.
     */
    public LandingPageHistoryDataNode(int viewId, String guidelineId, String subjectAreaId, int pageNumber) {
        this.viewId = viewId;
        this.guidelineId = guidelineId;
        this.subjectAreaId = subjectAreaId;
        this.pageNumber = pageNumber;
    }

    public String getGuidelineId() {
        return guidelineId;
    }

    public String getSubjectAreaId() {
        return subjectAreaId;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}

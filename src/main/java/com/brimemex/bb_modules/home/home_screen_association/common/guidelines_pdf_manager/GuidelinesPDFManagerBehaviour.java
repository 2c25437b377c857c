package com.brimemex.bb_modules.home.home_screen_association.common.guidelines_pdf_manager;

import android.app.Activity;

import com.brimemex.behavior.appbehavior.Behavior;

/**
 * The "GuidelinesPDFManager" settings: whether the subject area shows its PDFs itself
 * ("pdfEnableOnSubjectArea"), in which case folders leave their PDF items out.
 */
public class GuidelinesPDFManagerBehaviour extends Behavior {

    private static GuidelinesPDFManagerBehaviour instance;
    private final boolean pdfEnableOnSubjectArea;

    private GuidelinesPDFManagerBehaviour() {
        // Read once; a missing key reads as false, so folders keep their PDF items.
        pdfEnableOnSubjectArea = getModuleObject("GuidelinesPDFManager").optBoolean("pdfEnableOnSubjectArea");
    }

    public static GuidelinesPDFManagerBehaviour getInstance(Activity activity) {
        if (instance == null) {
            instance = new GuidelinesPDFManagerBehaviour();
        }
        return instance;
    }

    /**
     * Drops the cached instance; the next getInstance reads the settings again.
     */
    public static void reset() {
        instance = null;
    }

    public boolean isPdfEnableOnSubjectArea() {
        return pdfEnableOnSubjectArea;
    }
}

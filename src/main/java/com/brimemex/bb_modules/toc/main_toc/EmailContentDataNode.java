package com.brimemex.bb_modules.toc.main_toc;

/**
 * One e-mail the app can compose: attachment path (null when none), subject, body and the
 * recipients ("to" and "cc" may be null), with the flags of how the mail is sent.
 */
public class EmailContentDataNode {

    private final String attachmentPath;
    private final String subject;
    private final String[] to;
    private final String[] cc;
    private final boolean isHtml;
    private final boolean isBodyFromFile;
    private final boolean isAttachmentShared;

    public EmailContentDataNode(String attachmentPath, String subject, String body, String[] to, String[] cc,
                                boolean isHtml, boolean isBodyFromFile, boolean isAttachmentShared) {
        this.attachmentPath = attachmentPath;
        this.subject = subject;
        // The arrays are kept as given, not copied, and either may be null.
        this.to = to;
        this.cc = cc;
        this.isHtml = isHtml;
        this.isBodyFromFile = isBodyFromFile;
        this.isAttachmentShared = isAttachmentShared;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Returns the stored array, so a change made by the caller shows in this node.
     */
    public String[] getTo() {
        return to;
    }

    public String[] getCc() {
        return cc;
    }
}

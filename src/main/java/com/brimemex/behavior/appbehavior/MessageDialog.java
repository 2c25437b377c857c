package com.brimemex.behavior.appbehavior;

/**
 * The text of a configured message dialog.
 */
public class MessageDialog {

    private final String message;

    /**
     * Package-private, so only classes of this package, such as MessageDialogBehavior, make
     * dialogs.
     */
    MessageDialog(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

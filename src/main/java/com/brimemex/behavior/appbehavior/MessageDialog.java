package com.brimemex.behavior.appbehavior;

/**
 * The texts of a configured message dialog.
 */
public class MessageDialog {

    private final String title;
    private final String message;
    private final String buttonText;

    MessageDialog(String title, String message, String buttonText) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonText() {
        return buttonText;
    }
}

package com.zoho.android.zmlpagebuilder.util;

/**
 * Raised when page markup cannot be parsed or built into views. The state tells the kind of
 * failure: 1001 for a page whose markup could not be read at all, 0 when no state was given. The
 * XPath of the element being built is attached when it is known.
 */
public class MarkUpException extends Exception {

    private int state = 0;
    private String exceptionMessage;
    private String xPathMessage = "";

    public MarkUpException(String exceptionMessage) {
        super(exceptionMessage);
        this.exceptionMessage = exceptionMessage;
    }

    public MarkUpException(int state, String exceptionMessage) {
        this(exceptionMessage);
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setxPathMessage(String xPathMessage) {
        this.xPathMessage = xPathMessage;
    }
}

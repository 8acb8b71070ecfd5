// Stand-in for com.google.android.ump.FormError (User Messaging Platform SDK), used because no
// package registry serves that SDK. Holds an error code and message; the stand-in consent never fails,
// so none is made.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

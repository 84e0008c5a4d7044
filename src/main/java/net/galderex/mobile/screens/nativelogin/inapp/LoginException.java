/*
 * Login failure whose getMessage returns code and description, e.g. "Error code: 5, error
 * description: timeout".
 */
package net.galderex.mobile.screens.nativelogin.inapp;

public class LoginException extends Exception {

    private String message;

    public LoginException(int errorCode, String errorDescription) {
        message = "Error code: " + errorCode + ", error description: " + errorDescription;
    }

    @Override
    public String getMessage() {
        return message;
    }
}

/*
 * Wraps a message and a throwable, reporting "Cause: <message>, throwable: <tr's message>" from
 * getMessage.
 */
package net.galderex.mobile.util;

public final class CauseException extends Throwable {
    private String message;

    public CauseException(String message, Throwable tr) {
        this.message = "Cause: " + message
                + ", throwable: " + tr.getMessage();
    }

    @Override
    public String getMessage() {
        return message;
    }
}

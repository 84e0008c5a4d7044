/*
 * Base type for the errors built by WgniError. The server description is kept in its own field
 * rather than passed to Exception, so read it with getErrorDescription.
 */
package network.service.wgni.error;

/**
 * Custom exceptions.
 */

public abstract class WgniException extends Exception {
    private String mErrorDescription;

    public WgniException(String errorDescription) {
        mErrorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }
}

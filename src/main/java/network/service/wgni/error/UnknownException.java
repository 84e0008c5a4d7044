/*
 * Produced by WgniError for any HTTP status other than 400 or 409.
 */
package network.service.wgni.error;

/**
 * JSON Unknown Error.
 */

public class UnknownException extends WgniException {
    public UnknownException(String errorDescription) {
        super(errorDescription);
    }
}

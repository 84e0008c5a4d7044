package network.service.wgni.error;

/**
 * JSON Error 409, or a banned two-factor attempt.
 * The account has been temporarily locked.
 */

public class TemporaryBannedException extends WgniException {
    /**
     * Raised for status 409, or when twofactor_error is "banned".
     */
    public TemporaryBannedException(String errorDescription) {
        super(errorDescription);
    }
}

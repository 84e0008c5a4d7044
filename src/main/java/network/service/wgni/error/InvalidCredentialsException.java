package network.service.wgni.error;

/**
 * JSON Error 400
 * The account credentials were incorrect.
 */

public class InvalidCredentialsException extends WgniException {
    /**
     * Also raised for account_not_found and for unmatched 400 errors.
     */
    public InvalidCredentialsException(String errorDescription) {
        super(errorDescription);
    }
}

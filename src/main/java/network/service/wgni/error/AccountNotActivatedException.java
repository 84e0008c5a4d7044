package network.service.wgni.error;

/**
 * JSON Error 400 - invalid_grant
 * The account has not been activated yet.
 */

public class AccountNotActivatedException extends WgniException {
    /**
     * Raised for invalid_grant with the account_not_activated description.
     */
    public AccountNotActivatedException(String errorDescription) {
        super(errorDescription);
    }
}

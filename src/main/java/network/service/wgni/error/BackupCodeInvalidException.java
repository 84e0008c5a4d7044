package network.service.wgni.error;

/**
 * JSON Error 400
 * The backup code entered was invalid.
 */

public class BackupCodeInvalidException extends WgniException {
    /**
     * Raised when the description matches the invalid backup code text.
     */
    public BackupCodeInvalidException(String errorDescription) {
        super(errorDescription);
    }
}

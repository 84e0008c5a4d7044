package network.service.wgni.error;

/**
 * JSON Error 400
 * The two-factor code or token entered was incorrect.
 */

public class OtpCodeInvalidException extends WgniException {
    /**
     * Covers both an invalid two-factor token and an invalid OTP.
     */
    public OtpCodeInvalidException(String errorDescription) {
        super(errorDescription);
    }
}

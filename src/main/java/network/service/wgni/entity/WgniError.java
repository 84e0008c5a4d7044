/*
 * Gson parses an error body into this class, and the HTTP status is then supplied through the
 * constructor or setErrorCode. getWgniException turns the status together with the error,
 * error_description and twofactor_error strings into one WgniException subclass. Both must be set
 * before the call, because the mapping depends on all of them.
 */
package network.service.wgni.entity;

import com.google.gson.annotations.SerializedName;

import network.service.wgni.error.AccountNotActivatedException;
import network.service.wgni.error.BackupCodeInvalidException;
import network.service.wgni.error.InvalidCredentialsException;
import network.service.wgni.error.OtpCodeInvalidException;
import network.service.wgni.error.ServerUnavailableException;
import network.service.wgni.error.TemporaryBannedException;
import network.service.wgni.error.UnknownException;

/**
 * Class to parse JSON error, and for convert in new Exception.
 */

public class WgniError {
    private static final String INVALID_REQUEST = "invalid_request";
    private static final String INVALID_CLIENT = "invalid_client";
    private static final String INVALID_GRANT_TYPE = "invalid_grant";
    private static final String SERVER_UNAVAILABLE = "temporarily_unavailable";
    private static final String ACCOUNT_NOT_FOUND = "account_not_found";
    private static final String ACCOUNT_NOT_ACTIVATED = "account_not_activated";
    private static final String TWO_FACTOR_BANNED = "banned";
    private static final String TWO_FACTOR_OTP_INVALID = "twofactor_invalid";
    private static final String TWO_FACTOR_BACKUP_INVALID = "Invalid backup_code parameter value.";
    private static final String TWO_FACTOR_CODE_INVALID = "code_invalid";
    private static final String TWO_FACTOR_TOKEN_INVALID = "Invalid twofactor token.";

    /**
     * The "" defaults let the string switch and equals calls below run when a key is absent from
     * the JSON.
     */
    @SerializedName("twofactor_error") private String twofactorError = "";
    @SerializedName("error") private String error = "";
    @SerializedName("error_description") private String errorDescription = "";

    /**
     * This field holds the HTTP status; left at 0, it maps to UnknownException.
     */
    private int errorCode;

    public WgniError() {
    }

    public WgniError(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Convert JSON error to new Exception.
     *
     * @return WgniException
     */
    public Exception getWgniException() {
        Exception e = null;
        // A status of 400 is refined by the error strings, 409 always means a temporary ban, and
        // any other status is unknown.
        switch (errorCode) {
            case 400:
                switch (error) {
                    case INVALID_CLIENT:
                    case INVALID_REQUEST:
                        // For invalid_client or invalid_request, only the description decides the
                        // type. For example, "Invalid twofactor token." gives
                        // OtpCodeInvalidException, the backup_code message gives
                        // BackupCodeInvalidException, and anything else gives
                        // InvalidCredentialsException.
                        if (errorDescription.equals(TWO_FACTOR_TOKEN_INVALID) || errorDescription.equals(TWO_FACTOR_OTP_INVALID)) {
                            e = new OtpCodeInvalidException(errorDescription);
                        } else if (errorDescription.equals(TWO_FACTOR_BACKUP_INVALID)) {
                            e = new BackupCodeInvalidException(errorDescription);
                        } else {
                            e = new InvalidCredentialsException(errorDescription);
                        }
                        break;
                    case INVALID_GRANT_TYPE:
                        // For invalid_grant the description is matched as a code, such as
                        // account_not_found or twofactor_invalid. Any unlisted code falls through
                        // to ServerUnavailableException.
                        switch (errorDescription) {
                            case ACCOUNT_NOT_FOUND:
                                e = new InvalidCredentialsException(errorDescription);
                                break;
                            case ACCOUNT_NOT_ACTIVATED:
                                e = new AccountNotActivatedException(errorDescription);
                                break;
                            case TWO_FACTOR_OTP_INVALID:
                                // A twofactor_invalid description is split by twofactor_error:
                                // only the value "banned" turns it into a lockout.
                                if (twofactorError.equals(TWO_FACTOR_BANNED)) {
                                    // Too many failed attempts
                                    e = new TemporaryBannedException(errorDescription);
                                } else {
                                    // Wrong code
                                    e = new OtpCodeInvalidException(errorDescription);
                                }
                                break;
                            case TWO_FACTOR_BACKUP_INVALID:
                                e = new BackupCodeInvalidException(errorDescription);
                                break;
                            default:
                                e = new ServerUnavailableException(errorDescription);
                        }
                        break;
                    case SERVER_UNAVAILABLE:
                        e = new ServerUnavailableException(errorDescription);
                        break;
                    // Any other error string under status 400 is treated as bad credentials.
                    default:
                        e = new InvalidCredentialsException(errorDescription);
                }
                break;
            case 409:
                e = new TemporaryBannedException(errorDescription);
                break;
            default:
                e = new UnknownException(errorDescription);
        }
        // The result is never null, because every branch assigns e.
        return e;
    }

}

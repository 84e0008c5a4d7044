package network.service.wgni.error;

/**
 * JSON Error 400 - temporarily_unavailable
 * The servers are currently unavailable.
 */

public class ServerUnavailableException extends WgniException {
    /**
     * Also raised for unrecognised invalid_grant descriptions under status 400.
     */
    public ServerUnavailableException(String errorDescription) {
        super(errorDescription);
    }
}

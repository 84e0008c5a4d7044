package wgn.api.request.errors;

/**
 * An error that is not one of the API's own (no answer, an answer that could not be read).
 */
public enum GeneralError implements Error {
    /**
     * The message is the constant's own name, so message() and name() give the same string.
     */
    GENERAL_ERROR("GENERAL_ERROR");

    private final String mMessage;

    GeneralError(String message) {
        mMessage = message;
    }

    @Override
    public final String message() {
        return mMessage;
    }
}

package wgn.api.request.errors;

/**
 * An error a request can end with; {@link #message()} gives its text.
 */
public interface Error {
    /**
     * Text of the error; for GeneralError it equals the constant's name.
     */
    String message();
}

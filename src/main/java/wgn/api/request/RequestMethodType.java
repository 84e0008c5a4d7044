package wgn.api.request;

/**
 * The HTTP method a request is sent with.
 */
public enum RequestMethodType {
    GET,
    POST
}

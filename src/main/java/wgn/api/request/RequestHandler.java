/*
 * Empty class with no fields or methods, carrying no behaviour of its own.
 */
package wgn.api.request;

public class RequestHandler {
}

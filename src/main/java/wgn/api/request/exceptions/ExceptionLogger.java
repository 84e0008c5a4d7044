/*
 * Abstract sink whose subclasses decide how each reported throwable is recorded.
 */
package wgn.api.request.exceptions;

public abstract class ExceptionLogger {

    public abstract void log(Throwable throwable);
}

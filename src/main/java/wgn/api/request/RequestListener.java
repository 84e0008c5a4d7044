/*
 * Callback for a finished request: success with the result object, or the exception on failure.
 */
package wgn.api.request;

public interface RequestListener
{
    void onSuccess(Object result);

    void onError(Exception ex);
}

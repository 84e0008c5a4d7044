/*
 * Base for requests that need no result merging; its merge leaves both arguments untouched.
 */
package wgn.api.request;

import java.util.List;

public abstract class RequestInfoBase extends RequestInfo
{
    /**
     * With no ids there is one pass: hasNextBlock turns false after the first nextBlock call.
     */
    public RequestInfoBase()
    {
        super();
    }

    public RequestInfoBase(List<? extends Comparable> accountIdList)
    {
        super(accountIdList);
    }

    @Override
    public void merge(Object source, Object newDest)
    {
        // This operation is unknown for RequestInfoBase object
    }
}

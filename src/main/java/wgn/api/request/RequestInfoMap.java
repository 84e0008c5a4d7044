/*
 * Base for requests whose per-block results are maps, merged by copying each new map into the
 * accumulator.
 */
package wgn.api.request;

import java.util.List;
import java.util.Map;

public abstract class RequestInfoMap extends RequestInfo
{
    public RequestInfoMap()
    {
        super();
    }

    public RequestInfoMap(List<? extends Comparable> accountIdList)
    {
        super(accountIdList);
    }

    /**
     * Entries in newDest overwrite equal keys: accumulator {1:a} merged with {1:b, 2:c} becomes
     * {1:b, 2:c}; null or non-Map arguments leave the accumulator unchanged.
     */
    @Override
    public void merge(Object accumulator, Object newDest)
    {
        if (accumulator == null || newDest == null)
            return;
        if (!(accumulator instanceof Map) || !(newDest instanceof Map))
            return;

        ((Map) accumulator).putAll((Map) newDest);
    }
}

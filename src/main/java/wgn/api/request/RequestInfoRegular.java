package wgn.api.request;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A request whose ids are sent in blocks of at most 100; the results of the blocks are merged into
 * the first one (maps by key, lists by appending).
 */
public abstract class RequestInfoRegular extends RequestInfoBase
{
    /**
     * Most ids per call. For example, 300 ids make exactly three calls of 100.
     */
    public static final int MAX_BLOCK_SIZE = 100;

    public RequestInfoRegular(List<? extends Comparable> idList)
    {
        super(idList);
    }

    @Override
    protected int maxBlockSize()
    {
        return MAX_BLOCK_SIZE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void merge(Object source, Object newDest)
    {
        // Later results go into the first: maps with putAll, where the newer value wins on a
        // repeated key, and lists by appending. Other types are ignored.
        if (source instanceof Map && newDest instanceof Map) {
            ((Map<Object, Object>) source).putAll((Map<Object, Object>) newDest);
        } else if (source instanceof Collection && newDest instanceof Collection) {
            ((Collection<Object>) source).addAll((Collection<Object>) newDest);
        }
    }
}

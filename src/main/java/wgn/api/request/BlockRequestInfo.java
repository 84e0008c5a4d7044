package wgn.api.request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wgn.api.request.exceptionloggers.ExceptionLogger;
import wgn.api.request.parsers.ResponseParser;
import wgn.api.wotobject.I18nLanguage;

/**
 * Request info for requests which accept parameter consisting of several values. This kind of requests has a
 * limitation as for a maximum number of values per method execution. These requests should contain set of requests to
 * be executed sequentially for each value block containing no more than the limit.
 * 
 */
public abstract class BlockRequestInfo extends RequestInfo
{
    /** Blocks of values to send. */
    private List<List<? extends Comparable>> mBlocks;

    /**
     * Constructor.
     * 
     * @param responseParser
     *            parser
     * @param exceptionLogger
     *            exception logger
     * @param values
     *            values to request, sorted before splitting
     */
    public BlockRequestInfo(ResponseParser responseParser, ExceptionLogger exceptionLogger,
            List<? extends Comparable> values)
    {
        this(responseParser, exceptionLogger, null, values);
    }

    /**
     * Constructor.
     * 
     * @param responseParser
     *            parser
     * @param exceptionLogger
     *            exception logger
     * @param localization
     *            localization for the object
     * @param values
     *            values to request, sorted before splitting
     */
    public BlockRequestInfo(ResponseParser responseParser, ExceptionLogger exceptionLogger, I18nLanguage localization,
            List<? extends Comparable> values)
    {
        super(responseParser, exceptionLogger, localization);

        if (values == null)
        {
            values = new ArrayList<Comparable>();
        } else
        {
            // Sorts the caller's list in place, so the caller sees the new order; an unmodifiable
            // list throws here. Sorting first makes equal inputs give the same blocks.
            Collections.sort(values);
        }
        // maxBlockSize() is called from the constructor, so a subclass must not depend on its own
        // fields there, because they are still unset.
        mBlocks = split(values, maxBlockSize());
    }

    /**
     * Constructor.
     * 
     * @param language
     *            locale
     * @param responseParser
     *            parser
     * @param exceptionLogger
     *            exception logger
     * @param values
     *            values to request, sorted before splitting
     */
    public BlockRequestInfo(String language, ResponseParser responseParser, ExceptionLogger exceptionLogger,
            List<? extends Comparable> values)
    {
        this(responseParser, exceptionLogger, null, values);
        // Set after the delegated constructor has run, so the String language is the one kept, and
        // the I18nLanguage stays null.
        mLanguage = language;
    }

    /**
     * Returns name of query parameters used for id lists.
     * 
     * @return the query param name.
     */
    public abstract String getParamNameForIds();

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<List<? extends Comparable>> getBlocks()
    {
        return mBlocks;
    }

    /**
     * Returns max block size.
     * 
     * @return the block size.
     */
    protected abstract int maxBlockSize();

    /**
     * Splits source list into several lists with maximum of blockSize values.
     * 
     * @param sourceList
     *            the source list.
     * @param blockSize
     *            block size.
     * @return resulting lists.
     */
    private static List<List<? extends Comparable>> split(List<? extends Comparable> sourceList, int blockSize)
    {
        List<List<? extends Comparable>> ret = new ArrayList<List<? extends Comparable>>();

        int fromIndex = 0;
        int fullSize = sourceList.size();
        // An empty or null input gives no blocks at all. A blockSize of zero or less would never
        // move forward.
        while (fromIndex < fullSize)
        {
            int toIndex = Math.min(fromIndex + blockSize, fullSize);
            // Each block is a subList view over the sorted list, so changing that list later
            // changes or breaks the blocks.
            ret.add(sourceList.subList(fromIndex, toIndex));
            // Steps by blockSize, not by the chunk length; only the last block can be shorter.
            // Example: 250 values with size 100 give 0-100, 100-200 and 200-250.
            fromIndex += blockSize;
        }
        return ret;
    }
}

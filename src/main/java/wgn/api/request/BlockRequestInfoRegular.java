package wgn.api.request;

import java.util.List;

import wgn.api.request.exceptionloggers.ExceptionLogger;
import wgn.api.request.parsers.ResponseParser;
import wgn.api.wotobject.I18nLanguage;

/**
 * Request info for requests which accept parameter consisting of several values. This parameter has a limitation as
 * for a maximum number of values per method execution. These requests should contain set of requests to be executed
 * sequentially for each value block containing no more than the limit.
 * 
 */
public abstract class BlockRequestInfoRegular extends BlockRequestInfo
{
    /**
     * Max block size.
     */
    public static final int MAX_BLOCK_SIZE = 100;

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
    public BlockRequestInfoRegular(ResponseParser responseParser, ExceptionLogger exceptionLogger,
            List<? extends Comparable> values)
    {
        // All constructors hand the values on unchanged; sorting and splitting happen in the base
        // class.
        super(responseParser, exceptionLogger, values);
    }

    /**
     * Constructor.
     * 
     * @param responseParser
     *            parser
     * @param exceptionLogger
     *            exception logger
     * @param language
     *            locale
     * @param values
     *            values to request, sorted before splitting
     */
    public BlockRequestInfoRegular(ResponseParser responseParser, ExceptionLogger exceptionLogger,
            I18nLanguage language, List<? extends Comparable> values)
    {
        super(responseParser, exceptionLogger, language, values);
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
    public BlockRequestInfoRegular(String language, ResponseParser responseParser, ExceptionLogger exceptionLogger,
            List<? extends Comparable> values)
    {
        super(language, responseParser, exceptionLogger, values);
    }

    /**
     * Fixed for all subclasses; a method with a different limit should extend BlockRequestInfo
     * directly.
     */
    @Override
    protected int maxBlockSize()
    {
        // Every Regular request is split into blocks of at most 100 values; for example, 101 ids
        // go out as two requests, of 100 and 1.
        return MAX_BLOCK_SIZE;
    }
}

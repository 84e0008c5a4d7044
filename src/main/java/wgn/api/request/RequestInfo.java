package wgn.api.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wgn.api.core.NameValuePair;

/**
 * A class to split WOT request in several blocks.
 * If you ask Ratings module to provide result for 200 accounts, but the
 * maximum block set is restricted to 100 accounts,
 * then this class will produce 2 blocks, 100 accounts each.
 */
public abstract class RequestInfo
{
    /**
     * The id blocks, each sorted and at most maxBlockSize() long.
     */
    private List<List<? extends Comparable>> mBlocks = null;

    /**
     * The block addRequestParams sends. It starts at -1 when there are no ids.
     */
    private int mCurrentBlockIndex = 0;

    public RequestInfo(List<? extends Comparable> idList)
    {
        initBlocks(idList);
    }

    public RequestInfo()
    {
        initBlocks(null);
    }

    /** Language code sent with the request, or null. */
    protected String mLanguage;

    private wgn.api.request.parsers.ResponseParser mResponseParser;

    private wgn.api.request.exceptionloggers.ExceptionLogger mExceptionLogger;

    /**
     * For requests that carry their own parser and exception logger (see BlockRequestInfo).
     */
    public RequestInfo(wgn.api.request.parsers.ResponseParser responseParser,
                       wgn.api.request.exceptionloggers.ExceptionLogger exceptionLogger,
                       wgn.api.wotobject.I18nLanguage language)
    {
        initBlocks(null);
        mResponseParser = responseParser;
        mExceptionLogger = exceptionLogger;
        mLanguage = language != null ? language.getKey() : null;
    }

    public wgn.api.request.parsers.ResponseParser getResponseParser()
    {
        return mResponseParser;
    }

    public wgn.api.request.exceptionloggers.ExceptionLogger getExceptionLogger()
    {
        return mExceptionLogger;
    }

    public String getLanguage()
    {
        return mLanguage;
    }

    /**
     * Splits {@code list} into subsets, consisting not more than {@code block} items
     * 
     * @return The split, as a 2d list
     */
    private static List<List<? extends Comparable>> split(List<? extends Comparable> list, int block)
    {
        // Copies each sublist, so the blocks do not depend on the caller's list. For example, 250
        // ids with block 100 give blocks of 100, 100 and 50.
        List<List<? extends Comparable>> outList = new ArrayList<List<? extends Comparable>>();
        int listSize = list.size(), iStart = 0, iEnd, sz;

        while (iStart < listSize)
        {
            iEnd = iStart + block;

            sz = Math.min(iEnd, listSize);

            List<? extends Comparable> tmp = new ArrayList<Comparable>(list.subList(iStart, sz));
            outList.add(tmp);

            // Steps by a whole block, so the last block can be shorter.
            iStart = iEnd;
        }

        return outList;
    }

    /**
     * Runs from the constructor, so a subclass's maxBlockSize() must not rely on that subclass's
     * own fields.
     */
    private void initBlocks(List<? extends Comparable> idList)
    {
        if (idList == null) {
            mBlocks = new ArrayList<List<? extends Comparable>>();
            // At -1, hasNextBlock is true once. So a request without ids still makes one pass, and
            // nextBlock then ends it.
            mCurrentBlockIndex = -1;
        } else {
            // Sorts the caller's list in place.
            Collections.sort(idList);
            mBlocks = split(idList, maxBlockSize());
        }
    }

    
    
    // ---------------------------- PUBLIC INFORMATION ----------------------------
    
    
    
    /** True, if the current block index is still within the blocks */
    public boolean hasNextBlock()
    {
        boolean has = false;

        // An empty but non-null id list gives no blocks, so it never yields a pass.
        if ( (mBlocks != null) && (mCurrentBlockIndex < mBlocks.size()) ) {
            has = true;
        }

        return has;
    }

    public void nextBlock()
    {
        mCurrentBlockIndex ++;
    }

    
    
    // ---------------------------- GETTING THE QUERY ----------------------------
    
    
    /**
     * Add current block of parameters to the list
     */
    public void addRequestParams(List<NameValuePair> parameters)
    {
        // At index -1, or past the end, no id parameter is added.
        if (mBlocks != null && mCurrentBlockIndex >= 0 && mCurrentBlockIndex < mBlocks.size()) {
            List<? extends Comparable> list = mBlocks.get(mCurrentBlockIndex);
            parameters.add(new NameValuePair(getParamNameForIds(), TextUtils.join(",", list)));
        }
    }

    protected String getParamNameForIds()
    {
        return null;
    }

    /** The maximum number of items in a block */
    protected int maxBlockSize()
    {
        return 0;
    }

    
    
    // ---------------------------- MERGING OF THE RECEIVED RESPONSES ----------------------------
    
    
        
    /**
     * Merge two API results in one; implemented by subclasses.
     */
    public abstract void merge(Object source, Object newDest);
    
    /** Returns WOT API method name. */
    public abstract String getMethodName();
}

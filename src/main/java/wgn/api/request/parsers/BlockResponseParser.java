/*
 * Holds the requested ids that subclasses iterate to pick out per-id results.
 */
package wgn.api.request.parsers;

import java.util.List;

public class BlockResponseParser {
    protected List<? extends Comparable> mBlock;

    public BlockResponseParser(List<? extends Comparable> block) {
        mBlock = block;
    }

}

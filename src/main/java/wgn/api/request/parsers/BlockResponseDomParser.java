package wgn.api.request.parsers;

import java.util.List;

/**
 * A DOM parser for one block of ids of a block request; it looks up each id of its block in the
 * answer's data.
 */
public abstract class BlockResponseDomParser extends BlockResponseParser implements ResponseDomParser {
    /** The ids of this block. */
    protected List<Long> mBlock;

    public BlockResponseDomParser(List<Long> block) {
        super(block);
        // Kept here as well as passed to the parent, so subclasses can read this block's ids
        // directly.
        mBlock = block;
    }
}

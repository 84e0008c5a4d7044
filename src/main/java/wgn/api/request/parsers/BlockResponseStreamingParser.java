/*
 * Pairs the block of requested ids with the Reader-based ResponseStreamingParser contract and
 * leaves parse(Reader) to subclasses.
 */
package wgn.api.request.parsers;

import java.util.List;

public abstract class BlockResponseStreamingParser extends BlockResponseParser implements ResponseStreamingParser {


    public BlockResponseStreamingParser(List<? extends Comparable> block) {
        super(block);
    }
}

/*
 * A block streaming parser whose parse passes the whole reader to PlayerParserUtils.parseVehicles2
 * and returns its result unchanged; the block goes only to the superclass constructor.
 */
package wgn.api.request.parsers;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import wgn.api.request.exceptions.ResponseException;

public class VehicleStreamingParser2 extends BlockResponseStreamingParser {

    /**
     * @see BlockResponseStreamingParser#BlockResponseStreamingParser(List)
     */
    public VehicleStreamingParser2(List<Long> block) {
        super(block);
    }

    @Override
    public Object parse(Reader reader) throws IOException, ResponseException {
        return PlayerParserUtils.parseVehicles2(reader);
    }


}

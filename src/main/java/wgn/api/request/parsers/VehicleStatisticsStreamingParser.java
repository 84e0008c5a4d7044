/*
 * Fits vehicle statistics stream parsing to the block streaming parser type, passing the block to
 * the superclass and delegating each parse to VehicleStatisticsParserUtils, which returns a map
 * keyed by tank id.
 */
package wgn.api.request.parsers;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import wgn.api.request.exceptions.ResponseException;

public class VehicleStatisticsStreamingParser extends BlockResponseStreamingParser {

	/**
	 * @see BlockResponseStreamingParser#BlockResponseStreamingParser(List)
	 */
    public VehicleStatisticsStreamingParser(List<Long> block) {
		super(block);
	}

    @Override
    public Object parse(Reader reader) throws IOException, ResponseException {
        return VehicleStatisticsParserUtils.parseVehicleStatistics(reader);
    }

}

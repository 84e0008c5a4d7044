/*
 * Fits vehicle achievement stream parsing to the block streaming parser type: the block goes to
 * the superclass, and parse hands the whole reader to VehicleAchievementsParserUtils.
 */
package wgn.api.request.parsers;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import wgn.api.request.exceptions.ResponseException;

public class VehicleAchievementsStreamingParser extends BlockResponseStreamingParser {

    /**
     * @see BlockResponseStreamingParser#BlockResponseStreamingParser(List)
     */
    public VehicleAchievementsStreamingParser(List<Long> block) {
        super(block);
    }

    @Override
    public Object parse(Reader reader) throws IOException, ResponseException {
        return VehicleAchievementsParserUtils.parseVehicleAchievements(reader);
    }

}

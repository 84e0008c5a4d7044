/*
 * Parses the response for one block of requested players by streaming it from a Reader, rather
 * than building a JSON tree first.
 */
package wgn.api.request.parsers;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import wgn.api.request.exceptions.ResponseException;

public class PlayerAchievementStreamingParser extends BlockResponseStreamingParser {

    public PlayerAchievementStreamingParser(List<Long> requestBlock) {
        super(requestBlock);
    }

    @Override
    public Object parse(Reader response) throws IOException, ResponseException {
        return PlayerParserUtils.parsePlayerAchievement(response);
    }
}

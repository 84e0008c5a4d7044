/*
 * Holds no state: passes the response reader to PlayerParserUtils.parseEncyclopediaAchievement and
 * returns whatever that method builds.
 */
package wgn.api.request.parsers;

import java.io.IOException;
import java.io.Reader;

import wgn.api.request.exceptions.ResponseException;

public class EncyclopediaAchievementStreamingParser implements ResponseStreamingParser {

    public EncyclopediaAchievementStreamingParser() {

    }

    @Override
    public Object parse(Reader reader) throws IOException, ResponseException {
        return PlayerParserUtils.parseEncyclopediaAchievement(reader);
    }
}

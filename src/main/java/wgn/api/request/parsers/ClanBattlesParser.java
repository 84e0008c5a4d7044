/*
 * Passes the whole response reader to ClanParserUtils.parseBattles and returns its map of clan id
 * to battle list.
 */
package wgn.api.request.parsers;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

public class ClanBattlesParser extends BlockResponseStreamingParser {
    public ClanBattlesParser(List<Long> block) {
        super(block);
    }

    @Override
    public Object parse(Reader reader) throws IOException {
        return ClanParserUtils.parseBattles(reader);
    }
}

/*
 * Passes the response reader to ClanProvincesParserUtils.parseProvinces and returns its map of
 * province key to Province.
 */
package wgn.api.request.parsers;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

public class ClanProvinceParser extends BlockResponseStreamingParser {
    public ClanProvinceParser(List<Long> block) {
        super(block);
    }

    @Override
    public Object parse(Reader reader) throws IOException {
        return ClanProvincesParserUtils.parseProvinces(reader);
    }
}

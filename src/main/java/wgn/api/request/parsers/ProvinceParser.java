/*
 * Streaming parser for a block of province requests, whose parse hands the response Reader
 * unchanged to ClanProvincesParserUtils.parseProvinces.
 */
package wgn.api.request.parsers;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

public class ProvinceParser extends BlockResponseStreamingParser {

    public ProvinceParser(List<String> block) {
        super(block);
    }

    @Override
    public Object parse(Reader responseReader) throws IOException {
        return ClanProvincesParserUtils.parseProvinces(responseReader);
    }
}

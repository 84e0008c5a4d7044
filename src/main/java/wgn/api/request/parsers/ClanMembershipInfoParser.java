/*
 * Maps each requested account id to the clan id that ClanParserUtils.parseClanMembershipInfo reads
 * from that account's entry under the response's "data" object.
 */
package wgn.api.request.parsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClanMembershipInfoParser extends BlockResponseDomParser {
    /**
     * Initialize parser
     */
    public ClanMembershipInfoParser(List<Long> block) {
        super(block);
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        json = json.getJSONObject("data");
        Map<Object, Long> resultMap = new HashMap<Object, Long>();
        for (Object accountId : mBlock) {
            JSONObject dataObject = json.optJSONObject(String.valueOf(accountId));
            // An account is given no entry when it is absent from "data" or its value is JSON null
            // or not an object.
            if (dataObject != null) {
                Long clanId = ClanParserUtils.parseClanMembershipInfo(dataObject);
                if (clanId != null) {
                    resultMap.put(accountId, clanId);
                }
            }
        }
        return resultMap;
    }
}

/*
 * Maps each requested clan id to the Clan that ClanParserUtils.parseClan builds from that id's
 * object under the response's "data" object.
 */
package wgn.api.request.parsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.wotobject.Clan;

public class ClansParser extends BlockResponseDomParser {
    /**
     * Initialize parser
     */
    public ClansParser(List<Long> block) {
        super(block);
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        json = json.getJSONObject("data");
        Map<Object, Clan> resultMap = new HashMap<Object, Clan>();

        for (Object clanId : mBlock) {
            JSONObject dataObject = json.optJSONObject(String.valueOf(clanId));
            if (dataObject != null) {
                Clan clan = ClanParserUtils.parseClan(dataObject);
                if (clan != null) {
                    // The id from the request block overwrites the clan_id parsed from the JSON.
                    // Ids with no object in "data" are left out of the map.
                    clan.setClanId((Long) clanId);
                    resultMap.put(clanId, clan);
                }
            }
        }

        return resultMap;
    }
}

package wgn.api.request.parsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.request.parsers.utils.WoWPAPlayerParserUtils;
import wgn.api.wotobject.WoWPAPlayer;

/**
 * World of Warplanes API response representation as a Map with a player
 * account id as a key and {@link wgn.api.wotobject.WoWPAPlayer} as a value.
 */
public class WoWPAPlayerParser extends BlockResponseDomParser {

    /**
     * @see BlockResponseDomParser#BlockResponseDomParser(List)
     */
    public WoWPAPlayerParser(List<Long> block) {
        super(block);
    }

    @Override
    public Object parse(JSONObject jsonObject) throws JSONException {
        JSONObject dataJSON = jsonObject.getJSONObject("data");

        JSONObject playerJSON;
        Map<Long, WoWPAPlayer> result = new HashMap<Long, WoWPAPlayer>();

        // Only ids in the requested block are read; others under "data" are ignored.
        for (Object val : mBlock) {
            playerJSON = dataJSON.optJSONObject(String.valueOf(val));
            if (playerJSON != null) {
                WoWPAPlayer player = WoWPAPlayerParserUtils.parsePlayer(playerJSON);

                // Players whose data gives no result are dropped rather than stored as null.
                if (player != null) {
                    // The account id comes from the requested key, not from the player JSON.
                    player.setAccountId((Long) val);
                    result.put((Long) val, player);
                }
            }
        }

        return result;
    }

}

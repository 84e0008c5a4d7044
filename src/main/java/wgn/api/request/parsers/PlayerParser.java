/*
 * Turns a player response, parsed into a DOM, into a map from account id to Player. It uses
 * PlayerParserUtils for each entry.
 */
package wgn.api.request.parsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wgn.api.wotobject.Player;

public class PlayerParser extends BlockResponseDomParser {

    public PlayerParser(List<Long> requestBlock) {
        super(requestBlock);
    }

    @Override
    public Object parse(JSONObject response) throws JSONException {
        // The org.json getJSONObject call throws JSONException if data is absent, so a response
        // without it fails the whole parse.
        JSONObject data = response.getJSONObject("data");
        Map<Long, Player> players = new HashMap<>();

        // Only ids from the block are read. Ids that are missing from data, or that parse to null,
        // are left out of the map, so it may hold fewer entries than requested.
        for (Long id : mBlock) {
            final JSONObject player = data.optJSONObject(String.valueOf(id));
            if (player != null) {
                final Player parsed = PlayerParserUtils.parsePlayer(player);
                if (parsed != null) {
                    // The account id is taken from the map key, not from the player object.
                    parsed.setAccountId(id);
                    players.put(id, parsed);
                }
            }
        }
        return players;
    }

}

/*
 * Turns a streamed JSON object keyed by clan id into a map from Long id to that clan's list of
 * ClanBattle objects.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import wgn.api.wotobject.ClanBattle;

public class ClanBattlesParser extends ResponseStreamingParser
{

	@Override
	public Object parse(JsonReader reader)
	{
		Type collectionType = new TypeToken<Map<Long, List<ClanBattle>>>(){}.getType();
		Gson gx = new Gson();
		// Gson converts each object key such as "1000" to the Long 1000, and a non-numeric key
		// makes it throw.
		Map<Long, List<ClanBattle>> data = gx.fromJson(reader, collectionType);
		return data;
	}

}

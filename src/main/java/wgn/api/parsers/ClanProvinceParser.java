/*
 * Reads a streamed JSON object keyed by clan id into a map from Long id to one ClanProvinces
 * object per clan.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.ClanProvinces;

public class ClanProvinceParser extends ResponseStreamingParser
{

	@Override
	public Object parse(JsonReader reader)
	{
		// The anonymous TypeToken subclass keeps the generic Map type that erasure would otherwise
		// drop, so Gson builds typed keys and values.
		Type collectionType = new TypeToken<Map<Long, ClanProvinces>>(){}.getType();
		Gson gx = new Gson();
		Map<Long, ClanProvinces> data = gx.fromJson(reader, collectionType);
		return data;
	}

}

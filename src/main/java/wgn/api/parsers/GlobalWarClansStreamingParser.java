/*
 * Reads a streamed JSON array into a List of Clan objects, with a fresh Gson made on each call,
 * and returns it untyped for the caller to cast.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.wotobject.Clan;

public class GlobalWarClansStreamingParser extends ResponseStreamingParser
{

	@Override
	public Object parse(JsonReader reader)
	{
		Type collectionType = new TypeToken<List<Clan>>(){}.getType();
		Gson gx = new Gson();
		List<Clan> data = gx.fromJson(reader, collectionType);
		return data;
	}

}

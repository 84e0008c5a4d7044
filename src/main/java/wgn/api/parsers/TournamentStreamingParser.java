/*
 * Deserializes a streamed JSON array into a List of Tournament objects with a Gson made on each
 * call, so parse keeps no state between responses.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.wotobject.globalwar.Tournament;

public class TournamentStreamingParser extends ResponseStreamingParser
{

	@Override
	public Object parse(JsonReader reader)
	{
		Type collectionType = new TypeToken<List<Tournament>>(){}.getType();
		Gson gx = new Gson();
		List<Tournament> data = gx.fromJson(reader, collectionType);
		return data;
	}

}

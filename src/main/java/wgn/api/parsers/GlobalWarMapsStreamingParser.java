/*
 * Deserializes a streamed JSON array into a List of GlobalWarMap objects, which callers receive as
 * Object and must cast to List<GlobalWarMap>.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;

import wgn.api.wotobject.GlobalWarMap;

public class GlobalWarMapsStreamingParser extends ResponseStreamingParser
{

	@Override
	public Object parse(JsonReader reader)
	{
		Type collectionType = new TypeToken<List<GlobalWarMap>>(){}.getType();
		Gson gx = new Gson();
		// A JSON null at the reader yields null rather than an empty list.
		List<GlobalWarMap> data = gx.fromJson(reader, collectionType);
		return data;
	}

}

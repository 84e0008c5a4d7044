/*
 * Reads a streamed JSON object into a map from its keys to Province objects, and unlike the clan
 * parsers it keeps the keys as strings with no numeric conversion.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.Map;

import wgn.api.wotobject.Province;

public class ProvinceParser extends ResponseStreamingParser
{

	@Override
	public Object parse(JsonReader reader)
	{
		Type collectionType = new TypeToken<Map<String, Province>>(){}.getType();
		Gson gx = new Gson();
		Map<String, Province> data = gx.fromJson(reader, collectionType);
		return data;
	}

}

/*
 * Reads the data object into a Map from Long keys to lists of VehicleStatistics, Gson parsing each
 * member name as a number for the key.
 */
package wgn.api.parsers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import wgn.api.wotobject.VehicleStatistics;

public class VehicleStatisticsStreamingParser  extends ResponseStreamingParser
{
	@Override
	public Object parse(JsonReader reader) {
		Gson gson = new Gson();
		Type type = new TypeToken<Map<Long, List<VehicleStatistics>>>(){}.getType();
		return gson.fromJson(reader, type);
	}
}

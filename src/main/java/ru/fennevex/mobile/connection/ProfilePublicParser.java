/*
 * Turns the public-profile JSON of one account into a PlayerData holding the user name, clan
 * membership, summary, battle and experience counters, personal ratings, achievements and
 * vehicles. getPlayerData reads the object once, section by section in that order. It stores the
 * "ratings" sub-object in a field so that getRatingValue and getRatingPlace can look up each
 * rating by its type. The static helpers work on JSON pieces the caller has already extracted and
 * need no instance. Image paths from the response are relative, so the current cluster's base URL
 * from DataProvider is put in front of them, and achievements are kept only when DataProvider has
 * info for their key.
 */
package ru.fennevex.mobile.connection;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.fennevex.mobile.objectmodel.clan.ClanInfo;
import ru.fennevex.mobile.objectmodel.user.Achievement;
import ru.fennevex.mobile.objectmodel.user.GeneralItem;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.PrivateData;
import ru.fennevex.mobile.objectmodel.user.RatingItem;
import ru.fennevex.mobile.objectmodel.user.VehicleData;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.CustomPair;
import ru.fennevex.mobile.utils.D;

public class ProfilePublicParser {
	
	/**
	 * The profile object this instance parses; the constructor dereferences it, so it must not be
	 * null.
	 */
	private JSONObject profile = null;
	private Context context = null;
	/**
	 * Null until getPlayerData reaches the ratings section; the two private rating helpers read it
	 * and are only called after it has been checked for null.
	 */
	JSONObject ratings = null;
	
	public ProfilePublicParser(Context context, JSONObject profile){
		this.profile = profile;
		this.context = context;
		
		// Logs the top-level key names of the profile for debugging.
		D.d(this, profile.names().toString());
	}
	
	/**
	 * Builds a new PlayerData on each call. It throws JSONException when "name", "clan", "battles"
	 * or "experience" is missing, because those are read with get methods, while "summary",
	 * "ratings", "achievements" and "vehicles" are optional.
	 */
	public PlayerData getPlayerData() throws JSONException {
		PlayerData playerData = new PlayerData();
		
		// Parse basic user data and clan info
		playerData.getUserInfo().setUserName(profile.getString("name"));
		// For a player outside a clan, clan.clan is JSON null, which getString returns as the text
		// "null"; the clan block is then skipped and no clan info is set.
		if(!"null".equals(profile.getJSONObject("clan").getString("clan"))){
			try {
				JSONObject clanProfile = profile.getJSONObject("clan").getJSONObject("clan");
				
				String clanId = clanProfile.getString("id");
				
				String clanAbbr = clanProfile.getString("abbreviation");
				String clanName = clanProfile.getString("name");
				playerData.getUserInfo().setClanInfo(clanId, clanAbbr, clanName);
				// The emblem path is relative, so the cluster base URL is prepended to build a
				// full icon URL.
				playerData.getUserInfo().getClanInfo().setIconURL(DataProvider.getInstance().getCluster(context).getBaseUrl()+clanProfile.getJSONObject("emblems_urls").getString("medium"));
				playerData.getUserInfo().getClanInfo().setColor(clanProfile.getString("color"));
				
				JSONObject member = profile.getJSONObject("clan").getJSONObject("member");
				playerData.getUserInfo().getClanInfo().setClanEntryDate(member.getLong("since")*1000); //Timestamp in seconds,need in milliseconds
				playerData.getUserInfo().getClanInfo().setPositionKey(member.getString("role"));
				
			} catch(Exception e){
				e.printStackTrace();
				// Any missing or malformed clan field resets the clan info to null instead of
				// leaving it half filled, and parsing of the rest of the profile goes on.
				playerData.getUserInfo().setClanInfo(null);
			}
		}
		
		// One map collects the summary, battle and experience counters, keyed by the same string
		// as each GeneralItem's key; optInt yields 0 for an absent counter.
		HashMap<String,GeneralItem> generalData = new HashMap<String, GeneralItem>();
		
		// Parse summary data
		JSONObject generals = profile.optJSONObject("summary");
		if (generals != null){
			GeneralItem item = new GeneralItem("battles_count",2131296371, generals.optInt("battles_count"));
			generalData.put("battles_count", item);
			item = new GeneralItem("wins",2131296372, generals.optInt("wins"));
			generalData.put("wins", item);
			item = new GeneralItem("losses",2131296373, generals.optInt("losses"));
			generalData.put("losses", item);
			item = new GeneralItem("survived_battles",2131296374, generals.optInt("survived_battles"));
			generalData.put("survived_battles", item);
		}
		
		// Parse battles data
		JSONObject battles = profile.getJSONObject("battles");
		if (battles != null){
			GeneralItem item = new GeneralItem("frags",2131296375,battles.optInt("frags"));
			generalData.put("frags", item);
			item = new GeneralItem("spotted",2131296376,battles.optInt("spotted"));
			generalData.put("spotted", item);
			// hits_percents arrives as text with a percent sign, e.g. "57%", which split("%")[0]
			// reduces to "57" and Integer.valueOf turns into 57; the value must be present and
			// numeric, or a NumberFormatException leaves getPlayerData.
			int hitsPercents = Integer.valueOf(battles.optString("hits_percents").split("%")[0]);
			item = new GeneralItem("hits_percents",2131296377,hitsPercents);
			generalData.put("hits_percents", item);
			item = new GeneralItem("damage_dealt",2131296378,battles.optInt("damage_dealt"));
			generalData.put("damage_dealt", item);
			item = new GeneralItem("capture_points",2131296379,battles.optInt("capture_points"));
			generalData.put("capture_points", item);
			item = new GeneralItem("dropped_capture_points",2131296380,battles.optInt("dropped_capture_points"));
			generalData.put("dropped_capture_points", item);
		}
		
		// Parse experience data
		JSONObject experience = profile.getJSONObject("experience");
		if (experience != null){
			GeneralItem item = new GeneralItem("xp",2131296368, experience.optInt("xp"));
			generalData.put("xp", item);
			// The average is fractional and the cast truncates it, e.g. 812.7 becomes 812.
			item = new GeneralItem("battle_avg_xp",2131296369, (int)experience.optDouble("battle_avg_xp"));
			generalData.put("battle_avg_xp", item);
			item = new GeneralItem("max_xp",2131296370, experience.optInt("max_xp"));
			generalData.put("max_xp", item);
		}
		
		playerData.setGeneralData(generalData);
		
		// Rating items are set on playerData only when the profile has a ratings object; otherwise
		// PlayerData keeps its own default.
		HashMap<String,RatingItem> ratingsData = new HashMap<String, RatingItem>();
		
		// Parse personal ratings
		ratings = profile.optJSONObject("ratings");
		if (ratings != null){
			// Each rating item gets its key, three resource ids, a value and a place; the helpers
			// return 0 for a missing rating and -1 where the value or place is JSON null.
			RatingItem item = new RatingItem("integrated_rating", 2130837597, 2131296294, 2131296295, getRatingValue("integrated_rating"), getRatingPlace("integrated_rating"));
			ratingsData.put("integrated_rating", item);
			
			item = new RatingItem("battle_avg_performance", 2130837837, 2131296296, 2131296297, getRatingValue("battle_avg_performance"), getRatingPlace("battle_avg_performance"));
			ratingsData.put("battle_avg_performance", item);
			
			item = new RatingItem("battle_avg_xp", 2130837583, 2131296298, 2131296299, getRatingValue("battle_avg_xp"), getRatingPlace("battle_avg_xp"));
			ratingsData.put("battle_avg_xp", item);
			
			item = new RatingItem("battle_wins", 2130837850, 2131296300, 2131296301, getRatingValue("battle_wins"), getRatingPlace("battle_wins"));
			ratingsData.put("battle_wins", item);
			
			item = new RatingItem("battles", 2130837596, 2131296302, 2131296303, getRatingValue("battles"), getRatingPlace("battles"));
			ratingsData.put("battles", item);
			
			item = new RatingItem("ctf_points", 2130837576, 2131296304, 2131296305, getRatingValue("ctf_points"), getRatingPlace("ctf_points"));
			ratingsData.put("ctf_points", item);
			
			item = new RatingItem("damage_dealt", 2130837580, 2131296308, 2131296309, getRatingValue("damage_dealt"), getRatingPlace("damage_dealt"));
			ratingsData.put("damage_dealt", item);
			
			item = new RatingItem("dropped_ctf_points", 2130837581, 2131296306, 2131296307, getRatingValue("dropped_ctf_points"), getRatingPlace("dropped_ctf_points"));
			ratingsData.put("dropped_ctf_points", item);
			
			item = new RatingItem("frags", 2130837592, 2131296310, 2131296312, getRatingValue("frags"), getRatingPlace("frags"));
			ratingsData.put("frags", item);
			
			item = new RatingItem("spotted", 2130837800, 2131296313, 2131296314, getRatingValue("spotted"), getRatingPlace("spotted"));
			ratingsData.put("spotted", item);
			
			item = new RatingItem("xp", 2130837585, 2131296315, 2131296316, getRatingValue("xp"), getRatingPlace("xp"));
			ratingsData.put("xp", item);
			
			playerData.setRatingsData(ratingsData);
		}

		// Parse achievements.
		ArrayList<Achievement> achievements = new ArrayList<Achievement>();
		// isNull is true both for a missing key and for JSON null, so either case leaves the
		// achievement list empty.
		if (!profile.isNull("achievements")){
			JSONObject achievementsJSONObject = profile.optJSONObject("achievements");
			// Each pair maps a series counter key (left) to the achievement it belongs to (right);
			// the counter is folded into that achievement below, not listed on its own.
			ArrayList<CustomPair<String, String>> series = new  ArrayList<CustomPair<String,String>>();
			series.add(new CustomPair<String, String>("maxSniperSeries", "titleSniper"));
			series.add(new CustomPair<String, String>("maxInvincibleSeries", "invincible"));
			series.add(new CustomPair<String, String>("maxDiehardSeries", "diehard"));
			series.add(new CustomPair<String,String>("maxKillingSeries","handOfDeath"));
			series.add(new CustomPair<String, String>("maxPiercingSeries","armorPiercer"));	
			if(achievementsJSONObject!=null){
				HashMap<String, Achievement> achievementHashMap = new HashMap<String, Achievement>();
				
				@SuppressWarnings("unchecked")
				Iterator<String> iterator = achievementsJSONObject.keys();
				
				// Parse standart achievements
				while (iterator.hasNext()){
					String key = iterator.next();
					try{
						
						// A Boolean value counts as one award only when true, an Integer counts as
						// awarded only when above 0, and a nested object yields one entry per true
						// Boolean member, named key_member with value 1, e.g. key "a" holding
						// {"b":true} gives "a_b".
						if(achievementsJSONObject.get(key) instanceof Boolean){
							if(achievementsJSONObject.getBoolean(key)){
								Achievement achievement = new Achievement(key,1);
								achievementHashMap.put(key,achievement);
							}
						} else if (achievementsJSONObject.get(key) instanceof Integer){
							if(achievementsJSONObject.getInt(key)>0){
								Achievement achievement = new Achievement(key,achievementsJSONObject.getInt(key));
								achievementHashMap.put(key,achievement);
							}
						} else if (achievementsJSONObject.get(key) instanceof JSONObject){
							JSONObject linkedJsonObject = achievementsJSONObject.optJSONObject(key);
							if (linkedJsonObject != null){
								@SuppressWarnings("unchecked")
								Iterator<String> linkedIterator = (Iterator<String>)linkedJsonObject.keys();
								while (linkedIterator.hasNext()){
									String linkedKey = linkedIterator.next();
									if (linkedJsonObject.get(linkedKey) instanceof Boolean && linkedJsonObject.getBoolean(linkedKey)){
										String fullKey = key+"_"+linkedKey;
										Achievement achievement = new Achievement(fullKey, 1);
										achievementHashMap.put(fullKey, achievement);
									}
								}
							}
							
						} else {
							// Values of any other type are logged and skipped.
							D.i(this,"Achievement unknown type: "+achievementsJSONObject.get(key).getClass());
						}
					}catch(Exception e){
						// A failure on one key skips only that key; the loop goes on with the
						// rest.
						e.printStackTrace();
					}
				}
				
				// Group  series
				
				for (CustomPair<String, String> pair:series)
				{
					// When the main achievement exists, it takes the counter's value as its
					// series; a missing counter makes the call throw, and the empty catch leaves
					// the series unset. The counter entry is removed in every case, so it never
					// shows up as a standalone achievement.
					if (achievementHashMap.get(pair.getRight())!=null)
						try{achievementHashMap.get(pair.getRight()).setSeries(((Achievement)achievementHashMap.get(pair.getLeft())).getValue());} catch(Exception e){};// copy the series value onto the main achievement
					try{achievementHashMap.remove((String)pair.getLeft());} catch(Exception e){}; // Remove grouped object
				}
				
				Iterator<Map.Entry<String,Achievement>> iteratorHashMap = achievementHashMap.entrySet().iterator();
				
				while(iteratorHashMap.hasNext()){
					Map.Entry<String, Achievement> entry =  iteratorHashMap.next();
					// Only achievements with info in DataProvider go into the result; the others
					// are logged and dropped.
					if (DataProvider.getInstance().getAchievementInfo(context, entry.getValue().getKey()) != null){
						achievements.add((Achievement) entry.getValue());
					}else{
						D.e(this, "No data for "+ entry.getValue().getKey());
					}
				}
			}
		}
		
		playerData.setAchievements(achievements);
		

		
		ArrayList<VehicleData> vehicles = new ArrayList<VehicleData>();
		// A missing or null vehicles key leaves the empty list in place.
		if(!profile.isNull("vehicles")){
			
			JSONArray vehiclesJSONArray = profile.optJSONArray("vehicles");
		
			vehicles = parseVehicles(context,vehiclesJSONArray);
		}
		playerData.setVehicles(vehicles);
		return playerData;
	}
	
	/**
	 * Builds one VehicleData per array element. An element missing a required field is printed and
	 * skipped, so the result can be shorter than the array, while an element that is not an object
	 * makes getJSONObject throw out of the method.
	 */
	static public ArrayList parseVehicles(Context context, JSONArray vehiclesJSONArray) throws JSONException{
		ArrayList<VehicleData> vehicles = new ArrayList<VehicleData>();
		for (int index = 0; index<vehiclesJSONArray.length(); index++){
			JSONObject vehicle = vehiclesJSONArray.getJSONObject(index);
			// The image URL is the cluster base URL plus the relative image_url; optString yields
			// "" for an absent path.
			String imageUrl = DataProvider.getInstance().getCluster(context).getBaseUrl()+vehicle.optString("image_url");
			
			try {
				// Чтение значений из JSON
				VehicleData vehicleData = new VehicleData(imageUrl, vehicle.getString("name"));
				// The win percentage is win_count / battle_count * 100, rounded, e.g. 37 wins in
				// 60 battles gives 61.67, so 62; with 0 battles and 0 wins the division is NaN,
				// which Math.round turns into 0.
				vehicleData.setInfo(vehicle.getInt("battle_count"), (int)Math.round(((double)vehicle.getInt("win_count") / (double)vehicle.getInt("battle_count"))*100), -12345);
				vehicleData.setWinCount(vehicle.getInt("win_count"));
				vehicleData.setType(vehicle.getString("class"));
				vehicleData.setLevel(vehicle.getInt("level"));
				vehicleData.setNation(vehicle.getString("nation"));
				vehicleData.setLocalizedName(vehicle.getString("localized_name"));
				// These four counters are optional and default to 0, and damageDealt is read as a
				// long.
				vehicleData.setFrags(vehicle.optInt("frags",0));
				vehicleData.setDamageDealt(vehicle.optLong("damageDealt",0));
				vehicleData.setSpotted(vehicle.optInt("spotted", 0));
				vehicleData.setSurvivedBattles(vehicle.optInt("survivedBattles", 0));
				vehicles.add(vehicleData);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return vehicles;
	}

	/**
	 * Builds the same counter map that getPlayerData builds. All three objects are dereferenced
	 * without a null check, so each must be non-null, and hits_percents must hold a number before
	 * its percent sign.
	 */
	static public HashMap parseGenerals(JSONObject generals, JSONObject battles, JSONObject experience){
		HashMap<String, GeneralItem> generalData = new HashMap<String, GeneralItem>();
		
		// Parse summary data
			GeneralItem item = new GeneralItem("battles_count",2131296371, generals.optInt("battles_count"));
			generalData.put("battles_count", item);
			item = new GeneralItem("wins",2131296372, generals.optInt("wins"));
			generalData.put("wins", item);
			item = new GeneralItem("losses",2131296373, generals.optInt("losses"));
			generalData.put("losses", item);
			item = new GeneralItem("survived_battles",2131296374, generals.optInt("survived_battles"));
			generalData.put("survived_battles", item);
		
		
		// Parse battles data
			item = new GeneralItem("frags",2131296375,battles.optInt("frags"));
			generalData.put("frags", item);
			item = new GeneralItem("spotted",2131296376,battles.optInt("spotted"));
			generalData.put("spotted", item);
			int hitsPercents = Integer.valueOf(battles.optString("hits_percents").split("%")[0]);
			item = new GeneralItem("hits_percents",2131296377,hitsPercents);
			generalData.put("hits_percents", item);
			item = new GeneralItem("damage_dealt",2131296378,battles.optInt("damage_dealt"));
			generalData.put("damage_dealt", item);
			item = new GeneralItem("capture_points",2131296379,battles.optInt("capture_points"));
			generalData.put("capture_points", item);
			item = new GeneralItem("dropped_capture_points",2131296380,battles.optInt("dropped_capture_points"));
			generalData.put("dropped_capture_points", item);
		
		
		// Parse experience data
			item = new GeneralItem("xp",2131296368, experience.optInt("xp"));
			generalData.put("xp", item);
			item = new GeneralItem("battle_avg_xp",2131296369, (int)experience.optDouble("battle_avg_xp"));
			generalData.put("battle_avg_xp", item);
			item = new GeneralItem("max_xp",2131296370, experience.optInt("max_xp"));
			generalData.put("max_xp", item);
		
		return generalData;
	}
	
	/**
	 * Parses a flat object of integer achievement counts. It returns null, not an empty list, for
	 * null input. Keys whose values getInt cannot read as int are printed and skipped. Unlike
	 * getPlayerData, an achievement with value 0 stays in the map.
	 */
	static public ArrayList parseAchievements20(Context context, JSONObject jsonObject){
		if (jsonObject == null){
			return null;
		}
		
		ArrayList<Achievement> achievements = new ArrayList<Achievement>();
		HashMap<String, Achievement> achievementHashMap = new HashMap<String, Achievement>();
		Iterator<String> iterator = jsonObject.keys();
		
		while (iterator.hasNext()){
			String key = iterator.next();
			try{
					int value = jsonObject.getInt(key);
					Achievement achievement = new Achievement(key, value);
					achievementHashMap.put(key, achievement);
				}catch(Exception e){
					e.printStackTrace();
				}
		}
		
		// Maps each main achievement key to its series counter key: the reverse direction of the
		// pairs in getPlayerData, and with snake_case keys.
		HashMap<String, String> series = new  HashMap<String,String>();
		series.put("title_sniper", "max_sniper_series");
		series.put("invincible", "max_invincible_series");
		series.put("diehard", "max_diehard_series");
		series.put("hand_of_death","max_killing_series");
		series.put("armor_piercer","max_piercing_series");	
		
		Set<String> keySet = series.keySet();
		for (String key:keySet){
			try{
				// The series is copied only when the main achievement's value is non-zero. If the
				// main key is missing from the JSON, getInt throws before the removal, so the
				// counter stays in the map and can be listed as an achievement of its own.
				if (jsonObject.getInt(key)!=0)
					achievementHashMap.get(key).setSeries(achievementHashMap.get(series.get(key)).getValue());
				achievementHashMap.remove(series.get(key));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		Iterator<Map.Entry<String,Achievement>> iteratorHashMap = achievementHashMap.entrySet().iterator();
		
		while(iteratorHashMap.hasNext()){
			Map.Entry<String, Achievement> entry =  iteratorHashMap.next();
			// As in getPlayerData, only keys known to DataProvider are returned; the others are
			// logged.
			if (DataProvider.getInstance().getAchievementInfo(context, entry.getValue().getKey()) != null){
				achievements.add(entry.getValue());
			}else{
				D.e(context, "No data for "+ entry.getValue().getKey());
			}
		}
		
		return achievements;
	}
	
	/**
	 * Reads only the id, entry date and role from a clan membership object; name, abbreviation,
	 * emblem and color stay unset. A missing "since" gives 0, so the entry date is 0.
	 */
	static public ClanInfo parseClanInfo(JSONObject jsonObject){
		if (jsonObject == null){
			return null;
		}
		
		ClanInfo clanInfo = new ClanInfo();
		clanInfo.setId(jsonObject.optString("clan_id"));
		// since is in seconds and ClanInfo takes milliseconds, hence the factor 1000.
		clanInfo.setClanEntryDate(jsonObject.optLong("since")*1000);
		clanInfo.setPositionKey(jsonObject.optString("role"));
		
		return clanInfo;
	}
	
	/**
	 * Returns null for null input. Otherwise each field is read with an opt method, so absent
	 * numbers become NaN and absent strings "".
	 */
	static public PrivateData parsePrivates(JSONObject jsonObject){
		PrivateData privateData = null;
		
		if (jsonObject != null){
			privateData = new PrivateData();
			
			privateData.setPremium(jsonObject.optBoolean("is_premium"));
			privateData.setAccountType(jsonObject.optString("account_type"));
			privateData.setGold(jsonObject.optDouble("gold"));
			privateData.setFreeXP(jsonObject.optDouble("free_xp"));
			privateData.setCredits(jsonObject.optDouble("credits"));
			// A null or absent expiry is stored as null so that it can be told apart from a real
			// timestamp.
			if (jsonObject.isNull("premium_expires_at")){
				privateData.setPremiumExpiration(null);
			}else{				
				privateData.setPremiumExpiration(jsonObject.optLong("premium_expires_at"));
			}
			privateData.setBanInfo(jsonObject.optString("ban_info"));		
		}
		
		return privateData;
	}

	/**
	 * Returns 0 when the rating type is absent, -1 when its place is JSON null (optString gives
	 * "null"), and otherwise optInt of the place, which is 0 if it cannot be read as a number.
	 */
	private int getRatingPlace(String ratingType){	
		JSONObject rating = ratings.optJSONObject(ratingType);
		if (rating == null){
			return 0;
		}
		String placeString = rating.optString("place");
		int place = "null".equals(placeString)?-1:rating.optInt("place");
		
		return place;
	}
	
	/**
	 * Same scheme as getRatingPlace: 0 for an absent rating, -1 for a JSON null value, otherwise
	 * optDouble, which gives NaN for a value that cannot be read as a number.
	 */
	private double getRatingValue(String ratingType){
		
		JSONObject rating = ratings.optJSONObject(ratingType);
		if (rating == null){
			return 0d;
		}
		String valueString = rating.optString("value");
		double value = "null".equals(valueString)?-1:rating.optDouble("value");
		
		return value;
	}
}

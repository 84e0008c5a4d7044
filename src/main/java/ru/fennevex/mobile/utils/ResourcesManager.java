/*
 * Maps a vehicle type or nation to a pair of Android resource ids, a title string and an icon
 * drawable. They are returned in a new raw HashMap under fixed keys, with the ids boxed as
 * Integer. Each method starts from the ids of its first case, so that case, and any value without
 * a case, keeps those defaults.
 */
package ru.fennevex.mobile.utils;

import java.util.HashMap;

import ru.fennevex.mobile.objectmodel.user.VehicleData.VehicleNation;
import ru.fennevex.mobile.objectmodel.user.VehicleData.VehicleType;

public class ResourcesManager {
	public static HashMap getResorcesForVehicleType(VehicleType vehicleType) {
		// string and drawable resource ids; light tank resources are the defaults
		int typeTitle = 2131296345;
		int typeIcon = 2130837829;
		
		HashMap resources = new HashMap();
		
		// Switching on a null VehicleType throws NullPointerException before any id is chosen.
		switch (vehicleType) {
		case LIGHT_TANK:
			break;
		case MEDIUM_TANK:
			typeTitle = 2131296346;
			typeIcon = 2130837830;
			break;
		case HEAVY_TANK:
			typeTitle = 2131296347;
			typeIcon = 2130837828;
			break;
		case AT_SPG_TANK:
			typeTitle = 2131296349;
			typeIcon = 2130837827;
			break;
		case SPG_TANK:
			typeTitle = 2131296348;
			typeIcon = 2130837831;
			break;
		default:
			D.w("getResorcesForVehicleType", "Unsupported VehicleType!");
			break;
		}
		
		// Callers read the ids back under these exact keys. The literals are plain ints, so the
		// compiler does not check them against the resource table.
		resources.put("vehicle_type_icon", typeIcon);
		resources.put("vehicle_type_title", typeTitle);
		
		return resources;
	}
	
	public static HashMap getResorcesForVehicleNation(VehicleNation vehicleNation) {
		// string and drawable resource ids; RUS resources are the defaults
		int nationTitle = 2131296463;
		int nationIcon = 2130837575; 
		
		HashMap nationResources = new HashMap();
		
		switch (vehicleNation) {
		case RUS:
			break;
			
		case GERM:
			nationTitle = 2131296464;
			nationIcon = 2130837569;
			break;
		
		case USA:
			nationTitle = 2131296465;
			nationIcon = 2130837574;
			break;
		
		case CHINA:
			nationTitle = 2131296466;
			nationIcon = 2130837566;
			break;
		
		case FRANCE:
			nationTitle = 2131296467;
			nationIcon = 2130837568;
			break;
		
		case BRITAIN:
			nationTitle = 2131296468;
			nationIcon = 2130837558;
			break;
		
		default:
			D.w("getResorcesForVehicleNation", "Unsupported VehicleNation!");
			break;
		}
		
		nationResources.put("vehicle_nation_icon", nationIcon);
		nationResources.put("vehicle_nation_title", nationTitle);
		
		return nationResources;
	}
}

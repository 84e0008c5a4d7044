/*
 * Builds one achievement's description from a parsed plist dictionary: a numeric id stored as a
 * string, per-language title and description maps, the icon name, a needLabel flag and an
 * achievement type. All parsing happens once in the constructor, after which the object is
 * read-only. The title and description getters look up the device's current language and fall back
 * to English when that language has no entry.
 */
package ru.fennevex.mobile.objectmodel.user;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ru.fennevex.mobile.utils.D;

import unnamed.PlistDict;
import unnamed.PlistFalse;
import unnamed.PlistObject;
import unnamed.PlistString;
import unnamed.PlistTrue;

public class AchievementInfo {

	/** Язык, используемый, если для текущей локали нет перевода */
	private static final String defaultLanguage = Locale.ENGLISH.getLanguage();

	private String key;
	private int id;
	/**
	 * Keys are the language codes exactly as they appear in the plist "title" dictionary; values
	 * are the localized strings.
	 */
	private HashMap titles;
	private HashMap descriptions;
	private String imageName;
	private AchievementType type;
	
	private boolean needLabelFlag = false;

	public boolean needLabel() {
		return needLabelFlag;
	}

	public AchievementInfo(final String key, final Map map) {
		this.key = key;

		// The id arrives as a plist string, so a non-numeric value throws NumberFormatException
		// here.
		this.id = Integer.parseInt(((PlistString) map.get("id")).getValue());

		titles = new HashMap();
		descriptions = new HashMap();

		PlistDict titleDict = (PlistDict) map.get("title");
		PlistDict descriptionDict = (PlistDict) map.get("description");
		PlistObject needLabelValue = (PlistObject) map.get("needLabel");

		// Plist booleans are separate object types, so each is tested by class; a missing key
		// gives null, which matches neither and takes the warning branch.
		if (needLabelValue instanceof PlistTrue) {
			needLabelFlag = true;
		} else if (needLabelValue instanceof PlistFalse) {
			needLabelFlag = false;
		} else {
			D.w("Create Achievement", "Unsupported needLabel format!");
			needLabelFlag = false;
		}

		// Every value must be a PlistString, or the cast throws ClassCastException.
		for (Map.Entry entry : (Set<Map.Entry>) titleDict.getMap().entrySet()) {
			titles.put(entry.getKey(), ((PlistString) entry.getValue()).getValue());
		}

		for (Map.Entry entry : (Set<Map.Entry>) descriptionDict.getMap().entrySet()) {
			descriptions.put(entry.getKey(), ((PlistString) entry.getValue()).getValue());
		}

		imageName = ((PlistString) map.get("icon")).getValue();

		try {
			// valueOf needs the exact constant name: "EPIC" maps, but "epic" or a missing key
			// throws and is caught, giving UNKNOWN_TYPE.
			type = AchievementType.valueOf(((PlistString) map.get("type")).getValue());
		} catch (Exception e) {
			e.printStackTrace();
			type = AchievementType.UNKNOWN_TYPE;
		}
	}

	public String getKey() {
		return key;
	}

	public int getID() {
		return id;
	}

	public String getTitle() {
		// For example, device language "de" with only "en" and "ru" entries misses here and falls
		// back to "en"; if English is also absent, null is returned.
		String title = (String) titles.get(Locale.getDefault().getLanguage());
		if (title == null) {
			title = (String) titles.get(defaultLanguage);
		}
		return title;
	}

	public String getDescription() {
		String description = (String) descriptions.get(Locale.getDefault().getLanguage());
		if (description == null) {
			description = (String) descriptions.get(defaultLanguage);
		}
		return description;
	}

	public AchievementType getType() {
		return type;
	}

	public String getImageName() {
		return imageName;
	}

	public enum AchievementType {

		UNKNOWN_TYPE,
		BATTLE,
		EPIC,
		SPECIAL,
		MAJOR,
		MEMORIAL
	}
}

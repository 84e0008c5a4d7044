/*
 * Stores one vehicle's statistics together with its name, localized name, icon URL, nation and
 * type. The nation and type setters turn API strings into enums, and getTypeString turns the type
 * back into a string. Instances sort by battle count, highest first, while equality and hashing
 * use only the name. The icon bitmap is transient, so when none is held the icon is fetched from
 * the image cache by URL.
 */
package ru.fennevex.mobile.objectmodel.user;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

import ru.fennevex.mobile.utils.ImageCacheManager;

/**
 * Класс хранения информации об технике игрока
 */
public class VehicleData implements Serializable, Comparable {
	// Pinned to the value computed before iconBitmap became transient, so stored data still loads.
	private static final long serialVersionUID = -4210045495515637367L;

	private String name;

	private String localizedName;

	private String iconURL;

	/**
	 * A Bitmap field in a Serializable class. It is not serialized, so after deserialization the
	 * icon is loaded by iconURL.
	 */
	private transient Bitmap iconBitmap;

	private VehicleNation nation;

	private VehicleType type;

	private int battleCount;

	private int winCount;

	/**
	 * The int and double win percentages are independent fields, each filled by its own setInfo
	 * overload; neither overload touches the other field.
	 */
	private int winPercentageInt;

	private double winPercentageDouble;

	private int averageExp;

	private int level;

	private int frags;

	private long damageDealt;

	private int spotted;

	private int survivedBattles;

	/**
	 * localizedName, nation and type stay null until set; getTypeString would fail while type is
	 * null.
	 */
	public VehicleData(final String iconURL, final String name) {
		this.iconURL = iconURL;
		this.name = name;
	}

	/**
	 * Empty strings rather than null, so equals and getIcon have a non-null name and URL to work
	 * with.
	 */
	public VehicleData() {
		iconURL = "";
		name = "";
	}

	public void setInfo(final int battleCount, final int winPercentageInt, final int averageExp) {
		this.battleCount = battleCount;
		this.winPercentageInt = winPercentageInt;
		this.averageExp = averageExp;
	}

	/**
	 * Java picks the overload from the argument's static type: an int percentage selects the first
	 * setInfo, a double selects this one.
	 */
	public void setInfo(final int battleCount, final double winPercentageDouble,
	                final int averageExp) {
		this.battleCount = battleCount;
		this.winPercentageDouble = winPercentageDouble;
		this.averageExp = averageExp;
	}

	/**
	 * Adds to the current totals; two calls with winPercentage 50 and 60 leave winPercentageInt at
	 * 110, because no averaging is done here.
	 */
	public void addInfo(final int battleCount, final int winPercentage, final int averageExp) {
		this.battleCount += battleCount;
		this.winPercentageInt += winPercentage;
		this.averageExp += averageExp;
	}

	/** Возвращает заданную картинку, иначе загружает её из кэша по iconURL */
	public Bitmap getIcon(Context context) {
		// A bitmap set through setIconBitmap wins. After deserialization the field is null, so the
		// cache lookup by iconURL is used.
		return iconBitmap != null ? iconBitmap : ImageCacheManager.getInstance().getImage(context, iconURL);
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getLocalizedName() {
		return localizedName;
	}

	public void setLocalizedName(String localizedName) {
		this.localizedName = localizedName;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(final String iconURL) {
		this.iconURL = iconURL;
	}

	public void setIconBitmap(final Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}

	public VehicleNation getNation() {
		return nation;
	}

	public void setNation(final VehicleNation nation) {
		this.nation = nation;
	}

	public void setNation(final String nation) {
		// Case-sensitive exact match; any other string, or null, falls back to RUS, so "japan" and
		// "USSR" both give RUS.
		if ("ussr".equals(nation)) {
			this.nation = VehicleNation.RUS;
		} else if ("germany".equals(nation)) {
			this.nation = VehicleNation.GERM;
		} else if ("usa".equals(nation)) {
			this.nation = VehicleNation.USA;
		} else if ("france".equals(nation)) {
			this.nation = VehicleNation.FRANCE;
		} else if ("china".equals(nation)) {
			this.nation = VehicleNation.CHINA;
		} else if ("uk".equals(nation)) {
			this.nation = VehicleNation.BRITAIN;
		} else {
			this.nation = VehicleNation.RUS;
		}
	}

	public VehicleType getType() {
		return type;
	}

	public void setType(final VehicleType type) {
		this.type = type;
	}

	public void setType(final String type) {
		// Exact, case-sensitive match; unknown strings and null become LIGHT_TANK, so "spg" gives
		// LIGHT_TANK, not SPG_TANK.
		if ("lightTank".equals(type)) {
			this.type = VehicleType.LIGHT_TANK;
		} else if ("mediumTank".equals(type)) {
			this.type = VehicleType.MEDIUM_TANK;
		} else if ("heavyTank".equals(type)) {
			this.type = VehicleType.HEAVY_TANK;
		} else if ("SPG".equals(type)) {
			this.type = VehicleType.SPG_TANK;
		} else if ("AT-SPG".equals(type)) {
			this.type = VehicleType.AT_SPG_TANK;
		} else {
			this.type = VehicleType.LIGHT_TANK;
		}
	}

	public String getTypeString() {
		String resultType;

		// Reverses setType(String), so "AT-SPG" comes back as "AT-SPG". Switching on a null type
		// throws NullPointerException.
		switch (type) {
			case LIGHT_TANK: {
				resultType = "lightTank";
				break;
			}

			case MEDIUM_TANK: {
				resultType = "mediumTank";
				break;
			}

			case HEAVY_TANK: {
				resultType = "heavyTank";
				break;
			}

			case SPG_TANK: {
				resultType = "SPG";
				break;
			}

			case AT_SPG_TANK: {
				resultType = "AT-SPG";
				break;
			}

			default: {
				resultType = "lightTank";
				break;
			}
		}

		return resultType;
	}

	public int getBattleCount() {
		return battleCount;
	}

	public void setBattleCount(final int battleCount) {
		this.battleCount = battleCount;
	}

	public int getWinCount() {
		return winCount;
	}

	public void setWinCount(final int winCount) {
		this.winCount = winCount;
	}

	public int getWinPercentageInt() {
		return winPercentageInt;
	}

	public void setWinPercentageInt(final int winPercentageInt) {
		this.winPercentageInt = winPercentageInt;
	}

	public double getWinPercentageDouble() {
		return winPercentageDouble;
	}

	public void setWinPercentageDouble(final double winPercentage) {
		this.winPercentageDouble = winPercentage;
	}

	public int getAverageExp() {
		return averageExp;
	}

	public void setAverageExp(final int averageExp) {
		this.averageExp = averageExp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(final int level) {
		this.level = level;
	}

	public int getFrags() {
		return frags;
	}

	public void setFrags(final int frags) {
		this.frags = frags;
	}

	public long getDamageDealt() {
		return damageDealt;
	}

	public void setDamageDealt(final long damageDealt) {
		this.damageDealt = damageDealt;
	}

	public int getSpotted() {
		return spotted;
	}

	public void setSpotted(final int spotted) {
		this.spotted = spotted;
	}

	public int getSurvivedBattles() {
		return survivedBattles;
	}

	public void setSurvivedBattles(final int survivedBattles) {
		this.survivedBattles = survivedBattles;
	}

	/** Сортировка по убыванию количества боёв */
	public int compareTo(final VehicleData anotherObject) {
		// For example, 120 against 80 battles gives -1, so the 120-battle vehicle sorts first.
		// Equal counts give 0 even when the names differ, so the ordering does not match equals.
		return battleCount == anotherObject.getBattleCount() ? 0 :
		                battleCount > anotherObject.getBattleCount() ? -1 : 1;
	}

	@Override public int compareTo(final Object another) {
		return compareTo((VehicleData) another);
	}

	@Override public boolean equals(final Object obj) {
		// Compares names only; if this object's name was set to null, this throws
		// NullPointerException. hashCode handles null separately.
		return (obj instanceof VehicleData) ? name.equals(((VehicleData) obj).getName()) : false;
	}

	@Override public int hashCode() {
		return name != null ? name.hashCode() : 0;
	}

	@Override public String toString() {
		// Shows only the integer win percentage, not the double one.
		return iconURL + "\n" + type + " " + name + "\n" + battleCount + " " + winPercentageInt + " " +
		                averageExp;
	}

	public enum VehicleNation {

		RUS,
		GERM,
		USA,
		CHINA,
		FRANCE,
		BRITAIN
	}

	public enum VehicleType {

		LIGHT_TANK,
		MEDIUM_TANK,
		HEAVY_TANK,
		AT_SPG_TANK,
		SPG_TANK
	}

}

/*
 * Collects one player's data snapshot: user info, account and credit data, clan, vehicle and
 * achievement lists, chart data, two raw maps and a date. The constructor creates placeholder
 * user, credit, clan and list objects. privateData, ratingsData, generalData, date and chartData
 * stay null until they are set. Getters hand out the held references, so changes through them
 * alter this object.
 */
package ru.fennevex.mobile.objectmodel.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import ru.fennevex.mobile.objectmodel.clan.ClanInfo;
import ru.fennevex.mobile.statswidget.ChartData;

public class PlayerData implements Serializable {

	/**
	 * Of the same type as creditInfo but a separate field; the constructor fills creditInfo and
	 * leaves this one null.
	 */
	private PrivateData privateData;
	/**
	 * Raw maps; their key and value types are decided entirely by whoever sets them.
	 */
	private HashMap ratingsData;
	private HashMap generalData;

	private Date date = null;

	private UserInfo userInfo = null;

	private PrivateData creditInfo = null;

	private ClanInfo clanInfo = null;

	private ArrayList vehicles = null;

	private ArrayList achievements = null;

	private ChartData chartData = null;

	public PlayerData() {
		// A placeholder with an empty name, account id 0 and no clan; the ClanInfo created below
		// is a separate instance and is not linked to it.
		userInfo = new UserInfo("");
		creditInfo = new PrivateData();
		clanInfo = new ClanInfo();
		vehicles = new ArrayList();
		achievements = new ArrayList();
	}

	public PrivateData getPrivateData() {
		return privateData;
	}

	public void setPrivateData(PrivateData privateData) {
		this.privateData = privateData;
	}

	public HashMap getRatingsData() {
		return ratingsData;
	}

	public void setRatingsData(HashMap ratingsData) {
		this.ratingsData = ratingsData;
	}

	public HashMap getGeneralData() {
		return generalData;
	}

	public void setGeneralData(HashMap generalData) {
		this.generalData = generalData;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(final Date date) {
		this.date = date;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(final UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public PrivateData getCreditInfo() {
		return creditInfo;
	}

	public void setCreditInfo(final PrivateData creditInfo) {
		this.creditInfo = creditInfo;
	}

	public ClanInfo getClanInfo() {
		return clanInfo;
	}

	public void setClanInfo(final ClanInfo clanInfo) {
		this.clanInfo = clanInfo;
	}

	/**
	 * Returns the held list itself, so adding to it changes this object's contents.
	 */
	public ArrayList getAchievements() {
		return achievements;
	}

	public void setAchievements(final ArrayList achievements) {
		this.achievements = achievements;
	}

	public ArrayList getVehicles() {
		return vehicles;
	}

	public void setVehicles(final ArrayList vehicles) {
		this.vehicles = vehicles;
	}

	public void setChartData(final ChartData chartData) {
		this.chartData = chartData;
	}

	public ChartData getChartData() {
		return chartData;
	}
}

/*
 * Holds account and credit details: premium flag, account type, gold, free experience, credits,
 * premium expiration and ban text. It also carries a timestamp that defaults to the moment the
 * object was built. Every field has a plain getter and setter.
 */
package ru.fennevex.mobile.objectmodel.user;

import java.io.Serializable;
import java.util.Date;

public class PrivateData implements Serializable {

	private boolean premium = false;

	public boolean isPremium() {
		return premium;
	}

	public void setPremium(boolean premium) {
		this.premium = premium;
	}

	/**
	 * Labels the output "CreditAccount" and leaves out the timestamp.
	 */
	@Override public String toString() {
		return "CreditAccount [isPremium=" + premium + ", accountType=" + accountType + ", gold=" + gold + ", freeXP="
		                + freeXP + ", credits=" + credits + ", premiumExpiration=" + premiumExpiration + ", banInfo="
		                + banInfo + "]";
	}

	private String accountType;

	private double gold;

	private double freeXP;

	private double credits;

	/**
	 * A boxed Long, so it stays null until setPremiumExpiration is called; there is no 0 default.
	 */
	private Long premiumExpiration;

	private String banInfo;

	/**
	 * Milliseconds since the epoch, taken at construction. The field is serialized, so a
	 * deserialized copy keeps the stored time instead of getting a new one.
	 */
	private long timestamp = new Date().getTime();

	public PrivateData() {
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(final String accountType) {
		this.accountType = accountType;
	}

	public double getGold() {
		return gold;
	}

	public void setGold(final double gold) {
		this.gold = gold;
	}

	public double getFreeXP() {
		return freeXP;
	}

	public void setFreeXP(final double freeXP) {
		this.freeXP = freeXP;
	}

	public double getCredits() {
		return credits;
	}

	public void setCredits(final double credits) {
		this.credits = credits;
	}

	public Long getPremiumExpiration() {
		return premiumExpiration;
	}

	public void setPremiumExpiration(final Long premiumExpiration) {
		this.premiumExpiration = premiumExpiration;
	}

	public String getBanInfo() {
		return banInfo;
	}

	public void setBanInfo(final String banInfo) {
		this.banInfo = banInfo;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Named differently from getTimestamp, but it writes the same field.
	 */
	public void setTime(final long timestamp) {
		this.timestamp = timestamp;
	}
}

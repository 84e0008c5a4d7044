/*
 * Identifies a player by name, account id and optional clan info. Sorting uses the name,
 * case-insensitively, while equals and hashCode use only accountId. As a result, two users with
 * the same name but different ids compare as 0 yet are not equal.
 */
package ru.fennevex.mobile.objectmodel.user;

import java.io.Serializable;

import ru.fennevex.mobile.objectmodel.clan.ClanInfo;

public class UserInfo implements Serializable, Comparable {

	private String userName = null;

	private ClanInfo clanInfo = null;

	private long accountId = 0;

	@Override public String toString() {
		return "UserInfo [userName=" + userName + ", clanInfo=" + clanInfo + ", accountId=" + accountId + "]";
	}

	public UserInfo(final String userName) {
		this.userName = userName;
	}

	public UserInfo(final String userName, final ClanInfo clanInfo, final long accountId) {
		this.accountId = accountId;
		this.userName = userName;
		this.clanInfo = clanInfo;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public ClanInfo getClanInfo() {
		return clanInfo;
	}

	/**
	 * Creates a ClanInfo only if none is held; otherwise it overwrites the existing instance in
	 * place, so any other holder of that object sees the change.
	 */
	public void setClanInfo(final String id, final String clanShortName, final String clanLongName) {
		if (clanInfo == null) {
			clanInfo = new ClanInfo();
		}

		clanInfo.setId(id);
		clanInfo.setClanShortName(clanShortName);
		clanInfo.setClanLongName(clanLongName);
	}

	public void setClanInfo(final ClanInfo clanInfo) {
		this.clanInfo = clanInfo;
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(final long accountId) {
		this.accountId = accountId;
	}

	public int compareTo(final UserInfo s) {
		// Lowercases both names with the default locale; a null userName on either side throws
		// NullPointerException.
		return userName.toLowerCase().compareTo(s.getUserName().toLowerCase());
	}

	@Override public boolean equals(final Object obj) {
		// Equality uses only accountId, and so does hashCode.
		return (obj instanceof UserInfo) ? (accountId == ((UserInfo) obj).accountId) : false;
	}

	@Override public int hashCode() {
		final int prime = 31;
		int result = 0;

		// For example, accountId 12345 gives 31 + "12345".hashCode(), and accountId 0 gives 31.
		// Equal ids always give equal hashes, which matches equals.
		result = prime + ((accountId == 0) ? 0 : String.valueOf(accountId).hashCode());

		return result;
	}

	@Override public int compareTo(final Object another) {
		// The raw Comparable bridge; passing something that is not a UserInfo throws
		// ClassCastException.
		return compareTo((UserInfo) another);
	}

}

/*
 * Groups the clan calls. Each method installs a matching parser and request description, then
 * returns this so the caller can chain execute() or getData(). The provider keeps only the last
 * choice, so one instance performs one kind of call at a time.
 */
package wgn.api.provider;

import java.util.List;

import wgn.api.parsers.ClanMembershipInfoParser;
import wgn.api.parsers.ClanReserveActivateParser;
import wgn.api.parsers.ClanReservesParser;
import wgn.api.parsers.ClansParser;
import wgn.api.parsers.SearchClanParser;
import wgn.api.request.ClanMembershipInfoRequest;
import wgn.api.request.ClanRequest;
import wgn.api.request.ClanReservesActivateRequest;
import wgn.api.request.ClanReservesRequest;
import wgn.api.request.ClanSearchRequest;
import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.exceptions.ExceptionLogger;
import wgn.api.wotobject.WotClanReserve;

public class ClanProvider extends BaseProvider
{
	/**
	 * The constructor is package-private, so instances are created inside wgn.api.provider. It
	 * passes no extra list to the base class.
	 */
	ClanProvider(ConfigProvider configProvider, RequestMethodType type, String language, String accessToken, List<String> fields, boolean useCache,
				 Integer cacheTime, ExceptionLogger logger, RequestListener listener)
	{
		super(configProvider, type, language, accessToken, fields, useCache, cacheTime, logger, listener);
	}

	public ClanProvider retrieveClan(List<Long> clanIds)
	{
		mParser = new ClansParser();
		mInfo = new ClanRequest(clanIds);
		return this;
	}

	public ClanProvider retrieveClanMembershipInfo(List<Long> accountIds)
	{
		mParser = new ClanMembershipInfoParser();
		mInfo = new ClanMembershipInfoRequest(accountIds);
		return this;
	}

	public ClanProvider retrieveClans(String search, int clanLimit, String clanLanguage)
	{
		mParser = new SearchClanParser();
		mInfo = new ClanSearchRequest(search, clanLimit, clanLanguage);
		return this;
	}

	public ClanProvider fetchClanReserves()
	{
		mParser = new ClanReservesParser();
		mInfo = new ClanReservesRequest();
		return this;
	}

	public ClanProvider activateClanReserve(WotClanReserve.ReserveType reserveType, Integer level)
	{
		mParser = new ClanReserveActivateParser();
		mInfo = new ClanReservesActivateRequest(reserveType, level);
		// Switches the provider to POST, and it stays POST for any later retrieve call on the same
		// instance. Under getData, a POST failure is not retried without the cache.
		mRequestMethodType = RequestMethodType.POST;
		return this;
	}

}

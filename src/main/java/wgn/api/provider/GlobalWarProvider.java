/*
 * Groups the global-map calls for clans, fronts, battles and provinces. Each method sets the
 * matching parser and request description, then returns this for chaining to execute() or
 * getData(). Only the last method called on an instance takes effect. Filters that accept null are
 * passed through unchanged for the request class to handle.
 */
package wgn.api.provider;

import java.util.List;

import wgn.api.parsers.gm20.GM2ClanBattlesParser;
import wgn.api.parsers.gm20.GM2ClanParser;
import wgn.api.parsers.gm20.GM2ClanProvincesParser;
import wgn.api.parsers.gm20.GM2FrontsParser;
import wgn.api.parsers.gm20.GM2ProvincesParser;
import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.exceptions.ExceptionLogger;
import wgn.api.request.gm20.GM2ClanBattlesRequest;
import wgn.api.request.gm20.GM2ClanProvincesRequest;
import wgn.api.request.gm20.GM2ClanRequest;
import wgn.api.request.gm20.GM2FrontRequest;
import wgn.api.request.gm20.GM2ProvincesRequest;

public class GlobalWarProvider extends BaseProvider
{
	GlobalWarProvider(ConfigProvider configProvider, RequestMethodType type, String language, String accessToken, List<String> fields, boolean useCache, Integer cacheTime, ExceptionLogger logger, RequestListener listener)
	{
		// Passes no extra list and keeps the base defaults for a null method type or cache time.
		super(configProvider, type, language, accessToken, fields, useCache, cacheTime, logger, listener);

	}

	public GlobalWarProvider retrieveGM2Clan(List<Long> clanIds)
	{
		mParser = new GM2ClanParser();
		mInfo = new GM2ClanRequest(clanIds);
		return this;
	}

	/**
	 * frontId is an Integer and may be null; it is passed through as is.
	 */
	public GlobalWarProvider retrieveGM2Fronts(Integer frontId)
	{
		mParser = new GM2FrontsParser();
		mInfo = new GM2FrontRequest(frontId);
		return this;
	}

	/**
	 * The clan id is a primitive long here, while the other clan methods take lists of ids.
	 */
	public GlobalWarProvider retrieveGM2ClanBattles(long clanId, Integer frontId)
	{
		mParser = new GM2ClanBattlesParser();
		mInfo = new GM2ClanBattlesRequest(clanId, frontId);
		return this;
	}

	public GlobalWarProvider retrieveGM2ClanProvinces(List<Long> clanIds)
	{
		mParser = new GM2ClanProvincesParser();
		mInfo = new GM2ClanProvincesRequest(clanIds);
		return this;
	}

	/**
	 * All ten filters go positionally into GM2ProvincesRequest, so their order must match that
	 * constructor's parameter order exactly.
	 */
	public GlobalWarProvider retrieveGM2Provinces(String clanId, List<String> fields, Integer currentOwnerId, Integer dayNumber, String sortField, String sortOrder, Integer offset, Integer limit, String province, Integer placeCount)
	{
		mParser = new GM2ProvincesParser();
		mInfo = new GM2ProvincesRequest(clanId, fields, currentOwnerId, dayNumber, sortField, sortOrder, offset, limit, province, placeCount);
		return this;
	}

	/**
	 * Looks up provinces of a front by reusing the provinces request with every other filter null, so it shares
	 * the provinces parser.
	 */
	public GlobalWarProvider retrieveGM2ProvinceInfo(String frontId, List<String> provinceIds)
	{
		mParser = new GM2ProvincesParser();
		// frontId takes the first position, where retrieveGM2Provinces passes clanId, and
		// provinceIds takes the fields position.
		mInfo = new GM2ProvincesRequest(frontId, provinceIds, null, null, null, null, null, null, null, null);
		return this;
	}
}

/*
 * Groups the clan-rating calls. Each method sets the parser and request description for one rating
 * query, then returns this for chaining to execute() or getData(). Calling a second method
 * overwrites the first, so a provider serves one query at a time. Caching and the default 300
 * cache time come from the base constructor.
 */
package wgn.api.provider;

import java.util.List;

import wgn.api.parsers.clansratings.BestClansParser;
import wgn.api.parsers.clansratings.ClansRatingsDatesParser;
import wgn.api.parsers.clansratings.ClansRatingsParser;
import wgn.api.parsers.clansratings.ClansRatingsTypesParser;
import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.clansratings.BestClansRequest;
import wgn.api.request.clansratings.ClansRatingsDatesRequest;
import wgn.api.request.clansratings.ClansRatingsRequest;
import wgn.api.request.clansratings.ClansRatingsTypesRequest;
import wgn.api.request.exceptions.ExceptionLogger;

public class ClansRatingsProvider extends BaseProvider
{
	ClansRatingsProvider(ConfigProvider configProvider, RequestMethodType type, String language, String accessToken, List<String> fields, boolean useCache, Integer cacheTime, ExceptionLogger logger, RequestListener listener)
	{
		super(configProvider, type, language, accessToken, fields, useCache, cacheTime, logger, listener);
	}

	public ClansRatingsProvider retrieveClansRatingsTypes()
	{
		mParser = new ClansRatingsTypesParser();
		mInfo = new ClansRatingsTypesRequest();
		return this;
	}

	/**
	 * Arguments go unchanged to BestClansRequest. The limit may be null, with its handling left to
	 * that request.
	 */
	public ClansRatingsProvider retrieveBestClans(String type, String leagueOrDivisionId, Integer limit)
	{
		mParser = new BestClansParser();
		mInfo = new BestClansRequest(type, leagueOrDivisionId, limit);
		return this;
	}

	/**
	 * Unlike retrieveBestClans, the league-or-division id here is a Long, not a String.
	 */
	public ClansRatingsProvider retrieveClansRatings(String type, List<Long> clanIds, Long leagueOrDivisionId)
	{
		mParser = new ClansRatingsParser();
		mInfo = new ClansRatingsRequest(type, clanIds, leagueOrDivisionId);
		return this;
	}

	public ClansRatingsProvider retrieveClansRatingsDates(String type)
	{
		mParser = new ClansRatingsDatesParser();
		mInfo = new ClansRatingsDatesRequest(type);
		return this;
	}

}

package wgn.api.provider;

import java.util.Date;
import java.util.List;

import wgn.api.parsers.AccountRatingsParser;
import wgn.api.parsers.EncyclopediaAchievementStreamingParser;
import wgn.api.parsers.PlayerAchievementStreamingParser;
import wgn.api.parsers.PlayerSearchParser;
import wgn.api.parsers.ProlongAccessTokenParser;
import wgn.api.parsers.RatingsDatesParser;
import wgn.api.parsers.RatingsTopPlayerParser;
import wgn.api.parsers.RatingsTypeParser;
import wgn.api.parsers.StatisticsByDateParser;
import wgn.api.parsers.VehicleAchievementsStreamingParser;
import wgn.api.parsers.VehicleStatisticsStreamingParser;
import wgn.api.parsers.WotAccountParser;
import wgn.api.request.AccountsRatingsRequest;
import wgn.api.request.EncyclopediaAchievementsRequest;
import wgn.api.request.PlayerAchievementRequest;
import wgn.api.request.PlayerSearchRequest;
import wgn.api.request.ProlongAccessTokenRequest;
import wgn.api.request.RatingsDatesRequest;
import wgn.api.request.RatingsTopPlayersRequest;
import wgn.api.request.RatingsTypesRequest;
import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.StatisticsByDateRequest2;
import wgn.api.request.StatisticsByTimeRequest;
import wgn.api.request.VehicleAchievementsRequest;
import wgn.api.request.VehicleStatisticsRequest;
import wgn.api.request.VehiclesRequest;
import wgn.api.request.WotAccountRequest;
import wgn.api.request.exceptions.ExceptionLogger;
import wgn.api.wotobject.RatingsType;

/**
 * Requests about players: accounts, their vehicles, statistics, achievements and ratings, and the
 * prolongation of the access token.
 */
public class PlayerProvider extends BaseProvider
{
	PlayerProvider(ConfigProvider configProvider, RequestMethodType type, String language, String accessToken, List<String> fields, boolean useCache,
				   Integer cacheTime, ExceptionLogger logger, RequestListener listener)
	{
		super(configProvider, type, language, accessToken, fields, useCache, cacheTime, logger, listener);
	}

	public PlayerProvider retrieveAccount(List<Long> accountIds)
	{
		mParser = new WotAccountParser();
		mInfo = new WotAccountRequest(accountIds, null);
		return this;
	}

	/**
	 * The accounts with the extra fields (e.g. "private.grouped_contacts") added to the response.
	 */
	public PlayerProvider retrieveAccount(List<Long> accountIds, List<String> extras)
	{
		mParser = new WotAccountParser();
		mInfo = new WotAccountRequest(accountIds, extras);
		return this;
	}

	public PlayerProvider retrieveAccounts(String search, int limit)
	{
		mParser = new PlayerSearchParser();
		mInfo = new PlayerSearchRequest(search, limit);
		return this;
	}

	public PlayerProvider retrieveVehicles(List<Long> accountIds)
	{
		mParser = new VehicleStatisticsStreamingParser();
		mInfo = new VehiclesRequest(accountIds);
		return this;
	}

	public PlayerProvider retrieveVehiclesDetailedStatistics(List<Long> accountIds, List<Long> tankIds, boolean inGarage)
	{
		mParser = new VehicleStatisticsStreamingParser();
		mInfo = new VehicleStatisticsRequest(accountIds, tankIds, inGarage);
		return this;
	}

	public PlayerProvider retrieveVehiclesAchievements(List<Long> tankIds, List<Long> accountIds, boolean inGarage)
	{
		mParser = new VehicleAchievementsStreamingParser();
		mInfo = new VehicleAchievementsRequest(accountIds, tankIds, inGarage);
		return this;
	}

	public PlayerProvider retrievePlayerAchievements(List<Long> accountIds)
	{
		mParser = new PlayerAchievementStreamingParser();
		mInfo = new PlayerAchievementRequest(accountIds);
		return this;
	}

	public PlayerProvider retrieveEncyclopediaAchievements()
	{
		mParser = new EncyclopediaAchievementStreamingParser();
		mInfo = new EncyclopediaAchievementsRequest();
		return this;
	}

	public PlayerProvider retrieveAccountsRatings(List<Long> accountIds, RatingsType ratingsType, Long date)
	{
		mParser = new AccountRatingsParser();
		mInfo = new AccountsRatingsRequest(accountIds, ratingsType, date);
		return this;
	}

	public PlayerProvider retrieveRatingsTypes()
	{
		mParser = new RatingsTypeParser();
		mInfo = new RatingsTypesRequest();
		return this;
	}

	public PlayerProvider retrieveRatingsDates(RatingsType ratingsType)
	{
		mParser = new RatingsDatesParser();
		mInfo = new RatingsDatesRequest(ratingsType);
		return this;
	}

	public PlayerProvider retrieveRatingsTopPlayers(RatingsType ratingsType, RatingsType.RankField rankField, int count, Long date)
	{
		mParser = new RatingsTopPlayerParser();
		mInfo = new RatingsTopPlayersRequest(ratingsType, rankField, count, date);
		return this;
	}

	/** Same as {@link #retrieveRatingsTopPlayers}. */
	public PlayerProvider retrieveTopRatings(RatingsType ratingsType, RatingsType.RankField rankField, int count, Long date)
	{
		return retrieveRatingsTopPlayers(ratingsType, rankField, count, date);
	}

	public PlayerProvider retrieveStatsByDate2(Long accountId, Date fromDate, Date toDate, Integer intervals)
	{
		mParser = new StatisticsByDateParser();
		mInfo = new StatisticsByDateRequest2(accountId, fromDate, toDate, intervals);
		return this;
	}

	public PlayerProvider retrieveStatsByTime(Long accountId, List<Long> hoursAgo)
	{
		mParser = new StatisticsByDateParser();
		mInfo = new StatisticsByTimeRequest(accountId, hoursAgo);
		return this;
	}

	/**
	 * Prolongs the access token given to the builder; sent by POST.
	 */
	public PlayerProvider prolongPapiToken(String accessToken)
	{
		mParser = new ProlongAccessTokenParser();
		mInfo = new ProlongAccessTokenRequest(accessToken, null);
		mRequestMethodType = RequestMethodType.POST;
		return this;
	}
}

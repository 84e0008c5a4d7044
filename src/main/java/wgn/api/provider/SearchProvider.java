/*
 * Runs clan and player searches by building a request object with its own parser and exception
 * logger, reading the matching search cache time from CacheTimeManager, and handing both to
 * executeRequest as a GET. Each call creates a fresh parser and logger, so no state is shared
 * between searches.
 */
package wgn.api.provider;

import android.content.Context;

import java.util.List;

import wgn.api.request.ClanSearchRequest;
import wgn.api.request.PlayerSearchRequest;
import wgn.api.request.RequestListener;
import wgn.api.request.RequestMethodType;
import wgn.api.request.ResponseCacheStrategy;
import wgn.api.request.exceptionloggers.SearchClansExceptionLogger;
import wgn.api.request.exceptionloggers.SearchPlayersExceptionLogger;
import wgn.api.request.parsers.PlayerSearchParser;
import wgn.api.request.parsers.SearchClanParser;

public class SearchProvider extends BaseProvider {
    public static void retrieveClans(Context context, String search, String language, int limit,
                                     List<String> fields, String orderBy, ResponseCacheStrategy responseCacheStrategy, RequestListener listener) {
        SearchClanParser parser = new SearchClanParser();
        SearchClansExceptionLogger logger = new SearchClansExceptionLogger();
        // Only the clan search takes orderBy; search text, language and limit go into the request
        // object, separate from the fields list.
        ClanSearchRequest searchRequest = new ClanSearchRequest(search, parser, logger, language, limit, orderBy);

        // Read at call time, so a change made through setSearchClansResponseCacheTime applies to
        // the next search; with no stored value this is 300.
        int cacheTime = CacheTimeManager.getSearchClansResponseCacheTime(context);
        executeRequest(context, RequestMethodType.GET, searchRequest, fields, responseCacheStrategy, cacheTime, listener);
    }

    public static void retrievePlayers(Context context, String search, String language, int limit,
                                       List<String> fields, ResponseCacheStrategy responseCacheStrategy, RequestListener listener) {
        PlayerSearchParser parser = new PlayerSearchParser();
        SearchPlayersExceptionLogger logger = new SearchPlayersExceptionLogger();
        PlayerSearchRequest searchRequest = new PlayerSearchRequest(search, parser, logger, language, limit);

        // Player searches use their own cache key, independent of the clan search time.
        int cacheTime = CacheTimeManager.getSearchPlayersResponseCacheTime(context);
        executeRequest(context, RequestMethodType.GET, searchRequest, fields, responseCacheStrategy, cacheTime, listener);
    }
}

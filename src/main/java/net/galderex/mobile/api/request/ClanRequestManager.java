/*
 * Lets only one clan-info request and one membership request run at a time through a shared
 * instance. A call made while the matching slot is busy is wrapped in a RequestSignature and
 * queued. ClanInfoCallback or ClanMembershipCallback then answers duplicates of the finished
 * request from its result and starts the oldest remaining entry. The active field is set before
 * execute so the callback can match duplicates against it.
 */
package net.galderex.mobile.api.request;

import android.content.Context;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.galderex.mobile.util.LanguageUtils;

import wgn.api.request.RequestListener;

public final class ClanRequestManager {
    private static ClanRequestManager instance;

    Queue<RequestSignature> pendingClanRequests;
    Queue<RequestSignature> pendingMembershipRequests;

    RequestSignature activeClanRequest;
    RequestSignature activeMembershipRequest;

    private ClanRequestManager() {
        pendingClanRequests = new ConcurrentLinkedQueue<RequestSignature>();
        pendingMembershipRequests = new ConcurrentLinkedQueue<RequestSignature>();
    }

    /**
     * Created on the first call and then reused, so all callers share the same queues and active
     * slots.
     */
    public static ClanRequestManager getInstance() {
        if (null == instance) {
            instance = new ClanRequestManager();
        }
        return instance;
    }

    public final void requestClanInfo(Context context, String accessToken, List<Long> accountIds, List<String> fields,
            RequestListener listener) {
        // Defaults caching to on.
        requestClanInfoWithCache(context, accessToken, accountIds, fields, true, listener);
    }

    public final void requestClanInfoWithCache(Context context, String accessToken, List<Long> accountIds, List<String> fields, boolean cache,
            RequestListener listener) {
        // The signature also records the token and cache flag, so queued copies are matched and
        // replayed with the same settings.
        RequestSignature request = new RequestSignature(context, accountIds, fields, listener);
        request.accessToken = accessToken;
        request.cache = cache;
        if (activeClanRequest == null) {
            activeClanRequest = request;
            ApiBuilder.fromContext(activeClanRequest.context)
                    .accessToken(accessToken)
                    .language(LanguageUtils.getCurrentLanguage())
                    .fields(activeClanRequest.fields)
                    .cache(cache)
                    .logger(new ApiExceptionLogger())
                    .listener(new ClanInfoCallback(this, listener))
                    .asClan().retrieveClan(activeClanRequest.ids).execute();
        } else {
            // A queued request that later becomes active is sent with its own token and cache flag.
            pendingClanRequests.add(request);
        }
    }

    public final void requestClanMembership(Context context, List<Long> accountIds, RequestListener listener) {
        RequestSignature request = new RequestSignature(context, accountIds, null, listener);
        if (activeMembershipRequest == null) {
            activeMembershipRequest = request;
            // Unlike clan info, this sets no token, fields or cache flag. The signature keeps
            // fields and token null and cache false, so membership duplicates differ only by
            // context and ids.
            ApiBuilder.fromContext(activeMembershipRequest.context)
                    .language(LanguageUtils.getCurrentLanguage())
                    .logger(new ApiExceptionLogger())
                    .listener(new ClanMembershipCallback(this, listener))
                    .asClan().retrieveClanMembershipInfo(activeMembershipRequest.ids).execute();
        } else {
            pendingMembershipRequests.add(request);
        }
    }
}

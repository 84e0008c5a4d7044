/*
 * Fetches a preview for the first URL in a chat message, stores it and passes the refreshed
 * message to a listener on the main thread. The metadata fetch and database write run on the io
 * scheduler. pendingMessageIds stops a second fetch from starting for a message whose fetch is
 * still running; the id is released after success or error.
 */
package net.galderex.mobile.chat.messaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.LinkPreviewFetcher;
import net.galderex.mobile.chat.db.ChatRepository;
import net.galderex.mobile.chat.db.DatabaseHelper;
import net.galderex.mobile.chat.db.dao.LinkPreviewDao;
import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTALinkPreview;

import rx.Observable;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LinkPreviewManager {
    /**
     * Set by the app component in the constructor; saveLinkPreview needs it.
     */
    public ChatRepository database;
    /**
     * Synchronized because ids are added on the calling thread and removed on the main thread.
     */
    private Set<String> pendingMessageIds = Collections.synchronizedSet(new HashSet<>());

    public LinkPreviewManager() {
        AssistantApp.getAppComponent().inject(this);
    }

    final void fetchPreview(WTAChatMessage message, MessageUpdateListener listener) {
        if (message.isPreviewFetched()) {
            return;
        }

        // Only the first preview's URL is fetched below; the list otherwise only shows whether the
        // body holds any URL.
        List<WTALinkPreview> previews = new ArrayList<>();
        for (String url : LinkPreviewFetcher.extractUrls(message.getMessageBody())) {
            previews.add(WTALinkPreview.builder().message(message).url(url).build());
        }
        if (!previews.isEmpty()) {
            // add returns false when the id is already present, meaning a fetch for this message
            // is in flight.
            if (!pendingMessageIds.add(message.getMessageId())) {
                return;
            }
            // Steps: URL, then metadata map, then built preview, then saved preview and refreshed
            // message, then the listener.
            Observable.just(previews.get(0))
                    .map(WTALinkPreview::getUrl)
                    .flatMap(LinkPreviewManager::fetchMetadata)
                    .map(map -> buildPreview(message, map)).map(this::saveLinkPreview)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(this::clearPending)
                    .doOnError(e -> clearPending(message))
                    .subscribe(listener::onMessageUpdated, Timber::e);


        }
    }

    /**
     * Observable.just evaluates its argument at once, so the blocking fetch runs when flatMap
     * calls this, on the io thread.
     */
    private static Observable<Map<String, String>> fetchMetadata(String key) {
        return Observable.just(LinkPreviewFetcher.fetchMetadata(key));
    }

    /**
     * Keys missing from the map leave the matching preview fields null.
     */
    private static WTALinkPreview buildPreview(WTAChatMessage message, Map map) {
        return WTALinkPreview.builder().url((String) map.get("url"))
                .canonicalUrl((String) map.get("canonical_url")).title((String) map.get("title")).imageUrl((String) map.get("image"))
                .linkDescription((String) map.get("description")).message(message).build();
    }


    /**
     * Creates the DAO lazily on first use, creates or updates the preview row, then reloads the
     * owning message so the listener sees the stored state.
     */
    private WTAChatMessage saveLinkPreview(WTALinkPreview linkPreview) {
        DatabaseHelper database = this.database.getDatabase();
        if (database.linkPreviewDao == null) {
            database.linkPreviewDao = new LinkPreviewDao(database);
        }
        linkPreview = (WTALinkPreview) database.linkPreviewDao.createOrUpdate2(linkPreview);
        return (WTAChatMessage) this.database.getDatabase().getMessageDao().refresh2(linkPreview.getMessage());

    }

    private void clearPending(WTAChatMessage message) {
        pendingMessageIds.remove(message.getMessageId());
    }
}

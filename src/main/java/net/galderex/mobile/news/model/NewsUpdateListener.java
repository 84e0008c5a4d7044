package net.galderex.mobile.news.model;

import java.util.List;

/**
 * Contains callbacks for updating the news.
 */
public interface NewsUpdateListener {
    /**
     * Notifies about the updated news.
     *
     * @param news   stored articles of the enabled categories
     * @param unread number of unread articles
     */
    void onNewsUpdated(List<Article> news, int unread);
}

/*
 * Lets the article page open clan or player profiles and report an article as read.
 */
package net.galderex.mobile.screens.news.pager.item;

import net.galderex.mobile.news.model.Article;

public interface ArticleNavigator {
    void openClanProfile(long clanId);

    void openPlayerProfile(long accountId, CharSequence nickname);

    void onArticleRead(Article article);
}

/*
 * View side of the news list: receives the articles to display.
 */
package net.galderex.mobile.screens.news.list;

import java.util.ArrayList;

import net.galderex.mobile.news.model.Article;

interface ArticleListView {
    void showArticles(ArrayList<Article> objects);
}

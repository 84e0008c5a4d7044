/*
 * Lets the presenter deliver article HTML or report a load failure.
 */
package net.galderex.mobile.screens.news.pager.item;

public interface ArticleView {
    void showLoadError();

    void showArticle(String content);
}

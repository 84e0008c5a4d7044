/*
 * Actions a content row can ask for: open a link, a profile, the comments or a search.
 */
package net.galderex.mobile.screens.quotations;

interface WargagItemActions {
  void openLink(String url);
  void openProfile(long userId, String score);
  void openComments(ContentItemData item);
  void openSearch(String query);
}

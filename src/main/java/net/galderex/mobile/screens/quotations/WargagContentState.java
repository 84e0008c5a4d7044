/*
 * Plain mutable holder for one content entry: its id, URLs, texts, time, rating, voting flag and
 * the source item.
 */
package net.galderex.mobile.screens.quotations;

import wgn.api.wotobject.wargag.WargagContentItem;

final class WargagContentState {

  long contentId;
  String url;
  CharSequence title;
  CharSequence text;
  CharSequence description;
  String thumbnailUrl;
  String sourceUrl;
  long timestamp;
  int rating;
  boolean allowedToVote;
  WargagContentItem contentItem;
}

/*
 * Callback a row uses to ask for the content with the given id to be rated.
 */
package net.galderex.mobile.screens.quotations;

import wgn.api.wotobject.wargag.WargagRate;

public interface WargagRateListener {

  void rateContent(long qid, WargagRate rate);
}

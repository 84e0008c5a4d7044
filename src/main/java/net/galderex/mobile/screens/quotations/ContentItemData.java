/*
 * Serializable holder of one content item's URLs, author, date text, description, ids, rating and
 * vote permission.
 */
package net.galderex.mobile.screens.quotations;

import java.io.Serializable;

public final class ContentItemData implements Serializable {
	String mediaUrl;
	String wargagUrl;
	String nickname;
	String createdText;
	String description;
	long accountId;
	long contentId;
	int rating;
	boolean hasMedia;
	boolean allowedToVote;
}

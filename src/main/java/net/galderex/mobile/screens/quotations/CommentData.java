package net.galderex.mobile.screens.quotations;

final class CommentData {
	long commentId;
	long createdAt;
	boolean isOwn;
	String avatarUrl;
	CharSequence authorName;
	CharSequence message;

	private CommentData() {
	}

	/**
	 * The byte argument does nothing; it only gives a constructor that the package can reach.
	 */
	CommentData(byte unused) {
		this();
	}
}

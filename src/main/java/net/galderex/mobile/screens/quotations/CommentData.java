/*
 * Mutable holder for one comment's ids, text, author nickname, date and removal flag.
 */
package net.galderex.mobile.screens.quotations;

final class CommentData {
	long authorId;
	long commentId;
	boolean removable;
	String text;
	CharSequence nickname;
	CharSequence date;

	CommentData() {
	}

	CommentData(byte unused) {
		this();
	}
}

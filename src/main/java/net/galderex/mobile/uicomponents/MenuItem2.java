/*
 * Popup menu entry with id, title and optional accessibility description.
 */
package net.galderex.mobile.uicomponents;

public final class MenuItem2 {
	public String title;
	public int id;

	String description;
}

package net.galderex.mobile.uicomponents;

import android.graphics.Bitmap;

/**
 * Class containing the info of a single row item.
 */
public final class ListItemData {

	/**
	 * Fields of one row; value bounds are boxed and may be null.
	 */
	String title;
	int id;
	Integer currentValue;
	Integer minValue;
	Integer maxValue;
	int order;
	Bitmap image;
}

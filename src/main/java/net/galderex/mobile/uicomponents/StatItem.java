/*
 * One stat entry: a title, an optional icon bitmap decoded from a resource, a size, a position and
 * a weight. The count and total start at zero and grow through addCount and addTotal.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class StatItem {

    String title;
    Bitmap icon;

    public int count;
    public int total;

    int sizeX;
    int sizeY;

    public int posX;
    public int posY;
    double weight;

    public StatItem(Context context, String title, int icon, int sizeX, int sizeY) {
        this.title = title;
        this.count = 0;
        this.total = 0;

        this.sizeX = sizeX;
        this.sizeY = sizeY;

        // A resource id of 0 means no icon, and the bitmap stays null.
        if (icon != 0) {
            this.icon = BitmapFactory.decodeResource(context.getResources(), icon);
        }
    }

    /**
     * Adds a delta, so negative values reduce the count; int overflow wraps around.
     */
    public final void addCount(int count) {
        this.count += count;
    }

    public final void addTotal(int total) {
        this.total += total;
    }
}

/*
 * Data broadcast to the widget provider; it is Serializable so that sendResultIfLoaded can put it
 * into an Intent extra.
 */
package net.galderex.mobile.widget.chronicle;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChronicleResult implements Serializable {
    final ArrayList<Long> friendIds = new ArrayList<>();
    final ArrayList<Long> clanIds = new ArrayList<>();
    String title;

    boolean friendsLoaded;
    boolean clanLoaded;
}

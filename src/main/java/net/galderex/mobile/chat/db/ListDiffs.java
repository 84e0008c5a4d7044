/*
 * Computes the two one-sided differences between an old list and a new list, matching elements by
 * equals.
 */
package net.galderex.mobile.chat.db;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class ListDiffs {

    // First: items only in oldData; second: items only in newData.
    public static <T> Pair<List<T>, List<T>> difference(List<T> oldData, List<T> newData) {
        // Working on copies leaves both arguments unchanged. removeAll drops every equal
        // occurrence: old [a, b, b] and new [b, c] give first [a] and second [c].
        List<T> oldItems = new ArrayList<>(oldData);
        List<T> compareList = new ArrayList<>(newData);
        oldItems.removeAll(compareList);

        List<T> rhs = new ArrayList<>(oldItems);
        List<T> lhs = new ArrayList<>(oldData);
        List<T> diff2 = new ArrayList<>(newData);
        diff2.removeAll(lhs);

        return new Pair<>(rhs, new ArrayList<>(diff2));
    }
}

package net.galderex.mobile.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CollectionUtils {
    /**
     * Constant to return when index of object is not found.
     */
    public static int indexNotFound = -1;

    /**
     * Returns the position of first occurrence of specified element.
     *
     * @return The position of the first occurrence of the specified
     * element in this collection, or -1 if this collection does not contain the element.
     */
    public static <T> int indexOf(List<T> collection, T key) {
        // Null elements are skipped, so indexOf(list, null) always returns -1.
        int i = 0;
        for (i = 0; i < collection.size(); i++) {
            T element = collection.get(i);
            if (element != null && element.equals(key)) {
                return i;
            }
        }
        return indexNotFound;
    }

    /**
     * Gets minimum element in collection
     *
     * @return minimum element or null, if collection is empty
     */
    public static <T extends Comparable<T>> T min(List<T> collection) {
        // Throws NullPointerException for a null list. A null element throws once compared.
        if (collection.isEmpty()) {
            return null;
        }
        T min = collection.get(0);
        for (T element : collection) {
            // Only strictly smaller elements replace the current value, so the first of equal
            // minima is kept.
            if (min.compareTo(element) > 0) {
                min = element;
            }
        }
        return min;
    }

    /**
     * Gets maximum element in collection
     *
     * @return maximum element or null, if collection is empty
     */
    public static <T extends Comparable<T>> T max(List<T> collection) {
        if (collection.isEmpty()) {
            return null;
        }
        T max = collection.get(0);
        for (T element : collection) {
            // Only strictly larger elements replace the current value, so the first of equal
            // maxima is kept.
            if (max.compareTo(element) < 0) {
                max = element;
            }
        }
        return max;
    }

    /**
     * Returns partition
     *
     * @param collection input collection
     * @param partitionSize size of partition
     * @return partitioned collection
     */
    public static <T> List<List<T>> partition(List<T> collection, int partitionSize) {
        // The last chunk may be shorter, for example size 5 and partition size 2 give [2, 2, 1].
        // Chunks are subList views of the input, not copies.
        List<List<T>> partition = new ArrayList<List<T>>();
        int size = collection.size();
        // A partitionSize of zero or less never advances i, so a non-empty input never ends the
        // loop.
        for (int i = 0; i < size; i += partitionSize) {
            partition.add(collection.subList(i, Math.min(i + partitionSize, size)));
        }
        return partition;
    }

    public static long[] toLongArray(final Collection<? extends Number> collection) {
        // Values are narrowed with longValue, so fractional numbers are truncated. A null element
        // throws.
        Object[] objectArray = collection.toArray();
        long[] longArray = new long[objectArray.length];
        for (int i = 0; i < objectArray.length; i++) {
            longArray[i] = ((Number) objectArray[i]).longValue();
        }
        return longArray;
    }

    public static List<Long> toLongList(long[] array) {
        List<Long> longList = new ArrayList<Long>();
        // A null array yields an empty list.
        if (array != null) {
            for (long item : array) {
                longList.add(Long.valueOf(item));
            }
        }
        return longList;
    }

    /**
     * Duplicate values keep whichever key comes last in iteration. ConcurrentHashMap rejects null
     * keys or values, so a null in the input throws.
     */
    public static <K, V> Map<V, K> invertMap(Map<K, V> map) {
        Map<V, K> inv = new ConcurrentHashMap<V, K>();
        for (Map.Entry<K, V> entry : map.entrySet()) {
            inv.put(entry.getValue(), entry.getKey());
        }
        return inv;
    }
}

/*
 * Counts how many requests remain for each time-interval key and keeps only the two newest keys;
 * Throttler asks it for one slot per interval.
 */
package wgn.api.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class IntervalHolder extends LinkedHashMap<Long, Integer> {
    private final int intervalLimit;
    private final int intervalSize;
    private long minimumInterval = 0;

    public IntervalHolder(int limit) {
        super(2, 1);
        this.intervalLimit = limit;
        this.intervalSize = 2;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Long, Integer> e) {
        // Entries stay in insertion order, so a third distinct key evicts the oldest one and
        // raises minimumInterval to that key; allocate then rejects that key and any earlier one.
        if (size() > intervalSize) {
            minimumInterval = e.getKey();
            return true;
        }
        return false;
    }

    private int getOrDefault(Long key, Integer defaultValue) {
        Integer value = get(key);
        return (value != null) ? value : defaultValue;
    }

    public boolean allocate(long interval) {
        if (interval > minimumInterval) {
            synchronized (this) {
                int availableRequests = getOrDefault(interval, intervalLimit);
                if (availableRequests > 0) {
                    put(interval, --availableRequests);
                    return true;
                }
            }
        }
        return false;
    }
}

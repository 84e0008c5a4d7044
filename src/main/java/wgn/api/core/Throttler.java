/*
 * Blocks the caller until IntervalHolder grants a slot in the current rate interval, and sleeps
 * until the next interval when no slot is left.
 */
package wgn.api.core;

import java.util.concurrent.TimeUnit;

public class Throttler {
    private final long rateIntervalMilliseconds;
    private final IntervalHolder intervalHolder;

    public Throttler(int rateLimit, TimeUnit rateUnit) {
        rateIntervalMilliseconds = rateUnit.toMillis(1);
        intervalHolder = new IntervalHolder(rateLimit);
    }

    public void throttle() {
        long currentTimeMilliseconds = System.currentTimeMillis();
        long targetOffset = currentTimeMilliseconds % rateIntervalMilliseconds;

        // Example with 1000 ms: at 5300 ms the offset is 300 and the key is 5600/1000=5, so a
        // refused call sleeps 6000-5300+300=1000 ms.
        while (!intervalHolder.allocate((currentTimeMilliseconds + targetOffset) / rateIntervalMilliseconds)) {
            long sleepMilliseconds = (int) ((((currentTimeMilliseconds + targetOffset) / rateIntervalMilliseconds) + 1) *
                    rateIntervalMilliseconds - currentTimeMilliseconds + targetOffset);
            try {
                Thread.sleep(sleepMilliseconds);
            } catch (InterruptedException e) {
            }
            currentTimeMilliseconds = System.currentTimeMillis();
        }
    }
}

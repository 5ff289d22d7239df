// Stand-in for the receipt platform: request numbers of 18 digits, unique in the process.
package kd.ebg.egf.common.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong LAST = new AtomicLong();

    public static String gen18Sequence() {
        long next = LAST.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis() * 100000));
        return String.valueOf(next);
    }
}

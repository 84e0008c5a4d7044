package network.service.wgni.pow;

import logging.core.ErrorLogger;

class PowUtils {

    private static final long MAX_COUNTER = Long.MAX_VALUE;

    static long resolve(int version, int difficulty, long timestamp, String action, String global, String extra) {
        // Every field, including the last, ends in a colon, and the counter is appended straight
        // after it, e.g. "1:3:1516795955:wgni::5wk9iRknaeKCHns4:42".
        String base = version + ":" + difficulty + ":" + timestamp + ":" + action + ":" + global + ":" + extra + ":";
        StringBuilder sb = new StringBuilder();
        // A difficulty of zero or less gives an empty prefix, so counter 1 always matches.
        for (int i = 0; i < difficulty; i ++) {
            sb.append("0");
        }
        String prefix = sb.toString();
        // Counting starts at 1 and stops before Long.MAX_VALUE, so 0 and MAX_VALUE are never
        // returned and -1 cannot collide with a result.
        for (long i = 1; i < MAX_COUNTER; i ++) {
            // Hex digest must start with `difficulty` zero characters
            if (Keccak.KECCAK_512_FUNCTION.getHash((base + i).getBytes()).toHexString().startsWith(prefix)) {
                ErrorLogger.log("Challenge result = " + i, new Object[0]);
                return i;
            }
        }
        return -1;
    }

    public static void main(String[] args) {
        new Thread(() -> {
            long start = System.currentTimeMillis();
            long counter = PowUtils.resolve(1, 3, 1516795955, "wgni", "", "5wk9iRknaeKCHns4");
            long end = System.currentTimeMillis();
            if (counter != -1) {
                new StringBuilder("Result = ").append(counter).append(", time = ")
                        .append(end - start);
            }
        }).start();
    }

}

package network.service.wgni.pow;

import java.util.Arrays;

public final class Zeroizer {

    /**
     * Overwrites the array in place and returns null so callers can drop their reference in one
     * statement: buf = clear(buf).
     */
    public static byte[] clear(byte[] data) {
        Arrays.fill(data, (byte) 0);
        return null;
    }

    public static short[] clear(short[] data) {
        Arrays.fill(data, (short) 0);
        return null;
    }

    public static int[] clear(int[] data) {
        Arrays.fill(data, 0);
        return null;
    }

    public static long[] clear(long[] data) {
        Arrays.fill(data, (long) 0);
        return null;
    }

    /**
     * Each row is zeroed and then replaced by null, so the outer array keeps its length but holds
     * no rows; a null row throws NullPointerException.
     */
    public static byte[][] clear(byte[][] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = clear(data[i]);
        }
        return null;
    }

    public static short[][] clear(short[][] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = clear(data[i]);
        }
        return null;
    }

    public static int[][] clear(int[][] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = clear(data[i]);
        }
        return null;
    }

    public static long[][] clear(long[][] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = clear(data[i]);
        }
        return null;
    }

    // Private constructor prevents instantiation
    private Zeroizer() {
    }

}

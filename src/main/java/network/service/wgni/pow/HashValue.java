package network.service.wgni.pow;

import java.util.Arrays;

/**
 * The result of a hash function: its bytes, also readable as lower-case hex.
 */
public final class HashValue {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final byte[] value;

    public HashValue(byte[] value) {
        // Copied in and out so the bytes can't change after construction; a null array throws
        // NullPointerException.
        this.value = value.clone();
    }

    public byte[] toByteArray() {
        return value.clone();
    }

    public String toHexString() {
        char[] chars = new char[value.length * 2];
        for (int i = 0; i < value.length; i++) {
            // Masking after the shift drops sign extension: byte 0xa7 gives 'a' then '7'.
            chars[2 * i] = HEX[(value[i] >> 4) & 0xf];
            chars[2 * i + 1] = HEX[value[i] & 0xf];
        }
        return new String(chars);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HashValue && Arrays.equals(value, ((HashValue) o).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        return toHexString();
    }
}

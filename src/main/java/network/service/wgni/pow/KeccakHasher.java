package network.service.wgni.pow;

/**
 * Keccak (the original padding, as submitted to the SHA-3 competition) over the 1600-bit state,
 * with a capacity of twice the hash length.
 */
final class KeccakHasher implements Hasher, Zeroizable {
    private static final long[] ROUND_CONSTANTS = {
        0x0000000000000001L, 0x0000000000008082L, 0x800000000000808aL, 0x8000000080008000L,
        0x000000000000808bL, 0x0000000080000001L, 0x8000000080008081L, 0x8000000000008009L,
        0x000000000000008aL, 0x0000000000000088L, 0x0000000080008009L, 0x000000008000000aL,
        0x000000008000808bL, 0x800000000000008bL, 0x8000000000008089L, 0x8000000000008003L,
        0x8000000000008002L, 0x8000000000000080L, 0x000000000000800aL, 0x800000008000000aL,
        0x8000000080008081L, 0x8000000000008080L, 0x0000000080000001L, 0x8000000080008008L
    };
    private static final int[] ROTATIONS = {
        0, 1, 62, 28, 27, 36, 44, 6, 55, 20, 3, 10, 43, 25, 39, 41, 45, 15, 21, 8, 18, 2, 61, 56, 14
    };

    private final Keccak function;
    private final int rateBytes;
    private long[] state = new long[25];
    private byte[] block;
    private int blockLength;

    KeccakHasher(Keccak function) {
        this.function = function;
        this.rateBytes = 200 - 2 * function.getHashLength();
        this.block = new byte[rateBytes];
    }

    @Override
    public void update(byte b) {
        block[blockLength++] = b;
        if (blockLength == rateBytes) {
            absorb();
        }
    }

    @Override
    public void update(byte[] input) {
        update(input, 0, input.length);
    }

    @Override
    public void update(byte[] input, int offset, int length) {
        for (int i = 0; i < length; i++) {
            update(input[offset + i]);
        }
    }

    @Override
    public HashValue getHash() {
        KeccakHasher copy = clone();
        return copy.finish();
    }

    @Override
    public HashFunction getHashFunction() {
        return function;
    }

    @Override
    public KeccakHasher clone() {
        KeccakHasher copy = new KeccakHasher(function);
        copy.state = state.clone();
        copy.block = block.clone();
        copy.blockLength = blockLength;
        return copy;
    }

    @Override
    public void zeroize() {
        Zeroizer.clear(state);
        Zeroizer.clear(block);
        blockLength = 0;
    }

    @Override
    public String toString() {
        return "Hasher[" + function.getName() + "]";
    }

    private HashValue finish() {
        for (int i = blockLength; i < rateBytes; i++) {
            block[i] = 0;
        }
        block[blockLength] ^= 0x01;
        block[rateBytes - 1] ^= (byte) 0x80;
        blockLength = rateBytes;
        absorb();
        byte[] out = new byte[function.getHashLength()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (state[i / 8] >>> (8 * (i % 8)));
        }
        return new HashValue(out);
    }

    private void absorb() {
        for (int i = 0; i < rateBytes / 8; i++) {
            long lane = 0;
            for (int j = 0; j < 8; j++) {
                lane |= (block[8 * i + j] & 0xffL) << (8 * j);
            }
            state[i] ^= lane;
        }
        permute(state);
        blockLength = 0;
    }

    private static void permute(long[] a) {
        long[] c = new long[5];
        long[] b = new long[25];
        for (int round = 0; round < 24; round++) {
            for (int x = 0; x < 5; x++) {
                c[x] = a[x] ^ a[x + 5] ^ a[x + 10] ^ a[x + 15] ^ a[x + 20];
            }
            for (int x = 0; x < 5; x++) {
                long d = c[(x + 4) % 5] ^ Long.rotateLeft(c[(x + 1) % 5], 1);
                for (int y = 0; y < 25; y += 5) {
                    a[y + x] ^= d;
                }
            }
            for (int x = 0; x < 5; x++) {
                for (int y = 0; y < 5; y++) {
                    int index = x + 5 * y;
                    b[y + 5 * ((2 * x + 3 * y) % 5)] = Long.rotateLeft(a[index], ROTATIONS[index]);
                }
            }
            for (int x = 0; x < 5; x++) {
                for (int y = 0; y < 25; y += 5) {
                    a[y + x] = b[y + x] ^ (~b[y + (x + 1) % 5] & b[y + (x + 2) % 5]);
                }
            }
            a[0] ^= ROUND_CONSTANTS[round];
        }
    }
}

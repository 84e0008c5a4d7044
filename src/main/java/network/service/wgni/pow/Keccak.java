/*
 * Predefined Keccak hash functions with 224, 256, 384 and 512-bit outputs, lengths given in bytes.
 * The private constructor limits instances to these four constants. Each newHasher call returns a
 * new KeccakHasher given this function.
 */
package network.service.wgni.pow;

/**
 * A collection of pre-defined KECCAK hash functions.
 */
public final class Keccak extends AbstractHashFunction {

    public static final Keccak KECCAK_224_FUNCTION = new Keccak("Keccak-224", 28);

    public static final Keccak KECCAK_256_FUNCTION = new Keccak("Keccak-256", 32);

    public static final Keccak KECCAK_384_FUNCTION = new Keccak("Keccak-384", 48);

    public static final Keccak KECCAK_512_FUNCTION = new Keccak("Keccak-512", 64);

    private Keccak(String name, int hashLength) {
        super(name, hashLength);
    }

    public final Hasher newHasher() {
        return new KeccakHasher(this);
    }
}

package network.service.wgni.pow;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An abstract implementation of the {@code HashFunction} interface. This class exists to
 * factor out common code among implementations.
 */
public abstract class AbstractHashFunction implements HashFunction {

    // The name of the hash function.
    private final String name;
    // The length of the hash value in bytes.
    private final int hashLength;

    /**
     * Creates a new hash function with the given name and the specified hash length.
     *
     * @param name the name of the hash function
     * @param hashLength the hash length in bytes
     * @throws IllegalArgumentException if the hash length is negative
     */
    protected AbstractHashFunction(String name, int hashLength) {
        // Zero is allowed; only negative lengths are rejected.
        if (hashLength < 0)  {
            throw new IllegalArgumentException("Hash length must be non-negative");
        }

        this.name = name;
        this.hashLength = hashLength;
    }

    public final String getName() {
        return name;
    }

    public final int getHashLength() {
        return hashLength;
    }

    public abstract Hasher newHasher();

    public HashValue getHash(byte[] input) {
        // Hashes the whole array. Null input throws NullPointerException from input.length.
        return getHash(input, 0, input.length);
    }

    public HashValue getHash(byte[] input, int offset, int length) {
        // Each call builds a fresh Hasher, so separate calls share no state.
        Hasher hasher = newHasher();
        hasher.update(input, offset, length);
        return hasher.getHash();
    }

    public HashValue getHash(File file) throws IOException {
        Hasher hasher = newHasher();
        InputStream in = new FileInputStream(file);
        try {
            // Reads the file in 32 KiB chunks, so large files are never held in memory whole.
            byte[] buffer = new byte[32768];
            // The loop stops only at -1. Each partial read is hashed using its actual count,
            // numRead.
            for (int numRead = 0; (numRead = in.read(buffer)) != -1; ) {
                hasher.update(buffer, 0, numRead);
            }
        } finally {
            // The stream is closed even when update or read throws.
            in.close();
        }
        return hasher.getHash();
    }

    public String toString() {
        return getName();
    }
}

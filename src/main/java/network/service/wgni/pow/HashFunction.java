package network.service.wgni.pow;

import java.io.File;
import java.io.IOException;

/**
 * An object that computes the hash value of its input.
 */
public interface HashFunction {
    /**
     * Computes the hash value of the given input.
     *
     * @param input the input data
     * @return the hash value of {@code input} under this hash function
     */
    HashValue getHash(byte[] input);

    /**
     * Computes the hash value of a subarray of the given input.
     *
     * @param input an input message
     * @param offset the start of the subarray
     * @param length the number of bytes to hash
     * @return the hash value of the subarray under this hash function
     */
    HashValue getHash(byte[] input, int offset, int length);

    /**
     * Returns the length of the computed hash value in bytes.
     *
     * @return the number of bytes in the computed hash value
     */
    int getHashLength();

    /**
     * Returns a {@link Hasher} that accepts the input in chunks, one at a time,
     * before {@link Hasher#getHash() hashing the input}.
     *
     * @return a {@code Hasher} instance for this hash function
     */
    Hasher newHasher();

    /**
     * Returns a string identifying this hash function's algorithm.
     *
     * @return a string identifying the algorithm
     */
    String getName();

    /**
     * Returns a string that represents this hash function.
     *
     * @return a string that represents this hash function
     */
    String toString();

    /**
     * Computes the hash value of the given file's byte content.
     *
     * @param file the input file
     * @return the hash value of {@code file} under this hash function
     * @throws IOException if there is an I/O-related error
     */
    HashValue getHash(File file) throws IOException;
}

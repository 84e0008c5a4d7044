package network.service.wgni.pow;

/**
 * An object that computes a hash from input added in chunks.
 */
public interface Hasher {
    /**
     * Adds the given byte to the input.
     *
     * @param b the byte to add
     */
    void update(byte b);

    /**
     * Adds a sequence of bytes to the input.
     *
     * @param input the sequence of bytes to add
     */
    void update(byte[] input);

    /**
     * Adds a subarray of the given input to the input.
     *
     * @param input the input containing the bytes to add
     * @param offset the start of the subarray
     * @param length the number of bytes to add
     */
    void update(byte[] input, int offset, int length);

    /**
     * Returns the hash value of the current input.
     *
     * @return a hash value for the current input
     */
    HashValue getHash();

    /**
     * Returns the hash function used to instantiate this Hasher instance.
     *
     * @return hash function
     */
    HashFunction getHashFunction();

    /**
     * Returns the string representation of this instance.
     *
     * @return the string representation of this instance
     */
    String toString();

    /**
     * Clones this object.
     *
     * @return a cloned instance of this object that currently has the same value
     */
    Hasher clone();
}

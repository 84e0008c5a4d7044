/*
 * Encrypts and decrypts strings, with clear discarding the state they rely on.
 */
package net.galderex.mobile.security;

public interface Encryptor {
    String encrypt(String content);

    void clear();

    String decrypt(String content);
}

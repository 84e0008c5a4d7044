/*
 * Encrypts strings with a symmetric key stored under keyAlias in the Android keystore, using
 * scytale's Store and Crypto helpers. The key is created the first time encrypt or decrypt needs
 * it and is deleted by clear, after which the next call generates a new key.
 */
package net.galderex.mobile.security;

import android.content.Context;
import android.text.TextUtils;

import com.yakivmospan.scytale.Crypto;
import com.yakivmospan.scytale.Options;
import com.yakivmospan.scytale.Store;

import java.security.KeyStore;

import javax.crypto.SecretKey;

public final class KeyStoreEncryptor implements Encryptor {

    private Store store;
    private Crypto crypto;
    private String keyAlias;
    private KeyStore keyStore;

    public KeyStoreEncryptor(Context context, String keyAlias) {
        this.keyAlias = keyAlias;
        store = new Store(context);
        crypto = new Crypto(Options.TRANSFORMATION_SYMMETRIC);
        try {
            // A failure to get or load the keystore is rethrown as IllegalStateException, so
            // construction fails.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            throw new IllegalStateException("Can't load keystore");
        }
    }

    @Override
    public final String encrypt(String content) {
        // Null or empty input returns "" without creating or reading the key.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return crypto.encrypt(content, obtainKey());
    }

    @Override
    public final String decrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return crypto.decrypt(content, obtainKey());
    }

    /**
     * Generates the key when the alias is absent, otherwise loads the existing one.
     */
    private SecretKey obtainKey() {
        return !store.hasKey(keyAlias)
                ? store.generateSymmetricKey(keyAlias, null)
                : store.getSymmetricKey(keyAlias, null);
    }

    @Override
    public final void clear() {
        // Does nothing when no key exists under the alias.
        if (store.hasKey(keyAlias)) {
            store.deleteKey(keyAlias);
        }
    }
}

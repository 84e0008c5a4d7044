/*
 * Builds a new BiometricAuth from a Context; AssistantStorageProvider calls this method.
 */
package net.galderex.mobile.injection2;

import android.content.Context;

import net.galderex.mobile.security.BiometricAuth;

public final class AssistantModule {
    static BiometricAuth provideAssistantStorage(Context context) {
        return new BiometricAuth(context);
    }
}

/*
 * Holds one public reference for each injection module type, all starting null; code outside the
 * class can only construct it through the byte constructor, since the no-argument one is private.
 */
package net.galderex.mobile.injection;

import net.galderex.mobile.injection2.AppModule;
import net.galderex.mobile.injection2.AssistantModule;
import net.galderex.mobile.injection2.ChatModule;
import net.galderex.mobile.injection2.ModelModule;
import net.galderex.mobile.injection2.NetworkModule;

public final class AppModules {
    public AppModule storageModule;
    public NetworkModule dataModule;
    public ModelModule networkModule;
    public AssistantModule presenterModule;
    public ChatModule appModule;

    // Creates an instance with no modules set yet
    public AppModules(byte ignored) {
        // Delegates to the private constructor; the byte value is never read.
        this();
    }

    private AppModules() {
    }
}

/*
 * Empty module class; EntityCacheProvider and ModelClientProvider keep an instance of it.
 */
package net.galderex.mobile.injection2;

public final class ModelModule {
}

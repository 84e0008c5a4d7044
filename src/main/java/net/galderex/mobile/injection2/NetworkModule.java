/*
 * Empty module class; the network-related providers in this package keep an instance of it.
 */
package net.galderex.mobile.injection2;

public final class NetworkModule {
}

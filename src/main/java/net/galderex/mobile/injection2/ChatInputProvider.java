/*
 * Supplies Dagger with a ConnectionStateQueue, constructed with no arguments and no injected
 * dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.xmpp.events.ConnectionStateQueue;

public final class ChatInputProvider implements Factory<ConnectionStateQueue> {
  private final ChatModule module;

  public ChatInputProvider(ChatModule module) {
    this.module = module;
  }

  @Override
  public ConnectionStateQueue get() {
    // A new queue is built per call; ChatControllerProvider and ChatRepositoryProvider each take a
    // queue through their own provider, so they share one only if that provider returns the same
    // instance.
    ConnectionStateQueue triedConnectionStateQueue = new ConnectionStateQueue();
    return Preconditions.checkNotNull(triedConnectionStateQueue, "Cannot return null from a non-@Nullable @Provides method");
  }
}

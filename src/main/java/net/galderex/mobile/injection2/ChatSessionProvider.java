/*
 * Supplies Dagger with a HandlerRegistry, constructed with no arguments and no injected
 * dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.handlers.HandlerRegistry;

public final class ChatSessionProvider implements Factory<HandlerRegistry> {
  private final ChatModule module;

  public ChatSessionProvider(ChatModule module) {
    this.module = module;
  }

  @Override
  public HandlerRegistry get() {
    // A new registry is built per call; ChatViewModelProvider receives one through its
    // stateProvider and passes it into XmppStanzaSender.
    HandlerRegistry triedHandlerRegistry = new HandlerRegistry();
    return Preconditions.checkNotNull(triedHandlerRegistry, "Cannot return null from a non-@Nullable @Provides method");
  }
}

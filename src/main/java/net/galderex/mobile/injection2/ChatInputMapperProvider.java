/*
 * Supplies Dagger with an EventBus, constructed with no arguments and no injected dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.xmpp.events.EventBus;

public final class ChatInputMapperProvider implements Factory<EventBus> {
  private final ChatModule module;

  public ChatInputMapperProvider(ChatModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    // A new bus is built per call, so two consumers share events only if they receive the same
    // instance.
    EventBus triedEventBus = new EventBus();
    return Preconditions.checkNotNull(triedEventBus, "Cannot return null from a non-@Nullable @Provides method");
  }
}

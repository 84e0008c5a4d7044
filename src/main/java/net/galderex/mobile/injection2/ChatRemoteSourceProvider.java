/*
 * Supplies Dagger with a RosterSync, constructed with no arguments and no injected dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.messaging.RosterSync;

public final class ChatRemoteSourceProvider implements Factory<RosterSync> {
  private final ChatModule module;

  public ChatRemoteSourceProvider(ChatModule module) {
    this.module = module;
  }

  @Override
  public RosterSync get() {
    // A new RosterSync is built on every get call, so separate callers do not share its state.
    RosterSync triedRosterSync = new RosterSync();
    return Preconditions.checkNotNull(triedRosterSync, "Cannot return null from a non-@Nullable @Provides method");
  }
}

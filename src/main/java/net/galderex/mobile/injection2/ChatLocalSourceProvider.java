/*
 * Supplies Dagger with a ClanLoader, constructed with no arguments and no injected dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.messaging.ClanLoader;

public final class ChatLocalSourceProvider implements Factory<ClanLoader> {
  private final ChatModule module;

  public ChatLocalSourceProvider(ChatModule module) {
    this.module = module;
  }

  @Override
  public ClanLoader get() {
    // A separate loader is built on every get call, so no state carries over between injection
    // sites.
    ClanLoader triedClanLoader = new ClanLoader();
    return Preconditions.checkNotNull(triedClanLoader, "Cannot return null from a non-@Nullable @Provides method");
  }
}

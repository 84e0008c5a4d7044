/*
 * Supplies Dagger with a ChatConnection, constructed with no arguments and no injected
 * dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.xmpp.ChatConnection;

public final class ChatHelperProvider implements Factory<ChatConnection> {
  private final ChatModule module;

  public ChatHelperProvider(ChatModule module) {
    this.module = module;
  }

  @Override
  public ChatConnection get() {
    // Each call returns a new connection; ChatPresenterProvider receives one of these through its
    // provider and returns it typed as StanzaSender.
    ChatConnection triedChatConnection = new ChatConnection();
    return Preconditions.checkNotNull(triedChatConnection, "Cannot return null from a non-@Nullable @Provides method");
  }
}

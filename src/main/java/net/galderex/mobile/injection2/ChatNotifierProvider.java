package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.session.ChatSession;

/**
 * Supplies Dagger with a ChatSession, constructed with no arguments and no injected dependencies.
 */
public final class ChatNotifierProvider implements Factory<ChatSession> {
  private final ChatModule module;

  public ChatNotifierProvider(ChatModule module) {
    this.module = module;
  }

  @Override
  public ChatSession get() {
    // A new session object is built on every get call, so separate callers do not share it.
    ChatSession triedChatSession = new ChatSession();
    return Preconditions.checkNotNull(triedChatSession, "Cannot return null from a non-@Nullable @Provides method");
  }
}

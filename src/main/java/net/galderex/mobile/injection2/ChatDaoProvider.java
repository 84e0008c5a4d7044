package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.db.ChatRepository;

/**
 * Returns a new ChatRepository per call; it is not tied to DatabaseManager here.
 */
public final class ChatDaoProvider implements Factory<ChatRepository> {
  private final ChatModule module;

  public ChatDaoProvider(ChatModule module) {
    this.module = module;
  }

  @Override
  public ChatRepository get() {
    ChatRepository triedChatDao = new ChatRepository();
    // A null result raises NullPointerException.
    return Preconditions.checkNotNull(triedChatDao, "Cannot return null from a non-@Nullable @Provides method");
  }
}

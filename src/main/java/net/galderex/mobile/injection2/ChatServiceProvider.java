/*
 * Supplies Dagger with a ChatManager2 by calling the static AppModule.provideChatService, which
 * constructs a new one each time.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.notification.ChatManager2;

public final class ChatServiceProvider implements Factory<ChatManager2> {
  private final AppModule module;

  public ChatServiceProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public ChatManager2 get() {
    // The call goes through the AppModule class rather than the held module instance, so the
    // Application it stores is not passed on.
    ChatManager2 triedChatManager2 = AppModule.provideChatService();
    return Preconditions.checkNotNull(triedChatManager2, "Cannot return null from a non-@Nullable @Provides method");
  }
}

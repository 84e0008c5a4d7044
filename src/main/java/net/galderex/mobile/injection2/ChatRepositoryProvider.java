/*
 * Supplies Dagger with a chat.xmpp ChatRepository. Each get call pulls a ConnectionStateQueue from
 * the injected provider and passes it to createChatRepository, which calls ChatModule and
 * null-checks the result.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import net.galderex.mobile.chat.xmpp.ChatRepository;
import net.galderex.mobile.chat.xmpp.events.ConnectionStateQueue;

public final class ChatRepositoryProvider implements Factory<ChatRepository> {
  private final Provider<ConnectionStateQueue> inputProvider;

  public ChatRepositoryProvider(Provider<ConnectionStateQueue> inputProvider) {
    this.inputProvider = inputProvider;
  }

  @Override
  public ChatRepository get() {
    // The queue is fetched on each call; this repository and ChatControllerProvider's controller
    // see the same queue only if inputProvider returns a shared instance.
    return createChatRepository(inputProvider.get());
  }

  /**
   * Static, so it can build a repository from a queue the caller already holds.
   */
  public static ChatRepository createChatRepository(ConnectionStateQueue input) {
    ChatRepository triedChatRepository = ChatModule.provideChatRepository(input);
    return Preconditions.checkNotNull(triedChatRepository, "Cannot return null from a non-@Nullable @Provides method");
  }
}

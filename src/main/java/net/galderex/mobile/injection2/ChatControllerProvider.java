/*
 * Supplies Dagger with a ChatController built around a ConnectionStateQueue. Each get call pulls
 * the queue from the injected provider and passes it to createChatController, which calls
 * ChatModule and null-checks the result.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import net.galderex.mobile.chat.xmpp.ChatController;
import net.galderex.mobile.chat.xmpp.events.ConnectionStateQueue;

public final class ChatControllerProvider implements Factory<ChatController> {
  private final Provider<ConnectionStateQueue> inputProvider;

  public ChatControllerProvider(Provider<ConnectionStateQueue> inputProvider) {
    this.inputProvider = inputProvider;
  }

  @Override
  public ChatController get() {
    // ChatController and the ChatRepository from ChatRepositoryProvider share a queue only if
    // inputProvider returns the same instance; ChatInputProvider's get creates a new queue each
    // time.
    return createChatController(inputProvider.get());
  }

  /**
   * Static, so it can build a controller from a queue the caller already holds, without a provider
   * instance.
   */
  public static ChatController createChatController(ConnectionStateQueue input) {
    ChatController triedChatController = ChatModule.provideChatController(input);
    return Preconditions.checkNotNull(triedChatController, "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies Dagger with a StanzaSender by returning the ChatConnection from the injected provider,
 * typed as the StanzaSender interface it implements. No new object is created here.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import net.galderex.mobile.chat.xmpp.ChatConnection;
import net.galderex.mobile.chat.xmpp.StanzaSender;

public final class ChatPresenterProvider implements Factory<StanzaSender> {
  private final ChatModule module;
  private final Provider<ChatConnection> controllerProvider;

  public ChatPresenterProvider(ChatModule module, Provider<ChatConnection> controllerProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public StanzaSender get() {
    ChatConnection controller = controllerProvider.get();
    // This only widens the reference type, so the sender is the same object the controller
    // provider returned; ChatViewModelProvider then passes it into XmppStanzaSender.
    StanzaSender triedStanzaSender = controller;
    return Preconditions.checkNotNull(triedStanzaSender, "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies Dagger with an XmppStanzaSender that combines three injected parts. These are a
 * StanzaSender, which ChatPresenterProvider yields as a ChatConnection, a HandlerRegistry, and an
 * AccountRepository. Each get call fetches all three from their providers and constructs a new
 * sender from them.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import net.galderex.mobile.chat.xmpp.StanzaSender;
import net.galderex.mobile.chat.xmpp.XmppStanzaSender;
import net.galderex.mobile.chat.handlers.HandlerRegistry;
import net.galderex.mobile.settings.model.AccountRepository;

public final class ChatViewModelProvider implements Factory<XmppStanzaSender> {
  private final ChatModule module;
  /**
   * Yields the StanzaSender passed as the first constructor argument; it is the object the new
   * sender wraps.
   */
  private final Provider<StanzaSender> presenterProvider;
  private final Provider<HandlerRegistry> stateProvider;
  private final Provider<AccountRepository> modelProvider;

  public ChatViewModelProvider(ChatModule module, Provider<StanzaSender> presenterProvider,
      Provider<HandlerRegistry> stateProvider, Provider<AccountRepository> modelProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
    this.stateProvider = stateProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public XmppStanzaSender get() {
    // The three providers are called in this order, and their results are passed to the
    // constructor in the same order: sender, registry, repository.
    StanzaSender presenter = presenterProvider.get();
    HandlerRegistry state = stateProvider.get();
    AccountRepository model = modelProvider.get();
    // Each call builds a separate XmppStanzaSender; its parts are shared with other objects only
    // where their own providers return shared instances.
    XmppStanzaSender triedChatViewModel = new XmppStanzaSender(presenter, state, model);
    return Preconditions.checkNotNull(triedChatViewModel, "Cannot return null from a non-@Nullable @Provides method");
  }
}

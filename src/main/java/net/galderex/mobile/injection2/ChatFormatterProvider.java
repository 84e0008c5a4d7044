/*
 * Supplies Dagger with an XmppConnector, constructed with no arguments and no injected
 * dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.connection.XmppConnector;

public final class ChatFormatterProvider implements Factory<XmppConnector> {
  private final ChatModule module;

  public ChatFormatterProvider(ChatModule module) {
    this.module = module;
  }

  @Override
  public XmppConnector get() {
    // Each get call builds a separate connector, so two injection sites served by this provider do
    // not share one.
    XmppConnector triedXmppConnector = new XmppConnector();
    return Preconditions.checkNotNull(triedXmppConnector, "Cannot return null from a non-@Nullable @Provides method");
  }
}

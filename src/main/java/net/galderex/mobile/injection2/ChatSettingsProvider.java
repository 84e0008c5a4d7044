/*
 * Supplies Dagger with a LinkPreviewManager, constructed with no arguments and no injected
 * dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.messaging.LinkPreviewManager;

public final class ChatSettingsProvider implements Factory<LinkPreviewManager> {
  private final ChatModule module;

  public ChatSettingsProvider(ChatModule module) {
    this.module = module;
  }

  @Override
  public LinkPreviewManager get() {
    // A new manager is built on every get call, so any state it keeps is not shared between
    // separate injection sites.
    LinkPreviewManager triedLinkPreviewManager = new LinkPreviewManager();
    return Preconditions.checkNotNull(triedLinkPreviewManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies Dagger with a ResourceIndex, built with no arguments and no dependencies from the
 * module or other providers.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.db.ResourceIndex;

public final class ChatDbHelperProvider implements Factory<ResourceIndex> {
  private final ChatModule module;

  public ChatDbHelperProvider(ChatModule module) {
    this.module = module;
  }

  @Override
  public ResourceIndex get() {
    // A new index is created on every call; Java's new never yields null, so the check passes it
    // through.
    ResourceIndex triedResourceIndex = new ResourceIndex();
    return Preconditions.checkNotNull(triedResourceIndex, "Cannot return null from a non-@Nullable @Provides method");
  }
}

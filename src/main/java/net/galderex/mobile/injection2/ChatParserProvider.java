/*
 * Supplies Dagger with a TokenFetcher, constructed with no arguments and no injected dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.chat.connection.TokenFetcher;

public final class ChatParserProvider implements Factory<TokenFetcher> {
  private final ChatModule module;

  public ChatParserProvider(ChatModule module) {
    this.module = module;
  }

  @Override
  public TokenFetcher get() {
    // A new fetcher is built on every get call, so no state carries over between injection sites.
    TokenFetcher triedTokenFetcher = new TokenFetcher();
    return Preconditions.checkNotNull(triedTokenFetcher, "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies Dagger with a DatabaseManager built from the injected Context; each get call constructs
 * a new manager instead of returning an earlier one.
 */
package net.galderex.mobile.injection2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import net.galderex.mobile.chat.db.DatabaseManager;

public final class ChatDatabaseProvider implements Factory<DatabaseManager> {
  private final ChatModule module;
  private final Provider<Context> contextProvider;

  public ChatDatabaseProvider(ChatModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseManager get() {
    // The Context is fetched right before construction, so each manager receives whatever the
    // provider returns on that call.
    Context context = contextProvider.get();
    DatabaseManager triedDatabaseManager = new DatabaseManager(context);
    return Preconditions.checkNotNull(triedDatabaseManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}

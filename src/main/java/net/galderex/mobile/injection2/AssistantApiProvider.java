/*
 * Supplies Dagger with an AssistantApi, creating a new AssistantService on each get call and
 * returning the result of its build method.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import network.service.assistant.AssistantApi;
import network.service.assistant.AssistantService;

public final class AssistantApiProvider implements Factory<AssistantApi> {
  private final NetworkModule module;

  public AssistantApiProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public AssistantApi get() {
    // Only the result of build is kept and null-checked; the service object is not stored.
    AssistantApi triedApi = new AssistantService().build();
    return Preconditions.checkNotNull(triedApi, "Cannot return null from a non-@Nullable @Provides method");
  }
}

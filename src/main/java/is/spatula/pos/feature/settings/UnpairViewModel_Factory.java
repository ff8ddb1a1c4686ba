/*
 * Builds UnpairViewModel instances for Dagger. Each get() asks the stored ApiService provider for
 * a value and passes it to newInstance, the shared constructor path used by both create overloads.
 */
package is.spatula.pos.feature.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;

public final class UnpairViewModel_Factory implements Factory<UnpairViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  public UnpairViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public UnpairViewModel get() {
    // Each call constructs a fresh UnpairViewModel and asks the provider for an ApiService again.
    return newInstance(apiServiceProvider.get());
  }

  public static UnpairViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new UnpairViewModel_Factory(apiServiceProvider);
  }

  public static UnpairViewModel_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider) {
    // Adapts the javax.inject provider to Dagger's Provider type, so this overload builds the same
    // factory.
    return new UnpairViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static UnpairViewModel newInstance(ApiService apiService) {
    return new UnpairViewModel(apiService);
  }
}

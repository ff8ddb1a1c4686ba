/*
 * Builds ShiftViewModel instances for Dagger. Each get() asks the stored ApiService provider for a
 * value and passes it to newInstance, which both create overloads also rely on.
 */
package is.spatula.pos.feature.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;

public final class ShiftViewModel_Factory implements Factory<ShiftViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  public ShiftViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ShiftViewModel get() {
    // A new ShiftViewModel is constructed on every call, and the provider is asked each time.
    return newInstance(apiServiceProvider.get());
  }

  public static ShiftViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new ShiftViewModel_Factory(apiServiceProvider);
  }

  public static ShiftViewModel_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider) {
    // Wraps a javax.inject provider in Dagger's Provider type, so both overloads produce the same
    // factory.
    return new ShiftViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static ShiftViewModel newInstance(ApiService apiService) {
    return new ShiftViewModel(apiService);
  }
}

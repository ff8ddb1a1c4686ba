/*
 * Creates MenuViewModel for Dagger: the stored ApiService provider is queried on each get() call,
 * and its value goes to newInstance, which invokes the constructor.
 */
package is.spatula.pos.feature.cashier;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;

public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  public MenuViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MenuViewModel get() {
    return newInstance(apiServiceProvider.get());
  }

  public static MenuViewModel_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider) {
    // Converts the javax.inject provider with Providers.asDaggerProvider so both create overloads
    // reach the same constructor.
    return new MenuViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static MenuViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new MenuViewModel_Factory(apiServiceProvider);
  }

  /**
   * Static, so a caller with an ApiService in hand can skip the provider.
   */
  public static MenuViewModel newInstance(ApiService apiService) {
    return new MenuViewModel(apiService);
  }
}

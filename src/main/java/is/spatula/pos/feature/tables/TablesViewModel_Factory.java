/*
 * Builds TablesViewModel instances for Dagger. The factory keeps one ApiService provider, and each
 * get() asks that provider for a value and passes it to the TablesViewModel constructor through
 * newInstance.
 */
package is.spatula.pos.feature.tables;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;

public final class TablesViewModel_Factory implements Factory<TablesViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  public TablesViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public TablesViewModel get() {
    return newInstance(apiServiceProvider.get());
  }

  /**
   * Wraps a javax.inject provider with Providers.asDaggerProvider, so both create overloads end in
   * the same constructor.
   */
  public static TablesViewModel_Factory create(javax.inject.Provider<ApiService> apiServiceProvider) {
    return new TablesViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static TablesViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new TablesViewModel_Factory(apiServiceProvider);
  }

  public static TablesViewModel newInstance(ApiService apiService) {
    return new TablesViewModel(apiService);
  }
}

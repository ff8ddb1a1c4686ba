/*
 * Produces CustomerLookupViewModel for Dagger from a single ApiService dependency: get() takes a
 * value from the stored provider and passes it to newInstance, which calls the constructor.
 */
package is.spatula.pos.feature.cashier;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;

public final class CustomerLookupViewModel_Factory implements Factory<CustomerLookupViewModel> {
  /**
   * The ApiService is only requested when get() runs, not when the factory is built.
   */
  private final Provider<ApiService> apiServiceProvider;

  public CustomerLookupViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CustomerLookupViewModel get() {
    return newInstance(apiServiceProvider.get());
  }

  public static CustomerLookupViewModel_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider) {
    // Adapts the javax.inject provider with Providers.asDaggerProvider before storing it.
    return new CustomerLookupViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static CustomerLookupViewModel_Factory create(
      Provider<ApiService> apiServiceProvider) {
    return new CustomerLookupViewModel_Factory(apiServiceProvider);
  }

  public static CustomerLookupViewModel newInstance(ApiService apiService) {
    return new CustomerLookupViewModel(apiService);
  }
}

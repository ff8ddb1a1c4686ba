/*
 * Creates OrdersViewModel instances for Dagger from an ApiService provider and an EscPosPrinter
 * provider. The providers are stored at construction, and get pulls one value from each at call
 * time and passes them to newInstance, so each call builds a new view model with whatever
 * instances the providers return at that moment.
 */
package is.spatula.pos.feature.orders;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;
import is.spatula.pos.core.printing.EscPosPrinter;

public final class OrdersViewModel_Factory implements Factory<OrdersViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<EscPosPrinter> escPosPrinterProvider;

  public OrdersViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<EscPosPrinter> escPosPrinterProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.escPosPrinterProvider = escPosPrinterProvider;
  }

  @Override
  public OrdersViewModel get() {
    // The provider values must be passed in the same order as OrdersViewModel's constructor
    // parameters.
    return newInstance(apiServiceProvider.get(), escPosPrinterProvider.get());
  }

  /**
   * Wraps javax.inject providers as Dagger providers, so both create overloads end in the same
   * constructor.
   */
  public static OrdersViewModel_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<EscPosPrinter> escPosPrinterProvider) {
    return new OrdersViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(escPosPrinterProvider));
  }

  public static OrdersViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<EscPosPrinter> escPosPrinterProvider) {
    return new OrdersViewModel_Factory(apiServiceProvider, escPosPrinterProvider);
  }

  /**
   * Builds the view model directly from ready values, without going through any provider.
   */
  public static OrdersViewModel newInstance(ApiService apiService, EscPosPrinter escPosPrinter) {
    return new OrdersViewModel(apiService, escPosPrinter);
  }
}

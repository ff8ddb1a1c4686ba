/*
 * Builds NoSaleViewModel for Dagger from two providers, one for ApiService and one for
 * EscPosPrinter. Each get() queries both providers once and hands the values to newInstance in
 * constructor order.
 */
package is.spatula.pos.feature.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;
import is.spatula.pos.core.printing.EscPosPrinter;

public final class NoSaleViewModel_Factory implements Factory<NoSaleViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<EscPosPrinter> escPosPrinterProvider;

  public NoSaleViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<EscPosPrinter> escPosPrinterProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.escPosPrinterProvider = escPosPrinterProvider;
  }

  @Override
  public NoSaleViewModel get() {
    // ApiService is fetched before EscPosPrinter, matching the constructor's parameter order, and
    // each call yields a new view model.
    return newInstance(apiServiceProvider.get(), escPosPrinterProvider.get());
  }

  public static NoSaleViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<EscPosPrinter> escPosPrinterProvider) {
    return new NoSaleViewModel_Factory(apiServiceProvider, escPosPrinterProvider);
  }

  public static NoSaleViewModel_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<EscPosPrinter> escPosPrinterProvider) {
    // Wraps each javax.inject provider separately, so this overload reaches the same constructor
    // as the Dagger-typed one.
    return new NoSaleViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(escPosPrinterProvider));
  }

  public static NoSaleViewModel newInstance(ApiService apiService, EscPosPrinter escPosPrinter) {
    return new NoSaleViewModel(apiService, escPosPrinter);
  }
}

/*
 * Builds CheckoutViewModel for Dagger from six dependencies. The factory keeps one provider per
 * dependency and resolves none of them until get(), which asks each provider for a value and
 * passes the results to newInstance in constructor order. The create overloads and the public
 * constructor only collect the providers, and the javax.inject overload wraps each one first.
 */
package is.spatula.pos.feature.cashier;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;
import is.spatula.pos.core.preferences.AutoPrintPreferences;
import is.spatula.pos.core.preferences.PrepDocketPreferences;
import is.spatula.pos.core.printing.EscPosPrinter;
import is.spatula.pos.core.printing.PrintRetryQueue;

public final class CheckoutViewModel_Factory implements Factory<CheckoutViewModel> {
  /**
   * Providers are stored rather than values, so each get() obtains its dependencies at creation
   * time, with whatever scoping each provider applies.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<CartStore> cartStoreProvider;

  private final Provider<EscPosPrinter> escPosPrinterProvider;

  private final Provider<PrintRetryQueue> printRetryQueueProvider;

  private final Provider<AutoPrintPreferences> autoPrintPrefsProvider;

  private final Provider<PrepDocketPreferences> prepDocketPrefsProvider;

  public CheckoutViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<CartStore> cartStoreProvider, Provider<EscPosPrinter> escPosPrinterProvider,
      Provider<PrintRetryQueue> printRetryQueueProvider,
      Provider<AutoPrintPreferences> autoPrintPrefsProvider,
      Provider<PrepDocketPreferences> prepDocketPrefsProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.cartStoreProvider = cartStoreProvider;
    this.escPosPrinterProvider = escPosPrinterProvider;
    this.printRetryQueueProvider = printRetryQueueProvider;
    this.autoPrintPrefsProvider = autoPrintPrefsProvider;
    this.prepDocketPrefsProvider = prepDocketPrefsProvider;
  }

  @Override
  public CheckoutViewModel get() {
    // The providers are queried left to right: API service, cart store, printer, retry queue, then
    // the two preference objects. A provider that throws stops the build before the constructor
    // runs.
    return newInstance(apiServiceProvider.get(), cartStoreProvider.get(), escPosPrinterProvider.get(), printRetryQueueProvider.get(), autoPrintPrefsProvider.get(), prepDocketPrefsProvider.get());
  }

  public static CheckoutViewModel_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<CartStore> cartStoreProvider,
      javax.inject.Provider<EscPosPrinter> escPosPrinterProvider,
      javax.inject.Provider<PrintRetryQueue> printRetryQueueProvider,
      javax.inject.Provider<AutoPrintPreferences> autoPrintPrefsProvider,
      javax.inject.Provider<PrepDocketPreferences> prepDocketPrefsProvider) {
    // Each javax.inject provider is adapted with Providers.asDaggerProvider so the fields hold the
    // dagger.internal type. The argument order must stay aligned with the constructor's.
    return new CheckoutViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(cartStoreProvider), Providers.asDaggerProvider(escPosPrinterProvider), Providers.asDaggerProvider(printRetryQueueProvider), Providers.asDaggerProvider(autoPrintPrefsProvider), Providers.asDaggerProvider(prepDocketPrefsProvider));
  }

  public static CheckoutViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<CartStore> cartStoreProvider, Provider<EscPosPrinter> escPosPrinterProvider,
      Provider<PrintRetryQueue> printRetryQueueProvider,
      Provider<AutoPrintPreferences> autoPrintPrefsProvider,
      Provider<PrepDocketPreferences> prepDocketPrefsProvider) {
    return new CheckoutViewModel_Factory(apiServiceProvider, cartStoreProvider, escPosPrinterProvider, printRetryQueueProvider, autoPrintPrefsProvider, prepDocketPrefsProvider);
  }

  /**
   * Calls the CheckoutViewModel constructor directly, with arguments in the same order that get()
   * supplies them, so callers holding plain instances can bypass the providers.
   */
  public static CheckoutViewModel newInstance(ApiService apiService, CartStore cartStore,
      EscPosPrinter escPosPrinter, PrintRetryQueue printRetryQueue,
      AutoPrintPreferences autoPrintPrefs, PrepDocketPreferences prepDocketPrefs) {
    return new CheckoutViewModel(apiService, cartStore, escPosPrinter, printRetryQueue, autoPrintPrefs, prepDocketPrefs);
  }
}

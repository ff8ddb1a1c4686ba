/*
 * Builds PrintersViewModel for Dagger from four providers: ApiService, EscPosPrinter,
 * AutoPrintPreferences and PrepDocketPreferences. Each get() asks every provider once and passes
 * the results to newInstance, whose parameter order matches the view model's constructor.
 */
package is.spatula.pos.feature.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;
import is.spatula.pos.core.preferences.AutoPrintPreferences;
import is.spatula.pos.core.preferences.PrepDocketPreferences;
import is.spatula.pos.core.printing.EscPosPrinter;

public final class PrintersViewModel_Factory implements Factory<PrintersViewModel> {
  /**
   * The providers are only stored here and are not queried until get() runs, so no dependency is
   * created when the factory is built.
   */
  private final Provider<ApiService> apiProvider;

  private final Provider<EscPosPrinter> escPosPrinterProvider;

  private final Provider<AutoPrintPreferences> autoPrintPrefsProvider;

  private final Provider<PrepDocketPreferences> prepDocketPrefsProvider;

  public PrintersViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<EscPosPrinter> escPosPrinterProvider,
      Provider<AutoPrintPreferences> autoPrintPrefsProvider,
      Provider<PrepDocketPreferences> prepDocketPrefsProvider) {
    this.apiProvider = apiProvider;
    this.escPosPrinterProvider = escPosPrinterProvider;
    this.autoPrintPrefsProvider = autoPrintPrefsProvider;
    this.prepDocketPrefsProvider = prepDocketPrefsProvider;
  }

  @Override
  public PrintersViewModel get() {
    // The four providers are called in declaration order. All four types differ, so putting the
    // arguments out of order would fail to compile rather than pass a wrong value.
    return newInstance(apiProvider.get(), escPosPrinterProvider.get(), autoPrintPrefsProvider.get(), prepDocketPrefsProvider.get());
  }

  public static PrintersViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<EscPosPrinter> escPosPrinterProvider,
      Provider<AutoPrintPreferences> autoPrintPrefsProvider,
      Provider<PrepDocketPreferences> prepDocketPrefsProvider) {
    return new PrintersViewModel_Factory(apiProvider, escPosPrinterProvider, autoPrintPrefsProvider, prepDocketPrefsProvider);
  }

  public static PrintersViewModel_Factory create(javax.inject.Provider<ApiService> apiProvider,
      javax.inject.Provider<EscPosPrinter> escPosPrinterProvider,
      javax.inject.Provider<AutoPrintPreferences> autoPrintPrefsProvider,
      javax.inject.Provider<PrepDocketPreferences> prepDocketPrefsProvider) {
    // Each of the four javax.inject providers is wrapped on its own, in the same order the
    // Dagger-typed constructor expects.
    return new PrintersViewModel_Factory(Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(escPosPrinterProvider), Providers.asDaggerProvider(autoPrintPrefsProvider), Providers.asDaggerProvider(prepDocketPrefsProvider));
  }

  public static PrintersViewModel newInstance(ApiService api, EscPosPrinter escPosPrinter,
      AutoPrintPreferences autoPrintPrefs, PrepDocketPreferences prepDocketPrefs) {
    // Takes ready-made instances and skips every provider, building the view model with no lookup.
    return new PrintersViewModel(api, escPosPrinter, autoPrintPrefs, prepDocketPrefs);
  }
}

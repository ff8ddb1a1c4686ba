/*
 * Creates ReportViewModel instances for Dagger from three providers: ApiService, EscPosPrinter and
 * DeviceSession. The constructor only stores the providers, and get asks each one for a value at
 * call time and hands all three to newInstance, so each call builds a new view model with whatever
 * instances the providers return then.
 */
package is.spatula.pos.feature.report;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;
import is.spatula.pos.core.pairing.DeviceSession;
import is.spatula.pos.core.printing.EscPosPrinter;

public final class ReportViewModel_Factory implements Factory<ReportViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<EscPosPrinter> escPosPrinterProvider;

  private final Provider<DeviceSession> deviceSessionProvider;

  public ReportViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<EscPosPrinter> escPosPrinterProvider,
      Provider<DeviceSession> deviceSessionProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.escPosPrinterProvider = escPosPrinterProvider;
    this.deviceSessionProvider = deviceSessionProvider;
  }

  @Override
  public ReportViewModel get() {
    // The argument order must match ReportViewModel's constructor: API service, then printer, then
    // device session.
    return newInstance(apiServiceProvider.get(), escPosPrinterProvider.get(), deviceSessionProvider.get());
  }

  /**
   * Wraps each javax.inject provider as a Dagger provider, so both create overloads reach the same
   * constructor with the same argument order.
   */
  public static ReportViewModel_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<EscPosPrinter> escPosPrinterProvider,
      javax.inject.Provider<DeviceSession> deviceSessionProvider) {
    return new ReportViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(escPosPrinterProvider), Providers.asDaggerProvider(deviceSessionProvider));
  }

  public static ReportViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<EscPosPrinter> escPosPrinterProvider,
      Provider<DeviceSession> deviceSessionProvider) {
    return new ReportViewModel_Factory(apiServiceProvider, escPosPrinterProvider, deviceSessionProvider);
  }

  /**
   * Builds the view model directly from ready values, without going through any provider.
   */
  public static ReportViewModel newInstance(ApiService apiService, EscPosPrinter escPosPrinter,
      DeviceSession deviceSession) {
    return new ReportViewModel(apiService, escPosPrinter, deviceSession);
  }
}

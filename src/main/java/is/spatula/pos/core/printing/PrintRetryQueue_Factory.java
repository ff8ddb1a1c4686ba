/*
 * Builds PrintRetryQueue objects around an EscPosPrinter taken from the stored provider. Each get
 * constructs a new queue through newInstance.
 */
package is.spatula.pos.core.printing;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PrintRetryQueue_Factory implements Factory<PrintRetryQueue> {
  private final Provider<EscPosPrinter> printerProvider;

  public PrintRetryQueue_Factory(Provider<EscPosPrinter> printerProvider) {
    this.printerProvider = printerProvider;
  }

  @Override
  public PrintRetryQueue get() {
    // The printer provider is asked once per call. Whether the queue shares its printer with other
    // users depends on how that provider is scoped.
    return newInstance(printerProvider.get());
  }

  public static PrintRetryQueue_Factory create(javax.inject.Provider<EscPosPrinter> printerProvider) {
    return new PrintRetryQueue_Factory(Providers.asDaggerProvider(printerProvider));
  }

  public static PrintRetryQueue_Factory create(Provider<EscPosPrinter> printerProvider) {
    return new PrintRetryQueue_Factory(printerProvider);
  }

  public static PrintRetryQueue newInstance(EscPosPrinter printer) {
    return new PrintRetryQueue(printer);
  }
}

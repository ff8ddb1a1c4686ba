/*
 * Creates PrintEventsViewModel instances for Dagger from a single PrintRetryQueue provider. Each
 * get() asks the provider for a queue and hands it to the PrintEventsViewModel constructor through
 * newInstance.
 */
package is.spatula.pos.navigation;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.printing.PrintRetryQueue;

public final class PrintEventsViewModel_Factory implements Factory<PrintEventsViewModel> {
  private final Provider<PrintRetryQueue> printRetryQueueProvider;

  public PrintEventsViewModel_Factory(Provider<PrintRetryQueue> printRetryQueueProvider) {
    this.printRetryQueueProvider = printRetryQueueProvider;
  }

  @Override
  public PrintEventsViewModel get() {
    // Whether every view model sees the same queue depends on the scope of the PrintRetryQueue
    // binding, since the provider is read anew on each call.
    return newInstance(printRetryQueueProvider.get());
  }

  public static PrintEventsViewModel_Factory create(
      javax.inject.Provider<PrintRetryQueue> printRetryQueueProvider) {
    // Wraps a javax.inject provider with Providers.asDaggerProvider, so both overloads reach the
    // same constructor.
    return new PrintEventsViewModel_Factory(Providers.asDaggerProvider(printRetryQueueProvider));
  }

  public static PrintEventsViewModel_Factory create(
      Provider<PrintRetryQueue> printRetryQueueProvider) {
    return new PrintEventsViewModel_Factory(printRetryQueueProvider);
  }

  public static PrintEventsViewModel newInstance(PrintRetryQueue printRetryQueue) {
    return new PrintEventsViewModel(printRetryQueue);
  }
}

/*
 * Builds BluetoothPrinterTransport objects from a Context supplied by the stored provider.
 * newInstance calls the constructor directly, so each get returns a separate transport.
 */
package is.spatula.pos.core.printing;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BluetoothPrinterTransport_Factory implements Factory<BluetoothPrinterTransport> {
  private final Provider<Context> contextProvider;

  public BluetoothPrinterTransport_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * The context provider is asked on every call. Whether one transport is shared, for example by
   * EscPosPrinter and other users, depends on how this factory is scoped by its caller.
   */
  @Override
  public BluetoothPrinterTransport get() {
    return newInstance(contextProvider.get());
  }

  public static BluetoothPrinterTransport_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    return new BluetoothPrinterTransport_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static BluetoothPrinterTransport_Factory create(Provider<Context> contextProvider) {
    return new BluetoothPrinterTransport_Factory(contextProvider);
  }

  public static BluetoothPrinterTransport newInstance(Context context) {
    return new BluetoothPrinterTransport(context);
  }
}

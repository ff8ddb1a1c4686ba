/*
 * Builds UsbPrinterTransport objects from a Context supplied by the stored provider. Each get
 * resolves the context and constructs a separate transport through newInstance.
 */
package is.spatula.pos.core.printing;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class UsbPrinterTransport_Factory implements Factory<UsbPrinterTransport> {
  private final Provider<Context> contextProvider;

  public UsbPrinterTransport_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UsbPrinterTransport get() {
    return newInstance(contextProvider.get());
  }

  public static UsbPrinterTransport_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new UsbPrinterTransport_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static UsbPrinterTransport_Factory create(Provider<Context> contextProvider) {
    return new UsbPrinterTransport_Factory(contextProvider);
  }

  /**
   * Direct construction from a ready context. get goes through here too, so the constructor call
   * only needs changing in this one place.
   */
  public static UsbPrinterTransport newInstance(Context context) {
    return new UsbPrinterTransport(context);
  }
}

/*
 * Builds EodPrintPreferences objects from a Context supplied by the stored provider. Each get
 * resolves the context again and constructs a new instance through newInstance.
 */
package is.spatula.pos.core.preferences;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class EodPrintPreferences_Factory implements Factory<EodPrintPreferences> {
  private final Provider<Context> contextProvider;

  public EodPrintPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EodPrintPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static EodPrintPreferences_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    return new EodPrintPreferences_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static EodPrintPreferences_Factory create(Provider<Context> contextProvider) {
    return new EodPrintPreferences_Factory(contextProvider);
  }

  /**
   * Direct construction from a ready context. get funnels through here, so a change to the
   * constructor needs changing only in this method and the fields.
   */
  public static EodPrintPreferences newInstance(Context context) {
    return new EodPrintPreferences(context);
  }
}

/*
 * Builds AutoPrintPreferences objects from a Context supplied by the stored provider. Each get
 * resolves the context again and constructs a new preferences object through newInstance.
 */
package is.spatula.pos.core.preferences;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AutoPrintPreferences_Factory implements Factory<AutoPrintPreferences> {
  private final Provider<Context> contextProvider;

  public AutoPrintPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AutoPrintPreferences get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Adapts a javax.inject provider with Providers.asDaggerProvider before storing it. The other
   * overload keeps a Dagger provider as is.
   */
  public static AutoPrintPreferences_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new AutoPrintPreferences_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static AutoPrintPreferences_Factory create(Provider<Context> contextProvider) {
    return new AutoPrintPreferences_Factory(contextProvider);
  }

  public static AutoPrintPreferences newInstance(Context context) {
    return new AutoPrintPreferences(context);
  }
}

/*
 * Builds PrepDocketPreferences objects from a Context supplied by the stored provider. Each get
 * resolves the context again and constructs a new instance through newInstance.
 */
package is.spatula.pos.core.preferences;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PrepDocketPreferences_Factory implements Factory<PrepDocketPreferences> {
  private final Provider<Context> contextProvider;

  public PrepDocketPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PrepDocketPreferences get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Adapts a javax.inject provider with Providers.asDaggerProvider so it matches the field type.
   * The overload below skips the wrapping.
   */
  public static PrepDocketPreferences_Factory create(
      javax.inject.Provider<Context> contextProvider) {
    return new PrepDocketPreferences_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static PrepDocketPreferences_Factory create(Provider<Context> contextProvider) {
    return new PrepDocketPreferences_Factory(contextProvider);
  }

  public static PrepDocketPreferences newInstance(Context context) {
    return new PrepDocketPreferences(context);
  }
}

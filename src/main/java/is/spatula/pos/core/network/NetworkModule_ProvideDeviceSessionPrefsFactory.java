/*
 * Supplies SharedPreferences by calling the network module's provideDeviceSessionPrefs with a
 * Context taken from the stored provider. get re-resolves the context and calls the module method
 * on every call. The result is whatever that method returns, checked only for null.
 */
package is.spatula.pos.core.network;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class NetworkModule_ProvideDeviceSessionPrefsFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideDeviceSessionPrefsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideDeviceSessionPrefs(contextProvider.get());
  }

  public static NetworkModule_ProvideDeviceSessionPrefsFactory create(
      javax.inject.Provider<Context> contextProvider) {
    return new NetworkModule_ProvideDeviceSessionPrefsFactory(Providers.asDaggerProvider(contextProvider));
  }

  public static NetworkModule_ProvideDeviceSessionPrefsFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideDeviceSessionPrefsFactory(contextProvider);
  }

  public static SharedPreferences provideDeviceSessionPrefs(Context context) {
    // The module is reached through its static INSTANCE field. A null result is rejected with a
    // NullPointerException instead of being injected into DeviceSession or other consumers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDeviceSessionPrefs(context));
  }
}

/*
 * Creates PairingViewModel instances for Dagger from three providers: ApiService, DeviceSession
 * and ThemePreferences. The constructor only stores the providers, and get asks each one for a
 * value at call time and hands all three to newInstance, so each call builds a new view model with
 * whatever instances the providers return then.
 */
package is.spatula.pos.feature.pairing;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;
import is.spatula.pos.core.pairing.DeviceSession;
import is.spatula.pos.core.util.ThemePreferences;

public final class PairingViewModel_Factory implements Factory<PairingViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DeviceSession> sessionProvider;

  private final Provider<ThemePreferences> themePreferencesProvider;

  public PairingViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<DeviceSession> sessionProvider,
      Provider<ThemePreferences> themePreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.sessionProvider = sessionProvider;
    this.themePreferencesProvider = themePreferencesProvider;
  }

  @Override
  public PairingViewModel get() {
    // The argument order must match PairingViewModel's constructor: API service, then session,
    // then theme preferences.
    return newInstance(apiServiceProvider.get(), sessionProvider.get(), themePreferencesProvider.get());
  }

  /**
   * Wraps each javax.inject provider as a Dagger provider, so both create overloads reach the same
   * constructor with the same argument order.
   */
  public static PairingViewModel_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<DeviceSession> sessionProvider,
      javax.inject.Provider<ThemePreferences> themePreferencesProvider) {
    return new PairingViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(sessionProvider), Providers.asDaggerProvider(themePreferencesProvider));
  }

  public static PairingViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<DeviceSession> sessionProvider,
      Provider<ThemePreferences> themePreferencesProvider) {
    return new PairingViewModel_Factory(apiServiceProvider, sessionProvider, themePreferencesProvider);
  }

  /**
   * Builds the view model directly from ready values, without going through any provider.
   */
  public static PairingViewModel newInstance(ApiService apiService, DeviceSession session,
      ThemePreferences themePreferences) {
    return new PairingViewModel(apiService, session, themePreferences);
  }
}

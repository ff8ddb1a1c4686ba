/*
 * Builds SettingsDepsHolder for Dagger from an ApiService provider and a DeviceSession provider.
 * Each get() queries both providers and forwards the values through newInstance, which both create
 * overloads also reach.
 */
package is.spatula.pos.feature.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;
import is.spatula.pos.core.pairing.DeviceSession;

public final class SettingsDepsHolder_Factory implements Factory<SettingsDepsHolder> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DeviceSession> deviceSessionProvider;

  public SettingsDepsHolder_Factory(Provider<ApiService> apiServiceProvider,
      Provider<DeviceSession> deviceSessionProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.deviceSessionProvider = deviceSessionProvider;
  }

  @Override
  public SettingsDepsHolder get() {
    // ApiService is fetched before DeviceSession, and each call produces a distinct
    // SettingsDepsHolder rather than reusing an earlier one.
    return newInstance(apiServiceProvider.get(), deviceSessionProvider.get());
  }

  public static SettingsDepsHolder_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<DeviceSession> deviceSessionProvider) {
    return new SettingsDepsHolder_Factory(apiServiceProvider, deviceSessionProvider);
  }

  public static SettingsDepsHolder_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<DeviceSession> deviceSessionProvider) {
    // Both javax.inject providers are adapted to Dagger's Provider type, so get() behaves the same
    // whichever create overload built the factory.
    return new SettingsDepsHolder_Factory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(deviceSessionProvider));
  }

  public static SettingsDepsHolder newInstance(ApiService apiService, DeviceSession deviceSession) {
    // Constructor arguments follow the same order as the provider fields.
    return new SettingsDepsHolder(apiService, deviceSession);
  }
}

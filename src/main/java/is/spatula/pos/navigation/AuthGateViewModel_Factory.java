/*
 * Creates AuthGateViewModel instances for Dagger from three providers, for ApiService,
 * DeviceSession and StaffSession. The providers are stored at construction. Each get() calls every
 * provider once, in that order, and passes the three results to newInstance, which hands them to
 * the AuthGateViewModel constructor in the same order.
 */
package is.spatula.pos.navigation;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;
import is.spatula.pos.core.pairing.DeviceSession;
import is.spatula.pos.core.pairing.StaffSession;

public final class AuthGateViewModel_Factory implements Factory<AuthGateViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DeviceSession> deviceSessionProvider;

  private final Provider<StaffSession> staffSessionProvider;

  public AuthGateViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<DeviceSession> deviceSessionProvider,
      Provider<StaffSession> staffSessionProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.deviceSessionProvider = deviceSessionProvider;
    this.staffSessionProvider = staffSessionProvider;
  }

  @Override
  public AuthGateViewModel get() {
    // A provider's get() runs on every request, so whether the sessions are shared or fresh
    // depends on how each binding is scoped, not on this factory.
    return newInstance(apiServiceProvider.get(), deviceSessionProvider.get(), staffSessionProvider.get());
  }

  public static AuthGateViewModel_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<DeviceSession> deviceSessionProvider,
      javax.inject.Provider<StaffSession> staffSessionProvider) {
    // Each javax.inject provider is wrapped on its own with Providers.asDaggerProvider before the
    // shared constructor is called.
    return new AuthGateViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(deviceSessionProvider), Providers.asDaggerProvider(staffSessionProvider));
  }

  public static AuthGateViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<DeviceSession> deviceSessionProvider,
      Provider<StaffSession> staffSessionProvider) {
    return new AuthGateViewModel_Factory(apiServiceProvider, deviceSessionProvider, staffSessionProvider);
  }

  public static AuthGateViewModel newInstance(ApiService apiService, DeviceSession deviceSession,
      StaffSession staffSession) {
    return new AuthGateViewModel(apiService, deviceSession, staffSession);
  }
}

/*
 * Builds StoreInfoRepository objects from an ApiService and a DeviceSession, each held behind its
 * own provider. get resolves both providers and passes them to newInstance, which constructs a new
 * repository every time.
 */
package is.spatula.pos.core.printing;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;
import is.spatula.pos.core.pairing.DeviceSession;

public final class StoreInfoRepository_Factory implements Factory<StoreInfoRepository> {
  private final Provider<ApiService> apiProvider;

  private final Provider<DeviceSession> sessionProvider;

  public StoreInfoRepository_Factory(Provider<ApiService> apiProvider,
      Provider<DeviceSession> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public StoreInfoRepository get() {
    // The API provider is asked before the session provider. If it throws, the session provider is
    // not called at all.
    return newInstance(apiProvider.get(), sessionProvider.get());
  }

  /**
   * Wraps both javax.inject providers with Providers.asDaggerProvider in parameter order. This
   * lets the constructor store the Dagger provider types.
   */
  public static StoreInfoRepository_Factory create(javax.inject.Provider<ApiService> apiProvider,
      javax.inject.Provider<DeviceSession> sessionProvider) {
    return new StoreInfoRepository_Factory(Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(sessionProvider));
  }

  public static StoreInfoRepository_Factory create(Provider<ApiService> apiProvider,
      Provider<DeviceSession> sessionProvider) {
    return new StoreInfoRepository_Factory(apiProvider, sessionProvider);
  }

  public static StoreInfoRepository newInstance(ApiService api, DeviceSession session) {
    return new StoreInfoRepository(api, session);
  }
}

/*
 * Creates LockViewModel instances for Dagger from an ApiService provider and a StaffSession
 * provider. Both providers are kept from construction, and every get() reads each of them once
 * before newInstance passes the pair to the LockViewModel constructor.
 */
package is.spatula.pos.navigation;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;
import is.spatula.pos.core.pairing.StaffSession;

public final class LockViewModel_Factory implements Factory<LockViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<StaffSession> staffSessionProvider;

  public LockViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<StaffSession> staffSessionProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.staffSessionProvider = staffSessionProvider;
  }

  @Override
  public LockViewModel get() {
    // Provider values are fetched on each call, so their lifetime follows the bindings' scopes,
    // not this factory.
    return newInstance(apiServiceProvider.get(), staffSessionProvider.get());
  }

  public static LockViewModel_Factory create(javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<StaffSession> staffSessionProvider) {
    // Each javax.inject provider is wrapped separately with Providers.asDaggerProvider, and the
    // argument order matches the constructor's.
    return new LockViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider), Providers.asDaggerProvider(staffSessionProvider));
  }

  public static LockViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<StaffSession> staffSessionProvider) {
    return new LockViewModel_Factory(apiServiceProvider, staffSessionProvider);
  }

  public static LockViewModel newInstance(ApiService apiService, StaffSession staffSession) {
    return new LockViewModel(apiService, staffSession);
  }
}

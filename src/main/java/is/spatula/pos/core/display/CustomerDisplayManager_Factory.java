/*
 * Builds CustomerDisplayManager objects for dependency injection from five providers: the
 * application Context, the cart store, theme preferences, the device session and the store info
 * repository. The constructor only stores the providers and resolves none of them. Values are
 * fetched only when get runs, and get passes them straight to newInstance. The two create
 * overloads accept either javax.inject or Dagger providers and wrap the former first, so both
 * paths reach the same constructor.
 */
package is.spatula.pos.core.display;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.pairing.DeviceSession;
import is.spatula.pos.core.printing.StoreInfoRepository;
import is.spatula.pos.core.util.ThemePreferences;
import is.spatula.pos.feature.cashier.CartStore;

public final class CustomerDisplayManager_Factory implements Factory<CustomerDisplayManager> {
  private final Provider<Context> appContextProvider;

  private final Provider<CartStore> cartStoreProvider;

  private final Provider<ThemePreferences> themePreferencesProvider;

  private final Provider<DeviceSession> deviceSessionProvider;

  private final Provider<StoreInfoRepository> storeInfoRepositoryProvider;

  public CustomerDisplayManager_Factory(Provider<Context> appContextProvider,
      Provider<CartStore> cartStoreProvider, Provider<ThemePreferences> themePreferencesProvider,
      Provider<DeviceSession> deviceSessionProvider,
      Provider<StoreInfoRepository> storeInfoRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.cartStoreProvider = cartStoreProvider;
    this.themePreferencesProvider = themePreferencesProvider;
    this.deviceSessionProvider = deviceSessionProvider;
    this.storeInfoRepositoryProvider = storeInfoRepositoryProvider;
  }

  @Override
  public CustomerDisplayManager get() {
    // Java evaluates these arguments left to right, so the context provider is asked first and the
    // store info repository provider last. If one provider throws, the later ones are not called
    // and no manager is built.
    return newInstance(appContextProvider.get(), cartStoreProvider.get(), themePreferencesProvider.get(), deviceSessionProvider.get(), storeInfoRepositoryProvider.get());
  }

  /**
   * Wraps each javax.inject.Provider with Providers.asDaggerProvider so the constructor receives
   * the Dagger provider type it stores.
   */
  public static CustomerDisplayManager_Factory create(
      javax.inject.Provider<Context> appContextProvider,
      javax.inject.Provider<CartStore> cartStoreProvider,
      javax.inject.Provider<ThemePreferences> themePreferencesProvider,
      javax.inject.Provider<DeviceSession> deviceSessionProvider,
      javax.inject.Provider<StoreInfoRepository> storeInfoRepositoryProvider) {
    return new CustomerDisplayManager_Factory(Providers.asDaggerProvider(appContextProvider), Providers.asDaggerProvider(cartStoreProvider), Providers.asDaggerProvider(themePreferencesProvider), Providers.asDaggerProvider(deviceSessionProvider), Providers.asDaggerProvider(storeInfoRepositoryProvider));
  }

  public static CustomerDisplayManager_Factory create(Provider<Context> appContextProvider,
      Provider<CartStore> cartStoreProvider, Provider<ThemePreferences> themePreferencesProvider,
      Provider<DeviceSession> deviceSessionProvider,
      Provider<StoreInfoRepository> storeInfoRepositoryProvider) {
    return new CustomerDisplayManager_Factory(appContextProvider, cartStoreProvider, themePreferencesProvider, deviceSessionProvider, storeInfoRepositoryProvider);
  }

  /**
   * Each call constructs a fresh manager, and get delegates here as well. Any sharing of one
   * manager has to come from how the caller scopes this factory.
   */
  public static CustomerDisplayManager newInstance(Context appContext, CartStore cartStore,
      ThemePreferences themePreferences, DeviceSession deviceSession,
      StoreInfoRepository storeInfoRepository) {
    return new CustomerDisplayManager(appContext, cartStore, themePreferences, deviceSession, storeInfoRepository);
  }
}

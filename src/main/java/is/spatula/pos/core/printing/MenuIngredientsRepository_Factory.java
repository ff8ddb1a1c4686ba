/*
 * Builds MenuIngredientsRepository objects around an ApiService taken from the stored provider.
 * Each get resolves the service and constructs a new repository through newInstance.
 */
package is.spatula.pos.core.printing;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;

public final class MenuIngredientsRepository_Factory implements Factory<MenuIngredientsRepository> {
  private final Provider<ApiService> apiProvider;

  public MenuIngredientsRepository_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MenuIngredientsRepository get() {
    return newInstance(apiProvider.get());
  }

  public static MenuIngredientsRepository_Factory create(javax.inject.Provider<ApiService> apiProvider) {
    return new MenuIngredientsRepository_Factory(Providers.asDaggerProvider(apiProvider));
  }

  public static MenuIngredientsRepository_Factory create(Provider<ApiService> apiProvider) {
    return new MenuIngredientsRepository_Factory(apiProvider);
  }

  /**
   * Direct construction from a ready ApiService. get uses the same call, so both paths build the
   * repository the same way.
   */
  public static MenuIngredientsRepository newInstance(ApiService api) {
    return new MenuIngredientsRepository(api);
  }
}

/*
 * Builds SunmiInternalPrinter objects from a Context and an ApiService, each held behind its own
 * provider. get resolves both providers and constructs a new printer through newInstance.
 */
package is.spatula.pos.core.printing;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;

public final class SunmiInternalPrinter_Factory implements Factory<SunmiInternalPrinter> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiService> apiProvider;

  public SunmiInternalPrinter_Factory(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SunmiInternalPrinter get() {
    // The context is resolved before the API service, following Java's left-to-right argument
    // order. A failure in the context provider therefore leaves the API provider untouched.
    return newInstance(contextProvider.get(), apiProvider.get());
  }

  /**
   * Adapts both javax.inject providers with Providers.asDaggerProvider so the stored fields have
   * the Dagger provider type.
   */
  public static SunmiInternalPrinter_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ApiService> apiProvider) {
    return new SunmiInternalPrinter_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(apiProvider));
  }

  public static SunmiInternalPrinter_Factory create(Provider<Context> contextProvider,
      Provider<ApiService> apiProvider) {
    return new SunmiInternalPrinter_Factory(contextProvider, apiProvider);
  }

  public static SunmiInternalPrinter newInstance(Context context, ApiService api) {
    return new SunmiInternalPrinter(context, api);
  }
}

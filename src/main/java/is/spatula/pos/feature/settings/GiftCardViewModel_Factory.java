/*
 * Builds GiftCardViewModel instances for Dagger. Each get() asks the stored ApiService provider
 * for a value and passes it to newInstance, the one constructor call that both static create
 * overloads also end in.
 */
package is.spatula.pos.feature.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import is.spatula.pos.core.network.ApiService;

public final class GiftCardViewModel_Factory implements Factory<GiftCardViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  public GiftCardViewModel_Factory(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public GiftCardViewModel get() {
    // Every call constructs a new view model, and the provider is asked for an ApiService each
    // time.
    return newInstance(apiServiceProvider.get());
  }

  public static GiftCardViewModel_Factory create(Provider<ApiService> apiServiceProvider) {
    return new GiftCardViewModel_Factory(apiServiceProvider);
  }

  public static GiftCardViewModel_Factory create(
      javax.inject.Provider<ApiService> apiServiceProvider) {
    // Wraps a javax.inject provider in Dagger's Provider type, so this overload yields the same
    // factory as the Dagger-typed one.
    return new GiftCardViewModel_Factory(Providers.asDaggerProvider(apiServiceProvider));
  }

  public static GiftCardViewModel newInstance(ApiService apiService) {
    return new GiftCardViewModel(apiService);
  }
}

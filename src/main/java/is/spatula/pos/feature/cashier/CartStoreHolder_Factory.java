/*
 * Creates CartStoreHolder objects for Dagger: each get() asks the stored CartStore provider for a
 * value and hands it to newInstance, which runs the constructor.
 */
package is.spatula.pos.feature.cashier;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CartStoreHolder_Factory implements Factory<CartStoreHolder> {
  private final Provider<CartStore> cartStoreProvider;

  public CartStoreHolder_Factory(Provider<CartStore> cartStoreProvider) {
    this.cartStoreProvider = cartStoreProvider;
  }

  @Override
  public CartStoreHolder get() {
    return newInstance(cartStoreProvider.get());
  }

  public static CartStoreHolder_Factory create(javax.inject.Provider<CartStore> cartStoreProvider) {
    // The javax.inject provider is wrapped with Providers.asDaggerProvider so that the
    // constructor, and the field, keep the dagger.internal type.
    return new CartStoreHolder_Factory(Providers.asDaggerProvider(cartStoreProvider));
  }

  public static CartStoreHolder_Factory create(Provider<CartStore> cartStoreProvider) {
    return new CartStoreHolder_Factory(cartStoreProvider);
  }

  public static CartStoreHolder newInstance(CartStore cartStore) {
    return new CartStoreHolder(cartStore);
  }
}

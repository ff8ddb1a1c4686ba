/*
 * Registers CartStoreHolder with Hilt's ViewModel maps through two Dagger modules, each keyed
 * lazily by its class.
 */
package is.spatula.pos.feature.cashier;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CartStoreHolder_HiltModules {
  private CartStoreHolder_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the injected CartStoreHolder, upcast to ViewModel, to the class-keyed map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CartStoreHolder.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CartStoreHolder vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CartStoreHolder.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a fixed true; only the key's presence in the key set matters.
      return true;
    }
  }
}

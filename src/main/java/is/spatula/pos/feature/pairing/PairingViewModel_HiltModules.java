/*
 * Registers PairingViewModel with Hilt's ViewModel map through two Dagger modules: BindsModule
 * adds it as a ViewModel entry keyed by its class, and KeyModule adds the same class key to the
 * key set.
 */
package is.spatula.pos.feature.pairing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PairingViewModel_HiltModules {
  private PairingViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds lets Dagger reuse PairingViewModel's own injectable construction, so the method needs
     * no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PairingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PairingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PairingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

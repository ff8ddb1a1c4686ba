/*
 * Registers NoSaleViewModel with Hilt's view-model map. BindsModule maps the class key to the
 * instance as a ViewModel, and KeyModule puts the same key into the key set.
 */
package is.spatula.pos.feature.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NoSaleViewModel_HiltModules {
  private NoSaleViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NoSaleViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NoSaleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NoSaleViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The returned true is only a placeholder value; membership of the key is what counts.
      return true;
    }
  }
}

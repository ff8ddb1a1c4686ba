/*
 * Registers TablesViewModel in Hilt's ViewModel maps through two Dagger modules. BindsModule maps
 * the TablesViewModel class key to the injected instance, and KeyModule adds the same class key to
 * the key set.
 */
package is.spatula.pos.feature.tables;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TablesViewModel_HiltModules {
  private TablesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TablesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TablesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TablesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant true, so the entry carries its meaning only through its class key.
      return true;
    }
  }
}

/*
 * Registers SettingsDepsHolder in Hilt's view-model map, which requires it to be assignable to
 * ViewModel. BindsModule maps the class key to the instance, and KeyModule adds the key to the key
 * set.
 */
package is.spatula.pos.feature.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SettingsDepsHolder_HiltModules {
  private SettingsDepsHolder_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SettingsDepsHolder.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SettingsDepsHolder vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SettingsDepsHolder.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value has no meaning of its own; only the key's membership counts.
      return true;
    }
  }
}

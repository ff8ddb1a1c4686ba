/*
 * Registers GiftCardViewModel with Hilt's view-model map in two parts. BindsModule maps the class
 * key to the instance as a ViewModel, and KeyModule adds that same key to the key set.
 */
package is.spatula.pos.feature.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GiftCardViewModel_HiltModules {
  private GiftCardViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GiftCardViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(GiftCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GiftCardViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set matters; the true value carries no other meaning.
      return true;
    }
  }
}

/*
 * Registers ReportViewModel with Hilt's ViewModel map through two Dagger modules: BindsModule adds
 * it as a ViewModel entry keyed by its class, and KeyModule adds the same class key to the key
 * set.
 */
package is.spatula.pos.feature.report;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportViewModel_HiltModules {
  private ReportViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds lets Dagger reuse ReportViewModel's own injectable construction, so the method needs
     * no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReportViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

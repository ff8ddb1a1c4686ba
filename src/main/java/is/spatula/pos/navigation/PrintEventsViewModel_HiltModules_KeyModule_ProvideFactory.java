/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean, with get() and the static provide()
 * both delegating to it. create() returns one shared instance, which the JVM builds lazily and
 * only once when InstanceHolder is first loaded.
 */
package is.spatula.pos.navigation;

import dagger.internal.Factory;

public final class PrintEventsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PrintEventsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PrintEventsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PrintEventsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrintEventsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

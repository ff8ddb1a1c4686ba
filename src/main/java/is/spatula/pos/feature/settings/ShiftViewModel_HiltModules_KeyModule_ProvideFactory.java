/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean. create() returns one shared instance
 * held in a nested class that Java initializes lazily, and get() boxes the true value.
 */
package is.spatula.pos.feature.settings;

import dagger.internal.Factory;

public final class ShiftViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShiftViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShiftViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ShiftViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShiftViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

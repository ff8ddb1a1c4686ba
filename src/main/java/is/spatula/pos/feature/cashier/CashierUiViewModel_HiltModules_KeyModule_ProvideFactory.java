/*
 * Supplies the boxed true that KeyModule.provide() returns for CashierUiViewModel's key-set entry;
 * get() and the static provide() both route through that method.
 */
package is.spatula.pos.feature.cashier;

import dagger.internal.Factory;

public final class CashierUiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CashierUiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CashierUiViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazily creates the one instance that create() hands out.
   */
  private static final class InstanceHolder {
    static final CashierUiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CashierUiViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

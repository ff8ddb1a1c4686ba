/*
 * Builds CashierUiViewModel, which takes no dependencies, so get() simply calls newInstance for a
 * fresh object.
 */
package is.spatula.pos.feature.cashier;

import dagger.internal.Factory;

public final class CashierUiViewModel_Factory implements Factory<CashierUiViewModel> {
  @Override
  public CashierUiViewModel get() {
    return newInstance();
  }

  public static CashierUiViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CashierUiViewModel newInstance() {
    return new CashierUiViewModel();
  }

  /**
   * Creates the shared factory once, on the first create() call, through class initialization.
   */
  private static final class InstanceHolder {
    static final CashierUiViewModel_Factory INSTANCE = new CashierUiViewModel_Factory();
  }
}

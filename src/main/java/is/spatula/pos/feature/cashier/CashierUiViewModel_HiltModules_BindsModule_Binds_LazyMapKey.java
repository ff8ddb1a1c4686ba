package is.spatula.pos.feature.cashier;

public final class CashierUiViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal CashierUiViewModel's fully qualified name, or lookup by key fails.
   */
  public static String lazyClassKeyName = "is.spatula.pos.feature.cashier.CashierUiViewModel";

  /**
   * Keeps the CashierUiViewModel type referenced so the lazy class key can be resolved by name.
   */
  static CashierUiViewModel keepFieldType;
}

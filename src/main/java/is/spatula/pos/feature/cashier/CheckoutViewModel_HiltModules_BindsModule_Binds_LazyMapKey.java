package is.spatula.pos.feature.cashier;

public final class CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal CheckoutViewModel's fully qualified name, or lookup by key fails.
   */
  public static String lazyClassKeyName = "is.spatula.pos.feature.cashier.CheckoutViewModel";

  /**
   * Keeps the CheckoutViewModel type referenced so the lazy class key can be resolved by name.
   */
  static CheckoutViewModel keepFieldType;
}

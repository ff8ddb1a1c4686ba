package is.spatula.pos.feature.cashier;

public final class CartStoreHolder_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal CartStoreHolder's fully qualified name, or lookup by key fails.
   */
  public static String lazyClassKeyName = "is.spatula.pos.feature.cashier.CartStoreHolder";

  /**
   * Keeps the CartStoreHolder type referenced so the lazy class key can be resolved by name.
   */
  static CartStoreHolder keepFieldType;
}

package is.spatula.pos.feature.cashier;

public final class MenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal MenuViewModel's fully qualified name, or lookup by key fails.
   */
  public static String lazyClassKeyName = "is.spatula.pos.feature.cashier.MenuViewModel";

  /**
   * Keeps the MenuViewModel type referenced so the lazy class key can be resolved by name.
   */
  static MenuViewModel keepFieldType;
}

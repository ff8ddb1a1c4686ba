package is.spatula.pos.feature.cashier;

public final class CustomerLookupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal CustomerLookupViewModel's fully qualified name, or lookup by key fails.
   */
  public static String lazyClassKeyName = "is.spatula.pos.feature.cashier.CustomerLookupViewModel";

  /**
   * Keeps the CustomerLookupViewModel type referenced so the lazy class key can be resolved by name.
   */
  static CustomerLookupViewModel keepFieldType;
}

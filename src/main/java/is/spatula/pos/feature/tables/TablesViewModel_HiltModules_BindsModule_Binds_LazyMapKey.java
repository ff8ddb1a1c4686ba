package is.spatula.pos.feature.tables;

public final class TablesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the ViewModel type for the lazy class key.
  static TablesViewModel keepFieldType;

  /**
   * This must match TablesViewModel's fully qualified name exactly.
   */
  public static String lazyClassKeyName = "is.spatula.pos.feature.tables.TablesViewModel";
}

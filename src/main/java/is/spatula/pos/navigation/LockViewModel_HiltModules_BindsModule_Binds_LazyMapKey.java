package is.spatula.pos.navigation;

public final class LockViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the ViewModel type for the lazy class key.
  static LockViewModel keepFieldType;

  /**
   * This must match LockViewModel's fully qualified name exactly.
   */
  public static String lazyClassKeyName = "is.spatula.pos.navigation.LockViewModel";
}

package is.spatula.pos.navigation;

public final class AuthGateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the ViewModel type for the lazy class key.
  static AuthGateViewModel keepFieldType;

  /**
   * This must match AuthGateViewModel's fully qualified name exactly.
   */
  public static String lazyClassKeyName = "is.spatula.pos.navigation.AuthGateViewModel";
}

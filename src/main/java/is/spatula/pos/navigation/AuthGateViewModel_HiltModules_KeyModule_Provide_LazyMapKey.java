package is.spatula.pos.navigation;

public final class AuthGateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the ViewModel type for the lazy class key.
  static AuthGateViewModel keepFieldType;

  /**
   * This must stay equal to the key name held by the binds-side key class.
   */
  public static String lazyClassKeyName = "is.spatula.pos.navigation.AuthGateViewModel";
}

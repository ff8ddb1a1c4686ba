package is.spatula.pos.navigation;

public final class PrintEventsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the ViewModel type for the lazy class key.
  static PrintEventsViewModel keepFieldType;

  /**
   * This must match PrintEventsViewModel's fully qualified name exactly.
   */
  public static String lazyClassKeyName = "is.spatula.pos.navigation.PrintEventsViewModel";
}

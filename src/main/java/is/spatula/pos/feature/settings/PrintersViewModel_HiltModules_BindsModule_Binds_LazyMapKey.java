/*
 * Stores PrintersViewModel's class name as a string key and keeps a field of that type.
 */
package is.spatula.pos.feature.settings;

public final class PrintersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PrintersViewModel keepFieldType;

  public static String lazyClassKeyName = "is.spatula.pos.feature.settings.PrintersViewModel";
}

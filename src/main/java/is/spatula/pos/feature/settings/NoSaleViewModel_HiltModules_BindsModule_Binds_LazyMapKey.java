/*
 * Stores NoSaleViewModel's class name as a string key and keeps a field of that type.
 */
package is.spatula.pos.feature.settings;

public final class NoSaleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NoSaleViewModel keepFieldType;

  public static String lazyClassKeyName = "is.spatula.pos.feature.settings.NoSaleViewModel";
}

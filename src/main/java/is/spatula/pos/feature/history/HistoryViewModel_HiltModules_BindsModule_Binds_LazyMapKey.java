/*
 * Holds HistoryViewModel's fully qualified name as the string key for the BindsModule lazy map
 * entry.
 */
package is.spatula.pos.feature.history;

public final class HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "is.spatula.pos.feature.history.HistoryViewModel";

  static HistoryViewModel keepFieldType;
}

/*
 * Holds HistoryViewModel's fully qualified name as the string key for the KeyModule lazy map
 * entry.
 */
package is.spatula.pos.feature.history;

public final class HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "is.spatula.pos.feature.history.HistoryViewModel";

  static HistoryViewModel keepFieldType;
}

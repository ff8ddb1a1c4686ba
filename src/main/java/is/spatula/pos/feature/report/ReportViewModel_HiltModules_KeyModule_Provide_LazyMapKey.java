/*
 * Holds ReportViewModel's fully qualified name as the string key for the KeyModule map entry.
 */
package is.spatula.pos.feature.report;

public final class ReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "is.spatula.pos.feature.report.ReportViewModel";

  static ReportViewModel keepFieldType;
}

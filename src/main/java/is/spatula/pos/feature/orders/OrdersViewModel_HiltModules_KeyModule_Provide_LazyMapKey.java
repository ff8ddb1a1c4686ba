/*
 * Holds OrdersViewModel's fully qualified name as the string key for the KeyModule map entry.
 */
package is.spatula.pos.feature.orders;

public final class OrdersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "is.spatula.pos.feature.orders.OrdersViewModel";

  static OrdersViewModel keepFieldType;
}

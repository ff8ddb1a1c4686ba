/*
 * Stores GiftCardViewModel's class name as a string key and keeps a field of that type.
 */
package is.spatula.pos.feature.settings;

public final class GiftCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GiftCardViewModel keepFieldType;

  public static String lazyClassKeyName = "is.spatula.pos.feature.settings.GiftCardViewModel";
}

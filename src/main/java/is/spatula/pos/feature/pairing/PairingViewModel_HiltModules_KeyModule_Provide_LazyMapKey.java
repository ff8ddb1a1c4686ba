/*
 * Holds PairingViewModel's fully qualified name as the string key for the KeyModule lazy map
 * entry.
 */
package is.spatula.pos.feature.pairing;

public final class PairingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "is.spatula.pos.feature.pairing.PairingViewModel";

  static PairingViewModel keepFieldType;
}

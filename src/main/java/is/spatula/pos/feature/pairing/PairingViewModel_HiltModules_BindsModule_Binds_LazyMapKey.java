/*
 * Holds PairingViewModel's fully qualified name as the string key for the BindsModule lazy map
 * entry.
 */
package is.spatula.pos.feature.pairing;

public final class PairingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "is.spatula.pos.feature.pairing.PairingViewModel";

  static PairingViewModel keepFieldType;
}

/*
 * Serializable pairing-code wrapper; the field has no default, so decoding requires it.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class PairRequest(val pairingCode: String)

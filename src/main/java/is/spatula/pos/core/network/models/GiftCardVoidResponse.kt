/*
 * Models a serializable response that carries one boolean, voided.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * If the payload omits voided, decoding falls back to false.
 */
@Serializable
data class GiftCardVoidResponse(val voided: Boolean = false)

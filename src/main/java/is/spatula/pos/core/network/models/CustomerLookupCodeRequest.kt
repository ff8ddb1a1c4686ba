/*
 * Serializable payload that carries a single code string for customer lookup.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CustomerLookupCodeRequest(val code: String)

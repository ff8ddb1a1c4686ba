/*
 * Immutable snapshot of the pairing screen: the typed code, the in-flight flag, error text and an
 * unconfirmed server response.
 */
package `is`.spatula.pos.feature.pairing

import `is`.spatula.pos.core.network.models.PairResponse

data class PairingUiState(
    val code: String = "",
    val isPairing: Boolean = false,
    val error: String? = null,
    val pending: PairResponse? = null,
)

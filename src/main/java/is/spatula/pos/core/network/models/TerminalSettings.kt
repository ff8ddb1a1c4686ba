/*
 * Describes a payment terminal's configuration, with fields for a Stripe reader and for a Linkly
 * terminal pairing.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode as provider stripe, disabled, no surcharge
 * and not Linkly-paired.
 */
@Serializable
data class TerminalSettings(
    val provider: String = "stripe",
    val isEnabled: Boolean = false,
    val surchargeEnabled: Boolean = false,
    val stripeReaderLabel: String? = null,
    val stripeReaderStatus: String? = null,
    val linklyPaired: Boolean = false,
    val linklyTerminalLabel: String? = null,
    val linklyPairedAt: String? = null,
)

/*
 * Serializable data model carrying a token, device identity and optional store and branding.
 */
package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys absent from input decode without error.
 */
@Serializable
data class PairResponse(
    val token: String = "",
    val deviceId: String = "",
    val deviceName: String? = null,
    val store: PairedStore? = null,
    val branding: PairedBranding? = null,
)

package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/**
 * Branding payload. Serialized field names match the property names (camelCase),
 * and every field is optional.
 */
@Serializable
data class PairedBranding(
    val brandName: String? = null,
    val logoUrl: String? = null,
    val logoDarkUrl: String? = null,
    val primaryColor: String? = null,
    val secondaryColor: String? = null,
)

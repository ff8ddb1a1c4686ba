package `is`.spatula.pos.feature.settings

/** State for the unpair flow. */
data class UnpairUiState(
    val digits: String = "",
    val submitting: Boolean = false,
    val error: String? = null,
)

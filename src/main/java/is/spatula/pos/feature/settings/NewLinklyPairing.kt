package `is`.spatula.pos.feature.settings

/** Pairing details for a Linkly terminal. */
data class NewLinklyPairing(
    val linklyUsername: String,
    val linklyPassword: String,
    val pairCode: String,
)

package `is`.spatula.pos.core.pin

/** Shared UI state for the in-flight authorise-action PIN prompt. */
sealed interface PinAuthState {
    data object Hidden : PinAuthState
    /**
     * The controller keeps digits at four characters or fewer. While submitting is true, input is
     * blocked.
     */
    data class Prompting(
        val digits: String = "",
        val submitting: Boolean = false,
        val error: String? = null,
    ) : PinAuthState
}

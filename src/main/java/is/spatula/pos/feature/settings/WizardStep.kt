package `is`.spatula.pos.feature.settings

/** The steps of the add-printer wizard. */
internal enum class WizardStep { TYPE, DISCOVER, MANUAL, CONFIGURE }

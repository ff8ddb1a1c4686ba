package `is`.spatula.pos.feature.settings

/**
 * Private at top level, so only code in this file can use these steps.
 */
private enum class WizardStep { TYPE, DISCOVER, MANUAL, CONFIGURE }

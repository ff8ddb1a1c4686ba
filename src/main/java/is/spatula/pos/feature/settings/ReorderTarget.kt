package `is`.spatula.pos.feature.settings

/** Which entity list a reorder move targets. */
internal enum class ReorderTarget { Categories, Items }

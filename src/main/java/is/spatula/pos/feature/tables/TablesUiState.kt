package `is`.spatula.pos.feature.tables

import `is`.spatula.pos.core.network.models.DiningTable

/**
 * Defaults to loading with no tables, so a new state means not yet fetched rather than empty.
 */
data class TablesUiState(
    val isLoading: Boolean = true,
    val tables: List<DiningTable> = emptyList(),
    val error: String? = null,
    /** The currently selected table, if any. */
    val selectedTableId: String? = null,
    /** True while a table action is in flight. */
    val isBusy: Boolean = false,
    val actionError: String? = null,
)

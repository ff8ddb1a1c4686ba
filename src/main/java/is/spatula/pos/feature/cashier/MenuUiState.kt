package `is`.spatula.pos.feature.cashier

import `is`.spatula.pos.core.network.models.Category
import `is`.spatula.pos.core.network.models.Deal
import `is`.spatula.pos.core.network.models.HalfHalfConfig
import `is`.spatula.pos.core.network.models.MenuInfo
import `is`.spatula.pos.core.network.models.PosSettings
import `is`.spatula.pos.core.network.models.Product

/**
 * isLoading starts true, so a freshly built state reads as loading until replaced; settings and
 * error stay null until set.
 */
data class MenuUiState(
    val isLoading: Boolean = true,
    val menus: List<MenuInfo> = emptyList(),
    val categories: List<Category> = emptyList(),
    val products: List<Product> = emptyList(),
    val allCategories: List<Category> = emptyList(),
    val allProducts: List<Product> = emptyList(),
    val selectedMenuId: String? = null,
    val settings: PosSettings? = null,
    val deals: List<Deal> = emptyList(),
    val halfHalfConfigs: List<HalfHalfConfig> = emptyList(),
    val error: String? = null,
)

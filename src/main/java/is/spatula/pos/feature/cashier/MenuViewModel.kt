package `is`.spatula.pos.feature.cashier

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.models.Category
import `is`.spatula.pos.core.network.models.MenuInfo
import `is`.spatula.pos.core.network.models.Product
import `is`.spatula.pos.core.network.models.ReorderRequest
import `is`.spatula.pos.core.network.models.UpdateFavouritesRequest
import `is`.spatula.pos.core.network.safeApiCallSimple
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@HiltViewModel
class MenuViewModel @Inject constructor(
    private val apiService: ApiService,
) : ViewModel() {

    var uiState by mutableStateOf(MenuUiState())
        private set

    /** The product whose tile menu is open; null when closed. */
    var productMenu: Product? by mutableStateOf(null)

    fun openProductMenu(product: Product) { productMenu = product }

    init {
        refresh()
    }

    fun refresh() {
        uiState = uiState.copy(isLoading = true)
        viewModelScope.launch {
            // Fire all five requests in parallel.
            val menusDeferred = async { safeApiCallSimple { apiService.getMenus() } }
            val categoriesDeferred = async { safeApiCallSimple { apiService.getMenuCategories() } }
            val productsDeferred = async { safeApiCallSimple { apiService.getMenuProducts() } }
            val settingsDeferred = async { safeApiCallSimple { apiService.getSettings() } }
            val dealsDeferred = async { safeApiCallSimple { apiService.getDealsMenu() } }

            // All five requests are already running, so awaiting them in sequence adds no latency.
            val menusResponse = menusDeferred.await()
            val categoriesResponse = categoriesDeferred.await()
            val productsResponse = productsDeferred.await()
            val settingsResponse = settingsDeferred.await()
            val dealsResponse = dealsDeferred.await()

            // Only categories and products gate success. A failed menus or deals call yields empty
            // lists, and a failed settings call yields null settings.
            if (categoriesResponse.success && productsResponse.success) {
                val allCategories = categoriesResponse.data
                    .orEmpty()
                    .filter { it.isVisible }
                    .sortedBy { it.sortOrder }
                val allProducts = productsResponse.data
                    .orEmpty()
                    .filter { it.isActive }
                    .sortedBy { it.sortOrder }
                val menus = menusResponse.data
                    .orEmpty()
                    .filter { it.isActive }
                    .sortedBy { it.sortOrder }
                val deals = dealsResponse.data?.deals
                    .orEmpty()
                    .filter { it.isActive }
                    .sortedBy { it.sortOrder }
                val halfHalf = dealsResponse.data?.halfHalfConfigs
                    .orEmpty()
                    .filter { it.isActive }
                    .sortedBy { it.sortOrder }
                // Scope the catalog to the menu that applies right now.
                val initialSelected = pickDefaultMenuId(menus, allCategories)
                val (scopedCategories, scopedProducts) = scope(allCategories, allProducts, initialSelected)
                uiState = MenuUiState(
                    isLoading = false,
                    menus = menus,
                    categories = scopedCategories,
                    products = scopedProducts,
                    selectedMenuId = initialSelected,
                    settings = settingsResponse.data,
                    deals = deals,
                    halfHalfConfigs = halfHalf,
                    allCategories = allCategories,
                    allProducts = allProducts,
                )
            } else {
                // Previously loaded lists stay in place. The category error takes precedence over
                // the product error, then the fixed fallback.
                uiState = uiState.copy(
                    isLoading = false,
                    error = categoriesResponse.error?.message
                        ?: productsResponse.error?.message
                        ?: "Couldn’t load the menu",
                )
            }
        }
    }

    /**
     * Toggle a product's POS-favourite flag server-side and reflect the change in [uiState.settings].
     * Optimistic: the new id set lands in the UI immediately and is reverted if the request fails.
     */
    fun toggleFavourite(productId: String) {
        // Without loaded settings there is nothing to toggle, so this is a no-op.
        val current = uiState.settings ?: return
        val currentIds = current.posFavouriteProductIds
        val nextIds = if (productId in currentIds) currentIds - productId else currentIds + productId
        uiState = uiState.copy(settings = current.copy(posFavouriteProductIds = nextIds))
        viewModelScope.launch {
            val response = safeApiCallSimple {
                apiService.updateFavourites(UpdateFavouritesRequest(nextIds))
            }
            if (!response.success) {
                // Revert this toggle alone, keeping any later one, without surfacing an error.
                uiState = uiState.copy(settings = uiState.settings?.let { s ->
                    val others = s.posFavouriteProductIds - productId
                    s.copy(posFavouriteProductIds = if (productId in currentIds) others + productId else others)
                })
            }
        }
    }

    /** Pill-click handler — narrows the full category/product lists to [menuId] and emits the slice. */
    fun selectMenu(menuId: String?) {
        // Scoping always starts from the full lists, so switching menus never loses categories or
        // products.
        val (categories, products) = scope(uiState.allCategories, uiState.allProducts, menuId)
        uiState = uiState.copy(
            selectedMenuId = menuId,
            categories = categories,
            products = products,
        )
    }

    /** Scope [allCategories] to those of [menuId], and [allProducts] to the products of those categories. */
    private fun scope(
        allCategories: List<Category>,
        allProducts: List<Product>,
        menuId: String?,
    ): Pair<List<Category>, List<Product>> {
        // A null menuId matches only categories whose menuId is also null, so with no menus the
        // view shows just those categories.
        val scopedCategories = allCategories.filter { it.menuId == menuId }
        val categoryIds = scopedCategories.mapTo(HashSet()) { it.id }
        // Products whose category is outside the selected menu are dropped, even if they are
        // active.
        val scopedProducts = allProducts.filter { it.categoryId in categoryIds }
        return scopedCategories to scopedProducts
    }

    /**
     * Pick the menu that should be active on first open: the first menu whose
     * [MenuInfo.applicableHours] include today's day and the current time, else the first menu.
     * Null when no menus are enabled.
     */
    private fun pickDefaultMenuId(menus: List<MenuInfo>, @Suppress("UNUSED_PARAMETER") allCategories: List<Category>): String? {
        // With no menus the result is null, and scope() then keeps only categories without a
        // menuId.
        if (menus.isEmpty()) return null
        val now = Calendar.getInstance()
        // Calendar.DAY_OF_WEEK: 1=Sunday … 7=Saturday. Server uses 0=Sunday … 6=Saturday,
        // so we map across.
        val calendarDay = now.get(Calendar.DAY_OF_WEEK)
        val serverDay = when (calendarDay) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            else -> 0 // SUNDAY
        }
        // Padding matters: without it 9:05 becomes "9:5", which sorts after "17:30".
        val hhmm = String.format(
            "%02d:%02d",
            now.get(Calendar.HOUR_OF_DAY),
            now.get(Calendar.MINUTE),
        )
        // Pass 1 — first menu whose hours include right-now.
        menus.firstOrNull { menu ->
            val hours = menu.applicableHours.orEmpty()
            // Zero-padded "HH:mm" strings sort the same as clock times, so plain string comparison
            // works: "09:05" >= "09:00" and "09:05" <= "17:30". Both ends of the window are
            // inclusive.
            hours.any { it.dayOfWeek == serverDay && hhmm >= it.start && hhmm <= it.end }
        }?.let { return it.id }
        // Pass 2 — fall back to the first menu (already sorted by sortOrder in [refresh]).
        return menus.first().id
    }

    /**
     * Optimistically apply a new category order then call the server. The result is ignored;
     * a failed save stays visible until the next [refresh].
     */
    fun reorderCategories(newOrder: List<Category>) {
        val scopedIds = newOrder.mapTo(HashSet()) { it.id }
        // Re-merge with the full list (other menus stay in their existing slots) and re-scope client-side.
        val mergedAll = (uiState.allCategories.filter { it.id !in scopedIds } + newOrder)
        val (scoped, scopedProducts) = scope(mergedAll, uiState.allProducts, uiState.selectedMenuId)
        uiState = uiState.copy(allCategories = mergedAll, categories = scoped, products = scopedProducts)
        viewModelScope.launch {
            safeApiCallSimple {
                // Only the ids of the reordered slice are sent, in their new order.
                apiService.reorderCategories(ReorderRequest(newOrder.map { it.id }))
            }
        }
    }

    /** Same optimistic-update pattern as [reorderCategories] for products within the active category. */
    fun reorderProducts(newOrderWithinCategory: List<Product>) {
        val scopedIds = newOrderWithinCategory.mapTo(HashSet()) { it.id }
        // Re-merge with the rest of the products and re-scope client-side.
        val mergedAll = (uiState.allProducts.filter { it.id !in scopedIds } + newOrderWithinCategory)
        val (scopedCategories, scoped) = scope(uiState.allCategories, mergedAll, uiState.selectedMenuId)
        uiState = uiState.copy(allProducts = mergedAll, categories = scopedCategories, products = scoped)
        viewModelScope.launch {
            safeApiCallSimple {
                apiService.reorderProducts(ReorderRequest(newOrderWithinCategory.map { it.id }))
            }
        }
    }
}

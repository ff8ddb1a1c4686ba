package `is`.spatula.pos.core.printing

import android.util.Log
import `is`.spatula.pos.core.network.ApiService
import `is`.spatula.pos.core.network.safeApiCallSimple
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Builds a product-name → ingredient-name map from the store's menu
 * products, which embed their ingredients.
 *
 * Cached in memory with a short TTL so repeated lookups don't refetch the
 * whole menu. On a failed fetch the previous cache is returned.
 */
@Singleton
class MenuIngredientsRepository @Inject constructor(
    private val api: ApiService,
) {
    private val mutex = Mutex()
    private var cache: Map<String, List<String>> = emptyMap()
    private var fetchedAtMs: Long = 0L

    /** product_name.lowercase() → ingredient names (trimmed, non-empty) for that product. */
    suspend fun ingredientsByProductName(forceRefresh: Boolean = false): Map<String, List<String>> =
        mutex.withLock {
            val now = System.currentTimeMillis()
            // Refetches when forced, when nothing is cached, or after 5 minutes (300,000 ms). A
            // menu with no ingredients leaves the cache empty, so every call refetches.
            if (forceRefresh || cache.isEmpty() || now - fetchedAtMs >= TTL_MS) {
                val result = safeApiCallSimple { api.getMenuProducts() }
                val data = result.data
                if (result.success && data != null) {
                    // Products whose trimmed names match case-insensitively collapse to one key,
                    // and toMap keeps the last. Products without ingredients are dropped.
                    cache = data.asSequence().map { product ->
                        product.name.trim().lowercase() to
                            product.ingredients.map { it.name.trim() }.filter { it.isNotEmpty() }
                    }.filter { it.first.isNotEmpty() && it.second.isNotEmpty() }
                        .toMap()
                    // Left unchanged on failure, so the next call retries.
                    fetchedAtMs = now
                } else {
                    Log.w(TAG, "Menu fetch for ingredients failed: ${result.error?.message}")
                    // Keep serving the stale cache.
                }
            }
            cache
        }

    companion object {
        private const val TAG = "MenuIngredients"
        private const val TTL_MS = 5 * 60 * 1000L
    }
}

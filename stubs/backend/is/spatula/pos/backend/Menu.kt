/*
 * Serves menu data from the seed and keeps category and product order and favourite products in
 * memory.
 */
package `is`.spatula.pos.backend

import `is`.spatula.pos.core.network.models.*

/** Menus, categories, products, deals, settings; category/product order and favourites are kept. */
fun Backend.menuRoutes() = listOf(
    GET("menu/menus") { ok(seed.menus) },
    GET("menu/categories") { ok(categories) },
    GET("menu/products") { ok(products) },
    GET("menu/deals") { ok(DealsMenuResponse(seed.deals, seed.halfHalfConfigs)) },
    PUT("menu/categories/order") {
        val ids = body<ReorderRequest>().ids
        categories = categories.map { c -> if (c.id in ids) c.copy(sortOrder = ids.indexOf(c.id)) else c }
        ok(OkResponse(true))
    },
    PUT("menu/products/order") {
        val ids = body<ReorderRequest>().ids
        products = products.map { p -> if (p.id in ids) p.copy(sortOrder = ids.indexOf(p.id)) else p }
        ok(OkResponse(true))
    },
    GET("settings") { ok(settings) },
    PUT("settings/favourites") {
        val ids = body<UpdateFavouritesRequest>().productIds
        ids.firstOrNull { id -> products.none { it.id == id } }?.let { fail(400, "UNKNOWN_PRODUCT", "No product $it") }
        settings = settings.copy(posFavouriteProductIds = ids)
        ok(OkResponse(true))
    },
)

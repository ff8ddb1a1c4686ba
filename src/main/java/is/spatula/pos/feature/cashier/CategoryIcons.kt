/*
 * Turns a free-text category name into an icon, a photo and an accent color by testing it for the
 * same six keywords in the same order in all three functions, so one name maps to one family of
 * resources. Nothing is stored, and each call rescans the name. Any change to the keywords or
 * their order should be made in all three functions to keep them in step.
 */
package `is`.spatula.pos.feature.cashier

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import `is`.spatula.pos.R
import `is`.spatula.pos.ui.theme.PosTokens

/**
 * Maps category names to icon drawables, photos and color tokens.
 * Keyword matching is case-insensitive so "Pizzas", "PIZZA", "Pizza" all hit.
 * Fallback is [R.drawable.ic_ph_bowl_food] / [PosTokens.CategoryAccent.all].
 */
object CategoryIcons {

    /**
     * Branches are tried top to bottom and the first substring hit wins, so "Pizza Sides" gets the
     * pizza icon. An empty name matches no keyword and falls to the default.
     */
    @DrawableRes
    fun iconFor(categoryName: String): Int = when {
        categoryName.contains("pizza",   ignoreCase = true) -> R.drawable.ic_ph_pizza
        categoryName.contains("side",    ignoreCase = true) -> R.drawable.ic_ph_fork_knife
        // Salad uses the same bowl icon as the fallback, so only photoFor and colorFor tell it
        // apart from an unmatched name.
        categoryName.contains("salad",   ignoreCase = true) -> R.drawable.ic_ph_bowl_food
        categoryName.contains("drink",   ignoreCase = true) -> R.drawable.ic_ph_coffee
        // Any name containing "bar", such as "Bar Menu", is treated as drinks.
        categoryName.contains("bar",     ignoreCase = true) -> R.drawable.ic_ph_coffee
        categoryName.contains("dessert", ignoreCase = true) -> R.drawable.ic_ph_ice_cream
        else                                                -> R.drawable.ic_ph_bowl_food
    }

    @DrawableRes
    fun photoFor(categoryName: String): Int = when {
        categoryName.contains("pizza",              ignoreCase = true) -> R.drawable.ph_pizza
        categoryName.contains("side",               ignoreCase = true) -> R.drawable.ph_side
        categoryName.contains("salad",              ignoreCase = true) -> R.drawable.ph_salad
        categoryName.contains("drink",              ignoreCase = true) -> R.drawable.ph_drink
        categoryName.contains("bar",                ignoreCase = true) -> R.drawable.ph_drink
        categoryName.contains("dessert",            ignoreCase = true) -> R.drawable.ph_dessert
        else                                                            -> R.drawable.ph_default
    }

    fun colorFor(categoryName: String): Color = when {
        categoryName.contains("pizza",   ignoreCase = true) -> PosTokens.CategoryAccent.pizza
        categoryName.contains("side",    ignoreCase = true) -> PosTokens.CategoryAccent.side
        categoryName.contains("salad",   ignoreCase = true) -> PosTokens.CategoryAccent.salad
        categoryName.contains("drink",   ignoreCase = true) -> PosTokens.CategoryAccent.drink
        // Drink and bar share one accent, as they do in the other two functions.
        categoryName.contains("bar",     ignoreCase = true) -> PosTokens.CategoryAccent.drink
        categoryName.contains("dessert", ignoreCase = true) -> PosTokens.CategoryAccent.dessert
        else                                                -> PosTokens.CategoryAccent.all
    }
}

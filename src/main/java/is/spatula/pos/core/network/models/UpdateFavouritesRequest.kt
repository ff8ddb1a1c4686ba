package `is`.spatula.pos.core.network.models

import kotlinx.serialization.Serializable

/** The full new set of POS favourite product ids, in display order. */
@Serializable
data class UpdateFavouritesRequest(val productIds: List<String>)

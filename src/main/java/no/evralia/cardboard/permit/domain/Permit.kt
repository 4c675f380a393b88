/*
 * Permit domain values: an acquired permit with a string map of entered values, an availability
 * flag with an optional message, and a permit category with action labels and a type.
 */
package no.evralia.cardboard.permit.domain

import java.io.Serializable

data class Permit(val id: String, val productName: String, val variantId: String, val values: Map<String, String>) : Serializable

data class Availability(val available: Boolean, val message: String?)

data class PermitCategory(val startActionText: String?, val aquireActionText: String, val type: String) : Serializable {
    companion object {
        const val TYPE_LOCATION_UNLOCKED = "location_unlocked"
    }
}

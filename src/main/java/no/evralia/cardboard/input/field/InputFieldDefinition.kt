/*
 * Describes one form field by name, label, type and optional value, and decides whether a consent
 * box applies.
 */
package no.evralia.cardboard.input.field

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.io.Serializable
import no.evralia.cardboard.permit.domain.PermitCategory

/**
 * fieldValue is a var; InputFormFragment makes copies that carry the current text instead of
 * changing shared instances.
 */
data class InputFieldDefinition(val fieldName: String, val label: String, val type: String, var fieldValue: String? = null) : Serializable {
    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_DATE = "date"
        const val TYPE_VEHICLE = "vehicle"
    }
}

data class ConsentFormDefinition(val text: String, val required: Boolean) : Serializable {
    companion object {
        /**
         * True only for the location-unlocked permit category while fine location permission is
         * not granted. Any other category gives false without checking the permission.
         */
        fun shouldShowConsent(context: Context, categoryType: String) =
            categoryType == PermitCategory.TYPE_LOCATION_UNLOCKED && ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
    }
}

/*
 * Sends named Firebase Analytics events. Each public method packs its arguments into a Bundle
 * under fixed parameter keys and passes it to log. log fetches the FirebaseAnalytics instance for
 * the context on every call.
 */
package no.evralia.cardboard.firebaseanalytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FbAnalytics {
    fun logShowProductForm(context: Context) = log(context, "show_product_form", Bundle())

    fun logDoPurchaseProduct(context: Context, price: Double, seconds: Int) = log(context, "do_purchase_product", Bundle().apply {
        putDouble("price", price)
        putInt("seconds", seconds)
    })

    /**
     * Null strings are stored in the bundle as null values rather than left out.
     */
    fun logBeaconAssistedPurchase(context: Context, beaconId: String?, productName: String?, scope: String?, seconds: Int, trigger: String?) =
        log(context, "beacon_assisted_purchase", Bundle().apply {
            putString("beacon_id", beaconId)
            putString("product_name", productName)
            putString("scope", scope)
            putInt("seconds", seconds)
            putString("trigger", trigger)
        })

    fun logParkingAssistantOnBoardingChoice(context: Context, parkingAssistantEnabled: Boolean) =
        log(context, "parking_assistant_onboarding", Bundle().apply { putBoolean("enabled", parkingAssistantEnabled) })

    private fun log(context: Context, name: String, params: Bundle) = FirebaseAnalytics.getInstance(context).logEvent(name, params)
}

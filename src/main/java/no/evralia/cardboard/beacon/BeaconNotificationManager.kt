/*
 * Removes the notification posted with a variant id as its tag and the fixed id 1, and makes the
 * beacon welcome message visible in an activity's layout.
 */
package no.evralia.cardboard.beacon

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.app.NotificationManagerCompat
import no.evralia.parko.banenor.R

object BeaconNotificationManager {
    const val NOTIFICATION_ID = 1

    /**
     * A notification is matched by both tag and id, so only the one tagged with this variant id is
     * removed.
     */
    fun cancelNotificationAndBroadcastIntent(context: Context, variantId: String) =
        NotificationManagerCompat.from(context).cancel(variantId, NOTIFICATION_ID)
}

fun configureBeaconWelcomeMessage(activity: Activity) {
    activity.findViewById<View>(R.id.beacon_welcome_message).visibility = View.VISIBLE
}

/*
 * Lists a zone's name followed by its places, one TextView each, and hides itself on collapse.
 */
package no.evralia.cardboard.main.parking.zone.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import no.evralia.cardboard.main.parking.zone.ParkingZone

class ParkingZonePlacesView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun showPlaces(zone: ParkingZone) {
        // Old rows are removed first; a zone with two places yields three rows.
        removeAllViews()
        for (line in listOf(zone.name) + zone.places) {
            addView(TextView(context).apply { text = line })
        }
        visibility = VISIBLE
    }

    fun collapse() {
        visibility = GONE
    }
}

/*
 * Builds the result intent that carries a parking under EXTRA_PARKING; a null parking is allowed.
 */
package no.evralia.cardboard.main.parking.start

import android.content.Intent
import no.evralia.cardboard.main.parking.Parking

object ParkingBundleManager {
    const val EXTRA_PARKING = "EXTRA_PARKING"

    fun createResultIntent(parking: Parking?): Intent = Intent().putExtra(EXTRA_PARKING, parking)
}

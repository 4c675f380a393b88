/*
 * Holds a permit, a parking, both or neither; the two checks test each one for null.
 */
package no.evralia.cardboard.main.product

import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.product.permit.AcquiredPermit

class Product(val permit: AcquiredPermit? = null, val parking: Parking? = null) {
    fun isPermitProduct() = permit != null

    fun isParkingProduct() = parking != null
}

/*
 * Pairs an optional beacon id with an optional product variant id; it is Serializable, so it can
 * be put in a Bundle or Intent.
 */
package no.evralia.cardboard.beacon.domain

import java.io.Serializable

data class BeaconEvent(val beaconId: String?, val productVariantId: String?) : Serializable

/*
 * A parking record identified by id, with optional scope and licence plate, serializable for
 * intents.
 */
package no.evralia.cardboard.main.parking

import java.io.Serializable

data class Parking(val id: String, val scope: String?, val licencePlate: String?) : Serializable

/*
 * A selectable zone with its place names and a distance in meters, passed in intent extras.
 */
package no.evralia.cardboard.main.parking.zone

import java.io.Serializable

data class ParkingZone(val id: String, val name: String, val places: List<String>, val distanceMeters: Int) : Serializable

/*
 * Fetches parking zones from the shared ParkoServer and wraps the reply as a ParkoRequestResponse.
 */
package no.evralia.cardboard.main.parking.zone.comm

import android.content.Context
import no.evralia.cardboard.comm.ParkoRequestResponse.Companion.toParkoResponse
import no.evralia.parko.server.ParkoServer

class ParkingZoneFacade(context: Context) {
    private val server = ParkoServer.of(context)

    fun fetchZones() = server.zones().toParkoResponse()
}

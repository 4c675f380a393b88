/*
 * Fetches the service messages from the server that ParkoServer.of gives for the context, and
 * returns the toParkoResponse result without unwrapping its data.
 */
package no.evralia.cardboard.main.servicemessage.comm

import android.content.Context
import no.evralia.cardboard.comm.ParkoRequestResponse.Companion.toParkoResponse
import no.evralia.parko.server.ParkoServer

class ServiceMessageFacade(context: Context) {
    private val server = ParkoServer.of(context)

    fun fetchServiceMessages() = server.serviceMessages().toParkoResponse()
}

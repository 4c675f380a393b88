/*
 * Sends feedback text through the shared ParkoServer and wraps the server reply as a
 * ParkoRequestResponse for callers.
 */
package no.evralia.cardboard.feedback.comm

import android.content.Context
import no.evralia.cardboard.comm.ParkoRequestResponse.Companion.toParkoResponse
import no.evralia.parko.server.ParkoServer

class FeedbackFacade(context: Context) {
    private val server = ParkoServer.of(context)

    fun sendFeedback(text: String) = server.sendFeedback(text).toParkoResponse()
}

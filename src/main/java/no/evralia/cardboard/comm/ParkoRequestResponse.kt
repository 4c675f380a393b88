/*
 * Turns a server Reply into Success, carrying its data, or Error, whose message is the result code
 * name. dataOrNull returns that data, or null for Error.
 */
package no.evralia.cardboard.comm

import no.evralia.columbia.transport.TBaseResponse
import no.evralia.columbia.transport.TResultCode
import no.evralia.parko.server.Reply

sealed class ParkoRequestResponse<T> {
    class Success<T : Any>(val data: T) : ParkoRequestResponse<T>()
    class Error(val exception: Exception) : ParkoRequestResponse<Nothing>()

    companion object {
        fun TBaseResponse.isSuccess(): Boolean = resultCode == TResultCode.SUCCESS

        /**
         * Assumes a successful reply has non-null data; if it doesn't, the !! throws
         * NullPointerException.
         */
        fun <T : Any> Reply<T>.toParkoResponse(): ParkoRequestResponse<out T> =
            if (isSuccess()) Success(data!!) else Error(Exception(resultCode.name))

        fun <T : Any> ParkoRequestResponse<out T>.dataOrNull(): T? = (this as? Success<out T>)?.data
    }
}

package no.evralia.cardboard.comm

import no.evralia.columbia.transport.TBaseResponse
import no.evralia.columbia.transport.TResultCode

sealed class ParkoRequestResponse<T> {
    class Success<T : Any>(val data: T) : ParkoRequestResponse<T>()
    class Error(val exception: Exception) : ParkoRequestResponse<Nothing>()

    companion object {
        /**
         * Only SUCCESS counts; every other result code is treated as failure.
         */
        fun TBaseResponse.isSuccess(): Boolean = resultCode == TResultCode.SUCCESS
    }
}

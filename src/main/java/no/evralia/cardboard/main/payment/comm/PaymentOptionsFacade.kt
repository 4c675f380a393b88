/*
 * Wraps the ParkoServer calls that list options and methods and register a method, each returning
 * a ParkoRequestResponse. Registration sends only the method's category.
 */
package no.evralia.cardboard.main.payment.comm

import android.content.Context
import no.evralia.cardboard.comm.ParkoRequestResponse.Companion.toParkoResponse
import no.evralia.cardboard.main.payment.PaymentMethod
import no.evralia.parko.server.ParkoServer

class PaymentOptionsFacade(context: Context) {
    private val server = ParkoServer.of(context)

    fun fetchPaymentOptions() = server.paymentOptions().toParkoResponse()

    fun fetchPaymentMethods() = server.paymentMethods().toParkoResponse()

    fun registerPaymentOption(method: PaymentMethod) = server.registerPaymentOption(method.category).toParkoResponse()
}

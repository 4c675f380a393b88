/*
 * Each read of paymentOptions makes a new fetch and turns a failed one into an empty list;
 * PaymentOptionSelectionHelperActivity reads it inside runInBackground.
 */
package no.evralia.cardboard.main.payment

import no.evralia.cardboard.comm.ParkoRequestResponse.Companion.dataOrNull
import no.evralia.cardboard.main.payment.comm.PaymentOptionsFacade

class PaymentOptionSelectionFacade(private val facade: PaymentOptionsFacade) {
    val paymentOptions: List<PaymentOption>
        get() = facade.fetchPaymentOptions().dataOrNull() ?: emptyList()
}

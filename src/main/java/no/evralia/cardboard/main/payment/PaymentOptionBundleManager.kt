/*
 * Writes a payment option into a result intent and reads it back from a Bundle under one private
 * key; a null bundle or a missing extra gives null.
 */
package no.evralia.cardboard.main.payment

import android.content.Intent
import android.os.Bundle

object PaymentOptionBundleManager {
    private const val EXTRA_PAYMENT_OPTION = "EXTRA_PAYMENT_OPTION"

    fun createResultIntent(paymentOption: PaymentOption?): Intent = Intent().putExtra(EXTRA_PAYMENT_OPTION, paymentOption)

    fun extractPaymentOption(bundle: Bundle?) = bundle?.getSerializable(EXTRA_PAYMENT_OPTION) as PaymentOption?
}

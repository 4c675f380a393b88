/*
 * A payment method with category, name and a multiplicity flag, and a registered payment option
 * with its id. PaymentUtils maps the three category constants to icons.
 */
package no.evralia.cardboard.main.payment

import java.io.Serializable

data class PaymentMethod(val category: String, val methodName: String, val allowMultiple: Boolean) : Serializable {
    companion object {
        const val NOR_GO = "NOR_GO"
        const val VIPPS = "VIPPS"
        const val CREDIT_CARD = "CREDIT_CARD"
    }
}

data class PaymentOption(val id: String, val name: String, val category: String) : Serializable

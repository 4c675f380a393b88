/*
 * Maps payment categories to icons and checks whether a method already has a registered option.
 */
package no.evralia.cardboard.main.payment

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import no.evralia.parko.banenor.R

object PaymentUtils {
    fun getPaymentMethodIcon(context: Context, category: String): Drawable? {
        val icon = when (category) {
            PaymentMethod.NOR_GO -> R.drawable.ic_payment_nor_go
            PaymentMethod.VIPPS -> R.drawable.ic_payment_vipps
            PaymentMethod.CREDIT_CARD -> R.drawable.ic_payment_credit_card
            else -> return null
        }
        return ContextCompat.getDrawable(context, icon)
    }

    /**
     * Matches on category only, so any option in the same category counts.
     */
    fun hasRegisteredOption(method: PaymentMethod, options: List<PaymentOption>) = options.any { it.category == method.category }
}

/*
 * Tests the payment option helper. It covers adding a method from the bottom sheet and the option
 * returned, no option when uncharged, a single registered option coming back directly, and which
 * rows the sheet disables.
 */
package no.evralia.cardboard

import android.app.Activity
import android.view.*
import android.widget.*
import no.evralia.cardboard.main.payment.*
import no.evralia.cardboard.main.payment.PaymentMethod.Companion.CREDIT_CARD
import no.evralia.cardboard.main.payment.PaymentMethod.Companion.VIPPS
import no.evralia.parko.banenor.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PaymentTest : AppTest() {
    /**
     * charged goes into createLaunchIntent; with false the helper returns no option.
     */
    private fun helper(charged: Boolean = true) =
        start(PaymentOptionSelectionHelperActivity::class.java, PaymentOptionSelectionHelperActivity.createLaunchIntent(app, charged))

    /**
     * Reads the option back from the extras of the helper's result intent.
     */
    private fun result(activity: Activity) = PaymentOptionBundleManager.extractPaymentOption(shadowOf(activity).resultIntent.extras)

    /**
     * single() fails unless exactly one fragment, the sheet, is attached.
     */
    private fun PaymentOptionSelectionHelperActivity.sheet() = supportFragmentManager.fragments.single().requireView()

    /** Taps "add payment method" and returns the sheet's rows. */
    private fun PaymentOptionSelectionHelperActivity.addMethodRows(): List<View> {
        // The helper's list is the first child of the content view, and its last row is the add
        // action.
        val list = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        list.getChildAt(list.childCount - 1).performClick()
        idle()
        val rows = sheet().findViewById<LinearLayout>(R.id.dialogListContainer)
        return (0 until rows.childCount).map { rows.getChildAt(it) }
    }

    @Test
    fun addedMethodIsRegisteredAndReturned() {
        val helper = helper()
        val rows = helper.addMethodRows()
        // The rows are NorGo, Vipps and Credit card in that order, and only the first hides its
        // separator.
        assertEquals(listOf("NorGo", "Vipps", "Credit card"), rows.map { it.findViewById<TextView>(R.id.dialogListItemNameText).text })
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.dialogListSeparator).visibility })
        // Picking Vipps registers it, and the result must equal the one registered option.
        rows[1].performClick()
        idle()
        assertEquals(server.paymentOptions().data, listOf(result(helper)))
    }

    @Test
    fun unchargedReturnsNoneSingleOptionIsReturnedAndRegisteredSingleUseIsDisabled() {
        assertNull(result(helper(false)))
        // With a single registered option, the helper returns it with no taps.
        val vipps = server.registerPaymentOption(VIPPS).data
        assertEquals(vipps, result(helper()))
        server.registerPaymentOption(CREDIT_CARD)
        val helper = helper()
        // With Vipps and a credit card registered, only the Vipps row is disabled.
        assertEquals(listOf(true, false, true), helper.addMethodRows().map { it.isEnabled })
        // Closing the sheet leaves no fragment attached.
        helper.sheet().findViewById<View>(R.id.dialogListCloseButton).performClick()
        idle()
        assertTrue(helper.supportFragmentManager.fragments.isEmpty())
    }
}

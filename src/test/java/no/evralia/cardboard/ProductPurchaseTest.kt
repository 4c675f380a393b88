/*
 * Drives ProductPurchaseActivity through purchases: launching by path or from a beacon event,
 * filling the form, and paying through the payment helper. Each run ends by confirming the receipt
 * and reading the Permit or Parking returned as the result. The shared submit step walks one
 * purchase from the submit button to the result intent. Other tests cover validation, a refused
 * charge, a failed load, back navigation and date availability after recreation.
 */
package no.evralia.cardboard

import android.app.*
import android.app.Activity.RESULT_OK
import android.content.DialogInterface.*
import android.content.Intent
import android.view.View
import android.widget.*
import androidx.core.app.NotificationCompat
import java.text.SimpleDateFormat
import java.util.*
import no.evralia.cardboard.beacon.BeaconNotificationManager
import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.firebaseanalytics.AnalyticsTimestampStore
import no.evralia.cardboard.main.MainActivity
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.start.ParkingBundleManager.EXTRA_PARKING
import no.evralia.cardboard.main.payment.*
import no.evralia.cardboard.main.product.permit.PermitBundleManager.EXTRA_PERMIT
import no.evralia.cardboard.main.product.purchase.ProductPurchaseActivity
import no.evralia.cardboard.permit.domain.Permit
import no.evralia.cardboard.view.ParkoAppBar
import no.evralia.parko.banenor.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ProductPurchaseTest : AppTest() {
    /**
     * Today's date in the yyyy-MM-dd form that start_date holds; JUnit creates a new instance per
     * test, so each test takes the date at its own start.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd").format(Date())

    private fun open(intent: Intent) = start(ProductPurchaseActivity::class.java, intent)

    private fun pathIntent(path: String?) = ProductPurchaseActivity.createLaunchIntentWithPath(app, path)

    private fun openPath(path: String?) = open(pathIntent(path))

    /**
     * Every beacon launch uses BeaconEvent("b7", "day"); only trigger varies, and it may be null.
     */
    private fun beaconIntent(trigger: String?) = ProductPurchaseActivity.createLaunchIntentFromBeaconZone(app, BeaconEvent("b7", "day"), trigger)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun dialogText(id: Int) = dialog()!!.findViewById<TextView>(id)!!.text.toString()

    /**
     * Form fields are the direct children of input_form_fields, and the cast requires each one to
     * be an EditText.
     */
    private fun ProductPurchaseActivity.field(index: Int) = findViewById<LinearLayout>(R.id.input_form_fields).getChildAt(index) as EditText

    /** Continues; the payment helper, or [answer], picks the option; the receipt is confirmed. Returns the result. */
    private fun ProductPurchaseActivity.submit(answer: Intent? = null): Intent? {
        getSubmitButton().performClick()
        idle()
        // No activity was started for a result, as when validation stops the submit, so null is
        // returned.
        val request = shadowOf(this).nextStartedActivityForResult ?: return null
        // Without answer, the real helper runs on the request's intent, and its result intent is
        // used.
        val result = answer ?: shadowOf(start(PaymentOptionSelectionHelperActivity::class.java, request.intent)).resultIntent
        shadowOf(this).receiveResult(request.intent, RESULT_OK, result)
        idle()
        // A dialog that is still showing, such as the receipt, is confirmed with its positive
        // button; takeIf skips one that was already dismissed.
        dialog()?.takeIf { it.isShowing }?.getButton(BUTTON_POSITIVE)?.performClick()
        idle()
        // Null when the activity has set no result.
        return shadowOf(this).resultIntent
    }

    @Test
    fun buyByPathShowsFormAndReturnsPermitAfterReceipt() {
        server.registerPaymentOption(PaymentMethod.VIPPS)
        // With Vipps as the only registered option, the helper returns it without a choice.
        val purchase = openPath("/permits/day")
        assertEquals("Buy a day permit", purchase.findViewById<ParkoAppBar>(R.id.toolbar).title)
        assertEquals("Day permit", purchase.text(R.id.input_form_title))
        assertEquals("Zone A\nkr 50\n\nValid all day", purchase.text(R.id.input_form_description))
        assertEquals("Buy permit", purchase.getSubmitButton().text)
        purchase.field(0).setText("AB12345")
        val permit = purchase.submit()!!.getSerializableExtra(EXTRA_PERMIT) as Permit
        assertEquals("Permit DAY-2", dialogText(androidx.appcompat.R.id.alertTitle))
        // Only the licence plate was typed, so start_date holds today as the form's default.
        assertEquals(mapOf("licence_plate" to "AB12345", "start_date" to today), permit.values)
    }

    @Test
    fun formRefusesEmptyFieldsAndMissingConsentAndFreeProductIsNotCharged() {
        val purchase = openPath("/permits/station")
        // With every field empty, the submit stops at validation and marks the first field
        // Required.
        assertNull(purchase.submit())
        assertEquals("Required", purchase.field(0).error)
        purchase.field(0).setText("Kari")
        purchase.field(1).setText("EL1234")
        // Filled fields without the consent box checked still stop the submit.
        assertNull(purchase.submit())
        purchase.findViewById<CheckBox>(R.id.input_form_consent).isChecked = true
        // No payment option is registered, yet the station pass purchase completes.
        assertEquals("Station pass", (purchase.submit()!!.getSerializableExtra(EXTRA_PERMIT) as Permit).productName)
    }

    @Test
    fun refusedChargeShowsErrorAndParkingReturnsThroughParkingBundle() {
        val purchase = openPath("/parking/hourly")
        assertEquals("Zone B\nkr 25,50\n\nPer hour", purchase.text(R.id.input_form_description))
        purchase.field(0).setText("AB12345")
        // Answering the helper with no option makes the purchase fail with a NO_PAYMENT_OPTION
        // message.
        purchase.submit(PaymentOptionBundleManager.createResultIntent(null))
        assertEquals("NO_PAYMENT_OPTION", dialogText(android.R.id.message))
        // After the failure the form can be used again: submit is enabled and progress is hidden.
        assertTrue(purchase.getSubmitButton().isEnabled)
        assertEquals(View.GONE, purchase.findViewById<View>(R.id.input_form_progress).visibility)
        server.registerPaymentOption(PaymentMethod.CREDIT_CARD)
        // A parking product returns a Parking under EXTRA_PARKING rather than a Permit.
        assertEquals(Parking("HOURLY-2", "Zone B", "AB12345"), purchase.submit()!!.getSerializableExtra(EXTRA_PARKING))
    }

    @Test
    fun unknownPathOffersRetryAndCancel() {
        val purchase = openPath("/nothing")
        // An unknown path fails to load and shows the load error dialog.
        assertEquals("Could not load the product", dialogText(androidx.appcompat.R.id.alertTitle))
        // Cancel finishes the activity; a null path finishes it as well.
        dialog()!!.getButton(BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(purchase.isFinishing)
        assertTrue(openPath(null).isFinishing)
    }

    @Test
    fun beaconPurchaseWelcomesAndCancelsNotification() {
        val notifications = app.getSystemService(NotificationManager::class.java)
        // A beacon notification is posted under the tag day before launch, so the test can see
        // whether the purchase cancels it.
        notifications.notify("day", BeaconNotificationManager.NOTIFICATION_ID, NotificationCompat.Builder(app, "beacon").build())
        server.registerPaymentOption(PaymentMethod.NOR_GO)
        val purchase = open(beaconIntent("notification"))
        assertEquals(View.VISIBLE, purchase.findViewById<View>(R.id.beacon_welcome_message).visibility)
        // Opening alone keeps the notification; only the completed purchase cancels it.
        assertEquals(1, notifications.activeNotifications.size)
        purchase.field(0).setText("AB12345")
        assertTrue(purchase.submit()!!.hasExtra(EXTRA_PERMIT))
        assertEquals(0, notifications.activeNotifications.size)
        assertEquals(0, AnalyticsTimestampStore(app).sessionStartedTimestamp)
    }

    @Test
    fun backFromBeaconPurchaseOpensMain() {
        val purchase = open(beaconIntent(null))
        purchase.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(purchase).nextStartedActivity.component!!.className)
    }

    @Test
    fun startDateAvailabilityFollowsQuotaAndPastDatesAfterRotation() {
        // recreate rebuilds the activity as a rotation would; idle runs before and after so the
        // new instance has its form.
        val rotated = Robolectric.buildActivity(ProductPurchaseActivity::class.java, pathIntent("/permits/day")).setup().also { idle() }.recreate()
        val purchase = rotated.get().also { idle() }
        val date = purchase.field(1)
        assertNull(date.error)
        val option = server.registerPaymentOption(PaymentMethod.VIPPS).data!!.id
        // Two acquisitions for today make the day permit sold out for that date.
        repeat(2) { server.acquire("day", mapOf("licence_plate" to "X", "start_date" to today), option) }
        val day = Calendar.getInstance()
        // The first pass picks today, now sold out, and the second picks yesterday, which has
        // passed; either error disables submit.
        for (expected in listOf("Sold out for this date", "The date has passed")) {
            date.performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // Calendar months are zero-based, as updateDate expects, so the values pass through
            // unchanged.
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            picker.getButton(BUTTON_POSITIVE).performClick()
            idle()
            assertEquals(expected, date.error)
            assertFalse(purchase.getSubmitButton().isEnabled)
            day.add(Calendar.DAY_OF_MONTH, -1)
        }
    }
}

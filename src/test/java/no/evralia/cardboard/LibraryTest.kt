/*
 * Checks library-level behavior. One test tries DateUtils.dateHasPassed on a date a second in the
 * past and a minute ahead, and isSuccess on SUCCESS and NOT_FOUND responses. The other checks that
 * ButterKnife's _ViewBinding classes clear the fields and listeners they set up. It covers a
 * button, two activities and a card. It also checks that destroying an activity leaves a held view
 * without a click listener.
 */
package no.evralia.cardboard

import android.widget.LinearLayout
import com.tortevio.aquarius.utils.DateUtils
import java.util.Date
import no.evralia.cardboard.comm.ParkoRequestResponse
import no.evralia.cardboard.feedback.*
import no.evralia.cardboard.main.MainActivity
import no.evralia.cardboard.main.parking.zone.SelectParkingZoneActivity
import no.evralia.cardboard.main.parking.zone.view.*
import no.evralia.cardboard.main.servicemessage.card.*
import no.evralia.cardboard.view.*
import no.evralia.columbia.transport.*
import no.evralia.parko.banenor.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

class LibraryTest : AppTest() {

    @Test
    fun dateHasPassedAndIsSuccess() {
        assertTrue(DateUtils.dateHasPassed(Date(System.currentTimeMillis() - 1000)))
        assertFalse(DateUtils.dateHasPassed(Date(System.currentTimeMillis() + 60000)))
        with(ParkoRequestResponse) {
            assertTrue(TBaseResponse(TResultCode.SUCCESS).isSuccess())
            assertFalse(TBaseResponse(TResultCode.NOT_FOUND).isSuccess())
        }
    }

    /**
     * Once unbind nulls a lateinit field, reading it throws UninitializedPropertyAccessException;
     * the lambda defers the read into assertThrows.
     */
    private fun assertUnbound(field: () -> Any) = assertThrows(UninitializedPropertyAccessException::class.java) { field() }

    @Test
    fun bindingsUnbindWhatTheyBound() {
        val feedback = start(SendFeedbackActivity::class.java)
        val button = feedback.findViewById<BorderlessProgressButton>(R.id.feedback_send)
        // A new binding over the button binds it again, so its unbind is tested on its own work.
        val buttonBinding = BorderlessProgressButton_ViewBinding(button, button)
        buttonBinding.unbind()
        assertUnbound { button.progressBar }
        // A second unbind of the same binding must fail.
        assertThrows(IllegalStateException::class.java) { buttonBinding.unbind() }
        // The activity binding looks up its views in the decor view.
        SendFeedbackActivity_ViewBinding(feedback, feedback.window.decorView).unbind()
        assertUnbound { feedback.toolbar }
        val main = start(MainActivity::class.java)
        val picker = main.findViewById<ParkingZonePicker>(R.id.main_zone_picker)
        ParkingZonePicker_ViewBinding(picker, picker).unbind()
        assertUnbound { picker.zoneIdView }
        val card = main.findViewById<LinearLayout>(R.id.main_service_messages).getChildAt(0) as ServiceMessageCardView
        // close is read before unbinding because the lateinit field is unset afterwards; the check
        // is that its click listener is gone.
        val close = card.closeButton
        ServiceMessageCardView_ViewBinding(card, card).unbind()
        assertFalse(close.hasOnClickListeners())
        // Here destroy, not an explicit unbind, must do the clearing: after it, typing into the
        // held search field must leave the held overlay without a click listener.
        val zones = Robolectric.buildActivity(SelectParkingZoneActivity::class.java).setup()
        val search = zones.get().filterInputView
        val overlay = zones.get().parkingZonePlacesExpandedOverlayView
        zones.destroy()
        search.setText("air")
        assertFalse(overlay.hasOnClickListeners())
    }
}

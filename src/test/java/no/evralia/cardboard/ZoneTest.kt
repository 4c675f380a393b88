/*
 * These Robolectric tests drive the parking-zone flow from both ends. They cover picking a zone
 * and handing it back to the main screen's picker, filtering the zone list by text, and the clear
 * icon of the filter field. In the first test, the picker's click yields a request that the test
 * records. The test then starts SelectParkingZoneActivity by hand with that intent and feeds the
 * result intent back to MainActivity.
 */
package no.evralia.cardboard

import android.app.Activity.RESULT_OK
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.tortevio.aquarius.view.input.ClearableEditText
import no.evralia.cardboard.main.MainActivity
import no.evralia.cardboard.main.parking.zone.SelectParkingZoneActivity
import no.evralia.cardboard.main.parking.zone.view.ParkingZonePicker
import no.evralia.parko.banenor.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ZoneTest : AppTest() {

    @Test
    fun pickedZoneWithItsPlacesShowsInPicker() {
        val main = start(MainActivity::class.java)
        val picker = main.findViewById<ParkingZonePicker>(R.id.main_zone_picker)
        assertEquals(View.VISIBLE, picker.pickerZoneHintContainer.visibility)
        picker.pickerRoot.performClick()
        // Robolectric records the activity the picker asked to launch rather than starting it, so
        // the same intent is reused on the next line.
        val request = shadowOf(main).nextStartedActivityForResult
        val select = start(SelectParkingZoneActivity::class.java, request.intent)
        select.recyclerView.run {
            // Without a measure and layout pass the RecyclerView binds no rows, so
            // findViewHolderForAdapterPosition would return null and the !! would throw.
            measure(0, 0)
            layout(0, 0, 480, 800)
            findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        }
        val places = select.parkingZonePlacesView
        // The children of the places view are read in order, so both the place names and their
        // order must match.
        assertEquals(listOf("Harbour", "Pier 3"), (0 until places.childCount).map { (places.getChildAt(it) as TextView).text })
        assertEquals(View.VISIBLE, select.parkingZonePlacesExpandedOverlayView.visibility)
        select.parkingZonePlacesExpandedOverlayView.performClick()
        idle()
        assertEquals(View.GONE, places.visibility)
        assertEquals(View.GONE, select.parkingZonePlacesExpandedOverlayView.visibility)
        select.actionContentContainer.getChildAt(0).performClick()
        // Robolectric does not route results between activities, so the selection screen's result
        // intent is handed to MainActivity explicitly for the recorded request.
        shadowOf(main).receiveResult(request.intent, RESULT_OK, shadowOf(select).resultIntent)
        assertEquals("1002 Harbour", picker.zoneIdView.text)
        assertEquals("850 m away", picker.zoneDistanceToView.text)
        assertEquals(View.GONE, picker.pickerZoneHintContainer.visibility)
    }

    @Test
    fun searchFiltersByNameOrIdAndShowsEmptyView() {
        val select = start(SelectParkingZoneActivity::class.java)
        // This is a lambda, so each call rereads the adapter's count after the latest setText.
        val shown = { select.recyclerView.adapter!!.itemCount }
        assertEquals(3, shown())
        // Expecting one match for upper-case "AIR" assumes the filter ignores case.
        select.filterInputView.setText("AIR")
        assertEquals(1, shown())
        select.filterInputView.setText("100")
        assertEquals(2, shown())
        assertEquals(View.GONE, select.emptyView.visibility)
        select.filterInputView.setText("zzz")
        assertEquals(0, shown())
        assertEquals(View.VISIBLE, select.emptyView.visibility)
    }

    @Test
    fun clearIconShowsWhileFocusedWithTextAndOnlyAReleasedTapClears() {
        val select = start(SelectParkingZoneActivity::class.java)
        val field = select.filterInputView as ClearableEditText
        // The touch lands at the field's right edge, where compoundDrawables[2] (the right-hand
        // drawable) is drawn, and onTouch is called directly.
        val touch = { action: Int -> field.onTouch(field, MotionEvent.obtain(0, 0, action, field.width - 1f, 1f, 0)) }
        field.requestFocus()
        assertNull(field.compoundDrawables[2])
        field.setText("air")
        assertNotNull(field.compoundDrawables[2])
        touch(MotionEvent.ACTION_DOWN)
        // A press that is cancelled instead of released must leave the text alone.
        touch(MotionEvent.ACTION_CANCEL)
        assertEquals("air", field.text.toString())
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        assertEquals("", field.text.toString())
        field.setText("air")
        // Moving focus away hides the icon even though the field still holds text.
        select.recyclerView.requestFocus()
        assertNull(field.compoundDrawables[2])
    }
}

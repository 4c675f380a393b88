/*
 * A compound view that shows either the chosen zone or a hint. Tapping it starts
 * SelectParkingZoneActivity for a result with REQUEST_SELECT_ZONE. The hosting activity must pass
 * that result to setZone, as MainActivity does.
 */
package no.evralia.cardboard.main.parking.zone.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.ButterKnife
import no.evralia.cardboard.main.parking.zone.ParkingZone
import no.evralia.cardboard.main.parking.zone.SelectParkingZoneActivity
import no.evralia.parko.banenor.R

class ParkingZonePicker(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var pickerRoot: RelativeLayout
    lateinit var zoneContainer: LinearLayout
    lateinit var parkingZonePickerIcon: ImageView
    lateinit var pickerZoneHintContainer: LinearLayout
    lateinit var zoneIdView: TextView
    lateinit var zoneDistanceToView: TextView
    lateinit var zoneHintView: TextView

    init {
        View.inflate(context, R.layout.parking_zone_picker, this)
        ButterKnife.bind(this)
        pickerRoot.setOnClickListener {
            (context as Activity).startActivityForResult(SelectParkingZoneActivity.createLaunchIntent(context), REQUEST_SELECT_ZONE)
        }
    }

    fun setZone(zone: ParkingZone) {
        // Swaps the hint for the zone block; no call brings the hint back.
        pickerZoneHintContainer.visibility = GONE
        zoneContainer.visibility = VISIBLE
        zoneIdView.text = context.getString(R.string.zone_id_name, zone.id, zone.name)
        zoneDistanceToView.text = context.getString(R.string.distance_meters, zone.distanceMeters)
    }

    companion object {
        /**
         * The hosting activity compares against this value in onActivityResult, so it must differ
         * from the activity's other request codes.
         */
        const val REQUEST_SELECT_ZONE = 201
    }
}

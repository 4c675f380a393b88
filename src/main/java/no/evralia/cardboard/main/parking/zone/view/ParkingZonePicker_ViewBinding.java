/*
 * ButterKnife binding that fills seven view fields of the picker from the given root view by id,
 * checking each found view against the expected type, and sets them all back to null on unbind.
 * There are no listeners, so unbinding only needs the target reference. The target is cleared
 * before its fields, which makes any second unbind throw instead of repeating.
 */
package no.evralia.cardboard.main.parking.zone.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.evralia.parko.banenor.R;

public class ParkingZonePicker_ViewBinding implements Unbinder {

    private ParkingZonePicker target;

    public ParkingZonePicker_ViewBinding(ParkingZonePicker target, View view) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // the wrong type, so the layout must contain all seven.
        target.pickerRoot = Utils.findRequiredViewAsType(view, R.id.parking_zone_picker_root, "field 'pickerRoot'", RelativeLayout.class);
        target.zoneContainer = Utils.findRequiredViewAsType(view, R.id.parking_zone_picked_zone_container, "field 'zoneContainer'", LinearLayout.class);
        target.parkingZonePickerIcon = Utils.findRequiredViewAsType(view, R.id.parking_zone_picker_icon, "field 'parkingZonePickerIcon'", ImageView.class);
        target.pickerZoneHintContainer = Utils.findRequiredViewAsType(view, R.id.parking_zone_picker_hint_container, "field 'pickerZoneHintContainer'", LinearLayout.class);
        target.zoneIdView = Utils.findRequiredViewAsType(view, R.id.parking_zone_picker_id, "field 'zoneIdView'", TextView.class);
        target.zoneDistanceToView = Utils.findRequiredViewAsType(view, R.id.parking_zone_distance_to, "field 'zoneDistanceToView'", TextView.class);
        target.zoneHintView = Utils.findRequiredViewAsType(view, R.id.parking_zone_picker_zone_hint, "field 'zoneHintView'", TextView.class);
    }

    @Override
    public void unbind() {
        ParkingZonePicker target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pickerRoot = null;
        target.zoneContainer = null;
        target.parkingZonePickerIcon = null;
        target.pickerZoneHintContainer = null;
        target.zoneIdView = null;
        target.zoneDistanceToView = null;
        target.zoneHintView = null;
    }
}

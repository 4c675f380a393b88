/*
 * ButterKnife binding that assigns eight view fields of the zone-selection activity from the given
 * root view and wires two callbacks: every text change in the search bar goes to
 * onFilterInputChanged, and clicks on the expanded overlay go to onTransparentOverlayClicked. The
 * search bar and overlay views are also kept in this binding so unbind can detach the text watcher
 * and click listener it added. Unbind must run at most once; it clears the target first, so a
 * second call throws.
 */
package no.evralia.cardboard.main.parking.zone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import no.evralia.cardboard.main.NoContentView;
import no.evralia.cardboard.main.parking.zone.view.ParkingZonePlacesView;
import no.evralia.cardboard.view.action_button.ActionContentContainer;
import no.evralia.parko.banenor.R;

public class SelectParkingZoneActivity_ViewBinding implements Unbinder {

    private SelectParkingZoneActivity target;
    /**
     * Kept alongside the watcher so unbind removes exactly this watcher from the same view.
     */
    private View searchBarRef;
    private TextWatcher searchBarTextWatcher;
    private View overlayRef;

    public SelectParkingZoneActivity_ViewBinding(final SelectParkingZoneActivity target, View view) {
        this.target = target;

        target.swipeView = Utils.findRequiredViewAsType(view, R.id.select_zone_swipe_refresh, "field 'swipeView'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.select_zone_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(view, R.id.empty_view, "field 'emptyView'", NoContentView.class);
        // One lookup serves both the field and the watcher; the description string names both for
        // the error raised when the id is missing.
        View searchBar = Utils.findRequiredView(view, R.id.searchBar, "field 'filterInputView' and method 'onFilterInputChanged'");
        target.filterInputView = Utils.castView(searchBar, R.id.searchBar, "field 'filterInputView'", EditText.class);
        searchBarRef = searchBar;
        searchBarTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onFilterInputChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) searchBarRef).addTextChangedListener(searchBarTextWatcher);
        target.actionContentContainer = Utils.findRequiredViewAsType(view, R.id.actionContentContainer, "field 'actionContentContainer'", ActionContentContainer.class);
        target.parkingZonePlacesView = Utils.findRequiredViewAsType(view, R.id.parking_zone_places_view, "field 'parkingZonePlacesView'", ParkingZonePlacesView.class);
		// Chained assignment stores the same plain View in the field and in overlayRef, which
		// unbind needs after the field is nulled.
		overlayRef = target.parkingZonePlacesExpandedOverlayView = Utils.findRequiredView(view, R.id.parking_zone_places_expanded_overlay_view, "field 'parkingZonePlacesExpandedOverlayView' and method 'onTransparentOverlayClicked'");
		// ButterKnife's debouncing listener ignores rapid repeat clicks before calling the
		// activity.
		overlayRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTransparentOverlayClicked();
            }
        });
		target.rootView = Utils.findRequiredViewAsType(view, R.id.content_select_parking_zone_root, "field 'rootView'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        SelectParkingZoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeView = null;
        target.recyclerView = null;
        target.emptyView = null;
        target.filterInputView = null;
        target.actionContentContainer = null;
        target.parkingZonePlacesView = null;
        target.parkingZonePlacesExpandedOverlayView = null;
        target.rootView = null;

        ((TextView) searchBarRef).removeTextChangedListener(searchBarTextWatcher);
        searchBarTextWatcher = null;
        searchBarRef = null;
        overlayRef.setOnClickListener(null);
        overlayRef = null;
    }
}

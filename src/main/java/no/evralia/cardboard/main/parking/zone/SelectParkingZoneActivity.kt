/*
 * Lets the user pick a parking zone and returns it to the caller. Zones are fetched in the
 * background into zones, and showZones filters them by the filter text into the adapter. Tapping a
 * row stores that zone as selectedZone, shows its places and enables the select button. The select
 * button sets RESULT_OK with the zone under EXTRA_ZONE and finishes. Pull to refresh repeats the
 * fetch.
 */
package no.evralia.cardboard.main.parking.zone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.ButterKnife
import butterknife.Unbinder
import no.evralia.cardboard.comm.ParkoRequestResponse.Companion.dataOrNull
import no.evralia.cardboard.main.NoContentView
import no.evralia.cardboard.main.parking.zone.comm.ParkingZoneFacade
import no.evralia.cardboard.main.parking.zone.view.ParkingZonePlacesView
import no.evralia.cardboard.utils.runInBackground
import no.evralia.cardboard.view.action_button.ActionContentContainer
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.parko.banenor.R

class SelectParkingZoneActivity : AppCompatActivity() {
    lateinit var swipeView: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: NoContentView
    lateinit var filterInputView: EditText
    lateinit var actionContentContainer: ActionContentContainer
    lateinit var parkingZonePlacesView: ParkingZonePlacesView
    lateinit var parkingZonePlacesExpandedOverlayView: View
    lateinit var rootView: CoordinatorLayout
    private lateinit var unbinder: Unbinder
    /**
     * The adapter holds only the filtered list; zones keeps the full fetch, so filtering never
     * needs a new request.
     */
    private val adapter = ZoneAdapter()
    /**
     * lazy, so the button is created with this activity as context on its first use in onCreate.
     */
    private val selectButton by lazy { ParkoRoundedActionButton(this) }
    private var zones: List<ParkingZone> = emptyList()
    private var selectedZone: ParkingZone? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_parking_zone)
        unbinder = ButterKnife.bind(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        swipeView.setOnRefreshListener { loadZones() }
        selectButton.setText(R.string.select_zone)
        // Disabled until showPlaces enables it after a row is tapped.
        selectButton.isEnabled = false
        selectButton.setClickListener {
            // The zone travels under EXTRA_ZONE, which MainActivity reads back.
            setResult(RESULT_OK, Intent().putExtra(EXTRA_ZONE, selectedZone))
            finish()
        }
        actionContentContainer.addRoundedActionButton(selectButton)
        loadZones()
    }

    private fun loadZones() {
        runInBackground({ ParkingZoneFacade(this).fetchZones() }) { response ->
            swipeView.isRefreshing = false
            // A failed fetch leaves an empty list, which brings up the empty view.
            zones = response.dataOrNull() ?: emptyList()
            showZones()
        }
    }

    /**
     * Takes the parameters of TextWatcher's onTextChanged but ignores them and reads the field
     * again.
     */
    fun onFilterInputChanged(text: CharSequence, start: Int, before: Int, count: Int) = showZones()

    private fun showZones() {
        // Trimmed, so surrounding spaces do not hide matches. An empty filter matches every zone
        // because every string contains the empty string.
        val filter = filterInputView.text.trim()
        // Names match ignoring case, ids only with exact case. For example, filter north matches
        // the name North Gate, while filter a1 does not match id A1.
        adapter.shownZones = zones.filter { it.name.contains(filter, true) || it.id.contains(filter) }
        adapter.notifyDataSetChanged()
        // The empty view appears both when there are no zones and when the filter matches none.
        emptyView.visibility = if (adapter.shownZones.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showPlaces(zone: ParkingZone) {
        // Replaces any earlier pick, so select returns the zone tapped last.
        selectedZone = zone
        selectButton.isEnabled = true
        parkingZonePlacesView.showPlaces(zone)
        parkingZonePlacesExpandedOverlayView.visibility = View.VISIBLE
    }

    /**
     * Hides the places panel and the overlay but keeps selectedZone and the enabled button.
     */
    fun onTransparentOverlayClicked() {
        parkingZonePlacesView.collapse()
        parkingZonePlacesExpandedOverlayView.visibility = View.GONE
    }

    override fun onDestroy() {
        unbinder.unbind()
        super.onDestroy()
    }

    private inner class ZoneAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var shownZones: List<ParkingZone> = emptyList()

        override fun getItemCount() = shownZones.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val zone = shownZones[position]
            (holder.itemView as TextView).text = getString(R.string.zone_id_name, zone.id, zone.name)
            // The listener is set on each bind because holders are reused for other positions.
            holder.itemView.setOnClickListener { showPlaces(zone) }
        }
    }

    companion object {
        const val EXTRA_ZONE = "EXTRA_ZONE"

        fun createLaunchIntent(context: Context) = Intent(context, SelectParkingZoneActivity::class.java)
    }
}

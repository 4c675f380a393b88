/*
 * Shows one switch that both mirrors and edits the beacon flag in BeaconPayManager; other screens
 * open it through createLaunchIntent.
 */
package no.evralia.cardboard.beacon.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import no.evralia.cardboard.beacon.BeaconPayManager
import no.evralia.parko.banenor.R

class ParkingAssistantSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.parking_assistant_settings)
        findViewById<SwitchCompat>(R.id.parking_assistant_switch).apply {
            // The switch takes its state from the flag before the listener is attached, so this
            // first assignment does not write the flag back.
            isChecked = BeaconPayManager.getBeaconsEnabled()
            setOnCheckedChangeListener { _, checked -> BeaconPayManager.setBeaconsEnabled(checked) }
        }
    }

    companion object {
        fun createLaunchIntent(context: Context) = Intent(context, ParkingAssistantSettingsActivity::class.java)
    }
}

/*
 * Start screen. onCreate connects buttons to the feedback and parking assistant screens. It starts
 * two background fetches, whose callbacks add service message cards and one button per product to
 * their containers. It then asks the onboarding manager whether to show onboarding. A zone chosen
 * in SelectParkingZoneActivity, which ParkingZonePicker launches, comes back through
 * onActivityResult and is shown in the picker.
 */
package no.evralia.cardboard.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import no.evralia.cardboard.beacon.onboarding.ParkingAssistantOnBoardingManager
import no.evralia.cardboard.beacon.settings.ParkingAssistantSettingsActivity
import no.evralia.cardboard.comm.ParkoRequestResponse.Companion.dataOrNull
import no.evralia.cardboard.feedback.SendFeedbackActivity
import no.evralia.cardboard.main.parking.zone.ParkingZone
import no.evralia.cardboard.main.parking.zone.SelectParkingZoneActivity
import no.evralia.cardboard.main.parking.zone.view.ParkingZonePicker
import no.evralia.cardboard.main.product.comm.ProductVariantFacade
import no.evralia.cardboard.main.product.purchase.ProductPurchaseActivity
import no.evralia.cardboard.main.servicemessage.card.ServiceMessageCardView
import no.evralia.cardboard.main.servicemessage.comm.ServiceMessageFacade
import no.evralia.cardboard.utils.runInBackground
import no.evralia.parko.banenor.R

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)
        findViewById<Button>(R.id.main_send_feedback).setOnClickListener { startActivity(SendFeedbackActivity.createLaunchIntent(this)) }
        findViewById<Button>(R.id.main_parking_assistant).setOnClickListener {
            startActivity(ParkingAssistantSettingsActivity.createLaunchIntent(this))
        }
        // On failure dataOrNull gives null and nothing is added, so the container keeps only what
        // the layout defines.
        runInBackground({ ServiceMessageFacade(this).fetchServiceMessages() }) { response ->
            val messages = findViewById<LinearLayout>(R.id.main_service_messages)
            response.dataOrNull()?.forEach { messages.addView(ServiceMessageCardView(this, it)) }
        }
        runInBackground({ ProductVariantFacade(this).fetchProductVariants() }) { response ->
            val products = findViewById<LinearLayout>(R.id.main_products)
            // Each item is split into product and variant. The button shows the product name and
            // opens the purchase screen for the variant's path.
            response.dataOrNull()?.forEach { (product, variant) ->
                products.addView(Button(this).apply {
                    text = product.name
                    setOnClickListener { startActivity(ProductPurchaseActivity.createLaunchIntentWithPath(context, variant.path)) }
                })
            }
        }
        ParkingAssistantOnBoardingManager.showOnBoardingIfAppropriate(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_SELECT_ZONE is the code ParkingZonePicker uses; cancelled selections are
        // ignored.
        if (requestCode == ParkingZonePicker.REQUEST_SELECT_ZONE && resultCode == RESULT_OK) {
            // data!! relies on SelectParkingZoneActivity returning an intent with EXTRA_ZONE
            // whenever it sets RESULT_OK.
            findViewById<ParkingZonePicker>(R.id.main_zone_picker).setZone(data!!.getSerializableExtra(SelectParkingZoneActivity.EXTRA_ZONE) as ParkingZone)
        }
    }

    companion object {
        fun createLaunchIntent(context: Context) = Intent(context, MainActivity::class.java)
    }
}

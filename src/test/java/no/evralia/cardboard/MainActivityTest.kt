/*
 * Drives the main screen through Robolectric. It covers the product and service message lists,
 * both answers to the parking assistant onboarding dialog, and a service message card's open and
 * close actions. It also covers sending feedback.
 */
package no.evralia.cardboard

import android.content.DialogInterface.*
import android.content.Intent
import android.view.View
import android.widget.*
import androidx.appcompat.widget.SwitchCompat
import no.evralia.cardboard.beacon.BeaconPayManager
import no.evralia.cardboard.beacon.settings.ParkingAssistantSettingsActivity
import no.evralia.cardboard.feedback.SendFeedbackActivity
import no.evralia.cardboard.main.MainActivity
import no.evralia.cardboard.main.servicemessage.card.ServiceMessageCardView
import no.evralia.parko.banenor.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainActivityTest : AppTest() {

    @Test
    fun startShowsEntriesAndOnboardingOpensSettingsOnce() {
        val main = start(MainActivity::class.java)
        // Right after start there are three product entries and one service message card.
        assertEquals(3, main.findViewById<LinearLayout>(R.id.main_products).childCount)
        assertEquals(1, main.findViewById<LinearLayout>(R.id.main_service_messages).childCount)
        // Accepting onboarding opens the parking assistant settings, where the switch starts
        // checked.
        dialog()!!.getButton(BUTTON_POSITIVE).performClick()
        val settings = startNext(main, ParkingAssistantSettingsActivity::class.java)
        val switch = settings.findViewById<SwitchCompat>(R.id.parking_assistant_switch)
        assertTrue(switch.isChecked)
        // Each click flips BeaconPayManager's flag, and the second click leaves it true, which the
        // other tests expect.
        switch.performClick()
        assertFalse(BeaconPayManager.getBeaconsEnabled())
        switch.performClick()
        assertTrue(BeaconPayManager.getBeaconsEnabled())
        // Starting again must not show onboarding a second time, so the count still holds only the
        // first dialog.
        start(MainActivity::class.java)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun onboardingDenyShowsNoteAndBeaconsOffShowNone() {
        start(MainActivity::class.java)
        // Denying leads to a note with the you_will_find_parking_assistant message, and its
        // neutral OK closes it.
        dialog()!!.getButton(BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(app.getString(R.string.you_will_find_parking_assistant), dialog()!!.findViewById<TextView>(android.R.id.message)!!.text)
        dialog()!!.getButton(BUTTON_NEUTRAL).performClick()
        idle()
        assertFalse(dialog()!!.isShowing)
        // Clearing the dialog record and the ParkingAssistantOnBoardingStore preferences brings
        // back a first run. Beacons being off is then the only reason left for showing no dialog.
        ShadowDialog.reset()
        app.getSharedPreferences("ParkingAssistantOnBoardingStore", 0).edit().clear().commit()
        BeaconPayManager.setBeaconsEnabled(false)
        try {
            start(MainActivity::class.java)
            assertNull(dialog())
        } finally {
            // Restores beacons for the other tests even when the assertion fails.
            BeaconPayManager.setBeaconsEnabled(true)
        }
    }

    @Test
    fun serviceMessageCardOpensUrlAndCloses() {
        val main = start(MainActivity::class.java)
        val messages = main.findViewById<LinearLayout>(R.id.main_service_messages)
        val card = messages.getChildAt(0) as ServiceMessageCardView
        assertEquals("Read more", card.actionButton.text)
        // Robolectric records the ACTION_VIEW intent instead of opening anything, so its URL can
        // be checked.
        card.actionButton.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://parko.example/news/2040", opened.dataString)
        idle()
        // Closing removes the card and leaves the container empty.
        card.closeButton.performClick()
        assertEquals(0, messages.childCount)
    }

    @Test
    fun feedbackIsRefusedWhenEmptyAndSentWithProgress() {
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.main_send_feedback).performClick()
        val feedback = startNext(main, SendFeedbackActivity::class.java)
        assertEquals("Send feedback", feedback.toolbar.title)
        val text = feedback.findViewById<EditText>(R.id.feedback_text)
        val send = feedback.findViewById<View>(R.id.progress_button_button)
        // An empty send sets the field error and sends nothing.
        send.performClick()
        assertEquals("Required", text.error)
        text.setText("More zones, please")
        send.performClick()
        // Just after a valid send the progress view shows. idle then delivers the result, after
        // which the server holds the one text and the activity is finishing.
        assertEquals(View.VISIBLE, feedback.findViewById<View>(R.id.progress_button_progress).visibility)
        idle()
        assertEquals(listOf("More zones, please"), server.feedback)
        assertTrue(feedback.isFinishing)
    }
}

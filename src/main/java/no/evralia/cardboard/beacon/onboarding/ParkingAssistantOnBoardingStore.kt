/*
 * Keeps one private SharedPreferences boolean that reads false until saveHasShownOnBoarding sets
 * it to true. Nothing here clears it.
 */
package no.evralia.cardboard.beacon.onboarding

import android.content.Context

class ParkingAssistantOnBoardingStore(context: Context) {

    private val sharedPrefs = context.getSharedPreferences("ParkingAssistantOnBoardingStore", Context.MODE_PRIVATE)

    fun hasShownOnBoardingBefore(): Boolean =
        sharedPrefs.getBoolean(KEY_PARKING_ASSISTANT_HAS_SHOWN_ONBOARDING_DIALOG, false)

    fun saveHasShownOnBoarding() {
        val editor = sharedPrefs.edit()
        editor.putBoolean(KEY_PARKING_ASSISTANT_HAS_SHOWN_ONBOARDING_DIALOG, true)
        // apply updates the in-memory value at once, so a read right after it already sees true.
        editor.apply()
    }

    companion object {
        private const val KEY_PARKING_ASSISTANT_HAS_SHOWN_ONBOARDING_DIALOG = "KEY_PARKING_ASSISTANT_HAS_SHOWN_ONBOARDING_DIALOG"
    }

}

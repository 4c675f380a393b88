/*
 * Shows the parking assistant onboarding prompt only while beacons are enabled and only if
 * ParkingAssistantOnBoardingStore has not recorded it as shown, then records it right away.
 * Continue opens ParkingAssistantSettingsActivity. Maybe later replaces the prompt with a
 * one-button neutral dialog. Either choice dismisses the prompt and logs the choice to
 * FbAnalytics. Once the store's flag is set, later calls do nothing.
 */
package no.evralia.cardboard.beacon.onboarding

import android.content.Context

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import no.evralia.cardboard.beacon.BeaconPayManager
import no.evralia.cardboard.beacon.settings.ParkingAssistantSettingsActivity
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.utils.messages.DialogFactoryV2
import no.evralia.parko.banenor.R

/**
 * Holds the open dialogs, until dismissed, so the button callbacks can dismiss the dialog that invoked them.
 */
object ParkingAssistantOnBoardingManager {

    /**
     * Assigned from the factory's return value before any button can be clicked, so the accept and
     * deny lambdas see it set. The dismiss listener registered below sets it back to null.
     */
    private var onBoardingDialog: AlertDialog? = null
    private var maybeLaterDialog: AlertDialog? = null

    fun showOnBoardingIfAppropriate(context: Context) {
        if (BeaconPayManager.getBeaconsEnabled()) {
            val onBoardingStore = ParkingAssistantOnBoardingStore(context)
            if (!onBoardingStore.hasShownOnBoardingBefore()) {
                onBoardingDialog = DialogFactoryV2.showAcceptOrDenyDialog(
                    context = context,
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_parking_assistant_onboarding),
                    title = context.getString(R.string.parking_assistant_onboarding_title),
                    message = context.getString(R.string.parking_assistant_onboarding_body),
                    acceptLabel = context.getString(R.string.continuee),
                    denyLabel = context.getString(R.string.maybe_later),
                    acceptAction = {
                        context.startActivity(ParkingAssistantSettingsActivity.createLaunchIntent(context))
                        onBoardingDialog?.dismiss()
                        FbAnalytics.logParkingAssistantOnBoardingChoice(context, parkingAssistantEnabled = true)
                    },
                    denyAction = {
                        maybeLaterDialog = DialogFactoryV2.createNeutralDialog(
                            context = context,
                            title = null,
                            message = context.getString(R.string.you_will_find_parking_assistant),
                            buttonAction = {
                                maybeLaterDialog?.dismiss()
                            }
                        )
                        maybeLaterDialog?.setOnDismissListener { maybeLaterDialog = null }
                        maybeLaterDialog?.show()
                        onBoardingDialog?.dismiss()
                        FbAnalytics.logParkingAssistantOnBoardingChoice(context, parkingAssistantEnabled = false)
                    }
                )
                // Registered after the assignment so that any dismissal, from a button or
                // otherwise, clears the reference.
                onBoardingDialog?.setOnDismissListener { onBoardingDialog = null }
                // Saved as soon as the prompt is created, before any button is pressed, so the
                // flag does not depend on which choice is made, or whether one is made at all.
                onBoardingStore.saveHasShownOnBoarding()
            }
        }
    }
}

/*
 * A LinearLayout for action buttons: it keeps the latest floating action at the front and appends
 * rounded buttons after it.
 */
package no.evralia.cardboard.view.action_button

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ActionContentContainer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var floatingAction: ParkoFloatingActionButton? = null

    fun addOrUpdateFloatingAction(button: ParkoFloatingActionButton) {
        // The previous floating action is removed first, so repeated calls replace it; on the
        // first call floatingAction is null and nothing is removed.
        removeView(floatingAction)
        floatingAction = button
        addView(button, 0)
    }

    fun addRoundedActionButton(button: ParkoRoundedActionButton) = addView(button)
}

/*
 * Action buttons built in code: the rounded one runs an Action on click, and the floating one adds
 * a left-side drawable.
 */
package no.evralia.cardboard.view.action_button

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatButton
import no.evralia.cardboard.utils.Action

open class ParkoRoundedActionButton(context: Context) : AppCompatButton(context) {
    fun setClickListener(action: Action) = setOnClickListener { action() }
}

class ParkoFloatingActionButton(context: Context) : ParkoRoundedActionButton(context) {
    /**
     * The drawable keeps its intrinsic size; null clears the left drawable.
     */
    fun setImageDrawable(drawable: Drawable?) = setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
}

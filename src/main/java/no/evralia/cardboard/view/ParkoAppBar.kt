/*
 * A Toolbar with setToolbarTitle, which assigns the title property, null included.
 */
package no.evralia.cardboard.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

class ParkoAppBar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {
    fun setToolbarTitle(toolbarTitle: String?) {
        title = toolbarTitle
    }
}

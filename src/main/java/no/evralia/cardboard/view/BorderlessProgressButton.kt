/*
 * A button that swaps to a progress spinner: init inflates the layout into this frame and binds
 * both views, and setLoading then switches which one is visible.
 */
package no.evralia.cardboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import butterknife.ButterKnife
import no.evralia.parko.banenor.R

class BorderlessProgressButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var button: Button
    lateinit var progressBar: ProgressBar

    init {
        View.inflate(context, R.layout.borderless_progress_button, this)
        ButterKnife.bind(this)
    }

    fun setLoading(loading: Boolean) {
        // INVISIBLE rather than GONE keeps the button in the layout while the spinner shows.
        button.visibility = if (loading) View.INVISIBLE else View.VISIBLE
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }
}

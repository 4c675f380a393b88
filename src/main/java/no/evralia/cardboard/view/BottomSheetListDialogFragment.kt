/*
 * Bottom sheet base class that inflates the list dialog layout. It holds a DialogCallback, typed
 * by the list's item type T, for item taps and for closing.
 */
package no.evralia.cardboard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.evralia.parko.banenor.R

open class BottomSheetListDialogFragment<T> : BottomSheetDialogFragment() {
    /**
     * Must be assigned before anything reads it, or the read throws.
     */
    lateinit var listener: DialogCallback<T>

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_list, container, false)

    interface DialogCallback<T> {
        fun onBottomDialogItemClicked(item: T)

        fun onBottomDialogClose()
    }
}

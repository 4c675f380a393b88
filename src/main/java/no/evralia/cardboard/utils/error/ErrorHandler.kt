/*
 * Shows error dialogs for a context. handleError shows an OK dialog with the error title and the
 * exception message. It falls back to the unknown-error string when the exception or its message
 * is null. handleLoadingPermitPageError shows a retry-or-cancel dialog.
 */
package no.evralia.cardboard.utils.error

import android.content.Context
import androidx.appcompat.app.AlertDialog
import no.evralia.cardboard.utils.Action
import no.evralia.cardboard.utils.messages.DialogFactory
import no.evralia.parko.banenor.R

class ErrorHandler(private val context: Context) {

    fun handleError(e: Exception?) {
        DialogFactory.createSimpleDialog(context, context.getString(R.string.error_title),
            e?.message ?: context.getString(R.string.error_unknown), null).show()
    }

    fun handleLoadingPermitPageError(e: Throwable, cancel: Action, retry: Action) {
        // setCancelable(false) ignores back presses and outside taps, so the dialog ends only
        // through retry or cancel.
        AlertDialog.Builder(context).setTitle(R.string.error_loading_product).setCancelable(false)
            .setPositiveButton(R.string.retry) { _, _ -> retry() }
            .setNegativeButton(R.string.cancel) { _, _ -> cancel() }.show()
    }
}

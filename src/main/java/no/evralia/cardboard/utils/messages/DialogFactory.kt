/*
 * Dialog helpers around AlertDialog that stop at different stages. createSimpleDialog returns an
 * unshown Builder with one OK button. showAcceptOrDenyDialog builds the dialog and shows it at
 * once. createNeutralDialog returns a created dialog that is not yet shown. A button tap runs the
 * given Action, and AlertDialog then dismisses the dialog.
 */
package no.evralia.cardboard.utils.messages

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AlertDialog
import no.evralia.cardboard.utils.Action

object DialogFactory {
    /**
     * The caller must call show on the Builder; a null listener still gives an OK button, which
     * only dismisses.
     */
    fun createSimpleDialog(context: Context, title: String?, message: String?, listener: DialogInterface.OnClickListener?): AlertDialog.Builder =
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, listener)
}

object DialogFactoryV2 {
    fun showAcceptOrDenyDialog(
        context: Context, icon: Drawable?, title: String?, message: String?, acceptLabel: String, denyLabel: String,
        acceptAction: Action, denyAction: Action
    ): AlertDialog = AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
        .setPositiveButton(acceptLabel) { _, _ -> acceptAction() }
        .setNegativeButton(denyLabel) { _, _ -> denyAction() }.show()

    /**
     * create alone displays nothing; the caller has to show the returned dialog.
     */
    fun createNeutralDialog(context: Context, title: String?, message: String?, buttonAction: Action): AlertDialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setNeutralButton(android.R.string.ok) { _, _ -> buttonAction() }.create()
}

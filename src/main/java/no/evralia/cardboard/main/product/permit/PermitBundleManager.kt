/*
 * Builds the result Intent that carries a possibly null Permit back under the EXTRA_PERMIT key.
 */
package no.evralia.cardboard.main.product.permit

import android.content.Intent
import no.evralia.cardboard.permit.domain.Permit

object PermitBundleManager {
    const val EXTRA_PERMIT = "EXTRA_PERMIT"

    fun createResultIntent(permit: Permit?): Intent = Intent().putExtra(EXTRA_PERMIT, permit)
}

/*
 * Fetches product variants from the server that ParkoServer.of gives for the context; each of the
 * three calls passes the raw server result through toParkoResponse.
 */
package no.evralia.cardboard.main.product.comm

import android.content.Context
import no.evralia.cardboard.comm.ParkoRequestResponse.Companion.dataOrNull
import no.evralia.cardboard.comm.ParkoRequestResponse.Companion.toParkoResponse
import no.evralia.parko.server.ParkoServer

class ProductVariantFacade(context: Context) {
    private val server = ParkoServer.of(context)

    fun fetchProductDetailsForVariant(id: String) = server.variantById(id).toParkoResponse().dataOrNull()

    fun fetchProductDetailsFromPath(path: String) = server.variantByPath(path).toParkoResponse().dataOrNull()

    /**
     * The list comes back as the converted response itself, without the dataOrNull step that the
     * two lookups above apply.
     */
    fun fetchProductVariants() = server.variants().toParkoResponse()
}

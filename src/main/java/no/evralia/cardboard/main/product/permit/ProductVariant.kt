/*
 * Serializable product values: a product name; a purchasable variant with an integer price in
 * cents, an optional scope, description and terms link, and its input field definitions; and a
 * receipt's optional title and message.
 */
package no.evralia.cardboard.main.product.permit

import java.io.Serializable
import no.evralia.cardboard.input.field.InputFieldDefinition

data class PermitProduct(val name: String) : Serializable

data class ProductVariant(
    val id: String, val path: String, val priceCents: Int, val scope: String?, val description: String?,
    val inputFieldDefinitions: List<InputFieldDefinition>, val termsUrl: String?
) : Serializable

data class PermitReceipt(val permitReceiptTitle: String?, val permitReceiptMessage: String?) : Serializable

/*
 * Empty final class declaring no members; only the type name exists.
 */
package no.evralia.cardboard.databinding;

public final class ProductPurchaseBinding {
}

/*
 * Pairs a Permit with its PermitReceipt in an immutable holder; both fields are set once in the
 * constructor, and neither is checked for null.
 */
package no.evralia.cardboard.main.product.permit;

import no.evralia.cardboard.permit.domain.Permit;

public class AcquiredPermit {

    private final Permit permit;
    private final PermitReceipt permitReceipt;

    public AcquiredPermit(Permit permit, PermitReceipt permitReceipt) {
        this.permit = permit;
        this.permitReceipt = permitReceipt;
    }

    public Permit getPermit() {
        return permit;
    }

    public PermitReceipt getPermitReceipt() {
        return permitReceipt;
    }
}

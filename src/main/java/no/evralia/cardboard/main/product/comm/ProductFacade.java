/*
 * Server operations for buying a product: acquiring a permit, reading whether permit unlock needs
 * location, and checking a variant's availability for a start date. acquirePermit throws on a
 * failed reply, while fetchOrderInfo turns every outcome into a ParkoRequestResponse.
 */
package no.evralia.cardboard.main.product.comm;

import android.content.Context;

import java.util.Collections;

import no.evralia.cardboard.comm.ParkoRequestResponse;
import no.evralia.cardboard.input.InputForm;
import no.evralia.cardboard.main.payment.PaymentOption;
import no.evralia.cardboard.main.product.Product;
import no.evralia.cardboard.main.product.permit.ProductVariant;
import no.evralia.cardboard.permit.domain.Availability;
import no.evralia.columbia.transport.TResultCode;
import no.evralia.parko.banenor.R;
import no.evralia.parko.server.ParkoServer;
import no.evralia.parko.server.Reply;

public class ProductFacade {

    private final Context context;
    private final ParkoServer server;

    public ProductFacade(Context context) {
        this.context = context;
        server = ParkoServer.of(context);
    }

    public Product acquirePermit(ProductVariant variant, InputForm form, PaymentOption paymentOption) throws Exception {
        // A null form sends an empty map, and a null payment option sends a null option id.
        Reply<Product> reply = server.acquire(variant.getId(), form == null ? Collections.emptyMap() : form.getValues(),
                paymentOption == null ? null : paymentOption.getId());
        if (!ParkoRequestResponse.Companion.isSuccess(reply)) {
            // The exception message is the name of the result code.
            throw new Exception(reply.getResultCode().name());
        }
        return reply.getData();
    }

    public String getLocationServiceConfirmation() {
        return context.getString(R.string.location_service_confirmation);
    }

    public boolean requireLocationForPermitUnlock() {
        return server.getRequireLocationForPermitUnlock();
    }

    @SuppressWarnings("unchecked")
    public ParkoRequestResponse<? extends Availability> fetchOrderInfo(String variantId, InputForm form) {
        // The date comes from the start_date entry; a form without that entry sends null.
        Reply<Integer> reply = server.orderInfo(variantId, form.getValues().get("start_date"));
        // Checked before isSuccess, so a past date becomes an unavailable Success with a message
        // instead of an Error.
        if (reply.getResultCode() == TResultCode.DATE_PASSED) {
            return new ParkoRequestResponse.Success<>(new Availability(false, context.getString(R.string.date_has_passed)));
        }
        if (!ParkoRequestResponse.Companion.isSuccess(reply)) {
            // The raw cast lets the Error fit the wildcard return type.
            return (ParkoRequestResponse) new ParkoRequestResponse.Error(new Exception(reply.getResultCode().name()));
        }
        // Any value above 0 means available; 0 or below gives the sold out message.
        boolean available = reply.getData() > 0;
        return new ParkoRequestResponse.Success<>(new Availability(available, available ? null : context.getString(R.string.sold_out)));
    }
}

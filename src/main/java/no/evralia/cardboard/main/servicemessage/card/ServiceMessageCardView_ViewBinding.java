/*
 * ButterKnife binding that fills six view fields of the service message card from the given root
 * and routes clicks: the action button calls executeServiceMessageAction and the close button
 * calls removeServiceMessageCard. Both buttons are kept in this binding so unbind can detach their
 * click listeners after nulling the card's fields. The target is cleared first, so calling unbind
 * twice throws.
 */
package no.evralia.cardboard.main.servicemessage.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import no.evralia.cardboard.view.ProgressButtonRounded;
import no.evralia.parko.banenor.R;

public class ServiceMessageCardView_ViewBinding implements Unbinder {

    private ServiceMessageCardView target;

    private View actionButtonRef;
    private View closeButtonRef;

    public ServiceMessageCardView_ViewBinding(final ServiceMessageCardView target, View view) {
        this.target = target;

        target.serviceMessageContainer = Utils.findRequiredViewAsType(view, R.id.service_message_container, "field 'serviceMessageContainer'", RelativeLayout.class);
        target.contentWrapper = Utils.findRequiredViewAsType(view, R.id.content_wrapper, "field 'contentWrapper'", LinearLayout.class);
        target.titleView = Utils.findRequiredViewAsType(view, R.id.service_message_header_text, "field 'titleView'", TextView.class);
        target.descriptionView = Utils.findRequiredViewAsType(view, R.id.service_message_body_text, "field 'descriptionView'", TextView.class);
        // view2 is reused: first the action button, then the close button, each cast to
        // ProgressButtonRounded for its field.
        View view2 = Utils.findRequiredView(view, R.id.service_message_action_button, "field 'actionButton' and method 'executeServiceMessageAction'");
        target.actionButton = Utils.castView(view2, R.id.service_message_action_button, "field 'actionButton'", ProgressButtonRounded.class);
        this.actionButtonRef = view2;
        // Clicks pass through ButterKnife's debouncing listener, which ignores rapid repeats,
        // before reaching the card.
        this.actionButtonRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.executeServiceMessageAction();
            }
        });
        // Reassigning view2 loses nothing since actionButtonRef already holds the action button.
        view2 = Utils.findRequiredView(view, R.id.service_message_close_button, "field 'closeButton' and method 'removeServiceMessageCard'");
        target.closeButton = Utils.castView(view2, R.id.service_message_close_button, "field 'closeButton'", ProgressButtonRounded.class);
        this.closeButtonRef = view2;
        this.closeButtonRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.removeServiceMessageCard();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so fields can still be cleared after the member is nulled.
        ServiceMessageCardView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serviceMessageContainer = null;
        target.contentWrapper = null;
        target.titleView = null;
        target.descriptionView = null;
        target.actionButton = null;
        target.closeButton = null;

        // Detaching click listeners through the saved references releases the anonymous listeners
        // that capture the card.
        actionButtonRef.setOnClickListener(null);
        actionButtonRef = null;
        closeButtonRef.setOnClickListener(null);
        closeButtonRef = null;
    }
}

/*
 * ButterKnife binding that looks up the toolbar view in the given root and assigns it to the
 * activity's field, then clears that field on unbind. A second unbind throws, because the target
 * reference is nulled on the first.
 */
package no.evralia.cardboard.feedback;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.evralia.cardboard.view.ParkoAppBar;
import no.evralia.parko.banenor.R;

public class SendFeedbackActivity_ViewBinding implements Unbinder {

    private SendFeedbackActivity target;

    public SendFeedbackActivity_ViewBinding(SendFeedbackActivity target, View view) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", ParkoAppBar.class);
    }

    @Override
    public void unbind() {
        SendFeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}

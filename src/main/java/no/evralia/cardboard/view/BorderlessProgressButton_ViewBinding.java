/*
 * Fills a BorderlessProgressButton's button and progress bar fields with child views looked up by
 * id in a source view, throwing if either is missing or of the wrong type, and nulls those fields
 * on unbind.
 */
package no.evralia.cardboard.view;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import no.evralia.parko.banenor.R;

public class BorderlessProgressButton_ViewBinding implements Unbinder {
    private BorderlessProgressButton target;

    public BorderlessProgressButton_ViewBinding(BorderlessProgressButton target, View source) {
        this.target = target;

        target.button = Utils.findRequiredViewAsType(source, R.id.progress_button_button, "field 'button'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_button_progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        BorderlessProgressButton target = this.target;
        // Unbinding works only once, because the first call clears the target reference and later
        // calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button = null;
        target.progressBar = null;
    }
}

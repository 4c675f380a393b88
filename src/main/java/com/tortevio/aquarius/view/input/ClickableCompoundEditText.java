/*
 * Autocomplete text field whose right-hand compound drawable works as a tappable icon. The view
 * registers itself as its own touch and focus listener, while the public setters only store
 * outside listeners that it forwards to. Touches on the icon area reach the two protected hooks
 * for subclasses and are consumed; other touches go to the stored listener. The icon shows when
 * text becomes non-empty or focus arrives with text, and hides on focus loss or when empty;
 * whether it is shown is read from the right slot being filled.
 */
package com.tortevio.aquarius.view.input;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public abstract class ClickableCompoundEditText extends AutoCompleteTextView implements View.OnTouchListener, View.OnFocusChangeListener {

    private Drawable compoundDrawable;
    private View.OnTouchListener onTouchListener;
    private View.OnFocusChangeListener onFocusChangeListener;

    public ClickableCompoundEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from the constructor and from setClickableDrawable; with no drawable chosen yet it
     * adopts whatever the layout placed in the right slot, index 2 of left, top, right, bottom.
     */
    protected void init() {
        if (compoundDrawable == null) {
            compoundDrawable = getCompoundDrawables()[2];
        }
        if (compoundDrawable != null) {
            // Bounds are needed because setCompoundDrawables draws each drawable with its own
            // bounds.
            compoundDrawable.setBounds(0, 0, compoundDrawable.getIntrinsicWidth(), compoundDrawable.getIntrinsicHeight());
            setIconVisibility(false);
            addSelfTextChangedListener();
        }

        // Uses the superclass setters, since this class's overrides only store outside listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
    }

    public void setClickableDrawable(int drawableRes) {
        // A zero or negative id keeps the current drawable.
        if (drawableRes > 0) {
            compoundDrawable = getResources().getDrawable(drawableRes);
        }
        init();
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        onTouchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        onFocusChangeListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Drawable x = getCompoundDrawables()[2];
        // Icon area, e.g. width 400, right padding 16, icon 48 gives x above 336.
        if (x != null && event.getX() > getWidth() - getPaddingRight() - compoundDrawable.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onCompoundTouched();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                onCompoundTouchReleased();
            }
            return true;
        }

        return (onTouchListener != null && onTouchListener.onTouch(v, event));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setIconVisibility(!TextUtils.isEmpty(getText()));
        } else {
            setIconVisibility(false);
        }

        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    private void addSelfTextChangedListener() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setIconVisibility(compoundDrawable != null && !TextUtils.isEmpty(getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Does nothing if the state is unchanged.
     */
    protected void setIconVisibility(boolean show) {
        // Other slots and the padding are saved and restored, so only the right slot changes.
        boolean wasVisible = getCompoundDrawables()[2] != null;
        if (wasVisible == show) {
            return;
        }
        Drawable x = show ? compoundDrawable : null;
        int drawablePadding = getCompoundDrawablePadding();
        Drawable[] compounds = getCompoundDrawables();
        setCompoundDrawablePadding(0);
        setCompoundDrawables(null, null, null, null);
        setCompoundDrawables(compounds[0], compounds[1], x, compounds[3]);
        setCompoundDrawablePadding(drawablePadding);
    }

    protected void onCompoundTouchReleased() {
    }

    protected void onCompoundTouched() {
    }
}

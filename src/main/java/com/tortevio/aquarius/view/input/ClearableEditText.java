package com.tortevio.aquarius.view.input;

import android.content.Context;
import android.util.AttributeSet;

public class ClearableEditText extends ClickableCompoundEditText {

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onCompoundTouched() {
		// no-op
	}

	/**
	 * The base class also calls this on ACTION_CANCEL, so a cancelled touch on the icon clears the
	 * text too.
	 */
	@Override
	protected void onCompoundTouchReleased() {
		setText("");
	}
}

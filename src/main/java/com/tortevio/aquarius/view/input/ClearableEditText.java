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
	 * Runs when a touch on the icon is released; a cancelled touch clears nothing.
	 */
	@Override
	protected void onCompoundTouchReleased() {
		setText("");
	}
}

/*
 * LinearLayout that calls a resize listener on every size change before the parent class handles
 * the change.
 */
package com.calbedor.usedcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearlayoutEx extends LinearLayout {

	public LinearlayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearlayoutEx(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The listener is called unconditionally, so it must be set before the first layout pass.
		if (_listener.onSizeChange()) {
			super.onSizeChanged(w, h, oldw, oldh);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	OnResizeListener _listener;

	public void setonResizeListener(OnResizeListener listener) {
		_listener = listener;
	}

	public interface OnResizeListener {
		public boolean onSizeChange();
	}
}

/*
 * Callbacks for key-down and back-press events, each returning a boolean.
 */
package com.calbedor.usedcar.activitynew;

import android.view.KeyEvent;

public interface OnKeyPressListener {
	
	boolean onKeyDown(int keyCode, KeyEvent event);
	
	boolean onBackPressed();
}

package com.calbedor.usedcar.uclibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off switch of the settings page (personalised push): a plain switch with its checked
 * state and change listener.
 */
public class UCSwitchView extends SwitchCompat {

    public UCSwitchView(Context context) {
        super(context);
    }

    public UCSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

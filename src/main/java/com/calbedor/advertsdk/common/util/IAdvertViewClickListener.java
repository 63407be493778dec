package com.calbedor.advertsdk.common.util;

import android.view.View;

/**
 * The host app's handler for an ad click that carries a landing URL.
 */
public interface IAdvertViewClickListener {

    void onClick(View view, String clickUrl);
}

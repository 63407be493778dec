/*
 * Callback that receives a view when the next list page is wanted.
 */
package com.calbedor.usedcar.funcmodule.user.carmanager;

import android.view.View;

public interface OnListLoadNextPageListener {
    void onLoadNextPage(View view);
}

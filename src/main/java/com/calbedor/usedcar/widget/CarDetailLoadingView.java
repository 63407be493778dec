/*
 * Extends the shared loading view with an AHErrorLayout child that is shown only in the no-data
 * state. Each of the other state methods runs the inherited behaviour first and then hides that
 * layout, so the no-data layout does not linger into loading, failure or prompt states. showNoData
 * does the reverse: it hides the inherited prompt and loading views before showing the error
 * layout.
 */
package com.calbedor.usedcar.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.ahview.LoadingBagView;
import com.calbedor.mainlib.common.view.AHErrorLayout;

public class CarDetailLoadingView extends LoadingBagView {

    private AHErrorLayout errorLayout = null;

    public CarDetailLoadingView(Context context) {
        super(context);

        // Built in code to fill the parent, with no fail action content and error type 4. It is
        // added hidden, so it starts out invisible.
        errorLayout = new AHErrorLayout(context);
        errorLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorLayout.setFailActionContent(null);
        errorLayout.setErrorType(4);
        addView(errorLayout);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailure(String errorMsg) {
        super.showFailure(errorMsg);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPrompt(String errorMsg) {
        super.showPrompt(errorMsg);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoData() {
        super.showNoData();
        if (errorLayout != null) {
            // The inherited prompt and loading views are hidden here so that only the error layout
            // shows for no data.
            promptView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }
}

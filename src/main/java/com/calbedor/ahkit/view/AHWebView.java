package com.calbedor.ahkit.view;

import android.content.Context;
import android.util.AttributeSet;


/**
 * ahkit's name for the web container (title bar, web view, loading view, page bridge):
 * {@link com.calbedor.ahview.AHWebView} does the work. The listener names of this generation are
 * the container's listeners under their On- names.
 */
public class AHWebView extends com.calbedor.ahview.AHWebView {
    /** The round loading view while a page loads (the container's loading-bag style). */
    public static final int PROGRESS_BAR_STYLE_ROUND = STYLE_LOADING_BAG;

    public interface OnBackClickListener extends BackClickListener {
    }

    public interface OnCloseClickListener extends CloseClickListener {
    }

    public interface OnShareClickListener extends ShareClickListener {
    }

    public interface OnContrastClickListener extends ContrastClickListener {
    }

    public interface OnScrollChangedCallback extends ScrollListener {
    }

    public interface OnAHWebClientListener extends WebClientListener {
    }

    public AHWebView(Context context) {
        super(context);
    }

    public AHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public com.calbedor.ahkit.utils.JavascriptBridge getJsb() {
        return (com.calbedor.ahkit.utils.JavascriptBridge) super.getJsb();
    }
}

package com.melrilio.atcvideokit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Placeholder shown over a list while it loads or when it has nothing to show.
 * Types: 1 network error, 2 no data, 3 load failed or empty, 4 loading.
 */
public class AHErrorLayout extends FrameLayout {
    public static final int TYPE_NETWORK_ERROR = 1;
    public static final int TYPE_NO_DATA = 2;
    public static final int TYPE_LOAD_FAILED = 3;
    public static final int TYPE_LOADING = 4;

    private final ProgressBar mProgress;
    private final TextView mMessage;
    private int mErrorType;

    public AHErrorLayout(Context context) {
        this(context, null);
    }

    public AHErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.GRAY);
        mMessage.setGravity(Gravity.CENTER);
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setErrorType(TYPE_LOADING);
    }

    public void setErrorType(int type) {
        mErrorType = type;
        mProgress.setVisibility(type == TYPE_LOADING ? VISIBLE : GONE);
        mMessage.setVisibility(type == TYPE_LOADING ? GONE : VISIBLE);
        switch (type) {
            case TYPE_NETWORK_ERROR:
                mMessage.setText("网络异常，请检查网络");
                break;
            case TYPE_NO_DATA:
                mMessage.setText("暂无数据");
                break;
            case TYPE_LOAD_FAILED:
                mMessage.setText("没有找到本地视频");
                break;
            default:
                mMessage.setText("");
                break;
        }
    }

    public int getErrorType() {
        return mErrorType;
    }
}

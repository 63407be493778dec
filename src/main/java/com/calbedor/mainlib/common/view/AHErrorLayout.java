package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The page state shown in place of content: loading (type 4), load failed (type 1, with a retry
 * text when one is named), no data (type 3), or nothing (type 0). Callers show and hide the layout.
 */
public class AHErrorLayout extends LinearLayout {
    public static final int TYPE_HIDE = 0;
    public static final int TYPE_NETWORK_ERROR = 1;
    public static final int TYPE_NO_DATA = 3;
    public static final int TYPE_LOADING = 4;

    private final ProgressBar mProgress;
    private final TextView mMessage;
    private final TextView mAction;
    private int mErrorType = TYPE_HIDE;
    private String mFailActionContent;
    private String mNoDataContent = "暂无数据";
    private String mNoDataActionContent;
    private ActionListener mActionListener;

    public AHErrorLayout(Context context) {
        this(context, null);
    }

    public AHErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        mProgress = new ProgressBar(context);
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.DKGRAY);
        mMessage.setGravity(Gravity.CENTER);
        mAction = new TextView(context);
        mAction.setTextColor(Color.rgb(0x1F, 0x6F, 0xE0));
        mAction.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mAction.setPadding(pad, pad, pad, pad);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mAction, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setErrorType(TYPE_HIDE);
        mAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener == null) {
                    return;
                }
                if (mErrorType == TYPE_NETWORK_ERROR) {
                    mActionListener.onRetryClick(v);
                } else {
                    mActionListener.onActionClick(v);
                }
            }
        });
    }

    /** A tap on the action text: the retry under a failure, the no-data action otherwise. */
    public interface ActionListener {
        void onActionClick(View v);

        void onRetryClick(View v);
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public int getErrorType() {
        return mErrorType;
    }

    public void setErrorType(int type) {
        mErrorType = type;
        mProgress.setVisibility(type == TYPE_LOADING ? VISIBLE : GONE);
        mMessage.setVisibility(type == TYPE_NETWORK_ERROR || type == TYPE_NO_DATA ? VISIBLE : GONE);
        if (type == TYPE_NETWORK_ERROR) {
            mMessage.setText("网络不给力，请稍后重试");
        } else if (type == TYPE_NO_DATA) {
            mMessage.setText(mNoDataContent);
        }
        String action = type == TYPE_NETWORK_ERROR ? mFailActionContent : type == TYPE_NO_DATA ? mNoDataActionContent : null;
        mAction.setText(action);
        mAction.setVisibility(!TextUtils.isEmpty(action) ? VISIBLE : GONE);
    }

    /** The retry text under a failure; null shows no retry action. */
    public void setFailActionContent(String content) {
        mFailActionContent = content;
        if (mErrorType == TYPE_NETWORK_ERROR) {
            mAction.setText(content);
            mAction.setVisibility(!TextUtils.isEmpty(content) ? VISIBLE : GONE);
        }
    }

    /** The message shown when there is no data (default "暂无数据"). */
    public void setNoDataContent(String content) {
        mNoDataContent = content;
        if (mErrorType == TYPE_NO_DATA) {
            mMessage.setText(content);
        }
    }

    /** The action text under the no-data message; null shows none. */
    public void setNoDataActionContent(String content) {
        mNoDataActionContent = content;
        if (mErrorType == TYPE_NO_DATA) {
            mAction.setText(content);
            mAction.setVisibility(!TextUtils.isEmpty(content) ? VISIBLE : GONE);
        }
    }
}

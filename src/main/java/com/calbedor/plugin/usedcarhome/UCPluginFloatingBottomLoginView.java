/*
 * Shows a bottom-anchored login prompt inside a full-size FrameLayout for users who are not logged
 * in. The layout is inflated at construction. Its visibility follows
 * UserSessionManager.isLoggedIn() and AppPreferences.isHomeLoggedInToday(), and refresh()
 * re-applies that check after a login change. Tapping login starts the operator login flow, while
 * tapping close hides the prompt and calls AppPreferences.markHomeLogin().
 */
package com.calbedor.plugin.usedcarhome;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.uclogin.operatorlogin.OperatorLoginManager;
import com.calbedor.usedcar.util.UsedCarEventTracker;

public class UCPluginFloatingBottomLoginView extends FrameLayout implements View.OnClickListener {
    /**
     * Kept apart from getContext() because OperatorLoginManager.login and the event tracker are
     * both given this Activity.
     */
    private Activity mActivity;
    private View mViewRoot;
    private TextView mTvLogin;
    private ImageView mIvClose;

    public UCPluginFloatingBottomLoginView(@NonNull Activity context) {
        super(context);
        mActivity = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initView();
    }

    private void initView() {
        mViewRoot = LayoutInflater.from(getContext()).inflate(R.layout.floating_bottom_login, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(mViewRoot, layoutParams);

        mTvLogin = mViewRoot.findViewById(R.id.tv_login);
        mIvClose = mViewRoot.findViewById(com.calbedor.R.id.iv_close);
        mTvLogin.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        // The show event is tracked only here at construction; refresh() can make the bar visible
        // again without tracking it.
        if (UserSessionManager.isLoggedIn() || AppPreferences.isHomeLoggedInToday()) {
            mViewRoot.setVisibility(View.GONE);
        } else {
            mViewRoot.setVisibility(View.VISIBLE);
            UsedCarEventTracker.showGuideLoginFloat(mActivity, getClass().getSimpleName());
        }
    }

    public void refresh() {
        if (mViewRoot == null) {
            return;
        }
        boolean logined = UserSessionManager.isLoggedIn();
        if (logined) {
            mViewRoot.setVisibility(GONE);
        } else {
            // When logged out while the today flag is set, the visibility is left as it is rather
            // than forced to GONE.
            if (!logined && !AppPreferences.isHomeLoggedInToday()) {
                mViewRoot.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mViewRoot == null || v == null) {
            return;
        }
        // Clicks are matched by view identity, and any other view is ignored.
        if (v == mIvClose) {
            mViewRoot.setVisibility(GONE);
            AppPreferences.markHomeLogin();
            UsedCarEventTracker.clickGuideLoginClose(mActivity, getClass().getSimpleName());
        } else if (v == mTvLogin) {
            // Login needs the Activity, so a null one turns the click into a no-op with no
            // tracking.
            if (mActivity == null) {
                return;
            }
            OperatorLoginManager.login(mActivity, LoginUtil.Source.APP_START_UP);
            UsedCarEventTracker.clickGuideLogin(mActivity, getClass().getSimpleName());
        }
    }
}

/*
 * Shows the valuation web page as one tab of the center screen. initView hides the web container's
 * title bar and pads its bottom by the tab bar height. The first onSupportVisible loads the URL
 * from DynamicDomainBean, and every visibility re-applies the status bar mode.
 */
package com.calbedor.usedcar.uccontent.maintabcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.util.SystemStatusBarUtil;

/**
 * 首页Tab中免费估值的Fragment，加载估值Web页面
 */
public class FreeValuationFragment extends WebBaseFragment {

    /**
     * Starts true so that only the first onSupportVisible loads the page; it is cleared before
     * loadUrl, so later visits keep the page already loaded.
     */
    private boolean needsUrlLoad = true;

    public static FreeValuationFragment newInstance() {
        return new FreeValuationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        if (mWebContent != null && mWebContent.getTitleBar() != null)
            mWebContent.getTitleBar().setVisibility(View.GONE);

        int navHeight = getResources().getDimensionPixelOffset(R.dimen.main_tab_height);
        setContentBottomPadding(navHeight);
    }

    public void setContentBottomPadding(int bottomPadding) {
        // The padding is set only when the web container's layout params are FrameLayout params;
        // otherwise the call does nothing.
        if (mWebContent != null && mWebContent.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            mWebContent.setPadding(0, 0, 0, bottomPadding);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        if (needsUrlLoad) {
            needsUrlLoad = false;
            mLoadUrl = DynamicDomainBean.getPingGuUrl();
            loadUrl(mLoadUrl);
        }

        // Style 1 turns status bar dark mode on and any other value turns it off.
        if (mCurrentStatusBarStyle == 1) {
            SystemStatusBarUtil.setStatusBarDarkMode(true, getActivity());
        } else {
            SystemStatusBarUtil.setStatusBarDarkMode(false, getActivity());
        }
    }
}

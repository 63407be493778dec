/*
 * Finds the nearest ancestor AHNestedScrollGrandPa of a view and registers a ScrollListener with
 * it. When no ancestor is cached yet, the search is posted to the view's message queue and runs
 * later. The listener is then registered and at once given the current header state and offset, so
 * it need not wait for the next scroll. getInstance returns a new helper on each call, and each
 * helper caches the ancestor it found for its later register calls.
 */
package com.calbedor.uikit.nestedtool;

import android.view.View;
import android.view.ViewParent;

import com.calbedor.uikit.navtool.ScrollListener;

public class AHNestedScrollGrandHelper
{
    private AHNestedScrollGrandPa mGrandPa;

    /**
     * Stops at the first matching ancestor; if none exists, mGrandPa stays null and registration
     * does nothing.
     */
    private void findTargetView(View root)
    {
        ViewParent parent = root.getParent();
        while (parent != null)
        {
            if (parent instanceof AHNestedScrollGrandPa)
            {
                mGrandPa = (AHNestedScrollGrandPa) parent;
                break;
            }
            parent = parent.getParent();
        }
    }

    private AHNestedScrollGrandHelper()
    {
    }

    public static AHNestedScrollGrandHelper getInstance()
    {
        return new AHNestedScrollGrandHelper();
    }

    private void internalRegister(ScrollListener scrollListener)
    {
        if (mGrandPa != null && scrollListener != null)
        {
            mGrandPa.register(scrollListener);
/**
 * 添加默认状态
 */
            if (AHNestedScrollGrandPa.HEADER_STATE_FULL_SHOW == mGrandPa.getCurrentScrollState())
                scrollListener.onScrollState(0);
            // Fully shown is reported as 0 and fully hidden as 1, the same codes
            // AHNestedScrollGrandPa.scrollTo sends; a half-collapsed header gets no state call,
            // only the offset below.
            if (mGrandPa.getCurrentScrollState() == AHNestedScrollGrandPa.HEADER_STATE_FULL_HIDE)
                scrollListener.onScrollState(1);
            scrollListener.onScrollTo(mGrandPa.getChildLayoutOffset());
        }
    }

    public AHNestedScrollGrandHelper register(final View root, final ScrollListener scrollListener)
    {
        if (mGrandPa == null)
        {
            if (root != null)
            {
                // With a null root and nothing cached, nothing is registered and no error is
                // raised.
                root.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Checked again because another posted registration on this helper may
                        // have found the ancestor meanwhile.
                        if (mGrandPa == null)
                        {
                            findTargetView(root);
                        }
                        internalRegister(scrollListener);
                    }
                });
            }
        }
        else
        {
            internalRegister(scrollListener);
        }
        return this;
    }

    public void unregister(ScrollListener scrollListener)
    {
        // Has no effect until the ancestor has been found.
        if (mGrandPa != null)
        {
            mGrandPa.unregister(scrollListener);
        }
    }
}

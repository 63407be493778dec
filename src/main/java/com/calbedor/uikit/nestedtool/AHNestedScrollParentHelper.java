/*
 * Links one ScrollListener to the nearest ancestor AHNestedScrollParent_V3 by registering this
 * helper with that parent and forwarding its callbacks. As in AHNestedScrollGrandHelper, the
 * ancestor search is posted to the view's message queue. Registration also replays the current
 * state and offset at once. Unlike that helper, this one keeps the posted runnable and its view,
 * so unregister can cancel a search that has not run yet. getInstance returns a new helper on each
 * call.
 */
package com.calbedor.uikit.nestedtool;

import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.calbedor.uikit.navtool.ScrollListener;

public class AHNestedScrollParentHelper implements ScrollListener
{
    private ScrollListener mChildListener;
    private AHNestedScrollParent_V3 mNestedParent;
    private View mPendingRoot;
    private Runnable mPendingRegister;
    /**
     * Stops at the first matching ancestor and logs it; with none found, mNestedParent stays null
     * and registration does nothing.
     */
    private void findTargetView(View view)
    {
        ViewParent parent = view.getParent();
        while (parent != null)
        {
            if(parent instanceof AHNestedScrollParent_V3)
            {
                mNestedParent = (AHNestedScrollParent_V3) parent;
                Log.d("NestedHelper","已经找到AHNestedScrollParent_V3");
                break;
            }
            parent = parent.getParent();
        }
    }
    private AHNestedScrollParentHelper()
    {}
    public static AHNestedScrollParentHelper getInstance()
    {
        return new AHNestedScrollParentHelper();
    }
    private void internalRegister(ScrollListener listener)
    {
       if(mNestedParent != null && listener!=null)
       {
           // Only one child listener is kept; a later register replaces it.
           mChildListener = listener;
           mNestedParent.register(this);
            // Parent state 100 is reported as 0 and state 0 as 1; any other state sends only the
            // offset below.
            if(100 == mNestedParent.getCurrentScrollState())
                listener.onScrollState(0);
           if(mNestedParent.getCurrentScrollState() == 0)
               listener.onScrollState(1);
           listener.onScrollTo(mNestedParent.getChildLayoutOffset());
       }
    }
    @Override
    public void onScrollState(int state)
    {
        if(mChildListener != null)
            mChildListener.onScrollState(state);
    }

    @Override
    public void onScrollTo(int yDistance)
    {
        // The passed distance is ignored and the offset is read from the parent again;
        // mNestedParent is non-null here, since mChildListener is set only once the parent has
        // been found.
        if(mChildListener != null)
            mChildListener.onScrollTo(mNestedParent.getChildLayoutOffset());
    }
    public AHNestedScrollParentHelper register(final View root, final ScrollListener listener)
    {
        if(mNestedParent == null)
        {
            if(root != null)
            {
                // The pending fields hold only the latest posted search.
                mPendingRoot = root;
                mPendingRegister = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Cleared first so a later unregister does not try to remove a runnable
                        // that already ran.
                        mPendingRegister = null;
                        mPendingRoot = null;
                        if(mNestedParent == null)
                        {
                            findTargetView(root);
                        }
                        internalRegister(listener);
                    }
                };
                root.post(mPendingRegister);
            }
        }
        else
        {
            internalRegister(listener);
        }
        return this;
    }
    public void unregister(ScrollListener listener)
    {
        if(mPendingRegister != null)
        {
            // Cancels a search still waiting in the queue, on the same view it was posted to.
            mPendingRoot.removeCallbacks(mPendingRegister);
            mPendingRegister = null;
            mPendingRoot = null;
        }
        if(mNestedParent != null)
        {
            // the parent holds this helper, not the child listener
            mNestedParent.unregister(this);
        }
    }
}

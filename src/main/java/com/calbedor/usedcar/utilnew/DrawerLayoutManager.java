/*
 * Controls one drawer view (mLayoutRight) in a DrawerLayout, opened from mGravity, by toggling it
 * and switching its lock mode. Drawer content is placed by fragment transactions through mContext,
 * which must be a FragmentActivity. The toggle runs through a Handler after a 300 ms delay, while
 * the close methods act at once. mDrawerListener re-locks the drawer on every close, but only when
 * it is passed to setDrawerListener.
 */
package com.calbedor.usedcar.utilnew;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

/**
 * DrawerLayout工具类
 */
public class DrawerLayoutManager {

    private DrawerLayout mDrawerLayout;
    private FrameLayout mLayoutRight;
    private Context mContext;
    private int mGravity;

    public DrawerLayoutManager(Context context, DrawerLayout drawerLayout, FrameLayout layoutRight,
                               int gravity) {
        this.mDrawerLayout = drawerLayout;
        this.mLayoutRight = layoutRight;
        this.mGravity = gravity;
        this.mContext = context;
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        this.mDrawerLayout.setDrawerListener(listener);
    }

    /**
     * Returns true when the drawer was open and has been locked and told to close; false means
     * nothing changed, so the caller can tell whether anything was closed.
     */
    public boolean closedMutableMenu() {
        if (mDrawerLayout.isDrawerOpen(mLayoutRight)) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mGravity);
            mDrawerLayout.closeDrawer(mLayoutRight);
            return true;
        }
        return false;
    }

    /**
     * Closes without changing the lock mode, unlike closedMutableMenu, unless mDrawerListener is
     * registered and locks the drawer on close.
     */
    public boolean hideMutableMenu() {
        if (mDrawerLayout.isDrawerOpen(mLayoutRight)) {
            mDrawerLayout.closeDrawer(mLayoutRight);
            return true;
        }
        return false;
    }

    /**
     * Not registered automatically; pass it to setDrawerListener to re-lock after each close.
     */
    public DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

        public void onDrawerStateChanged(int newState) {
        }

        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        public void onDrawerOpened(View drawerView) {
        }

        // Locks after a close from any path, including a user drag and hideMutableMenu.
        public void onDrawerClosed(View drawerView) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mGravity);
        }
    };


    /**
     * Class name of the last fragment placed in the drawer; setting the same class again skips the
     * transaction.
     */
    private String mLayoutRightFragmentName;

    /**
     * 设置抽屉DrawerLayout右侧菜单内容
     *
     * @param fragment
     */
    public void setLayoutRightContent(Fragment fragment, int layoutid) {
        // Matching is by class name, so of two calls with different instances of one fragment
        // class, only the first is committed.
        if (mLayoutRightFragmentName == null
                || !mLayoutRightFragmentName.equals(fragment.getClass().getName())) {
            this.mLayoutRightFragmentName = fragment.getClass().getName();
            // A mContext that is not a FragmentActivity throws ClassCastException here.
            FragmentTransaction ft = ((FragmentActivity) mContext).getSupportFragmentManager()
                    .beginTransaction();
            ft.replace(layoutid, fragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.addToBackStack(null);
            // commitAllowingStateLoss lets the commit proceed after the activity has saved its
            // state; the change may then be lost if that state is restored.
            ft.commitAllowingStateLoss();
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this manager, and
     * the toggle runs on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            //切换抽屉的打开/关闭状态
            if (!mDrawerLayout.isDrawerOpen(mLayoutRight)) {
                // Unlocking after opening lets the user drag the open drawer closed.
                mDrawerLayout.openDrawer(mGravity);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mGravity);
            }else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mGravity);
                mDrawerLayout.closeDrawer(mLayoutRight);
            }
        };
    };

    /**
     * 显示或隐藏抽屉中的内容
     */
    public void changeMutableMenuVisible() {
        // Each call queues one toggle; whether it opens or closes is decided when the message
        // runs, 300 ms later, not when this is called.
        handler.sendEmptyMessageDelayed(0,300);
    }
}

/*
 * Controls one DrawerLayout and its side panel mLayoutRight, and keeps the drawer locked closed
 * whenever it is shut. changeMutableMenuVisible posts a delayed message, and the handler toggles
 * the drawer, unlocking it when it opens. closedMutableMenu and mDrawerListener lock it again on
 * close. mDrawerListener only takes effect after a caller passes it to setDrawerListener.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.ahkit.utils.KeyBoardUtil;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.BaseFragment;

// 侧拉主要方法
public class DrawerLayoutManager {
    private DrawerLayout mDrawerLayout;
    private FrameLayout mLayoutRight;
    /**
     * The drawer edge that the open, lock and unlock calls act on.
     */
    private int mGravity;
    private Context mContext;

    public DrawerLayoutManager(Context context, DrawerLayout drawerLayout, FrameLayout layoutRight, int gravity) {
        this.mDrawerLayout = drawerLayout;
        this.mLayoutRight = layoutRight;
        this.mGravity = gravity;
        this.mContext = context;
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        mDrawerLayout.setDrawerListener(listener);
    }

    /**
     * 关闭侧边菜单并锁定,并且收起键盘
     * 
     * @return true 关闭了侧边菜单栏；false 侧边菜单栏未打开
     */
    public boolean closedMutableMenu() {
        boolean isClosed = true;
        if (mDrawerLayout.isDrawerOpen(mLayoutRight)) {
            KeyBoardUtil.closeKeybord(mDrawerLayout, mContext);
            // Locking before closing stops the user from swiping the drawer back open until the
            // handler unlocks it.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mGravity);
            mDrawerLayout.closeDrawer(mLayoutRight);
        } else {
            isClosed = false;
        }

        return isClosed;
    }

    /**
     * 隐藏侧边菜单,保持之前的锁定状态
     * 
     * @return true 关闭了侧边菜单栏；false 侧边菜单栏未打开
     */
    public boolean hideMutableMenu() {
        boolean isClosed = true;
        if (mDrawerLayout.isDrawerOpen(mLayoutRight)) {
            mDrawerLayout.closeDrawer(mLayoutRight);
        } else {
            isClosed = false;
        }

        return isClosed;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * this manager. Each message toggles the drawer based on its state when the message is
     * delivered.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!mDrawerLayout.isDrawerOpen(mLayoutRight)) {
                mDrawerLayout.openDrawer(mGravity);
                // Unlocking after opening lets the user swipe the open drawer shut.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mGravity);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mGravity);
                mDrawerLayout.closeDrawer(mLayoutRight);
            }
        }
    };

    /** 锁定侧边栏 */
    public void lockDrawer() {
        if (mDrawerLayout != null) {
            // With no gravity argument, this locks every drawer of the layout, not only the one at
            // mGravity.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {
            if (drawerView != null) {
                KeyBoardUtil.closeKeybord(drawerView, drawerView.getContext());
            }

            // closedMutableMenu acts only if the panel still reports open; lockDrawer then locks
            // the drawers closed either way.
            closedMutableMenu();

            // 禁用侧边栏
            lockDrawer();
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /***************************************** Helper *************************************************/
    public void setLayoutRightContent(Fragment fragment, int layoutid) {
        // Outside the BaseActivity path, mContext must be a FragmentActivity, or the cast below
        // throws ClassCastException.
        if (mContext instanceof BaseActivity && fragment instanceof BaseFragment) {
            ((BaseActivity) mContext).replaceLoadRootFragment(layoutid, (BaseFragment) fragment, false);
        } else {
            FragmentTransaction ft = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();

            ft.replace(layoutid, fragment);

            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Back navigation pops this replace. commitAllowingStateLoss does not throw after the
            // activity's state is saved, but the change can then be lost on restore.
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    public void changeMutableMenuVisible() {
        // Each call queues its own toggle 300 ms later, so two quick calls open the drawer and
        // then close it again.
        handler.sendEmptyMessageDelayed(0, 300);
    }
}

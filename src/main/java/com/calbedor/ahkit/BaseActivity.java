package com.calbedor.ahkit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.helper.FragmentLifecycleCallbacks;

/**
 * Base screen of the kit: an AppCompat activity that hosts SupportFragments. Root fragments are
 * loaded into a container, shown and hidden, found by class and popped; the back key goes to the
 * topmost visible fragment first. The fragment work is done by a SupportActivityDelegate.
 */
public class BaseActivity extends AppCompatActivity implements ISupportActivity {

    // 页面是否可见（ImageLoader据此判断是否加载图片）
    public boolean isVisible;

    private final SupportActivityDelegate mDelegate = new SupportActivityDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted as visible from creation, so images requested while the screen builds its views
        // load; onStop clears it and onStart sets it again.
        isVisible = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return mDelegate;
    }

    /**
     * 加载根Fragment，放入回退栈，不带动画
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    /**
     * 加载根Fragment
     *
     * @param addToBackStack 是否放入回退栈（放入后返回键在它之上没有页面时才关闭Activity）
     * @param allowAnim      是否使用页面动画
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        mDelegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnim);
    }

    /**
     * 以toFragment替换容器里已有的根Fragment（替换后原来的Fragment被移除）
     *
     * @param addToBackStack 是否放入回退栈（放入后返回键回到被替换的页面）
     */
    public void replaceLoadRootFragment(int containerId, SupportFragment toFragment, boolean addToBackStack) {
        String tag = toFragment.getClass().getName();
        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .replace(containerId, toFragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 加载多个同级根Fragment，只显示showPosition位置的那个
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        mDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }

    /**
     * 显示showFragment，隐藏同一容器里的其他Fragment
     */
    public void showHideFragment(SupportFragment showFragment) {
        mDelegate.showHideFragment(showFragment, null);
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        mDelegate.showHideFragment(showFragment, hideFragment);
    }

    /**
     * 按类查找Fragment（包括子Fragment）
     */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return mDelegate.findFragment(fragmentClass);
    }

    /**
     * 获取栈顶的Fragment
     */
    public SupportFragment getTopFragment() {
        return mDelegate.getTopFragment();
    }

    /**
     * 出栈
     */
    public void pop() {
        mDelegate.pop();
    }

    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks) {
        mDelegate.registerFragmentLifecycleCallbacks(callbacks);
    }

    /**
     * Page animator of the fragments that don't pick their own, made once by
     * onCreateFragmentAnimator().
     */
    public FragmentAnimator getFragmentAnimator() {
        return mDelegate.getFragmentAnimator();
    }

    /**
     * Pages change without animation unless a screen picks an animator here.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public void onBackPressed() {
        mDelegate.onBackPressed();
    }

    /**
     * 没有Fragment处理返回键时调用：回退栈里根页面之上还有页面则出栈，否则关闭Activity
     */
    @Override
    public void onBackPressedSupport() {
        mDelegate.onBackPressedSupport();
    }
}

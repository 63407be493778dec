/*
 * Wraps the platform PopupWindow to change popup placement on API levels 24 to 26 and on one
 * specific device model. On those API levels, showAsDropDown turns a drop-down request into
 * showAtLocation against the activity's decor view, and computes the position from the anchor's
 * location in its window. showAtLocation either calls the platform method or, in the listed cases,
 * repeats the platform's show sequence by reflection on PopupWindow's private members. If that
 * reflection fails, it falls back to the platform call. The dropDown flag is shared state:
 * showAsDropDown sets it, and on API 25 and 26 it decides whether the reflective path runs.
 */
package com.calbedor.rnkitnative.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calbedor.ahkit.utils.ScreenUtils;
import com.calbedor.rnkitnative.utils.ReflectUtil;

import java.util.Arrays;
import java.util.List;

public class AHCompatPopupWindow extends PopupWindow {

    /**
     * Set by showAsDropDown and setCompatDropDown; on API 25 and 26, showAtLocation takes the
     * reflective path only while this is true.
     */
    private boolean dropDown = false;
    /**
     * When true, the device-specific branch of showAsDropDown lifts the popup by the navigation
     * bar height.
     */
    private boolean mHasNavigationBar = false;

    public AHCompatPopupWindow() {
        super();
    }

    public AHCompatPopupWindow(Context context) {
        super(context);
    }

    public AHCompatPopupWindow(int width, int height) {
        super(width, height);
    }

    public AHCompatPopupWindow(View contentView) {
        super(contentView);
    }

    public AHCompatPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHCompatPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AHCompatPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context,attrs,defStyleAttr,defStyleRes);
    }

    public AHCompatPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public AHCompatPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    // Named setDropDown in the code; API 35's PopupWindow has a final setDropDown(boolean) of its own.
    public void setCompatDropDown(boolean dropDown) {
        this.dropDown = dropDown;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Marks this show as a drop-down before the compat branch calls showAtLocation, which
        // reads the flag on API 25 and 26.
        dropDown = true;
        if (needsDropDownCompat()) {
            int[] anchorPos = new int[2];
            // The anchor position is in window coordinates, matching the decor view used as parent
            // below; e.g. an anchor at (10, 200) with height 48, xoff 0 and yoff 5 gives (10,
            // 253).
            anchor.getLocationInWindow(anchorPos);

            // With no content view, nothing is shown on API 24 to 26; the content view's context
            // must be an Activity, or the cast below throws.
            if (this.getContentView() != null) {
                if (Build.VERSION.SDK_INT == 24) {
                    // On API 24 the caller's gravity is dropped, so x and y are measured from the
                    // window's top-left corner.
                    gravity = Gravity.NO_GRAVITY;
                }

                if ("SM-G9500".equals(Build.MODEL) && "samsung".equals(Build.BRAND)) {
                    int bottom = 0;
                    // This applies only on this model, and only after setHasNavigationBar(true);
                    // e.g. with a bar height of 126, the y of 253 becomes 127.
                    if (mHasNavigationBar && anchor != null && anchor.getContext() != null) {
                        bottom = ScreenUtils.getNavigationBarHeight(anchor.getContext());
                    }
                    showAtLocation(((Activity) this.getContentView().getContext()).getWindow().getDecorView(),
                            gravity, anchorPos[0] + xoff, anchorPos[1] + anchor.getHeight() + yoff - bottom);
                } else {
                    showAtLocation(((Activity) this.getContentView().getContext()).getWindow().getDecorView(),
                            gravity, anchorPos[0] + xoff, anchorPos[1] + anchor.getHeight() + yoff - 0);
                }
            }
        } else {
            // Other API levels use the platform drop-down positioning unchanged.
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    @TargetApi(19)
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Two cases take the reflective path: the listed model on API 24, or API 25 and 26 when
        // the popup was shown as a drop-down.
        boolean fixG9500 = "SM-G9500".equals(Build.MODEL) && Build.VERSION.SDK_INT == 24;
        boolean fixAndroid700 = (Build.VERSION.SDK_INT == 25 || Build.VERSION.SDK_INT == 26) && dropDown;
        if (!fixG9500 && !fixAndroid700) {
            super.showAtLocation(parent, gravity, x, y);
        } else {
            // If the popup is already showing or has no content view, this path does nothing.
            if (!isShowing()&&getContentView()!=null) {
                    try {
                        ViewGroup mDecorView;
                        if ("SM-G9500".equals(Build.MODEL) && Build.VERSION.SDK_INT == 24) {
                            mDecorView = (ViewGroup) ReflectUtil.getFieldValue((PopupWindow) this, "mDecorView");
                        } else {
                            mDecorView = (ViewGroup) ReflectUtil.getFieldValue((PopupWindow) this, "mDecorView");
                        }
                        // The steps follow the platform show sequence by name: end running
                        // transitions on the popup's decor view, detach from any anchor, then mark
                        // the popup as showing and as a drop-down.
                        TransitionManager.class.getMethod("endTransitions",ViewGroup.class).invoke(null,mDecorView);
                        ReflectUtil.invokeMethod(this, "detachFromAnchor", new Object[0]);
                        ReflectUtil.setFieldValue(this, "mIsShowing", true);
                        ReflectUtil.setFieldValue(this, "mIsDropdown", true);
                        // On 7.1.1 the gravity is stored in the field before the layout params are
                        // built from the parent's window token.
                        if (isAndroid711()) {
                            ReflectUtil.setFieldValue(this, "mGravity", gravity);
                        }
                        WindowManager.LayoutParams p = (WindowManager.LayoutParams) ReflectUtil.findMethod(this, "createPopupLayoutParams", new Class[]{IBinder.class}).invoke(this, parent.getWindowToken());
                        ReflectUtil.findMethod(this, "preparePopup", new Class[]{WindowManager.LayoutParams.class}).invoke(this, p);
                        // On 7.1.0 a non-default gravity is written into the params after
                        // preparePopup; then x and y overwrite the position before invokePopup
                        // adds the window.
                        if (isAndroid710() && gravity != Gravity.NO_GRAVITY) {
                            p.gravity = gravity;
                        }
                        p.x = x;
                        p.y = y;
                        ReflectUtil.findMethod(this, "invokePopup", new Class[]{WindowManager.LayoutParams.class}).invoke(this, p);
                    } catch (Exception e) {
                        // Any failure of the reflective path falls back to the platform's own show.
                        e.printStackTrace();
                        // The flags set above are cleared first, so the platform call does not
                        // treat the popup as already showing.
                        resetShowingState();
                        super.showAtLocation(parent, gravity, x, y);
                    }
            }
        }
    }

    /**
     * 检查API级别为24级，25或26进行下拉兼容性
     *
     * @return true如果POPUP需要下拉兼容性
     */
    private boolean needsDropDownCompat() {
        // True for API 24, 25 and 26 only.
        List<Integer> compatList = Arrays.asList(24, 25, 26);
        return compatList.contains(Build.VERSION.SDK_INT);
    }

    private boolean isAndroid710() {
        // Matches by release-string prefix, so any 7.1.0 variant counts, but 7.1.1 does not.
        return Build.VERSION.RELEASE.startsWith("7.1.0");

    }

    private boolean isAndroid711() {
        return Build.VERSION.RELEASE.startsWith("7.1.1");
    }

    /**
     * Undoes the mIsShowing and mIsDropdown writes of the reflective path; a reflection failure
     * here is printed and ignored.
     */
    private void resetShowingState() {
        try {
            ReflectUtil.setFieldValue(this, "mIsShowing", false);
            ReflectUtil.setFieldValue(this, "mIsDropdown", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 是否有导航栏
    public void setHasNavigationBar(boolean hasNavigationBar) {
        // Read only by the device-specific branch of showAsDropDown, so it must be set before
        // showing.
        mHasNavigationBar = hasNavigationBar;
    }
}

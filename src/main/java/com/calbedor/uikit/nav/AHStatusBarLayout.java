/*
 * Stacks its children vertically beneath a coloured strip the height of the system status bar, and
 * keeps the status bar icon mode matched to that strip's colour. On Lollipop and later, init
 * creates the strip and it is inserted as the first child on attach; on older versions it stays
 * null and the strip-colouring calls return early. A colour comes either straight from the
 * setStatusBarColor overloads or asynchronously from a palette of a bitmap's top region. A
 * high-priority colour, while set, overrides what is shown, but later low-priority colours are
 * still recorded for when it is cleared. Window insets are passed on with the top set to 0, so
 * fitsSystemWindows pads only the sides and bottom while the strip fills the status bar area.
 */
package com.calbedor.uikit.nav;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.palette.graphics.Palette;

import com.calbedor.uikit.utils.AppBarThemeHelper;
import com.calbedor.uikit.utils.ColorUtils;
import com.calbedor.uikit.utils.LogUtil;

/**
 * 状态栏颜色
 */
public class AHStatusBarLayout extends LinearLayout implements OnApplyWindowInsetsListener {

    // 状态栏蒙层
    private FrameLayout mStatusBarView;
    /**
     * Translucent dark foreground laid over the strip by showStatusBarMask.
     */
    private Drawable maskDrawable;
    private static final float SCRIM_ADJUSTMENT = 0.0f;
    private int mRegionPalette;   //取色区域高度
    /**
     * Integer.MIN_VALUE serves as the "none" sentinel, so the colour 0x80000000 itself cannot be
     * held as a high-priority colour.
     */
    public static final int NO_HIGH_PRIORITY_COLOR = Integer.MIN_VALUE;

    private boolean isEnableColorAnim;
    private boolean isShowMask;
    /**
     * null means no mode has been applied yet, so the first updateStatusBarMode call always
     * applies one.
     */
    private Boolean isStatusBarDarkMode;  //状态栏模式（是否是黑底白字）,此参数用于与状态栏框架内的图标颜色一致保持
    /**
     * Last low-priority colour requested; kept even while a high-priority colour is shown so it
     * can be restored.
     */
    private int mStatusBarColor = 0x40000000;  // 当前状态颜色值
    private int mStatusBarHighPriorityColor = NO_HIGH_PRIORITY_COLOR;  //高优先级颜色值,默认无颜色值
    private OnStatusBarColorListener mColorListener;
    protected boolean isShowStatusBarView = true;

    public AHStatusBarLayout(Context context) {
        super(context);
        init(context);
    }

    public AHStatusBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AHStatusBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        // Sample region height: 24 dp in pixels, e.g. 72 px at density 3.
        mRegionPalette = (int) TypedValue.applyDimension(TypedValue. COMPLEX_UNIT_DIP, 24, getResources(). getDisplayMetrics());
        initSystemStatusBarView(context);
    }

    /**
     * 初始化状态栏蒙层控件
     */
    private void initSystemStatusBarView(Context context) {
        // Returns early when the strip is disabled; setShowStatusBarView calls this again later to
        // create it.
        if (!isShowStatusBarView) {
            return;
        }
        // Below Lollipop no strip is made, leaving mStatusBarView null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mStatusBarView = new FrameLayout(context);
            // Height is read from AppBarThemeHelper once, at creation.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppBarThemeHelper.getStatusBarHeight(getContext()));
            lp.gravity = Gravity.TOP;
            mStatusBarView.setLayoutParams(lp);
            mStatusBarView.setBackgroundColor(Color.TRANSPARENT);
            mStatusBarView.setVisibility(View.VISIBLE);
            maskDrawable = new ColorDrawable(Color.parseColor("#19000000"));
        }
    }

    /**
     * 更新当前状态栏模式为
     *
     * @param isDarkMode
     */
    private void updateStatusBarMode(boolean isDarkMode) {
        // Applies the mode only when it differs from the last one applied. The context must be an
        // Activity, or the cast throws ClassCastException.
        if (isStatusBarDarkMode == null || isStatusBarDarkMode != isDarkMode) {
            isStatusBarDarkMode = isDarkMode;
            if (isStatusBarDarkMode) {
                AppBarThemeHelper.setStatusBarDarkMode((Activity) getContext());
            } else {
                AppBarThemeHelper.setStatusBarLightMode((Activity) getContext());
            }
        }
    }

    /**
     * 提取渐变状态栏颜色,顶部mRegionPalette高度区域取色，同时更新状态栏模式（黑底白字\白底黑字）
     */
    public void setStatusBarColor(Bitmap bitmap) {
        if (!isShowStatusBarView) {
            return;
        } else if (mStatusBarView == null) {
            return;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // A null bitmap changes nothing. Generation is asynchronous, so the strip changes only
            // later, when onGenerated runs.
            if (bitmap != null) {
                // Only the top mRegionPalette pixels across the width are sampled, the part that
                // sits behind the status bar.
                final Palette.Builder builder = Palette.from(bitmap);
                // Extract dominant color from an image
                builder.clearFilters().setRegion(0, 0, bitmap.getWidth() - 1, mRegionPalette);
                builder.generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        if (palette == null) {
                            return;
                        }
                        boolean isDark;
                        // The code reads 1 as dark and 2 as undecided, and any other value counts
                        // as light; the fallback reads the pixel at the top centre.
                        int lightness = ColorUtils.isDark(palette);
                        if (lightness == 2) { // 无法判定明暗时按像素判定
                            isDark = ColorUtils.isDark(bitmap, bitmap.getWidth() / 2, 0);
                        } else {
                            isDark = lightness == 1;
                        }
                        // 匹配到需要低优先级状态栏颜色，且无高优先级颜色时，更新状态栏模式（亮色黑字\暗色白字）
                        if (mStatusBarHighPriorityColor == NO_HIGH_PRIORITY_COLOR) {
                            // Sets the mode directly, bypassing updateStatusBarMode's change
                            // check, so the window call repeats even when the mode is unchanged.
                            isStatusBarDarkMode = isDark;
                            if (isDark) {
                                AppBarThemeHelper.setStatusBarDarkMode((Activity) getContext());
                            } else {
                                AppBarThemeHelper.setStatusBarLightMode((Activity) getContext());
                            }
                        }

                        // Without a dominant swatch the current colour is kept, which makes the
                        // rest of the callback a no-op.
                        int color = mStatusBarColor;
                        Palette.Swatch mostPopulous = ColorUtils.getMostPopulousSwatch(palette);
                        if (mostPopulous != null) {
                            color = ColorUtils.scrimify(mostPopulous.getRgb(), isDark, SCRIM_ADJUSTMENT);
                        }
                        // This branch runs when animation is on or the colour is unchanged; an
                        // unchanged colour does nothing at all.
                        if (isEnableColorAnim || color == mStatusBarColor) {
                            if (color != mStatusBarColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ValueAnimator animator = ValueAnimator.ofArgb(mStatusBarColor, color);
                                // mStatusBarColor becomes the target before the animation starts.
                                // A newer call changes it, and this animator's update listener
                                // then cancels itself; setting a high-priority colour cancels it
                                // too.
                                mStatusBarColor = color;
                                final int targetColor = color;
                                // With a high-priority colour set, the new colour is only recorded
                                // and nothing is animated.
                                if (mStatusBarHighPriorityColor == NO_HIGH_PRIORITY_COLOR) {   //无高优先级颜色值时
                                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            if (mStatusBarHighPriorityColor != NO_HIGH_PRIORITY_COLOR || mStatusBarColor != targetColor) {
                                                animation.cancel();
                                                return;
                                            }
                                            int color = (Integer) animation.getAnimatedValue();
                                            if (mStatusBarView != null) {
                                                mStatusBarView.setBackgroundColor(color);
                                            }
                                            if (mColorListener != null) {
                                                mColorListener.onStatusBarColorChanged(color);
                                            }
                                        }
                                    });
                                    // Runs 500 ms with acceleration from the old colour to the
                                    // target; each frame paints the strip and notifies the
                                    // listener.
                                    animator.setDuration(500);
                                    animator.setInterpolator(new AccelerateInterpolator());
                                    animator.start();
                                }
                            }
                        } else {
                            // Animation off: the colour applies at once, but is painted and
                            // reported only when no high-priority colour hides it.
                            mStatusBarColor = color;
                            if (mStatusBarHighPriorityColor == NO_HIGH_PRIORITY_COLOR) {  //无高优先级颜色值时
                                if (mStatusBarView != null) {
                                    mStatusBarView.setBackgroundColor(mStatusBarColor);
                                }
                                if (mColorListener != null) {
                                    mColorListener.onStatusBarColorChanged(mStatusBarColor);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 提取渐变状态栏颜色,顶部mRegionPalette高度区域取色
     */
    public void getColorFromBitmap(Bitmap bitmap, PaletteListener listener) {
        // Computes the same colour as setStatusBarColor(Bitmap) but only hands it to listener,
        // changing no state. With a null bitmap or below Lollipop, listener is never called.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (bitmap != null) {
                final Palette.Builder builder = Palette.from(bitmap);
                // Extract dominant color from an image
                builder.clearFilters().setRegion(0, 0, bitmap.getWidth() - 1, mRegionPalette);
                builder.generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        if (palette == null) {
                            if (listener != null) {
                                listener.generateColor(0x40000000);
                            }
                            return;
                        }
                        // isDark only steers scrimify here; unlike setStatusBarColor(Bitmap), no
                        // mode changes.
                        boolean isDark;
                        int lightness = ColorUtils.isDark(palette);
                        if (lightness == 2) { // 无法判定明暗时按像素判定
                            isDark = ColorUtils.isDark(bitmap, bitmap.getWidth() / 2, 0);
                        } else {
                            isDark = lightness == 1;
                        }
                        // 0x40000000 is the result when the palette has no dominant swatch, the
                        // same value sent when the palette is null.
                        int color = 0x40000000;
                        Palette.Swatch mostPopulous = ColorUtils.getMostPopulousSwatch(palette);
                        if (mostPopulous != null) {
                            color = ColorUtils.scrimify(mostPopulous.getRgb(), isDark, SCRIM_ADJUSTMENT);
                        }
                        if (listener != null) {
                            listener.generateColor(color);
                        }
                    }
                });
            }
        }
    }

    /**
     * 更具颜色值是否是深色判定，调整当前状态栏模式为
     *
     * @param colorValue
     */
    protected void updateStatusBarModeByColor(@ColorInt int colorValue) {
        updateStatusBarMode(ColorUtils.isDark(colorValue));
    }

    /**
     * 设置状态栏颜色
     *
     * @param color 状态栏颜色
     */
    public void setStatusBarColor(@ColorInt int color) {
        setStatusBarColor(color, false, true);
    }

    public void setStatusBarColor(@ColorInt int color, boolean isShowMask) {
        setStatusBarColor(color, isShowMask, true);
    }

    /**
     * 设置状态栏颜色
     *
     * @param color      状态栏颜色
     * @param isShowMask 当前颜色是否显示mask
     * @param isChangeMode 是否变更状态栏模式：亮色黑字\暗色白字
     */
    public void setStatusBarColor(@ColorInt int color, boolean isShowMask, boolean isChangeMode) {
        if (!isShowStatusBarView) {
            return;
        } else if (mStatusBarView == null) {
            return;
        }
        // Recorded before the priority check, so a colour set while a high-priority colour shows
        // becomes visible once that is cleared.
        this.mStatusBarColor = color;
        // 仅在无高优先级颜色值时生效
        if (mStatusBarHighPriorityColor == NO_HIGH_PRIORITY_COLOR) {
            mStatusBarView.setBackgroundColor(mStatusBarColor);
            // Only exact opaque white switches to light mode and removes the mask. Every other
            // colour, transparent ones included, switches to dark mode.
            if (isChangeMode) {
                if (mStatusBarColor == 0xFFFFFFFF) { // 纯白色,强制调整控件模式为白底黑字
                    hideStatusBarMask();
                    updateStatusBarMode(false);
                } else {
                    //有自定义颜色设置蒙层
                    if (isShowMask) {
                        // The isShowMask parameter shadows the field, and passing false leaves a
                        // mask that is already shown in place.
                        showStatusBarMask();
                    }
                    updateStatusBarMode(true);
                }
            }
            // The listener hears the low-priority colour only when it is actually shown.
            if (mColorListener != null) {
                mColorListener.onStatusBarColorChanged(mStatusBarColor);
            }
        }
    }

    /**
     * Overrides the shown colour and recomputes the mode from it; NO_HIGH_PRIORITY_COLOR clears
     * the override and repaints mStatusBarColor. Unlike the low-priority setters it ignores
     * isShowStatusBarView and does not notify the colour listener.
     */
    public void setStatusBarHighPriorityColor(@ColorInt int color) {
        if (mStatusBarView == null) {
            return;
        }
        this.mStatusBarHighPriorityColor = color;
        if (color == NO_HIGH_PRIORITY_COLOR) {
            color = mStatusBarColor;
        }
        mStatusBarView.setBackgroundColor(color);
        updateStatusBarModeByColor(color);
    }

    public void setStatusBarForeground(Drawable drawable) {
        if (mStatusBarView != null) {
            mStatusBarView.setForeground(drawable);
        }
    }

    /**
     * The isShowMask flag stops the same foreground from being reapplied; hideStatusBarMask
     * mirrors it.
     */
    public void showStatusBarMask() {
        if (!isShowMask) {
            isShowMask = true;
            setStatusBarForeground(maskDrawable);
        }
    }

    public void hideStatusBarMask() {
        if (isShowMask) {
            isShowMask = false;
            setStatusBarForeground(null);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // A null insets object is returned as null without dispatch.
        if (insets == null) {
            return null;
        }
        LogUtil.d("AHStatusBarLayout insets.getSystemWindowInsetBottom()=" + insets.getSystemWindowInsetBottom());
        // The top inset becomes 0 while left, right and bottom are kept, so insets (0, 72, 0, 48)
        // become (0, 0, 0, 48) and the padding leaves the top to the strip.
        WindowInsetsCompat defaultInsets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(),
                0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return ViewCompat.onApplyWindowInsets(v, defaultInsets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach; the parent check keeps the strip from being inserted twice on
        // reattach.
        setFitsSystemWindows(true);
        ViewCompat.setOnApplyWindowInsetsListener(this, this);
        if (!isShowStatusBarView) {
            return;
        }
        if (mStatusBarView != null && mStatusBarView.getParent() == null) {
            this.addView(mStatusBarView, 0);
        }
    }

    public void setEnableColorAnim(boolean mIsEnableColorAnim) {
        isEnableColorAnim = mIsEnableColorAnim;
    }

    public interface OnStatusBarColorListener {
        void onStatusBarColorChanged(int color);
    }

    public interface PaletteListener {
        void generateColor(int color);
    }

    public void setStatusBarColorListener(OnStatusBarColorListener colorListener) {
        this.mColorListener = colorListener;
    }

    public void setShowStatusBarView(boolean isShowStatusBarView) {
        LogUtil.d("setShowStatusBarView:" + isShowStatusBarView);
        this.isShowStatusBarView = isShowStatusBarView;
        // Hiding only sets the strip GONE and keeps it, and the cleared flag makes the
        // low-priority colour setters return early. Showing creates and inserts the strip if
        // needed.
        if (!isShowStatusBarView) {
            if (mStatusBarView != null) {
                mStatusBarView.setVisibility(View.GONE);
            }
        } else {
            if (mStatusBarView == null) {
                initSystemStatusBarView(getContext());
            }
            if (mStatusBarView != null) {
                if (mStatusBarView.getParent() == null) {
                    this.addView(mStatusBarView, 0);
                }
                mStatusBarView.setVisibility(View.VISIBLE);
                // setBackgroundColor stores a ColorDrawable, so the cast holds for backgrounds set
                // by this class; a colour of 0 or no background falls back to light mode.
                ColorDrawable colorDrawable = (ColorDrawable) mStatusBarView.getBackground();
                if (colorDrawable != null && colorDrawable.getColor() != 0) {
                    updateStatusBarModeByColor(colorDrawable.getColor());
                } else {
                    //无背景色时设置为白底黑字
                    updateStatusBarMode(false);
                }
            }
        }
    }
}

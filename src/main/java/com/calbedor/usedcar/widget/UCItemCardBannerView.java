/*
 * A banner that shows each String entity as a center-cropped image page, sized to the screen width
 * minus a margin at a 4:3 ratio, with no indicator. All constructors chain to the three-argument
 * one, which turns drawing on and sets an 8dp radius. onDraw then clips everything so only the top
 * corners are rounded.
 */
package com.calbedor.usedcar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.ahkit.utils.ImageLoadUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.usedcar.R;

public class UCItemCardBannerView extends BaseBanner {

    private Context context;
    private float cornerRadius;

    public UCItemCardBannerView(Context context) {
        this(context, null);
    }

    public UCItemCardBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCItemCardBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Without this flag the view may skip onDraw, and the rounded clip would never apply.
        setWillNotDraw(false);
        cornerRadius = ScreenUtils.dpToPx(getContext(), 8.0F);
    }

    @Override
    protected RelativeLayout.LayoutParams getBannerLayoutParams() {
        int width = ScreenUtils.getScreenWidth(getContext()) - context.getResources().getDimensionPixelOffset(R.dimen.dp_21);
        // Falls back to the full display width when the margin leaves no positive width.
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        // Integer math, so a width of 1000 gives a height of 750, and 1001 also gives 750.
        int height = width * 3 / 4;
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Exposes the same size to callers outside the subclass.
     */
    public RelativeLayout.LayoutParams getImgBannerLayoutParams() {
        return getBannerLayoutParams();
    }

    @Override
    public View onCreateIndicator() {
        // Returning null gives the banner no indicator, so setCurrentIndicator has nothing to
        // update.
        return null;
    }

    @Override
    public View onCreateItemView(Object entity, int index) {
        if (context != null) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A null or non-String entity still gets a blank ImageView, so every index yields a
            // page.
            if (null != entity && entity instanceof String) {
                ImageLoadUtils.display(context, (String) entity, R.drawable.home_default, iv);
            }
            return iv;
        }
        return null;
    }

    @Override
    public void setCurrentIndicator(int index) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 在这里可以实现圆角效果
        Path path = new Path();
        // The clip area sits inside the padding.
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Each corner takes an x and y radius, so only the top two corners are rounded.
        float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}; // 左上角，右上角，右下角，左下角
        path.addRoundRect(rect, radii, Path.Direction.CW);

        // 在这里裁剪圆角区域
        canvas.clipPath(path);

        // 在裁剪后的区域内绘制 Banner
        super.onDraw(canvas);
    }

    public void setCurrentItem(int index) {
        // The pager field may still be null before the banner has built its pages.
        ViewPager vp = this.vp;
        if (vp != null) {
            vp.setCurrentItem(index);
        }
    }
}

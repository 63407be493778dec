/*
 * Drop zone drawn as a quarter circle with an icon label in its bottom-right area. Colours, icons
 * and text come from BottomFloatingBallConfig, choosing the attach or detach set by isAttach.
 * changeBottomViewState enlarges the circle and swaps to the focus icon, and setIsAttach rebuilds
 * paint, drawables and label.
 */
package com.calbedor.uikit.floating.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calbedor.uikit.floating.config.BottomFloatingBallConfig;
import com.calbedor.uikit.utils.ScreenUtils;

public class BottomFloatView extends BaseBottomFloatView {

    private Paint paint;
    private int scaleRadius;
    private int normalRadius;
    private Drawable normalDrawable;
    private Drawable focusDrawable;
    private TextView textView;
    private boolean isScale = false;
    private boolean isAttach = false;

    public BottomFloatView(Context context) {
        this(context, null);
    }

    public BottomFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context mContext;
    private void init(Context context) {
        mContext = context;
        // Clears any children first so the label is the only one.
        removeAllViews();

        paint = new Paint();
        textView = new TextView(getContext());

        resetView(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.rightMargin = ScreenUtils.dpToPxInt(context, 20);
        layoutParams.bottomMargin = ScreenUtils.dpToPxInt(context, 30);

        textView.setLayoutParams(layoutParams);

        addView(textView);
        // Without this a ViewGroup skips onDraw and the circle would never appear.
        setWillNotDraw(false);
    }

    /**
     * isAttach chooses every colour, icon and text. The radius is a third of screen width and the
     * scaled radius is 15 dp larger. Example: width 1080 at density 3 gives 360 and 405.
     */
    private void resetView(Context context){
        paint.setColor(Color.parseColor(isAttach ? BottomFloatingBallConfig.getInstance().getAttachColor() : BottomFloatingBallConfig.getInstance().getDetachColor()));
        paint.setAntiAlias(true);

        normalRadius = ScreenUtils.getScreenWidth(context) / 3;
        scaleRadius = normalRadius + ScreenUtils.dpToPxInt(context, 15);

        int padding = ScreenUtils.dpToPxInt(context, 30);

        normalDrawable = ContextCompat.getDrawable(getContext(), isAttach ? BottomFloatingBallConfig.getInstance().getAttachNormalRes() : BottomFloatingBallConfig.getInstance().getDetachNormalRes());
        focusDrawable = ContextCompat.getDrawable(getContext(), isAttach ? BottomFloatingBallConfig.getInstance().getAttachFocusRes() : BottomFloatingBallConfig.getInstance().getDetachFocusRes());

        // Icons are given 30 dp square bounds, because setCompoundDrawables draws them with the
        // bounds as set.
        normalDrawable.setBounds(0, 0, padding, padding);
        focusDrawable.setBounds(0, 0, padding, padding);

        textView.setText(isAttach ? BottomFloatingBallConfig.getInstance().getAttachText() : BottomFloatingBallConfig.getInstance().getDetachText());
        textView.setTextColor(Color.parseColor(isAttach ? BottomFloatingBallConfig.getInstance().getAttachTextColor() : BottomFloatingBallConfig.getInstance().getDetachTextColor()));
        textView.setCompoundDrawables(null, normalDrawable, null, null);
        textView.setCompoundDrawablePadding(ScreenUtils.dpToPxInt(context, 10));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    public void changeBottomViewState(boolean isScale) {
        this.isScale = isScale;
        if (isScale) {
            textView.setCompoundDrawables(null, focusDrawable, null, null);
        } else {
            textView.setCompoundDrawables(null, normalDrawable, null, null);
        }
        invalidate();
    }

    @Override
    public int getArea() {
        return normalRadius * normalRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre sits on the view's bottom-right corner, so only a quarter of the circle is
        // visible and its size follows isScale.
        canvas.drawCircle(scaleRadius, scaleRadius, isScale ? scaleRadius : normalRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(scaleRadius, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(scaleRadius, MeasureSpec.EXACTLY));
    }

    /**
     * Rebuilds the look from the config. The label returns to the normal icon, while the circle
     * keeps its current isScale size.
     */
    public void setIsAttach(boolean isAttach) {
        this.isAttach = isAttach;
        resetView(mContext);
    }

}

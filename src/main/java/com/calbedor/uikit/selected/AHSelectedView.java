/*
 * A row view made of an optional left or right check icon and a text label. It shows a checked
 * state through the icon, the text colour and a bold typeface. setUiStyle chooses which icon is
 * visible, and setChecked then redraws whichever one matches that style, so the style must be set
 * first.
 */
package com.calbedor.uikit.selected;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.calbedor.uikit.R;

/**
 * @description 类说明：单选、多选View
 *
 */
public class AHSelectedView extends RelativeLayout {
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    private TextView mText;
    private View mRootView;
    /**
     * Held only by the view itself; the adapter keeps the real state in each entity's isChecked.
     */
    private boolean isChecked = false;

    @ColorRes
    private int UncheckedColor = R.color.c_b2_955;  // view未选中时的mText颜色
    @ColorRes
    private int UniCheckedColor = R.color.c_a1_9100;  // view被选中时的mText颜色

    /**
     * 0 by default, so until setUiStyle is called neither icon is updated.
     */
    private int mUiStyle = 0; // 展示UI类型：1 左侧图标，2 右侧图标，其他不显示图标


    public AHSelectedView(Context context) {
        super(context);
        init(context);
    }

    public AHSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AHSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * @description 初始化view
     *
     */
    private void init(Context context) {
        // Inflating with this as the root attaches the layout to this view and returns this, so
        // mRootView is the view itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.single_or_multiple_view, this);
        mLeftIcon = mRootView.findViewById(R.id.left_icon);
        mRightIcon = mRootView.findViewById(R.id.right_icon);

        mText = mRootView.findViewById(R.id.text);
    }

    /**
     * @description 判断当前View 是否是选中状态
     *
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * @description 设置选中
     *
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        // Only the icon matching the current style is swapped; any other style changes just the
        // text.
        if (mUiStyle == 2) {
            mRightIcon.setImageResource(isChecked ? R.drawable.forms_icon_select : R.drawable.forms_icon_select_off);
        } else if (mUiStyle == 1) {
            mLeftIcon.setImageResource(isChecked ? R.drawable.ahlib_checkbox_on_b : R.drawable.ahlib_checkbox_off_b);
        }

        // Colours are resolved from resource ids at this point, so setCheckedColor must be called
        // before this for new colours to show.
        mText.setTextColor(getResources().getColor(isChecked ? UniCheckedColor : UncheckedColor));
        mText.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * @description 设置选中颜色
     *
     */
    public void setCheckedColor(@ColorRes int UncheckedColor, @ColorRes int UniCheckedColor) {
        // Only the colour ids are stored; the text is not recoloured until the next setChecked.
        this.UncheckedColor = UncheckedColor;
        this.UniCheckedColor = UniCheckedColor;
    }

    /**
     * @description 设置文本
     *
     */
    public void setText(String text) {
        mText.setText(text);
    }

    /**
     * @description 设置多选UI样式
     *
     */
    public void setUiStyle(int uiStyle) {
        mUiStyle = uiStyle;
        if (mUiStyle == 1) {
            mLeftIcon.setVisibility(VISIBLE);
            mRightIcon.setVisibility(GONE);
        } else if (mUiStyle == 2) {
            mRightIcon.setVisibility(VISIBLE);
            mLeftIcon.setVisibility(GONE);
        } else {
            mLeftIcon.setVisibility(GONE);
            mRightIcon.setVisibility(GONE);
        }
    }

    /**
     * @description 切换选中状态
     *
     */
    public void toggle() {
        // Goes through setChecked, so the icon, colour and weight update together.
        setChecked(!isChecked);
    }
}

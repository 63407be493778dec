/*
 * Builds a fixed-height title bar in code: a left container with a back button and one optional
 * button, a single-line title, and a right container with three optional buttons. The constructor
 * reads the bar height and button padding from dimensions before initViews creates the children,
 * because every button style uses that padding. All buttons except the back button start hidden,
 * and the icon and text setters reveal them and attach click listeners. After each measure pass,
 * onMeasure pads the title by the width difference between the two containers so the text stays
 * centered on the whole bar.
 */
package com.calbedor.ucfilter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ucfilter.R;

public class FilterTitleBar extends RelativeLayout {
    /**
     * Used to create the child views and to resolve color resources in the style helpers.
     */
    private Context context;
    private LinearLayout leftContainer, rightContainer;
    private TextView tvBack, tvTitle, tvLeft1, tvRight1, tvRight2, tvRight3;
    /**
     * Horizontal padding in pixels on both sides of every button; it is assigned in the
     * constructor, so it must be set before initViews runs.
     */
    private int btnPaddingVertical = 0;
    /**
     * Both sizes are in dp, because they are applied with COMPLEX_UNIT_DIP rather than as pixels
     * or sp.
     */
    private int titleTextSize = 18;
    private int functionTextSize = 15;
    /**
     * These hold color resource ids, not color values; ContextCompat.getColor resolves them when
     * each view is styled.
     */
    private int titleColor = R.color.aColorGray1;
    private int functionColor = R.color.aColorBlue;
    /**
     * Last drawable ids passed to setRight1Icon and setRight2Icon, returned by the getters; they
     * are 0 until those calls run, and the text setters leave them unchanged.
     */
    private int right1Icon;
    private int right2Icon;

    public FilterTitleBar(Context context) {
        // Passes null attributes so that both constructors share one setup path.
        this(context, null);
    }

    public FilterTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        int mHeight;
        mHeight = context.getResources().getDimensionPixelOffset(R.dimen.title_height);//导航栏高度

        btnPaddingVertical = context.getResources().getDimensionPixelOffset(R.dimen.title_btn_padding_vertical);//按钮padding
        // Requests the full parent width and a fixed height taken from the title_height dimension.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mHeight));


        setBackgroundResource(R.drawable.titlebar_bg);
        // Runs last so that context and btnPaddingVertical are already set when the children are
        // styled.
        initViews();
    }

    private void initViews() {
        //左边的容器
        LayoutParams ll_left_param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The value -1 is RelativeLayout's TRUE, which these boolean rules take as their anchor
        // argument.
        ll_left_param.addRule(ALIGN_PARENT_LEFT, -1);
        ll_left_param.addRule(CENTER_VERTICAL, -1);
        leftContainer = new LinearLayout(context);
        // The id lets the title's LEFT_OF and RIGHT_OF rules find this container; without it the
        // title could not be placed between the two containers.
        leftContainer.setId(R.id.id_ll_left);
        leftContainer.setLayoutParams(ll_left_param);
        //返回
        tvBack = new TextView(context);
        setFunctionKeysStyle(tvBack);
        // By default the back control shows only the arrow drawable; setBackText and
        // setBackResource replace it.
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navbar_return, 0, 0, 0);
        //左边第一个功能性按钮
        tvLeft1 = new TextView(context);
        setFunctionKeysStyle(tvLeft1);
        // Stays hidden until setLeft1Icon or setLeft1Text makes it visible.
        tvLeft1.setVisibility(GONE);
        //添加
        leftContainer.addView(tvBack);
        leftContainer.addView(tvLeft1);

        //标题文字
        tvTitle = new TextView(context);
        setTitleStyle(tvTitle);

        //右边的容器
        LayoutParams ll_right_param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ll_right_param.addRule(CENTER_VERTICAL, -1);
        ll_right_param.addRule(ALIGN_PARENT_RIGHT, -1);
        rightContainer = new LinearLayout(context);
        rightContainer.setId(R.id.id_ll_right);
        rightContainer.setLayoutParams(ll_right_param);
        //右边第一个功能性按钮
        tvRight1 = new TextView(context);
        setFunctionKeysStyle(tvRight1);
        tvRight1.setVisibility(GONE);
        //右边第二个功能性按钮
        tvRight2 = new TextView(context);
        setFunctionKeysStyle(tvRight2);
        tvRight2.setVisibility(GONE);
        //右边第三个功能性按钮
        tvRight3 = new TextView(context);
        setFunctionKeysStyle(tvRight3);
        tvRight3.setVisibility(GONE);
        //添加
        rightContainer.addView(tvRight1);
        rightContainer.addView(tvRight2);
        rightContainer.addView(tvRight3);

        addView(leftContainer);
        addView(tvTitle);
        addView(rightContainer);

    }

    /**
     * 标题文字样式
     */
    private void setTitleStyle(TextView tvTitle) {
        LayoutParams title_param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // With both RIGHT_OF and LEFT_OF set, RelativeLayout stretches the title across the gap
        // between the containers, so centering comes from Gravity.CENTER plus the padding set in
        // onMeasure.
        title_param.addRule(CENTER_HORIZONTAL, -1);
        title_param.addRule(CENTER_VERTICAL, -1);
        title_param.addRule(LEFT_OF, R.id.id_ll_right);//tvTitle位于右边容器的左侧
        title_param.addRule(RIGHT_OF, R.id.id_ll_left);//tvTitle位于左边容器的右侧
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setLayoutParams(title_param);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
        tvTitle.setTextColor(ContextCompat.getColor(context, titleColor));
        // Long titles stay on one line and end in an ellipsis instead of wrapping under the
        // buttons.
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 功能性按钮样式
     */
    private void setFunctionKeysStyle(TextView textView) {
        textView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, functionTextSize);
        textView.setTextColor(ContextCompat.getColor(context, functionColor));
        // Despite the field's name, only horizontal padding is applied; vertical padding is 0 and
        // the height fills the bar through MATCH_PARENT.
        textView.setPadding(btnPaddingVertical, 0, btnPaddingVertical, 0);
        //设置按钮点击效果
        textView.setBackgroundResource(R.drawable.titlebar_tv_click_selector);
    }

    /**
     * 让标题文字居中
     */
    int leftWidth = 0, rightWidth = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the children first, so the getMeasuredWidth calls below return current widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (leftContainer != null && rightContainer != null && tvTitle != null) {//当左右两边宽度不一样时 用padding补齐使标题文字居中
            leftWidth = leftContainer.getMeasuredWidth();
            rightWidth = rightContainer.getMeasuredWidth();
            if (rightWidth > leftWidth) {//当右边的宽大于左边 则相应的给左边留出部分padding
                tvTitle.setPadding(rightWidth - leftWidth, 0, 0, 0);
            } else if (rightWidth < leftWidth) {
                tvTitle.setPadding(0, 0, leftWidth - rightWidth, 0);
            } else {
                // Equal widths need no correction, and clearing the padding removes any value left
                // from an earlier pass.
                tvTitle.setPadding(0, 0, 0, 0);
            }
        }
    }


    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; GONE also takes the back button's width out of the
     * left container, which changes the title padding on the next measure.
     */
    public void setBackVisibility(int visibility) {
        if (tvBack != null) {
            tvBack.setVisibility(visibility);
        }
    }

    public void setLeft1Visibility(int visibility) {
        if (tvLeft1 != null) {
            tvLeft1.setVisibility(visibility);
        }
    }

    public void setRight1Visibility(int visibility) {
        if (tvRight1 != null) {
            tvRight1.setVisibility(visibility);
        }
    }
    public void setRight2Visibility(int visibility) {
        if (tvRight2 != null) {
            tvRight2.setVisibility(visibility);
        }
    }

    public void setRight3Visibility(int visibility) {
        if (tvRight3 != null) {
            tvRight3.setVisibility(visibility);
        }
    }

    /**
     * Switches the back button to text only by clearing its drawable, then reapplies the same
     * horizontal padding.
     */
    public void setBackText(CharSequence text) {
        if (tvBack != null) {
            tvBack.setText(text);
            tvBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvBack.setPadding(btnPaddingVertical, 0, btnPaddingVertical, 0);
        }
    }

    /**
     * Icon-only form: clears any text and places the drawable on the left.
     */
    public void setBackResource(int resId) {
        if (tvBack != null) {
            tvBack.setText("");
            tvBack.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            tvBack.setPadding(btnPaddingVertical, 0, btnPaddingVertical, 0);
        }
    }

    /**
     * Same as the CharSequence version, but loads the text from a string resource.
     */
    public void setBackText(int resId) {
        if (tvBack != null) {
            tvBack.setText(resId);
            tvBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvBack.setPadding(btnPaddingVertical, 0, btnPaddingVertical, 0);
        }
    }

    public void setBackOnClickListener(OnClickListener clickListener) {
        if (tvBack != null) {
            tvBack.setOnClickListener(clickListener);
        }
    }

    public void setTitleText(CharSequence text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    public void setTitleText(int resId) {
        if (tvTitle != null) {
            tvTitle.setText(resId);
        }
    }

    /**
     * 设置左边第一个功能性按钮  icon
     *
     * @param resId           图片id
     * @param clickListener   点击回调
     */
    public void setLeft1Icon(int resId, OnClickListener clickListener) {
        // Makes the button visible and icon only; the listener replaces any earlier one.
        if (tvLeft1 != null) {
            tvLeft1.setVisibility(VISIBLE);
            tvLeft1.setText("");
            tvLeft1.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            tvLeft1.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置左边第一个功能性按钮  文字
     *
     * @param text            文本
     * @param clickListener   点击回调
     */
    public void setLeft1Text(CharSequence text, OnClickListener clickListener) {
        if (tvLeft1 != null) {
            tvLeft1.setVisibility(VISIBLE);
            tvLeft1.setText(text);
            tvLeft1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvLeft1.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置右边第一个功能性按钮  icon
     *
     * @param resId           图片id
     * @param clickListener   点击回调
     */
    public void setRight1Icon(int resId, OnClickListener clickListener) {
        if (tvRight1 != null) {
            tvRight1.setVisibility(VISIBLE);
            tvRight1.setText("");
            right1Icon = resId;
            // Right-side buttons put the icon in the right drawable slot, while left1 uses the
            // left slot.
            tvRight1.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            tvRight1.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置右边第一个功能性按钮  文字
     *
     * @param text            文本
     * @param clickListener   点击回调
     */
    public void setRight1Text(CharSequence text, OnClickListener clickListener) {
        if (tvRight1 != null) {
            tvRight1.setVisibility(VISIBLE);
            tvRight1.setText(text);
            // The text form clears the drawable, but right1Icon keeps the last icon id.
            tvRight1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvRight1.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置右边第二个功能性按钮  icon
     *
     * @param resId           图片id
     * @param clickListener   点击回调
     */
    public void setRight2Icon(int resId, OnClickListener clickListener) {
        if (tvRight2 != null) {
            tvRight2.setVisibility(VISIBLE);
            tvRight2.setText("");
            right2Icon = resId;
            tvRight2.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            tvRight2.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置右边第二个功能性按钮  文字
     *
     * @param text            文本
     * @param clickListener   点击回调
     */
    public void setRight2Text(CharSequence text, OnClickListener clickListener) {
        if (tvRight2 != null) {
            tvRight2.setVisibility(VISIBLE);
            tvRight2.setText(text);
            tvRight2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvRight2.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置右边第三个功能性按钮  icon
     *
     * @param resId           图片id
     * @param clickListener   点击回调
     */
    public void setRight3Icon(int resId, OnClickListener clickListener) {
        if (tvRight3 != null) {
            tvRight3.setVisibility(VISIBLE);
            tvRight3.setText("");
            // Unlike right1 and right2, this icon id is not stored in a field.
            tvRight3.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            tvRight3.setOnClickListener(clickListener);
        }
    }

    /**
     * The getters return the live child views, so any change made to them shows in the bar
     * directly.
     */
    public TextView getRight1() {
        return tvRight1;
    }

    public TextView getRight2() {
        return tvRight2;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }


    public TextView getTvBack(){
        return  tvBack;
    }

    public TextView getLeft1() {
        return tvLeft1;
    }

    /**
     * Returns 0 if setRight1Icon has not been called.
     */
    public int getmRight1Icon() {
        return right1Icon;
    }

    public int getmRight2Icon() {
        return right2Icon;
    }

    /**
     * 将dp转为px
     */
    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 将px转为dp
     */
    private int pxToDp(float px) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp: 45px at density 3 gives 15 + 0.5, which truncates to 15.
        return (int)(px / scale + 0.5f);
    }

}

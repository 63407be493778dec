/*
 * Builds a fixed-height title bar in code: a left group with a back button and an optional second
 * button, a centred single-line title, and a right group of three slots, the first two of which
 * can show text, an icon or an image with a count badge on top. The constructor reads the height
 * and button padding from dimensions and then creates every child view, so all setters below only
 * change views that already exist. onMeasure pads the title on its narrower side so its text stays
 * centred on the whole bar however wide the side groups grow. Icon setters record resource ids or
 * drawables that the icon getters later hand back.
 */
package com.calbedor.ahview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ahview.util.DensityUtil;
import com.calbedor.usedcar.ucview.R;

/**
 * 标题栏
 */

public class TitleBar extends RelativeLayout {

    /**
     * Kept for building child views and resolving colours and drawables after construction.
     */
    private Context context;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvLeft1;

    //这个容器里面又加了一层，用来计算badge的位置。
    private FrameLayout flRight1;
    private FrameLayout flRight2;

    private TextView tvRight1;
    private ImageView imgRight1;
    private TextView tvRight2;
    private ImageView imgRight2;
    private TextView tvRight3;
    /**
     * Set by setRight1Drawable; while non-null it takes precedence over right1Icon in
     * getDrawableRight1Icon.
     */
    private Drawable drawableRight1Icon;
    private Drawable drawableRight2Icon;
    /**
     * Resource id from setRight1Icon; 0 means none was set, which getDrawableRight1Icon treats as
     * no icon.
     */
    private int right1Icon;
    private int right2Icon;
    /**
     * Filled from a dimension in the constructor before initViews, because setFunctionKeysStyle
     * reads it for every button.
     */
    private int btnPadding = 0;
    private int titleTextSize = 18;
    private int functionKeyTextSize = 15;
    /**
     * Colour resource ids, resolved with ContextCompat.getColor only when a style is applied;
     * changing them later does not restyle existing views.
     */
    private int titleTextColor = R.color.aColorGray1;//标题颜色
    private int functionKeyTextColor = R.color.aColorBlue;//按钮文字颜色
    private BadgeView badge1;
    private BadgeView badge2;

    public TitleBar(Context context) {
        // Delegates with null attributes so both constructors run the same setup.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        int defaultHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.title_height);
        // Must be read before initViews below, which pads every button with it; read later, the
        // buttons would get the initial 0.
        btnPadding = this.context.getResources().getDimensionPixelOffset(R.dimen.title_btn_padding_vertical);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight));
        setBackgroundResource(R.drawable.titlebar_bg);
        initViews();
    }


    private void initViews() {
        LayoutParams layoutParamsForLeft = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsForLeft.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParamsForLeft.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftLayout = new LinearLayout(context);
        // These ids are what the title's LEFT_OF and RIGHT_OF rules point at, so both side layouts
        // must carry them.
        leftLayout.setId(R.id.id_ll_left);
        leftLayout.setLayoutParams(layoutParamsForLeft);
        tvBack = new TextView(context);
        setFunctionKeysStyle(tvBack);
        // The back button starts with the return arrow as its left drawable and no text.
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.navbar_return, 0, 0, 0);

        tvLeft1 = new TextView(context);
        setFunctionKeysStyle(tvLeft1);
        // Hidden until setLeft1Icon or setLeft1Text makes it visible.
        tvLeft1.setVisibility(GONE);

        leftLayout.addView(tvBack);
        leftLayout.addView(tvLeft1);

        tvTitle = new TextView(context);
        // The title's rules reference the side layouts by id, so they resolve at layout time even
        // though the right layout is created only below.
        setTitleStyle(tvTitle);

        LayoutParams layoutParamsForRight = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsForRight.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParamsForRight.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightLayout = new LinearLayout(context);
        rightLayout.setId(R.id.id_ll_right);
        rightLayout.setLayoutParams(layoutParamsForRight);
        //增加1个frame layout并添加badgeview在这里面
        flRight1 = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayoutParams.gravity = CENTER_VERTICAL;
        flRight1.setLayoutParams(frameLayoutParams);
        tvRight1 = new TextView(context);
        setFunctionKeysStyle(tvRight1);
        tvRight1.setVisibility(GONE);
        // 右侧图标使用此ImageView显示
        imgRight1 = new ImageView(context);
        // The image slot is a fixed 42 dp wide and as tall as the bar, with 5 dp side padding, so
        // FIT_CENTER scales any drawable into that box.
        FrameLayout.LayoutParams imgRightlParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 42), FrameLayout.LayoutParams.MATCH_PARENT);
        imgRightlParams.gravity = CENTER_VERTICAL;
        imgRight1.setLayoutParams(imgRightlParams);
        imgRight1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgRight1.setPadding(DensityUtil.dp2px(context, 5), 0, DensityUtil.dp2px(context, 5), 0);
        imgRight1.setBackgroundResource(R.drawable.titlebar_tv_click_selector);
        // All three right-1 children start hidden; the setters decide which of the text and image
        // is shown.
        imgRight1.setVisibility(GONE);

        badge1 = new BadgeView(context);
        badge1.setBadgeMargin(0, DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 1), 0);
        // Hidden until setBadge1Count gets a non-empty string.
        badge1.setVisibility(View.GONE);

        // Order matters: FrameLayout draws later children over earlier ones, so the badge sits on
        // top of the text or image.
        flRight1.addView(tvRight1);
        flRight1.addView(imgRight1);
        flRight1.addView(badge1);

        flRight2 = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayoutParams2.gravity = CENTER_VERTICAL;
        flRight2.setLayoutParams(frameLayoutParams2);

        tvRight2 = new TextView(context);
        setFunctionKeysStyle(tvRight2);
        tvRight2.setVisibility(GONE);
        // 右侧图标使用此ImageView显示
        imgRight2 = new ImageView(context);
        FrameLayout.LayoutParams imgRightlParams2 = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 42), FrameLayout.LayoutParams.MATCH_PARENT);
        imgRightlParams2.gravity = CENTER_VERTICAL;
        imgRight2.setLayoutParams(imgRightlParams2);
        imgRight2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgRight2.setPadding(DensityUtil.dp2px(context, 5), 0, DensityUtil.dp2px(context, 5), 0);
        imgRight2.setBackgroundResource(R.drawable.titlebar_tv_click_selector);
        imgRight2.setVisibility(GONE);

        badge2 = new BadgeView(context);
        badge2.setBadgeMargin(0, DensityUtil.dp2px(context, 2), DensityUtil.dp2px(context, 1), 0);
        badge2.setVisibility(View.GONE);


        // Same stacking as the first slot, with the badge added last and so drawn on top.
        flRight2.addView(tvRight2);
        flRight2.addView(imgRight2);
        flRight2.addView(badge2);


        tvRight3 = new TextView(context);
        setFunctionKeysStyle(tvRight3);
        // The third right slot is a plain text view with no image or badge.
        tvRight3.setVisibility(GONE);

        rightLayout.addView(flRight1);
        rightLayout.addView(flRight2);
        rightLayout.addView(tvRight3);

        addView(leftLayout);
        addView(tvTitle);
        addView(rightLayout);

    }

    private void setTitleStyle(TextView v) {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        // With both LEFT_OF and RIGHT_OF the title spans exactly the gap between the side groups,
        // and long text is cut with an ellipsis at the end.
        layoutParams.addRule(LEFT_OF, R.id.id_ll_right);
        layoutParams.addRule(RIGHT_OF, R.id.id_ll_left);

        v.setGravity(Gravity.CENTER);
        v.setLayoutParams(layoutParams);
        // Sizes in dp units ignore the user's font scale setting.
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
        v.setTextColor(ContextCompat.getColor(context, titleTextColor));
        v.setSingleLine();
        v.setEllipsize(TextUtils.TruncateAt.END);


    }

    private void setFunctionKeysStyle(TextView v) {
        v.setGravity(Gravity.CENTER_VERTICAL);
        v.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, functionKeyTextSize);
        v.setTextColor(ContextCompat.getColor(context, functionKeyTextColor));
        // Only horizontal padding; vertical centring comes from the gravity and the full-height
        // params.
        v.setPadding(btnPadding, 0, btnPadding, 0);
        v.setBackgroundResource(R.drawable.titlebar_tv_click_selector);
    }

    /**
     * Measured widths of the side groups from the last onMeasure pass, used for the title padding.
     */
    int leftWidth = 0;
    int rightWidth = 0;

    /**
     * 根据左右两侧的宽度差设置标题的内边距，使标题保持居中
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured first so the side groups report their widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (leftLayout != null && rightLayout != null && tvTitle != null) {
            leftWidth = leftLayout.getMeasuredWidth();
            rightWidth = rightLayout.getMeasuredWidth();
            // Example on a 1080 px bar: left 100 and right 160 give a left padding of 60, so the
            // title area runs from 100 to 920 with content from 160 to 920, centred at 540, the
            // bar's midpoint.
            if (rightWidth > leftWidth) {
                int delta = rightWidth - leftWidth;
                tvTitle.setPadding(delta, 0, 0, 0);
            } else if (rightWidth < leftWidth) {
                int delta = leftWidth - rightWidth;
                tvTitle.setPadding(0, 0, delta, 0);
            } else {
                // Equal sides need no offset; padding is cleared so an earlier offset does not
                // linger.
                tvTitle.setPadding(0, 0, 0, 0);
            }
        }
    }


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
        // The image is shown or hidden only when it already holds a drawable, so a slot set up
        // with text never reveals an empty image box.
        if (imgRight1 != null && imgRight1.getDrawable() != null) {
            imgRight1.setVisibility(visibility);
        }
    }

    public void setRight2Visibility(int visibility) {
        // Only the text view changes here; imgRight2 keeps its own visibility.
        if (tvRight2 != null) {
            tvRight2.setVisibility(visibility);
        }
    }

    public void setRight3Visibility(int visibility) {
        if (tvRight3 != null) {
            tvRight3.setVisibility(visibility);
        }
    }

    public void setBackText(CharSequence charSequence) {
        if (tvBack != null) {
            tvBack.setText(charSequence);
            // Text replaces the arrow: the left drawable is removed.
            tvBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvBack.setPadding(btnPadding, 0, btnPadding, 0);
        }
    }

    public void setBackResource(int resId) {
        if (tvBack != null) {
            // Clears any text and shows the given resource as the only left drawable; an id of 0
            // leaves the button blank.
            tvBack.setText("");
            tvBack.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            tvBack.setPadding(btnPadding, 0, btnPadding, 0);
        }
    }

    /**
     * Same as the CharSequence version, with the text read from a string resource.
     */
    public void setBackText(int resId) {
        if (tvBack != null) {
            tvBack.setText(resId);
            tvBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvBack.setPadding(btnPadding, 0, btnPadding, 0);
        }
    }

    public void setBackOnClickListener(OnClickListener onClickListener) {
        if (tvBack != null) {
            tvBack.setOnClickListener(onClickListener);
        }
    }

    public void setTitleText(CharSequence charSequence) {
        if (tvTitle != null) {
            tvTitle.setText(charSequence);
        }
    }

    public void setTitleText(int resId) {
        if (tvTitle != null) {
            tvTitle.setText(resId);
        }
    }

    public void setLeft1Icon(int resId, OnClickListener onClickListener) {
        if (tvLeft1 != null) {
            // Each left-1 setter also makes the button visible and replaces its click listener.
            tvLeft1.setVisibility(VISIBLE);
            tvLeft1.setText("");
            tvLeft1.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            tvLeft1.setOnClickListener(onClickListener);
        }
    }

    public void setLeft1Text(CharSequence charSequence, OnClickListener onClickListener) {
        if (tvLeft1 != null) {
            tvLeft1.setVisibility(VISIBLE);
            tvLeft1.setText(charSequence);
            tvLeft1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvLeft1.setOnClickListener(onClickListener);
        }
    }


    public void setRight1Icon(int resId, OnClickListener onClickListener) {
        if (tvRight1 != null) {
            tvRight1.setVisibility(VISIBLE);
            tvRight1.setText("");
            // Records the id for getmRight1Icon and getDrawableRight1Icon; the icon goes on the
            // right side of the text view, whose text is cleared.
            right1Icon = resId;
            // A drawable stored earlier by setRight1Drawable is kept and still wins in
            // getDrawableRight1Icon.
            tvRight1.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            tvRight1.setOnClickListener(onClickListener);
        }
    }

    /**
     * Switches slot 1 from text to image: the text view is hidden and cleared, the drawable is
     * remembered for the getter, and the image view shows it with the given listener;
     * setRight1Icon and setRight1Text do not hide imgRight1 again.
     */
    public void setRight1Drawable(Drawable rightDrawable, OnClickListener onClickListener) {
        if (tvRight1 != null) {
            tvRight1.setVisibility(GONE);
            tvRight1.setText("");
            drawableRight1Icon = rightDrawable;
        }

        if (imgRight1 != null) {
            imgRight1.setVisibility(VISIBLE);
            imgRight1.setOnClickListener(onClickListener);
            imgRight1.setImageDrawable(rightDrawable);
        }
    }

    public void setRight1Text(CharSequence charSequence, OnClickListener onClickListener) {
        if (tvRight1 != null) {
            tvRight1.setVisibility(VISIBLE);
            tvRight1.setText(charSequence);
            // Removes any icon so only the text shows.
            tvRight1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvRight1.setOnClickListener(onClickListener);
        }
    }

    /**
     * Same as setRight1Icon, for the second slot.
     */
    public void setRight2Icon(int resId, OnClickListener onClickListener) {
        if (tvRight2 != null) {
            tvRight2.setVisibility(VISIBLE);
            tvRight2.setText("");
            right2Icon = resId;
            tvRight2.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            tvRight2.setOnClickListener(onClickListener);
        }
    }

    /**
     * Same switch to the image view as setRight1Drawable, for the second slot.
     */
    public void setRight2Drawable(Drawable rightDrawable, OnClickListener onClickListener) {
        if (tvRight2 != null) {
            tvRight2.setVisibility(GONE);
            tvRight2.setText("");
            drawableRight2Icon = rightDrawable;
        }
        if (imgRight2 != null) {
            imgRight2.setVisibility(VISIBLE);
            imgRight2.setOnClickListener(onClickListener);
            imgRight2.setImageDrawable(rightDrawable);
        }

    }

    public void setRight2Text(CharSequence charSequence, OnClickListener onClickListener) {
        if (tvRight2 != null) {
            tvRight2.setVisibility(VISIBLE);
            tvRight2.setText(charSequence);
            tvRight2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvRight2.setOnClickListener(onClickListener);
        }
    }


    public void setRight3Icon(int resId, OnClickListener onClickListener) {
        if (tvRight3 != null) {
            tvRight3.setVisibility(VISIBLE);
            tvRight3.setText("");
            // The icon goes on the right of the text; no id is kept for this slot.
            tvRight3.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            tvRight3.setOnClickListener(onClickListener);
        }
    }

    public void setBadge1Count(String c) {
        if (badge1 != null) {
            // Null or empty hides the badge; any other string is shown as given, so "0" still
            // shows a badge.
            if (TextUtils.isEmpty(c)) {
                badge1.setVisibility(View.GONE);
            } else {
                badge1.setVisibility(View.VISIBLE);
                badge1.setBadgeCount(c);
            }

        }
    }

    public void setBadge2Count(String c) {
        if (badge2 != null) {
            if (TextUtils.isEmpty(c)) {
                badge2.setVisibility(View.GONE);
            } else {
                badge2.setVisibility(View.VISIBLE);
                badge2.setBadgeCount(c);
            }

        }
    }

    /**
     * Returns the text view of slot 1, not the image view, which getImgRight1 returns.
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

    public TextView getTvBack() {
        return tvBack;
    }

    public TextView getLeft1() {
        return tvLeft1;
    }

    /**
     * The resource id last passed to setRight1Icon, or 0 if none.
     */
    public int getmRight1Icon() {
        return right1Icon;
    }

    public ImageView getImgRight1() {
        return imgRight1;
    }

    public ImageView getImgRight2() {
        return imgRight2;
    }

    // 未设置Drawable时，根据图标资源id获取
    public Drawable getDrawableRight1Icon() {
        // Falls back to loading the recorded resource id only when no drawable was stored and an
        // id was set.
        if ((context != null) && (drawableRight1Icon == null) && (right1Icon != 0)) {
            return ContextCompat.getDrawable(context, right1Icon);
        }
        return drawableRight1Icon;
    }

    // 未设置Drawable时，根据图标资源id获取
    public Drawable getDrawableRight2Icon() {
        // Same fallback for slot 2, using right2Icon.
        if ((context != null) && (drawableRight2Icon == null) && (right2Icon != 0)) {
            return ContextCompat.getDrawable(context, right2Icon);
        }
        return drawableRight2Icon;
    }

    public int getmRight2Icon() {
        return right2Icon;
    }

    /**
     * Convert Dp to Pixel
     */
    private int dpToPx(float dp) {
        // Example: 5 dp at density 1.5 is 7.5, and adding 0.5 rounds it to 8 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private int pxToDp(float px) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Example: 100 px at density 3 is 33.3, which rounds to 33 dp.
        return (int) (px / scale + 0.5f);
    }
}

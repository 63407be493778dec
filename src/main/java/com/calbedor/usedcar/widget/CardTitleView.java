/*
 * Renders a card header inflated from card_title through data binding. It has a title, an optional
 * subtitle, an optional icon beside the title and an optional "more" icon. The constructor reads
 * four XML attributes and pushes them through the private setters, which set visibility and
 * recompute padding. Whether a subtitle is present decides the bottom padding, and the icon's
 * visibility decides the indent of the title row. Two listener interfaces report clicks on the
 * whole view and on the more icon.
 */
package com.calbedor.usedcar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.databinding.CardTitleBinding;

/**
 * 主题说明：通用标题/副标题
 */
public class CardTitleView extends RelativeLayout {

    private String title;
    private String subTitle;
    private boolean arrowVisible;
    private boolean moreVisible;
    /**
     * Set by setCardSubTitle and read by updatePadding; true only for a non-empty subtitle.
     */
    private boolean hasSubTitle;
    /**
     * Fallback left indent for the title row when the icon has no measured width yet.
     */
    private int defaultIndent;
    private CardTitleBinding binding;
    private int titlePaddingTop;
    private int subTitlePaddingBottom;

    private OnCardTitleListener onCardTitleListener;
    private OnCardTitleMoreListener onCardTitleMoreListener;

    public CardTitleView(Context context) {
        this(context, null);
    }

    public CardTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pixel values are fixed once here: 15dp bottom padding under a subtitle, 20dp top padding
        // and a 26dp default indent.
        subTitlePaddingBottom = DeviceUtil.dpToPx(context, 15);
        titlePaddingTop = DeviceUtil.dpToPx(context, 20);
        defaultIndent = DeviceUtil.dpToPx(context, 26);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.card_title, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardTitleStyle);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            // The case numbers are positions within R.styleable.CardTitleStyle, so reordering that
            // styleable's attributes changes which field each value lands in. Unknown indexes are
            // ignored.
            switch (index) {
                case 0:
                    subTitle = typedArray.getString(index);
                    break;
                case 1:
                    title = typedArray.getString(index);
                    break;
                case 2:
                    arrowVisible = typedArray.getBoolean(index, false);
                    break;
                case 3:
                    moreVisible = typedArray.getBoolean(index, false);
                    break;
            }
        }
        typedArray.recycle();
        // Order matters here. setCardSubTitle runs after setCardTitle so the final padding
        // reflects hasSubTitle. setArrowVisible runs before updateIconPadding because that method
        // reads the icon's visibility.
        setCardTitle(title);
        setCardSubTitle(subTitle);
        setArrowVisible(arrowVisible);
        setMoreVisible(moreVisible);
        // Runs before layout, so a visible icon still has width 0 here and the 26dp default indent
        // is applied. Calling updateIconPadding again after layout uses the real width.
        updateIconPadding();
        setupClickListeners();
    }

    private void setupClickListeners() {
        binding.ucCardTitleMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果不显示更多,直接return
                if (!moreVisible) {
                    return;
                }
                if (onCardTitleMoreListener != null) {
                    onCardTitleMoreListener.onCardTitleMoreClick();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCardTitleListener != null) {
                    onCardTitleListener.onCardTitleClick();
                }
            }
        });
    }

    //是否显示右侧“更多”icon
    private void setMoreVisible(boolean moreVisible) {
        if (binding == null) return;
        // The flag is stored as well as applied because the more-icon click handler checks it.
        this.moreVisible = moreVisible;
        binding.ucCardTitleMore.setVisibility(moreVisible ? VISIBLE : GONE);
    }

    //是否显示“icon”
    private void setArrowVisible(boolean arrowVisible) {
        if (binding == null) return;
        this.arrowVisible = arrowVisible;
        binding.ucCardTitleAd.setVisibility(arrowVisible ? VISIBLE : GONE);
    }

    private void setCardSubTitle(String subTitle) {
        if (binding == null) return;
        this.subTitle = subTitle;
        // A null or empty subtitle counts as none: the subtitle is hidden and the bottom padding
        // falls back to the top padding.
        if (TextUtils.isEmpty(subTitle)) {
            hasSubTitle = false;
            binding.ucCardSubtitle.setVisibility(GONE);
        } else {
            hasSubTitle = true;
            binding.ucCardSubtitle.setVisibility(VISIBLE);
            binding.ucCardSubtitle.setText(subTitle);
        }
        updatePadding();
    }

    private void setCardTitle(String title) {
        if (binding == null) return;
        this.title = title;
        binding.ucCardTitle.setText(title);
        updatePadding();
    }

    private void updatePadding() {
        if (hasSubTitle) {
            // With a subtitle the padding is 20dp top and 15dp bottom; without one it is 20dp on
            // both sides. The white background is reapplied on every call.
            setPadding(0, titlePaddingTop, 0, subTitlePaddingBottom);
        } else {
            setPadding(0, titlePaddingTop, 0, titlePaddingTop);
        }
        setBackgroundResource(R.color.white);
    }

    public int getTitleViewHeight() {
        if (binding == null) return 0;
        // Returns 0 until the title view has been laid out.
        return binding.ucCardTitle.getHeight();
    }

    public void updateIconPadding() {
        if (binding == null || binding.ucCardLayoutTitle == null || binding.ucCardTitleAd == null) {
            return;
        }
        if (binding.ucCardTitleAd.getVisibility() == VISIBLE) {
            //显示广告icon，那么根据真实宽度设定距离
            int adWidth = binding.ucCardTitleAd.getWidth();
            // The indent equals the icon's measured width, or 26dp while that width is still 0.
            binding.ucCardLayoutTitle.setPadding(adWidth == 0 ? defaultIndent : adWidth, 0, 0, 0);
        } else {
            //不显示
            binding.ucCardLayoutTitle.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getPaddingTop() {
        return titlePaddingTop;
    }

    public void setOnCardTitleListener(OnCardTitleListener onCardTitleListener) {
        // Replaces any earlier listener; passing null stops title click reports.
        this.onCardTitleListener = onCardTitleListener;
    }

    public void setOnCardTitleMoreListener(OnCardTitleMoreListener onCardTitleMoreListener) {
        this.onCardTitleMoreListener = onCardTitleMoreListener;
    }

    /**
     * 标题点击事件
     */
    public interface OnCardTitleListener {
        void onCardTitleClick();
    }

    /**
     * 更多点击事件
     */
    public interface OnCardTitleMoreListener {
        void onCardTitleMoreClick();
    }
}

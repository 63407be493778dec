/*
 * Lays out a list of strings as chips that wrap into rows. This vertical LinearLayout holds
 * horizontal row layouts, and each chip is a FrameLayout around a TextView, measured on creation
 * so that its width decides when a new row starts. Callers set data, limits and style through the
 * setters and StyleConfig, then call refresh(), which rebuilds every row or shows a prompt line
 * when the list is empty. Text chips carry their list index as a tag and send clicks to onClick,
 * which updates the single selection and reports the index and the item's badge count to the
 * ItemClickListener.
 */
package com.calbedor.usedcar.ucview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.ucview.util.DensityUtils;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class FlowLayoutView extends LinearLayout implements View.OnClickListener {

    /**
     * Vertical padding inside text chips and vertical margin around inflated chips, in pixels.
     */
    private int itemVerticalSpacing;

    private List<String> listData;
    /**
     * Row cap and item cap; -1 means no limit.
     */
    private int maxLine = -1;
    private int maxItem = -1;
    private String promptText = "暂无搜索记录";
    /**
     * Index of the last clicked item, or -1 after the same item is clicked twice in a row; it
     * changes on every click, whether or not items are checkable.
     */
    private int checkedId = -1;
    private boolean itemCheckable = false;
    private Context context;

    /**
     * 右边和上下的margin
     */
    private int itemHorizontalMargin;
    /**
     * Top and bottom margin around text chips.
     */
    private int itemVerticalMargin;
    /**
     * Left and right padding inside text chips.
     */
    private int itemHorizontalPadding;
    /**
     * 是否折叠超出最大行数的内容：为true时，达到最大行数后第二项显示为"..."，其余项不显示
     */
    private boolean collapseOverflow = false;

    private int overflowCount;
    /**
     * Badge counts keyed by item text, so equal strings share one count.
     */
    private HashMap<String, Integer> listCount;
    /**
     * When set, chips come from the flowview layout instead of being built in code; those chips
     * get no tag and no click listener.
     */
    private boolean useInflatedItems;

    private StyleConfig style;
    private ItemClickListener itemClickListener;
    /**
     * Row width limit in pixels against which chip widths are summed; defaults to the screen width
     * minus the search padding on both sides.
     */
    private int maxWidth;
    /**
     * Last selected chip, kept so its selection can be cleared when another chip is picked.
     */
    private View selectedView;
    /**
     * Created once and reused for every empty prompt.
     */
    private TextView promptView;

    private int screenWidth;

    public FlowLayoutView(Context context) {
        super(context);
        init(context);
    }

    public FlowLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        style = new StyleConfig(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(android.widget.LinearLayout.VERTICAL);
        // Spacing values are converted from dp to pixels once, at construction.
        itemHorizontalMargin = DensityUtils.dip2px(this.context, 12.0F);
        itemVerticalMargin = DensityUtils.dip2px(this.context, 6.0F);
        itemVerticalSpacing = DensityUtils.dip2px(this.context, 8.0F);
        itemHorizontalPadding = DensityUtils.dip2px(this.context, 14.0F);
        screenWidth = DensityUtils.getScreenWidth(context);
        maxWidth = screenWidth - getResources().getDimensionPixelOffset(R.dimen.car_search_paddingLR) * 2;
    }

    /**
     * Overrides the row width limit; takes effect on the next refresh().
     */
    public void setWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Fills rows greedily: each chip joins the current row until the summed widths, with a right
     * margin after every chip but the last, exceed maxWidth, and then a new row starts. Returns
     * before clearing anything when the list is null or empty.
     */
    private void layoutItems() {
        if (listData == null || listData.size() == 0) {
            return;
        }

        removeAllViews();
        int itineMaxCount = 0;// 显示的项数
        int in = 0;// 当前行中所有item总长度；
        LinearLayout linearLayout = createRow(context);

        addView(linearLayout);

        // maxItem caps how many leading entries are used; 20 entries with maxItem 8 lay out only
        // the first 8.
        if (maxItem != -1) {
            itineMaxCount = listData.size() > maxItem ? maxItem : listData.size();
        } else {
            itineMaxCount = listData.size();
        }

        for (int i = 0; i < itineMaxCount; i++) {
            View item;
            if (useInflatedItems) {
                item = createInflatedItem(context, listData.get(i), linearLayout);
            } else {
                item = createTextItem(context, listData.get(i), i);
            }
            // The width comes from the measure done when the chip was created; the chip is not
            // attached yet.
            int measuredWidth = item.getMeasuredWidth();

            //当前行中所有item的宽度+margin > 每行最大宽度时换行
            in += measuredWidth;
            in += itemHorizontalMargin;
            // Example with maxWidth 300 and a 30 px margin: chips of 100, 120 and 90 px take the
            // running total to 130, 280 and then 400. Without the trailing margin that is 370 >
            // 300, so the third chip opens a new row whose total starts at 90 + 30 = 120. The
            // non-empty-row check lets a chip wider than maxWidth sit alone on a row instead of
            // opening empty rows.
            if ((in - itemHorizontalMargin) > maxWidth && linearLayout.getChildCount() > 0) {
                // 把当前行最后一个item的margin清零
                View lastItem = linearLayout.getChildAt(linearLayout.getChildCount() - 1);
                // The chip's first child is its TextView, which holds the margin, so the row's
                // last chip ends flush; frames with no child are skipped.
                if (lastItem instanceof ViewGroup && ((ViewGroup) lastItem).getChildCount() > 0) {
                    View lastText = ((ViewGroup) lastItem).getChildAt(0);
                    ViewGroup.MarginLayoutParams lastItemParams =
                            (ViewGroup.MarginLayoutParams) lastText.getLayoutParams();
                    lastItemParams.rightMargin = 0;
                    lastText.setLayoutParams(lastItemParams);
                }

                // getChildCount() counts rows already added, so with maxLine 2 the first wrap out
                // of row 2 ends layout, and this item and all later ones are dropped.
                if (maxLine != -1 && getChildCount() == maxLine) {
                    return;
                }
                in = measuredWidth;
                in += itemHorizontalMargin;
                linearLayout = createRow(context);
                addView(linearLayout);
            }
            linearLayout.addView(item);
        }
    }

    private LinearLayout createRow(Context context) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(lp);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    private FrameLayout createInflatedItem(Context context, String text, ViewGroup linearLayout) {

        FrameLayout frameLayout = new FrameLayout(this.context);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, itemVerticalSpacing, itemHorizontalMargin,
                itemVerticalSpacing);

        // Inflated against the row so its layout attributes resolve, but not attached to it; it
        // goes into its own frame instead.
        TextView textView = (TextView) inflater.inflate(R.layout.flowview, linearLayout, false);
        textView.setLayoutParams(tvParams);
        //当前行已达到最大行数时，第一项正常显示，第二项显示为"..."，其余项不添加
        if (collapseOverflow) {

            //先判断是否是折叠行
            if (maxLine != -1 && getChildCount() == maxLine) {
                overflowCount++;

            } else {
                overflowCount = 0;
            }
            if (this.overflowCount < 2) {
                textView.setText(text);
            } else {
                textView.setText("...");
            }

            if (overflowCount <= 2) {
                frameLayout.addView(textView);
                frameLayout.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.AT_MOST);
            }
        }
        else {
            textView.setText(text);
            frameLayout.addView(textView);
            frameLayout.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.AT_MOST);
        }
        return frameLayout;
    }

    /**
     * Builds a chip in code: a single-line, end-ellipsized, centred TextView styled from
     * StyleConfig, with an optional count badge pinned to the frame's top-right corner.
     */
    private FrameLayout createTextItem(Context context, String text, int position) {

        FrameLayout frameLayout = new FrameLayout(this.context);

        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, itemVerticalMargin, itemHorizontalMargin,
                itemVerticalMargin);
        TextView textView = new TextView(context);
        textView.setLayoutParams(tvParams);
        textView.setText(text);
        // The tag holds the list index that onClick casts back to an int.
        textView.setTag(position);
        textView.setOnClickListener(this);

        // A colour state list, when set, takes precedence over the plain colour, so the text
        // colour can follow the selected state set by selectItem.
        if (style.getTextColorStateList() != null) {
            textView.setTextColor(style.getTextColorStateList());
        } else
            textView.setTextColor(style.getTextColor());
        // StyleConfig sizes are already in pixels, hence COMPLEX_UNIT_PX.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        textView.setBackgroundResource(style.getBackgroundRes());
        textView.setPadding(itemHorizontalPadding, itemVerticalSpacing, itemHorizontalPadding,
                itemVerticalSpacing);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);

        // -1 means no fixed height, so the chip wraps its text.
        if (style.getFixedHeight() != -1) {
            textView.setHeight(style.getFixedHeight());
        }

        frameLayout.addView(textView);

        //如果存在数量，设置数量
        if (listCount != null && listCount.size() > 0
                && text != null
                && listCount.containsKey(text)) {
            // Only counts above 0 get a badge, and values over 99 show as 99+: 7 shows 7, while
            // 150 shows 99+.
            int count = listCount.get(text);
            if (count > 0) {
                String textString = String.valueOf(count);
                if (count > 99) {
                    textString = "99+";
                }
                TextView countTV = new TextView(context);
                countTV.setText(textString);
                countTV.setTextColor(context.getResources().getColor(R.color.aColorWhite));
                countTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelSize(R.dimen.a_font_mini));
                countTV.setBackgroundResource(R.drawable.personcenter_push_single);
                countTV.setGravity(Gravity.CENTER);
                countTV.setPadding(DensityUtils.dip2px(this.context, 3.0F), 0, DensityUtils.dip2px(this.context, 3.0F), 0);
                FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                countParams.gravity = Gravity.TOP | Gravity.RIGHT;
                countTV.setLayoutParams(countParams);

                // Added after the text, so the badge draws over the chip's corner.
                frameLayout.addView(countTV);
            }
        }

        // The width spec is unspecified, so the frame reports the chip's natural width, which
        // layoutItems reads for wrapping.
        frameLayout.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.AT_MOST);
        return frameLayout;
    }

    /**
     * Only stores the list; nothing changes on screen until refresh().
     */
    public void setListData(List<String> listData) {
        this.listData = listData;
    }

    /**
     * Map from item text to badge count, read by refresh() for badges and by onClick for the
     * reported count.
     */
    public void setListDataCount(HashMap<String, Integer> listDataCount) {
        this.listCount = listDataCount;
    }

    public List<String> getListData() {
        return this.listData;
    }

    /**
     * Clears everything, lays out rows and, for a null or empty list, adds the prompt.
     * removeAllViews comes first because layoutItems returns early on empty data and the cached
     * prompt must be detached before it is added again.
     */
    public void refresh() {
        removeAllViews();
        layoutItems();
        if (listData == null || listData.size() < 1) {
            TextView promptView = obtainPromptView(context, promptText);
            addView(promptView);  // 显示数据为空提示
        }
    }

    /**
     * Creates the prompt view on first use and afterwards only updates its text.
     */
    private TextView obtainPromptView(Context context, String promptText) {
        if (promptView == null) {
            LayoutParams blankLP = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            promptView = new TextView(context);
            promptView.setLayoutParams(blankLP);
            promptView.setTextColor(getResources().getColor(R.color.aColorGray2));
            promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.a_font_normal));
            promptView.setSingleLine(true);
            promptView.setGravity(Gravity.CENTER);
            int paddingTop = DensityUtils.dip2px(context, 10.0F);
            int paddingBottom = DensityUtils.dip2px(context, 20.0F);
            promptView.setPadding(0, paddingTop, 0, paddingBottom);
        }
        promptView.setText(promptText);
        return promptView;
    }

    public void setPromptText(String textString) {
        this.promptText = textString;
    }

    /**
     * Replaces any rows with the prompt without touching the data.
     */
    public void showEmptyPrompt() {
        removeAllViews();
        addView(obtainPromptView(context, promptText));
    }

    private void onEmpty() {
    }

    /**
     * Turns on single selection on click; with it off, clicks are still reported, but no chip is
     * marked selected.
     */
    public void setItemCheck(boolean itemCheckable) {
        this.itemCheckable = itemCheckable;
    }

    /**
     * Keeps at most one chip selected: clicking the selected chip toggles it, and clicking another
     * deselects the old chip and selects the new one.
     */
    private void selectItem(View v) {
        if (!itemCheckable) {
            return;
        }

        if (selectedView != null) {
            if (selectedView == v) {
                //如果本次和上次点击都是一个按钮，切换选择状态
                if (selectedView.isSelected()) {
                    selectedView.setSelected(false);
                } else {
                    selectedView.setSelected(true);
                }
            } else {
                selectedView.setSelected(false);
                selectedView = v;
                selectedView.setSelected(true);
            }
        } else {
            selectedView = v;
            selectedView.setSelected(true);
        }
    }

    public int getMaxItem() {
        return maxItem;
    }

    /**
     * -1 for no limit; applied on the next refresh().
     */
    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    public int getMaxLine() {
        return maxLine;
    }

    /**
     * -1 for no limit; applied on the next refresh().
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Tag set in createTextItem; only those chips have this listener.
        int position = (int) v.getTag();

        // Clicking index 2 sets 2, clicking it again resets to -1, and clicking 3 next sets 3.
        if (checkedId == position)
            checkedId = -1;
        else
            checkedId = position;

        //更新选中item状态
        selectItem(v);

        // The count stays 0 when the index is out of range or the text has no entry in the count
        // map.
        int count = 0;
        if (listData != null && listData.size() > position) {
            String text = listData.get(position);
            if (listCount != null) {
                Integer countInt = listCount.get(text);
                if (countInt != null)
                    count = countInt;
            }
        }

        //点击事件
        if (itemClickListener != null)
            itemClickListener.onItemClick(v, position, count);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Switches to inflated chips for every later refresh().
     */
    public void enableInflatedItems() {
        useInflatedItems = true;
    }

    public int getCheckId() {
        return checkedId;
    }

    /**
     * Returns the style built in init, creating one only if none exists; changes apply to chips
     * built by the next refresh().
     */
    public StyleConfig getStyle(Context context) {
        if (style == null) {
            style = new StyleConfig(context);
        }
        return style;
    }

    /**
     * Visual settings that createTextItem reads for each chip; sizes are in pixels, and a fixed
     * height of -1 means none.
     */
    public class StyleConfig {

        private Context context;
        private Resources res;

        public StyleConfig(Context context) {
            this.context = context;
            this.res = context.getResources();
            backgroundRes = R.drawable.keywork_item_select;
            textSize = res.getDimensionPixelSize(R.dimen.a_font_middle);

            textColor = res.getColor(R.color.aColorGray2);
            fixedHeight = -1;
            textColorStateList = null;
        }

        private int textColor;
        private float textSize;
        private float lineSpacing;
        private int backgroundRes;
        private ColorStateList textColorStateList;
        private int fixedHeight;

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public int getFixedHeight() {
            return fixedHeight;
        }

        /**
         * Takes dp and stores pixels, so getFixedHeight returns pixels.
         */
        public void setFixedHeightDp(int fixedHeight) {
            this.fixedHeight = DensityUtils.dip2px(context, fixedHeight);
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public float getTextSize() {
            return textSize;
        }

        /**
         * Pixels, as applied with COMPLEX_UNIT_PX.
         */
        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        /**
         * When not null, this overrides the plain text colour.
         */
        public void setTextColorStateList(ColorStateList colorStateList) {
            this.textColorStateList = colorStateList;
        }

        public ColorStateList getTextColorStateList() {
            return this.textColorStateList;
        }
    }

    /**
     * 点击事件监听
     */
    public interface ItemClickListener {
        /**
         * count is the badge count for the clicked item's text, or 0.
         */
        void onItemClick(View view, int position, int count);
    }
}

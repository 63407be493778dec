/*
 * Builds a vertical stack of horizontal rows from a list of strings, turning each string into a
 * styled, clickable TextView and starting a new row when the running width would pass the screen
 * width minus side padding. Callers hand over data with setListData and then call
 * notifyDataSetChanged, which rebuilds every row or shows a prompt text when the list is empty;
 * error shows the prompt whatever the data. Item styling is read from the shared ItemModel each
 * time an item is created, so model changes only show after the next rebuild. Clicks update a
 * checked index and, when checking is enabled, a single selected view before reaching the
 * listener.
 */
package com.calbedor.usedcar.viewnew.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.LogUtil;

import java.util.List;

/**
 * Lays strings out as rows of tappable text items, wrapping to a new row when the next item would
 * pass the available width. Both constructors run init.
 */
public class FlowLayoutView extends LinearLayout implements View.OnClickListener {

    /**
     * -1 means no limit; otherwise refreshView stops adding rows once this many exist.
     */
    private int maxLine = -1;
    /**
     * -1 means no limit; otherwise only the first maxItem strings are laid out.
     */
    private int maxItem = -1;
    private int itemMarginRight;
    private int paddingTB;
    private int paddingRL;
    private int mScreenWidth;
    private int mWidth;

    private List<String> mListData;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private String promptText = "暂无搜索记录";
    private TextView promptTv;
    private View mSelectedTv;
    /**
     * Tag index of the last clicked item; it is -1 before any click and after the same item is
     * clicked twice in a row.
     */
    private int mCheckId = -1;
    /**
     * When true, clicks toggle the selected state of item views through selectState.
     */
    private boolean isCheck = false;
    private ItemModel mItemModel;

    public FlowLayoutView(Context context) {
        super(context);
        init(context);
    }

    public FlowLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mItemModel = new ItemModel(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        this.setOrientation(VERTICAL);
        itemMarginRight = CommonUtil.dip2px(mContext, 12);
        paddingTB = CommonUtil.dip2px(mContext, 5);
        paddingRL = CommonUtil.dip2px(mContext, 14);
        mScreenWidth = CommonUtil.getScreenWidth(context);
        // Wrapping width comes from the screen width, not from this view's measured width; a
        // 1080px screen with a 30px padding dimension gives 1020px.
        mWidth = mScreenWidth - getResources().getDimensionPixelOffset(R.dimen.car_search_paddingLR) * 2;
    }

    // 刷新view
    private void refreshView() {
        // Null or empty data leaves the current children untouched; notifyDataSetChanged adds the
        // prompt for that case.
        if (mListData == null || mListData.size() == 0) {
            return;
        }
        removeAllViews();
        int width = 0;
        LinearLayout ll_line = null;
        ll_line = createLint(mContext);
        addView(ll_line);
        // Caps the loop at maxItem when a limit is set and the list is longer.
        int count = maxItem != -1 && mListData.size() > maxItem ? maxItem : mListData.size();
        for (int i = 0; i < count; i++) {
            String item = mListData.get(i);
            TextView child = creatItemView(mContext, item, i);
            int childWidth = child.getMeasuredWidth();
            width += childWidth;
            width += itemMarginRight;
            // width counts each item plus its trailing margin, so the last margin is taken off
            // before comparing. With mWidth 300, margin 12 and items 100px wide, the third item
            // gives 336 - 12 = 324 > 300 and wraps. The child-count check lets a single item wider
            // than mWidth sit alone on a row instead of producing an empty row.
            if ((width - itemMarginRight) > mWidth && ll_line.getChildCount() > 0) {
                View view = ll_line.getChildAt(ll_line.getChildCount() - 1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                // Replacing the params drops the right margin from the last item of the row being
                // closed.
                view.setLayoutParams(params);

                if (maxLine != -1) {
                    // getChildCount counts rows here, so once the limit is reached the current
                    // item and every later one are not shown.
                    if (getChildCount() == maxLine) {
                        break;
                    }
                }

                // The new row's running width starts with just this item and its margin, matching
                // the counting above.
                width = childWidth + itemMarginRight;
                ll_line = createLint(mContext);
                addView(ll_line);
            }
            ll_line.addView(child);
        }
    }

    /**
     * Creates one full-width horizontal row whose top and bottom padding separates it from
     * neighbouring rows.
     */
    private LinearLayout createLint(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout ll_line = new LinearLayout(context);
        ll_line.setLayoutParams(params);
        ll_line.setOrientation(HORIZONTAL);
        ll_line.setPadding(0, paddingTB, 0, paddingTB);
        return ll_line;
    }

    private TextView creatItemView(Context context, String item, int id) {
        LogUtil.i(FlowLayoutView.class,"" + mItemModel.getHeight());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, itemMarginRight, 0);
        TextView itemTv = new TextView(context);
        itemTv.setLayoutParams(params);
        itemTv.setText(item);
        // The list index stored as tag is what onClick reports as the position.
        itemTv.setTag(id);
        itemTv.setOnClickListener(this);

        // A color state list, when set, takes priority over the plain color so the text can change
        // with the selected state.
        if (mItemModel.getColorStateList() != null) {
            itemTv.setTextColor(mItemModel.getColorStateList());
        } else {
            itemTv.setTextColor(mItemModel.getTextColor());
        }
        itemTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemModel.getTextSize());
        itemTv.setBackgroundResource(mItemModel.getBackgroundResource());
        itemTv.setPadding(paddingRL, paddingTB, paddingRL, paddingTB);
        itemTv.setSingleLine(true);
        itemTv.setGravity(Gravity.CENTER);
        // -1 is the model's unset value; any other value is applied as a fixed pixel height.
        if (mItemModel.getHeight() != -1) {
            itemTv.setHeight(mItemModel.getHeight());
        }
        // Measuring here gives refreshView a width to add up before the view is attached to a row.
        itemTv.measure(0, MeasureSpec.AT_MOST);
        return itemTv;
    }

    private void addItemView() {

    }

    // 设置数据
    public void setListData(List<String> listData) {
        // Stores the list reference only; nothing is redrawn until notifyDataSetChanged runs.
        this.mListData = listData;
    }

    public List<String> getListData() {
        return mListData;
    }

    public void notifyDataSetChanged() {
        // Clearing first matters because refreshView returns early on empty data, which would
        // otherwise leave old rows beside the prompt.
        removeAllViews();
        refreshView();
        if (mListData == null || mListData.size() < 1) {
            addView(createPromptTv(mContext, promptText));
        }

    }

    private TextView createPromptTv(Context context, String item) {
        // The prompt view is built once and reused; later calls only change its text.
        if (promptTv == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            promptTv = new TextView(context);
            promptTv.setLayoutParams(params);
            promptTv.setTextColor(getResources().getColor(R.color.aColorGray3));
            promptTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.a_font_normal));
            promptTv.setSingleLine(true);
            promptTv.setGravity(Gravity.CENTER);
        } 
        promptTv.setText(item);
        return promptTv;
    }

    public void setPromptText(String text) {
        this.promptText = text;
    }

    public void error() {
        // Replaces all rows with the prompt regardless of the current data.
        removeAllViews();
        addView(createPromptTv(mContext, promptText));
    }

    // 设置被点击变色
    public void setItemCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    private void selectState(View child) {
        // Keeps at most one view selected: a click on the current one toggles it, a click on
        // another deselects the old one and selects the new one.
        if (isCheck) {
            if (mSelectedTv != null) {
                if (mSelectedTv == child) {
                    if (mSelectedTv.isSelected()) {
                        mSelectedTv.setSelected(false);
                    } else {
                        mSelectedTv.setSelected(true);
                    }
                } else {
                    mSelectedTv.setSelected(false);
                    mSelectedTv = child;
                    mSelectedTv.setSelected(true);
                }
            } else {
                mSelectedTv = child;
                mSelectedTv.setSelected(true);
            }
        }
    }

    /**
     * @return the maxItem
     */
    public int getMaxItem() {
        return maxItem;
    }

    /**
     * @param maxItem the maxItem to set
     */
    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    /**
     * @return the maxLine
     */
    public int getMaxLine() {
        return maxLine;
    }

    /**
     * @param maxLine the maxLine to set
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index set in creatItemView.
        int id = (Integer) v.getTag();
        // Clicking the same item twice in a row clears the checked index back to -1.
        if (mCheckId == id) {
            mCheckId = -1;
        } else {
            mCheckId = id;
        }
        selectState(v);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, id);
        }
    }

    /**
     * Styling defaults for item views, loaded from app resources; a height of -1 means no fixed
     * height.
     */
    public class ItemModel {
        private int BackgroundResource;
        private float TextSize;
        private int TextColor;
        private int height;
        private ColorStateList ColorStateList;
        private Resources res;
        private Context mContext;

        public ItemModel(Context context) {
            this.mContext = context;
            res = context.getResources();
            BackgroundResource = R.drawable.keywork_item_select;
            TextSize = res.getDimensionPixelSize(R.dimen.a_font_normal);
            TextColor = res.getColor(R.color.aColorGray3);
            height = -1;
            ColorStateList = null;
        }

        public int getBackgroundResource() {
            return BackgroundResource;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            // Takes a dp value and stores pixels, unlike the other setters, which store values as
            // given.
            this.height = CommonUtil.dip2px(mContext, height);
        }

        public void setBackgroundResource(int backgroundResource) {
            BackgroundResource = backgroundResource;
        }

        public float getTextSize() {
            return TextSize;
        }

        /**
         * creatItemView applies this value as a pixel size.
         */
        public void setTextSize(float textSize) {
            TextSize = textSize;
        }

        public int getTextColor() {
            return TextColor;
        }

        public void setTextColor(int textColor) {
            TextColor = textColor;
        }

        public void setTextColor(ColorStateList colorStateList) {
            ColorStateList = colorStateList;
        }

        public ColorStateList getColorStateList() {
            return ColorStateList;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public int getCheckId() {
        return mCheckId;
    }

    public ItemModel getItemModel(Context context) {
        // Returns the shared model; changes affect only items created by the next rebuild.
        if (mItemModel == null) {
            mItemModel = new ItemModel(context);
        }
        return mItemModel;
    }
}

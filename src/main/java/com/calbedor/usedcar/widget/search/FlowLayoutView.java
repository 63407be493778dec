/*
 * Lays out a list of strings as rows of tappable text chips. A chip moves to a new horizontal line
 * once the width in mWidth is used up, and the layout can be capped by item count and by line
 * count. Callers set the data with setListData, and optionally badge counts, limits and ItemModel
 * styling, then call notifyDataSetChanged to rebuild every row. addItemView creates and measures
 * each chip, then decides whether it fits the current line or starts a new one. A null or empty
 * list shows a single prompt line instead. Taps on default chips report the item index and its
 * badge count to OnItemClickListener, and can keep one chip selected.
 */
package com.calbedor.usedcar.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

public class FlowLayoutView extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    private ItemModel mItemModel;

    /**
     * Starts as screen width minus twice car_search_paddingLR in init; read only by addItemView,
     * so setWidth must be called before notifyDataSetChanged to take effect.
     */
    private int mWidth; // available line width

    private int itemMarginRight; // child item margin

    private int paddingTB; // child item padding

    private int paddingRL; // child item padding

    private List<String> mListData; // adapter list

    /**
     * Optional badge counts keyed by item text, looked up by createItemView for the badge and by
     * onClick for the count passed to the listener; a missing key counts as 0.
     */
    private HashMap<String, Integer> mListDataCount;

    /**
     * -1 means unlimited; otherwise compared against the number of row layouts already added to
     * this view.
     */
    private int maxLine = -1; // max line

    /**
     * -1 means unlimited; otherwise only the first maxItem entries of mListData are laid out.
     */
    private int maxItem = -1; // max item count

    private TextView promptTv; // prompt for empty

    private String promptText = "暂无搜索记录";

    /**
     * Only read by createCustomView, where it limits the chips placed once the row count reaches
     * maxLine.
     */
    private boolean isShowMore = false;

    /**
     * Counts createCustomView calls made while the row count equals maxLine; any call on an
     * earlier row resets it to 0.
     */
    private int maxNext = 0;

    /**
     * keyWordPosition
     */
    private int mCheckId = -1;
    /**
     * When true, selectState keeps at most one chip selected; set through setItemCheck.
     */
    private boolean isCheck = false;
    /**
     * The chip last given the selection; it stays referenced after being toggled off, so a second
     * tap on it toggles it back on.
     */
    private View mSelectedTv;

    /**
     * Set only through setCustomTextView; it switches addItemView to chips inflated from
     * subscribe_textview, which get no click listener, tag or badge.
     */
    private boolean useCustomTextView;

    private int mScreenWidth;

    public FlowLayoutView(Context context) {
        super(context);
        init(context);
    }

    public FlowLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here; the view fills its parent and stacks rows vertically, and chip
     * spacing is converted from dp to px once.
     */
    private void init(Context context) {

        mContext = context;
        mItemModel = new ItemModel(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);

        itemMarginRight = CommonUtil.dip2px(mContext, 12);
        paddingTB = CommonUtil.dip2px(mContext, 5);
        paddingRL = CommonUtil.dip2px(mContext, 14);
        mScreenWidth = CommonUtil.getScreenWidth(context);
        mWidth = mScreenWidth - (getResources().getDimensionPixelOffset(R.dimen.car_search_paddingLR)) * 2;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * Leaves the view untouched for null or empty data, so old rows must be cleared by the caller,
     * as notifyDataSetChanged does.
     */
    private void refreshView() {

        if (mListData == null || mListData.size() == 0) {
            return;
        }

        removeAllViews();
        addItemView();
    }

    /**
     * Greedy wrap: each chip's measured width plus itemMarginRight is added to lineWidth, and the
     * trailing margin is left out when testing against mWidth. With mWidth 300, margin 12 and
     * chips 100 wide, lineWidth runs 112, 224, then 336 - 12 = 324 > 300, so the third chip opens
     * a new line with lineWidth reset to 112. A chip wider than mWidth still goes alone on an
     * empty line, because wrapping requires the line to already have children.
     */
    private void addItemView() {

        int count = 0;
        int lineWidth = 0;
        int itemWidth = 0;
        View itemView = null;

        LinearLayout line = createLint(mContext);
        addView(line);

        // For example, 10 entries with maxItem 6 lay out 6; with maxItem -1, or a list no longer
        // than maxItem, all entries are laid out.
        if (maxItem != -1 && mListData.size() > maxItem) {
            count = maxItem;
        } else {
            count = mListData.size();
        }

        for (int i = 0; i < count; i++) {

            if (useCustomTextView) {
                itemView = createCustomView(mContext, mListData.get(i), line); // measured itemView
            } else {
                itemView = createItemView(mContext, mListData.get(i), i); // measured itemView
            }
            itemWidth = itemView.getMeasuredWidth();
            lineWidth += itemWidth;
            lineWidth += (itemMarginRight);
            // add new line
            if (lineWidth - itemMarginRight > mWidth && line.getChildCount() > 0) {

                // reset the last item of the full line to wrap size without margins
                View view = line.getChildAt(line.getChildCount() - 1);
                // The right margin sits on the first child of the line's last frame, the text
                // view, so zeroing it keeps the full line from ending in spacing.
                if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                    View text = ((ViewGroup) view).getChildAt(0);
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
                    params2.rightMargin = 0;
                    text.setLayoutParams(params2);
                }

                // over max line
                if (maxLine != -1 && getChildCount() == maxLine) {
                    // At the line cap, the chip that did not fit and all later ones are dropped;
                    // the margin reset above has already been applied to the full line.
                    break;
                }
                // The new line starts with the width of the chip that overflowed, margin included.
                lineWidth = itemWidth + itemMarginRight;
                line = createLint(mContext);
                addView(line);
            }

            line.addView(itemView);
        }
    }

    /**
     * Builds one full-width horizontal row whose height wraps its tallest chip.
     */
    private LinearLayout createLint(Context context) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        return layout;
    }

    /**
     * Builds a chip inflated from subscribe_textview with the same margins as default chips. In
     * show-more mode, on the row that equals maxLine the first chip keeps its text and the second
     * shows "...". From the third chip on, the frame is returned with nothing added to it.
     */
    private FrameLayout createCustomView(Context context, String name, ViewGroup parentView) {

        FrameLayout frameLayout = new FrameLayout(mContext);
        LayoutInflater inflater = LayoutInflater.from(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, paddingTB, itemMarginRight, paddingTB); // child item margin

        TextView subView = (TextView) inflater.inflate(R.layout.subscribe_textview, parentView, false);
        subView.setLayoutParams(params);

        if (isShowMore) {

            if (maxLine != -1 && getChildCount() == maxLine) {
                maxNext++;
            } else {
                maxNext = 0;
            }

            if (maxNext < 2) {
                subView.setText(name);
            } else {
                subView.setText("...");
            }
            if (maxNext <= 2) {
                frameLayout.addView(subView);
                frameLayout.measure(0, MeasureSpec.AT_MOST); // measure so the width is known
            }

        } else {

            subView.setText(name);
            frameLayout.addView(subView);
            frameLayout.measure(0, MeasureSpec.AT_MOST);
        }

        return frameLayout;
    }

    /**
     * Builds the default chip: a single-line, centred text view whose tag is its index in
     * mListData, which onClick reads back. Styling comes from mItemModel, where a colour state
     * list takes precedence over the plain colour. The height is applied only when it has been
     * set.
     */
    private FrameLayout createItemView(Context context, String name, int location) {

        FrameLayout frameLayout = new FrameLayout(mContext);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, paddingTB, itemMarginRight, paddingTB); // child item margin

        TextView textView = new TextView(context);
        textView.setLayoutParams(params);
        textView.setText(name);
        textView.setTag(location);
        textView.setOnClickListener(this);
        if(mItemModel.getColorStateList() != null){
        	textView.setTextColor(mItemModel.getColorStateList());
        }else{
        	textView.setTextColor(mItemModel.getTextColor());
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemModel.getTextSize());
        textView.setBackgroundResource(mItemModel.getBackgroundResource());
        textView.setPadding(paddingRL, paddingTB, paddingRL, paddingTB);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        if (mItemModel.getHeight() != -1) {
            textView.setHeight(mItemModel.getHeight());
        }
        frameLayout.addView(textView);
        // A badge is added only when a count map exists and the item's count is positive; for
        // example, 7 shows "7" and 150 shows "99+". It sits over the text at the frame's top
        // right.
        if (mListDataCount != null && mListDataCount.size() > 0) {
            Integer value = mListDataCount.get(name);
            int count = value != null ? value : 0;
            if (count > 0) {
                String mStrCount = String.valueOf(count);
                if (count > 99) {
                    mStrCount = "99+";
                }
                TextView tvCount = new TextView(context);
                tvCount.setText(mStrCount);
                tvCount.setTextColor(context.getResources().getColor(R.color.aColorWhite));
                tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.a_font_mini));
                tvCount.setBackgroundResource(R.drawable.personcenter_push_single);
                tvCount.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams paramsCount = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsCount.gravity = Gravity.RIGHT | Gravity.TOP;
                tvCount.setLayoutParams(paramsCount);
                frameLayout.addView(tvCount);
            }
        }

        frameLayout.measure(0, MeasureSpec.AT_MOST); // default measured
        return frameLayout;

    }

    /**
     * Stores the reference only; nothing is redrawn until notifyDataSetChanged.
     */
    public void setListData(List<String> mListData) {
        this.mListData = mListData;
    }

    public void setListDataCount(HashMap<String, Integer> mListDataCount) {
        this.mListDataCount = mListDataCount;
    }

    public List<String> getListData() {
        return mListData;
    }

    /**
     * Clears rows and the prompt first, because refreshView returns early on empty data; the
     * prompt is then added only for a null or empty list.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        refreshView();

        // prompt
        if (mListData == null || mListData.size() < 1) {
            addView(createPromptTv(mContext, promptText));
        }
    }

    /**
     * A single prompt view is created lazily and reused; each call updates only its text.
     */
    private TextView createPromptTv(Context context, String text) {

        if (promptTv == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            promptTv = new TextView(context);
            promptTv.setLayoutParams(params);
            promptTv.setTextColor(getResources().getColor(R.color.aColorGray3));
            promptTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.a_font_normal));
            promptTv.setSingleLine(true);
            promptTv.setGravity(Gravity.CENTER);
        }
        promptTv.setText(text);
        return promptTv;
    }

    public void setPromptText(String msg) {
        this.promptText = msg;
    }

    /**
     * Replaces all rows with the prompt without touching mListData.
     */
    public void error() {
        removeAllViews();
        addView(createPromptTv(mContext, promptText));
    }

    public void setItemCheck(boolean check){
        isCheck = check;
    }

    /**
     * Single-selection toggle, active only while isCheck is set: tapping the selected chip flips
     * its state, and tapping another chip deselects the previous one and selects the new one.
     */
    private void selectState(View view){
        if(isCheck){
            if (mSelectedTv != null){
                if (mSelectedTv == view){
                    if (mSelectedTv.isSelected()){
                        mSelectedTv.setSelected(false);
                    }else {
                        mSelectedTv.setSelected(true);
                    }
                }else {
                    mSelectedTv.setSelected(false);
                    mSelectedTv = view;
                    mSelectedTv.setSelected(true);
                }
            }else {
                mSelectedTv = view;
                mSelectedTv.setSelected(true);
            }
        }
    }

    public int getMaxItem() {
        return maxItem;
    }

    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    /**
     * Styling shared by all default chips; changes reach only chips created by the next
     * notifyDataSetChanged. Text size is in pixels.
     */
    public class ItemModel {

        private Context mContext;
        private int BackgroundResource;
        private float TextSize;
        private float TextSizeCount;
        private int TextColor;
        private int height;
        private Resources res;
        private ColorStateList ColorStateList;

        public ItemModel(Context context) {

            mContext = context;
            res = mContext.getResources();
            BackgroundResource = R.drawable.keywork_item_select;
            TextSize = res.getDimensionPixelSize(R.dimen.a_font_normal);
            TextColor = res.getColor(R.color.aColorGray3);
            // -1 leaves the text view's height to wrap its content.
            height = -1; // default
            ColorStateList = null;
        }

        public int getBackgroundResource() {
            return BackgroundResource;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Takes dp and stores px, so getHeight returns pixels.
         */
        public void setHeight(int height) {
            this.height = CommonUtil.dip2px(mContext, height);
        }

        public void setBackgroundResource(int backgroundResource) {
            BackgroundResource = backgroundResource;
        }

        public float getTextSize() {
            return TextSize;
        }

        public void setTextSize(float textSize) {
            TextSize = textSize;
        }

        public int getTextColor() {
            return TextColor;
        }

        public void setTextColor(int textColor) {
            this.TextColor = textColor;
        }

        /**
         * Once set, this colour state list overrides the int colour in createItemView.
         */
        public void setTextColor(ColorStateList textColor) {
            this.ColorStateList = textColor;
        }

        public ColorStateList getColorStateList(){
            return ColorStateList;
        }
    }

    /**
     * location is the item's index in mListData; count is that item's badge count, or 0.
     */
    public static interface OnItemClickListener {
        public void onItemClick(View view, int location, int count);
    }

    @Override
    public void onClick(View view) {

        // The tag is the Integer index set by createItemView; only those chips have this listener
        // attached.
        int position = (Integer) view.getTag();

        // Tapping the same index twice clears mCheckId back to -1; this tracking runs whether or
        // not isCheck is set.
        if (mCheckId == position) {
            mCheckId = -1;
        } else {
            mCheckId = position;
        }

        selectState(view);

        int updateCount = 0;
        String key;
        // An index outside the current list, or a missing count map or key, reports a count of 0.
        if (mListData != null && mListData.size() > position) {
            key = mListData.get(position);
            if (mListDataCount != null) {
                Integer value = mListDataCount.get(key);
                if (value != null) {
                    updateCount = value;
                } else {
                    updateCount = 0;
                }
            }
        }

        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, position, updateCount);
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * One-way switch; this class offers no way back to default chips.
     */
    public void setCustomTextView() {
        useCustomTextView = true;
    }

    public int getCheckId() {
        return mCheckId;
    }

    /**
     * init always creates the model, so the given context is used only if the model is null;
     * callers get the same instance the chips read from.
     */
    public ItemModel getItemModel(Context mContext) {

        if (mItemModel == null) {
            mItemModel = new ItemModel(mContext);
        }
        return mItemModel;

    }

}

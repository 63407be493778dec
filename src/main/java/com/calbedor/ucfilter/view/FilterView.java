/*
 * Shows one filter group as a titled three-column grid of options and turns taps into selection
 * changes on the group's FilterBean list. The constructor inflates the layout, and bindData then
 * installs an adapter whose getCount can cut the list to its first displayIndex entries; the more
 * label toggles between that collapsed view and the full list. onItemClick updates the selected
 * flags in place following the unlimited, range and exclusive-group rules, records tracking for a
 * newly selected option, passes filterItem.buildResult() to the listener and refreshes the grid.
 * Options that have sub-items go instead to onSubItemClick, an empty hook for subclasses.
 */
package com.calbedor.ucfilter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.calbedor.ucfilter.CommonUtils;
import com.calbedor.ucfilter.FilterTracker;
import com.calbedor.ucfilter.R;
import com.calbedor.ucfilter.bean.FilterBean;
import com.calbedor.ucfilter.bean.FilterItem;

public class FilterView extends FrameLayout implements AdapterView.OnItemClickListener{
    /**
     * Label of the catch-all option: choosing it clears every other option, and it is selected
     * again whenever a tap leaves nothing selected.
     */
    public static final String UNLIMITED_LABEL = "不限";
    /**
     * Number of options shown: 0 shows all of them, and any positive value limits getCount to that
     * many leading items.
     */
    protected int displayIndex = 0;
    protected String displayText = null;
    /**
     * Collapsed item count and the label shown while collapsed, kept from the last setMoreLabel
     * call.
     */
    protected int moreIndex = 0;
    protected String moreLabel = null;
    protected Context context;
    protected FilterItem filterItem;
    protected BaseAdapter adapter;
    protected FilterResultListener listener;
    protected GridView gridView;
    protected TextView titleView;
    protected TextView tvMore;

    public FilterView(Context context, FilterItem filterItem, FilterResultListener listener) {
        super(context);
        this.context = context;
        this.filterItem = filterItem;
        this.listener = listener;
        initView();
        // bindData must run after initView, because it writes to titleView and gridView.
        bindData();
    }

    protected void initView() {
        // Inflated with no parent, so the XML root's layout params are dropped and addView gives
        // the view FrameLayout's default params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.filter_item, null);
        titleView = (TextView) contentView.findViewById(R.id.item_filter_tv_title);
        tvMore = (TextView) contentView.findViewById(R.id.item_filter_tv_more);
        // The more label stays hidden unless setMoreLabel or setMoreAction is called.
        tvMore.setVisibility(View.GONE);

        gridView = (GridView) contentView.findViewById(R.id.item_filter_grid);
        gridView.setOnItemClickListener(this);
        gridView.setNumColumns(3);
        addView(contentView);
    }

    public void setMoreLabel(String moreLabel, int moreIndex, boolean displayAll) {
        this.moreIndex = moreIndex;
        this.moreLabel = moreLabel;
        // Example: with 10 options and moreIndex 6, displayAll false shows 6 items under the label
        // moreLabel, and true shows all 10 under the collapse label 收起.
        displayIndex = displayAll ? 0 : this.moreIndex;
        // Needs the adapter from bindData; without it only the fields change and no toggle is
        // installed.
        if (tvMore != null && adapter != null) {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText(displayAll ? "收起" : this.moreLabel);
            tvMore.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The current label text holds the toggle state: 收起 means the list is
                    // expanded, so a tap collapses it to moreIndex, and any other text expands it
                    // to all items.
                    if ("收起".equals(tvMore.getText().toString())) {
                        displayText = moreLabel;
                        displayIndex = moreIndex;

                    } else {
                        displayText = "收起";
                        displayIndex = 0;
                    }
                    tvMore.setText(displayText);
                    // Makes the grid read getCount again, which applies the new displayIndex.
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Puts the caller's click handler in place of the built-in expand and collapse toggle;
     * displayIndex is left unchanged.
     */
    public void setMoreAction(String moreLabel, OnClickListener onClickListener) {
        if (tvMore != null) {
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText(moreLabel);
            tvMore.setOnClickListener(onClickListener);
        }
    }

    protected void bindData() {
        titleView.setText(this.filterItem.title);

        adapter = this.getAdapter();
        gridView.setAdapter(adapter);

    }

    public void clearSelection() {
        // Clears options and one level of sub-options; unlike onItemClick, it does not select 不限
        // again or call the listener.
        if (filterItem != null && filterItem.items != null && adapter != null) {
            for (FilterBean bean : filterItem.items) {
                bean.selected = false;
                if (bean.items != null) {
                    for (FilterBean subBean : bean.items) {
                        subBean.selected = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected BaseAdapter getAdapter() {
        // Grid positions map directly to filterItem.items indices, because the collapsed view only
        // trims the tail of the list.
        return new SimpleListAdapter<FilterBean>(context, R.layout.item_filter, filterItem.items) {
            @Override
            public int getCount() {
                int count = super.getCount();
                // Example: with 10 items, a displayIndex of 6 returns 6, and a displayIndex of 12
                // returns 10.
                return displayIndex > 0 ? Math.min(displayIndex, count) : count;
            }

            @Override
            public void bindView(final ViewHolder holder, int pos, FilterBean item) {
                if (item != null) {


                    // The body color group shows a swatch left of each label: a fixed icon for 其他,
                    // and otherwise a circle drawn from item.hex.
                    if ("车身颜色".equals(filterItem.title)){
                        TextView textView =(TextView)holder.findView(R.id.item_filter_tv_title);
                        textView.setText(item.title);
                        textView.setCompoundDrawablePadding(dpToPx(context,10));
                        if("其他".equals(item.title)){
                            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.filter_color_other,0,0,0);
                        }else{
                            // An empty hex yields a null drawable, which leaves the label without
                            // a swatch.
                            textView.setCompoundDrawablesWithIntrinsicBounds(createColorDrawable(context,item.hex),null,null,null);
                        }
                    } else {
                        holder.setText(R.id.item_filter_tv_title, item.title);
                    }

                    View vNew = holder.findView(R.id.item_filter_new);
                    vNew.setVisibility(item.isNewFlag() ? View.VISIBLE : View.GONE);
                    // Each bind resets the text color and background, because a recycled row may
                    // still carry the previous item's selected styling.
                    int textColor = context.getResources().getColor(R.color.aColorGray1);
                    int bgRes = R.drawable.filter_item;
                    if (item.selected) {
                        textColor = context.getResources().getColor(R.color.aColorOriange);
                        bgRes = R.drawable.filter_item_selected;
                    }
                    holder.setTextColor(R.id.item_filter_tv_title, textColor);
                    View tvBg = holder.findView(R.id.item_filter_ll);
                    tvBg.setBackgroundResource(bgRes);

                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonUtils.hideKeyboard(view, view.getContext());
        // Returns early when the list is missing, the tapped option is null, or no adapter exists.
        if (filterItem.items == null || filterItem.items.get(position) == null || adapter == null) {
            return;
        } else {
            if (filterItem.items.get(position) != null && filterItem.items.get(position).items != null) {
                // Options with sub-items go to onSubItemClick, and selection, tracking, the
                // listener and the refresh are all skipped for them here.
                onSubItemClick(filterItem.items.get(position));
            } else {
                if (UNLIMITED_LABEL.equals(filterItem.items.get(position).title)) {
                    // Choosing 不限 always selects it, even if it was already selected, and clears
                    // every other option.
                    filterItem.items.get(position).selected = true;
                    for (FilterBean filterBean : filterItem.items) {
                        if (!UNLIMITED_LABEL.equals(filterBean.title)) {
                            filterBean.selected = false;
                        }
                    }
                } else {
                    filterItem.items.get(position).selected = !filterItem.items.get(position).selected;
                    // Stays true only if no option ends up selected after the update.
                    boolean notItem = true;
                    // Range groups allow one choice: every option with the tapped title takes its
                    // new state and all others are cleared, so a second tap on the same option
                    // deselects it.
                    if (filterItem.isRangeType()) {
                        for (FilterBean filterBean : filterItem.items) {
                            if (filterItem.items.get(position).title.equals(filterBean.title)) {
                                filterBean.selected = filterItem.items.get(position).selected;
                            } else {
                                filterBean.selected = false;
                            }
                            if (filterBean.selected) {
                                notItem = false;
                            }
                        }
                    } else {

                        for (FilterBean filterBean : filterItem.items) {

                            // Multi-select case: when the tapped option is now selected and its
                            // exclusiveId is above 0, other options with the same exclusiveId and
                            // a different title are cleared. Example: with A and B in group 1 and
                            // C in group 0, selecting B clears A but keeps C.
                            if (filterItem.items.get(position).exclusiveId > 0 &&
                                    filterItem.items.get(position).exclusiveId == filterBean.exclusiveId &&
                                    !filterItem.items.get(position).title.equals(filterBean.title) && filterItem.items.get(position).selected) {
                                filterBean.selected = false;

                            }
                            // Toggling any normal option clears 不限.
                            if (UNLIMITED_LABEL.equals(filterBean.title)) {
                                filterBean.selected = false;
                            }
                            if (filterBean.selected) {
                                notItem = false;
                            }
                        }
                    }

                    // Example: tapping the only selected option deselects it, notItem stays true,
                    // and the first 不限 entry is selected again.
                    if (notItem) {
                        for (FilterBean filterBean : filterItem.items) {
                            if (UNLIMITED_LABEL.equals(filterBean.title)) {
                                filterBean.selected = true;
                                break;
                            }
                        }
                    }
                }
                if (listener != null && filterItem != null) {
                    // Tracking runs only when the tap left the option selected, but the listener
                    // hears about every tap, including deselection.
                    if (filterItem.items.get(position).selected) {
                        String trackKey = filterItem.key;
                        // Uses the option's own key when the group has none.
                        if(TextUtils.isEmpty(trackKey)){
                            trackKey = filterItem.items.get(position).key;
                        }
                        FilterTracker.trackItem(context, filterItem, position);
                        FilterTracker.trackFilterClick(context,this.getClass().getSimpleName(), trackKey, filterItem.items.get(position).title);
                    }
                    listener.onFilterResult(filterItem.buildResult());
                }
                // Refreshes the grid so it shows the new selected styling.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 将dp转为px
     */
    public static int dpToPx(Context context,int dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 28.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Empty by default; subclasses override it to handle options that carry sub-items.
     */
    protected void onSubItemClick(FilterBean item) {

    }

    public Drawable createColorDrawable(Context context,String colorName) {
        // Returns null for null or empty input, so the caller shows no swatch; any other string
        // goes to Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
        if(TextUtils.isEmpty(colorName)){
            return null;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor((Color.parseColor(colorName)));
        paint.setStyle(Paint.Style.FILL);// 实心填充
        paint.setStrokeWidth(2);// 边框粗细
        // The bitmap side is the decoded width of the 其他 icon times the screen density, rounded;
        // the circle fills that square.
        int radius = (int) (BitmapFactory.decodeResource(context.getResources(),R.mipmap.filter_color_other).getWidth() * context.getResources().getDisplayMetrics().density + 0.5f);
        Bitmap mBitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);// 画布
        // Uses integer halves: a side of 45 gives a center and radius of 22.
        mCanvas.drawCircle(radius / 2, radius / 2, radius / 2, paint);// 画圆,半径为位图边长的一半
        Drawable mDrawable = new BitmapDrawable(mBitmap);// 将Bitmap包装为Drawable

        return mDrawable;
    }
}

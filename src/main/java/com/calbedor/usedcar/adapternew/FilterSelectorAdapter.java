/*
 * Drives a multi-level filter picker list, backed by either a FilterItemOneBean or a
 * FilterOrderBean, through the MutableListAdapter callbacks for sections, row counts, items and
 * views. A FilterItemOneBean holds sections of FilterItemTwoBean, each holding FilterItemBean
 * rows, while a FilterOrderBean is one flat section. The constructor chosen sets the select mode.
 * That mode then picks how rows are drawn, whether the title bar gets a confirm button, and which
 * cast getItem and bindViewHolder apply. In radio mode, setWheelBean raises the level count to 2
 * when the chosen row's key has custom range data, so a second page with two range wheels can be
 * shown. Confirm and back clicks go to FilterSelectorListener, and each confirm also logs an
 * analytics event.
 */
package com.calbedor.usedcar.adapternew;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.ahkit.view.mutablelist.MutableListAdapter;
import com.calbedor.ahkit.view.mutablelist.MutableListChildView;
import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.FilterItemBean;
import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterItemTwoBean;
import com.calbedor.usedcar.bean.FilterOrderBean;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.bean.FilterWheelBean;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.calbedor.usedcar.viewnew.wheel.ArrayWheelAdapter;
import com.calbedor.usedcar.viewnew.wheel.OnWheelChangedListener;
import com.calbedor.usedcar.viewnew.wheel.WheelView;

/**
 * 筛选单选复选列表逻辑
 */
public class FilterSelectorAdapter extends MutableListAdapter {
    public static final int RADIO = 0; // 单选
    public static final int CHECKBOX = 1; // 复选
    public static final int ORDERBY = 2; //排序

    /**
     * Defaults to RADIO, so an item-one bean whose type is not "1", "2", "4" or "5" keeps
     * single-choice behaviour.
     */
    private int mSelectType = RADIO;

    private String mTopTitle;
    /**
     * Label of the title bar's right button; getTopView hides that button in checkbox mode when
     * this is empty.
     */
    private String mTopRight = "确定";
    private Context mContext;
    /**
     * Holds either a FilterItemOneBean or a FilterOrderBean; every cast elsewhere relies on
     * mSelectType matching the constructor that stored it, with ORDERBY only for the order bean.
     */
    private Object mItemBeans;
    private FilterPackBean mObjBean;
    private FilterSelectorListener callbacksListener;
    /**
     * Number of list pages reported to MutableListAdapter; it starts at 1 and only setWheelBean
     * raises it to 2.
     */
    private int levelCount = 1;
    /**
     * Range data for the second-level wheel page; it stays null until setWheelBean finds a custom
     * entry, and setWheelView dereferences it, so level 1 must only be shown after that.
     */
    private FilterWheelBean mWheelBean;

    public FilterSelectorAdapter(Context context, FilterPackBean objBean,
                                 FilterItemOneBean itemOneBean,
                                 FilterSelectorListener mCallbacksListener) {
        this.mContext = context;
        this.mTopTitle = itemOneBean.getTitle();
        // Type codes "1" and "5" map to single choice, "2" and "4" to multiple choice; for example
        // type "4" gives CHECKBOX, so rows show check boxes and the title bar gets a confirm
        // button.
        if ("1".equals(itemOneBean.getType()) || "5".equals(itemOneBean.getType())) {
            mSelectType = RADIO;
        }else if ("2".equals(itemOneBean.getType()) || "4".equals(itemOneBean.getType())) {
            mSelectType = CHECKBOX;
        }
        this.callbacksListener = mCallbacksListener;
        this.mObjBean = objBean;
        this.mItemBeans = itemOneBean;
    }

    /**
     * Order beans always use ORDERBY, which shows one flat section with a tick on the selected row
     * instead of check boxes.
     */
    public FilterSelectorAdapter(Context context, FilterPackBean objBean,
                                 FilterOrderBean orderBean,
                                 FilterSelectorListener mCallbacksListener) {
        this.mContext = context;
        this.mTopTitle = orderBean.getTitle();
        mSelectType = ORDERBY;
        this.callbacksListener = mCallbacksListener;
        this.mObjBean = objBean;
        this.mItemBeans = orderBean;
    }

    /**
     * Acts only in CHECKBOX mode: if any row whose value is empty is marked selected ("1"), every
     * row, every section and the item-one bean itself are reset to "0"; otherwise nothing changes,
     * so a single selected row with value "" clears all selections in all sections.
     */
    public void setSelectAll() {
        switch (getType()) {
            case CHECKBOX:
                boolean othersSelected = false;
                for (FilterItemTwoBean mItemTwoBean : ((FilterItemOneBean) mItemBeans).getItems()) {
                    for (FilterItemBean mItemBean : mItemTwoBean.getItems()) {
                        if (TextUtils.isEmpty(mItemBean.getValue()) && "1".equals(mItemBean.getSelected())) {
                            othersSelected = true;
                        }
                    }
                }

                if (othersSelected) {
                    for (FilterItemTwoBean mItemTwoBean : ((FilterItemOneBean) mItemBeans).getItems()) {
                        for (FilterItemBean mItemBean : mItemTwoBean.getItems()) {
                            mItemBean.setSelected("0");
                        }
                        mItemTwoBean.setSelected("0");
                    }
                    ((FilterItemOneBean) mItemBeans).setSelected("0");
                }
                break;
        }
    }

    public FilterSelectorListener getCallbacksListener() {
        return callbacksListener;
    }

    public String getTopTitle() {
        return mTopTitle;
    }

    public FilterPackBean getObjBean() {
        return mObjBean;
    }

    public Object getData() {
        return mItemBeans;
    }

    /**
     * In RADIO mode, looks up the row at section/position and asks the pack bean for custom wheel
     * data by that row's key; a non-null result switches the adapter to two levels, while a null
     * result clears mWheelBean but leaves levelCount as it was.
     */
    public void setWheelBean(int section, int position) {
        switch (getType()) {
            case RADIO:
                this.mWheelBean = mObjBean.getCustom(((FilterItemOneBean) mItemBeans).getItems().get(section).getItems().get(position).getKey());
                if (mWheelBean != null) {
                    levelCount = 2;
                }
                break;
        }
    }

    @Override
    public int getSectionCount(int level) {
        int count = 0;
        if (mItemBeans instanceof FilterItemOneBean) {
            count = level == 0 ? ((FilterItemOneBean) mItemBeans).getItems().size() : 0;
        } else if (mItemBeans instanceof FilterOrderBean) {
            count = 1;
        }
        return count;
    }

    @Override
    public int getCount(int level, int section) {
        int count = 0;
        if (mItemBeans instanceof FilterOrderBean) {
            count = ((FilterOrderBean) mItemBeans).getItems().size();
        } else if (mItemBeans instanceof FilterItemOneBean) {
            count = ((FilterItemOneBean) mItemBeans).getItems().get(section).getItems().size();
        }
        return count;
    }

    @Override
    public FilterItemBean getItem(int level, int section, int position) {
        FilterItemBean mItemBean = null;
        switch (getType()) {
            case ORDERBY:
                mItemBean = ((FilterOrderBean) mItemBeans).getItems().get(position);
                break;
            default:
                mItemBean = ((FilterItemOneBean) mItemBeans).getItems().get(section).getItems().get(position);
                break;

        }
        return mItemBean;
    }

    @Override
    public long getItemId(int level, int section, int position) {
        return 0;
    }

    @Override
    public View getItemView(int level, int section, int position, View convertView,
                            ViewGroup parent) {
        ViewHolder holder;
        // findViewById runs only when a row view is first inflated; recycled views reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.new_filter_selector_item, null);

            holder = new ViewHolder();
            holder.mCb = (CheckBox) convertView.findViewById(R.id.cb);
            holder.mTv = (TextView) convertView.findViewById(R.id.tv);
            holder.mTvSubtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.mArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.mVLine = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(holder, section, position);

        return convertView;
    }

    /**
     * Each branch sets every holder view it uses in both states, because recycled rows keep
     * whatever the previous binding left; a row counts as selected when getSelected() equals "1".
     */
    private void bindViewHolder(ViewHolder holder, int section, int position) {
        switch (getType()) {
            case CHECKBOX:
                holder.mTv.setText(getItem(0, section, position).getTitle());
                holder.mArrow.setVisibility(View.GONE);
                holder.mCb.setVisibility(View.VISIBLE);
                // The box is not clickable itself, so it only mirrors the bean's selected flag set
                // by bindViewHolder.
                holder.mCb.setClickable(false);
                holder.mCb.setChecked("1".equals(getItem(0, section, position).getSelected()));
                holder.mTv.setSelected("1".equals(getItem(0, section, position).getSelected()));
                // The divider is hidden under the last row of a section: with 3 rows, position 2
                // gives size == position + 1, so the line is GONE.
                if (((FilterItemOneBean) mItemBeans).getItems()
                        .get(section).getItems().size() == position + 1) {
                    holder.mVLine.setVisibility(View.GONE);
                } else {
                    holder.mVLine.setVisibility(View.VISIBLE);
                }
                break;
            case ORDERBY:
                holder.mTv.setText(getItem(0, section, position).getTitle());
                holder.mCb.setVisibility(View.GONE);
                // The same image view serves as the tick for the selected order row and is hidden
                // on the other rows.
                holder.mArrow.setImageResource(R.drawable.screening_radio);
                holder.mArrow.setVisibility("1".equals(getItem(0, section, position).getSelected()) ? View.VISIBLE : View.GONE);
                holder.mTv.setSelected("1".equals(getItem(0, section, position).getSelected()));
                if (((FilterOrderBean) mItemBeans).getItems().size() == position + 1) {
                    holder.mVLine.setVisibility(View.GONE);
                } else {
                    holder.mVLine.setVisibility(View.VISIBLE);
                }
                break;
            default:
                holder.mTv.setText(getItem(0, section, position).getTitle());
                holder.mCb.setVisibility(View.GONE);
                holder.mArrow.setImageResource(R.drawable.screening_radio);
                holder.mArrow.setVisibility("1".equals(getItem(0, section, position).getSelected()) ? View.VISIBLE : View.GONE);
                holder.mTv.setSelected("1".equals(getItem(0, section, position).getSelected()));
                // Rows of type "6" replace the tick with an arrow that is always visible, and the
                // subtitle check below also hides their subtitle.
                if ("6".equals(getItem(0, section, position).getType())) {
                    holder.mArrow.setImageResource(R.drawable.arrow);
                    holder.mArrow.setVisibility(View.VISIBLE);
                }
                if (((FilterItemOneBean) mItemBeans).getItems()
                        .get(section).getItems().size() == position + 1) {
                    holder.mVLine.setVisibility(View.GONE);
                } else {
                    holder.mVLine.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The subtitle is shown only when it is non-empty and the row is not of type "6".
        if ("6".equals(getItem(0, section, position).getType()) || TextUtils.isEmpty(getItem(0, section, position).getSubtitle())) {
            holder.mTvSubtitle.setVisibility(View.GONE);
        } else {
            holder.mTvSubtitle.setVisibility(View.VISIBLE);
            holder.mTvSubtitle.setText(getItem(0, section, position).getSubtitle());
        }
    }

    private static class ViewHolder {
        public ImageView mArrow;
        public CheckBox mCb;
        public TextView mTv;
        public TextView mTvSubtitle;
        public View mVLine;
    }

    @Override
    public View getTopView(int level, MutableListView listView, MutableListChildView childView) {
        childView.setBackgroundColor(mContext.getResources().getColor(R.color.aBackground));
        View mRootTopView = View.inflate(childView.getContext(), R.layout.new_filter_selector_wheel_top, null);
        TitleBar titleBar = (TitleBar) mRootTopView.findViewById(R.id.titlebar);
        View rlOptionspicker = mRootTopView.findViewById(R.id.rl_optionspicker);
        rlOptionspicker.setVisibility(View.GONE);
        titleBar.setTitleText(mTopTitle);
        titleBar.setBackVisibility(View.GONE);
        switch (mSelectType) {
            case CHECKBOX:
                if (TextUtils.isEmpty(mTopRight)) {
                    titleBar.setRight1Visibility(View.GONE);
                } else {
                    titleBar.setRight1(mTopRight, onOkListener);
                    titleBar.setRight1Visibility(View.VISIBLE);
                }
                break;
            default:
                titleBar.setRight1Visibility(View.GONE);
                break;
        }
        titleBar.setTitleText(mTopTitle);
        // This back listener stays attached even while the button is hidden; at level 1 it is
        // replaced below.
        titleBar.setBackOnClickListener(onBackListener);

        if (level == 1) {

            setWheelView(rlOptionspicker, mRootTopView, titleBar);

            titleBar.setBackVisibility(View.VISIBLE);
            titleBar.setBackOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getMutableListView().popChildView(true);
                }
            });

        }
        return mRootTopView;
    }

    private static final String WHEEL_SEPARATOR = "~";

    /**
     * Fills two non-cyclic wheels with the start and end range titles, both starting at index 0,
     * keeps the end index at or above the start index, and turns the right button into a confirm
     * for the picked range.
     */
    private void setWheelView(View rlOptionspicker, View mRootTopView, TitleBar titleBar) {
        rlOptionspicker.setVisibility(View.VISIBLE);
        final WheelView mWvOption1 = (WheelView) mRootTopView.findViewById(R.id.options1);
        final WheelView wWvOption2 = (WheelView) mRootTopView.findViewById(R.id.options2);

        mWvOption1.setAdapter(new ArrayWheelAdapter<String>(mWheelBean.getStartRangeTitle()));
        wWvOption2.setAdapter(new ArrayWheelAdapter<String>(mWheelBean.getEndRangeTitle()));

        // When the start wheel moves past the end wheel, the end wheel is moved to the same index;
        // for example start at 3 with end at 1 moves end to 3.
        OnWheelChangedListener wheelOption1Listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int pCurrent = mWvOption1.getCurrentItem();
                if (pCurrent > wWvOption2.getCurrentItem()) {
                    if (pCurrent < mWheelBean.getStartRangeTitle().size()) {
                        wWvOption2.setCurrentItem(pCurrent);
                    } else {
                        wWvOption2.setCurrentItem(pCurrent);
                    }
                }
            }
        };

        // Moving the end wheel below the start wheel snaps it back to the start index, so the end
        // never sits before the start.
        OnWheelChangedListener wheelOption2Listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mWvOption1.getCurrentItem() > wWvOption2.getCurrentItem()) {
                    wWvOption2.setCurrentItem(mWvOption1.getCurrentItem());
                }
            }
        };

        mWvOption1.addChangingListener(wheelOption1Listener);
        wWvOption2.addChangingListener(wheelOption2Listener);


        // The start wheel is labelled with the separator and the end wheel with the unit, so the
        // pair reads like "start ~ end unit".
        mWvOption1.setLabel(WHEEL_SEPARATOR);
        wWvOption2.setLabel(mWheelBean.getUnit());

        mWvOption1.setCurrentItem(0);
        wWvOption2.setCurrentItem(0);
        mWvOption1.setCyclic(false);
        wWvOption2.setCyclic(false);

        titleBar.setRight1Visibility(View.VISIBLE);
        // Builds a display title of start title, "-", end title and unit, and a value of start
        // value "-" end value from the same two indices; for example indices 2 and 5 pair the
        // third start entries with the sixth end entries.
        titleBar.setRight1(mTopRight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int options1 = mWvOption1.getCurrentItem();
                int options2 = wWvOption2.getCurrentItem();

                String title = mWheelBean.getStartRangeTitle().get(options1) + "-" +
                               mWheelBean.getEndRangeTitle().get(options2)
                        + mWheelBean.getUnit();
                String value = mWheelBean.getStartRangeValue().get(options1) + "-" +
                               mWheelBean.getEndRangeValue().get(options2);
                if (callbacksListener != null) {
                    FilterItemOneBean oneBean = (FilterItemOneBean) (mItemBeans);
                    oneBean.updateItemData(1,0);
                    // Needs at least two sections because the range is written into the first row
                    // of the second section; with fewer, or with no listener, the click does
                    // nothing.
                    if (oneBean.getItems().size() > 1) {
                        oneBean.getItems().get(1).getItems().get(0).setSubtitle(title);
                        oneBean.getItems().get(1).getItems().get(0).setValue(value);
                        callbacksListener.finish(getData());
                        AnalyticAgent.onEventFilterChildClick(mContext, getData());
                    }
                }
            }
        });
    }

    @Override
    public void onShowChildView(int level, MutableListChildView childView) {
        super.onShowChildView(level, childView);
        // The background is applied again every time a child page is shown, not only when its
        // header is built.
        childView.setBackgroundColor(mContext.getResources().getColor(R.color.aBackground));
    }

    @Override
    public View getBottomView(int level, MutableListView listView, MutableListChildView childView) {
        View view = View.inflate(childView.getContext(), R.layout.new_filter_section, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_section_title);
        TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_section_subtitle);
        tvTitle.setText("");
        tvSubtitle.setText("");
        return view;
    }

    @Override
    public View getSectionView(int level, int section, View convertView, ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.new_filter_section, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_section_title);
        TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_section_subtitle);
        tvTitle.setText("");
        tvSubtitle.setText("");
        switch (getType()) {
            case RADIO:
            case CHECKBOX:
                if (!TextUtils.isEmpty(((FilterItemOneBean) mItemBeans).getItems().get(section).getTitle())) {
                    tvTitle.setPadding(25, 25, 25, 25);
                    tvTitle.setText(((FilterItemOneBean) mItemBeans).getItems().get(section).getTitle());
                    tvSubtitle.setText(((FilterItemOneBean) mItemBeans).getItems().get(section).getSubtitle());
                }
                break;
        }
        return view;
    }

    public int getType() {
        return mSelectType;
    }

    @Override
    public int getLevelCount() {
        return levelCount;
    }

    /**
     * Forwards the top-level back click to the listener; it does nothing when no listener was
     * given.
     */
    private View.OnClickListener onBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (callbacksListener != null) {
                callbacksListener.onBack();
            }
        }
    };

    /**
     * In checkbox mode, confirms by handing the same bean whose selected flags the list edited to
     * finish, and then logs the analytics event.
     */
    private View.OnClickListener onOkListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (callbacksListener != null) {
                callbacksListener.finish(getData());
                AnalyticAgent.onEventFilterChildClick(mContext, getData());
            }
        }
    };

    /**
     * Callbacks to the host: onBack for the top-level back button, and finish with the item-one or
     * order bean when a choice is confirmed.
     */
    public interface FilterSelectorListener {

        void onBack();

        void finish(Object objected);
    }

}

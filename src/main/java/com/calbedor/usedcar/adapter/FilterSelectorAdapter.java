/*
 * Feeds a multi-level filter list: each instance wraps either a condition bean (FilterItemOneBean)
 * or a sort bean (FilterOrderBean) in mItemBeans, and the MutableListView pulls section counts,
 * rows, headers and title bars from it. The select type fixed by the constructor steers every
 * switch: radio and sort rows show a tick image, while checkbox rows show a non-clickable CheckBox
 * and get an OK button. For type "4" conditions the user edits a deep copy, and originalItemBeans
 * is rebuilt from it when OK is pressed. setWheelBean can raise the level count to 2 so that level
 * 1 shows two range wheels. Results leave only through FilterSelectorListener.finish or onBack.
 */
package com.calbedor.usedcar.adapter;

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
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.filter.FilterUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.viewnew.wheel.ArrayWheelAdapter;
import com.calbedor.usedcar.viewnew.wheel.OnWheelChangedListener;
import com.calbedor.usedcar.viewnew.wheel.WheelView;

import java.util.ArrayList;

/**
 * 类描述：筛选条件选择adapter
 */
public class FilterSelectorAdapter extends MutableListAdapter {
    //单选
    public static final int RADIO = 0;
    //多选
    public static final int CHECKBOX = 1;
    //排序
    public static final int ORDERBY = 2;

    /**
     * Defaults to 0, which is RADIO, so a condition type outside "1", "2", "4" and "5" is handled
     * as radio.
     */
    private int mSelectType = 0;

    /**
     * Text of the right title-bar button; both constructors set it, and an empty value hides the
     * checkbox OK button.
     */
    private String mTopRight;
    private String mTopTitle;

    private static final String WHEEL_SEPARATOR = "~";

    private Context mContext;

    /**
     * Holds a FilterItemOneBean or a FilterOrderBean; every cast below relies on mSelectType
     * matching which one is held. It stays null if the type "4" deep copy fails, and then getCount
     * and getSectionCount report 0.
     */
    private Object mItemBeans;

    private FilterPackBean mObjBean;
    /**
     * May be null; each click handler below checks it before reporting.
     */
    private FilterSelectorListener callbacksListener;

    /**
     * Range data for the level-1 wheels; set only by setWheelBean and read by setWheelView, so
     * setWheelBean must have found a range before level 1 is built.
     */
    private FilterWheelBean mWheelBean;

    /**
     * Starts at 1 and becomes 2 when setWheelBean finds a range; nothing in this class lowers it
     * again.
     */
    private int levelCount = 1;
    /**
     * Set only for type "4": the caller's bean, kept unchanged while the user edits the copy in
     * mItemBeans, then updated in the OK handler and passed to finish.
     */
    private FilterItemOneBean originalItemBeans;
    /**
     * Both flags stay true unless a city is found; they are passed to FilterUtil.setFormType to
     * shape the copied type "4" bean.
     */
    private boolean isHaoCar = true;
    private boolean isAuthCar = true;

    /**
     * 条件类的筛选（样式1、5单选，样式2、4多选）
     * @param context  上下文
     * @param objBean 条件对象
     * @param itemOneBean 条件类
     * @param callbacksListener 回调
     */
    public FilterSelectorAdapter(Context context, FilterPackBean objBean, FilterItemOneBean itemOneBean, FilterSelectorListener callbacksListener) {
        mTopRight = "确定";
        mContext = context;
        mTopTitle = itemOneBean.getTitle();

        // Types "1" and "5" are radio, "2" and "4" checkbox; any other type keeps the default
        // RADIO.
        if ("1".equals(itemOneBean.getType()) || "5".equals(itemOneBean.getType())) {
            mSelectType = RADIO;
        } else if ("2".equals(itemOneBean.getType()) || "4".equals(itemOneBean.getType())) {
            mSelectType = CHECKBOX;
        }


        this.callbacksListener = callbacksListener;
        this.mObjBean = objBean;

        // Only type "4" works on a copy, so the original can be rebuilt from the edited state on
        // OK; other types are edited in place.
        if("4".equals(itemOneBean.getType()) && itemOneBean != null){
            originalItemBeans = itemOneBean;
            if(mObjBean != null) {
                // Prefers the pack's city and falls back to the stored app location; the city id
                // is passed as a string to both existence checks.
                SelectCityBean cityBean = objBean.getCityBean();
                if (cityBean == null) {
                    cityBean = SharedPreferencesData.getApplicationGeoInfo();
                }
                if (cityBean != null) {
                    isAuthCar = FilterUtil.checkIsExistAuthCar(cityBean.getCI() + "");
                    isHaoCar = FilterUtil.checkIsExistHaoCar(cityBean.getCI() + "");
                }
            }
            try {
                // On any failure here the stack trace is printed and mItemBeans stays null,
                // leaving an empty list.
                FilterItemOneBean tempItemBean = (FilterItemOneBean) itemOneBean.deepCopy();
                FilterUtil.setFormType(tempItemBean, isHaoCar, isAuthCar);
                mItemBeans = tempItemBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            mItemBeans = itemOneBean;
        }
    }

    /**
     * 排序条件的选择
     * @param context  上下文
     * @param objBean 条件对象
     * @param orderBean  条件类
     * @param callbacksListener 回调
     */
    public FilterSelectorAdapter(Context context, FilterPackBean objBean, FilterOrderBean orderBean, FilterSelectorListener callbacksListener) {
        mTopRight = "确定";
        mContext = context;
        mTopTitle = orderBean.getTitle();
        // Sort beans always use ORDERBY, which draws single-choice tick rows with no OK button at
        // level 0.
        mSelectType = ORDERBY;

        this.callbacksListener = callbacksListener;
        this.mObjBean = objBean;
        mItemBeans = orderBean;
    }


    /**
     * 根据选中子项给父项赋值
     */
    public void setSelectAll() {
        // Acts only in CHECKBOX mode: if any entry with an empty value is selected, every entry,
        // every group and the top bean are set to "0". For example, with one empty-value entry and
        // two other entries selected, all three end up "0"; if no empty-value entry is selected
        // nothing changes.
        boolean selectAll = false;
        switch (getType()) {
            case CHECKBOX:
                for (FilterItemTwoBean bo : ((FilterItemOneBean) mItemBeans).getItems()) {
                    for (FilterItemBean itemBean : bo.getItems()) {
                        if (TextUtils.isEmpty(itemBean.getValue()) && "1".equals(itemBean.getSelected())) { //值为空 且选中
                            selectAll = true;
                        }
                    }
                }

                if (selectAll) {
                    for (FilterItemTwoBean bo : ((FilterItemOneBean) mItemBeans).getItems()) {
                        for (FilterItemBean itemBean : bo.getItems()) {
                            itemBean.setSelected("0");
                        }
                        bo.setSelected("0");
                    }
                    ((FilterItemOneBean) mItemBeans).setSelected("0");
                }

                break;
        }
    }

    public FilterSelectorListener getCallbacksListener(){
        return callbacksListener;
    }

    public String getTopTitle() {
        return mTopTitle;
    }

    public FilterPackBean getObjBean() {
        return mObjBean;
    }

    /**
     * Returns the live working bean, not a copy; for type "4" that is the edited copy, not the
     * original.
     */
    public Object getData() {
        return mItemBeans;
    }


    /**
     * Radio only: looks up a custom range in the pack bean for the key of the entry at section and
     * row. A hit switches the adapter to two levels so getTopView at level 1 builds the wheels; a
     * miss stores null and leaves the level count as it was. mObjBean must be non-null here.
     */
    public void setWheelBean(int section, int row) {

        switch (getType()) {
            case RADIO:
                mWheelBean = mObjBean.getCustom(((FilterItemOneBean) mItemBeans).getItems().get(section).getItems().get(row).getKey());
                if (mWheelBean != null)
                    levelCount = 2;
                break;
        }
    }


    @Override
    public int getSectionCount(int level) {
        // Condition beans have one section per group at level 0 and none at level 1, where only
        // the top view with the wheels is shown; a sort bean is one section at every level.
        int sectionCount = 0;
        if (mItemBeans instanceof FilterItemOneBean) {
            if (level == 0)
                sectionCount = ((FilterItemOneBean) mItemBeans).getItems().size();
        } else if (mItemBeans instanceof FilterOrderBean) {
            sectionCount = 1;
        }
        return sectionCount;
    }

    @Override
    public int getCount(int level, int section) {
        if (mItemBeans == null)
            return 0;

        // A sort bean is a flat list, so the section index is ignored.
        if (mItemBeans instanceof FilterOrderBean)
            return ((FilterOrderBean) mItemBeans).getItems().size();

        if (mItemBeans instanceof FilterItemOneBean) {
            ArrayList<FilterItemTwoBean> list = ((FilterItemOneBean) mItemBeans).getItems();
            // Out-of-range sections and groups without an entry list count as 0 rows rather than
            // throwing.
            if(list != null && list.size() > section && list.get(section).getItems() != null)
                return ((FilterItemOneBean) mItemBeans).getItems().get(section).getItems().size();
        }
        return 0;
    }

    @Override
    public FilterItemBean getItem(int level, int section, int row) {
        // Level is ignored; ORDERBY reads the flat list by row, and every other mode reads entry
        // row of group section.
        FilterItemBean bean=null;
        switch (getType()) {
            case ORDERBY:
                bean = ((FilterOrderBean) mItemBeans).getItems().get(row);
                break;
            default:
                bean =  ((FilterItemOneBean) mItemBeans).getItems().get(section).getItems().get(row);
                break;
        }
        return bean;
    }

    @Override
    public long getItemId(int level, int section, int row) {
        // Rows have no stable ids; every row reports 0.
        return 0;
    }

    @Override
    public View getItemView(int level, int section, int row, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Reuses the recycled row and its cached views when one is given, so findViewById runs
        // only when a row is first inflated.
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

        bindViewHolder(holder, section, row);
        return convertView;
    }

    private void bindViewHolder(ViewHolder holder, int section, int row) {
        // Clears any icon left on a recycled row before deciding whether this entry needs one.
        holder.mTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        //显示推荐标签图标
        if(getItem(0, section, row).getImage() != null ){
            String iconName = getItem(0, section, row).getImage();
            // The icon appears only for that exact image name; any other non-null name shows
            // nothing.
            if("screen_recommend.png".equals(iconName)){
                holder.mTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.screen_recommend, 0);
            }
        }

        switch (getType()) {
            case CHECKBOX:
                holder.mTv.setText(getItem(0, section, row).getTitle());
                holder.mArrow.setVisibility(View.GONE);
                holder.mCb.setVisibility(View.VISIBLE);
                // Not clickable, so the CheckBox does not take the tap itself; it only mirrors the
                // entry's "1"/"0" selected flag.
                holder.mCb.setClickable(false);
                holder.mCb.setChecked("1".equals(getItem(0, section, row).getSelected()));
                holder.mTv.setSelected("1".equals(getItem(0, section, row).getSelected()));

                // Hides the divider under the last row of the group: with 3 rows, row 2 gives 3 ==
                // 2 + 1 and the line is hidden.
                if(((FilterItemOneBean) mItemBeans).getItems().get(section).getItems().size() == row + 1){
                    holder.mVLine.setVisibility(View.GONE);
                }else{
                    holder.mVLine.setVisibility(View.VISIBLE);
                }
                break;

            case ORDERBY:
                holder.mTv.setText(getItem(0, section, row).getTitle());
                holder.mCb.setVisibility(View.GONE);
                holder.mArrow.setImageResource(R.drawable.screening_radio);
                // The tick image shows only on the selected entry.
                holder.mArrow.setVisibility("1".equals(getItem(0, section, row).getSelected()) ? View.VISIBLE : View.GONE);
                holder.mTv.setSelected("1".equals(getItem(0, section, row).getSelected()));

                if(((FilterOrderBean) mItemBeans).getItems().size() == row + 1){
                    holder.mVLine.setVisibility(View.GONE);
                }else{
                    holder.mVLine.setVisibility(View.VISIBLE);
                }
                break;

            default:
                holder.mTv.setText(getItem(0, section, row).getTitle());
                holder.mCb.setVisibility(View.GONE);
                holder.mArrow.setImageResource(R.drawable.screening_radio);
                holder.mArrow.setVisibility("1".equals(getItem(0, section, row).getSelected()) ? View.VISIBLE : View.GONE);
                holder.mTv.setSelected("1".equals(getItem(0, section, row).getSelected()));

                // Type "6" entries always show the list arrow instead of the tick, selected or
                // not, and below they never show a subtitle.
                if ("6".equals(getItem(0, section, row).getType())) {
                    holder.mArrow.setImageResource(R.drawable.list_arrow);
                    holder.mArrow.setVisibility(View.VISIBLE);
                }

                if(((FilterItemOneBean) mItemBeans).getItems().get(section).getItems().size() == row + 1){
                    holder.mVLine.setVisibility(View.GONE);
                }else{
                    holder.mVLine.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The subtitle shows only for non-"6" entries with non-empty subtitle text; otherwise it
        // is set GONE so a recycled row does not keep old text.
        if ("6".equals(getItem(0, section, row).getType()) || TextUtils.isEmpty(getItem(0, section, row).getSubtitle())) {
            holder.mTvSubtitle.setVisibility(View.GONE);
        } else {
            holder.mTvSubtitle.setVisibility(View.VISIBLE);
            holder.mTvSubtitle.setText(getItem(0, section, row).getSubtitle());
        }
    }

    /**
     * 筛选子项返回
     */
    private View.OnClickListener onBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Back only notifies the listener; the adapter's data is left as it is.
            if (callbacksListener != null) {
                callbacksListener.onBack();
            }
        }
    };

    /**
     * 筛选子项确定
     */
    private View.OnClickListener onOkListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With a type "4" original and a usable first group in both beans, the original is
            // rebuilt from the copy; otherwise the working data itself goes to finish.
            if (callbacksListener != null) {
                if(originalItemBeans!= null && originalItemBeans.getItems() != null && originalItemBeans.getItems().size() > 0
                        && originalItemBeans.getItems().get(0).getItems() != null && mItemBeans!=null && mItemBeans instanceof FilterItemOneBean) {
                    FilterItemOneBean itemOneBeans = (FilterItemOneBean) mItemBeans;
                    if(itemOneBeans != null && itemOneBeans.getItems()!= null && itemOneBeans.getItems().size() > 0
                            && itemOneBeans.getItems().get(0).getItems() != null) {
                        boolean isSeleceDouble = false;// 选中了不限
                        boolean isSelectZero = false;// 有选中项与原数据一致
                        // Walks the original first-group entries and stops once a selected "不限"
                        // entry has been seen in the copy. Entry i becomes "1", with group 0 and
                        // the top bean, when some selected copy entry has the same non-empty key
                        // and value; otherwise it becomes "0". Example: originals A(k, v1) and
                        // B(k, v2) with only A selected in the copy give A "1" and B "0". "不限" is
                        // tested first at each j, so if it sits before a matching entry the scan
                        // breaks without a match.
                        for (int i=0;i<originalItemBeans.getItems().get(0).getItems().size() && !isSeleceDouble; i++) {
                            FilterItemBean itemBeanlei1= originalItemBeans.getItems().get(0).getItems().get(i);
                            boolean isSelect = false;// 当前原数据项被选中
                            for(int j=0;j<itemOneBeans.getItems().get(0).getItems().size();j++){
                                FilterItemBean itemBean = itemOneBeans.getItems().get(0).getItems().get(j);
                                if(itemBean != null && "不限".equals(itemBean.getTitle()) && "1".equals(itemBean.getSelected())){
                                    isSeleceDouble= true;
                                    break;
                                }else if(itemBeanlei1 != null && !TextUtils.isEmpty(itemBeanlei1.getKey())
                                        && !TextUtils.isEmpty(itemBeanlei1.getValue())
                                        && itemBean != null && "1".equals(itemBean.getSelected())
                                        && itemBeanlei1.getKey().equals(itemBean.getKey())
                                        && itemBeanlei1.getValue().equals(itemBean.getValue()))
                                { // 传递过来的key+value与内存一致
                                    isSelect = true;
                                    isSelectZero = true;
                                    break;
                                }
                            }
                            // A miss clears only the entry; group 0 and the top bean keep their
                            // flags unless some match sets them.
                            if(isSelect){// 选中
                                originalItemBeans.setSelected("1");
                                originalItemBeans.getItems().get(0).setSelected("1");
                                originalItemBeans.getItems().get(0).getItems().get(i).setSelected("1");
                            }else{
                                originalItemBeans.getItems().get(0).getItems().get(i).setSelected("0");
                            }
                        }

                        // The full reset runs only when "不限" was seen and no match had been
                        // written before it. Then every group flag and every entry of every
                        // group are cleared, and type "6" entries also lose their subtitle and
                        // value.
                        if(isSeleceDouble && !isSelectZero){
                            originalItemBeans.setSelected("0");
                            for(FilterItemTwoBean itemTwoBean : originalItemBeans.getItems()) {
                                for(FilterItemBean itemBean : itemTwoBean.getItems() != null ? itemTwoBean.getItems() : new ArrayList<FilterItemBean>()){
                                    itemBean.setSelected("0");
                                    if("6".equals(itemBean.getType())){
                                        itemBean.setSubtitle(null);
                                        itemBean.setValue(null);
                                    }
                                }
                                itemTwoBean.setSelected("0");
                            }
                        }
                    }
                    // Only group 0 of the original is synced from the copy; the original, not the
                    // copy, goes to finish and to the analytics event.
                    callbacksListener.finish(originalItemBeans);
                    AnalyticAgent.onEventFilterChildClick(mContext, originalItemBeans);
                }else{
                    // Beans other than type "4" were edited in place, so the working data is
                    // itself the result.
                    callbacksListener.finish(getData());
                    AnalyticAgent.onEventFilterChildClick(mContext, getData());
                }
            }
        }
    };

    @Override
    public View getTopView(int level, MutableListView adapterView, MutableListChildView child) {
        child.setBackgroundColor(mContext.getResources().getColor(R.color.aBackground));
        // A new title-bar view is inflated on each call; the range picker inside it starts hidden,
        // and only level 1 shows it.
        View mRootTopView = View.inflate(child.getContext(), R.layout.new_filter_selector_wheel_top, null);
        TitleBar titleBar = (TitleBar) mRootTopView.findViewById(R.id.titlebar);
        View rlOptionspicker = mRootTopView.findViewById(R.id.rl_optionspicker);
        rlOptionspicker.setVisibility(View.GONE);

        titleBar.setTitleText(mTopTitle);
        titleBar.setBackVisibility(View.GONE);
        // Radio and sort pages get no OK button at level 0; checkbox pages get one unless the
        // button text is empty.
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
        titleBar.setBackOnClickListener(onBackListener);

        //滑竿
        if (level == 1) {
            // Level 1 exists only after setWheelBean found a range, so mWheelBean is set here;
            // back then pops this level instead of calling onBack.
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

    private void setWheelView(View rlOptionspicker, View mRoot, final TitleBar titleBar) {
        rlOptionspicker.setVisibility(View.VISIBLE);
        // The left wheel lists range starts and the right wheel range ends; each list is indexed
        // on its own.
        final WheelView mWvOption1 = (WheelView) mRoot.findViewById(R.id.options1);
        final WheelView wWvOption2 = (WheelView) mRoot.findViewById(R.id.options2);

        mWvOption1.setAdapter(new ArrayWheelAdapter<>(mWheelBean.getStartRangeTitle()));
        wWvOption2.setAdapter(new ArrayWheelAdapter<>(mWheelBean.getEndRangeTitle()));

        final OnWheelChangedListener wheelOption1Listener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                int pCurrent = mWvOption1.getCurrentItem();

                // Keeps the end index at least the start index: moving the start to 3 while the
                // end is at 1 moves the end to 3.
                if (pCurrent > wWvOption2.getCurrentItem()) {
                    if (pCurrent < mWheelBean.getStartRangeTitle().size()) {
                        wWvOption2.setCurrentItem(pCurrent);
                    } else {
                        wWvOption2.setCurrentItem(pCurrent);
                    }
                }

            }
        };

        final OnWheelChangedListener wheelOption2Listener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Scrolling the end below the start snaps it back to the start index, so the
                // chosen range never runs backwards by index.
                if (mWvOption1.getCurrentItem() > wWvOption2.getCurrentItem()) {
                    wWvOption2.setCurrentItem(mWvOption1.getCurrentItem());
                }
            }
        };

        mWvOption1.addChangingListener(wheelOption1Listener);
        wWvOption2.addChangingListener(wheelOption2Listener);

        // The first wheel's label shows the separator between the two wheels; the second shows the
        // unit.
        mWvOption1.setLabel(WHEEL_SEPARATOR);
        wWvOption2.setLabel(mWheelBean.getUnit());


        //默认选中首项
        mWvOption1.setCurrentItem(0);
        wWvOption2.setCurrentItem(0);

        //禁止循环滚动
        mWvOption1.setCyclic(false);
        wWvOption2.setCyclic(false);


        //右上角确定
        titleBar.setRight1Visibility(View.VISIBLE);
        // This OK button replaces the level-0 one; the result is read from the wheels' current
        // indexes, not from list rows.
        titleBar.setRight1(mTopRight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int options1 = mWvOption1.getCurrentItem();
                int option2 = wWvOption2.getCurrentItem();

                // The title joins the two range titles with "-" and appends the unit, so titles
                // "10" and "20" with unit "km" give "10-20km". The value joins the matching range
                // values the same way, without the unit.
                String wheelOptionTitle = mWheelBean.getStartRangeTitle().get(options1) + "-" + mWheelBean.getEndRangeTitle().get(option2) + mWheelBean.getUnit();
                String wheelOptionValue = mWheelBean.getStartRangeValue().get(options1) + "-" + mWheelBean.getEndRangeValue().get(option2);

                if (callbacksListener != null) {
                    FilterItemOneBean itemOne = (FilterItemOneBean) mItemBeans;
                    // updateItemData(1, 0) runs on the working bean before the range is written
                    // into the first entry of its second group.
                    itemOne.updateItemData(1, 0);
                    // With a single group nothing is written and finish is not called.
                    if(itemOne.getItems().size() > 1) {
                        itemOne.getItems().get(1).getItems().get(0).setSubtitle(wheelOptionTitle);
                        itemOne.getItems().get(1).getItems().get(0).setValue(wheelOptionValue);
                        callbacksListener.finish(getData());

                        //滑竿确定埋点
                        AnalyticAgent.onEventFilterWheelOk(mContext, itemOne, wheelOptionValue);
                        AnalyticAgent.onEventFilterChildClick(mContext, getData());
                    }
                }
            }
        });

    }

    @Override
    public void onShowChildView(int level, MutableListChildView child) {
        // Calls the base class first, then sets the child's background each time a level is shown.
        super.onShowChildView(level, child);
        child.setBackgroundColor(mContext.getResources().getColor(R.color.aBackground));
    }

    @Override
    public View getBottomView(int level, MutableListView adapterView, MutableListChildView child) {
        // The footer reuses the section layout with both texts empty.
        View view = View.inflate(child.getContext(), R.layout.new_filter_section, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_section_title);
        TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_section_subtitle);
        tvTitle.setText("");
        tvSubtitle.setText("");
        return view;
    }

    @Override
    public View getSectionView(int level, int section, View converView, ViewGroup parent) {
        // A fresh header is inflated for each section; the recycled view is not reused.
        View view = View.inflate(parent.getContext(), R.layout.new_filter_section, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_section_title);
        TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_section_subtitle);
        tvTitle.setText("");
        tvSubtitle.setText("");

        switch (this.getType()) {
            case RADIO:
            case CHECKBOX:
                // Only a group with a non-empty title gets padding and text; sort pages and
                // untitled groups show the empty header.
                if (!TextUtils.isEmpty(((FilterItemOneBean) mItemBeans).getItems().get(section).getTitle())) {
                    // Padding is in pixels, 25 on every side.
                    tvTitle.setPadding(25, 25, 25, 25);
                    tvTitle.setText(((FilterItemOneBean) mItemBeans).getItems().get(section).getTitle());
                    tvSubtitle.setText(((FilterItemOneBean) mItemBeans).getItems().get(section).getSubtitle());
                }
                break;

            default:
                break;
        }
        return view;
    }

    /**
     * Caches the row's views on the row's tag so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        public CheckBox mCb;
        public TextView mTv;
        public TextView mTvSubtitle;
        public ImageView mArrow;
        public View mVLine;
    }

    /**
     * Returns RADIO, CHECKBOX or ORDERBY as fixed by the constructor; getItem, bindViewHolder,
     * getTopView and getSectionView switch on it.
     */
    public int getType() {
        return mSelectType;
    }

    @Override
    public int getLevelCount() {
        // 1 for a plain list, and 2 once a wheel range has been set.
        return levelCount;
    }

    /**
     * Receives the adapter's results: onBack from the back button, and finish with either the
     * working bean from getData or, for type "4", the updated original.
     */
    public interface FilterSelectorListener {

        void onBack();

        void finish(Object item);

    }
}

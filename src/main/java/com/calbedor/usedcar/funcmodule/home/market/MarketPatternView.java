/*
 * Builds the market-browsing screen: a header with back, search and to-home controls, a
 * three-column grid of quick-entry items served by MarketRecyclerViewAdapter, and a list of car
 * rows that are inflated one at a time into a LinearLayout inside a ScrollView. Header taps, grid
 * taps and scroll-to-bottom events go to the MarketPatternViewListener given to the constructor.
 * Car-row taps go to a separately set OnClickItemLayoutListener. The constructor inflates the
 * layout and runs initView, so every widget exists before a setter is called. Grid data should be
 * set before setMarketBusinesses, because the dealer count is written into the last grid item.
 */
package com.calbedor.usedcar.funcmodule.home.market;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.home.HomeMarketModel;
import com.calbedor.usedcar.util.CommonUtil;

import java.util.List;

public class MarketPatternView extends BaseView {

    private ImageButton mBackIb;
    private TextView mTxtSearch;
    private TextView mTxtToHome;
    private TextView mTxtSaleCarCount;
    private TextView mMarketName;
    private LinearLayout mLayoutShortList;
    private ScrollView mScrollView;
    private TextView mTxtFullList;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MarketRecyclerViewAdapter mRecyclerViewAdapter;

    private MarketPatternViewListener mListener;
    /**
     * Counts consecutive finger releases made exactly at the bottom of the scroll view. It resets
     * to 0 on any release elsewhere.
     */
    int second;
    private OnClickItemLayoutListener mItemLayoutListener;
    /**
     * Number of columns in the quick-entry grid.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * The listener is read when a row is clicked, not when the row is built, so it can be set
     * after rows have been added.
     */
    public void OnItemLayoutListener(OnClickItemLayoutListener listener) {
        mItemLayoutListener = listener;
    }

    public MarketPatternView(Context context, MarketPatternViewListener listener) {
        mContext = context;
        // Inflated without a parent; the caller attaches rootView wherever it is shown.
        rootView = LayoutInflater.from(context).inflate(R.layout.market_pattern_view, null);
        mListener = listener;
        // Runs after mContext is assigned, because initView builds the grid layout manager and the
        // adapter from it.
        initView();
    }

    @Override
    protected View getRootView() {
        return this.rootView;
    }

    @Override
    protected void initView() {
        mBackIb = (ImageButton) findView(R.id.search_layout_back_ib);
        mTxtSearch = (TextView) findView(R.id.search_layout_search_txt);
        mTxtSearch.setText("搜索全平台车源，比比价格");
        mTxtToHome = (TextView) findView(R.id.market_pattern_txt_to_home);
        mTxtSaleCarCount = (TextView) findView(R.id.market_pattern_txt_sale_car);
        mMarketName = (TextView) findView(R.id.market_pattern_txt_title);
        mScrollView = (ScrollView) findView(R.id.market_pattern_scrollview);
        mTxtFullList = (TextView) findView(R.id.market_pattern_txt_see_all);
        mLayoutShortList = (LinearLayout) findView(R.id.market_pattern_layout_short_list);
        mRecyclerView = (RecyclerView) findView(R.id.market_pattern_recyclerview);
        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mRecyclerViewAdapter = new MarketRecyclerViewAdapter(mContext);
        // Set before any data arrives, because the adapter only attaches click handlers to cells
        // bound while its listener is non-null.
        mRecyclerViewAdapter.setOnItemClickListener(new MyItemClickListener());
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        initListener();
    }

    private void initListener() {
        mBackIb.setOnClickListener(this);
        mTxtSearch.setOnClickListener(this);
        mTxtToHome.setOnClickListener(this);
        mTxtFullList.setOnClickListener(this);
        // Watches finger releases to detect the bottom of the scroll; see MyTouchListener.
        mScrollView.setOnTouchListener(new MyTouchListener());
    }

    @Override
    public void onClick(View v) {
        // Each case null-checks mListener, so a view built with a null listener ignores these
        // taps.
        switch (v.getId()) {
            case R.id.search_layout_back_ib:
                if (mListener != null)
                    mListener.onFinish();
                break;
            case R.id.search_layout_search_txt:
                if (mListener != null)
                    mListener.onClickSearch();
                break;
            case R.id.market_pattern_txt_to_home:
                if (mListener != null)
                    mListener.onToHome();
                break;
            case R.id.market_pattern_txt_see_all:
                if (mListener != null)
                    mListener.onToFullList();
                break;
        }
    }
    //点击事件回调
    class MyItemClickListener implements MarketRecyclerViewAdapter.OnItemClickListener{

        @Override
        public void onItemClick(MarketPatternModel.MarketQuickFuncBean bean) {
            // Passes the tapped quick-entry bean through unchanged.
            if (mListener != null)
                mListener.onQuickClick(bean);
        }
    }

    //设置快捷入口数据
    public void setRecycleViewData(List<MarketPatternModel.MarketQuickFuncBean> lists) {
        // The adapter stores this same list object, so a later dealer count is written into the
        // caller's last bean.
        if (mRecyclerViewAdapter != null)
            mRecyclerViewAdapter.setData(lists);
    }

    //设置商户信息
    public void setMarketBusinesses(MarketBusinessesBean data) {
        // data must not be null. The car count goes to the header text and the dealer count goes
        // into the last grid item; with no grid data yet, the dealer count is dropped.
        setSaleCarCount(data.getCarcount());
        setBusinessesCount(data.getDealercount());
    }

    //设置商户数
    private void setBusinessesCount(int count) {
        if (mRecyclerViewAdapter != null)
            mRecyclerViewAdapter.setBusinessesCount(count);
    }

    //设置销售车辆总数
    private void setSaleCarCount(int carcount) {
        // For example, 120 shows as "正在销售120辆".
        if (mTxtSaleCarCount != null)
            mTxtSaleCarCount.setText("正在销售" + carcount + "辆");
    }

    //设置市场名称标题
    public void setMarketName(HomeMarketModel.Markets marketName) {
        // A null market leaves the previous title in place.
        if (mMarketName != null && marketName != null) {
            mMarketName.setText("您正在" + marketName.getName() + ",当前为\"逛市场\"模式");
        }
    }

    //底部车辆详情
    public void addViewToShortList(int position, Context context, CarInfoBean carinfo) {
        // Rows are appended, never replaced, so call removeShortListView first to rebuild the
        // list; position is only handed back through onItemClick.
        if (mLayoutShortList != null)
            mLayoutShortList.addView(getSaleCarItemView(position, context, carinfo));
    }
    //删除底部车辆列表
    public void removeShortListView() {
        if (mLayoutShortList != null)
            mLayoutShortList.removeAllViews();
    }

    class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    //ScrollView滚动的高度
                    int scrollY = v.getScrollY();
                    //ScrollView的高度
                    int height = v.getHeight();
                    //ScrollView中的唯一子控件的整体高度
                    int scrollViewMeasuredHeight = mScrollView.getChildAt(0).getMeasuredHeight();
                    // Bottom is reached when scroll offset plus visible height equals the child's
                    // height, for example 1400 + 600 = 1600; a one-pixel shortfall counts as not
                    // at the bottom.
                    if ((scrollY + height) == scrollViewMeasuredHeight) {
                        // The first release at the bottom only arms the counter (0 to 1). The next
                        // consecutive one fires onToFullList (1 to 2), and each further one fires
                        // again until a release elsewhere resets it.
                        if (mListener != null && second >= 1) {
                            mListener.onToFullList();
                        }
                        second++;
                    } else {
                        second = 0;
                    }
                    break;
            }
            // Returning false lets the ScrollView still handle the touch and scroll normally.
            return false;
        }

    }

    /**
     * Inflates a new row on every call, with no reuse, and fills it from carInfo. A row tap
     * reports the captured position and bean; a tap on the same-series bar reports the bean stored
     * in that bar's tag.
     */
    private View getSaleCarItemView(final int position, Context context, final CarInfoBean carInfo) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.market_bucar_list_item, null);
        LinearLayout rootLayout = (LinearLayout) convertView.findViewById(R.id.market_buycar_layout_list_item);

        float scale = context.getResources().getDisplayMetrics().density;
        // Converts 10dp to pixels with rounding; for example, density 2.75 gives 27.5 + 0.5, which
        // truncates to 28 px of bottom padding.
        int dpValue = (int) (10 * scale + 0.5f);
        rootLayout.setPadding(0, 0, 0, dpValue);

        ImageView ivCar = (ImageView) convertView.findViewById(R.id.iv_car);
        ImageView ivUnPass = (ImageView) convertView.findViewById(R.id.iv_audit_unpass);
        TextView txtCarState = (TextView) convertView.findViewById(R.id.txt_car_state);
        TextView tvCarName = (TextView) convertView.findViewById(R.id.txt_brand);
        TextView tvCarMileage = (TextView) convertView.findViewById(R.id.txt_mile_year);
        TextView tvCarPrice = (TextView) convertView.findViewById(R.id.txt_price);
        TextView tv1 = (TextView) convertView.findViewById(R.id.textview_1);
        TextView tv2 = (TextView) convertView.findViewById(R.id.textview_2);
        TextView tv3 = (TextView) convertView.findViewById(R.id.textview_3);
        TextView tv4 = (TextView) convertView.findViewById(R.id.textview_4);
        ImageView tvNew = (ImageView) convertView.findViewById(R.id.txt_isnew);
        TextView tvUnit = (TextView) convertView.findViewById(R.id.txt_unit);
        TextView tvReservation = (TextView) convertView.findViewById(R.id.txt_reservation);
        TextView tv1111 = (TextView) convertView.findViewById(R.id.txt_1111);
        TextView tvCity = (TextView) convertView.findViewById(R.id.txt_city);
        RelativeLayout layoutRoot = (RelativeLayout) convertView.findViewById(R.id.buycar_list_item_root_layout);
        FrameLayout layoutMask = (FrameLayout) convertView.findViewById(R.id.layout_mask);
        RelativeLayout layoutSameCar = (RelativeLayout) convertView.findViewById(R.id.market_list_item_layout_same);
        RelativeLayout layoutPhone = (RelativeLayout) convertView.findViewById(R.id.market_list_item_layout_phone);
        TextView txtSameCar = (TextView) convertView.findViewById(R.id.market_list_item_txt_same);
        TextView view = (TextView) convertView.findViewById(R.id.market_list_item_txt_name);
        // The click handler reads the bean back from this tag rather than capturing it.
        layoutSameCar.setTag(carInfo);
        int seriesCount = carInfo.getSeriesCount();
        // The same-series bar appears only when the series has more than one car here. The phone
        // layout is hidden in both branches.
        if (seriesCount > 1) {
            layoutSameCar.setVisibility(View.VISIBLE);
            layoutPhone.setVisibility(View.GONE);
            txtSameCar.setText("该市场" + seriesCount + "辆同车系车源");
            layoutSameCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemLayoutListener != null) {
                        Object object = v.getTag();
                        if (object instanceof CarInfoBean)
                            mItemLayoutListener.onItemBottomLayoutClick((CarInfoBean) object, CarListViewFragment.SourceEnum.MARKET);
                    }
                }
            });
        } else {
            layoutSameCar.setVisibility(View.GONE);
            layoutPhone.setVisibility(View.GONE);
        }
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemLayoutListener != null) {
                    mItemLayoutListener.onItemClick(position, carInfo, CarListViewFragment.SourceEnum.MARKET);
                }
            }
        });
        String urls = carInfo.getImage();
        if (TextUtils.isEmpty(urls)) {
            ivCar.setImageResource(R.drawable.display_unupload);
        } else {
            // The string is cut to its first part only when the first comma is at index 2 or
            // later; for example, "a.jpg,b.jpg" becomes "a.jpg".
            if (urls.indexOf(",") > 1) {
                urls = urls.split(",")[0];
            }
            // The image loads only when mContext, not the context parameter, is an Activity that
            // is not finishing; otherwise ivCar keeps its inflated image.
            if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                ImageLoader.displayTransformRound(mContext, urls, R.drawable.home_default, ivCar);
            }
        }
        // Both labels are hidden by default. Dealer type 5 shows the sold label, type 8 shows the
        // reservation label, and any other type shows neither.
        txtCarState.setVisibility(View.INVISIBLE);
        txtCarState.setText("车辆已售");
        tvReservation.setVisibility(View.GONE);
        if (carInfo.getDealerType() == 5) {
            txtCarState.setVisibility(View.VISIBLE);
        } else if (carInfo.getDealerType() == 8) {
            tvReservation.setVisibility(View.VISIBLE);
        }
        if (carInfo.getActivitytype() == 1) {
            tv1111.setVisibility(View.VISIBLE);
        } else {
            tv1111.setVisibility(View.GONE);
        }
        // Without a series name, the trimmed car name is split after its first word and the rest
        // is trimmed; for example, "Foo  Bar Baz" becomes "Foo Bar Baz". A null car name leaves
        // the text unset.
        if (TextUtils.isEmpty(carInfo.getSeriesName())) {
            if (carInfo.getCarName() != null) {
                String carName = carInfo.getCarName().trim();
                String[] cars = carName.split(" ");
                tvCarName.setText(cars[0] + " " + carName.substring(cars[0].length(), carName.length()).trim());
            }
        } else {
            tvCarName.setText(carInfo.getSeriesName() + " " + carInfo.getSpecName());
        }
        tvCity.setVisibility(View.GONE);
        // If reading or formatting the price throws, the price shows "--" instead.
        try {
            String strPrice = CommonUtil.formatFloat2Point(Float.valueOf(carInfo.getBookPrice()));
            tvCarPrice.setText(strPrice);
        } catch (Exception e) {
            tvCarPrice.setText("--");
        }
        // Reuses the list adapter's static helper so the mileage text matches the main car list.
        tvCarMileage.setText(BuyCarListAdapterNew.getMileageFirstRegtimeBelong(carInfo));
        if (carInfo.isNew()) {
            tvNew.setVisibility(View.VISIBLE);
        } else {
            tvNew.setVisibility(View.GONE);
        }
        ivUnPass.setVisibility(View.GONE);
        layoutMask.setVisibility(View.GONE);
        // Cars whose id is in the static GLANCEDSET get gray3/gray4 for name and mileage instead
        // of gray1/gray2; price and unit stay orange in both branches.
        if (UsedCarConstants.GLANCEDSET != null
                && UsedCarConstants.GLANCEDSET.contains(carInfo.getCarId())) {
            tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray3));
            tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
            tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
            tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
        } else {
            tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
            tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
            tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
            tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
        }
        //车源标示
        TextView[] images = {tv1, tv2, tv3, tv4};
        // The four label views are passed in order to the shared helper, which sets the car-source
        // tags.
        BuyCarListAdapterNew.setCarSourceStyle(carInfo, images);
        return convertView;
    }

    /**
     * Receives car-row taps from this view; source is always MARKET here.
     */
    public interface OnClickItemLayoutListener {
        void onItemBottomLayoutClick(CarInfoBean carInfo, CarListViewFragment.SourceEnum source);

        void onItemClick(int position, CarInfoBean carInfo, CarListViewFragment.SourceEnum source);

    }

    /**
     * onToFullList comes both from the see-all text and from the repeated release at the bottom of
     * the scroll.
     */
    public interface MarketPatternViewListener {
        void onFinish();

        void onClickSearch();

        void onToHome();

        void onToFullList();

        void onQuickClick(MarketPatternModel.MarketQuickFuncBean bean);
    }

}

/*
 * Shows the comparison screen's header: browsed/collected tabs, one selectable car row and a
 * compare button, all driven through MainViewCallback. The row owns key 0 of the static
 * ContrastMainFragment.mSelectedCars map, and the code reads keys 1 to 4 as other selected cars.
 * setData fills the row and asks the server whether the car is sold. Each selection change writes
 * the map and then calls onChanged. update and toggleContrast then recompute the button text,
 * which views can be clicked and whether the mask shows, from the size of the shared map.
 */
package com.calbedor.usedcar.funcmodule.contrast;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahview.TextViewTabLinearLayout;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.MobileUtil;
import com.calbedor.usedcar.widget.CustomToast;

import java.util.HashMap;
import java.util.List;

public class MainView extends BaseView {

    private TextView mBrowsed;

    private TextView mCollected;

    private Button mContrast;

    private ImageView mSelect;

    private TextView mPrice;

    private TextView mCarName;

    private TextView mContent;

    private TextView tv1;

    private TextView tv2;

    private TextView tv3;

    private TextView tv4;

    private TextView txtCarState;

    private ImageView mImageCar;

    private FrameLayout mLayoutCar;

    private FrameLayout mask;

    private TitleBar mTitleBar;

    private TextViewTabLinearLayout mTabLinearLayout;

    /**
     * Receives every user action from this view; the constructor stores it, and it must be
     * non-null because the listeners call it without a check.
     */
    private MainViewCallback mCallback;

    public interface MainViewCallback {

        public void onBrowsedTabClick();

        public void onCollectedTabClick();

        public void onContrastClick();

        public void onChanged();

        public void onBackClick();
    }

    /**
     * Each string resource id here is both a tab label and the key getTextViews uses to return
     * that tab's TextView, as read in initView.
     */
    private final int[] mTitles = new int[]{
            R.string.contrast_browsed_car, R.string.contrast_collected_car
    };

    /**
     * Currently shown tab, 0 for browsed and 1 for collected; the tab listeners keep it in step,
     * and toggleContrast compares its type argument against it.
     */
    private int mTab = 0;

    public MainView(Context context, MainViewCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
        // initView must run first, because setListeners attaches listeners to the views it finds.
        initView();
        setListeners();
    }

    @Override
    protected View getRootView() {
        return this.rootView;
    }

    @Override
    protected void initView() {
        this.rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_contrast_main, null);
        this.mTitleBar = (TitleBar) this.rootView.findViewById(R.id.titlebar);
        this.mLayoutCar = (FrameLayout) this.rootView.findViewById(R.id.layout_contrast);
        // The row layout is added to mLayoutCar before the lookups below, so views from that item
        // layout can be reached through rootView.findViewById.
        View carLayout = LayoutInflater.from(mContext).inflate(R.layout.contrast_list_item, null);
        mLayoutCar.addView(carLayout);
        this.mask = (FrameLayout) this.rootView.findViewById(R.id.layout_mask);
        this.mSelect = (ImageView) this.rootView.findViewById(R.id.image_select);
        this.mImageCar = (ImageView) this.rootView.findViewById(R.id.iv_car);
        this.mCarName = (TextView) this.rootView.findViewById(R.id.txt_brand);
        this.mContent = (TextView) this.rootView.findViewById(R.id.txt_mile_year);
        this.mPrice = (TextView) this.rootView.findViewById(R.id.txt_price);
        this.mContrast = (Button) this.rootView.findViewById(R.id.button_contrast);
        this.tv1 = (TextView) this.rootView.findViewById(R.id.textview_1);
        this.tv2 = (TextView) this.rootView.findViewById(R.id.textview_2);
        this.tv3 = (TextView) this.rootView.findViewById(R.id.textview_3);
        this.tv4 = (TextView) this.rootView.findViewById(R.id.textview_4);
        txtCarState = (TextView) this.rootView.findViewById(R.id.txt_car_state);
        this.mTabLinearLayout = (TextViewTabLinearLayout) this.rootView.findViewById(R.id
                .title_tab);
        mTabLinearLayout.setTabTexts(mTitles);
        mTitleBar.setTitleText("对比");
        final HashMap<Integer, TextView> mTextView = mTabLinearLayout.getTextViews();
        this.mBrowsed = mTextView.get(R.string.contrast_browsed_car);
        this.mCollected = mTextView.get(R.string.contrast_collected_car);
        //选中字体的下划线
        this.mTabLinearLayout.setSelectedTab(mBrowsed, mCollected);
        // Browsed is the starting tab, matching mTab = 0; the compare button stays hidden until
        // toggleContrast shows it.
        this.mBrowsed.setSelected(true);
        this.mContrast.setVisibility(View.GONE);
    }

    private void setListeners() {
        this.mLayoutCar.setOnClickListener(this);
        this.mSelect.setOnClickListener(this);
        this.mContrast.setOnClickListener(this);
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onBackClick();
            }
        });
        this.mBrowsed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing, so the callback fires
                // only on a real switch.
                if (mTab != 0) {
                    mTab = 0;
                    mCallback.onBrowsedTabClick();
                    mTabLinearLayout.setSelectedTab(mBrowsed, mCollected);
                    mBrowsed.setSelected(true);
                }
            }
        });
        this.mCollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTab != 1) {
                    mTab = 1;
                    mCallback.onCollectedTabClick();
                    mTabLinearLayout.setSelectedTab(mCollected, mBrowsed);
                    mCollected.setSelected(true);
                }
            }
        });
    }

    /**
     * 设置布局条目数据
     * 
     * @param carInfo
     */
    public void setData(CarInfoBean carInfo) {
        // For a null car only the row is hidden; the selection state and key 0 of mSelectedCars
        // are left as they were.
        if (carInfo == null) {//当条目item无选中车辆时，对应的item条目隐藏掉
            mLayoutCar.setVisibility(View.GONE);
        } else {//当条目item有选中车辆时此item条目要选中状态，显示车辆信息同时，请求车辆售出与否
            mSelect.setSelected(true);
            // The car is stored as the tag on both clickable views, because onClick reads the car
            // back from whichever view was clicked.
            mSelect.setTag(carInfo);
            mLayoutCar.setTag(carInfo);
            // A car passed in here starts out selected and takes slot 0; listeners are notified at
            // once through onChanged.
            ContrastMainFragment.mSelectedCars.put(0, carInfo);
            this.mCallback.onChanged();
            String _url = carInfo.getThumbImageUrls();
            if (TextUtils.isEmpty(_url)) {
                _url = carInfo.getImage();
            }
            if (TextUtils.isEmpty(_url)) {
                mImageCar.setImageResource(R.drawable.display_unupload);
            } else {
                // Only the first URL of a comma-separated list is used, and only when the first
                // comma is past index 1; for "a.jpg,b.jpg" the comma is at index 5, so "a.jpg" is
                // loaded.
                if (_url.indexOf(",") > 1) {// 如果多张图
                    _url = _url.split(",")[0];
                }
                // The image loads only when the context is an Activity that is not finishing;
                // otherwise the ImageView keeps whatever it showed before.
                if (mContext != null && mContext instanceof Activity && !((Activity)
                        mContext).isFinishing()) {
                    ImageLoader.displayTransformRound(mContext, _url, R.drawable.home_default, mImageCar);
                }
            }
            MobileUtil.setCarName(mContext, carInfo, mCarName);
            mLayoutCar.setVisibility(View.VISIBLE);
            TextView[] images = new TextView[] {
                    tv1, tv2, tv3, tv4
            };
            BuyCarListAdapterNew.setCarSourceStyle(carInfo, images);
            // A null or non-numeric book price makes Float.valueOf throw, and the catch shows "--"
            // in its place.
            try {
                String strPrice = CommonUtil.formatFloat2Point(Float.valueOf(carInfo
                        .getBookPrice()));
                mPrice.setText(strPrice);
            } catch (Exception e) {
                mPrice.setText("--");
            }
            mContent.setText(BuyCarListAdapterNew.getMileageFirstRegtimeBelong(carInfo));

            requestCarSaleStatus(carInfo.getCarId());
        }
    }

    /** 获取车辆是否在售状态，如果不在售，显示已售，在售则不显示 */
    private void requestCarSaleStatus(final long carId) {
        // The car id as a decimal string is the infoIds parameter; the response is searched for
        // that same id.
        String infoIds = String.valueOf(carId);
        if (!TextUtils.isEmpty(infoIds)) {
            BrowsedCarModel.requestCarSaleStatus(mContext.getApplicationContext(), infoIds, new
                    BaseModel.OnModelRequestCallback<List<CarSaleStatus>>() {
                        @Override
                        public void onSuccess(HttpRequest request,
                                              ResponseBean<List<CarSaleStatus>> responseBean) {
                            if (responseBean != null && responseBean.isSuccess()
                                    && responseBean.result != null) {
                                final List<CarSaleStatus> beanList = responseBean.result;
                                if (beanList != null && beanList.size() > 0) {
                                    final int carSaleStatusCount = beanList.size();
                                    for (int i = 0; i < carSaleStatusCount; i++) {
                                        // Only entries whose infoid equals this car's id change
                                        // the label. If the response has no match, or the request
                                        // fails, the sold label stays as it was.
                                        if (carId == beanList.get(i).infoid) {
                                            if ("已售".equals(beanList.get(i).status)) {
                                                txtCarState.setVisibility(View.VISIBLE);
                                            } else {
                                                // INVISIBLE rather than GONE, so the label keeps its
                                                // space in the layout when the car is not sold.
                                                txtCarState.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        }
                    });
        }
    }

    /**
     * 当添加两个车辆后，第三个车辆置灰
     */
    private void layoutCarStatus() {
        // With fewer than two cars selected anywhere, the row stays usable. At two or more it
        // stays enabled only if this row is one of the selections; otherwise the mask covers it.
        if (ContrastMainFragment.mSelectedCars.size() < 2) {
            mLayoutCar.setEnabled(true);
            mLayoutCar.setEnabled(true);
            mask.setVisibility(View.GONE);
        } else {
            final boolean isSelected = mSelect.isSelected();
            mLayoutCar.setEnabled(isSelected);
            mLayoutCar.setEnabled(isSelected);
            mask.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * type is a tab index (0 browsed, 1 collected). The button's visibility changes only when it
     * matches the current tab, but update runs either way.
     */
    public void toggleContrast(int type, boolean enabled) {
        if (mContrast != null) {
            if (mTab == type) {
                mContrast.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }
            this.update();
        }
    }

    /**
     * 更新对比状态
     */
    public void update() {
        // count is the number of entries across all slots of the shared map, including this row's
        // slot 0.
        final int count = ContrastMainFragment.mSelectedCars.size();
        mSelect.setEnabled(true);
        mLayoutCar.setEnabled(true);
        RelativeLayout layoutRootCar = null;
        if (mLayoutCar.getChildAt(0) instanceof RelativeLayout) {
            layoutRootCar = (RelativeLayout) mLayoutCar.getChildAt(0);
        }
        if (layoutRootCar != null) {
            // Resets the row's root background on every update; if the first child is not a
            // RelativeLayout, nothing is changed.
            layoutRootCar.setBackgroundResource(R.color.transparent);
        }
        if (count == 0) {//当条目选中个数为0时，对比按钮提示选择两辆车并灰显
            mContrast.setText("请选择两辆车进行对比");
        } else if (count == 1) {//当只选中一辆车时，开始对比按钮显示灰显
            mContrast.setText("请再选择一辆车进行对比");
        } else if (count == 2) {//当选中对比个数达到2个且本条目车辆没选中时，本条目不可点击
            mContrast.setText("开始对比");
            // At two selections, a row that is not one of them is disabled, so a third car cannot
            // be added.
            if (ContrastMainFragment.mSelectedCars.get(0) == null) {
                mSelect.setEnabled(false);
                mLayoutCar.setEnabled(false);
            }
        }
        // The button can be pressed only at exactly two selections; counts 0, 1 or above 2 disable
        // it.
        mContrast.setEnabled(count == 2 ? true : false);
        // Runs last, so the enabled state it sets on mLayoutCar overrides the values set above.
        // For example, count 2 with slot 0 empty gives a disabled row with the mask shown.
        layoutCarStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_contrast:
            case R.id.image_select:
                final CarInfoBean carInfo = (CarInfoBean) v.getTag();
                // A missing tag gives carId 0, which is compared against the cars in slots 1 to 4.
                long carId = (carInfo != null ? carInfo.getCarId() : 0);
                // Slots 1 to 4 hold the other selected cars; a match shows a toast and returns
                // before any state changes.
                for (int i = 1; i < 5; ++i) {
                    final CarInfoBean bean = ContrastMainFragment.mSelectedCars.get(i);
                    if (bean != null && carId == bean.getCarId()) {
                        CustomToast.showToast(mContext, "不能对比同一辆车哦");
                        return;
                    }
                }
                final boolean selected = mSelect.isSelected();
                mSelect.setSelected(!selected);
                // The selection flips: a selected row frees slot 0, and an unselected row puts its
                // tagged car there.
                if (selected) {
                    ContrastMainFragment.mSelectedCars.remove(0);
                } else {
                    ContrastMainFragment.mSelectedCars.put(0, carInfo);
                }
                mCallback.onChanged();
                break;
            case R.id.button_contrast:
                mCallback.onContrastClick();
            default:
                break;
        }
    }
}

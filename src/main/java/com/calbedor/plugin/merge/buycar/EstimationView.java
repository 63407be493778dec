/*
 * Home-page valuation card: a logged-out user gets a single button that opens a fixed valuation
 * web page, while a logged-in user picks a car model, a registration year and month and a mileage,
 * and then submits them. The constructor runs initView, then initData, then initListener. The
 * widgets must exist before the cached choices are restored, and the restore happens before the
 * mileage text watcher is attached. The model ids, mYear, mMonth and mMileage are written by
 * updateBrand, updateMileageYear and the date listener, and read by the two submit requests. Each
 * choice is also written to the preferences file FILE_NAME so the card is refilled the next time
 * it is built. A successful submit opens the URL that comes back in the response.
 */
package com.calbedor.plugin.merge.buycar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.AssessMileageYearBean;
import com.calbedor.plugin.merge.bean.CaluationBean;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCJsonParse;
import com.calbedor.plugin.merge.utils.UCPreferenceHelper;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.ucbrand.BrandSelectActivity;
import com.calbedor.ucbrand.BrandCallback;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclibrary.view.DecimalTextWatcher;
import com.calbedor.usedcar.ucview.DateSelectDialog;
import com.calbedor.usedcar.ucview.ToastUtil;

import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * 首页-估值
 *
 */
public class EstimationView extends BaseHeaderView {
    private Context mContext;
    private LinearLayout mBottomLayout;
    private RelativeLayout mLogoutLayout; // 未登陆
    private TextView mLogoutBtn;
    private LinearLayout mLoginLayout; // 已登陆
    private TextView mCarName, mCarTime;
    private EditText mCarMileage;
    private TextView mLoginEstimation, mLoginSell;

    /**
     * mMonth is 1-based: the date listener adds 1 to the picker's month and openSelectDate
     * subtracts 1 again. mYear and mMonth stay 0 until a date is restored or picked.
     */
    private int mBrandid, mSeriesid, mSpecid, mYear, mMonth;
    private String mMileage;
    private BrandBean mCurrentBrandBean;
    /**
     * Preference file and keys for the cached choices. The brand is stored as JSON, while time and
     * mileage are stored as plain strings.
     */
    public static final String FILE_NAME = "estimation";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_TIME = "time";
    public static final String KEY_MILEAGE = "mileage";

    public EstimationView(Context context) {
        super(context);
        mContext = context;
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        super.initView();
        // Inflated without a parent and then added to this view, so the layout's root params are
        // not applied from a parent.
        View estimationView = LayoutInflater.from(mContext).inflate(R.layout.home_merge_view_estimation, null);
        mBottomLayout = (LinearLayout) estimationView.findViewById(R.id.est_bottom_layout);
        mLogoutLayout = (RelativeLayout) estimationView.findViewById(R.id.est_logout_layout);
        mLogoutBtn = (TextView) estimationView.findViewById(R.id.est_logout_btn_estimation);
        mLoginLayout = (LinearLayout) estimationView.findViewById(R.id.est_login_layout);
        mCarName = (TextView) estimationView.findViewById(R.id.est_login_car_name);
        mCarTime = (TextView) estimationView.findViewById(R.id.est_login_car_time);
        mCarMileage = (EditText) estimationView.findViewById(R.id.est_login_car_mileage);
        mLoginEstimation = (TextView) estimationView.findViewById(R.id.est_login_btn_estimation);
        mLoginSell = (TextView) estimationView.findViewById(R.id.est_login_btn_sell);
        addView(estimationView);
    }

    private void initData() {
        // Returns null when nothing is cached. A brand is only cached after onSelectedBrand has
        // checked that it has a named first spec, which updateBrand needs.
        mCurrentBrandBean = getBrandCache();
        if (mCurrentBrandBean != null) {
            updateBrand(mCurrentBrandBean);
        }
        // Wraps the cached strings in a bean so updateMileageYear can reuse its parsing. Because
        // the bean is non-null, the clearing branch is never taken here, and an empty cached date
        // leaves the date field untouched.
        AssessMileageYearBean mileageBean = new AssessMileageYearBean();
        mileageBean.buydate = getTimeCahce();
        mileageBean.mileage = getMileageCache();
        updateMileageYear(mileageBean);
    }

    private void initListener() {

        // Every text change reported by the watcher is written to the mileage cache, so manual
        // edits survive until the view is built again.
        DecimalTextWatcher mSubList = new DecimalTextWatcher(mCarMileage, 2, 2);
        mSubList.setOnTextChangedListener(new DecimalTextWatcher.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence value) {
                saveMileage(value.toString());
            }
        });
        mCarMileage.addTextChangedListener(mSubList);

        // The type codes passed to onClickStatistic mark which control was used: 1 model, 2 date,
        // 3 mileage, 4 valuation submit, 5 sell submit.
        mCarMileage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStatistic(3);
            }
        });
        // The bottom strip opens the same fixed page as the logged-out button, but without the
        // logged-out click event.
        mBottomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goEstimation();
            }
        });
        mLogoutBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UCStatisticsUtil.onEventClick(mContext, "usc_2sc_sy_valuation_nologin_click");
                goEstimation();
            }
        });
        mLoginEstimation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStatistic(4);
                onLoginEstimationClick();
            }
        });
        mLoginSell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStatistic(5);
                onLoginSellClick();
            }
        });
        mCarName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStatistic(1);
                openSelectBrand();
            }
        });
        mCarTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStatistic(2);
                openSelectDate();
            }
        });
    }

    @Override
    public void onLoginSateChanged(boolean hasLogin) {
        // Returns early while the views are not inflated yet, so a login callback that arrives
        // before initView does nothing.
        if (mLogoutLayout == null) {
            return;
        }
        if (hasLogin) {
            mLogoutLayout.setVisibility(GONE);
            mLoginLayout.setVisibility(VISIBLE);
            UCStatisticsUtil.onEventShow(this.mContext, "usc_2sc_sy_valuation_login_show");
        } else {
            mLogoutLayout.setVisibility(VISIBLE);
            mLoginLayout.setVisibility(GONE);
            UCStatisticsUtil.onEventShow(this.mContext, "usc_2sc_sy_valuation_nologin_show");
        }
    }


    /**
     * Stops with a toast if a field is empty; otherwise it sends the current ids, date and
     * mileage. This differs from onLoginSellClick only in the three leading numeric arguments. A
     * null response gets a generic retry toast, a failed response shows its message, and a
     * successful one opens result.url.
     */
    private void onLoginEstimationClick() {
        if (!checkRequiredOptions()) {
            return;
        }
        HomeUtils.getBuyCarModel().requestAddCarCaluation(mContext,
                3, 3,
                558, mBrandid, mSeriesid, mSpecid, mYear, mMonth,
                mMileage, new PluginBaseModel.OnModelRequestCallback<CaluationBean>() {
                    @Override
                    public void onSuccess(ResponseBean<CaluationBean> bean) {
                        if (bean == null) {
                            ToastUtil.show(mContext, "提交失败，请重新提交");
                            return;
                        }
                        if (ResponseBean.isSuccess(bean)) {
                            goWebUrl(bean.result.url);
                        } else {
                            ToastUtil.show(mContext, bean.message);
                        }
                    }

                    @Override
                    public void onFailure(AHError e) {
                        ToastUtil.show(mContext, e.errorMsg);
                    }
                });
    }

    private void onLoginSellClick() {
        if (!checkRequiredOptions()) {
            return;
        }
        HomeUtils.getBuyCarModel().requestAddCarCaluation(mContext,
                2, 3,
                557, mBrandid, mSeriesid, mSpecid, mYear, mMonth, mMileage,
                new PluginBaseModel.OnModelRequestCallback<CaluationBean>() {
                    @Override
                    public void onSuccess(ResponseBean<CaluationBean> bean) {
                        if (bean == null) {
                            ToastUtil.show(mContext, "提交失败，请重新提交");
                            return;
                        }
                        if (ResponseBean.isSuccess(bean)) {
                            goWebUrl(bean.result.url);
                        } else {
                            ToastUtil.show(mContext, bean.message);
                        }
                    }

                    @Override
                    public void onFailure(AHError e) {
                        ToastUtil.show(mContext, e.errorMsg);
                    }
                });
    }

    /**
     * Checks the displayed texts, not the id fields, in a fixed order: model, then date, then
     * mileage. Only the first empty one is reported. On success it copies the typed mileage into
     * mMileage, so the request sends exactly what the field shows.
     */
    private boolean checkRequiredOptions() {
        if (mCarName == null || TextUtils.isEmpty(mCarName.getText().toString())) {
            ToastUtil.show(mContext, "请选择车型");
            return false;
        }
        if (mCarTime == null || TextUtils.isEmpty(mCarTime.getText().toString())) {
            ToastUtil.show(mContext, "请选择上牌日期");
            return false;
        }
        if (mCarMileage == null || TextUtils.isEmpty(mCarMileage.getText().toString())) {
            ToastUtil.show(mContext, "请填写行驶里程");
            return false;
        }
        mMileage = mCarMileage.getText().toString();
        return true;
    }

    /**
     * 跳转到估值H5
     */
    private void goEstimation() {
        // Fixed valuation page for users who are not logged in. It does not depend on any selected
        // field.
        goWebUrl("https://m.usedcar.example/pinggu/?leadssources=3&sourcetwo=3&sourcethree=558&pvareaid=109720");
    }


    private void goWebUrl(String url) {
        // An empty URL is ignored without feedback, so a successful response with no URL does
        // nothing visible.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RouterUtil.openBrowser(mContext, url);
    }


    /**
     * 选择品牌车型
     */
    private void openSelectBrand() {
        // The callback is registered on BrandSelectActivity before the activity is started. A
        // selection without a non-empty first spec name, or one that arrives after mCarName is
        // gone, is ignored.
        BrandSelectActivity.setCallback(new BrandCallback() {
            @Override
            public void onFilterResult(BrandBean brand, TextView view) {
            }

            @Override
            public void onSelectedBrand(BrandBean bean) {

                if (bean == null || bean.mSpecList == null || bean.mSpecList.isEmpty() || bean.mSpecList.get(0) == null || TextUtils.isEmpty(bean.mSpecList.get(0).getSpecName())||mCarName==null) {
                    return;
                }
                mCurrentBrandBean = bean;
                // updateBrand must run first because it sets mSpecid, which the mileage and date
                // lookup on the next line reads.
                updateBrand(bean);
                requestAssessMileageYear(mSpecid);
                saveBrand(bean);
            }
        });
        Intent intent = new Intent(mContext, BrandSelectActivity.class);
        Bundle bundle = new Bundle();
        // Passes the current selection, which is null if none has been made, under "filter", with
        // the confirm button turned off.
        bundle.putSerializable("filter", mCurrentBrandBean);
        bundle.putBoolean("isShowConfirm", false);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 选择上牌日期
     */
    private void openSelectDate() {
        // Converts the stored 1-based month to the picker's 0-based month. For example, mMonth 7
        // opens at month 6. With nothing chosen, mMonth 0 gives -1 and mYear 0 fails the year
        // check, so both fall back to the current date. The day is always today's.
        int year = mYear;
        int month = mMonth - 1;
        Calendar c = Calendar.getInstance();
        if (year <= 0) {
            year = c.get(Calendar.YEAR);
        }
        if (month < 0) {
            month = c.get(Calendar.MONTH);
        }
        int day = c.get(Calendar.DAY_OF_MONTH);
        DateSelectDialog dateSelectDialog = new DateSelectDialog(mContext, onDateSetListener, year, month, day);
        dateSelectDialog.show();
    }

    private void requestAssessMileageYear(int specid) {
        // Clears the date and mileage fields and their cache first, so values from the previous
        // model do not stay on screen. A failure or unsuccessful response leaves them empty, which
        // then blocks submission in checkRequiredOptions.
        updateMileageYear(null);
        HomeUtils.getBuyCarModel().requestAssessMileageYear(mContext, specid, new PluginBaseModel.OnModelRequestCallback<AssessMileageYearBean>() {
            @Override
            public void onSuccess(ResponseBean<AssessMileageYearBean> bean) {
                if (bean != null && ResponseBean.isSuccess(bean)) {
                    updateMileageYear(bean.result);
                }
            }

            @Override
            public void onFailure(AHError e) {
            }
        });
    }

    /**
     * Keeps the previous brand or series id when the bean lacks that part. The spec id and the
     * name shown always come from the first spec entry, so the caller must ensure mSpecList is
     * non-empty.
     */
    private void updateBrand(BrandBean bean) {
        if (bean.mBrands != null) {
            mBrandid = bean.mBrands.getBrandId();
        }
        if (bean.mSeries != null) {
            mSeriesid = bean.mSeries.getSeriesId();
        }
        mSpecid = bean.mSpecList.get(0).getSpecId();
        mCarName.setText(bean.mSpecList.get(0).getSpecName());
    }

    private void updateMileageYear(AssessMileageYearBean bean) {
        // A null bean means "reset". It empties both fields and both cached values but leaves
        // mYear and mMonth as they were.
        if (bean == null) {
            mCarTime.setText("");
            mCarMileage.setText("");
            saveMileage("");
            saveTime("");
            return;
        }
        if (mCarTime != null && !TextUtils.isEmpty(bean.buydate)) {
            // The date is split on "-": the first part becomes mYear and the second becomes
            // mMonth. Because both are re-joined as integers, a month part "06" is shown and
            // cached as "6".
            String[] date = bean.buydate.split("-");
            if (date != null && date.length > 0) {
                mYear = Integer.valueOf(date[0]);
            }
            if (date != null && date.length > 1) {
                mMonth = Integer.valueOf(date[1]);
            }
            mCarTime.setText(mYear + "-" + mMonth);
            saveTime(mYear + "-" + mMonth);
        }
        if (mCarMileage != null) {
            // Removes any input filters from the field before the server mileage text is set.
            mCarMileage.setFilters(new InputFilter[]{});
            mCarMileage.setText(bean.mileage);
            mMileage = bean.mileage;
            // Saves directly as well, because during initData the text watcher that would
            // otherwise save the change is not attached yet.
            saveMileage(mMileage);
        }
    }

    /**
     * Stores the picked month as 1-based and ignores the day. It also caches the same "year-month"
     * text that it displays.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (mCarTime != null) {
                mYear = year;
                mMonth = monthOfYear + 1;
                mCarTime.setText(mYear + "-" + mMonth);
                saveTime(mYear + "-" + mMonth);
            }
        }
    };

    /**
     * Sends one click event with the control's type code as its only parameter.
     */
    private void onClickStatistic(int paramType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("type", String.valueOf(paramType));
        UCStatisticsUtil.onEventClick(mContext, "usc_2sc_sy_valuation_option_click", params);
    }

    private void saveBrand(BrandBean bean) {
        UCPreferenceHelper.write(mContext, FILE_NAME, KEY_BRAND, UCJsonParse.toJson(bean));
    }

    private void saveTime(String time) {
        UCPreferenceHelper.write(mContext, FILE_NAME, KEY_TIME, time);
    }

    private void saveMileage(String mileage) {
        UCPreferenceHelper.write(mContext, FILE_NAME, KEY_MILEAGE, mileage);
    }

    /**
     * A missing or empty cache entry yields null, so no brand is restored.
     */
    private BrandBean getBrandCache() {
        String cache = UCPreferenceHelper.readString(mContext, FILE_NAME, KEY_BRAND);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        return UCJsonParse.fromJson(cache, BrandBean.class);
    }

    private String getTimeCahce() {
        return UCPreferenceHelper.readString(mContext, FILE_NAME, KEY_TIME);
    }

    private String getMileageCache() {
        return UCPreferenceHelper.readString(mContext, FILE_NAME, KEY_MILEAGE);
    }
}

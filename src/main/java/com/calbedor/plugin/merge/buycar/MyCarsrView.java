/*
 * Shows the user's own car on the home page: a prompt to add a car when logged out or when no car
 * is found, otherwise the plate, series name, image, assessed price, three-month price drop and
 * series keep rate. A login-state change calls requestMyCarsr, which picks one car, fills the card
 * and then either fetches an assessed mileage and purchase date first or goes straight to three
 * independent requests. Those requests fill price, price drop and keep rate, each writing only its
 * own text view and falling back to "-". The chosen car stays in myCarsrBean for building click
 * URLs, and isRefresh marks that a web page was opened so the next resume reloads everything.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.AssessMileageYearBean;
import com.calbedor.plugin.merge.bean.BaseListBean;
import com.calbedor.plugin.merge.bean.DevaluatedQuarterConditionBean;
import com.calbedor.plugin.merge.bean.MyCarsrBean;
import com.calbedor.plugin.merge.bean.SeriesKeepRates;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.UCImageUtils;
import com.calbedor.plugin.merge.utils.UCStatisticsUtil;
import com.calbedor.plugin.merge.utils.UserUtils;
import com.calbedor.plugin.merge.view.UCBlockTitleView;
import com.calbedor.plugin.usedcarhome.utils.CarInfoUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.RPBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Description:我的爱车模块
 */

class MyCarsrView extends BaseHeaderView {

    private RelativeLayout mChangeNewCar;
    private RelativeLayout mMoreService;
    private UCBlockTitleView mBlockTitleView;
    private RelativeLayout mLogoutLayout;
    private RelativeLayout mLoginLayout;
    private RelativeLayout mSellCar;
    private SimpleDraweeView mLogoutBg;
    private TextView mCarProvinceName;
    private TextView mCarNumber;
    private TextView mKeepRate;
    private TextView mCarName;
    private TextView mCarPrice;
    private TextView mMonthDownPrice;
    private TextView mTvSubsidyTag;
    private SimpleDraweeView mCarImg;

    /**
     * Set by goWebUrl whenever a page is opened from this card and cleared on the next resume, so
     * coming back re-reads login state and requests the car again.
     */
    private boolean isRefresh;

    /**
     * Car currently shown, or null while requestMyCarsr is pending or when no car was picked; the
     * total-area click then stops after its statistics, and the change-car URL omits the old car
     * ids.
     */
    private MyCarsrBean myCarsrBean;

    private Context mContext;

    /**
     * Background of the logged-out card, loaded on every updateLoginUI call whatever the login
     * state.
     */
    private static final String BG_IMGURL = "https://img.usedcar.example/2scimg/app/20200604/6EADB811-EA2D-4587-B2F0-ADDA02E743EB.png";

    public MyCarsrView(Context context) {
        super(context);
        this.mContext = context;
        initView();
        initListener();
    }

    @Override
    public void initView() {
        super.initView();
        // Inflated without a parent, so layout attributes on the XML root are not applied; addView
        // below gives the view default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_merge_view_mycarsr, null);
        mBlockTitleView = view.findViewById(R.id.btv);
        mBlockTitleView.setTitle("我的爱车");
        mBlockTitleView.setMoreTextColor(ContextCompat.getColor(mContext, R.color.home_merge_aColorGray3));
        mLogoutLayout = view.findViewById(R.id.mycarsr_logout_layout);
        mLogoutBg = view.findViewById(R.id.iv_bg_unadd_car);
        mLoginLayout = view.findViewById(R.id.mycarsr_login_layout);
        mCarProvinceName = view.findViewById(R.id.mycarsr_province_name);
        mCarNumber = view.findViewById(R.id.mycarsr_car_number);
        mKeepRate = view.findViewById(R.id.tv_keep_rate);
        mCarImg = view.findViewById(R.id.mycarsr_login_carimg);
        mCarName = view.findViewById(R.id.mycarsr_login_carname);
        // This id is looked up in com.calbedor.R rather than the module's own R class used by the
        // other views.
        mCarPrice = view.findViewById(com.calbedor.R.id.tv_price);
        mMonthDownPrice = view.findViewById(R.id.tv_price_cut_three_month);
        // Placeholder shown until requestDevaluated writes a value; updateDownPriceUI keeps the
        // leading dash in both cases.
        mMonthDownPrice.setText("-");
        mTvSubsidyTag = view.findViewById(R.id.tv_subsidy_tag);
        mSellCar = view.findViewById(R.id.rl_speed_sell_car);
        mChangeNewCar = view.findViewById(R.id.rl_car_change);
        mMoreService = view.findViewById(R.id.rl_see_more);
        addView(view);
    }

    private void initListener() {
        mLogoutLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLogoutAddMyCar();
            }
        });
        mSellCar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLoginSellCar();
            }
        });
        mChangeNewCar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickChangeNewCar();
            }
        });
        mMoreService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMoreService();
            }
        });
        mLoginLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the plain click event and the position-1 statistic even when no car is
                // loaded, then opens the service page with the shown car's registration province
                // and city ids.
                UCStatisticsUtil.onEventClick(mContext, "usc_2sc_sy_owner_totalarea_click");
                clickStatistics(1);
                if (myCarsrBean == null) return;
                int registepid = myCarsrBean.registepid;
                int registecityid = myCarsrBean.registecityid;
                String url = "https://m.usedcar.example/user/owner/service.html?pvareaid=110387&pid=" + registepid + "&cid=" + registecityid;
                goWebUrl(url);
            }
        });
    }

    @Override
    public void onResumePage() {
        super.onResumePage();
        // Only reloads after a web page was opened from this card; an ordinary resume leaves the
        // current data in place.
        if (isRefresh) {
            onLoginSateChanged(UserUtils.isLogined());
            isRefresh = false;
        }
    }

    @Override
    public void onLoginSateChanged(boolean isLogin) {
        // If any of the three main views is missing, the whole module is hidden instead of
        // half-updated.
        if (mLogoutLayout == null || mLoginLayout == null || mBlockTitleView == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (isLogin) {
            // When logged in, the card is not switched here; requestMyCarsr decides between the
            // car card and the add prompt once the list arrives.
            requestMyCarsr();
        } else {
            updateLoginUI(false);
        }
    }

    /**
     * 更新登录    登入 未登录的UI显示
     *
     * @param isLogin
     */
    private void updateLoginUI(boolean isLogin) {
        // Both layouts sit in the same card: logged-in shows car info and subsidy tag, logged-out
        // shows only the add prompt, and each state reports its own show event.
        UCImageUtils.initImageCorners(mLogoutBg, BG_IMGURL);
        //初始化
        if (isLogin) {
            mLogoutLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.VISIBLE);
            mCarImg.setVisibility(View.VISIBLE);
            mTvSubsidyTag.setVisibility(View.VISIBLE);
            UCStatisticsUtil.onEventShow(mContext, "usc_2sc_sy_owner_totalarea_show");
        } else {
            mLogoutLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
            mCarImg.setVisibility(View.GONE);
            mTvSubsidyTag.setVisibility(View.GONE);
            UCStatisticsUtil.onEventShow(mContext, "usc_2sc_sy_owner_add_show");
        }
    }

    /**
     * 点击登录添加我的车辆
     */
    private void onClickLogoutAddMyCar() {
        UCStatisticsUtil.onEventClick(mContext, "usc_2sc_sy_owner_add_click");
        // Logged in: open the vehicle page directly.
        if (UserUtils.isLogined()) {
            String url = "https://m.usedcar.example/user/owner/vehicle.html?pvareaid=110388";
            goWebUrl(url);
        } else {
            // Logged out: open the login scheme route with this fixed encoded parameter string
            // instead of the vehicle page.
            String url = "usedcar://scheme.usedcar.example/login?param=%7b%22backurl%22%3a%22usedcar%3a%2f%2fscheme.usedcar.example%2fweb%3fparam%3d%257b%2522url%2522%253a%2522https%253a%252f%252fm.usedcar.example%252fuser%252fowner%252fvehicle.html%253fpvareaid%253d110388%2522%257d%22%7d";
            RouterUtil.openSchemeActivity(mContext, url);
        }
    }

    /**
     * 登录后卖车
     */
    private void onClickLoginSellCar() {
        UCStatisticsUtil.onEventClick(mContext, "usc_2sc_sy_owner_sell_click");
        clickStatistics(2);
        String url = "https://m.usedcar.example/user/car/add/p2/?leadssources=2&sourcetwo=3&sourcethree=688&sourcename=2sc&pvareaid=110389";
        goWebUrl(url);
    }

    /**
     * 点击换新车
     */
    private void onClickChangeNewCar() {
        clickStatistics(3);
        String url = "https://m.usedcar.example/exchangeCar/ExchangeCarIndex.html?leadssources=25&sourcetwo=3&sourcethree=689&sourcename=2sc&pvareaid=110390";
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append(url);
        // Without a loaded car the base exchange URL is opened as is; with one, its brand, series
        // and spec ids are appended as the old car.
        if (myCarsrBean != null) {
            sbUrl.append("&oldbid=");
            sbUrl.append(myCarsrBean.brandid);
            sbUrl.append("&oldsid=");
            sbUrl.append(myCarsrBean.seriesid);
            sbUrl.append("&oldspecid=");
            sbUrl.append(myCarsrBean.specid);
        }
        goWebUrl(sbUrl.toString());
    }

    /**
     * 点击更多服务
     */
    private void onClickMoreService() {
        clickStatistics(4);
        String url = "https://m.usedcar.example/user/owner/service.html?pvareaid=110394";
        goWebUrl(url);
    }

    private void goWebUrl(String url) {
        // Empty URLs are ignored without setting isRefresh, so no reload happens on the next
        // resume.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Set before leaving the page so onResumePage reloads the card on return.
        isRefresh = true;
        RouterUtil.openBrowser(mContext, url);
    }

    /**
     * 请求我的车辆列表，需要校验登录
     */
    private void requestMyCarsr() {
        // Cleared first so clicks made while the request is in flight do not use a car from an
        // earlier response.
        myCarsrBean = null;

        HomeUtils.getBuyCarModel().requestUserCars(new PluginBaseModel.OnModelRequestCallback<BaseListBean<MyCarsrBean>>() {
            @Override
            public void onSuccess(ResponseBean<BaseListBean<MyCarsrBean>> stringResponseBean) {
                if (stringResponseBean != null && ResponseBean.isSuccess(stringResponseBean)) {
                    ArrayList<MyCarsrBean> list = stringResponseBean.result.list;
                    if (list == null || list.size() == 0) {
                        //暂无车辆
                        updateLoginUI(false);
                        return;
                    }
                    // Defaults to the first car; the loop below switches to the first car with
                    // showtag 1 and stops there.
                    MyCarsrBean bean = list.get(0);
                    // Cars visited by the loop that lack both registration ids get the current
                    // city's ids, so cars after the chosen one are left unchanged; e.g. with three
                    // cars where the second has showtag 1, only the first two are filled.
                    for (MyCarsrBean carsrBean : list) {
                        if (carsrBean.registepid == 0 && carsrBean.registecityid == 0) {
                            String pid = CityUtil.getPId(mContext);
                            String cid = CityUtil.getCId(mContext);
                            // When CityUtil reports "0" for both ids, a fixed province and city
                            // pair is used instead.
                            if (pid.equals("0") && cid.equals("0")) {//定位失败 默认显示北京
                                pid = "110000";
                                cid = "110100";
                            }
                            carsrBean.registepid = Integer.valueOf(pid);
                            carsrBean.registecityid = Integer.valueOf(cid);
                        }
                        if (carsrBean.showtag == 1) {
                            bean = carsrBean;
                            break;
                        }
                    }
                    if (bean == null) {
                        updateLoginUI(false);
                        return;
                    }
                    myCarsrBean = bean;
                    updateLoginUI(true);
                    mCarName.setText(bean.seriesname);
                    if (!TextUtils.isEmpty(bean.picurl)) {
                        UCImageUtils.initImage(mCarImg, bean.picurl);
                    }
                    // A car without a plate keeps the space of both plate views but hides them.
                    if (TextUtils.isEmpty(bean.licensenum)) {
                        mCarProvinceName.setVisibility(INVISIBLE);
                        mCarNumber.setVisibility(INVISIBLE);
                    } else {
                        mCarProvinceName.setVisibility(VISIBLE);
                        mCarNumber.setVisibility(VISIBLE);
                        // The first character goes in the province view and the rest in the number
                        // view, e.g. "A12345" shows "A" and "12345".
                        mCarProvinceName.setText(bean.licensenum.substring(0, 1));
                        mCarNumber.setText(bean.licensenum.substring(1));
                    }

                    // Price, drop and keep rate need mileage and registration date, so when either
                    // is missing they are first filled from the assessment request, which then
                    // starts the same three calls.
                    if (bean.mileage == 0 || TextUtils.isEmpty(bean.registedate)) {
                        requestAssessMileageYear(bean);
                    } else {
                        requestPingGu(bean);
                        requestDevaluated(bean);
                        requestSeriesKeepRates(bean);
                    }


                } else {
                    updateLoginUI(false);
                }
            }

            @Override
            public void onFailure(AHError ahError) {
                updateLoginUI(false);
            }
        });
    }

    /**
     * 评估里程年
     *
     * @param bean
     */
    private void requestAssessMileageYear(MyCarsrBean bean) {
        HomeUtils.getBuyCarModel().requestAssessMileageYear(mContext, bean.specid, new PluginBaseModel.OnModelRequestCallback<AssessMileageYearBean>() {
            @Override
            public void onSuccess(ResponseBean<AssessMileageYearBean> stringResponseBean) {
                if (stringResponseBean == null || !ResponseBean.isSuccess(stringResponseBean)) {
                    updateDownPriceUI(null);
                    updatePriceUI(null);
                    return;
                }
                AssessMileageYearBean result = stringResponseBean.result;
                // Checked with isDouble first so a non-numeric mileage leaves the old value
                // instead of making Double.valueOf throw.
                if (!TextUtils.isEmpty(result.mileage) && isDouble(result.mileage)) {
                    bean.mileage = Double.valueOf(result.mileage);
                }
                if (!TextUtils.isEmpty(result.buydate)) {
                    bean.registedate = result.buydate;
                }
                // These three requests start together and finish in any order; each updates only
                // its own view.
                requestPingGu(bean);
                requestDevaluated(bean);
                requestSeriesKeepRates(bean);
            }

            @Override
            public void onFailure(AHError ahError) {
                // Only price and drop are reset on failure; the keep-rate view keeps whatever it
                // showed before.
                updateDownPriceUI(null);
                updatePriceUI(null);
            }
        });
    }

    /**
     * 评估我的车辆
     *
     * @param bean
     */
    private void requestPingGu(MyCarsrBean bean) {
        HomeUtils.getBuyCarModel().requestPingGu(bean, new PluginBaseModel.OnModelRequestCallback<RPBean>() {
            @Override
            public void onSuccess(ResponseBean<RPBean> stringResponseBean) {
                if (stringResponseBean == null || !ResponseBean.isSuccess(stringResponseBean)) {
                    updatePriceUI(null);
                    return;
                }

                RPBean result = stringResponseBean.result;
                // The price is the third "-" separated part of conditionb; with fewer than three
                // parts b stays null and the price shows "-".
                String b = null;
                if (!TextUtils.isEmpty(result.conditionb)) {
                    String[] split = result.conditionb.split("-");
                    if (split != null && split.length > 2) {
                        b = split[2];
                    }
                }
                if (!TextUtils.isEmpty(b)) {
                    // Rounded half up to one decimal, e.g. a third part "12.34" becomes 12.3 and
                    // "12.96" becomes 13.0.
                    b = String.valueOf(new BigDecimal(b).setScale(1, RoundingMode.HALF_UP).doubleValue());
                    //保留一位小数，字符串小数点后如果为0则去除
                    b = CarInfoUtil.subZeroAndDot(b);
                }
                updatePriceUI(b);
            }

            @Override
            public void onFailure(AHError ahError) {
                updatePriceUI(null);
            }
        });
    }

    private void updatePriceUI(String b) {
        // Empty or null shows "-", so every failure path above ends with the same placeholder.
        if (TextUtils.isEmpty(b)) {
            mCarPrice.setText("-");
        } else {
            mCarPrice.setText(b);
        }
    }

    /**
     * 车系保值率
     *
     * @param bean
     */
    private void requestSeriesKeepRates(MyCarsrBean bean) {
        HomeUtils.getBuyCarModel().requestSeriesKeepRates(bean, new PluginBaseModel.OnModelRequestCallback<List<SeriesKeepRates>>() {
            @Override
            public void onSuccess(ResponseBean<List<SeriesKeepRates>> stringResponseBean) {
                if (stringResponseBean == null || !ResponseBean.isSuccess(stringResponseBean)) {
                    updateSeriesKeepRates(null);
                    return;
                }
                List<SeriesKeepRates> result = stringResponseBean.result;
                if (result == null || result.size() <= 0) {
                    updateSeriesKeepRates(null);
                    return;
                }
                // The bean's age picks which yearly entry to use; the two clamps keep it within 1
                // to 16.
                int age = bean.age;
                if (age > 16) {//16年以上按照16年算
                    age = 16;
                }
                if (age == 0) {//0年按1年算
                    age = 1;
                }

                // Stays 0 when no entry has a matching year, which leaves valueStr empty and shows
                // "-".
                double v = 0;
                for (int i = 0; i < result.size(); i++) {
                    SeriesKeepRates seriesKeepRates = result.get(i);
                    if (seriesKeepRates != null && seriesKeepRates.year == age) {
                        v = seriesKeepRates.keeprate;
                        break;
                    }
                }
                //四舍五入
                v = new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
                String valueStr = "";
                if (v != 0) {
                    // The rate is shown as a whole percentage: 0.6789 is rounded to
                    // 0.68 and shown as "68".
                    valueStr = String.valueOf(Math.round(v * 100));
                    valueStr = CarInfoUtil.subZeroAndDot(valueStr);
                }
                updateSeriesKeepRates(valueStr);
            }

            @Override
            public void onFailure(AHError ahError) {
                updateSeriesKeepRates(null);
            }
        });
    }

    private void updateSeriesKeepRates(String str) {
        // A null or empty value, including a rate of 0, shows "-".
        if (!TextUtils.isEmpty(str)) {
            mKeepRate.setText(str);
        } else {
            mKeepRate.setText("-");
        }
    }

    /**
     * 车系降值
     *
     * @param bean
     */
    private void requestDevaluated(MyCarsrBean bean) {
        HomeUtils.getBuyCarModel().requestDevaluated(bean, new PluginBaseModel.OnModelRequestCallback<List<DevaluatedQuarterConditionBean>>() {
            @Override
            public void onSuccess(ResponseBean<List<DevaluatedQuarterConditionBean>> stringResponseBean) {
                if (stringResponseBean == null || !ResponseBean.isSuccess(stringResponseBean)) {
                    updateDownPriceUI(null);
                    return;
                }
                List<DevaluatedQuarterConditionBean> result = stringResponseBean.result;
                if (result == null || result.size() <= 0) {
                    updateDownPriceUI(null);
                    return;
                }
                // Only the first element's condition list is read; among its entries the first
                // with grade "b" decides the value, and without one the drop shows "-".
                DevaluatedQuarterConditionBean devaluatedQuarterConditionBean = result.get(0);
                ArrayList<DevaluatedQuarterConditionBean.ConditonBean> bean = devaluatedQuarterConditionBean.conditon;
                if (bean == null) {
                    updateDownPriceUI(null);
                    return;
                }
                for (int i = 0; i < bean.size(); i++) {
                    DevaluatedQuarterConditionBean.ConditonBean conditonBean = bean.get(i);
                    if (conditonBean == null) {
                        continue;
                    }
                    if (conditonBean.grade.equals("b")) {
                        double q0 = conditonBean.q0;
                        double q1 = conditonBean.q1;
                        // The drop is q0 minus q1, computed from the decimal strings of both
                        // doubles so it is not skewed by binary fractions.
                        BigDecimal tenThousand = new BigDecimal(String.valueOf(10000));
                        BigDecimal q1BigDecimal = new BigDecimal(String.valueOf(q0));
                        BigDecimal q2BigDecimal = new BigDecimal(String.valueOf(q1));
                        BigDecimal subtract = q1BigDecimal.subtract(q2BigDecimal);
                        // This branch covers drops strictly between 0 and 1 after scaling by
                        // 10000, e.g. 0.45 scales to 4500.
                        if (subtract.multiply(tenThousand).compareTo(new BigDecimal(0)) == 1 &&
                                subtract.multiply(tenThousand).compareTo(tenThousand) == -1) {
                            int valueOfInt = subtract.multiply(tenThousand).intValue();
                            String value;
                            // Any drop up to 0.1 is shown as "0.1"; larger ones are divided back
                            // by 10000, which always terminates, and rounded half up, so 4500
                            // becomes 0.45 and then 0.5.
                            if (valueOfInt <= 1000) {
                                value = "0.1";
                            } else {
                                value = CarInfoUtil.subZeroAndDot(String.valueOf(
                                        new BigDecimal(valueOfInt).divide(new BigDecimal("10000")).
                                                setScale(1, RoundingMode.HALF_UP).floatValue()));
                            }
                            updateDownPriceUI(value);
                            return;
                        }
                        // Drops of 1 or more, or of 0 and below, are just rounded half up to one
                        // decimal, e.g. 1.25 shows 1.3.
                        String stripTrailingZerosStr = subtract.stripTrailingZeros().toString();
                        stripTrailingZerosStr = CarInfoUtil.subZeroAndDot(String.valueOf(new BigDecimal(stripTrailingZerosStr).setScale(1, RoundingMode.HALF_UP).floatValue()));
                        updateDownPriceUI(stripTrailingZerosStr);
                        return;
                    }
                }
                updateDownPriceUI(null);
            }

            @Override
            public void onFailure(AHError ahError) {
                updateDownPriceUI(null);
            }
        });
    }

    private void updateDownPriceUI(String b) {
        if (!TextUtils.isEmpty(b)) {
            // The dash is prepended here, so the value passed in holds only the number.
            mMonthDownPrice.setText("-" + b);
        } else {
            mMonthDownPrice.setText("-");
        }
    }

    private boolean isDouble(String str) {
        // Matches "12.", ".5" and "-3", but not "." or "1.2.3"; the pattern is compiled again on
        // each call.
        if (null == str || "".equals(str)) {
            return false;
        }
        // Accepts an optional sign followed by digits with at most one dot and at least one digit.
        Pattern pattern = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
        return pattern.matcher(str).matches();
    }

    /**
     * 1 登入 2 卖车  3 换车 4 更多服务
     *
     * @param pos
     */
    private void clickStatistics(int pos) {
        // Sent under one shared event name, with the position carried as the pos parameter.
        LinkedHashMap<String, String> ts = new LinkedHashMap<>();
        ts.put("pos", String.valueOf(pos));
        UCStatisticsUtil.onEventClick(mContext, "usc_2sc_sy_owner_sell_pos_click", ts);
    }


}

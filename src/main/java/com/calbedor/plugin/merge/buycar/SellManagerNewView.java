/*
 * Builds a home-page card that shows either an add-a-car prompt or the user's own car with its
 * valuation, filled from a sell-car manager request. onRefresh asks the buy-car model for data,
 * and on success the result's havecar flag picks updateNoCarView (0) or setHasCarView (1). Each
 * fills the shared top bar, the service rows built by createBusListView and the two banners, and
 * rewires click listeners to the chosen bean. The chosen bean is kept in mNoCarBean or
 * mHasCarBean, and the left banner's click handler reads mNoCarBean for a fallback link. A page
 * resume, login change or city change each trigger a fresh request, and the root frame is hidden
 * on failure or unusable data.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.bean.SellManagerNewCommonBean;
import com.calbedor.plugin.merge.bean.SellManagerNewHasCarBean;
import com.calbedor.plugin.merge.bean.SellManagerNewNoCarBean;
import com.calbedor.plugin.merge.bean.SellManagerNewResultBean;
import com.calbedor.plugin.merge.model.PluginBaseModel;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.SchemeJumper;
import com.calbedor.usedcar.util.AnalyticsUtil;

import java.util.LinkedHashMap;
import java.util.List;

import utils.CheckUtils;

public class SellManagerNewView extends BaseHeaderView {

    /**
     * Outer frame whose visibility onRefresh toggles to show or hide the whole card.
     */
    private FrameLayout mFlRoot;
    private LinearLayout mLlTop;
    private TextView mTvTopTitle;
    private TextView mTvTopButton;
    /**
     * Add-car block shown only in the no-car state; mRlCarInfo is its has-car counterpart, and
     * each state hides the other.
     */
    private RelativeLayout mRlAdd;
    private RelativeLayout mRlCarInfo;
    private TextView mTvPrice;
    private TextView mTvPriceUnit;
    private TextView mTvNewTag;
    private ImageView mIvCar;
    private LinearLayout mLlBusList;
    private SellManagerNewLeftBannerView mLeftBannerView;
    private SellManagerNewRightBannerView mRightBannerView;

    public SellManagerNewView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the layout into this view and caches its children, so it must run before any
     * refresh touches the fields. Some ids come from a different R class than the layout's own.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_merge_view_sell_manager_new, this);
        mFlRoot = findViewById(R.id.fl_root);
        mLlTop = findViewById(R.id.ll_top);
        mTvTopTitle = findViewById(R.id.tv_top_title);
        mTvTopButton = findViewById(R.id.tv_top_button);
        mRlAdd = findViewById(R.id.rl_add);
        mRlCarInfo = findViewById(R.id.rl_car_info);
        mTvPrice = findViewById(com.calbedor.R.id.tv_price);
        mTvPriceUnit = findViewById(com.calbedor.R.id.tv_price_unit);
        mTvNewTag = findViewById(R.id.tv_new_tag);
        mIvCar = findViewById(com.calbedor.R.id.iv_car);
        mLlBusList = findViewById(R.id.ll_buslist);
        mLeftBannerView = findViewById(R.id.left_banner);
        mRightBannerView = findViewById(R.id.right_banner);
        // The background image is a fixed remote image loaded once here, not per refresh.
        ImageLoader.load(getContext(), "https://cdn.example/2sc/2022/2022-11/2022-12-mysellcar_bg2.png", (ImageView) findViewById(R.id.iv_bg));
    }

    @Override
    public void onRefresh() {
        // Called again on every resume, login change and city change, so all the work below must
        // be repeatable on the same views.
        HomeUtils.getBuyCarModel().requestSellCarNewManager(getContext(), new PluginBaseModel.OnModelRequestCallback<SellManagerNewResultBean>() {
            @Override
            public void onFailure(AHError e) {
                // A failed request hides the card but keeps whatever beans and listeners an
                // earlier success set.
                mFlRoot.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseBean<SellManagerNewResultBean> responseBean) {
                // Both the response status and a non-null result payload are required; anything
                // else hides the card.
                if (ResponseBean.isSuccess(responseBean) && responseBean.result.data != null) {
                    // Only 0 and 1 are handled. Any other value leaves both stored beans as they
                    // were.
                    if (responseBean.result.havecar == 0) {
                        mNoCarBean = responseBean.result.noCarBean;
                        mHasCarBean = null;
                        updateNoCarView(mNoCarBean);
                    } else if (responseBean.result.havecar == 1) {
                        mHasCarBean = responseBean.result.hasCarBean;
                        mNoCarBean = null;
                        setHasCarView(mHasCarBean);
                    }
                    // Each branch clears the other bean, so a bean stored by an earlier response
                    // only keeps the root visible here when havecar matched neither branch.
                    if (mNoCarBean == null && mHasCarBean == null) {
                        mFlRoot.setVisibility(View.GONE);
                    } else {
                        mFlRoot.setVisibility(View.VISIBLE);
                    }
                } else {
                    mFlRoot.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Last no-car data applied. Besides the refresh logic, the left banner's click handler reads
     * it for its fallback link.
     */
    private SellManagerNewNoCarBean mNoCarBean;

    /**
     * A null bean returns before any view changes, so the card keeps its previous content while
     * onRefresh still decides visibility.
     */
    private void updateNoCarView(SellManagerNewNoCarBean data) {
        if (data == null) {
            return;
        }
        mRlCarInfo.setVisibility(View.GONE);
        mRlAdd.setVisibility(View.VISIBLE);
        mTvTopTitle.setText("添加爱车 解锁全新车主服务");
        mTvTopButton.setText("立即添加");
        createBusListView(data.buslist, false);
        if (data.changecar != null) {
            setLeftBannerData(data.changecar.series, false);
        }
        setRightBannerData(data.welfare, false);

        // The top bar and the add block both jump to xsflurl when it has text. They differ only in
        // the analytics pos they report: 40 for the top bar and 22 for the add block.
        mLlTop.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(data.xsflurl)) {
                SchemeJumper.Companion.jump(getContext(), data.xsflurl);
            }
            usc_2sc_sy_sy_czk20dj_click(40, "添加爱车");
        });
        mRlAdd.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(data.xsflurl)) {
                SchemeJumper.Companion.jump(getContext(), data.xsflurl);
            }
            usc_2sc_sy_sy_czk20dj_click(22, "今日估值");
        });
        // The show event is sent each time the no-car state is applied, which happens on every
        // successful no-car refresh.
        usc_2sc_sy_sy_czk20pg_show("非车主用户");
    }

    /**
     * Last has-car data applied. It is set to null whenever the no-car branch runs.
     */
    private SellManagerNewHasCarBean mHasCarBean;

    private void setHasCarView(SellManagerNewHasCarBean data) {
        if (data == null) {
            return;
        }
        mRlAdd.setVisibility(View.GONE);
        mRlCarInfo.setVisibility(View.VISIBLE);
        if (data.maincar != null) {
            // Without a main car the title keeps its previous text rather than being reset.
            mTvTopTitle.setText("我的爱车. " + data.maincar.seriesname);
        }
        mTvTopButton.setText("查看报告");
        // Edits the price view's existing layout params object. The bottom margin is 0 when a
        // price exists and 3dp otherwise, with 24dp or 20dp text to match.
        RelativeLayout.LayoutParams priceParam = (RelativeLayout.LayoutParams) mTvPrice.getLayoutParams();
        // A price counts only when guzhi exists and its price string is non-empty. Otherwise the
        // unit and new tag hide and a fixed placeholder text is shown.
        if (data.guzhi != null && !TextUtils.isEmpty(data.guzhi.price)) {
            mTvPriceUnit.setVisibility(View.VISIBLE);
            mTvNewTag.setVisibility(View.VISIBLE);
            mTvPrice.setText(data.guzhi.price);
            mTvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            priceParam.setMargins(0, 0, 0, 0);
        } else {
            mTvPriceUnit.setVisibility(View.GONE);
            mTvNewTag.setVisibility(View.GONE);
            mTvPrice.setText("暂无估价");
            mTvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            priceParam.setMargins(0, 0, 0, ScreenUtils.dpToPxInt(getContext(), 3));
        }
        if (data.maincar != null) {
            ImageLoader.load(getContext(), data.maincar.img, mIvCar);
        }
        createBusListView(data.buslist, true);
        if (data.recom != null) {
            setLeftBannerData(data.recom.series, true);
        }
        setRightBannerData(data.welfare, true);

        // Both the top bar and the car info block open the report URL. The top bar reports pos 30
        // and the car info block pos 12.
        mLlTop.setOnClickListener(view -> {
            if (data.report != null && !TextUtils.isEmpty(data.report.url)) {
                SchemeJumper.Companion.jump(getContext(), data.report.url);
            }
            usc_2sc_sy_sy_czk20dj_click(30, "查看报告");
        });

        mRlCarInfo.setOnClickListener(view -> {
            if (data.report != null && CheckUtils.hasText(data.report.url)) {
                SchemeJumper.Companion.jump(getContext(), data.report.url);
            }
            usc_2sc_sy_sy_czk20dj_click(12, "估值立即查看");
        });
    }

    /**
     * Nothing changes when the list is null or empty, so the banner keeps any series from an
     * earlier refresh.
     */
    private void setLeftBannerData(List<SellManagerNewCommonBean.SeriesBean> seriesBeans, boolean isHasCar) {
        if (CheckUtils.isNotEmpty(seriesBeans)) {
            mLeftBannerView.setHasCar(isHasCar);
            // A single item disables switching and hides the indicator; two or more enable
            // switching and show it.
            if (seriesBeans.size() == 1) {
                mLeftBannerView.setSourceWithSwitch(seriesBeans, false);
                mLeftBannerView.mIndicator.setVisibility(View.GONE);
            } else {
                mLeftBannerView.setSourceWithSwitch(seriesBeans, true);
                mLeftBannerView.mIndicator.setVisibility(View.VISIBLE);
            }
            if (mLeftBannerView.mIndicator != null) {
                // The indicator is reset to the full item count and the first page, for example
                // count 3 at index 0.
                mLeftBannerView.mIndicator.setCount(seriesBeans.size());
                mLeftBannerView.mIndicator.setCurrentIndex(0);
            }
            // The left banner only moves by user swipes, unlike the right banner, which starts
            // scrolling.
            mLeftBannerView.setAutoScrollEnable(false);
            mLeftBannerView.setOnItemClickL((object, position) -> {
                // The position is checked against the captured list before it is read, so a stale
                // position cannot index past its end.
                if (position < seriesBeans.size()) {
                    SellManagerNewCommonBean.SeriesBean seriesBean = seriesBeans.get(position);
                    if (isHasCar) {
                        usc_2sc_sy_sy_czk20dj_click(11, "换车推荐");
                    } else {
                        usc_2sc_sy_sy_czk20dj_click(21, "换车补贴券");
                    }
                    // Without a series link, car-less users fall back to the change-car page
                    if (seriesBean != null && CheckUtils.hasText(seriesBean.url)) {
                        SchemeJumper.Companion.jump(getContext(), seriesBean.url);
                    } else if (!isHasCar && mNoCarBean != null && mNoCarBean.changecar != null && CheckUtils.hasText(mNoCarBean.changecar.url)) {
                        SchemeJumper.Companion.jump(getContext(), mNoCarBean.changecar.url);
                    }
                }
            });
        }
    }

    /**
     * Empty or null lists leave the right banner as it was.
     */
    private void setRightBannerData(List<SellManagerNewCommonBean.WelfareBean> welfareBeans, boolean isHasCar) {
        if (CheckUtils.isNotEmpty(welfareBeans)) {
            // The image height comes from half the screen width minus 31dp. For example, a 1080px
            // screen at 3x density gives (1080 - 93) / 2 = 493.5, times the factor ≈ 160.6,
            // truncated to 160px.
            double width = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPxInt(getContext(), 31)) / 2.0F;
            mRightBannerView.setImgHeight((int) (width * 0.32558139534883723));
            if (welfareBeans.size() == 1) {
                mRightBannerView.setSourceWithSwitch(welfareBeans, false);
                mRightBannerView.mIndicator.setVisibility(View.GONE);
            } else {
                mRightBannerView.setSourceWithSwitch(welfareBeans, true);
                mRightBannerView.mIndicator.setVisibility(View.VISIBLE);
            }
            if (mRightBannerView.mIndicator != null) {
                mRightBannerView.mIndicator.setCount(welfareBeans.size());
                mRightBannerView.mIndicator.setCurrentIndex(0);
            }
            mRightBannerView.startScroll();
            mRightBannerView.setOnItemClickL((object, position) -> {
                if (position < welfareBeans.size()) {
                    SellManagerNewCommonBean.WelfareBean bean = welfareBeans.get(position);
                    if (isHasCar) {
                        // The pos is offset by the clicked index, for example index 1 reports 14
                        // with a car and 24 without. The title may be null when the bean is.
                        usc_2sc_sy_sy_czk20dj_click(13 + position, bean != null ? bean.title : null);
                    } else {
                        usc_2sc_sy_sy_czk20dj_click(23 + position, bean != null ? bean.title : null);
                    }
                    if (bean != null) {
                        SchemeJumper.Companion.jump(getContext(), bean.url);
                    }
                }
            });
        }
    }

    /**
     * A null list leaves the existing rows untouched. A non-null list, even an empty one, first
     * clears them, so repeated refreshes never stack duplicate rows.
     */
    private void createBusListView(List<SellManagerNewCommonBean.BusBean> list, boolean isHasCar) {
        if (mLlBusList != null && list != null) {
            mLlBusList.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                SellManagerNewCommonBean.BusBean busBean = list.get(i);
                // Null entries are skipped but still use up an index, so the next row keeps its
                // own i for spacing and analytics.
                if (busBean != null) {
                    LinearLayout linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setGravity(Gravity.CENTER);
                    linearLayout.setBackgroundResource(R.drawable.home_merge_bg_sell_manager_bg_bus);

                    final TextView tvTitle = new TextView(getContext());
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    tvTitle.setTextColor(ContextCompat.getColor(getContext(), com.calbedor.R.color.aColorGray1));
                    tvTitle.getPaint().setFakeBoldText(true);
                    tvTitle.setText(busBean.title);
                    linearLayout.addView(tvTitle);

                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource(R.drawable.home_merge_sell_manager_new_right_arrow_gray);
                    linearLayout.addView(imageView);

                    linearLayout.setPadding(ScreenUtils.dpToPxInt(getContext(), 2), 0, 0, 0);
                    // Each row spans the full width at 36dp tall, with an 8dp top gap for every
                    // row after the first.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(getContext(), 36));
                    param.setMargins(0, i > 0 ? ScreenUtils.dpToPxInt(getContext(), 8) : 0, 0, 0);
                    mLlBusList.addView(linearLayout, param);

                    // Copies the loop index into a final local so the click lambda can use it.
                    final int index = i;
                    // Only the title text is clickable, not the whole row or the arrow. Row 2, for
                    // example, reports pos 33 with a car and 43 without.
                    tvTitle.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(busBean.url)) {
                            SchemeJumper.Companion.jump(getContext(), busBean.url);
                        }
                        if (isHasCar) {
                            usc_2sc_sy_sy_czk20dj_click(31 + index, busBean.title);
                        } else {
                            usc_2sc_sy_sy_czk20dj_click(41 + index, busBean.title);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends one click event with the element name and its pos number as a string. The
     * LinkedHashMap keeps name ahead of pos in insertion order.
     */
    private void usc_2sc_sy_sy_czk20dj_click(int position, String name) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("name", name);
        data.put("pos", "" + position);
        AnalyticsUtil.onEvent(getContext(), "usc_2sc_sy_sy_czk20dj_click", "SellManagerNew", data);
    }

    /**
     * Sends a show event carrying only the state name. In this class it is called only from the
     * no-car path.
     */
    private void usc_2sc_sy_sy_czk20pg_show(String name) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("name", name);
        AnalyticsUtil.onShow(getContext(), "usc_2sc_sy_sy_czk20pg_show", "SellManagerNew", data);
    }

    @Override
    public void onResumePage() {
        super.onResumePage();
        onRefresh();
    }

    @Override
    public void onLoginSateChanged(boolean isLogin) {
        super.onLoginSateChanged(isLogin);
        onRefresh();
    }

    @Override
    public void onChangeCity(CityEntity city) {
        onRefresh();
    }
}

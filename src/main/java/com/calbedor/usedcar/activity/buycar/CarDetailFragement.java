/*
 * Shows one used car's detail page inside CarDetailActivity and handles the seller's actions on
 * it. onActivityCreated reads login state and preferences, then posts INIT_VIEW so that
 * initActivityCreated binds the views and picks a car source. That source is the intent's CarInfo
 * for local listings, or a background GetCarInfo fetch by carId. Once mCarInfo is set, setContent
 * fills the shared fields and the mode-specific sections, GetReferencePrice loads the price range
 * and then reports a page view through SetCarPV, and pkOpertEntrance wires the comparison ("pk")
 * counter stored in ContrastDb. The fragment, the Handler, the async tasks and the gesture
 * listener all share mCarInfo, carId, mState and the PK count fields, so most methods assume
 * mCarInfo is already set.
 */
package com.calbedor.usedcar.activity.buycar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.activity.salecar.SaleCarActivity;
import com.calbedor.usedcar.adapter.CarDetailImagesAdapter;
import com.calbedor.usedcar.bean.BaiduPoi;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.bean.PersonFavorBean;
import com.calbedor.usedcar.conn.ConnExchanger;
import com.calbedor.usedcar.conn.ConnPackParam;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.datanew.FilterData;
import com.calbedor.usedcar.db.ContrastDb;
import com.calbedor.usedcar.funcmodule.service.CarInfoDao;
import com.calbedor.usedcar.utilnew.MySaleCarUtil;
import com.calbedor.usedcar.util.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.UserCarUtil;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.LocationUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.utilnew.StringFormat;
import com.calbedor.usedcar.util.ToolUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.CardetailBottomNavigationDialog;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.view.SetScrollView;
import com.calbedor.usedcar.widget.SubmitDeleteCarReasonDialog;
import com.calbedor.usedcar.widget.circleViewPager.CirclePageIndicator;
import com.calbedor.usedcar.widget.circleViewPager.PageIndicator;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailFragement extends BaseFragment {


    /**
     * Public flag that the owner can read; onStart only writes it back to false when it is already
     * false, so the fragment itself never changes it.
     */
    public boolean isFirstLoading = true;
    private int mDeviceId;
    private RelativeLayout layoutRoot;
    private TextView mTxtNetworkResult;

    /**
     * 城市id
     */
    private long cid = -1;
    /**
     * City id as text for the reference-price request. It starts empty and initReferencePriceParam
     * fills it from the car's city only in home mode; for state 7 it is reset to empty.
     */
    private String strCid = "";
    /**
     * 车辆详细信息
     */
    private CarInfo mCarInfo;
    /**
     * 车辆状态
     */
    private int mState;
    /**
     * long 车辆id
     */
    private long carId;
    /**
     * String 首次上户时间
     */
    private String firstRegtime;
    /**
     * int 车辆列表第几项
     */
    private int position;
    /**
     * long 车型id
     */
    private long mSpecId = 0L;

    /**
     * Reused for the intent that opens MerchantBookActivity from the book button.
     */
    private Intent mIntent;

    /**
     * 参考价，用-分隔
     */
    private String referencePrice = "";
    /**
     * 手势事件
     */
    private GestureDetector detector;


    private TextView mBtnMerchant;
    private RadioButton mRbtnContact;
    private TextView mTVBook;
    private ImageButton mIbtnNewCar;
    private ImageButton mIbtnExtendedRepair;
    private ImageButton mIbtnNativeRepair;
    private ImageButton mIbtnBrandCer;
    private ImageButton mIbtnDeposit;

    private RelativeLayout samyout;
    private RelativeLayout reportyout;

    private TextView mTVName, mTVPriceUnit,
            mTVFee, mTVPlace, mTVMileage, mTVMileageUnit, mTVUse,
            mTVColor, mTVSaleTimes, mTVRegister, mTVVerifytax, mTVVerify, mTVInsurance,
            mTVSaleName, mTVSalePhone, mTVSaleBelong, mTVNoContent, mTVSaleCity, mTVDes,
            mTVConfigs, mTVExtendedRepair, mHintTVExtendedRepair, mHintTVDcaction, mTVPrice1, mTVPrice2, mTVPrice, mTVPrice1Unit, mTVPrice2Unit,
            mTVViews, mTVTime, mTxtAddress;
    private TextView mHint_detail_tv_use;
    private LinearLayout mLLDes;
    private LinearLayout mLLConfigs;
    private LinearLayout mLlDetailBottom;
    private LinearLayout mLinearScroll;

    private ViewPager mPager;
    private CirclePageIndicator mIndicator;
    private CarDetailImagesAdapter mAdapterScroll;
    private RelativeLayout mLayoutAddress;
    private ImageView mIvAddress;

    /**
     * Value of CarInfo.getIsNewcar() that shows the new-car badge in setPublicContent.
     */
    private final int NEWCAR_YES = 1;
    /**
     * Value of CarInfo.getExtendedrepair() that shows the extended-warranty badge.
     */
    private final int EXTENDED_YES = 1;
    private LinearLayout detail_ll_state;

    /**
     * 异步请求执行者
     */
    private HttpRequest request;
    /**
     * Progress dialog shared by editMerchantInfo and deleteServer; editMerchantInfo dismisses any
     * earlier one before it shows a new one, so the dialogs don't stack.
     */
    private CustomProgressDialog mDialogs;

    private SharedPreferences mPreferences;

    /**
     * User key read from the "usedcar_pre" preferences in initData; an empty string means no
     * stored key, and it is still sent to the favorite lookup.
     */
    private String mUserkey;
    /**
     * Host activity, cast in initData; every title, collect-button and finish call goes through
     * it, so the fragment must be attached to a CarDetailActivity.
     */
    private CarDetailActivity mContext;
    /**
     * 车辆模式
     */
    private int mCarMode;
    /**
     * When true, initActivityCreated keeps the carId already held instead of reading the "carid"
     * extra, and GetCarInfo records the car in the glanced set.
     */
    private boolean isFromCarDetailFragement;

    public boolean isFromCarDetailFragement() {
        return isFromCarDetailFragement;
    }

    public void setFromCarDetailFragement(boolean isFromCarDetailFragement) {
        this.isFromCarDetailFragement = isFromCarDetailFragement;
    }

    /**
     * 当前定位位置
     */
    private BaiduPoi mLocation;
    /**
     * 进度框
     */
    private CustomProgressDialog mProgressDialog;


    /**
     * initData assigns mCarMode from the login type during onActivityCreated, so any value set
     * here before that point is replaced.
     */
    public void setmCarMode(int mCarMode) {
        this.mCarMode = mCarMode;
    }

    /**
     * Selects the sticky-scroll flow: initActivityCreated loads by carId when it is set, and a
     * failed GetCarInfo reveals layoutRoot instead of showing a toast.
     */
    private boolean isStickyScrollViewShow;

    private final int OTHER_SRC = R.id.detail_ll_othersrc;

    /**
     * Must be called before onActivityCreated to affect which branch initActivityCreated takes.
     */
    public void setStickyScrollViewShow(boolean isStickyScrollViewShow) {
        this.isStickyScrollViewShow = isStickyScrollViewShow;
    }

    /**
     * handler消息
     */
    private final int SHOW_BOTTOMVIEW = 0;
    private final int LOAD_CAR_DATA = 1;
    private final int SHOW_SCROLL_VIEW = 2;
    private final int INIT_VIEW = 3;
    private final int SHOW_GUIDE = 4;
    private final int HIDE_NAVIGATION=5;
    /**
     * Main-thread handler that defers work out of lifecycle callbacks. It acts on SHOW_BOTTOMVIEW,
     * LOAD_CAR_DATA, INIT_VIEW and HIDE_NAVIGATION; any other what value matches no case and is
     * ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent 400 ms after setHomeContent finds an unsold car, so the contact bar appears
                // after the page has laid out.
                case SHOW_BOTTOMVIEW:
                    mainView.findViewById(R.id.hint_detail_ll_bottom).setVisibility(View.VISIBLE);
                    break;

                // Reloads everything for the current carId: resets the collect button, fetches the
                // detail and asks the server for the favorite state again.
                case LOAD_CAR_DATA:
                    mContext.initIbtnCollect();
                    new GetCarInfo().execute(carId);

                    loadCollectFavorite();
                    break;
                // Posted by onActivityCreated, so the views are bound on a later loop pass, after
                // the lifecycle callback has returned.
                case INIT_VIEW:
                    initActivityCreated();
                    break;
                // Navigation timeout, sent 10 s after a navigation tap. It stops the location
                // client, and only if the positioning dialog is still open does it close it and
                // show the failure toast; a location that arrived first has already dismissed the
                // dialog.
                case HIDE_NAVIGATION:
                    LocationClient mLocationClient = LocationUtil.getLocationClient();
                    if (mLocationClient != null) {
                        LocationUtil.stop(mLocationClient);
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            Toast.makeText(mContext, "导航失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;


            }
        }
    };


    private SetScrollView mSetScrollView;
    /**
     * Download address opened in the browser from the prompt shown when the external quote app is
     * missing or too old.
     */
    private final String chooseCarURL = "http://app.example/download/price-app.apk";
    /**
     * Package name checked by isUsedCarAppInstalled.
     */
    private static final String CHOOSECAR = "com.miravex.choosecar";
    /**
     * Lowest versionCode of that package accepted by isUsedCarAppInstalled; any lower version
     * counts as not installed.
     */
    private static final int MinChooseCarVesion = 38;

    private View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout params are not applied against
        // the container; mainView is read by every later findViewById.
        mainView = inflater.inflate(R.layout.cardetail_usedcar, null);
        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Marks the host activity as loading a new car detail before any data is read, then prepares
     * context and preferences.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof CarDetailActivity) {
            ((CarDetailActivity) getActivity()).isLoadingNewCarDetail = true;
        }
        initData();
        // Deferred by 1 ms through the handler so that view binding and loading run after this
        // callback has finished.
        handler.sendEmptyMessageDelayed(INIT_VIEW, 1);
    }

    /**
     * Order matters here: bindContentView must run before initView, which uses mTVNoContent and
     * the merchant views. Then one of four sources supplies the car: a VIEW-intent URI, the sticky
     * flow, home mode, or a CarInfo passed in the intent.
     */
    private void initActivityCreated() {
        bindContentView();
        initView();
        // Deep-link launch: the car id comes from the URI's "carid" query parameter, falling back
        // to the "carid" long extra.
        if (Intent.ACTION_VIEW.equals((mContext.getIntent().getAction()))) {
            Uri uri = mContext.getIntent().getData();
            if (uri != null) {
                String carid = uri.getQueryParameter("carid");
                // With no query parameter, a missing extra gives carId 0, which is still sent to
                // GetCarInfo.
                if (carid == null) {
                    carId = mContext.getIntent().getLongExtra("carid", 0);
                } else {
                    // Parsed as an int with 0 as the default, so a non-numeric parameter loads car
                    // 0.
                    carId = ToolUtil.getValueOfInt(carid, 0);
                }
                new GetCarInfo().execute(carId);
                loadCollectFavorite();
            }
        } else {
            // Sticky flow, used only while HomeFragement.instance exists; it also pushes the id
            // into the activity with setCarId for later actions.
            if (isStickyScrollViewShow && HomeFragement.instance != null) {
                // If the flag is set, the carId field keeps the value it already held.
                if (!isFromCarDetailFragement) {
                    carId = mContext.getIntent().getLongExtra("carid", 0);
                }
                mContext.initIbtnCollect();
                new GetCarInfo().execute(carId);
                mContext.setCarId(carId);
                loadCollectFavorite();

            } else if (isHomeMode()) {
                mContext.initIbtnCollect();
                carId = mContext.getIntent().getLongExtra("carid", 0);
                new GetCarInfo().execute(carId);
                loadCollectFavorite();
            } else {
                // Local path with no network load: "state" defaults to 1. State 7 is a preview
                // built from the "model" extra, and every other state uses the "carinfo" extra
                // plus the list "position", which the delete action later uses.
                mState = mContext.getIntent().getIntExtra("state", 1);
                // A preview also starts GetReferencePrice, which uses mCarInfo in the background,
                // before setContent runs on this thread.
                if (mState == 7) {
                    mCarInfo = (CarInfo) mContext.getIntent().getSerializableExtra("model");
                    new GetReferencePrice().execute();
                } else {
                    // A default of -1 means no list position was passed.
                    position = mContext.getIntent().getIntExtra("position", -1);
                    mCarInfo = (CarInfo) mContext.getIntent().getSerializableExtra("carinfo");
                }
                setContent();
            }
        }

    }

    /**
     * 拉取收藏状态判断
     */
    private void loadCollectFavorite() {
        // Asks the server whether the current user has collected carId and sets the activity's
        // collect button from the answer.
        HttpRequest request = APIHelper.getInstance().getCollectFavorite(getActivity(),
                mUserkey, carId);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                PersonFavorBean bean = JsonParser.fromJson(response, PersonFavorBean.class);
                // A response that can't be parsed gives a null bean and leaves the button as it
                // was.
                if (bean != null) {
                    // Only returncode 0 uses bean.result; any other code, or a network error
                    // below, shows the car as not collected.
                    if (bean.returncode == 0) {
                        mContext.setIbtnCollectChecked(bean.result);
                    } else {
                        mContext.setIbtnCollectChecked(false);
                    }
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                mContext.setIbtnCollectChecked(false);
            }
        });
        request.start();
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // Caches the activity cast and the root view; both are needed before the INIT_VIEW message
        // runs.
        mContext = (CarDetailActivity) getActivity();
        mainView = getView();
        // Login type 2 selects car mode 1 and every other type selects mode 3; the mode is handed
        // to the image adapter, the tab fragment and the analytics calls.
        if (PersonCenterUtil.getLoginType(mContext) == 2) {
            mCarMode = 1;
        } else {
            mCarMode = 3;
        }
        // Private preferences file shared with onPause, the PK first-use flag and SetCarPV.
        mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        mUserkey = mPreferences.getString("userkey", "");
    }

    /**
     * Fills firstRegtime, strCid and mSpecId for the reference-price request; it runs inside
     * GetReferencePrice.doInBackground, off the main thread.
     */
    private void initReferencePriceParam() {
        if (mCarInfo != null) {
            if (!isHomeMode()) {
                // For previews, empty strings replace the registration year and city. Because
                // firstRegtime becomes "" rather than null, the request's null fallback to the
                // car's own date is skipped.
                if (mState == 7) {
                    firstRegtime = "";
                    strCid = "";
                }
                mSpecId = mCarInfo.getProductId();
            } else {
                if (mCarInfo.getFirstRegtime() != null) {
                    try {
                        // Keeps only the year: a value shaped yyyy-MM gives yyyy. An unsplit
                        // string such as one without "-" gives back the whole string.
                        firstRegtime = mCarInfo.getFirstRegtime().split("-")[0];
                    } catch (NullPointerException e) {
                        firstRegtime = "";
                    }
                }

                cid = mCarInfo.getCityId();
                strCid = cid + "";
                mSpecId = mCarInfo.getProductId();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The last-browsed level and car id are stored only in home mode, which isHomeMode never
        // reports, so in practice onPause only stops location.
        if (isHomeMode()) {
            SharedPreferences.Editor edit = mPreferences.edit();
            if (mCarInfo != null) {
                edit.putString("LASTBROWSE",
                        String.valueOf(mCarInfo.getLevelId()));
                edit.putLong("CARDETAILID",
                        mCarInfo.getCarId());
                edit.commit();
            }

        }
        // Stops any location request a navigation tap started, so positioning doesn't go on while
        // the page is hidden.
        LocationClient mLocationClient = LocationUtil.getLocationClient();
        if (mLocationClient != null) {
            LocationUtil.stop(mLocationClient);
        }
    }

    /**
     * 从首页过来的
     *
     * @return
     */
    private boolean isHomeMode() {
        // Constant false: every home-mode branch in this class is skipped.
        return false;
    }

    /**
     * 从购车过来的
     *
     * @return
     */
    private boolean isPersonMode() {
        // Constant true: person-mode branches are always taken, and fetched cars are tagged as
        // personal listings.
        return true;
    }

    /**
     * Shows the "no content" view until endView hides it, and hides the home contact bar until
     * later code shows it.
     */
    private void initView() {
        mTVNoContent.setVisibility(View.VISIBLE);
        mLlDetailBottom = (LinearLayout) mainView.findViewById(R.id.detail_ll_bottom);
        mainView.findViewById(R.id.hint_detail_ll_bottom).setVisibility(View.GONE);
        if (isPersonMode()) {
            setPersonContent();
        }
    }

    /**
     * 个人车源隐藏商家相关控件
     */
    private void setPersonContent() {
        // Merchant, usage and booking controls are hidden for personal listings.
        mBtnMerchant.setVisibility(View.GONE);
        mHint_detail_tv_use.setVisibility(View.GONE);
        mTVUse.setVisibility(View.GONE);
        mTVBook.setVisibility(View.GONE);

    }

    /**
     * Hands the loaded car to the activity, sets the title for the current mode, then swaps the
     * placeholder for the real layout; it runs on every setContent, even when mCarInfo is null.
     */
    private void endView() {
        mContext.setCarInfo(mCarInfo);
        if (isHomeMode()) {
            if (mCarInfo != null) {
                mContext.setHomeTitle();
            }
        } else {
            mContext.setPersonCenterTitle();
        }
        mTVNoContent.setVisibility(View.GONE);
        layoutRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the photo pager from comma-separated URL strings; mCarInfo must be non-null here.
     */
    private void showCarInfoPic() {
        mLinearScroll = (LinearLayout) mainView.findViewById(R.id.layout_scroll);
        ImageView ivNopic = (ImageView)mainView.findViewById(R.id.detail_iv_nopic);

        String smageImageUrlStr;
        if (isHomeMode()) {
            smageImageUrlStr = mCarInfo.getThumbImageUrls();
        } else {
            // Cars in state 6 use their large images for the pager thumbnails too.
            if (mState == 6) {
                smageImageUrlStr = mCarInfo.getBigImgUrls();
            } else {
                smageImageUrlStr = mCarInfo.getThumbImageUrls();
            }
        }
        String bigImageUrlStr = mCarInfo.getBigImgUrls();

        ArrayList<String> thumbImageList = getUrlListByUrlstr(smageImageUrlStr);
        ArrayList<String> bigImageList = getUrlListByUrlstr(bigImageUrlStr);
        // No usable thumbnail, whether the string is empty or every local file is gone, hides the
        // pager and shows the no-picture image.
        if (thumbImageList == null || (thumbImageList != null && thumbImageList.size() == 0)) {
            mLinearScroll.setVisibility(View.GONE);
            ivNopic.setVisibility(View.VISIBLE);
            return;
        }
        mLinearScroll.setVisibility(View.VISIBLE);
        ivNopic.setVisibility(View.GONE);

        // The adapter is built only on the first call; later calls reattach the same adapter with
        // the lists and car it was built with.
        if (mAdapterScroll == null) {
            mAdapterScroll = new CarDetailImagesAdapter(getChildFragmentManager(), mContext, thumbImageList,
                    bigImageList, mCarInfo, mCarMode);
        }
        mPager = (ViewPager) mainView.findViewById(R.id.pager);
        mPager.setAdapter(mAdapterScroll);

        mIndicator = (CirclePageIndicator) mainView.findViewById(R.id.indicator);

        mIndicator.setViewPager(mPager);
        mPager.setCurrentItem(0);
    }

    /**
     * 显示DCaction图片
     */
    private void showExtenedRepairPic() {
        // Hides the inspection-image label when there is no car, an empty image string or a null
        // thumbnail string; otherwise it anchors the label below the extended-warranty text when
        // that is visible, or below the tax row.
        if (mCarInfo == null || "".equals(mCarInfo.getDctionImg()) || mCarInfo.getDctionThumbImg() == null) {
            mHintTVDcaction.setVisibility(View.GONE);
            return;
        }
        if (isPersonMode()) {
            // Person mode anchors to the tax hint label and the other mode to the tax value view;
            // both anchor to the warranty value when it is visible.
            if (mHintTVExtendedRepair.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mHintTVDcaction.getLayoutParams();
                mParams.addRule(RelativeLayout.BELOW, R.id.detail_tv_extended_repair);
            } else {
                ((RelativeLayout.LayoutParams) mHintTVDcaction.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.hint_detail_tv_verifytax);
            }
        } else {
            if (mHintTVExtendedRepair.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mHintTVDcaction.getLayoutParams();
                mParams.addRule(RelativeLayout.BELOW, R.id.detail_tv_extended_repair);

            } else {
                ((RelativeLayout.LayoutParams) mHintTVDcaction.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.detail_tv_verifytax);

            }
        }

        ArrayList<String> thumbImageList = getUrlListByUrlstr(mCarInfo.getDctionThumbImg());
        ArrayList<String> bigImageList = getUrlListByUrlstr(mCarInfo.getDctionImg());
    }

    /**
     * 将逗号分隔的地址转为列表，不存在的本地文件被忽略
     *
     * @param urlStr
     * @return
     */
    private ArrayList<String> getUrlListByUrlstr(String urlStr) {
        // Null or empty input returns null, not an empty list, so callers must check for both.
        if (urlStr == null || "".equals(urlStr)) {
            return null;
        }
        String[] urls = urlStr.split(",");
        ArrayList<String> urlList = new ArrayList<String>();
        for (int i = 0; i < urls.length; i++) {
            File file;
            // Entries containing "local" are treated as file paths and kept only if the file
            // exists, while others are kept as given. For example "a.jpg,/x/local/b.jpg" with
            // b.jpg missing gives [a.jpg].
            if (urls[i].contains("local")) {
                file = new File(urls[i]);
                if (file.exists()) {
                    urlList.add(urls[i]);
                }
            } else {
                urlList.add(urls[i]);
            }
        }

        return urlList;
    }

    /**
     * 绑定控件
     */
    private void bindContentView() {
        // Looks up every view used later and registers this fragment as their click handler; all
        // later content methods assume these fields are non-null.
        layoutRoot= (RelativeLayout) mainView.findViewById(R.id.layout_root);
        mSetScrollView = (SetScrollView) mainView.findViewById(R.id.detail_sv_main_set);
        mTVNoContent = (TextView) mainView.findViewById(R.id.detail_tv_nocontent);
        initScrollViewHeaderFooterLable();
        initScrollViewRefreshingLisenter();
        mTVViews = (TextView) mainView.findViewById(R.id.detail_tv_views);
        mTVTime = (TextView) mainView.findViewById(R.id.detail_tv_time);
        mTVName = (TextView) mainView.findViewById(R.id.detail_tv_name);
        mTVPrice = (TextView) mainView.findViewById(R.id.detail_tv_price);
        mTVPriceUnit = (TextView) mainView.findViewById(R.id.detail_tv_price_unit);
        mTVPrice1 = (TextView) mainView.findViewById(R.id.detail_tv_price1);
        mTVPrice1Unit = (TextView) mainView.findViewById(R.id.hint_detail_tv_price1_unit);
        mTVPrice2 = (TextView) mainView.findViewById(R.id.detail_tv_price2);
        mTVPrice2Unit = (TextView) mainView.findViewById(R.id.hint_detail_tv_price2_unit);
        mTVFee = (TextView) mainView.findViewById(R.id.detail_tv_fee);
        mTVPlace = (TextView) mainView.findViewById(R.id.detail_tv_place);
        mTVMileage = (TextView) mainView.findViewById(R.id.detail_tv_mileage);
        mTVMileageUnit = (TextView) mainView.findViewById(R.id.hint_detail_tv_mileageunit);
        mTVUse = (TextView) mainView.findViewById(R.id.detail_tv_use);
        mTVColor = (TextView) mainView.findViewById(R.id.detail_tv_color);
        mTVSaleTimes = (TextView) mainView.findViewById(R.id.detail_tv_saletimes);
        mTVRegister = (TextView) mainView.findViewById(R.id.detail_tv_register);
        mTVVerify = (TextView) mainView.findViewById(R.id.detail_tv_verify);
        mTVInsurance = (TextView) mainView.findViewById(R.id.detail_tv_insurance);
        mTVVerifytax = (TextView) mainView.findViewById(R.id.detail_tv_verifytax);
        mHint_detail_tv_use = (TextView) mainView.findViewById(R.id.hint_detail_tv_use);
        samyout = (RelativeLayout) mainView.findViewById(R.id.detail_btn_relatedprice);
        reportyout = (RelativeLayout) mainView.findViewById(R.id.detail_report_rl);
        mTVDes = (TextView) mainView.findViewById(R.id.detail_tv_des);
        mLLDes = (LinearLayout) mainView.findViewById(R.id.detail_ll_des);
        mTVConfigs = (TextView) mainView.findViewById(R.id.detail_tv_configs);
        mLLConfigs = (LinearLayout) mainView.findViewById(R.id.detail_ll_configs);
        mTVSaleName = (TextView) mainView.findViewById(R.id.detail_tv_salename);
        mTVSaleBelong = (TextView) mainView.findViewById(R.id.detail_tv_salenamebelong);
        mTVSalePhone = (TextView) mainView.findViewById(R.id.detail_tv_salephone);
        mTVSaleCity = (TextView) mainView.findViewById(R.id.detail_tv_salecity);
        mBtnMerchant = (TextView) mainView.findViewById(R.id.detail_btn_merchant);
        mRbtnContact = (RadioButton) mainView.findViewById(R.id.detail_rbtn_contact);
        mTVBook = (TextView) mainView.findViewById(R.id.detail_tv_book);

        // Clicks on these views go through BaseFragment to onClickEvent, which dispatches on the
        // view id.
        mBtnMerchant.setOnClickListener(this);
        mRbtnContact.setOnClickListener(this);
        mTVBook.setOnClickListener(this);
        samyout.setOnClickListener(this);
        reportyout.setOnClickListener(this);

        mainView.findViewById(R.id.detail_btn_relatedcar).setOnClickListener(this);

        mIbtnNewCar = (ImageButton) mainView.findViewById(R.id.detail_ibtn_newcar);
        mIbtnExtendedRepair = (ImageButton) mainView.findViewById(R.id.detail_ibtn_extendedrepair);
        mIbtnExtendedRepair.setOnClickListener(this);
        mIbtnNewCar.setOnClickListener(this);
        mIbtnNativeRepair = (ImageButton) mainView.findViewById(R.id.detail_ibtn_nativerepair);
        mIbtnNativeRepair.setOnClickListener(this);
        mIbtnBrandCer = (ImageButton) mainView.findViewById(R.id.detail_ibtn_brandcer);
        mIbtnBrandCer.setOnClickListener(this);
        mIbtnDeposit = (ImageButton) mainView.findViewById(R.id.detail_ibtn_deposit);
        mIbtnDeposit.setOnClickListener(this);
        mHintTVExtendedRepair = (TextView) mainView.findViewById(R.id.hint_detail_tv_extended_repair);
        mTVExtendedRepair = (TextView) mainView.findViewById(R.id.detail_tv_extended_repair);
        mHintTVDcaction = (TextView) mainView.findViewById(R.id.hint_detail_tv_dction);
    }

    /**
     * 初始化scrollview 头部信息
     */
    private void initScrollViewHeaderFooterLable() {
        if (isStickyScrollViewShow)
            return;
    }


    /**
     * 刷新事件.
     */
    private void initScrollViewRefreshingLisenter() {
        if (isStickyScrollViewShow)
            return;
    }

    /**
     * Logs the page view, reveals the layout, then fills mode-specific fields before the shared
     * ones. A null car still reveals the empty layout.
     */
    private void setContent() {

        AnalyticAgent.pvCarDetailMe(mContext, getClass().getSimpleName(), mState, mCarInfo);
        endView();
        // State 7 means preview. Because isHomeMode is false, every other state uses the
        // personal-center layout.
        if (mCarInfo != null) {
            if (mState == 7) {
                setPreviewContent();
            } else if (isHomeMode()) {
                setHomeContent();
            } else {
                setPersonCenterContent();
            }

            setPublicContent();
        }

        // The tab fragment is added only once a spec id is known and the activity is still alive.
        // commitAllowingStateLoss lets the replace run even after the activity has saved its
        // state.
        if (mSpecId != 0 && !mContext.isFinishing()) {

            CarDetailTabFragment detailTabFragment = new CarDetailTabFragment();
            detailTabFragment.setCarDetailTabFragment(mContext, mCarInfo, mCarMode, 1);
            mContext.getSupportFragmentManager().beginTransaction().replace(R.id.detail_tab_title, detailTabFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Fills the fields that every mode shares: photos, title, fee, place, mileage, dates,
     * description, badges, warranty and address.
     */
    private void setPublicContent() {
        if (mCarInfo != null) {
            showCarInfoPic();
            String strGearBox;
            // Gearbox text gets two trailing spaces as a separator; an empty or null gearbox gives
            // "".
            if (mCarInfo.getGearbox() != null
                    && (mCarInfo.getGearbox() == null || mCarInfo.getGearbox()
                    .length() != 0)) {
                strGearBox = mCarInfo.getGearbox() + "  ";
            } else {
                strGearBox = "";
            }
            String strDisplacement;
            // Displacement "1.6" becomes "1.6L", while "0", empty or null gives "".
            if (mCarInfo.getDisplacement() != null
                    && (mCarInfo.getDisplacement() == null || mCarInfo
                    .getDisplacement().length() != 0)
                    && (mCarInfo != null && !"0".equals(mCarInfo
                    .getDisplacement()))) {
                strDisplacement = mCarInfo.getDisplacement() + "L";
            } else {
                strDisplacement = "";
            }

            // Series and model names make a three-line title; otherwise the car name and a spec
            // line are used. If neither is present the title keeps its previous text.
            if (mCarInfo.getSeriesName() != null
                    && mCarInfo.getSeriesName().length() != 0
                    && mCarInfo.getProductName() != null
                    && mCarInfo.getProductName().length() != 0) {
                mTVName.setText(mCarInfo.getSeriesName() + "\n"
                        + mCarInfo.getProductName() + "\n" + strGearBox + " "
                        + strDisplacement);
            } else if (mCarInfo.getCarName() != null
                    && mCarInfo.getCarName().length() != 0) {
                mTVName.setText(mCarInfo.getCarName() + "\n" + strGearBox + " "
                        + strDisplacement);
            }

            // Chooses the "contain" or "uncontain" string from the car's transfer-fee flag.
            if (mCarInfo.isIncludeTransferfee()) {
                mTVFee.setText(mContext.getResources().getString(
                        R.string.contain));
            } else {
                mTVFee.setText(mContext.getResources().getString(
                        R.string.uncontain));
            }

            // Province and city names are looked up from the car's ids in the area list.
            String provinceAndCityName = com.calbedor.usedcar.datanew.AreaListData.getInstance(mContext)
                    .getProvinceAndCityNameByPCid(mCarInfo.getProvinceId(),
                            mCarInfo.getCityId());

            mTVPlace.setText(provinceAndCityName);

            // Mileage is parsed as a float and formatted to two decimals; unparsable text shows
            // blank, and an empty value hides the unit instead.
            if (mCarInfo != null && !"".equals(mCarInfo.getDriveMileage())) {
                try {
                    mTVMileage.setText(""
                            + CommonUtil.formatFloat2Point(Float.valueOf(mCarInfo
                            .getDriveMileage())));
                } catch (Exception e) {
                    mTVMileage.setText("");
                }
            } else {
                mTVMileageUnit.setVisibility(View.GONE);
            }

            // Purpose ids start at 1: id 1 shows entry 0 of publish_car_use. Ids below 1 leave the
            // field unchanged.
            if (mCarInfo.getPurposeId() >= 1) {
                mTVUse.setText(mContext.getResources().getStringArray(
                        R.array.publish_car_use)[mCarInfo.getPurposeId() - 1]);
            }

            if (mCarInfo.getColorId() >= 1) {
                String color = FilterData.getInstance(mContext).getColor(
                        String.valueOf(mCarInfo.getColorId()));
                mTVColor.setText(color);
            }

            // "-1" times sold shows "-"; any other value, "3" for example, shows "3次（以车辆登记证为准）".
            if (mCarInfo.getSaleTimes() != null) {
                if ("-1".equals(mCarInfo.getSaleTimes())) {
                    mTVSaleTimes.setText("-");
                } else {
                    mTVSaleTimes.setText((mCarInfo.getSaleTimes() + "次（以车辆登记证为准）"));
                }
            }

            String firstRegtime = mCarInfo.getFirstRegtime();
            // Dates of the form yyyy-MM are shown as year text plus month text from the resources;
            // anything without two parts shows "无". The verify and insurance dates below follow
            // the same rule.
            if (firstRegtime.contains("-") && firstRegtime.split("-").length > 1) {
                mTVRegister.setText(firstRegtime.split("-")[0]
                        + mContext.getResources().getString(
                        R.string.cardetail_year)
                        + firstRegtime.split("-")[1]
                        + mContext.getResources().getString(
                        R.string.cardetail_month));
            } else {
                mTVRegister.setText("无");
            }

            String verifyTime = mCarInfo.getVerifyTime();
            if (verifyTime.contains("-") && verifyTime.split("-").length > 1) {
                mTVVerify.setText(verifyTime.split("-")[0]
                        + mContext.getResources().getString(
                        R.string.cardetail_year)
                        + verifyTime.split("-")[1]
                        + mContext.getResources().getString(
                        R.string.cardetail_month));
            } else {
                mTVVerify.setText("无");
            }

            String insuranceDate = mCarInfo.getInsuranceDate();
            if (insuranceDate.contains("-") && insuranceDate.split("-").length > 1) {
                mTVInsurance.setText(insuranceDate.split("-")[0]
                        + mContext.getResources().getString(
                        R.string.cardetail_year)
                        + insuranceDate.split("-")[1]
                        + mContext.getResources().getString(
                        R.string.cardetail_month));
            } else {
                mTVInsurance.setText("无");
            }
            String vericalTaxTime = mCarInfo.getVericalTaxTime();
            // The tax field has three forms. The pass string is shown as is; yyyy-MM keeps only
            // the year; a plain number adds the year suffix, where "3" gives "3" plus year. Empty
            // text or 0 shows "无", and non-numeric text falls to the catch and shows "无".
            if (vericalTaxTime.equals(mContext.getResources().getString(
                    R.string.cardetail_pass))) {
                mTVVerifytax.setText(vericalTaxTime);
            } else {
                try {
                    if (vericalTaxTime.contains("-") && vericalTaxTime.split("-").length > 1) {
                        mTVVerifytax.setText(vericalTaxTime.split("-")[0]
                                + mContext.getResources().getString(
                                R.string.cardetail_year));
                    } else if (mCarInfo == null || "".equals(vericalTaxTime) || Integer.parseInt(vericalTaxTime) == 0) {
                        mTVVerifytax.setText("无");
                    } else {
                        mTVVerifytax
                                .setText(mCarInfo.getVericalTaxTime()
                                        + mContext
                                        .getResources()
                                        .getString(R.string.cardetail_year));

                    }
                } catch (NumberFormatException e) {
                    mTVVerifytax.setText("无");
                }

            }
            if (mCarInfo.getUserComment() != null
                    && (mCarInfo.getUserComment() == null || mCarInfo
                    .getUserComment().length() != 0)) {
                mTVDes.setText(mCarInfo.getUserComment());
            } else {
                mLLDes.setVisibility(View.GONE);
            }

            if (mCarInfo.getConfigs() != null
                    && (mCarInfo.getConfigs() == null || mCarInfo.getConfigs()
                    .length() != 0)) {
                // Commas in the config list are shown as the Chinese enumeration comma.
                mTVConfigs.setText(mCarInfo.getConfigs().replaceAll(",", "、"));
            } else {
                mLLConfigs.setVisibility(View.GONE);
            }
            // Each badge is shown only when its flag holds: new car 1, extended repair 1, warranty
            // 1, credit id above 0, or deposit true.
            if (mCarInfo != null && NEWCAR_YES == mCarInfo.getIsNewcar()) {
                mIbtnNewCar.setVisibility(View.VISIBLE);
            } else {
                mIbtnNewCar.setVisibility(View.GONE);
            }
            if (mCarInfo != null && EXTENDED_YES == mCarInfo.getExtendedrepair()) {
                mIbtnExtendedRepair.setVisibility(View.VISIBLE);
            } else {
                mIbtnExtendedRepair.setVisibility(View.GONE);
            }
            if (mCarInfo != null && 1 == mCarInfo.getHaswarranty()) {
                mIbtnNativeRepair.setVisibility(View.VISIBLE);
            } else {
                mIbtnNativeRepair.setVisibility(View.GONE);
            }
            if (mCarInfo != null && mCarInfo.getCreditid() > 0) {
                mIbtnBrandCer.setVisibility(View.VISIBLE);
            } else {
                mIbtnBrandCer.setVisibility(View.GONE);
            }
            if (mCarInfo != null && mCarInfo.isDeposit()) {
                mIbtnDeposit.setVisibility(View.VISIBLE);
            } else {
                mIbtnDeposit.setVisibility(View.GONE);
            }

            // The warranty row needs both a nonzero months value and a nonzero mileage. Months 12
            // and mileage 2.0 show "12个月/2.0万公里".
            if (mCarInfo != null
                    && mCarInfo.getQualitYassDate() != 0
                    && 0.0 != mCarInfo.getQualitYassMile()) {
                if (isPersonMode()) {
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mHintTVExtendedRepair
                            .getLayoutParams();
                    mParams.addRule(RelativeLayout.BELOW, R.id.detail_tv_verifytax);
                    mHintTVExtendedRepair.setLayoutParams(mParams);

                } else {
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mHintTVExtendedRepair
                            .getLayoutParams();
                    mParams.addRule(RelativeLayout.BELOW, R.id.detail_tv_verifytax);
                    mHintTVExtendedRepair.setLayoutParams(mParams);

                }
                mTVExtendedRepair.setText(mCarInfo.getQualitYassDate() + "个月/"
                        + mCarInfo.getQualitYassMile() + "万公里");
            } else {
                mHintTVExtendedRepair.setVisibility(View.GONE);
                mTVExtendedRepair.setVisibility(View.GONE);
            }

            // The address row and its navigation icon become clickable only for a non-empty
            // address; both lead to the navigation case in onClickEvent.
            if (mCarInfo != null && mCarInfo.getCaraddress() != null && !mCarInfo.getCaraddress().equals("")) {
                mLayoutAddress = (RelativeLayout) mainView.findViewById(R.id.layout_address);
                mLayoutAddress.setVisibility(View.VISIBLE);
                mTxtAddress = (TextView) mainView.findViewById(R.id.detail_tv_address);
                mTxtAddress.setText(mCarInfo.getCaraddress());
                mTxtAddress.setOnClickListener(this);
                mIvAddress = (ImageView) mainView.findViewById(R.id.iv_navigation);
                mIvAddress.setOnClickListener(this);
            }

            // Runs last because it reads the warranty label's visibility set just above.
            showExtenedRepairPic();
        }

    }

    /**
     * 进入个人中心的车
     */
    private void setPersonCenterContent() {
        // Personal-center layout: the home price, related cars, tabs and home contact bar are
        // hidden, the PK area is kept INVISIBLE so it still takes space, and the owner's action
        // bar is shown.
        mainView.findViewById(R.id.detail_rl_pk_all).setVisibility(View.INVISIBLE);//pk
        mainView.findViewById(R.id.detail_tab_title).setVisibility(View.GONE);
        mainView.findViewById(R.id.detail_rela_home_price).setVisibility(View.GONE);
        mainView.findViewById(R.id.hint_detail_rela_total).setVisibility(View.GONE);
        mainView.findViewById(R.id.hint_detail_iv_2).setVisibility(View.GONE);
        mainView.findViewById(R.id.hint_detail_ll_bottom).setVisibility(View.GONE);
        mainView.findViewById(R.id.detail_ll_related).setVisibility(View.GONE);

        mLlDetailBottom.setVisibility(View.VISIBLE);

        mainView.findViewById(R.id.detail_iv_bottom).setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.detail_rela_personcenter_price)
                .setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.detail_personcenter_rela_saleperson)
                .setVisibility(View.VISIBLE);
        ((TextView) mainView.findViewById(R.id.hint_detail_tv_saleperson))
                .setText("卖家姓名：");
        // Rebuilds the action buttons for mState before the seller fields are filled.
        showPersonCurButton();
        if (mCarInfo != null && mCarInfo.getSalesPerson() != null) {
            ((TextView) mainView.findViewById(R.id.detail_tv_saleperson))
                    .setText(mCarInfo.getSalesPerson().getSalesName());
        } else {
            ((TextView) mainView.findViewById(R.id.detail_tv_saleperson))
                    .setText("");
        }
        // The 400 phone wins over the seller's own phone, and a non-empty 400 name replaces the
        // seller name set just above.
        if (mCarInfo != null && (mCarInfo.getPhone400() != null) && !(mCarInfo.getPhone400().equals(""))) {
            ((TextView) mainView.findViewById(R.id.detail_tv_phone))
                    .setText(mCarInfo.getPhone400());
            if (!TextUtils.isEmpty(mCarInfo.getPhone400name())) {

                ((TextView) mainView.findViewById(R.id.detail_tv_saleperson))
                        .setText(mCarInfo.getPhone400name());
            }
        } else if (mCarInfo != null && mCarInfo.getSalesPerson() != null) {
            ((TextView) mainView.findViewById(R.id.detail_tv_phone))
                    .setText(mCarInfo.getSalesPerson().getSalesPhone());
        } else {
            ((TextView) mainView.findViewById(R.id.detail_tv_phone))
                    .setText("");
        }

        // Same price formatting as mileage: a parse failure blanks the price, and an empty price
        // hides the unit.
        if (mCarInfo != null && !"".equals(mCarInfo.getBookPrice())) {
            try {
                ((TextView) mainView
                        .findViewById(R.id.detail_tv_personcenter_price))
                        .setText(""
                                + CommonUtil.formatFloat2Point(Float
                                .valueOf(mCarInfo.getBookPrice())));
            } catch (Exception e) {
                ((TextView) mainView
                        .findViewById(R.id.detail_tv_personcenter_price))
                        .setText("");
            }
        } else {
            ((TextView) mainView
                    .findViewById(R.id.detail_tv_personcenter_price_unit))
                    .setVisibility(View.GONE);
        }
    }

    /**
     * 从首页过来的 数据
     */
    private void setHomeContent() {

        // Home-mode content: report row, spec id, publish time, views, seller contact, city, price
        // and sold state.
        if (mCarInfo != null) {
            // The report row and its divider are shown only for cars in state "1".
            if (!("1".equals(mCarInfo.getState()))) {
                reportyout.setVisibility(View.GONE);
                mainView.findViewById(R.id.jb_line).setVisibility(View.GONE);
            } else {
                reportyout.setVisibility(View.VISIBLE);
                mainView.findViewById(R.id.jb_line).setVisibility(View.VISIBLE);
            }
            if (mCarInfo != null) {
                mSpecId = mCarInfo.getProductId();
            }

            // Without a spec id the tab header stays hidden, and setContent won't add the tab
            // fragment.
            if (mSpecId == 0) {
                mainView.findViewById(R.id.detail_tab_title).setVisibility(View.GONE);
            }


            String publishTime = mCarInfo.getCarTimeDes();
            if(!"".equals(publishTime)){
                try {
                    // A publish time in yyyy-MM-dd HH:mm:ss form is shown as the release label
                    // plus the date part only; a parse failure blanks it.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = sdf.parse(publishTime);
                    mTVTime.setText(mContext.getResources().getString(R.string.release_time) + new SimpleDateFormat("yyyy-MM-dd").format(date));
                }catch (Exception e){
                    mTVTime.setText("");
                }
            }else{
                mTVTime.setText("");
            }

            mTVViews.setText("" + mCarInfo.getViews());

            if (mCarInfo != null && mCarInfo.getSalesPerson() != null) {
                mTVSaleName.setText(mCarInfo.getSalesPerson().getSalesName());
            } else {
                mTVSaleName.setText("");
            }

            mTVSaleBelong.setText(mContext.getResources().getString(
                    R.string.person_salebelong));
            if (mCarInfo != null && (mCarInfo.getPhone400() != null) && !(mCarInfo.getPhone400().equals(""))) {
                mTVSalePhone.setText(mCarInfo.getPhone400());
                if (!TextUtils.isEmpty(mCarInfo.getPhone400name())) {

                    mTVSaleName.setText(mCarInfo.getPhone400name());
                    ((TextView) mainView.findViewById(R.id.detail_tv_saleperson))
                            .setText(mCarInfo.getPhone400name());
                }
            } else if (mCarInfo != null && mCarInfo.getSalesPerson() != null) {
                mTVSalePhone.setText(mCarInfo.getSalesPerson().getSalesPhone());

            } else {
                mTVSalePhone.setText("");
            }
            // City name in full-width brackets next to the seller.
            String cityName = AreaListData.getInstance(mContext).getNameByPCid(
                    mCarInfo.getProvinceId(), mCarInfo.getCityId());
            mTVSaleCity.setText("（" + cityName + "）");

            if (mCarInfo != null && !"".equals(mCarInfo.getBookPrice())) {
                try {
                    mTVPrice.setText(""
                            + CommonUtil.formatFloat2Point(Float
                            .valueOf(mCarInfo.getBookPrice())));
                } catch (Exception e) {
                    mTVPrice.setText("");
                }
            } else {
                mTVPriceUnit.setVisibility(View.GONE);
            }


            TextView tvSaled = (TextView) mainView.findViewById(R.id.detail_tv_saled);
            if (mCarInfo != null) {
                // State "2" shows the sold label, with the sell date when present, and hides the
                // contact bar. Any other state shows the bar after a 400 ms delay; a non-numeric
                // state throws here.
                if (Integer.valueOf(mCarInfo.getState()) == 2) {
                    tvSaled.setVisibility(View.VISIBLE);
                    String sellDate = mCarInfo.getSellDate();
                    if (!"".equals(sellDate)) {
                        tvSaled.setText("此车于" + sellDate + "售出");
                    } else {
                        tvSaled.setText("此车已售出");
                    }
                    mainView.findViewById(R.id.hint_detail_ll_bottom).setVisibility(View.GONE);
                } else {
                    // Shows the bottom bar through the handler rather than directly, so it appears
                    // after the delay.
                    Message msg = new Message();
                    msg.what = SHOW_BOTTOMVIEW;
                    handler.sendMessageDelayed(msg, 400);
                }
            }
        }

    }

    /**
     * 预发布数据 设置
     */
    private void setPreviewContent() {
        // Preview layout: shows the contact bar but makes its three buttons unclickable, so a
        // draft listing can't start calls or bookings.
        mainView.findViewById(R.id.detail_rl_pk_all).setVisibility(View.INVISIBLE);//pk
        mainView.findViewById(R.id.detail_tab_title).setVisibility(View.GONE);
        mainView.findViewById(R.id.hint_detail_ll_bottom).setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.hint_detail_rela_total).setVisibility(View.GONE);
        mainView.findViewById(R.id.hint_detail_iv_2).setVisibility(View.GONE);
        mainView.findViewById(R.id.detail_ll_related).setVisibility(View.GONE);
        // Only setClickable is changed; the click listeners registered in bindContentView remain.
        mBtnMerchant.setClickable(false);
        mRbtnContact.setClickable(false);
        mTVBook.setClickable(false);

        if (mCarInfo != null && mCarInfo.getSalesPerson() != null) {
            mTVSaleName.setText(mCarInfo.getSalesPerson().getSalesName());
        } else {
            mTVSaleName.setText("");
        }

        mTVSaleBelong.setText(mContext.getResources().getString(
                R.string.person_salebelong));
        if (mCarInfo != null && (mCarInfo.getPhone400() != null) && !(mCarInfo.getPhone400().equals(""))) {
            mTVSalePhone.setText(mCarInfo.getPhone400());
            if (!TextUtils.isEmpty(mCarInfo.getPhone400name())) {

                mTVSaleName.setText(mCarInfo.getPhone400name());
            }
        } else if (mCarInfo != null && mCarInfo.getSalesPerson() != null) {
            mTVSalePhone.setText(mCarInfo.getSalesPerson().getSalesPhone());

        } else {
            mTVSalePhone.setText("");
        }

        // mCarInfo is dereferenced here without the null checks used above, so the preview path
        // needs a non-null car.
        String cityName = AreaListData.getInstance(mContext).getNameByPCid(
                mCarInfo.getProvinceId(), mCarInfo.getCityId());
        mTVSaleCity.setText("（" + cityName + "）");

        if (mCarInfo != null && !"".equals(mCarInfo.getBookPrice())) {
            try {
                mTVPrice.setText(""
                        + CommonUtil.formatFloat2Point(Float.valueOf(mCarInfo
                        .getBookPrice())));
            } catch (Exception e) {
                mTVPrice.setText("");
            }
        } else {
            mTVPriceUnit.setVisibility(View.GONE);
        }

    }

    /**
     * 设置参考价和同价新车价
     *
     * @param referencePrice
     * @param newCarPrice
     */
    private void setPrice(String referencePrice, String newCarPrice) {
        // Empty text hides the unit and shows the gray "no reference price" string; a non-empty
        // value, such as "5.2-6.8", is shown with its unit. newCarPrice is handled the same way.
        if ("".equals(referencePrice)
                || (referencePrice != null && referencePrice.length() == 0)) {
            mTVPrice1Unit.setVisibility(View.GONE);
            mTVPrice1.setText(mContext.getResources().getString(R.string.cardetail_noreferprice));
            mTVPrice1.setTextColor(Color.GRAY);
        } else {
            mTVPrice1Unit.setVisibility(View.VISIBLE);
            mTVPrice1.setText(referencePrice);
        }
        if ("".equals(newCarPrice)
                || (newCarPrice != null && newCarPrice.length() == 0)) {
            mTVPrice2Unit.setVisibility(View.GONE);
            mTVPrice2.setText(mContext.getResources().getString(R.string.cardetail_noreferprice));
            mTVPrice2.setTextColor(Color.GRAY);
        } else {
            mTVPrice2Unit.setVisibility(View.VISIBLE);
            mTVPrice2.setText(newCarPrice);
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Single dispatch for every view registered with this fragment; most cases assume mCarInfo
        // is loaded.
        switch (v.getId()) {
            case R.id.detail_tv_book:
                AnalyticAgent.cPersonCarDetailAppointment(mContext, getClass()
                        .getSimpleName(), mContext.getIntent().getAction(),
                        mCarMode, mCarInfo);
                AnalyticAgent.onEventCarDetailClue(mContext,
                        getClass().getSimpleName(), null, mCarInfo, 3, null);
                // Opens booking with the whole CarInfo as the "carInfo" extra, using a
                // right-to-left enter animation.
                mIntent = new Intent(mContext,
                        MerchantBookActivity.class);
                mIntent.putExtra("carInfo", mCarInfo);
                startActivity(mIntent);
                mContext.overridePendingTransition(
                        R.anim.activity_enter_right_left,
                        R.anim.activity_nomove);
                break;
            case R.id.detail_rela_pop:
                hideContactPop();
                break;
            // The toast shows the deposit amount from the car.
            case R.id.detail_ibtn_deposit:
                // 保证金
                CustomToast.showToast(mContext, "若与真实车况不符，赔" + mCarInfo.getDepositNum(), 0);
                break;
            case R.id.detail_ibtn_brandcer:
                // 品牌 认证
                CustomToast.showToast(mContext, "本车已通过品牌认证", 0);
                break;
            case R.id.detail_ibtn_extendedrepair:
                // 延长 质保
                CustomToast.showToast(mContext, "本车提供延长质保", 0);
                break;
            case R.id.detail_ibtn_nativerepair:
                // 原厂 质量保证
                CustomToast.showToast(mContext, "本车提供原厂质保", 0);
                break;
            case R.id.detail_ibtn_newcar:
                // 新车
                CustomToast.showToast(mContext, getString(R.string.detail_newcar), 0);
                break;
            case R.id.detail_ll_state:
                //pk
                onClickPKBtn();
                break;
            case R.id.detail_tv_address:
            case R.id.iv_navigation:
                // 导航
                AnalyticAgent.cCarDetailNav(mContext,
                        getClass().getSimpleName(), mCarInfo);
                // A null latitude means the car has no position to navigate to, so no location
                // request starts.
                if (mCarInfo.getLatitude() == null) {
                    Toast.makeText(mContext, "未获取到车源位置，导航失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // The positioning dialog can be cancelled; cancelling stops the location client,
                // after which any late fix is ignored because the dialog is no longer showing.
                mProgressDialog = CustomProgressDialog.showDialog1(mContext,
                        getResources().getString(R.string.merchantinfo_positioning));
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LocationClient mLocationClient = LocationUtil.getLocationClient();
                        if (mLocationClient != null) {
                            LocationUtil.stop(mLocationClient);
                        }
                        dialog.dismiss();
                    }
                });
                // Hides the dialog's close button; only cancelling or the timeout ends it.
                mProgressDialog.hasClose(false, null);
                // Removing a pending timeout first means repeated taps restart the 10 s window
                // instead of stacking messages.
                handler.removeMessages(HIDE_NAVIGATION);
                handler.sendEmptyMessageDelayed(HIDE_NAVIGATION,10000);
                // The listener is registered before the client is started below, so the first fix
                // is not missed.
                LocationUtil.initLocationManager(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        // Drops the fix when the activity is finishing or the dialog is already
                        // gone, for example after the timeout fired.
                        if (mContext.isFinishing() || (mProgressDialog != null && !mProgressDialog.isShowing())) {
                            return;
                        }
                        mProgressDialog.dismiss();

                        if (mLocation == null) {
                            mLocation = new BaiduPoi();
                        }

                        mLocation.setAddress(location.getAddrStr());
                        mLocation.setName(location.getAddrStr());
                        // Latitude and longitude are copied only when an address string came back;
                        // otherwise the BaiduPoi keeps any earlier coordinates.
                        if (location.getAddrStr() != null) {
                            mLocation.setLat(location.getLatitude());
                            mLocation.setLng(location.getLongitude());
                        }
                        mLocation.setCityid(location.getCityCode());

                        // Shows the bottom navigation choices with both the car and the user's
                        // position, then stops the client so only one fix is used.
                        if (!mContext.isFinishing()) {
                            CardetailBottomNavigationDialog navigationDialog = new CardetailBottomNavigationDialog(
                                    mContext, R.style.dialog_bottom_style, mCarInfo, mLocation);
                            navigationDialog.show();

                            LocationClient mLocationClient = LocationUtil.getLocationClient();
                            if (mLocationClient != null) {
                                LocationUtil.stop(mLocationClient);
                            }
                        }

                    }


                });
                // Applies the default location options before start; the client returned here is
                // the one the listener was registered on.
                LocationClient mLocationClient = LocationUtil.getLocationClient();
                LocationUtil.setLocOptionDefault(mLocationClient);
                LocationUtil.start(mLocationClient);
                break;
            case R.id.detail_report_rl:
                reportClick(mContext);
                break;

            case R.id.detail_btn_relatedprice:
                // 同价新车

                if (isUsedCarAppInstalled()) {
                    // Installed at version 38 or later: confirm, then hand off through showDialog.
                    showDialog("确定打开“汽车报价”查看同价新车吗？", "确定", "取消");
                } else {
                    // Missing or too old: offer a browser download; a missing browser is caught
                    // and only printed.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                    builder1.setMessage("您还未安装最新的“汽车报价”")
                            .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(chooseCarURL);
                                    intent.setData(content_url);
                                    try {
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton("取消查看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert1 = builder1.create();
                    alert1.show();
                }

                break;
        }
    }

    /**
     * 检查报告
     *
     * @param
     */
    public void reportClick(Activity context) {
        // Opens the inspection report with the car's brand, series and model ids and names plus
        // the car id, then logs the click and plays the slide animation.
        Intent intent = new Intent(context,CarReportActivity.class);
        intent.putExtra("brandId", mCarInfo.getBrandId());
        intent.putExtra("seriesId", mCarInfo.getSeriesId());
        intent.putExtra("productId", mCarInfo.getProductId());
        intent.putExtra("brandName", mCarInfo.getBrandName());
        intent.putExtra("seriesName", mCarInfo.getSeriesName());
        intent.putExtra("productName", mCarInfo.getProductName());
        intent.putExtra("carId", mCarInfo.getCarId());
        startActivity(intent);

        AnalyticAgent.cPersonCarDetailAppointment(mContext, getClass()
                .getSimpleName(), mCarInfo);

        context.overridePendingTransition(R.anim.activity_enter_right_left,R.anim.activity_exit_right_left);
    }

    /**
     * 弹出对话框
     */
    protected void showDialog(String message, String oktext, String cancelText) {
        // Non-cancelable confirmation; the positive button hands the car's ids and price range to
        // the external quote app through a custom intent action.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(oktext, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                String minprice = "";
                String maxprice = "";
                // The reference price "5.2-6.8" gives min 5.2 and max 6.8. A value without "-"
                // throws on index 1 after min is set, leaving max empty. Empty text sends "0" for
                // both.
                if (!TextUtils.isEmpty(referencePrice)) {
                    try {
                        minprice = referencePrice.split("-")[0];
                        maxprice = referencePrice.split("-")[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    minprice = "0";
                    maxprice = "0";
                }

                // Implicit intent; if no app handles the action, the exception is caught and only
                // printed.
                intent.setAction("com.miravex.choosecar.USEDCARCALL");
                intent.putExtra("brandid", mCarInfo.getBrandId());
                intent.putExtra("seriesid", mCarInfo.getSeriesId());
                intent.putExtra("specid", mCarInfo.getProductId());
                intent.putExtra("minprice", minprice);
                intent.putExtra("maxprice", maxprice);
                intent.putExtra("provinceid", mCarInfo.getProvinceId());
                intent.putExtra("cityid", mCarInfo.getCityId());
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 检测汽车报价是否安装
     *
     * @return
     */
    private boolean isUsedCarAppInstalled() {
        // True only when the package exists with versionCode at least MinChooseCarVesion;
        // NameNotFoundException means not installed.
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(CHOOSECAR,PackageManager.GET_ACTIVITIES);
            if (pinfo.versionCode >= MinChooseCarVesion) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
    }

    private void hideContactPop() {
        mRbtnContact.setChecked(false);
    }

    /**
     * 获取参考价和同价新车价
     *
     * @param specId
     */
    private void getReferencePrice(long specId) {

        new GetReferencePrice().execute();
    }

    /**
     * 个人中心 底部按钮栏信息
     */
    private void showPersonCurButton() {
        // Clears the bar, then adds one equal-weight button per action label that MySaleCarUtil
        // returns for mState. A null list leaves the bar empty.
        mLlDetailBottom.removeAllViews();
        // The label list is fetched twice, once for this null check and once for the loop.
        if (MySaleCarUtil.getFunctionByState(mState) == null)
            return;
        for (final String strFunction : MySaleCarUtil
                .getFunctionByState(mState)) {
            TextView textView = (TextView) View.inflate(mContext,
                    R.layout.mysalecars_list_item_function, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            textView.setLayoutParams(lp);
            textView.setText(strFunction);
            textView.setBackgroundResource(R.drawable.person_detail_btn_selector);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Actions are chosen by the Chinese label text, so these strings must match
                    // what getFunctionByState returns.
                    if ("删除".equals(strFunction)) {
                        showConfirmDialog("是否确认删除",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Choosing the delete target: state 6 or car id 0 deletes
                                        // the local draft by list position, a negative id deletes
                                        // the local record by id, and anything else goes to
                                        // deleteServer.
                                        if (mCarInfo != null) {
                                            int state = StringFormat.string2Int(mCarInfo.getState());
                                            if (state == 6
                                                    || mCarInfo.getCarId() == 0) {
                                                CarInfoDao.delCarInfo(mContext, position);
                                                finishActivity();
                                            } else if (state != 6
                                                    && mCarInfo.getCarId() < 0) {
                                                // A negative car id is used as the local record key
                                                // for cars not yet on the server.
                                                CarInfoDao.delCarInfo(mContext, mCarInfo.getCarId());
                                                finishActivity();
                                            } else {
                                                deleteServer(mCarInfo);
                                            }
                                        }
                                    }
                                });

                    } else if ("修改".equals(strFunction)) {
                        // Opens the edit screen and closes this page, so the edited car isn't
                        // shown stale.
                        MySaleCarUtil.mySaleCarsEdit(mContext, mCarInfo, position,
                                SaleCarActivity.Source.CARDETAIL_MODIFY);
                        finishActivity();
                    } else if ("重新发布".equals(strFunction)) {
                        // Republish sends from = 2; marking sold sends 0 after confirmation.
                        editMerchantInfo(mCarInfo, 2);
                    } else if ("设为已售".equals(strFunction)) {
                        showConfirmDialog("是否标为已售", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                editMerchantInfo(mCarInfo, 0);
                            }
                        });

                    } else if ("继续填写".equals(strFunction)) {
                        MySaleCarUtil.mySaleCarsContinueRelease(mContext, mCarInfo, position);
                        finishActivity();
                    } else if ("查看原因".equals(strFunction)) {
                        MySaleCarUtil.mySaleCarsShowCause(mContext, mCarInfo);
                    }
                }
            });
            mLlDetailBottom.addView(textView);
        }
        // Dividers go between buttons. Two buttons become [b0, line, b1]; with three, a line at 1
        // shifts the rest, so a line at 3 gives [b0, line, b1, line, b2]. Other counts get no
        // dividers.
        int childCount = mLlDetailBottom.getChildCount();
        switch (childCount) {
            case 2:
                mLlDetailBottom.addView(getLineView(), 1);
                break;
            case 3:
                mLlDetailBottom.addView(getLineView(), 1);
                mLlDetailBottom.addView(getLineView(), 3);
                break;
        }
    }

    /**
     * 返回竖线
     */
    private View getLineView() {
        // Divider 2 px wide and full height, with 10 dp of vertical margin converted to pixels, in
        // the theme's gray.
        View vLine = new View(mContext);
        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(
                2, LinearLayout.LayoutParams.MATCH_PARENT);
        int lpTopBotoom = CommonUtil.dip2px(mContext, 10);
        lpLine.setMargins(0, lpTopBotoom, 0, lpTopBotoom);
        vLine.setLayoutParams(lpLine);
        vLine.setBackgroundColor(mContext.getResources().getColor(R.color.aColorGray3));
        return vLine;
    }

    //*************************************pk start ***************************************************
    /**
     * pk状态图标
     */
    private ImageView pk_iv_add;
    /**
     * pk数量/bg
     */
    private TextView pkMount;
    private LinearLayout pk_ll_number_bg;

    /**
     * The order is required: initPKView finds the views that onClikEvent and initDoing use. Called
     * from GetCarInfo once the car is loaded.
     */
    private void pkOpertEntrance() {
        initPKView();
        onClikEvent();
        initDoing();

    }

    /**
     * Syncs the PK button with ContrastDb, copies the title into the flying "+1" label, and shows
     * the first-use overlay only when exactly one car is in the list and the tip hasn't been
     * dismissed.
     */
    private void initDoing() {
        isExistPKCarInfo(mCarInfo.getCarId());//判断此车是否被添加
        changePKState(isExit);
        changePKMount();

        String trim = mTVName.getText().toString().trim();
        tv_temp.setText(trim);
        //首次使用时才出现
        isFirstUse = mPreferences.getBoolean("ISFIRSTUSEPK", true);
        // count comes from GetCarInfo's background call to getPKCarCount.
        if (count == 1 && isFirstUse)
            firstAinmation(true);//首次动画
        else
            firstAinmation(false);
        // The detector is created after the touch listeners are set, which works because they read
        // the field only when a touch arrives. A swipe clears the first-use preference and hides
        // the overlay.
        detector = new GestureDetector(mContext, new MyGestureListener(mContext,
                new CarDetailFragement.OnFlingsListener() {
                    @Override
                    public void setOnFlingListener() {
                        isFirstUse = false;
                        mPreferences.edit().putBoolean("ISFIRSTUSEPK", false).commit();
                        firstAinmation(false);
                    }
                }));
    }

    /**
     * The touch listener returns the detector's result, and onDown returns true, so presses are
     * consumed there and taps reach MyGestureListener.onSingleTapUp.
     */
    private void onClikEvent() {
        detail_ll_state.setOnClickListener(this);
        detail_ll_state.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }


    private ImageView iv_first_show;//首次时动画,
    private RelativeLayout detail_rl_pk_all;//容器
    private RelativeLayout detail_rl_frist;//首次

    private void initPKView() {
        pk_iv_add = (ImageView) mainView.findViewById(R.id.detail_iv_pk_sta);
        pkMount = (TextView) mainView.findViewById(R.id.pkmount_tv);
        detail_ll_state = (LinearLayout) mainView.findViewById(R.id.detail_ll_state);
        pk_ll_number_bg = (LinearLayout) mainView.findViewById(R.id.pk_ll_number_bg);
        iv_first_show = (ImageView) mainView.findViewById(R.id.iv_first_show);
        detail_rl_pk_all = (RelativeLayout) mainView.findViewById(R.id.detail_rl_pk_all);
        detail_rl_frist = (RelativeLayout) mainView.findViewById(R.id.detail_rl_frist);
        tv_temp = (TextView) mainView.findViewById(R.id.detail_tv_name_clome);

    }

    private AnimationDrawable animationDrawable;

    /**
     * true hides the PK area and plays the first-use frame animation, which needs iv_first_show's
     * drawable to be an AnimationDrawable; false restores the PK area.
     */
    private void firstAinmation(boolean isStart) {
        if (isStart) {
            detail_rl_pk_all.setVisibility(View.INVISIBLE);
            detail_rl_frist.setVisibility(View.VISIBLE);
            if (iv_first_show == null)
                iv_first_show = (ImageView) mainView.findViewById(R.id.iv_first_show);
            animationDrawable = (AnimationDrawable) iv_first_show.getDrawable();
            animationDrawable.start();//开启
            setTouch();
        } else {
            detail_rl_pk_all.setVisibility(View.VISIBLE);
            detail_rl_frist.setVisibility(View.GONE);
        }
    }

    /**
     * Routes touches on the overlay image to the same detector, so a swipe there dismisses the
     * tip.
     */
    private void setTouch() {
        iv_first_show.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    /**
     * Shows the PK count, or blank when it is zero.
     */
    private void changePKMount() {
        if (count == 0) {
            if (pk_ll_number_bg != null)
                pkMount.setText("");
        } else {
            if (pk_ll_number_bg != null)
                pkMount.setText(Integer.toString(count));
        }
    }

    private void changePKState(boolean isExit) {
    }

    /**
     * tv_temp-数量框的跟随动画。
     */
    private void setAnim() {
        //放大与缩小
        Animation mScaleAnimation = new ScaleAnimation(1.5f, 0.1f, 1.5f, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
                0.1f);
        // Scale goes from 1.5x down to 0.1x over 500 ms, pivoting at 10% of the view's size.
        mScaleAnimation.setDuration(500);
        mScaleAnimation.setFillAfter(true);

        int[] start_location = new int[2];
        tv_temp.getLocationInWindow(start_location);// 获取在当前窗口内的绝对坐标

        int[] end_location = new int[2];
        //获取动画终点坐标,要执行的动画TV
        pkMount.getLocationInWindow(end_location);// 获取在当前窗口内的绝对坐标

        // The offset between the two window positions: start (100, 400) and end (600, 80) move the
        // label by (500, -320).
        endX = end_location[0] - start_location[0];// 动画终点的坐标
        endY = end_location[1] - start_location[1];

        // Absolute pixel translation from the label's own place to the counter.
        Animation mTranslateAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                0, Animation.ABSOLUTE, endX, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, endY);
        mTranslateAnimation.setDuration(500);

        // false gives each child its own interpolator; with fillAfter false the label snaps back
        // at the end and is then hidden.
        AnimationSet mAnimationSet = new AnimationSet(false);

        mAnimationSet.setFillAfter(false);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);
        //执行动画
        tv_temp.startAnimation(mAnimationSet);
        // Added after the set has started, which is before its end fires; when it ends the label
        // is hidden and the counter pulses.
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_temp.setVisibility(View.INVISIBLE);
                scaleAnima();// 缩放动画
            }
        });
    }

    /**
     * Turns raw touches on the PK button and overlay into taps and horizontal swipes; the tap and
     * swipe rules depend on count, isFirstUse and isSlided.
     */
    public class MyGestureListener implements GestureDetector.OnGestureListener {
        private final CarDetailFragement.OnFlingsListener onFlingListener;

        MyGestureListener(Context context, CarDetailFragement.OnFlingsListener onFlingListener) {
            this.onFlingListener = onFlingListener;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the gesture so that later scroll and tap callbacks are
            // delivered.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps toggle PK except during first use with cars in the list; there the overlay must
            // be swiped away first. With count 0 a tap still works.
            if (!isFirstUse || (count == 0 && isFirstUse)) {
                onClickPKBtn();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // More than 15 px of horizontal travel counts as a swipe. isSlided lets it fire once
            // until onResume resets it.
            if (Math.abs(e1.getX() - e2.getX()) > 15) {//滑动
                if (!isSlided) {
                    onFlingListener.setOnFlingListener();
                    isSlided = !isSlided;
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }
    }

    /**
     * Callback that a swipe ends the first-use tip.
     */
    interface OnFlingsListener {
        void setOnFlingListener();
    }


    /**
     * Reads the stored comparison count; it runs inside GetCarInfo.doInBackground, off the main
     * thread.
     */
    private void getPKCarCount() {
        //初始化汽车对比数量
        count = ContrastDb.getInstance(mContext).getCount();
    }


    /**
     * Sets isExit from whether ContrastDb already holds this car id.
     */
    private void isExistPKCarInfo(long carinfoId) {
        isExit = ContrastDb.getInstance(mContext).isExist(carinfoId);
    }


    /**
     * Set on the first swipe; reset in onResume.
     */
    private boolean isSlided;//滑动
    private boolean isFirstUse;//是否首次使用pk
    private int endX;// 动画终点相对起点的偏移
    private int endY;
    private TextView tv_temp; //+1动画
    private final int AnimationDuration = 500;
    private int count;//pk车辆数

    private boolean isExit = false;// 是否已加入对比

    /**
     * 点击pk操作
     */
    private void onClickPKBtn() {
        // Toggles this car in the comparison list: removing decrements count and pulses the
        // counter, while adding is allowed only below 10 cars and plays the "+1" flight before
        // writing to ContrastDb.
        AnalyticAgent
                .cPersonCarDetailPK(mContext, getClass().getSimpleName());
        // isExit mirrors ContrastDb membership for this car and is flipped after each change so
        // later taps toggle back.
        if (isExit) {//包含--》取消包含
            AnalyticAgent.cPersonCarDetailPKCancel(mContext, getClass()
                    .getSimpleName());

            ContrastDb.getInstance(mContext)
                    .deleteById(mCarInfo.getCarId());
            count--;
            isExit = !isExit;
            changePKState(isExit);
            scaleAnima();// 缩放动画
            changePKMount();
        } else {///不包含--》加入一车到对比框中

            AnalyticAgent
                    .cPersonCarDetailPKAdd(mContext, getClass()
                            .getSimpleName());
            // At 9 cars one more is allowed; at 10 the add is refused with a toast and count stays
            // the same.
            if (count < 10) {
                tv_temp.setVisibility(View.VISIBLE);
                setAnim();//+1
                ContrastDb.getInstance(mContext)
                        .add(mCarInfo);
                count++;
                changePKMount();
                isExit = !isExit;
                changePKState(isExit);
            } else {
                //最多pk十个
                Toast.makeText(mContext, "抱歉，最多只能添加10款对比车辆", Toast.LENGTH_SHORT).show();
            }
        }
        // Re-evaluated after every toggle, so adding the first car during first use brings the tip
        // back.
        if (count == 1 && isFirstUse)
            firstAinmation(true);
        else
            firstAinmation(false);
    }


    /**
     * 缩放动画
     */
    private Animation scale;

    /**
     * The scale animation is loaded once and reused for every pulse of the counter.
     */
    public void scaleAnima() {
        if (scale == null)
            scale = AnimationUtils.loadAnimation(mContext,
                    R.anim.activity_cardetail_scale);
        pk_ll_number_bg.startAnimation(scale);
    }

    //**************************pk end*****************************************************************
    @Override
    public void onStart() {
        super.onStart();
        if (!isFirstLoading) {
            isFirstLoading = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the first-use swipe fire again after the page comes back.
        isSlided = false;
    }

    /**
     * Two-button confirmation: the caller's listener runs on confirm and cancel only dismisses.
     */
    private void showConfirmDialog(String title,
                                   DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(title);
        builder.setPositiveButton("确认", listener).setNegativeButton(
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * @param carInfo 发布车源
     * @param from    0已售 2重新发布
     */
    private void editMerchantInfo(CarInfo carInfo, int from) {
        // A null car does nothing. Otherwise it sends the modify request and closes the page on
        // returncode 0. Code 2049005 shows its status string and calls UserCarUtil.authInvalid;
        // any other code shows the server message when there is one.
        if (carInfo != null) {
            // Closes a dialog left by an earlier request before replacing the field.
            if (mDialogs != null) {
                mDialogs.dismiss();
            }
            mDialogs = CustomProgressDialog.showDialog1(mContext,
                    getResources().getString(R.string.adapter_loading));
            request = APIHelper.getInstance().merchantModifyCarInfo(from, carInfo, mContext);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                @Override
                public void onSuccess(String response) {
                    if (mDialogs != null) {
                        mDialogs.dismiss();
                    }
                    BaseBean bean = JsonParser.fromJson(response, BaseBean.class);
                    if (bean != null) {
                        if (bean.returncode == 0) {
                            finishActivity();
                        } else if (bean.returncode == 2049005) {
                            CustomToast.showToast(mContext, getString(R.string.status_code_2049005), R.drawable.icon_dialog_fail);
                            UserCarUtil.authInvalid(mContext);
                        } else if (!TextUtils.isEmpty(bean.message)) {
                            CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
                        }
                    }
                }

                @Override
                public void onError(HttpRequest.HttpError error) {
                    if (mDialogs != null) {
                        mDialogs.dismiss();
                    }
                }
            });
            request.start();
            // The close button on the progress dialog cancels this request; the request field is
            // shared, so it cancels the latest one.
            mDialogs.hasClose(true, new CustomProgressDialog.DialogListener() {
                @Override
                public void closeRequest() {
                    request.cancel();
                }
            });
        }
    }

    /**
     * Server deletion for a listed car; negative ids are local-only and return before any request.
     */
    private void deleteServer(final CarInfo carInfo) {
        if (carInfo != null && carInfo.getCarId() < 0) {

            return;
        }
        mDialogs = CustomProgressDialog.showDialog1(mContext, mContext.getResources().getString(R.string.concern_tv));
        request = APIHelper.getInstance().getMySaleCarDel(mContext, carInfo.getCarId());
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                // A body that isn't JSON leaves an empty object, so returncode reads as -1 and the
                // failure toast shows an empty message.
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int returnCode = json.optInt("returncode", -1);
                String message = json.optString("message");
                mDialogs.dismiss();
                // After a successful delete, a car in state 1 first asks for a deletion reason and
                // closes the page when that dialog finishes; other states toast and close at once.
                if (returnCode == 0
                        && carInfo != null) {
                    if (StringFormat.string2Int(carInfo.getState()) == 1) {
                        SubmitDeleteCarReasonDialog reasonDialog = new SubmitDeleteCarReasonDialog(mContext, carInfo.getCarId());
                        reasonDialog.show();
                        reasonDialog.setFinishListener(new SubmitDeleteCarReasonDialog.FinishListener() {
                            @Override
                            public void finish() {
                                finishActivity();
                            }
                        });
                    } else {
                        CustomToast.showToast(mContext, "删除成功", R.drawable.icon_dialog_success);
                        finishActivity();
                    }

                } else {
                    CustomToast.showToast(mContext, message,R.drawable.icon_dialog_fail);
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                mDialogs.dismiss();
                // A user cancel is silent; other errors show the connection-error toast.
                if (error != HttpRequest.HttpError.CANCEl) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast),R.drawable.icon_dialog_fail);
                }
            }
        });
        request.start();
    }

    /**
     * 获取车辆详细信息
     *
     */
    private class GetCarInfo extends AsyncTask<Object, Void, Map<String, Object>> {
        private ConnExchanger exchanger;
        private CustomProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // No dialog is shown when the activity is gone, so onPostExecute must handle a null
            // mDialog.
            if (mContext == null || mContext.isFinishing()) {
                return;
            }
            mDialog = CustomProgressDialog.showDialog1(mContext, mContext.getResources().getString(R.string.cardetail_reload));
            if (mDialog != null) {
                mDialog.hasClose(false, null);
                mDialog.setCancelable(true);
            }
        }

        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            // The PK count is read here in the background so initDoing can use it right after the
            // load.
            getPKCarCount();
            exchanger = new ConnExchanger(mContext);
            // params[0] is the car id, sent as text.
            return exchanger.carInfoDetail(ConnPackParam.getCarInfo(mContext, "" + params[0]));
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> result) {
            try {
                super.onPostExecute(result);
                // The dialog is dismissed only while the activity is alive.
                if (mContext != null && !mContext.isFinishing()) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
                com.calbedor.usedcar.bean.Result resultStatus = (com.calbedor.usedcar.bean.Result) result
                        .get("result");
                // Returncode 0 with a model drives the whole page: setContent, then the reference
                // price, then the PK controls, in that order because PK reads the title text set
                // by setContent.
                if (resultStatus != null
                        && resultStatus.getReturncode() == 0) {
                    mCarInfo = (CarInfo) result.get("model");

                    if (mCarInfo != null) {
                        // Records this car id in the glanced set kept in preferences.
                        if (isFromCarDetailFragement) {
                            UsedCarConstants.getGlancedSet(mCarInfo.getCarId(), mPreferences);
                            if (HomeFragement.instance != null) {
                            }
                        }

                        AnalyticAgent.pvPersonCarDetail(mContext,
                                getClass().getSimpleName(), mCarMode, mCarInfo);
                        // Fetched cars are always tagged as personal listings, because
                        // isPersonMode is constant true.
                        if (isPersonMode()) {
                            mCarInfo.setCarBelong(CarInfo.CARINFO_PERSON);
                        } else {
                            mCarInfo.setCarBelong(CarInfo.CARINFO_MERCHANT);
                        }
                        setContent();
                        getReferencePrice(mCarInfo.getProductId());

                        pkOpertEntrance();
                    }
                } else if (resultStatus != null) {
                    // Failure in sticky mode reveals the root and the network text; otherwise a
                    // toast shows the server message when the network is up, or the connection
                    // error when it is down.
                    if (isStickyScrollViewShow) {
                        layoutRoot.setVisibility(View.VISIBLE);
                        if (mTxtNetworkResult != null) {
                            mTxtNetworkResult.setVisibility(View.VISIBLE);
                        }
                    }else {
                        //网络当前状态
                        if (ConnUtil.isNetworkAvailable(mContext)) {
                            CustomToast.showToast(mContext, resultStatus.getMessage(), R.drawable.icon_dialog_fail);
                        } else {
                            CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                        }
                    }
                }
            } catch (IllegalStateException e) {
                // Logs instead of crashing when a view or resource call fails in the current
                // lifecycle state.
                LogUtil.e(getClass(), e.getMessage());
            }
        }

    }

    /**
     * Fire-and-forget page-view report with the user key, car id, brand, series and spec id; the
     * result is discarded.
     */
    private class SetCarPV extends AsyncTask<Object, Void, Map<String, Object>> {
        private ConnExchanger exchanger;

        @Override
        protected Map<String, Object> doInBackground(Object... arg0) {
            exchanger = new ConnExchanger(mContext);
            return exchanger.setCarPV(ConnPackParam.setCarPV(mContext, mPreferences.getString("userkey", ""),
                    carId + "",
                    mCarInfo.getBrandId() + "",
                    mCarInfo.getSeriesId() + "",
                    mSpecId + ""));
        }

    }

    /**
     * 获取参考价
     *
     */
    private class GetReferencePrice extends
            AsyncTask<Object, Void, Map<String, Object>> {
        private ConnExchanger exchanger;
        /**
         * Starts empty and keeps that value unless the server returns a new-car price.
         */
        private String newCarPrice = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, Object> doInBackground(Object... params) {
            exchanger = new ConnExchanger(mContext);
            // Must run before the request is built, because it sets firstRegtime, strCid and
            // mSpecId.
            initReferencePriceParam();
            // A null firstRegtime falls back to the car's full registration date; an empty one is
            // sent as given.
            return exchanger.getReferencePriceCarDetail(ConnPackParam
                    .referencePriceCarDetail(mContext, firstRegtime != null ? firstRegtime : mCarInfo.getFirstRegtime(), strCid,
                            mSpecId + "",
                            mCarInfo.getProvinceId() + "",
                            mCarInfo.getDriveMileage(),
                            mCarInfo.getBookPrice()));
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> result) {
            super.onPostExecute(result);
            // The page view is reported after each reference-price reply, whether it succeeded or
            // not.
            new SetCarPV().execute();
            try {
                com.calbedor.usedcar.bean.Result resultStatus = (com.calbedor.usedcar.bean.Result) result
                        .get("result");
                if (resultStatus != null
                        && resultStatus.getReturncode() == 0) {
                    // The stored referencePrice is what showDialog later splits into min and max.
                    referencePrice = (String) result.get("referenceprice");
                    newCarPrice = (String) result.get("newcarprice");
                }
                // Runs even on failure, so empty prices show the "no reference price" text.
                setPrice(referencePrice, newCarPrice);
            } catch (IllegalStateException e) {
                LogUtil.e(getClass(), e.getMessage());
            }
        }
    }

}

/*
 * Collects a used car's model, first-registration month, mileage and city, checks that all four
 * are present, and requests a sell or buy valuation; when the server returns a valuation, it logs
 * the record and opens the report screen. onActivityCreated binds the views, wires the listeners
 * and prefills the city from stored location data. onResume then loads the valuation history once
 * the phone-state permission is held. A right-side drawer hosts the model and city pickers, whose
 * callbacks write into the shared fields (specid, pid, cid, names) and zero the matching
 * missing-field counters carinfo, time, runmil and city. Choosing a model can also fetch a
 * recommended registration date and mileage, which fill empty inputs.
 */
package com.calbedor.usedcar.activity.tool;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.adapter.BrandAdapter;
import com.calbedor.usedcar.adapter.EvaluteHistoryAdapter;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.Evaluate;
import com.calbedor.usedcar.bean.EvaluteBean;
import com.calbedor.usedcar.bean.EvaluteHistoryListBean;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.conn.ConnUnPackParam;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.BrandSeriesSpecDb;
import com.calbedor.usedcar.funcmodule.cityselect.CityBean;
import com.calbedor.usedcar.funcmodule.cityselect.ProvinceBean;
import com.calbedor.usedcar.funcmodule.cityselect.SelectCityFragment;
import com.calbedor.usedcar.funcmodule.service.TimeLinkageService;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.util.PermissionsCheckerUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomDatePickerDialog;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every form view and both buttons, and onItemClick handles taps on history
 * rows.
 */
public class EvaluteFragement extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Intent extra key that onActivityCreated reads; its value is used only when it is a Source.
     */
    public static final String SOURCE = "source_evalute";
    /**
     * When true, the next onResume clears the form and resets the flag. Because it is static,
     * every instance shares it.
     */
    public static boolean isClearText = false;
    /**
     * 来源
     */
    public enum Source {
        HOME,
        TOOL
    }

    /**
     * Taken from the hosting intent and passed to the page-view analytics call. It stays null when
     * the intent carries no Source.
     */
    private Source mSource;

    private View parent;
    // 系列，车型
    private TextView evaluate_et_car;
    // 时间
    private TextView time_et;
    // 里程
    private EditText run_et_name;
    /**
     * A label that is recolored together with run_iv to mark the mileage as missing or filled; no
     * listener is attached to it here.
     */
    private TextView run_ibtn_name_delete;
    // 城市
    private TextView city_et;

    /**
     * Label views that the sale and buy buttons color gray when their field is filled and error
     * red when it is missing.
     */
    private TextView car_tv;
    private TextView time_iv;
    private TextView run_iv;
    private TextView city_iv;

    private TitleBar mTitleBar;
    private Button mBtnEvaluateSale;
    private Button mBtnEvaluateBuy;

    // 历史记录标题
    private TextView mTvEvaluateHistoryListTitle;
    // 历史记录列表
    private NoScrollListView mListView;
    private EvaluteHistoryAdapter mEvaluteHistoryAdapter;
    /**
     * Owned by the fragment and handed to the adapter once; the history load clears and refills
     * this same list and then notifies the adapter.
     */
    private ArrayList<EvaluteBean> mEvaluteHistoryData = new ArrayList<>();

    /**
     * 右侧车型城市选择布局
     */
    private FrameLayout mLayoutRight;
    /**
     * 可滑动的界面
     */
    private DrawerLayout mDrawerLayout;
    /**
     * 城市选择fragment
     */
    private SelectCityFragment mCityFragment;
    /**
     * 控制右侧滑菜单
     */
    private DrawerLayoutManager mDrawerManager;
    /**
     * 车型选择fragment
     */
    private BrandFragment mBrandFragment;

    /**
     * 选中城市的id
     */
    private long pid;
    /**
     * Like pid, zero means no city is chosen. Valuation requires both pid and cid to be non-zero.
     */
    private long cid;

    /**
     * Numeric mileage parsed by the text watcher. It stays 0 until a value above 0 is accepted,
     * and the watcher keeps it below 100.
     */
    private float mileage;
    // 时间
    private String firstregtime;
    // 车型
    private long specid;
    // 城市中文名称
    private String place;
    // 里程
    private String runDistance;
    // 车型全名称
    private String carAllName;
    // 品牌id
    private long brandId;
    // 品牌名称,车系名称,车型名称
    private String mBrandName, mSeriesName, mSpecName;
    // 车系id
    private int mSeriesId;
    // 活动
    private Activity mActivity;
    // 计算车型，时间，里程，城市错误次数 ，默认为1
    private int carinfo = 1, time = 1, runmil = 1, city = 1;
    // 年
    private int regtimeYeah;

    // 日期筛选
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        // Year and month are stored as the date picker reports them.
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            regtimeYeah = year;
            // The picker's month is zero-based. Picking March 2015 gives month 2, which becomes 3,
            // so firstregtime is "2015-3" with no zero padding.
            month = month + 1;
            firstregtime = year + "-" + month;
            String mDataFirstLicence = regtimeYeah
                    + getResources().getString(R.string.cardetail_year) + month
                    + getResources().getString(R.string.cardetail_month);
            time_et.setText(mDataFirstLicence);
            time_iv.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
            // Marks the date as filled for the missing-field count in onClick.
            time = 0;
        }
    };

    /**
     * A new dialog is created on each getDate call.
     */
    CustomDatePickerDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout root's own layout params are not resolved
        // against the container.
        return inflater.inflate(R.layout.evaluate, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mContext is used as an Activity throughout (getIntent, startActivity,
        // overridePendingTransition); closeImm and closeDateImm read it through mActivity.
        mActivity = mContext;

        Intent intent = mContext.getIntent();
        // The instanceof check covers both a missing extra and one of another type; in either case
        // mSource stays null.
        if (intent != null && intent.getSerializableExtra(SOURCE) instanceof Source) {
            mSource = (Source) intent.getSerializableExtra(SOURCE);
        }
        // 车辆估值页面展示pv
        AnalyticAgent.pvEvaluate(mContext, getClass().getSimpleName(), mSource);

        parent = getView();
        // Views must be bound before setOnlistenner and initCityData touch them.
        initView(parent);
        setOnlistenner();
        // 初始化城市数据
        initCityData();

        // The loader shown here is dismissed in onResume: by the history request callbacks, or at
        // once when the permission is missing.
        showLoading();//显示加载动画
    }

    @Override
    public void onResume() {
        super.onResume();
        // The form is cleared before the history is fetched, so a reset requested elsewhere takes
        // effect on return to this screen.
        if (isClearText) {
            isClearText = false;
            clearEditText();
        }

        //获取历史估值记录，需要读取手机状态权限
        if (!PermissionsCheckerUtil.lacksPermission(mContext,Manifest.permission.READ_PHONE_STATE)) {
            // Both callbacks of this request dismiss the loader started in onActivityCreated.
            evaluteGetHistoryList();
        } else {
            dismissLoading();
        }
    }

    private void setOnlistenner() {
        evaluate_et_car.setOnClickListener(this);
        time_et.setOnClickListener(this);
        run_et_name.setOnClickListener(this);
        city_et.setOnClickListener(this);
        mBtnEvaluateSale.setOnClickListener(this);// 我要卖车
        mBtnEvaluateBuy.setOnClickListener(this);// 我要买车
        // The watcher validates every edit of the mileage field and updates mileage and runmil.
        run_et_name.addTextChangedListener(pub_mileOnTextWatcherListener);
        // Changes the input type only on one specific device model.
        changeInputType(run_et_name);
    }

    /**
     * 初始化view
     *
     * @param v
     */
    private void initView(View v) {
        // 初始化titlebar
        mTitleBar = (TitleBar) v.findViewById(R.id.titlebar);
        mTitleBar.setTitleText(R.string.title_evalute);
        mTitleBar.setBackOnClickListener(onBackListener);

        evaluate_et_car = (TextView) v.findViewById(R.id.evaluate_et_car);
        time_et = (TextView) v.findViewById(R.id.time_et);
        run_et_name = (EditText) v.findViewById(R.id.run_et_name);
        city_et = (TextView) v.findViewById(R.id.city_et);
        car_tv = (TextView) v.findViewById(R.id.car_tv);
        time_iv = (TextView) v.findViewById(R.id.time_iv_password);
        run_iv = (TextView) v.findViewById(R.id.run_iv_username);
        city_iv = (TextView) v.findViewById(R.id.login_iv_username);

        mBtnEvaluateSale = (Button) v.findViewById(R.id.evaluate_btn_sale);
        mBtnEvaluateBuy = (Button) v.findViewById(R.id.evaluate_btn_buy);

        run_ibtn_name_delete = (TextView) v.findViewById(R.id.run_ibtn_name_delete);
        mLayoutRight = (FrameLayout) v.findViewById(R.id.layout_right);
        mDrawerLayout = (DrawerLayout) v.findViewById(R.id.layout_drawer);
        // The right drawer cannot be swiped open; it is shown and hidden through mDrawerManager.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        mDrawerManager = new DrawerLayoutManager(mContext, mDrawerLayout,
                mLayoutRight, Gravity.RIGHT);
        // The manager's own listener receives the drawer events.
        mDrawerLayout.setDrawerListener(mDrawerManager.mDrawerListener);

        // 历史记录相关
        mTvEvaluateHistoryListTitle = (TextView) v.findViewById(R.id.tv_evaluate_historyList_title);
        mListView = (NoScrollListView) v.findViewById(R.id.lv_evaluate_historyList);
        // Rows are handled by this fragment's onItemClick.
        mListView.setOnItemClickListener(this);
        // The adapter shares mEvaluteHistoryData, so refilling that list and notifying updates the
        // rows.
        mEvaluteHistoryAdapter = new EvaluteHistoryAdapter(mContext, mEvaluteHistoryData);
        mListView.setAdapter(mEvaluteHistoryAdapter);
    }

    /**
     * 历史记录，item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the history adapter are handled.
        if (parent.getAdapter() instanceof  EvaluteHistoryAdapter) {
            EvaluteHistoryAdapter adapter = (EvaluteHistoryAdapter) parent.getAdapter();
            // 取得item点击数据
            EvaluteBean evaluteBean = adapter.getItem(position);
            // 往页面添加数据
            if (evaluteBean != null) {
                setForm(evaluteBean);
                mTvEvaluateHistoryListTitle.getTag();
                // 统计历史估值车辆
                int type = 0;
                if (mTvEvaluateHistoryListTitle.getTag() != null) {
                    type = Integer.parseInt(mTvEvaluateHistoryListTitle.getTag().toString());
                }
                AnalyticAgent.cToolEvaluationRecord(mContext, getClass().getSimpleName(), type, evaluteBean);
            }
        }
    }

    /**
     * 点击历史记录项，填入估值车辆信息
     * @param evaluteBean
     */
    private void setForm(EvaluteBean evaluteBean) {
        // Clearing first resets every field and sets all four counters to 1, so nothing from the
        // previous entry survives. The counters for model, date and city are then zeroed below,
        // and runmil is zeroed by the watcher when the mileage text is set.
        clearEditText();

        // 重置标题颜色
        car_tv.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
        time_iv.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
        run_iv.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
        run_ibtn_name_delete.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
        city_iv.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));

        evaluate_et_car.setText(evaluteBean.name);
        // Fills specid and the brand, series and spec ids and names from the local database; the
        // report intent and the valuation request need these.
        setCarInfoFromSpecId(evaluteBean.specid);
        // 设置购车时间
        if(evaluteBean.firstregtime != null && evaluteBean.firstregtime.indexOf("-") > 0) {
            String[] str = evaluteBean.firstregtime.split("-");
            if(str != null && str.length > 1 && TextUtils.isDigitsOnly(str[0]) ) {
                regtimeYeah = Integer.parseInt(str[0]);
                time_et.setText(regtimeYeah + "年" + str[1] + "月");
            }
        }

        // Resolves the display name from the record's province and city ids.
        String cityName = AreaListData.getInstance().getNameByPCid(evaluteBean.pid, evaluteBean.cid);
        city_et.setText(cityName);
        run_et_name.setText(String.valueOf(evaluteBean.mileage));
        carAllName = evaluteBean.name;
        pid = evaluteBean.pid;
        cid = evaluteBean.cid;
        place = cityName;
        mileage = evaluteBean.mileage;
        // 购车时间
        firstregtime = evaluteBean.firstregtime;
        carinfo = 0;
        time = 0;
        city = 0;
        // 同步城市数据
        SelectCityBean cityBean = AreaListData.getInstance().getSelectCity(cid);
        // Saves the record's city as the stored selected city.
        SharedPreferencesData.saveSelectedCity(cityBean);
    }

    /**
     * 通过车型Id，获取车型相关信息
     * @param spec_Id
     */
    private void setCarInfoFromSpecId(int spec_Id) {
        // specid is assigned before the lookups. Each lookup result is dereferenced directly, so
        // the id must resolve to a spec, then its series, then its brand.
        specid = spec_Id;
        // 读取车型相关信息
        MSpec spec = BrandSeriesSpecDb.getInstance(mContext).getSpecEntity(spec_Id);
        mSpecName = spec.getSpecName();
        MSeries  series = BrandSeriesSpecDb.getInstance(mContext).getSeriesEntity(spec.getFatherId());
        mSeriesId = series.getSeriesId();
        mSeriesName = series.getSeriesName();
        MBrands brand = BrandSeriesSpecDb.getInstance(mContext).getBrandEntity(series.getFatherId());
        brandId = brand.getBrandId();
        mBrandName = brand.getBrandName();
    }

    /**
     *  初始化城市数据
     */
    private void initCityData() {
        // Three cases are handled. If a city is stored, it is used as is. If only a province is
        // stored, a city is chosen inside it. If neither is stored, the province is found from the
        // located city name.
        SelectCityBean cityBean = SharedPreferencesData.getApplicationGeoInfo();
        if (cityBean != null) {
            String cn = cityBean.getCN();
            String pn = cityBean.getPN();
            pid = cityBean.getPI();
            cid = cityBean.getCI();
            SelectCityBean locationInfo = SharedPreferencesData.getLocationInfo();
            // 获取定位城市名称
            String locationCity = "";
            if (locationInfo != null) {
                locationCity = locationInfo.getCN();
            }
            // For example, a stored province id with city id 0 picks the located city when that
            // province lists it; otherwise it picks the first entry with a non-zero city id.
            if (cityBean.getCI() == 0 && cityBean.getPI() != 0) {
                // 仅选择了省时，从该省的城市列表中选取城市
                ProvinceBean provinceBean = AreaListData.getInstance().getProvinceBean(cityBean.getPI());
                if (provinceBean != null && provinceBean.getCL() != null) {
                    CityBean[] cityBeen = provinceBean.getCL();
                    if (cityBeen != null && cityBeen.length > 0) {
                        // Tracks whether the located city matched, so that the first-available
                        // fallback runs only when it did not.
                        boolean found = false;
                        // 先从定位地获取，如果定位城市跟城市列表中的名称一样，则选用定位城市
                        if (!TextUtils.isEmpty(locationCity)) {
                            for (int i = 0; i < cityBeen.length; i++) {
                                if (locationCity.equals(cityBeen[i].getCN())) {
                                    cn = cityBeen[i].getCN();
                                    cid = cityBeen[i].getCI();
                                    found = true;
                                    break;
                                }
                            }
                        }
                        // 否则取第一个可用的城市
                        if (!found) {
                            for (int i = 0; i < cityBeen.length; i++) {
                                CityBean areaCityBean = cityBeen[i];
                                // Skips null entries and entries whose city id is 0; if none
                                // qualifies, cn and cid keep the stored values.
                                if (areaCityBean != null && areaCityBean.getCI() != 0) {
                                    cn = areaCityBean.getCN();
                                    cid = areaCityBean.getCI();
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (cityBean.getCI() == 0 && cityBean.getPI() == 0 && ! TextUtils.isEmpty(locationCity)) {
                // 没选中省份与城市时，取定位信息
                ProvinceBean provinceBean = AreaListData.getInstance().getProvinceByCn(locationCity);
                // The province is found by the located city's name. cid is taken from the matching
                // entry of its city list and otherwise keeps the stored value.
                if (provinceBean != null) {
                    pid = provinceBean.getPI();
                    pn = provinceBean.getPN();
                    cn = locationCity;
                    // 取城市id
                    CityBean[] cityBeen = provinceBean.getCL();
                    if (cityBeen != null && cityBeen.length > 0) {
                        if (! TextUtils.isEmpty(locationCity)) {
                            for (int i = 0; i < cityBeen.length; i++) {
                                if (locationCity.equals(cityBeen[i].getCN())) {
                                    cid = cityBeen[i].getCI();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // 设置城市
            if (! TextUtils.isEmpty(cn)  && ! TextUtils.isEmpty(pn)) {
                // The city counts as filled only when both the city and province names are
                // non-empty. Otherwise city stays 1 and the field stays empty, even if pid or cid
                // were set above.
                city_et.setText(cn);
                city = 0;
                place = cn;
            }
        }
    }

    /**
     * Resets the inputs and values and sets every missing-field counter back to 1. The brand,
     * series and spec names and ids are not reset here.
     */
    private void clearEditText() {
        evaluate_et_car.setText("");
        time_et.setText("");
        city_et.setText("");
        // This setText fires the mileage watcher, which sets runmil to 0. runmil = 1 must
        // therefore come after it.
        run_et_name.setText("");
        carAllName = null;
        specid = 0;
        regtimeYeah = 0;
        firstregtime = null;
        mileage = 0;
        pid = 0;
        cid = 0;
        place = null;
        carinfo = 1;
        time = 1;
        runmil = 1;
        city = 1;
    }

    /**
     * 选择城市
     */
    private void showCitySelect() {
        // Hides the keyboard before the drawer opens.
        closeImm();

        mCityFragment = null;
        // A fresh city picker is built on every open, with the unlimited, location and record
        // options turned off.
        mCityFragment = new SelectCityFragment();
        mCityFragment.setShowUnlimited(false);
        mCityFragment.setShowLocation(false);
        mCityFragment.setShowRecords(false);
        mCityFragment.setSelectCityCallbacksListener(new SelectCityFragment.SelectCityCallbacksListener() {

            @Override
            public void onBack() {
            }

            @Override
            public void finish(SelectCityBean selectCityBean) {
                // Writes the chosen province, city and name, marks the city as filled, and closes
                // the drawer.
                pid = selectCityBean.getPI();
                cid = selectCityBean.getCI();
                place = selectCityBean.getCN();
                city_et.setText(selectCityBean.getCN());
                city_et.setTextColor(getResources().getColor(R.color.aColorGray1));
                city_iv.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                city = 0;
                mDrawerManager.closedMutableMenu();
            }
        });

        // The picker is placed into the right layout before its visibility is toggled.
        mDrawerManager.setLayoutRightContent(mCityFragment, R.id.layout_right);
        mDrawerManager.changeMutableMenuVisible();
    }

    /**
     * 显示车型选择页面
     */
    private void showBrandSelect() {
        // 关闭键盘
        closeImm();

        // 显示车型选择页
        if (mBrandFragment == null) {
            // Unlike the city picker, the model picker is created once and reused on later opens.
            // It is set to single choice.
            mBrandFragment = new BrandFragment();
            mBrandFragment.setSource(BrandFragment.SourceEnum.EVALUTE);
            mBrandFragment.setIsChoseMore(false);
            mBrandFragment.setOnCallBack(new BrandAdapter.OnBrandCallBackListener() {

                @Override
                public void onBack() {
                    mDrawerManager.closedMutableMenu();
                }

                @Override
                public void onDone(MBrands brand, MSeries series,
                                   List<MSpec> specs) {
                    mDrawerManager.closedMutableMenu();
                    // Single choice mode is expected, so only the first spec is used; the callback
                    // must deliver at least one spec.
                    specid = specs.get(0).getSpecId();
                    brandId = brand.getBrandId();
                    mSeriesId = series.getSeriesId();
                    mBrandName = brand.getBrandName();
                    mSeriesName = series.getSeriesName();
                    mSpecName = specs.get(0).getSpecName();

                    // The display and report name is the series name, a space, then the spec name.
                    carAllName = mSeriesName + " " + mSpecName;
                    // 设置车型文字
                    evaluate_et_car.setText(carAllName);
                    evaluate_et_car.setTextColor(getResources().getColor(R.color.aColorGray2));
                    car_tv.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                    // Marks the model as filled. The recommendation request below fills date and
                    // mileage only when both inputs are still empty.
                    carinfo = 0;

                    // 车型选择后获得推荐的购车时间和行驶里程
                    getRecommendMessage(specid);
                }
            });
        }

        // Guards against showing the drawer without a context or drawer manager.
        if (mContext != null && mDrawerManager != null) {
            mDrawerManager.setLayoutRightContent(mBrandFragment, R.id.layout_right);
            mDrawerManager.changeMutableMenuVisible();
        }
    }

    private void changeInputType(EditText et) {
        String model = CommonUtil.getModel();
        // Only this one device model gets plain-text input on the mileage field; every other
        // device keeps the input type from the layout.
        if(model!=null&&model.equalsIgnoreCase("GT-S5830i")){
            et.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * 获取日期
     *
     * @param yeah
     * @param month
     */
    public void getDate(int yeah, int month) {
        closeImm();

        // The keyboard is always hidden first. For one device brand the soft input is then also
        // toggled; other brands call closeImm again.
        if("meizu".equalsIgnoreCase(CommonUtil.getBrand())){
            closeDateImm();
        }else{
            closeImm();
        }
        // The dialog's month is zero-based, so month - 1 makes it open on the month that was
        // passed in.
        dialog = new CustomDatePickerDialog(mContext, dateListener, yeah, month - 1);
        dialog.show();
    }

    public void closeImm() {
        try {
            // If no view has focus, getCurrentFocus returns null. The resulting exception is
            // caught and printed, and the keyboard stays as it is.
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mActivity
                    .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDateImm(){
        try{
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft input instead of hiding it through a focused window token, so it
            // does not need a focused view.
            inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first.
        super.onClick(v);

        // The mileage cursor is hidden on every click and shown again only when the mileage field
        // itself is clicked.
        run_et_name.setCursorVisible(false);

        switch (v.getId()) {
            case R.id.evaluate_et_car:
                // 点击车型
                showBrandSelect();
                break;
            case R.id.time_et:
                // 点击时间
                // 取得当前时间
                String sysTime = TimeLinkageService.getCurrentSystemTime();
                int regYeah = TimeLinkageService.getYeah(sysTime);
                int regMonth = TimeLinkageService.getMonth(sysTime);
                getDate(regYeah, regMonth);
                break;
            case R.id.run_et_name:
                // 点击里程
                run_et_name.setCursorVisible(true);
                break;
            case R.id.city_et:
                // 点击城市
                showCitySelect();
                break;
            case R.id.evaluate_btn_sale:// 我要卖车
            case R.id.evaluate_btn_buy:// 我要买车
                // 信息完整则进行估值，否则提示：1.车型 2.里程 3.购车时间 4.城市
                // 其中有一个或者多个为空的时候则显示红色提示，有值的时候恢复正常颜色
                if (!("".equals(carAllName)) && carAllName != null) {
                    car_tv.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                } else {
                    car_tv.setTextColor(mContext.getResources().getColor(R.color.evalute_error_red));
                }
                // The date label is judged by regtimeYeah, while the completeness check below uses
                // firstregtime.
                if (regtimeYeah == 0) {
                    time_iv.setTextColor(mContext.getResources().getColor(R.color.evalute_error_red));
                } else {
                    time_iv.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                }
                if (mileage == 0) {
                    run_iv.setTextColor(mContext.getResources().getColor(R.color.evalute_error_red));
                    run_ibtn_name_delete.setTextColor(mContext.getResources().getColor(R.color.evalute_error_red));
                } else {
                    run_iv.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                    run_ibtn_name_delete.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                }
                if (pid == 0) {
                    city_iv.setTextColor(mContext.getResources().getColor(R.color.evalute_error_red));
                } else {
                    city_iv.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                }
                // Trimmed text is kept for the report's "run" extra.
                runDistance = run_et_name.getText().toString().trim();
                // Valuation needs a province, city, date, mileage text and spec; any one missing
                // shows the count toast instead.
                if (pid == 0 || cid == 0 || TextUtils.isEmpty(firstregtime)
                        || TextUtils.isEmpty(runDistance) || specid == 0) {
                    // An empty mileage field forces runmil back to 1, because the watcher sets it
                    // to 0 on any change, including clearing the field.
                    if ("".equals(runDistance)) {
                        runmil = 1;
                        run_iv.setTextColor(mContext.getResources().getColor(R.color.evalute_error_red));
                        run_ibtn_name_delete.setTextColor(mContext.getResources().getColor(R.color.evalute_error_red));
                    }
                    // Sum of the counters. For example, with a model chosen (0), no date (1),
                    // empty mileage (1) and a city set (0), the toast reports 2 between its two
                    // strings.
                    int count = carinfo + time + runmil + city;
                    CustomToast.showToast(mContext, mContext.getString(R.string.evalute_tv_nocontent)
                            + count + mContext.getString(R.string.evalute_tv_nocontent1));
                } else {
                    EvaluteBean bean = new EvaluteBean();
                    bean.brandname = mBrandName;
                    bean.seriesname = mSeriesName;
                    bean.specname = mSpecName;
                    bean.firstregtime = firstregtime;
                    bean.mileage = mileage;
                    bean.pid = pid;
                    bean.cid = cid;

                    // The request is sent only when the network is available; otherwise a
                    // connection-error toast is shown.
                    if (ConnUtil.isNetworkAvailable(mContext)) {
                        if (v.getId() == R.id.evaluate_btn_sale) {//我要卖车
                            // 车辆估值-我要卖车按钮点击量
                            AnalyticAgent.cCarEvaluationSell(mContext, getClass().getSimpleName());
                            // type 1 is the sell button and type 0 the buy button; the value is
                            // forwarded to the request, the record call and the report's "source"
                            // extra.
                            evalute(1);
                        } else {//我要买车
                            // 车辆估值-我要买车按钮点击量
                            AnalyticAgent.cCarEvaluationBuy(mContext, getClass().getSimpleName());
                            evalute(0);
                        }
                    } else {
                        CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                    }
                }
                break;
        }
    }

    /**
     * 估值
     */
    private void evalute(final int type) {
        // 生成载入对话框
        showLoading(mContext.getResources().getString(R.string.evalute_tv_reloads));

        // specid is narrowed to int for the request; the other values come straight from the
        // shared fields.
        EvaluateModel.evalute(mContext, pid, cid, mileage, firstregtime, (int)specid, type, new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String response) {
                dismissLoading();
                // The loader is dismissed even when the fragment is no longer visible; the
                // response is then not handled.
                if (EvaluteFragement.this.isVisible()) {
                    BaseBean baseBean = JsonParser.fromJson(response, BaseBean.class);
                    if (baseBean != null) {

                        // returncode 0 means success. Any other code shows the server's message.
                        if (baseBean.returncode == 0) {

                            try {
                                JSONObject json = new JSONObject(response);
                                // 估值记录数据结构
                                Evaluate evaluateBean = ConnUnPackParam.getEvaluateDetail(json);
                                if (evaluateBean != null) {
                                    // 记录估值信息
                                    evaluteRecordAdd(type);
                                    // 跳转至估值报告页面
                                    Intent intent = new Intent(mContext, EvaluteDetailActivity.class);
                                    intent.putExtra("carAllName", carAllName);
                                    intent.putExtra("brandId", brandId);
                                    intent.putExtra("seriesId", mSeriesId);
                                    intent.putExtra("specid", specid);
                                    intent.putExtra("place", place);
                                    intent.putExtra("run", runDistance);
                                    // Carries only the year with the year string; the full
                                    // year-month goes in firstregtime.
                                    intent.putExtra("time", regtimeYeah + getResources().getString(R.string.cardetail_year));
                                    intent.putExtra("evaluate", evaluateBean);
                                    intent.putExtra("pid", pid);
                                    intent.putExtra("cid", cid);
                                    intent.putExtra("brandname", mBrandName);
                                    intent.putExtra("seriesname", mSeriesName);
                                    intent.putExtra("specname", mSpecName);
                                    intent.putExtra("firstregtime", firstregtime );
                                    intent.putExtra("source", type );
                                    mContext.startActivity(intent);
                                    mContext.overridePendingTransition(R.anim.activity_enter_right_left,
                                            R.anim.activity_exit_right_left);
                                }
                            } catch (JSONException e) {
                            }
                        } else {
                            CustomToast.showToast(mContext, baseBean.message, R.drawable.icon_dialog_fail);
                        }
                    }
                }
            }
            @Override
            public void onError(HttpRequest.HttpError error) {
                dismissLoading();
                CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
            }
        });
    }

    /**
     * 记录测评记录
     * @param type 类型
     */
    private void evaluteRecordAdd(final int type) {
        // Both callbacks are empty, so the outcome of this request does not affect the screen.
        EvaluateModel.evaluteRecordAdd(mContext, pid, cid, mileage, firstregtime, (int)specid, type, new HttpRequest.HttpRequestListener() {

            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
            }
        });
    }

    // 里程输入校验
    TextWatcher pub_mileOnTextWatcherListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips checking once the fragment has no context.
            if (mContext == null) {
                return;
            }
            // s is non-null on any change, including a cleared field, so this marks the mileage as
            // entered; onClick treats empty text separately.
            if (s != null) {

                runmil = 0;
                run_iv.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                run_ibtn_name_delete.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
            } else {

                run_iv.setTextColor(mContext.getResources().getColor(R.color.evalute_error_red));
                run_ibtn_name_delete.setTextColor(mContext.getResources().getColor(R.color.evalute_error_red));
            }
            // Digits, at most one dot, then up to two decimals. "12.34" passes, while "12.345",
            // ".5" and "1.2.3" fail.
            String regEx = "^[0-9]+\\.{0,1}[0-9]{0,2}$";
            if (s != null && !("".equals(s.toString()))) {
                // 最小值规定
                if (".".equals(run_et_name.getText().toString().trim())
                        || !(Pattern
                        .matches(regEx, run_et_name.getText().toString().trim()))) {
                    String mDataMileage = run_et_name.getText().toString().trim();
                    // Invalid text loses its last character. setText fires this watcher again, so
                    // the shorter text is checked again, and the cursor moves to the end.
                    if (run_et_name.getText().toString().length() >= 1) {
                        run_et_name.setText(mDataMileage.substring(0, run_et_name
                                .getText().toString().length() - 1));
                        run_et_name
                                .setSelection(run_et_name.getText().toString().length());
                    }
                } else {
                    String mDataMileage = run_et_name.getText().toString().trim();
                    // Leading zeros are cut back. "05" becomes "0", while "0.5" is kept because
                    // its second character is a dot.
                    if (mDataMileage.startsWith("0")) {
                        if (mDataMileage.length() >= 2 && '.' != mDataMileage.charAt(1)) {
                            run_et_name.setText(mDataMileage.substring(0, run_et_name
                                    .getText().toString().length() - 1));
                            run_et_name.setSelection(run_et_name.getText().toString()
                                    .length());
                            return;
                        }
                    }
                    // 最大值规定
                    String s1 = s.toString();
                    // Values of 100 or more lose the last character; "100" becomes "10". mileage
                    // is updated by the re-fired watcher on the shorter text, not here.
                    if (Float.parseFloat(s1) >= 100f) {
                        if (run_et_name.getText().toString().length() >= 1) {
                            run_et_name.setText(s.toString().substring(0, run_et_name.getText()
                                    .toString().length() - 1));
                            run_et_name.setSelection(run_et_name.getText().toString().length());
                        }
                    } else if (!(Float.parseFloat(s1) <= 0)) {
                        // Trailing zeros and dots are trimmed only in the copy that is parsed, not
                        // in the field. "12." gives "12", "12.0" gives "12", "12.00" gives "12"
                        // and "12.50" gives "12.5".
                        if (s1 != null && !"".equals(s1) && s1.contains(".")) {
                            String[] last = s1.split("\\.");
                            if (last.length == 1) {
                                s1 = s1.substring(0, s1.length() - 1);
                            } else {
                                if (last[1].length() == 1 && "0".equals(last[1])) {
                                    s1 = s1.substring(0, s1.length() - 2);

                                } else if (last[1].length() == 2 && "00".equals(last[1])) {
                                    s1 = s1.substring(0, s1.length() - 3);

                                } else if (last[1].length() == 2 && last[1].endsWith("0")) {
                                    s1 = s1.substring(0, s1.length() - 1);
                                }
                            }

                        }
                        // 公里数
                        mileage = Float.valueOf(s1);

                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 获取历史估值记录
     */
    private void evaluteGetHistoryList() {
        // The history request must be started explicitly once its listener is set.
        HttpRequest httpRequest = APIHelper.getInstance().evaluteGetHistoryList(mContext);
        httpRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                EvaluteHistoryListBean evaluteHistoryListBean = JsonParser.fromJson(response, EvaluteHistoryListBean.class);
                if (evaluteHistoryListBean != null && evaluteHistoryListBean.returncode == 0
                        && evaluteHistoryListBean.result != null
                        && evaluteHistoryListBean.result.list != null) {
                    // The list is replaced only on a successful, complete response; an error
                    // leaves the rows already shown.
                    mEvaluteHistoryData.clear();
                    // 最多展示前10条记录
                    List<EvaluteBean> list = evaluteHistoryListBean.result.list;
                    // Keeps the first 10 entries; subList is a view, and addAll copies it into the
                    // adapter's list.
                    if(list != null && list.size() > 10) {
                        list = list.subList(0,10);
                    }
                    mEvaluteHistoryData.addAll(list);
                    mEvaluteHistoryAdapter.notifyDataSetChanged();
                    // The title text and its tag are set together; onItemClick reads the tag as
                    // the analytics type.
                    if (evaluteHistoryListBean.result.typename != null) {
                        mTvEvaluateHistoryListTitle.setText(evaluteHistoryListBean.result.typename);
                        // 保存数据类型 （统计用）
                        mTvEvaluateHistoryListTitle.setTag(evaluteHistoryListBean.result.type);
                    }
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                // Dismisses the loader from onActivityCreated and shows a connection-error toast.
                dismissLoading();
                CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast),
                        R.drawable.icon_dialog_fail);
            }
        });
        httpRequest.start();
    }


    @Override
    public boolean onBackPressed() {
        // First hides the city picker's search view if it is showing. Otherwise it returns
        // whatever closedMutableMenu reports, so the caller knows whether back was consumed.
        boolean flag = false;
        if (mCityFragment != null && mCityFragment.isVisible()
                && mCityFragment.isSearchViewShowing()) {
            mCityFragment.hideSearchView();
            flag = true;
        } else {
            flag = mDrawerManager.closedMutableMenu();
        }
        // 返回
        return flag;
    }


    /**
     * 根据carId获得推荐的购买时间和里程
     * @param carId
     */
    private void getRecommendMessage(long carId) {
        // Returns without a request for ids below 1, or when the date or the mileage is already
        // filled, so both must be empty.
        if(carId < 1) {
            return;
        }
        if(time_et != null && !TextUtils.isEmpty(time_et.getText().toString().trim())) {
            return;
        }
        if(run_et_name != null && !TextUtils.isEmpty(run_et_name.getText().toString().trim())) {
            return;
        }

        HttpRequest httpRequest = APIHelper.getInstance().getCarRecommendData(mContext, carId);
        httpRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {

                // 解析json数据
                JSONObject object = new JSONObject();
                // An unparsable response leaves object empty. optInt then returns 0, and the empty
                // result fills nothing.
                try {
                    object = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                object.optString("message");
                int returncode = object.optInt("returncode");
                if (returncode != 0) {
                    // A non-zero code is passed to onError, which does nothing.
                    onError(HttpRequest.HttpError.NETWORK_ERROR);
                } else {

                    String result = object.optString("result");
                    JSONObject obj = new JSONObject();
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            obj = new JSONObject(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Absent keys give empty strings. The local mileage is a String and shadows
                    // the field.
                    String buyDate = obj.optString("buydate");
                    String mileage = obj.optString("mileage");

                    // 购买时间推荐，不存在或用户已填写，则不填充数据
                    if(!TextUtils.isEmpty(buyDate) && time_et != null && TextUtils.isEmpty(time_et.getText().toString().trim())) {
                        // time is zeroed as soon as buyDate is non-empty, before its format is
                        // checked. "2015-06-01" splits into three parts, giving regtimeYeah 2015,
                        // firstregtime "2015-06" and the text 2015年06月.
                        time = 0;
                        String[] str = buyDate.split("-");
                        if(str != null && str.length > 2 && TextUtils.isDigitsOnly(str[0]) ) {
                            regtimeYeah = Integer.parseInt(str[0]);
                            // 取年、月
                            firstregtime = regtimeYeah + "-" + str[1] ;
                            time_et.setText(regtimeYeah + "年" + str[1] + "月");
                        }

                    }

                    // 设置推荐里程
                    if(!TextUtils.isEmpty(mileage) && run_et_name != null && TextUtils.isEmpty(run_et_name.getText().toString().trim())) {
                        // setText fires the mileage watcher, which validates the text and sets the
                        // numeric mileage; runmil is also zeroed here.
                        run_et_name.setText(mileage);
                        runmil =0;
                    }
                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {

            }
        });
        // Sent only after the listener is attached; the response may arrive after the user has
        // typed, so both fills check again that their input is empty.
        httpRequest.start();
    }

}

/*
 * Builds the car archive form from a data-binding layout and passes each click and edit to a
 * CarArchivesViewInterface callback, which does the actual work. Four flags record whether brand,
 * time, mileage and city hold real values, and isFullVal turns them into the enabled state of the
 * add and report buttons. The owner puts the form into one of two modes: setInitData for an
 * existing archive ("新增" text, all flags set) or setInitNoData for a blank one ("保存" text,
 * placeholders). The constructor inflates the layout before it attaches listeners, because the
 * listeners need the bound views.
 */
package com.calbedor.usedcar.funcmodule.tool.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.databinding.FragmentCarArchivesBinding;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.util.DrawerLayoutManager;

import java.util.List;

public class CarArchivesView extends BaseView {
    private int mGrayColor;
    private int mBlackColor;
    private int mBlueColor;
    private Context mContext;
    private CarArchivesViewInterface mCarArchivesViewInterface;
    private DrawerLayoutManager mDrawerManager;
    private FragmentCarArchivesBinding mBinding;

    /**
     * Validity flags, all false until a setter or setInitData changes them; isFullVal needs all
     * four to be true.
     */
    private boolean mMileageIsVal = false;
    private boolean mBrandIsVal = false;
    private boolean mTimeIsVal = false;
    private boolean mCityIsVal = false;

    public interface CarArchivesViewInterface {
        public void onFinish();

        public void newAdd(String newOrSave);

        public void seeReport(String newOrSave);

        public void selectBrand(DrawerLayoutManager manager);

        public void selectTime(String brandTime);

        public void selectCity(DrawerLayoutManager manager);

        public void save();

        public void delete();

        public void checkValue();
    }

    public CarArchivesView(Context context, CarArchivesViewInterface carArchivesViewInterface) {
        mContext = context;
        mCarArchivesViewInterface = carArchivesViewInterface;
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.fragment_car_archives, null, false);
        rootView = mBinding.getRoot();
        // Swiping cannot open the right drawer; the DrawerLayoutManager handed to selectBrand and
        // selectCity is what the callbacks receive to drive it.
        mBinding.homeMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        mDrawerManager = new DrawerLayoutManager(mContext, mBinding.homeMain, mBinding.layoutRight, Gravity.RIGHT);
    }

    private void initListener() {
        mBinding.ivBack.setOnClickListener(this);
        mBinding.tvAdd.setOnClickListener(this);
        mBinding.tvBrand.setOnClickListener(this);
        mBinding.tvTime.setOnClickListener(this);
        mBinding.tvCity.setOnClickListener(this);
        mBinding.btnSeeReport.setOnClickListener(this);
        mBinding.btnSave.setOnClickListener(this);
        mBinding.btnDelete.setOnClickListener(this);
        mBinding.homeMain.setDrawerListener(mDrawerManager.mDrawerListener);
        mBinding.etMileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // judgeNumber may delete a character, which fires this watcher again, so the
                // length test and isFullVal always see the trimmed text.
                judgeNumber(edt);
                if (edt.length() > 0) {
                    mMileageIsVal = true;
                } else {
                    mMileageIsVal = false;
                }
                isFullVal();
                if (mCarArchivesViewInterface != null) {
                    mCarArchivesViewInterface.checkValue();
                }
            }
        });
        // The plate number only triggers a value check; it does not affect any validity flag.
        mBinding.etCarNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                if (mCarArchivesViewInterface != null) {
                    mCarArchivesViewInterface.checkValue();
                }
            }
        });
    }

    private void initData() {
        mGrayColor = mContext.getResources().getColor(R.color.aColorGray4);
        mBlackColor = mContext.getResources().getColor(R.color.aColorGray1);
        mBlueColor = mContext.getResources().getColor(R.color.aColorBlue);
    }

    @Override
    public void onClick(View v) {
        if (mCarArchivesViewInterface != null) {
            switch (v.getId()) {
                case R.id.iv_back:
                    mCarArchivesViewInterface.onFinish();
                    break;
                case R.id.tv_add:
                    mCarArchivesViewInterface.newAdd(mBinding.tvAdd.getText().toString());
                    break;
                case R.id.tv_brand:
                    mCarArchivesViewInterface.selectBrand(mDrawerManager);
                    break;
                case R.id.tv_time:
                    String time = mBinding.tvTime.getText().toString();
                    // Text with no dash, such as the placeholder, is sent as "0-0", so selectTime
                    // always receives a dash-separated value.
                    if (time.indexOf("-") == -1) {
                        time = "0-0";
                    }
                    mCarArchivesViewInterface.selectTime(time);
                    break;
                case R.id.tv_city:
                    mCarArchivesViewInterface.selectCity(mDrawerManager);
                    break;
                case R.id.btn_see_report:
                    mCarArchivesViewInterface.seeReport(mBinding.tvAdd.getText().toString());
                    break;
                case R.id.btn_save:
                    mCarArchivesViewInterface.save();
                    break;
                case R.id.btn_delete:
                    mCarArchivesViewInterface.delete();
                    break;
            }
        }
    }

    public String getMileage() {
        String strMileage = mBinding.etMileage.getText().toString().trim();
        // A trailing dot is removed: "12." becomes "12", while "12.5" and "12" are returned
        // unchanged.
        if (strMileage.indexOf(".") != -1) {
            if (strMileage.lastIndexOf(".") == strMileage.length() - 1) {
                strMileage = strMileage.substring(0, strMileage.lastIndexOf("."));
            }
        }
        return strMileage;
    }

    public String getCarNumber() {
        return mBinding.etCarNumber.getText().toString().trim();
    }

    public void setMSeries(MSeries series, List<MSpec> specs) {
        // A series named "全部车系" counts as no choice, as does null. The label is the series name
        // followed directly by the first spec's name.
        if (series != null && !"全部车系".equals(series.getSeriesName())) {
            mBrandIsVal = true;
            mBinding.tvBrand.setText(series.getSeriesName() + (specs != null ? specs.get(0).getSpecName() : ""));
            mBinding.tvBrand.setTextColor(mBlackColor);
        } else {
            mBrandIsVal = false;
            mBinding.tvBrand.setText("请选择品牌车型");
            mBinding.tvBrand.setTextColor(mGrayColor);
        }
        isFullVal();
    }

    public void setTime(String time) {
        mTimeIsVal = true;
        mBinding.tvTime.setText(time);
        mBinding.tvTime.setTextColor(mBlackColor);
        isFullVal();
    }

    public void setCity(String name) {
        mBinding.tvCity.setText(name == null ? "" : name);
        // Null, "全国" and "不限" count as no city: the flag is cleared and the placeholder replaces
        // the text set just above.
        if (name == null || "全国".equals(name) || "不限".equals(name)) {
            mCityIsVal = false;
            mBinding.tvCity.setTextColor(mGrayColor);
            mBinding.tvCity.setText("请选择城市");
        } else {
            mCityIsVal = true;
            mBinding.tvCity.setTextColor(mBlackColor);
        }
        isFullVal();
    }

    public void setProvinceShort(String name) {
        // An empty short name hides the whole plate-number row.
        if ("".equals(name)) {
            mBinding.llCarNumber.setVisibility(View.GONE);
        } else {
            mBinding.llCarNumber.setVisibility(View.VISIBLE);
            mBinding.tvProvinceShort.setText(name);
        }
    }

    /**
     * The save button is controlled only here and in setInitData, and does not depend on the four
     * validity flags.
     */
    public void setValueIsChange(Boolean result) {
        if (result) {
            mBinding.btnSave.setTextColor(mBlueColor);
            mBinding.btnSave.setEnabled(true);
        } else {
            mBinding.btnSave.setTextColor(mGrayColor);
            mBinding.btnSave.setEnabled(false);
        }
    }

    /**
     * Removes one character per call, and the watcher calls it again after each edit. ".5" becomes
     * "5"; "05" becomes "0"; without a dot a third digit is removed, so "123" becomes "12"; with a
     * dot a third decimal is removed, so "1.234" becomes "1.23".
     */
    public void judgeNumber(Editable edt) {
        String temp = edt.toString();
        int posDot = temp.indexOf(".");
        if (posDot == 0) {
            edt.delete(0, 1);
        } else if (posDot < 0) {
            if (temp.length() == 2 && temp.indexOf("0") == 0) {
                edt.delete(1, 2);
            } else if (temp.length() > 2) {
                edt.delete(2, 3);
            }
        } else if (temp.length() - posDot - 1 > 2) {
            edt.delete(posDot + 3, posDot + 4);
        }
    }

    /**
     * When any flag is false, the report button is always disabled, but the add button is disabled
     * only in blank-form mode (text "保存"); in "新增" mode it stays enabled.
     */
    private void isFullVal() {
        if (mBrandIsVal && mTimeIsVal && mMileageIsVal && mCityIsVal) {
            mBinding.tvAdd.setTextColor(mBlackColor);
            mBinding.tvAdd.setEnabled(true);
            mBinding.btnSeeReport.setBackgroundResource(R.drawable.bgblue_round);
            mBinding.btnSeeReport.setEnabled(true);
        } else {
            if ("保存".equals(mBinding.tvAdd.getText().toString())) {
                mBinding.tvAdd.setTextColor(mGrayColor);
                mBinding.tvAdd.setEnabled(false);
                mBinding.btnSeeReport.setBackgroundResource(R.drawable.bggray_round);
                mBinding.btnSeeReport.setEnabled(false);
            } else {
                mBinding.btnSeeReport.setBackgroundResource(R.drawable.bggray_round);
                mBinding.btnSeeReport.setEnabled(false);
            }
        }
    }

    /**
     * The flags are set before the text. Setting the mileage text fires its watcher, which resets
     * mMileageIsVal from that text, so an empty strMileage leaves the form incomplete. Both
     * watchers call checkValue, and the save-button lines at the end run after those calls, so
     * save ends up disabled.
     */
    public void setInitData(String strBrand, String strTime, String strMileage, String strCity, String strCarNumber) {
        mBrandIsVal = true;
        mTimeIsVal = true;
        mMileageIsVal = true;
        mCityIsVal = true;
        mBinding.tvBrand.setText(strBrand == null ? "" : strBrand);
        mBinding.tvTime.setText(strTime);
        mBinding.etMileage.setText(strMileage);
        mBinding.tvCity.setText(strCity);
        mBinding.etCarNumber.setText(strCarNumber);

        mBinding.tvAdd.setText("新增");
        mBinding.tvAdd.setTextColor(mBlackColor);
        mBinding.btnSeeReport.setVisibility(View.VISIBLE);
        mBinding.llBottom.setVisibility(View.VISIBLE);
        mBinding.tvAdd.setEnabled(true);
        mBinding.btnSave.setTextColor(mGrayColor);
        mBinding.btnSave.setEnabled(false);
    }

    /**
     * Leaves the flags unchanged, so the form is filled only through the setters and mileage
     * typing; setting the add text to "保存" is what makes isFullVal disable the add button.
     */
    public void setInitNoData() {
        mBinding.tvAdd.setEnabled(false);
        mBinding.btnSeeReport.setBackgroundResource(R.drawable.bggray_round);
        mBinding.btnSeeReport.setEnabled(false);
        setNoDataText();
        setNoDataTextColor();
    }

    private void setNoDataText() {
        mBinding.tvAdd.setText("保存");
        mBinding.tvBrand.setText("请选择品牌车型");
        mBinding.tvTime.setText("请选择上牌时间");
        mBinding.tvCity.setText("请选择城市");
    }

    private void setNoDataTextColor() {
        mBinding.tvAdd.setTextColor(mGrayColor);
        mBinding.tvBrand.setTextColor(mGrayColor);
        mBinding.tvTime.setTextColor(mGrayColor);
        mBinding.tvCity.setTextColor(mGrayColor);
    }

    @Override
    public View getRootView() {
        return rootView;
    }
}

/*
 * Edits one car archive entry within a stored list of entries. The entry is either new or an
 * existing one passed in as JSON. Brand, registration time and city are picked through a drawer
 * fragment or a date dialog. Each pick writes into mCarArchivesBean and calls checkValue, which
 * compares the bean with the mCache* baseline and tells CarArchivesView whether to mark the form
 * as changed. A modify save first removes the entry whose id is mTimeKey; every save then inserts
 * the bean at the front, persists the whole list through CarArchivesModel and posts a
 * CarArchivesEvent on EventBus. Duplicate detection reloads mCache* from the form and matches it
 * against stored entries whose id is not mTimeKey.
 */
package com.calbedor.usedcar.funcmodule.tool;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Toast;

import com.calbedor.ums.common.TimeUtil;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.adapter.BrandAdapter;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.event.CarArchivesEvent;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.cityselect.SelectCityFragment;
import com.calbedor.usedcar.funcmodule.tool.bean.CarArchivesListBean;
import com.calbedor.usedcar.funcmodule.tool.model.CarArchivesModel;
import com.calbedor.usedcar.funcmodule.tool.view.CarArchivesView;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.widget.CustomDatePickerDialog;
import com.calbedor.usedcar.widget.UsedCarDialog;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CarArchivesFragment extends BaseFragment implements CarArchivesView.CarArchivesViewInterface {
    /**
     * Bundle key for a JSON string holding a "model" object (the entry) and an int "state";
     * initData parses it.
     */
    public static final String ARCHIVES_INFO = "ArchivesInfoJson";
    private CarArchivesView mCarArchivesView;
    /**
     * Mutated in place by every picker callback and by saveAddData, and this same object is what
     * gets inserted into the list.
     */
    private CarArchivesListBean.CarArchivesBean mCarArchivesBean;// 传递过来的车档案
    /**
     * Loaded once in initData; deletes and inserts change it in place before CarArchivesModel
     * persists the whole list.
     */
    private CarArchivesListBean mCarArchivesListBean;// 车档案列表
    /**
     * Only stores the raw string; parsing waits until initData, so a bad string falls back to add
     * mode instead of failing here.
     */
    public static CarArchivesFragment newInstance(String strArchivesInfo) {
        CarArchivesFragment f = new CarArchivesFragment();
        Bundle b = new Bundle();
        b.putString(ARCHIVES_INFO, strArchivesInfo);
        f.setArguments(b);
        return f;
    }
    /**
     * Null in add mode, which makes checkArchivesIsHas report no duplicate. In modify mode it
     * holds the loaded carinfomid, so that entry is skipped by the duplicate check and replaced by
     * a modify save. The 保存 paths set it to an empty string before checking.
     */
    private String mTimeKey;//用于保存修改车辆的id
    /**
     * The five mCache* fields are the baseline valueIsChange compares against, and a null field
     * counts as unchanged; checkArchivesIsHas overwrites them with the current form values.
     */
    private String mCacheBranch;//判断是否进行过修改,缓存浏览的车档案的品牌,用于修改和保存作对比
    private String mCacheTime ;//判断是否进行过修改,缓存浏览的车档案的时间
    private String mCacheMileage;//判断是否进行过修改,缓存浏览的车档案的车里程数
    private String mCacheCity;//判断是否进行过修改,缓存浏览的车档案的城市
    private String mCacheCarNumber;//判断是否进行过修改,缓存浏览的车档案的车牌号码
    /**
     * The *Two fields keep the values loaded in initData untouched, so newAdd can restore mCache*
     * from them after a duplicate check has overwritten it.
     */
    private String mCacheBranchTwo;//判断是否进行过修改,缓存浏览的车档案的品牌,用于修改和新增作对比
    private String mCacheTimeTwo ;//判断是否进行过修改,缓存浏览的车档案的时间
    private String mCacheMileageTwo;//判断是否进行过修改,缓存浏览的车档案的车里程数
    private String mCacheCityTwo;//判断是否进行过修改,缓存浏览的车档案的城市
    private String mCacheCarNumberTwo;//判断是否进行过修改,缓存浏览的车档案的车牌号码

    private BrandFragment mBrandFragment;//品牌选择
    private SelectCityFragment mCityFragment;// 城市fragment


    /**
     * valueOf(1) maps to ADD; initData replaces this value in both of its branches.
     */
    private OperationState mState = OperationState.valueOf(1);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mCarArchivesView = new CarArchivesView(mContext,this);
        return mCarArchivesView.getRootView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mCarArchivesView already exists when initData fills it.
        initData();
    }

    /**
     *  操作状态
     * */
    public enum OperationState
    {
        ADD,//添加
        DELE,//删除
        MODI,//修改

    ;
        /**
         * Maps 1 to ADD, 2 to DELE and 3 to MODI; any other int, e.g. 0 or 7, gives ADD rather
         * than throwing.
         */
        public static OperationState valueOf(int value) {
            OperationState state;
            switch(value) {
                case 1:
                    state = OperationState.ADD;
                    break;
                case 2:
                    state = OperationState.DELE;
                    break;
                case 3:
                    state = OperationState.MODI;
                    break;
                default:
                    state = OperationState.ADD;
                    break;
            }
            return state;
        }
    }

    /**
     * init Data
     * */
    private void initData() {
        // Loaded before the arguments are read, so the list is present even when parsing fails.
        mCarArchivesListBean = CarArchivesModel.getCarArchivesList();
        // Any failure here (no arguments, bad JSON, missing "model" or "state") is swallowed; if
        // "model" parses but "state" does not, the bean is kept and modify mode still follows.
        try {
           String archivesInfoJson = getArguments().getString(ARCHIVES_INFO);
            JSONObject jsonObject = new JSONObject(archivesInfoJson);
            mCarArchivesBean = new Gson().fromJson(jsonObject.getJSONObject("model").toString(),CarArchivesListBean.CarArchivesBean.class);
            mState = OperationState.valueOf(jsonObject.getInt("state"));
        }catch (Exception e){}
        if (mCarArchivesBean == null){
            mState = OperationState.ADD;
            mCarArchivesBean = new CarArchivesListBean.CarArchivesBean();
            mCarArchivesView.setInitNoData();
            SelectCityBean selectCityBean = SharedPreferencesData.getSelectedCity();
            // The saved selected city is used only when its getCI value passes
            // StringFormat.isCityOrBrandNeedValue; otherwise the app geo info is tried.
            if (null == selectCityBean || (null != selectCityBean && !StringFormat.isCityOrBrandNeedValue(selectCityBean.getCI()))) {
                selectCityBean = SharedPreferencesData.getAppGeoInfo();
            }
            // If both sources are null the bean's cname stays null, which keeps checkValue
            // reporting no change.
            if(null != selectCityBean) {
                mCarArchivesView.setCity(selectCityBean.getCN());
                mCarArchivesView.setProvinceShort(CarArchivesModel.getProvinceShort(selectCityBean.getCN()));
                this.setCityInfo(selectCityBean);
            }
        }else {
            // Any parsed model means modify mode, whatever "state" held.
            mState = OperationState.MODI;
            mTimeKey =  mCarArchivesBean.getCarinfomid();
            // The brand key is the series name (null read as empty) followed by the spec name,
            // e.g. series "A3" and spec "1.4T" give "A31.4T". checkArchivesIsHas and valueIsChange
            // build the key the same way, so all three must stay in step or matching breaks.
            mCacheBranchTwo = mCacheBranch = (mCarArchivesBean.getSeriesname() == null ? "" : mCarArchivesBean.getSeriesname()) + mCarArchivesBean.getSpecname();//车系品牌
            mCacheTimeTwo = mCacheTime = mCarArchivesBean.getFirstregtime();//上牌时间
            mCacheMileageTwo = mCacheMileage = mCarArchivesBean.getMileage();//里程数
            mCacheCityTwo = mCacheCity = mCarArchivesBean.getCname();//城市
            mCacheCarNumberTwo = mCacheCarNumber = mCarArchivesBean.getCarnumber();//车牌号
            mCarArchivesView.setInitData(mCacheBranch,mCacheTime,mCacheMileage,mCacheCity,mCacheCarNumber);
            // The province abbreviation is derived from the cname rather than read from the bean.
            mCarArchivesView.setProvinceShort(CarArchivesModel.getProvinceShort(mCacheCity));
        }

    }

    /**
     * 点击退出
     * */
    @Override
    public void onFinish() {
        // Hides the keyboard before the host activity finishes.
        hideSoftInput();
        mContext.finish();
    }

    /**
     * 保存或新增车档案
     * @param txt 按钮信息
     * */
    @Override
    public void newAdd(String txt) {
            // txt is the view's button label; labels other than 保存 and 新增 do nothing.
            if ("保存".equals(txt)){
                // A list of five or more entries blocks adding, e.g. size 5 shows the limit toast
                // and saves nothing.
                if (mCarArchivesListBean != null && mCarArchivesListBean.getModellists().size() >= 5){
                    Toast.makeText(mContext,"最多添加5辆车哦",Toast.LENGTH_SHORT).show();
                }else {
                    // With an empty key, the duplicate check compares against every stored entry
                    // whose id is not the empty string; the ADD save below assigns a fresh id
                    // anyway.
                    mTimeKey = "";
                    if (this.checkArchivesIsHas()){
                        //车辆已经存在
                        Toast.makeText(mContext,"已添加过相同车辆",Toast.LENGTH_SHORT).show();
                    }else {
                        // ADD assigns a new carinfomid and inserts at the front; txt is not 新增, so
                        // saveAddData opens no other screen.
                        this.saveAddData(OperationState.ADD,"保存");
                        Log.i("当前数量",""+mCarArchivesListBean.getModellists().size());
                        Toast.makeText(mContext,"保存成功",Toast.LENGTH_SHORT).show();
                        hideSoftInput();
                        onFinish();
                    }
                }
            }else if ("新增".equals(txt)){
                if (mCarArchivesListBean != null && mCarArchivesListBean.getModellists().size() >= 5){
                    Toast.makeText(mContext,"最多添加5辆车哦",Toast.LENGTH_SHORT).show();
                }else {
                    // 新增 requires a mileage before anything else is checked.
                    if ("".equals(mCarArchivesView.getMileage())){
                        Toast.makeText(mContext,"请填写表里里程",Toast.LENGTH_SHORT).show();
                    }else {
                        // mTimeKey is not reset here, so in modify mode the edited entry never
                        // counts as its own duplicate. The check overwrites mCache* with the
                        // current form, and the else branch restores them from the *Two snapshot
                        // so valueIsChange can tell whether the form differs from what was loaded.
                        if (this.checkArchivesIsHas()){
                            //车辆已经存在,查找对应的车档案
                            Toast.makeText(mContext,"已添加过相同车辆",Toast.LENGTH_SHORT).show();
                            // On a duplicate the archive list screen is opened and this one
                            // closes, with nothing saved.
                            Intent mIntent = new Intent(mContext,FragmentRootActivity.class);
                            mIntent.putExtra("fragment",FragmentRootActivity.LoadFragment.CAR_ARCHIVES);
                            mContext.startActivity(mIntent);
                            onFinish();
                        }else {
                            //车辆不存在，检测车档案是否改变
                            mCacheBranch = mCacheBranchTwo;
                            mCacheTime = mCacheTimeTwo;
                            mCacheMileage = mCacheMileageTwo;
                            mCacheCity = mCacheCityTwo;
                            mCacheCarNumber = mCacheCarNumberTwo;
                            // Unsaved edits raise a dialog. Approving saves as MODI and, because
                            // txt is 新增, opens the list screen; declining opens the list screen
                            // without saving.
                            if (this.valueIsChange(mCarArchivesBean)){
                                this.showDialog("是否保存当前车辆",OperationState.MODI,"新增");
                            }else {
                                // Nothing changed, so it goes straight to the archive list screen.
                                Intent mIntent = new Intent(mContext, FragmentRootActivity.class);
                                mIntent.putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_ARCHIVES);
                                mContext.startActivity(mIntent);
                                onFinish();
                            }
                        }
                    }
                }

            }
        }

    /**
     * 选择品牌
     * @param mDrawerManager
     * */
    @Override
    public void selectBrand(final DrawerLayoutManager mDrawerManager) {
        hideSoftInput();
        // A fresh single-choice BrandFragment is built on every call.
        mBrandFragment = new BrandFragment();
        mBrandFragment.setSource(BrandFragment.SourceEnum.FILTER);
        mBrandFragment.setIsChoseMore(false);
        mBrandFragment.setOnCallBack(new BrandAdapter.OnBrandCallBackListener() {
            @Override
            public void onBack() {
                mDrawerManager.closedMutableMenu();
            }

            @Override
            public void onDone(MBrands brand, MSeries series, List<MSpec> specs) {
                mDrawerManager.closedMutableMenu();
                mCarArchivesView.setMSeries(series,specs);
                // Only the first spec is kept, e.g. a callback carrying three specs stores the
                // first one's id and name.
                if (specs != null && specs.get(0) != null){
                    mCarArchivesBean.setSpecid(specs.get(0).getSpecId());
                    mCarArchivesBean.setSpecname(specs.get(0).getSpecName());
                }
                if (series != null){
                    mCarArchivesBean.setSeriesid(series.getSeriesId());
                    mCarArchivesBean.setSeriesname(series.getSeriesName());
                }
                if (brand != null) {
                    mCarArchivesBean.setBrandid(brand.getBrandId());
                    mCarArchivesBean.setBrandname(brand.getBrandName());
                }
                checkValue();
            }
        });
        // The drawer is filled and toggled only when both the context and the manager are present.
        if (null != mContext && null != mDrawerManager) {
            mDrawerManager.setLayoutRightContent(mBrandFragment, R.id.layout_right);
            mDrawerManager.changeMutableMenuVisible();
        }
            if (mBrandFragment.getBrandAdapter() != null && mBrandFragment.getBrandAdapter().getMutableListView() != null){
                mBrandFragment.getBrandAdapter().getMutableListView().removeAllChildViewStayRoot();
            }

    }

    /**
     * 选择时间
     * @param time 传入的当前时间
     * */
    @Override
    public void selectTime(String time){
        // time is expected as "year-month", e.g. "2015-3" gives year 2015 and the zero-based month
        // 2 that the picker takes.
        String[] times = time.split("[-]");
        int year = Integer.parseInt(times[0]);
        int month = Integer.parseInt(times[1]) - 1;
        Calendar c = Calendar.getInstance();
        // A year of 0 or less, or a month of 0 or less, falls back to the current year or month.
        // The day is always today's, since only year and month are stored.
        if (year <= 0) {
            year = c.get(Calendar.YEAR);
        }
        if (month < 0) {
            month = c.get(Calendar.MONTH);
        }
        int day = c.get(Calendar.DAY_OF_MONTH);
        CustomDatePickerDialog dialog = new CustomDatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Stores the month one-based without padding, e.g. March 2015 (picker month 2)
                // becomes "2015-3", the format that selectTime and seeReport split on '-'; the
                // picked day is dropped.
                String curTime = year + "-" + (month + 1);
                mCarArchivesView.setTime(curTime);
                mCarArchivesBean.setFirstregtime(curTime);
                checkValue();
            }
        }, year, month, day);
        dialog.show();
    }


    /**
     * 选择城市
     * @param  mDrawerManager
     * */
    @Override
    public void selectCity( final DrawerLayoutManager mDrawerManager) {
        hideSoftInput();
        mCityFragment = null;
        mCityFragment = new SelectCityFragment();
        mCityFragment.setSoure(SelectCityFragment.Source.MAIN);
        mCityFragment.setShowUnlimited(false);//设置没有全国不限属性
        mCityFragment.setSelectCityCallbacksListener(new SelectCityFragment.SelectCityCallbacksListener() {
            @Override
            public void onBack() {
                mDrawerManager.closedMutableMenu();
            }
            @Override
            public void finish(SelectCityBean selectCityBean) {
                // Closes the drawer through the onBack above before updating the form and the
                // bean.
                onBack();
                mCarArchivesView.setCity(selectCityBean.getCN());
                mCarArchivesView.setProvinceShort(CarArchivesModel.getProvinceShort(selectCityBean.getCN()));
                setCityInfo(selectCityBean);
                checkValue();
            }
        });        mDrawerManager.setLayoutRightContent(mCityFragment, R.id.layout_right);
        mDrawerManager.changeMutableMenuVisible();
    }

    /**
     * 查看估价报告
     * @param txt 按钮信息
     * */
    @Override
    public void seeReport(String txt) {
        // 保存 clears mTimeKey and stores the form as a new entry, while 新增 stores it as MODI,
        // replacing the entry with id mTimeKey. The empty txt keeps saveAddData from opening the
        // list screen. Neither branch stores anything when a duplicate exists, but the report
        // opens either way.
        if ("保存".equals(txt)){
            mTimeKey = "";
            if (!checkArchivesIsHas()){
                this.saveAddData(OperationState.ADD,"");
            }
        }else if ("新增".equals(txt)){
            if (!checkArchivesIsHas()) {
                this.saveAddData(OperationState.MODI, "");
            }
        }
        String url = DynamicDomainBean.getSaleEvaresultUrl();
        // firstregtime must hold "year-month"; e.g. "2015-3" adds year=2015 and month=3 to the
        // query.
        String[] times = mCarArchivesBean.getFirstregtime().split("[-]");
        // The spec, mileage, province and city ids come from the bean; the other query parameters
        // are fixed.
        url += "?IsfromOutside=1&fromtype=1&hideheadfoot=1&bid=15&sid=2388&specid=" + mCarArchivesBean.getSpecid() +
                "&year=" + times[0] +
                "&month=" + times[1] +
                "&mileage=" + mCarArchivesBean.getMileage() +
                "&pid=" + mCarArchivesBean.getPid() +
                "&cid=" + mCarArchivesBean.getCid() +
                "&type=2&sellmark=uaha10045&appversionSell=&pvareaid=103835";
        // The report opens as a WEB fragment in FragmentRootActivity, and this screen then
        // finishes.
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.WEB);
        mContext.startActivity(intent);
        onFinish();
    }

    /**
     * 保存
     * */
    @Override
    public void save() {
        // mTimeKey is left as loaded, so the edited entry itself is never a duplicate, and MODI
        // replaces it under the same id.
        if (this.checkArchivesIsHas()){
            //车辆已经存在
            Toast.makeText(mContext,"已添加过相同车辆",Toast.LENGTH_SHORT).show();
        }else {
            this.saveAddData(OperationState.MODI,"");
            Toast.makeText(mContext,"保存成功",Toast.LENGTH_SHORT).show();
            onFinish();
        }

    }

    /**
     * 删除
     * */
    @Override
    public void delete(){
        // Deletion happens only when the dialog's action button is pressed.
        this.showDialog("确认是否删除当前车辆",OperationState.DELE);
    }

    /**
     * 检测值是否改变
     * */
    @Override
    public void checkValue(){
        // Pulls the typed mileage and plate into the bean first, so the comparison sees the live
        // form.
        mCarArchivesBean.setMileage(mCarArchivesView.getMileage());
        mCarArchivesBean.setCarnumber(mCarArchivesView.getCarNumber());
        // While every mCache* field is null, as in add mode before any duplicate check, this gives
        // false.
        Boolean result = this.valueIsChange(mCarArchivesBean);
        // An empty mileage, or a city that is missing, 全国 or 不限, forces false regardless of other
        // edits.
        if ("".equals(mCarArchivesView.getMileage())){
            result = false;
        }else if (mCarArchivesBean.getCname() == null || "全国".equals(mCarArchivesBean.getCname()) || "不限".equals(mCarArchivesBean.getCname())){
            result = false;
        }
        mCarArchivesView.setValueIsChange(result);
    }

    /**
     * 判断保存车辆是否已存在
     * */
    private boolean checkArchivesIsHas() {
        // Refreshes all five caches from the current bean and form; newAdd relies on this side
        // effect and restores the caches afterwards.
        mCacheBranch = (mCarArchivesBean.getSeriesname() == null ? "" : mCarArchivesBean.getSeriesname()) + mCarArchivesBean.getSpecname();//车系品牌
        mCacheTime = mCarArchivesBean.getFirstregtime();//上牌时间
        mCacheMileage = mCarArchivesView.getMileage();//里程数
        mCacheCity = mCarArchivesBean.getCname();//城市
        mCacheCarNumber = mCarArchivesView.getCarNumber();//车牌号
        // An entry is a duplicate when its id differs from mTimeKey and valueIsChange finds no
        // differing field. A null mTimeKey fails that test for every entry, so the result is
        // false.
        for (CarArchivesListBean.CarArchivesBean bean : mCarArchivesListBean.getModellists()) {
            if( mTimeKey != null && !mTimeKey.equals(bean.getCarinfomid()) && !this.valueIsChange(bean)){
                return true;
            }
        }
        return false;
    }


    /**
     * 判断内容是否改变
     * */
    private boolean valueIsChange(CarArchivesListBean.CarArchivesBean mCarArchivesBean) {
        // The parameter shadows the field of the same name, so comparisons use the argument; a
        // null argument counts as unchanged.
        if (mCarArchivesBean == null){
            return false;
        }else {
            // Fields are checked in the order brand key, time, mileage, city, plate. The first
            // difference returns true, and a null cache field is skipped, e.g. mCacheMileage "5"
            // against a bean mileage "6" returns true.
            if (mCacheBranch != null && !mCacheBranch.equals((mCarArchivesBean.getSeriesname() == null ? "" : mCarArchivesBean.getSeriesname()) + mCarArchivesBean.getSpecname())) {
                return true;
            } else  if (mCacheTime != null && !mCacheTime.equals(mCarArchivesBean.getFirstregtime())) {
                return true;
            } else if (mCacheMileage != null && !mCacheMileage.equals(mCarArchivesBean.getMileage())) {
                return true;
            } else if (mCacheCity != null && !mCacheCity.equals(mCarArchivesBean.getCname())) {
                return true;
            } else if (mCacheCarNumber != null && !mCacheCarNumber.equals(mCarArchivesBean.getCarnumber())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 删除车档案
     * @param mTimeKey 对应的id
     * */
    private void deleteCarArchives(String mTimeKey) {
        // Removes the first entry whose carinfomid equals the key; a null key removes nothing.
        for (CarArchivesListBean.CarArchivesBean bean : mCarArchivesListBean.getModellists()){
            if(mTimeKey != null && bean != null && bean.getCarinfomid() != null && mTimeKey.equals(bean.getCarinfomid())){
                mCarArchivesListBean.getModellists().remove(bean);
                // Leaving the loop right after the removal avoids a
                // ConcurrentModificationException from the for-each iterator.
                break;
            }
        }
    }

    /**
     * 显示确认对话框
     *
     * @param operationState 当前的操作
     */
    protected void showDialog(String message, final OperationState operationState) {
        // A null txt means an approved modify save does not open the list screen.
        this.showDialog(message,operationState,null);
    }

    /**
     * 显示确认对话框
     *
     * @param operationState 当前的操作
     */
    protected void showDialog(String message, final OperationState operationState, final String txt) {
        // The button wired as cancel is labelled 确定 and performs the operation; the one wired as
        // confirm is labelled 取消 and only dismisses, apart from the 新增 case.
        new UsedCarDialog(mContext)
                .setTitleText(message)
                .setConfirmText("取消")
                .setCancelText("确定")
                .setRightBtnBackground(R.drawable.blue_round_stroke_3)
                .setRightBtnTextColor(R.color.aColorBlue)
                .showContent(false)
                .showCancelButton(true)
                .setCancelClickListener(new UsedCarDialog.OnUsedCarDialogClickListener() {
                    @Override
                    public void onClick(UsedCarDialog myDialog) {
                        // The entry with id mTimeKey is removed before any branch runs; for DELE
                        // that removal is the deletion itself.
                        deleteCarArchives(mTimeKey);
                        if (operationState == OperationState.MODI){
                            // saveAddData removes by mTimeKey again, finding nothing, and inserts
                            // the bean at the front under that id.
                            saveAddData(operationState,txt);
                            Toast.makeText(mContext,"保存成功",Toast.LENGTH_SHORT).show();
                        }else if (operationState == OperationState.DELE){
                            CarArchivesModel.saveCarArchivesData(mCarArchivesListBean);
                            // valueOf(2) is DELE; the event carries the deleted bean.
                            CarArchivesEvent carArchivesEvent = new CarArchivesEvent(OperationState.valueOf(2),mCarArchivesBean);
                            EventBus.getDefault().post(carArchivesEvent);
                        }
                        // Every state ends by closing this screen.
                        onFinish();
                    }
                }).setConfirmClickListener(new UsedCarDialog.OnUsedCarDialogClickListener() {
            @Override
            public void onClick(UsedCarDialog myDialog) {
                myDialog.dismiss();
                // Declining the save prompt raised from 新增 still moves on to the list screen; in
                // every other case this button only dismisses.
                if (operationState == OperationState.MODI && "新增".equals(txt)) {
                    Intent mIntent = new Intent(mContext,FragmentRootActivity.class);
                    mIntent.putExtra("fragment",FragmentRootActivity.LoadFragment.CAR_ARCHIVES);
                    mContext.startActivity(mIntent);
                    onFinish();
                }
            }
        }).show();
    }

    /**
     * 新增、修改   保存车档案数据
     * @param operationState 新增OR修改
     * @param txt  跳转下一步  操作
     * */
    private void saveAddData(OperationState operationState, String txt){
        // ADD takes a new id from TimeUtil.getSessionFormatTime, MODI drops the old entry and
        // reuses mTimeKey, and DELE leaves the id as it is.
        if (operationState == OperationState.ADD){
            mCarArchivesBean.setCarinfomid(TimeUtil.getSessionFormatTime());
        }else if (operationState == OperationState.MODI){
            deleteCarArchives(mTimeKey);
            mCarArchivesBean.setCarinfomid(mTimeKey);
        }
        mCarArchivesBean.setMileage(mCarArchivesView.getMileage());
        mCarArchivesBean.setCarnumber(mCarArchivesView.getCarNumber());
        // Index 0 keeps the most recent save at the front of the list.
        mCarArchivesListBean.getModellists().add(0,mCarArchivesBean);
        // The whole list is persisted, not only this entry.
        CarArchivesModel.saveCarArchivesData(mCarArchivesListBean);
        CarArchivesEvent carArchivesEvent = new CarArchivesEvent(operationState,mCarArchivesBean);
        // Only 新增 opens the list screen; the event is posted after that start call.
        if ("新增".equals(txt)){
            Intent mIntent = new Intent(mContext,FragmentRootActivity.class);
            mIntent.putExtra("fragment",FragmentRootActivity.LoadFragment.CAR_ARCHIVES);
            mContext.startActivity(mIntent);
        }
        EventBus.getDefault().post(carArchivesEvent);
    }

    /**
     * 选择城市后 给城市bean赋值
     * */
    private void setCityInfo(SelectCityBean selectCityBean){
        // Copies getPI, getPN, getCI and getCN into the bean; the province abbreviation is derived
        // from getCN, as it is for the view.
        mCarArchivesBean.setPid(selectCityBean.getPI());
        mCarArchivesBean.setPname(selectCityBean.getPN());
        mCarArchivesBean.setProvinceSample(CarArchivesModel.getProvinceShort(selectCityBean.getCN()));
        mCarArchivesBean.setCid(selectCityBean.getCI());
        mCarArchivesBean.setCname(selectCityBean.getCN());
    }
}

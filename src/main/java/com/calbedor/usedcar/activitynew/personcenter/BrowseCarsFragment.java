/*
 * Shows the cars the user has browsed, read from the local history store, in a pull-to-refresh
 * list, and refreshes each car's sale status from the server. initData reads the history and calls
 * onRefreshData, which renders the local data at once through initCarHistoryView, then sends one
 * sale-status request for all nonzero car ids. On success the returned statuses are merged into
 * the records, written back to the store, reread and rendered again. The request field is shared:
 * a new refresh cancels the previous request, onViewCreated uses it to decide on the loading view,
 * and onDestroyView cancels it. Taps open the car detail page, long presses confirm and delete one
 * record, the title bar offers contrast and clear-all, and the list's scroll position decides
 * whether pulling down may refresh.
 */
package com.calbedor.usedcar.activitynew.personcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.BrowseCarsListAdapter;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoNewSalesPersonBean;
import com.calbedor.usedcar.data.CarDetailHistory;
import com.calbedor.usedcar.funcmodule.cardetail.BargainDialog;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastMainFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastUtil;
import com.calbedor.usedcar.funcmodule.service.HistoryUtil;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.HeaderView;
import com.calbedor.usedcar.widget.LoadingStateLayout;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own scroll listener so the inner list attached in initCarHistoryView can
 * switch pull-to-refresh on and off in onScroll.
 */
public class BrowseCarsFragment extends BaseFragment implements AbsListView.OnScrollListener {
    /**
     * 查询车源接口是否SaleStatus(车辆售出状态)
     */
    private HttpRequest request;
    /**
     * 浏览车辆 列表 adapter
     */
    private BrowseCarsListAdapter mAdapter;
    /**
     * 浏览过的车 List
     */
    private ArrayList<CarDetailHistory> mHistories;
    /**
     * 浏览车辆 列表 View
     */
    private MutableListView mListView;
    /**
     * 控件区
     */
    private TitleBar mTitleBar;
    /**
     * Shows the empty state when there is no history; tapping that state hands a result back to
     * the caller and closes the page.
     */
    private LoadingStateLayout mLoadingStateLayout;
    /**
     * Pull-to-refresh container around the list; it is hidden when the history is empty and
     * enabled only while the list sits at its top.
     */
    private PtrClassicFrameLayout mPtrFrame;
    private HeaderView mHeaderView;

    /**
     * 列表Item点击事件监听类
     */
    private MutableListView.OnMutableItemClickListener onMutableItemClickListener= new MutableListView.OnMutableItemClickListener() {
        @Override
        public void onSectionClick(MutableListView mutableListView, AdapterView<?> adapterView, View view, int level, int section, long id) {

        }

        @Override
        public void onItemClick(MutableListView mutableListView, AdapterView<?> adapterView, View view,
                                int level, int section, int position, long id) {
            // Resolves the tapped row to its history record, or null when the adapter is of
            // another type or has no item at that slot.
            CarDetailHistory carDetailHistory = getCarDetailHistory(mutableListView, level, section, position);
            if(carDetailHistory!=null){
                // Only records that kept the car's item JSON can open a detail page; the JSON is
                // turned back into a CarInfoBean, which is both logged and passed whole in the
                // intent.
                if(!TextUtils.isEmpty(carDetailHistory.getCarItemJson())){
                    Gson gson = new Gson();
                    CarInfoBean carInfo = gson.fromJson(carDetailHistory.getCarItemJson(), CarInfoBean.class);
                    if(carInfo != null){
                        AnalyticAgent.onEventBrowseRecord(mContext,BrowseCarsFragment.this.getClass().getSimpleName(),carInfo);
                        if(carInfo!=null){
                            Intent intent = new Intent(mContext,FragmentRootActivity.class);
                            intent.putExtra("carid", carInfo.getCarId());//车辆信息ID
                            intent.putExtra("CarInfoBean", carInfo);//车辆信息
                            intent.putExtra("source", CarListViewFragment.SourceEnum.BROWSECARS);//入口来源
                            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);//加载的页面
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        }

        @Override
        public boolean onItemLongClick(MutableListView mutableListView, AdapterView<?> adapterView, View view,
                                       int level, int section, final int position, long id) {
            CarDetailHistory carDetailHistory = getCarDetailHistory(mutableListView, level, section, position);
            if(carDetailHistory!=null) {
                delBrowseCarRecord(view,carDetailHistory);
            }
            // Returns true in every case, so the long press counts as handled even when no record
            // was found.
            return true;
        }

        // Reads the item from the adapter by level, section and position, and returns null instead
        // of casting when that slot is empty.
        private CarDetailHistory getCarDetailHistory(MutableListView mutableListView, int level, int section, int position) {
            if(mutableListView.getMutableListAdapter() instanceof BrowseCarsListAdapter){
                BrowseCarsListAdapter adapter = (BrowseCarsListAdapter) mutableListView.getMutableListAdapter();
                if(adapter.getItem(level,section,position)!=null){
                    return (CarDetailHistory)adapter.getItem(level,section,position);
                }
            }
            return null;
        }
    };
    /**
     * 清空浏览历史OnCLickListener
     */
    private View.OnClickListener clearAllOnClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the positive button clears anything; the negative button has a null listener,
            // so choosing it only closes the dialog.
            new AlertDialog.Builder(mContext).setMessage("是否清空浏览记录？").setPositiveButton("是",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The in-memory list and the stored history are cleared together, and
                            // the render that follows finds an empty list and switches to the
                            // no-data state.
                            if(mHistories!=null){
                                mHistories.clear();
                                HistoryUtil.clear();
                            }
                            initCarHistoryView();
                        }
                    }).setNegativeButton("否", null).show();
        }
    };
    /**
     * item动画
     */
    private Animation animation=null;

    /**
     * 创建并返回当前Fragment的视图
     *
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.browse_cars_old, null);
        return rootView;
    }

    /**
     * 在视图创建完毕，初始化当前fragment。
     *
     * @param view               创建的当前视图
     * @param savedInstanceState 系统恢复保存的数据
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, since initData and its first render use the title bar, list and
        // refresh container that it looks up.
        initView(view);
        // The first render already ran inside initData, so the loading state is shown only when a
        // sale-status request was sent, and stays until it calls back.
        initData();
        if (request != null) { showLoading(); }
    }

    /**
     * 初始化当前界面控件初始化操作，设置点击事件监听。
     */
    private void initView(View view) {
        mTitleBar = (TitleBar)view.findViewById(R.id.titlebar);
        mPtrFrame= (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        // Called right after the refresh container is found, because it configures that container.
        initSuperSwipeRefreshLayout();
        mListView= (MutableListView) view.findViewById(R.id.browse_listsview);
        mLoadingStateLayout = (LoadingStateLayout)view.findViewById(R.id.layout_start_page_browse_cars);
        mListView.setOnMutableItemClickListener(onMutableItemClickListener);

        // Leaving from the empty state sets RESULT_OK with int_home_index 0 on the hosting
        // activity before finishing it.
        mLoadingStateLayout.setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticAgent.cBrowseRecordLook(mContext,BrowseCarsFragment.this.getClass().getSimpleName());
                Intent intent = new Intent();
                intent.putExtra("int_home_index", 0);
                mContext.setResult(Activity.RESULT_OK,intent);
                finishActivity();
            }
        });
    }

    /**
     * A pull calls onRefreshData, the same path as the first load; checkCanDoRefresh leaves to the
     * library's default test whether the content is scrolled to its top.
     */
    private void initSuperSwipeRefreshLayout() {
        mHeaderView = new HeaderView(mContext);
        mPtrFrame.setHeaderView(mHeaderView.getRootView());
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }
    /**
     * Ends the refresh animation; onRefreshData and both request callbacks call it on each of
     * their exit paths so the header is never left spinning.
     */
    private void swipeRefreshFinish() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * 初始化当前界面数据，从本地浏览历史读取浏览过的车。
     */
    private void initData() {
        mTitleBar.setTitleText("浏览的车");
        mTitleBar.setBackOnClickListener(onBackListener);
        // The first right icon opens the contrast page tagged as coming from browsed cars; it is
        // hidden again when the history is empty.
        mTitleBar.setRight1Icon(R.drawable.navigation_contrast, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticAgent.cBrowsedRecordContrast(mContext,BrowseCarsFragment.this.getClass().getSimpleName());
                ContrastUtil.startContrastActivity(BrowseCarsFragment.this.getClass().getSimpleName(), mContext, null, ContrastMainFragment.Source.CAR_BROWSED_CONTRAST, CarListViewFragment.SourceEnum.BROWSECARS,"");
            }
        });
        mTitleBar.setRight2("清空", clearAllOnClickListener);
        // This read only feeds the page-view statistic, which counts 0 for a null list;
        // onRefreshData reads the store again.
        mHistories = HistoryUtil.get();
        AnalyticAgent.pvBrowseRecord(mContext,this.getClass().getSimpleName(),mHistories==null?0:mHistories.size());
        // Renders and may send the sale-status request, which is why onViewCreated checks request
        // only after this returns.
        onRefreshData();
    }

    private void onRefreshData() {
        // Always rereads the store, so deletions and clears made elsewhere show up, and the local
        // data is rendered before any network call.
        mHistories = HistoryUtil.get();
        initCarHistoryView();
        // With no history there is nothing to query, so the refresh ends here.
        if(mHistories==null || mHistories.size()<1){
            swipeRefreshFinish();
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Ids of 0 are skipped; for ids 101, 0 and 205 the builder holds "101,205," and the
        // trailing comma is removed below, giving "101,205".
        for(CarDetailHistory history:mHistories){
            if(history.getCarId()!=0)
                builder.append(history.getCarId()).append(",");
        }
        String infoids = builder.toString();
        if(!TextUtils.isEmpty(infoids) && infoids.endsWith(",")){
            infoids = infoids.substring(0,infoids.length()-1);
        }
        // If every id was 0 the string is empty and no request is sent.
        if(!TextUtils.isEmpty(infoids)) {
            // The previous request is cancelled before the field is replaced.
            if (request != null) {
                request.cancel();
            }
            request = APIHelper.getInstance().getCarSaleStatus(mContext, infoids);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                @Override
                public void onSuccess(String response) {
                    // Clears the loading view shown by onViewCreated before the response is
                    // handled.
                    dismissLoading();
                    // If the body is not valid JSON the error is printed and this empty object is
                    // kept, so returncode reads as 0, result is null, and the list is left as
                    // already rendered.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int returncode = jsonObject.optInt("returncode");
                    JSONArray results = jsonObject.optJSONArray("result");
                    // Statuses are updated only when returncode is 0 and at least one result came
                    // back.
                    if (returncode == 0 && results != null && results.length() > 0) {
                        int carSaleStatusCount = results.length();
                        // Each record is checked against every result by infoid; records with no
                        // match keep their old status, and if two results share an id the later
                        // one wins.
                        for (CarDetailHistory carInfoBean : mHistories) {
                            for (int i = 0; i < carSaleStatusCount; i++) {
                                JSONObject result = results.optJSONObject(i);
                                if (carInfoBean.getCarId() == result.optLong("infoid")) {
                                    carInfoBean.setSalesStatus(result.optString("status"));
                                }
                            }
                        }
                        // Writes the updated records back, then rereads them, so the list shows
                        // what the store now holds.
                        HistoryUtil.putAll(mHistories);
                        mHistories = HistoryUtil.get();
                        initCarHistoryView();
                    }
                    swipeRefreshFinish();
                }

                // On failure the list keeps the local data rendered at the start of onRefreshData.
                @Override
                public void onError(HttpRequest.HttpError error) {
                    dismissLoading();
                    swipeRefreshFinish();
                }
            });
            request.start();
        } else {
            swipeRefreshFinish();
        }
    }

    /**
     * 设置浏览历史界面控件显示
     */
    private void initCarHistoryView(){
        // Chooses between the list and the empty state, and dismisses the loading view in both
        // cases.
        dismissLoading();
        if(mHistories!=null && mHistories.size()>0){
            // A new adapter is built on every render, so the scroll and contact listeners below
            // are attached again each time.
            mAdapter = new BrowseCarsListAdapter(mContext,mHistories);
            mListView.setMutableListAdapter(mAdapter);
            // The scroll listener and the call and appointment listener are set only when the
            // adapter's first child has a ListView; otherwise the list shows without them.
            if(mAdapter != null && mAdapter.getMutableListView()!=null
                    && mAdapter.getMutableListView().getChildViewAt(0)!=null
                    && mAdapter.getMutableListView().getChildViewAt(0).getListView()!=null) {
                mAdapter.getMutableListView().getChildViewAt(0).getListView().setOnScrollListener(this);
                mAdapter.setBrowseCarsListener(new BrowseCarsListAdapter.BrowseCarsListener() {
                    @Override
                    public void onContactSeller(CarInfoBean carInfo) {
                        if(carInfo!=null){
                            AnalyticAgent.cBrowsedCarCall(mContext,BrowseCarsFragment.this.getClass().getSimpleName());
                            CarInfoNewSalesPersonBean salesperson = carInfo.getSalesPerson();
                            if (salesperson != null) {
                                // When the seller hides the phone number, a dialog offers QQ,
                                // WeChat code and WeChat picture instead of a call.
                                if (salesperson.getIshidephone() == 1) {
                                    String title = "车主隐藏了手机号 \n 请通过以下方式联系车主";
                                    String wechatcode = salesperson.getWechatcode();
                                    String qq = salesperson.getSalesQQ();
                                    String wechatPic = salesperson.getWechatPic();
                                    DialogUtil.showContactDialog(mContext, title, qq, wechatcode, wechatPic);
                                } else {
                                    String phone = "";
                                    // Number order: the virtual number when not blank after
                                    // trimming, else the 400 number when non-empty, else the
                                    // seller's own phone; a virtual number of "  " with an empty
                                    // 400 number falls to the seller's phone.
                                    if (!TextUtils.isEmpty(salesperson.getVirtualnumber())
                                            && !TextUtils.isEmpty(salesperson.getVirtualnumber().trim())) {
                                        phone = salesperson.getVirtualnumber();
                                    } else {
                                        if (carInfo.getPhone400() != null && !carInfo.getPhone400().equals("")) {
                                            phone = carInfo.getPhone400();
                                        } else {
                                            phone = salesperson.getSalesPhone();
                                        }
                                    }
                                    // No call is made when the chosen number is empty.
                                    if (!TextUtils.isEmpty(phone)) {
                                        goCallIntent(phone);
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onAppointment(CarInfoBean carInfo) {
                        // Opens the bargain dialog for a business car source, tagged with
                        // browsed-car sources; the slide transition is applied only when a car was
                        // given.
                        AnalyticAgent.cBrowsedCarAppointment(mContext,BrowseCarsFragment.this.getClass().getSimpleName());
                        BargainDialog.startBargainDialog(
                                getFragmentManager(),
                                BrowseCarsFragment.class.getSimpleName(),
                                mContext,
                                BargainDialog.CarSource.BUSINESS,
                                "",
                                carInfo,
                                null,
                                CarListViewFragment.SourceEnum.BROWSECARS,
                                ContrastMainFragment.Source.CAR_BROWSED,
                                null,
                                0,0
                        );
                        if(carInfo!=null){
                            mContext.overridePendingTransition(R.anim.activity_enter_right_left,R.anim.activity_nomove);
                        }
                    }
                });
            }
            // With history, the contrast and clear buttons and the list are shown; otherwise they
            // are hidden and the empty state is shown for the browsing-history page.
            mTitleBar.setRight1Visibility(View.VISIBLE);
            mTitleBar.setRight2Visibility(View.VISIBLE);
            mPtrFrame.setVisibility(View.VISIBLE);
            mLoadingStateLayout.gone();
        }else {
            mTitleBar.setRight1Visibility(View.GONE);
            mTitleBar.setRight2Visibility(View.GONE);
            mPtrFrame.setVisibility(View.GONE);
            mLoadingStateLayout.setPageSource(LoadingStateLayout.PageSource.BROWSING_HISTORY);
            mLoadingStateLayout.showNoData();
        }

    }

    /**
     * 删除指定浏览记录
     * @param v 待删除记录的View，播放动画后刷新列表
     * @param history 浏览记录对象
     */
    private void delBrowseCarRecord(final View v, final CarDetailHistory history) {
        new AlertDialog.Builder(mContext).setMessage("是否删除该条浏览记录？").setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The record leaves the store and the list is reread before the animation,
                        // so the refresh at its end works on current data.
                        HistoryUtil.remove(history);
                        mHistories = HistoryUtil.get();
                        // The animation is loaded once and kept in the field, so its end listener
                        // is added only once and does not pile up across deletions; when it ends,
                        // onRefreshData rebuilds the list and queries statuses again.
                        if(animation==null){
                            animation = AnimationUtils.loadAnimation(mContext,
                                    R.anim.collect_remove);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    onRefreshData();
                                }
                            });
                        }
                        // The pressed row plays the removal animation, and the list is rebuilt
                        // only once it ends.
                        v.startAnimation(animation);
                    }
                }).setNegativeButton("否", null).show();
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getChildAt takes a child index, not an adapter position; the test below uses it only
        // when firstVisibleItem is 0, where both point at the first row.
        View v = view.getChildAt(firstVisibleItem);
        // Pull-to-refresh is on only when the first row is visible and its top sits at 0, or no
        // such child is found, so pulling down mid-list scrolls instead of refreshing.
        if(firstVisibleItem == 0 && (v == null || v.getTop() == 0)) {
            mPtrFrame.setEnabled(true);
        } else {
            mPtrFrame.setEnabled(false);
        }
    }
}

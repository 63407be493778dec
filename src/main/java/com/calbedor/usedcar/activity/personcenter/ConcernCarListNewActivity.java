/*
 * Shows the user's saved car-search subscriptions, loaded from the server, with pull-to-refresh,
 * adding, editing, deleting and opening the matching listings. Loading runs onCreate, then
 * initView, setListeners and initData, then onRefreshData, getDeviceId_2 and getConcernCarList,
 * whose response refills mapLists; showCurrentView then switches between the list and the no-data
 * page. mapLists is the one list the adapter, the ten-item limit, deletion and item clicks all
 * read, and onDestroy sets it to null, so most callbacks check it first. Add and edit open
 * AFilterActivity for a result, and onActivityResult reloads the list. Login and sign-out events
 * redraw the login area of the title bar.
 */
package com.calbedor.usedcar.activity.personcenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activity.buycar.BuyCarFragment;
import com.calbedor.usedcar.adapter.ConcernCarAdapter;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.bean.event.SignOutEvent;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.service.UsedCarPushReceiver;
import com.calbedor.usedcar.funcmodule.user.LoginUtil;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.DateUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.HeaderView;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅列表
 */
public class ConcernCarListNewActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Compared with the launching intent's action, kept in mAction, to pick the login source and
     * the detail screen's source and action.
     */
    public static final String ACTION_MY_ATTENTION = "action_my_attention";
    public static final String ACTION_MY_SUBSCRIBE = "action_my_subscribe";
    /**
     * Item-map key for the update count; item clicks set it to "0" and remove it from the search
     * map sent to the detail screen.
     */
    public static final String KEY_COUNT = "count";

    /**
     * Item-map key whose value is passed on as "seriesname" when a row is opened.
     */
    public static final String KEY_NAME = "name";
    private TitleBar mTitleBar;
    private View view;

    private ConcernCarAdapter mAdapter;
    private ListView mLVMain;
    private Animation animation = null;
    private Button mSubscribe;
    private LoadingStateLayout mLoadingStateLayout;
    private PtrClassicFrameLayout mPtrFrame;
    private HeaderView mHeaderView;
    /**
     * The list request in flight, kept so that starting a new load can cancel the previous one.
     */
    private HttpRequest request;
    /**
     * Backing list shared by reference with the adapter; each entry is one subscription with
     * lower-case keys and only non-empty values.
     */
    private List<HashMap<String, String>> mapLists = new LinkedList<HashMap<String, String>>();
    /**
     * Passed to every list request; nothing in this class assigns it, so it stays null.
     */
    private String mLastDate = null;
    /**
     * Set only when the screen was opened from a push notification; forwarded to analytics and to
     * the detail screen.
     */
    private Push mPush;
    private String mAction;//跳转来源，是我关注的车还是我的订阅

    /**
     * Both request codes make onActivityResult reload the list; item clicks also use the edit
     * code.
     */
    private static final int REQUESTCODE_FILTER_ADD_SUBSCRIPTION = 1000;
    public static final int REQUESTCODE_FILTER_EDIT_SUBSCRIPTION = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in a field; onItemClick's parameter of the same name refers to
        // the clicked row instead.
        view = View.inflate(this, R.layout.concern_list_old, null);
        setContentView(view);
        // Views must exist before listeners are attached, and initData goes last because it starts
        // the first load.
        initView();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, late network callbacks find a null list and skip their list updates.
        mapLists = null;
    }


    /**
     * 初始化标题栏
     */
    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setBackOnClickListener(onBackListener);
        mLVMain = (ListView) findViewById(R.id.concern_lv_list);
        mLoadingStateLayout = ((LoadingStateLayout) findViewById(R.id.layout_loading_layout));
        mSubscribe = (Button) findViewById(R.id.button_subscribe);
        initSuperSwipeRefreshLayout();
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        mLVMain.setOnItemClickListener(this);
        mLVMain.setOnItemLongClickListener(this);
        //刷新
        mLoadingStateLayout.setOnReloadListener(new LoadingStateLayout.OnReloadListener() {
            @Override
            public void onReLoad() {
                // The loading overlay is shown before the retry so the error page is covered until
                // a result arrives.
                showLoading();
                onRefreshData();
            }
        });
        mLoadingStateLayout.setOnNoDataClickListener(new LoadingStateLayout.OnNoDataClickListener() {
            @Override
            public void onClick(View v) {
                subscribe();
            }
        });
        mSubscribe.setOnClickListener(onAddListener);
    }

    /**
     * 订阅
     */
    private void subscribe() {
        // Add mode of the filter screen; onActivityResult reloads the list when it returns.
        Intent intent = new Intent(mContext, AFilterActivity.class);
        intent.putExtra("Extra_Builder", new AFilterActivity.Builder(AFilterActivity.Builder.Source.MY_SUBSCRIPTION_ADD));
        startActivityForResult(intent, REQUESTCODE_FILTER_ADD_SUBSCRIPTION);
    }

    /**
     * 初始化下拉刷新
     */
    private void initSuperSwipeRefreshLayout() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mHeaderView = new HeaderView(mContext);
        mPtrFrame.setHeaderView(mHeaderView.getRootView());
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull runs the same path as the first load: network check, device id check,
                // then the list request.
                onRefreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list cannot scroll further up, so a pull mid-list
                // scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * 结束下拉刷新
     */
    private void swipeRefreshFinish() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mTitleBar.setTitleText("订阅车源");
        mTitleBar.setRight1Visibility(View.GONE);//隐藏右边按钮
        // Treated as a push launch only when "from" matches this value and "source_push" is true;
        // the push is then read and handed to UsedCarPushReceiver.uMengC.
        if (getIntent() != null && getIntent().getStringExtra("from") != null
                && getIntent().getStringExtra("from").equals("nofication_concerncarlist") && getIntent().getBooleanExtra("source_push", false)) {
            mPush = (Push) getIntent().getSerializableExtra("push");
            UsedCarPushReceiver.uMengC(this, mPush);
        }

        // May be null, for example on a push launch; onItemClick then sets the detail intent's
        // action to "action_push".
        mAction = getIntent().getAction();

        // The adapter holds the same list object, so clearing and refilling mapLists followed by
        // notifyDataSetChanged updates the rows.
        mAdapter = new ConcernCarAdapter(mContext, mapLists);
        mLVMain.setAdapter(mAdapter);
        showLoading();
        onRefreshData();
        initLogin();

    }

    /**
     * Logged in: a gray, smaller greeting with the user name and a null click listener. Logged
     * out: a larger blue login button whose login source depends on whether the screen was opened
     * as "my attention". Called at start-up and again on login or sign-out events.
     */
    private void initLogin() {
        if (PersonCenterUtil.isLogined()) {
            mTitleBar.setRight2("你好\n" + PersonCenterUtil.getShowUserName(), null);
            mTitleBar.getRight2().setTextColor(mContext.getResources().getColor(R.color.aColorGray3));
            mTitleBar.getRight2().setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.a_font_small));
            mTitleBar.getRight2().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            mTitleBar.setRight2("登录", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ACTION_MY_ATTENTION.equals(mAction)) {//我关注的车登录逻辑处理
                        LoginUtil.startQuickLoginActivity(mContext, LoginUtil.Source.HOME_SUBSCRIPTION);
                    } else {
                        LoginUtil.startQuickLoginActivity(mContext, LoginUtil.Source.MINE_SUBSCRIPTION);
                    }
                }
            });
            mTitleBar.getRight2().setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.a_font_large));
            mTitleBar.getRight2().setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
        }
    }

    /**
     * An empty list shows the no-data page, whose click starts a subscription, and hides the list
     * and the add button; a non-empty list does the reverse. A null list leaves the views as they
     * are.
     */
    private void showCurrentView() {
        if (mapLists != null) {
            if (mapLists.size() < 1) {
                mLoadingStateLayout.setPageSource(LoadingStateLayout.PageSource.SUBSCRIPTIONS_MINE);
                mLoadingStateLayout.showNoData();
                mPtrFrame.setVisibility(View.GONE);
                mSubscribe.setVisibility(View.GONE);
            } else {
                mLoadingStateLayout.gone();
                mPtrFrame.setVisibility(View.VISIBLE);
                mSubscribe.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 刷新订阅车源列表
     */
    public void onRefreshData() {
        // Offline, the loading overlay and pull-refresh are stopped and the error page and a toast
        // are shown; no request is made.
        if (ConnUtil.isNetworkAvailable(mContext)) {
            getDeviceId_2();
        } else {
            dismissLoading();
            swipeRefreshFinish();
            mLoadingStateLayout.showError();
            CustomToast.showToast(mContext, getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
        }
    }

    private void getDeviceId_2() {
        // Unlike getDeviceId, this always asks DeviceIdNew to check the id and requests the list
        // only for a non-zero id; zero shows the error page.
        DeviceIdNew.getInstance().checkDeviceId(new DeviceIdNew.Listener() {
            @Override
            public void onSuccess(int deviceId) {
                if (deviceId != 0) {
                    getConcernCarList();
                } else {
                    dismissLoading();
                    swipeRefreshFinish();
                    mLoadingStateLayout.showError();
                }
            }
        });
    }

    /**
     * 获取订阅车源列表
     */
    private void getConcernCarList() {
        // Cancelling the older request lets only the newest response refill the list; the
        // cancelled one ends in onError with CANCEl, which shows no error page.
        if (request != null) {
            request.cancel();
        }
        request = APIHelper.getInstance().getSubscriptionList(mContext, mLastDate);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                // Starting from an empty object means an unparseable response gives returncode 0
                // and a null result, so the condition below fails and the current list stays as it
                // is.
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int returnCode = json.optInt("returncode");
                json.optString("message");
                JSONObject resultObj = json.optJSONObject("result");
                // Only returncode 0 together with a result object replaces the list; other codes
                // keep the old rows.
                if (returnCode == 0 && resultObj != null) {
                    if (mapLists != null) {
                        // Cleared before refilling so that a refresh replaces the rows instead of
                        // appending to them.
                        mapLists.clear();
                    }
                    JSONArray productlists = resultObj.optJSONArray("productlist");
                    for (int i = 0; i < productlists.length(); i++) {
                        JSONObject product = productlists.optJSONObject(i);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        // Each product is flattened into a string map with lower-cased keys and
                        // empty values left out; for example {"ID":12,"Count":""} becomes
                        // {"id":"12"}.
                        for (Iterator<String> it = product.keys(); it.hasNext(); ) {
                            String key = String.valueOf(it.next());
                            String value = product.optString(key);
                            if (value != null && !"".equals(value)) {
                                hashMap.put(key.toLowerCase(), value);
                            }
                        }
                        if (mapLists != null) {
                            mapLists.add(hashMap);
                        }
                    }
                    //订阅列表页
                    AnalyticAgent.pvConcerCarlistNew(mContext, ConcernCarListNewActivity.this.getClass().getSimpleName(), mPush, mAction);
                }
                // Only a non-empty list notifies the adapter; an empty one goes to the no-data
                // page through showCurrentView.
                if (mapLists != null && mapLists.size() > 0) {
                    mAdapter.notifyDataSetChanged();
                }
                showCurrentView();
                swipeRefreshFinish();
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                dismissLoading();
                swipeRefreshFinish();
                // A cancelled request was replaced by a newer one, so it must not cover the screen
                // with the error page.
                if (error != HttpRequest.HttpError.CANCEl) {
                    mLoadingStateLayout.showError();
                }
            }
        });
        request.start();
    }

    /**
     * 返回按钮监听
     */
    private View.OnClickListener onBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // When opened from a notification and BuyCarFragment's reference is missing or
            // cleared, MainTabActivity is started with this screen's own intent, extras included,
            // before the back press finishes this screen.
            if (getIntent() != null && getIntent().getStringExtra("from") != null && getIntent()
                    .getStringExtra("from").equals("nofication_concerncarlist")) {
                if (BuyCarFragment.mReferenceFragment == null || BuyCarFragment.mReferenceFragment.get() == null) {
                    Intent intent = getIntent();
                    intent.setClass(mContext, MainTabActivity.class);
                    startActivity(intent);
                }
            }
            onBackPressed();
        }
    };
    private View.OnClickListener onAddListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // At most ten subscriptions, counted from the loaded list; for example, with ten rows
            // only the toast appears and the filter screen does not open.
            if (mapLists.size() >= 10){
                CustomToast.showToast(mContext, "最多可以订阅10条");
            } else {
                subscribe();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both results reload the list whatever the resultCode, calling getConcernCarList directly
        // without the network or device id check.
        switch (requestCode) {
            case REQUESTCODE_FILTER_ADD_SUBSCRIPTION:
            case REQUESTCODE_FILTER_EDIT_SUBSCRIPTION:
                getConcernCarList();
                break;
        }
    }

    /**
     * item长点击监听
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View itemView, final int position, long id) {
        // The row's map, captured for the dialog buttons; edit preloads it into the filter and
        // delete sends its "id".
        final HashMap<String, String> itemMap = (HashMap<String, String>) parent.getAdapter().getItem(position);
        // The cancel text is on the positive button, delete on the negative and edit on the
        // neutral one; delete asks for a second confirmation.
        Dialog dialog = new AlertDialog.Builder(this).setMessage("对该条订阅内容进行操作").setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive "是" button deletes; "否" does nothing here and the
                        // dialog closes.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();

                                delSubscription(itemView, position, itemMap.get("id"));
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(mContext)
                        .setTitle("提醒")
                        .setMessage(getResources().getString(R.string.delete_concern))
                        .setPositiveButton("是", listener).setNegativeButton("否", listener)
                        .show();
            }
        }).setNeutralButton("编辑", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, AFilterActivity.class);
                // Edit mode with the row's current values preselected; the edit request code makes
                // the list reload on return.
                AFilterActivity.Builder builder = new AFilterActivity.Builder(AFilterActivity.Builder.Source.MY_SUBSCRIPTION_EDIT)
                        .setSelectMap(itemMap, false);
                intent.putExtra("Extra_Builder", builder);
                startActivityForResult(intent, REQUESTCODE_FILTER_EDIT_SUBSCRIPTION);
            }
        }).create();
        dialog.show();
        // Returning true consumes the long press so onItemClick does not also run for the same
        // touch.
        return true;
    }

    /**
     * 删除订阅
     *
     * @param itemView
     * @param position
     * @param id
     */
    private void delSubscription(final View itemView, final int position, String id) {
        // Offline shows a toast; a zero cached device id makes the method do nothing; otherwise a
        // loading message is shown while the delete is posted.
        if (ConnUtil.isNetworkAvailable(mContext)) {
            int deviceid = DeviceIdNew.getInstance().getDeviceId();
            if (deviceid != 0) {
                showLoading("正在操作...");
                HttpRequest request = APIHelper.getInstance().postDelSubscription(mContext, id);
                request.setHttpRequestListener(new HttpRequest.HttpRequestListener() {
                    @Override
                    public void onSuccess(Object json) {
                        dismissLoading();
                        // The entry is removed by position at once, but the adapter is only
                        // notified when the row's animation ends, so the row stays visible while
                        // it animates out. The animation and its listener are created once and
                        // reused; deleting the last row leaves the list empty, so showCurrentView
                        // then shows the no-data page.
                        if (itemView != null && mapLists != null && mapLists.size() > 0) {
                            mapLists.remove(position);
                            if (animation == null) {
                                animation = AnimationUtils.loadAnimation(mContext, R.anim.collect_remove);
                                animation.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mAdapter.notifyDataSetChanged();
                                        showCurrentView();
                                    }
                                });
                            }
                            itemView.startAnimation(animation);
                        }
                    }

                    @Override
                    public void onError(HttpRequest.HttpError error) {
                        dismissLoading();
                        CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                    }
                });
                request.start();
            }
        } else {
            CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // Without an adapter there is no item to read, so the click is ignored.
        if (parent == null || parent.getAdapter() == null) {
            return;
        }

        //点击了订阅列表各项
        AnalyticAgent.cMineSubscribeItem(mContext,getClass().getSimpleName(), mAction);

        if (ConnUtil.isNetworkAvailable(mContext)) {
            HashMap<String, String> itemMap = (HashMap<String, String>) parent.getAdapter().getItem(position);
            // A real id, non-null and not "0", sends the viewed time to the server and is passed
            // as an integer to UsedCarConstants.getConncerCarIdSet.
            if (itemMap.get("id") != null && !"0".equals(itemMap.get("id"))) {
                getDeviceId(itemMap.get("id"));

                //订阅信息
                UsedCarConstants.getConncerCarIdSet(Integer.valueOf(itemMap.get("id")));
            }

            // SOURCE defaults to SUBSCRIBE and becomes MY_ATTENTION only for the attention action;
            // the action is copied, and an empty one becomes "action_push".
            Intent intent = new Intent(this, FragmentRootActivity.class);
            intent.putExtra("SOURCE", ConcernCarListDetailFragment.Source.SUBSCRIBE);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SUBSCRIBE);
            if (mPush != null) {
                intent.putExtra("push", mPush);
            }
            if (ACTION_MY_ATTENTION.equals(mAction)) {
                intent.setAction(ACTION_MY_ATTENTION);
                intent.putExtra("SOURCE", ConcernCarListDetailFragment.Source.MY_ATTENTION);
            } else if (ACTION_MY_SUBSCRIBE.equals(mAction)) {
                intent.setAction(ACTION_MY_SUBSCRIBE);
            }

            if (TextUtils.isEmpty(mAction)) {
                intent.setAction("action_push");
            }

            // HashMap.clone is a shallow copy, so removing keys below does not change the list
            // entry.
            HashMap<String, String> mSearch = (HashMap) itemMap.clone();
            intent.putExtra("id", mSearch.get("id"));
            // Empty values and keys that are not filter criteria (count, id, province, city,
            // areaname, name) are dropped; for example {"id":"5","name":"A","count":"3"} becomes
            // empty, and then "ispic" is added as "0".
            for (final Iterator<Map.Entry<String, String>> it = mSearch.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> enty = it.next();
                String key = enty.getKey();
                if (enty.getValue().equals("") || KEY_COUNT.equals(key) || "id".equals(key) || "province".equals(key) || "city".equals(key) || "areaname".equals(key) || "name".equals(key)) {
                    it.remove();
                }
            }
            if (!mSearch.containsKey("ispic")) {
                mSearch.put("ispic", "0");
            }
            intent.putExtra("seriesname", itemMap.get(KEY_NAME));
            intent.putExtra("searchMap", mSearch);

            // Opened with the edit code, so coming back reloads the list.
            startActivityForResult(intent, REQUESTCODE_FILTER_EDIT_SUBSCRIPTION);
            // The entry is marked as read locally, count "0" and lastdate now, in line with the
            // update sent through getDeviceId.
            itemMap.put(KEY_COUNT, "0");
            String nowTime = DateUtil.getTimeByFormat("yyyy/MM/dd HH:mm:ss");
            itemMap.put("lastdate", nowTime);
            //隐藏红点
            view.findViewById(R.id.iv_updatetips).setVisibility(View.GONE);
            TextView tv_updatetips = (TextView) view.findViewById(R.id.tv_updatetips);
            tv_updatetips.setText("暂无更新");
        } else {
            CustomToast.showToast(mContext, getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
        }
    }

    /**
     * A cached non-zero id sends the update at once; otherwise the id is checked first, and if it
     * is still zero no update is sent.
     */
    private void getDeviceId(final String carId) {
        int deviceid = DeviceIdNew.getInstance().getDeviceId();
        if (deviceid != 0) {
            updateTime(carId);
        } else {
            DeviceIdNew.getInstance().checkDeviceId(new DeviceIdNew.Listener() {
                @Override
                public void onSuccess(int deviceId) {
                    if (deviceId != 0) {
                        updateTime(carId);
                    }
                }
            });
        }
    }

    /**
     * Sent without a listener, so its result and any failure are not handled.
     */
    private void updateTime(String carId) {
        HttpRequest request = APIHelper.getInstance().updateCarsLastDate(mContext, carId);
        request.start();
    }

    @Override
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }
        if (event instanceof LoginSuccessEvent || event instanceof SignOutEvent) {
            initLogin();
        }
    }
}

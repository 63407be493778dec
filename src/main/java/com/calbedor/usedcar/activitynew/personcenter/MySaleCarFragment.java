/*
 * Shows the signed-in user's cars for sale as one list that merges locally stored entries with the
 * server's list. onRefresh runs on every resume, on pull-to-refresh and on a tap on the loading
 * view. Each run rebuilds the shared mDatas list behind the adapter and then updates the title
 * bar, phone row and empty-state panel. Adapter callbacks for delete, edit, re-release and
 * mark-sold either change the local store or send a server request, and a successful change calls
 * onRefresh again. The list and delete requests share the single request field, so starting either
 * one cancels whichever is still in flight.
 */
package com.calbedor.usedcar.activitynew.personcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.LoadingBagView;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.buycar.CarDetailActivity;
import com.calbedor.usedcar.activity.salecar.SaleCarActivity;
import com.calbedor.usedcar.adapter.MySaleCarsListAdapter;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.conn.ConnUnPackParam;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.carsale.CarSalePopView;
import com.calbedor.usedcar.funcmodule.service.CarInfoDao;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.UserCarUtil;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.SubmitDeleteCarReasonDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MySaleCarFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, MySaleCarsListAdapter.MySaleCarsListCarsListener,
        AdapterView.OnItemClickListener {
    private TitleBar mTitleBar;
    private RelativeLayout mRlPhone;
    private TextView mTvMyPhone, mTvBtnUpdatePhone;

    private SwipeRefreshLayout mSwipeLayout;
    private ListView mListView;
    private MySaleCarsListAdapter mAdapter;
    /**
     * The adapter holds this exact list instance, so it is only cleared and refilled, never
     * reassigned; otherwise notifyDataSetChanged would not show the new rows.
     */
    private ArrayList<CarInfo> mDatas = new ArrayList<>();
    /**
     * Every refresh resets pageIndex to 1 and asks for up to 100 cars in that single request.
     */
    private int pageIndex = 1, pageSize = 100;
    private CustomProgressDialog mDialogs;
    private LoadingBagView mLgvLoading;

    private LinearLayout mLlNoSaleCar;
    private Button mButtonSellCar;

    private SharedPreferences mPreferences;
    private int mLoginType;
    private int mListState = 0;

    private User mUser;
    /**
     * Shared by onRefresh and deleteServer; each cancels the previous request before replacing it.
     * editMerchantInfo uses its own local request instead.
     */
    private HttpRequest request;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.mysalecars,
                null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData uses mTitleBar, mRlPhone and mLgvLoading,
        // which initView looks up.
        initView(view);
        initData();

    }

    private void initView(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mRlPhone = (RelativeLayout) view.findViewById(R.id.rl_myphone);
        mTvMyPhone = (TextView) view.findViewById(R.id.tv_myphone);
        mTvBtnUpdatePhone = (TextView) view.findViewById(R.id.tv_update_myphone);

        mLgvLoading = (LoadingBagView) view.findViewById(R.id.lgvLoading);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.aColorGray3);

        // The ListView is built in code and added as the SwipeRefreshLayout's content, so scroll
        // events from it decide whether pull-to-refresh is enabled.
        mListView = new ListView(mContext);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mListView.setBackgroundColor(getActivity().getResources().getColor(R.color.aBackground));
        mListView.setDivider(null);
        mSwipeLayout.addView(mListView);
        mAdapter = new MySaleCarsListAdapter(mContext, mDatas);
        mAdapter.setMySaleCarsListCarsListener(this);
        mListView.setAdapter(mAdapter);

        mLlNoSaleCar = (LinearLayout) view.findViewById(R.id.ll_salecar_no);
        mButtonSellCar = (Button) view.findViewById(R.id.btn_sell_car);
        mButtonSellCar.setOnClickListener(mBtnSellCarlistener);
        mTvBtnUpdatePhone.setOnClickListener(phoneFindCarClickListener);

        // Tapping the loading or error background retries the load through onRefresh.
        mLgvLoading.setOnClickBackgroundListener(new LoadingBagView.OnClickBackgroundListener() {

            @Override
            public void onClickBackground() {
                onRefresh();
            }
        });
    }

    private void initData() {
        mPreferences = PersonCenterUtil
                .getLoginPreferences(mContext);
        mTitleBar.setTitleText("我卖的车");
        mTitleBar.setBackOnClickListener(onBackListener);
        mTitleBar.setRight1("手机号找车", phoneFindCarClickListener);
        initUserTypeView();
        // The loading view stays visible until the first response or error reaches the listener's
        // initView, which hides it.
        mLgvLoading.ongoing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume is also the first load after creation. Returning from the detail, sale or
        // phone-login screens therefore always reloads the list.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Without a network, only the spinner is stopped and the error view is shown; mDatas keeps
        // its previous rows.
        if (ConnUtil.isNetworkAvailable(mContext)) {
            if(request !=null)request.cancel();
            pageIndex = 1;
            request = APIHelper.getInstance().getMySaleCarlist(mContext, mListState, pageIndex, pageSize);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                @Override
                public void onSuccess(String response) {
                    // If the response is not valid JSON, json stays empty, returnCode reads as 0
                    // and "result" is null. No toast is shown, carInfos stays null, and only the
                    // local entries are listed.
                    JSONObject json = new JSONObject();
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int returnCode = json.optInt("returncode");
                    String message = json.optString("message");
                    ArrayList<CarInfo> carInfos = null;
                    if (returnCode == 0 && json.optJSONObject("result") != null) {
                        // pageIndex is taken from the response's result object, replacing the 1
                        // sent.
                        pageIndex = json.optJSONObject("result").optInt("pageindex");
                        carInfos = ConnUnPackParam.carInfoList(json);
                    } else if (returnCode == 2049037 || returnCode == 2049038) {
                        PersonCenterUtil.removeLoginPreferences(MySaleCarFragment.this.mContext);
                        if (!TextUtils.isEmpty(message)) {
                            CustomToast.showToast(MySaleCarFragment.this.mContext, message, R.drawable.icon_dialog_fail);
                        }
                    } else if (returnCode == 2049005) {
                        // This code shows the resource message for the code and then calls
                        // UserCarUtil.authInvalid.
                        CustomToast.showToast(MySaleCarFragment.this.mContext, getString(R.string.status_code_2049005), R.drawable.icon_dialog_fail);
                        UserCarUtil.authInvalid(MySaleCarFragment.this.mContext);
                    } else {
                        if (returnCode != 0 && !TextUtils.isEmpty(message)) {
                            CustomToast.showToast(MySaleCarFragment.this.mContext, message, R.drawable.icon_dialog_fail);
                        }
                    }
                    // Every branch ends here, so local entries are still displayed when the server
                    // call fails or returns an error code.
                    initView(carInfos);
                }
                @Override
                public void onError(HttpRequest.HttpError error) {
                    initView(null);
                }

                // Rebuilds mDatas with local entries first and server cars after them. Each local
                // entry's state is forced to "6", which mySaleCarsDelete uses to delete it locally
                // by list position. Because local entries come first, a local entry's list
                // position matches its index in the list getListCarInfo returned.
                private void initView(ArrayList<CarInfo> carInfos) {
                    mLoginType = PersonCenterUtil.getLoginType(mContext);
                    MySaleCarFragment.this.mDatas.clear();
                    ArrayList<CarInfo> list = (ArrayList<CarInfo>) CarInfoDao.getListCarInfo(mContext);
                    if(list != null && !list.isEmpty()){
                        for(CarInfo carInfo : list){
                            carInfo.setState("6");
                        }
                        MySaleCarFragment.this.mDatas.addAll(list);
                    }
                    if(carInfos != null && !carInfos.isEmpty()){
                        MySaleCarFragment.this.mDatas.addAll(carInfos);
                    }
                    mAdapter.notifyDataSetChanged();
                    mLgvLoading.gone();
                    mSwipeLayout.setRefreshing(false);
                    // Both views are updated after the data, since the login type may have changed
                    // and the empty panel depends on the new mDatas size.
                    MySaleCarFragment.this.initUserTypeView();
                    MySaleCarFragment.this.initSaleCarsView();

                }
            });
            request.start();
        } else {
            mSwipeLayout.setRefreshing(false);
            mLgvLoading.showError();
        }
    }

    /**
     * Defaults to showing the "find by phone" title button and hiding the phone row. Login type 2
     * hides both. Login type 3 with a stored user that has a username hides the button and shows
     * the phone row instead. Any other type, or type 3 without a username, keeps the default.
     */
    private void initUserTypeView() {
        mLoginType = PersonCenterUtil
                .getLoginType(mContext);
        mTitleBar.setRight1Visibility(View.VISIBLE);
        mRlPhone.setVisibility(View.GONE);
        if (mLoginType == 2) {
            mTitleBar.setRight1Visibility(View.GONE);
            mRlPhone.setVisibility(View.GONE);
        } else if (mLoginType == 3) {
            // A missing "userId" reads as 0, and that id is still passed to getUser.
            long mUserId = mPreferences.getLong("userId", 0L);
            mUser = PersonCenterUtil.getUser(mContext,
                    mUserId);
            if (mUser != null && !TextUtils.isEmpty(mUser.getUsername())) {
                mTitleBar.setRight1Visibility(View.GONE);
                mRlPhone.setVisibility(View.VISIBLE);
                mTvMyPhone.setText("我的手机号："
                        + mUser.getUsername());
            }
        }
    }

    /**
     * Reports the row count to analytics on every refresh, then shows either the list or the empty
     * panel with its sell button. For example, 0 rows hide the swipe layout and show mLlNoSaleCar.
     */
    private void initSaleCarsView() {
        int count = 0;
        if (mDatas != null && mDatas.size() > 0) {
            count = mDatas.size();
        }
        AnalyticAgent.pvPersoncenterMycar(mContext, MySaleCarFragment.class.getSimpleName(), count);
        if (mDatas != null && mDatas.size() > 0) {
            mSwipeLayout.setVisibility(View.VISIBLE);
            mLlNoSaleCar.setVisibility(View.GONE);
        } else {
            mSwipeLayout.setVisibility(View.GONE);
            mLlNoSaleCar.setVisibility(View.VISIBLE);
        }

    }

    // 去卖车
    private View.OnClickListener mBtnSellCarlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticAgent.cPersoncenterMycarSaleCar(mContext, getClass().getSimpleName());
            SelectCityBean bean = SharedPreferencesData.getApplicationGeoInfo();
            // The sale popup opens only when stored geo info exists and its city passes
            // isHomeCarCity. A null bean or any other city goes to enterSelcar instead.
            if(bean != null && SharedPreferencesData.isHomeCarCity(String.valueOf(bean.getCI()))){
                CarSalePopView popView = new CarSalePopView(mContext);
                popView.setSource(SaleCarActivity.Source.MY_SALE_CAR_NOTHING);
                popView.show();
            }else{
                PersonCenterUtil.enterSelcar(mContext, null,
                        SaleCarActivity.Source.MY_SALE_CAR_NOTHING);
            }
        }
    };

    // 手机号找车
    private View.OnClickListener phoneFindCarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by the title bar button and the phone row's update button. It opens
            // FragmentRootActivity with the LoginPhone fragment under request code 0.
            Intent intent = new Intent(getActivity(), FragmentRootActivity.class);// 创建Intent对象
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.LoginPhone);
            startActivityForResult(intent, 0);
            mContext.overridePendingTransition(
                    R.anim.activity_enter_right_left,
                    R.anim.activity_nomove);
        }
    };

    @Override
    public void mySaleCarsDelete(final CarInfo carInfo, final int position) {
        showConfirmDialog("是否确认删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (carInfo != null) {
                    int state = StringFormat.string2Int(carInfo
                            .getState());
                    if (state == 6
                            || carInfo.getCarId() == 0) {
                        CarInfoDao.delCarInfo(mContext,
                                position);
                        onRefresh();
                    } else if (carInfo.getCarId() < 0) {
                        CarInfoDao.delCarInfo(mContext,
                                carInfo.getCarId());
                        onRefresh();
                    } else {
                        deleteServer(carInfo);
                    }
                }
            }
        });
    }

    @Override
    public void mySaleCarsEdit(CarInfo carInfo, int position) {
        MySaleCarUtil.mySaleCarsEdit(mContext, carInfo, position,
                SaleCarActivity.Source.MY_SALE_CAR_NOT_COMPLETED);
    }

    @Override
    public void mySaleCarsReRelease(CarInfo carInfo) {
        // Re-release and mark-sold both go through editMerchantInfo and differ only in the from
        // value, 2 here and 0 for mark-sold. Mark-sold asks for confirmation first.
        editMerchantInfo(carInfo, 2);
    }

    @Override
    public void mySaleCarsSetSold(final CarInfo carInfo) {
        showConfirmDialog("是否标为已售", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                editMerchantInfo(carInfo, 0);
            }
        });
    }

    @Override
    public void mySaleCarsContinueRelease(CarInfo carInfo, int position) {
        MySaleCarUtil.mySaleCarsContinueRelease(mContext, carInfo, position);
    }

    @Override
    public void mySaleCarsShowCause(CarInfo carInfo) {
        MySaleCarUtil.mySaleCarsShowCause(mContext, carInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // getItem is checked before use, so a click that maps to no row does nothing.
        if (mAdapter == null || mAdapter.getItem(position) == null) {
            return;
        }
        CarInfo carInfo = mAdapter.getItem(position);
        if (carInfo != null) {
            Intent intent = new Intent(mContext, CarDetailActivity.class);
            // The detail screen receives the state as an int, the list position and the whole
            // CarInfo object.
            intent.putExtra("state", StringFormat.string2Int(carInfo.getState()));
            intent.putExtra("position", position);
            intent.putExtra("carinfo", carInfo);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(
                    R.anim.activity_enter_right_left,
                    R.anim.activity_nomove);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // getChildAt takes an index among the visible children, so it is only read for the top row
        // when firstVisibleItem is 0.
        View firstView = view.getChildAt(firstVisibleItem);
        if (firstVisibleItem == 0) {
            // Pull-to-refresh is enabled only when the first row is at the very top, or no row
            // exists. Otherwise, a downward swipe inside a scrolled list would start a refresh
            // instead of scrolling.
            if (firstView == null || firstView.getTop() == 0) {
                mSwipeLayout.setEnabled(true);
            } else {
                mSwipeLayout.setEnabled(false);
            }
        } else {
            mSwipeLayout.setEnabled(false);
        }
    }


    private void deleteServer(final CarInfo carInfo) {
        // Negative ids are local-only entries and never reach the server.
        if(carInfo == null || carInfo.getCarId() < 0){
            return;
        }
        mDialogs = CustomProgressDialog.showDialog1(
                mContext, mContext.getResources().getString(R.string.concern_tv));
        // Starting the delete cancels any list refresh still running. In turn, a later onRefresh
        // cancels this delete, which then lands in onError as CANCEl.
        if(request !=null)request.cancel();
        request = APIHelper.getInstance().getMySaleCarDel(mContext, carInfo.getCarId());
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String response) {
                JSONObject json = new JSONObject();
                // On a parse failure, the progress dialog is dismissed and a connection-error
                // toast is shown before returning, so optInt is never reached with an empty
                // object.
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialogs.dismiss();
                    CustomToast.showToast(mContext,
                            mContext.getString(R.string.connect_error_toast),R.drawable.icon_dialog_fail);
                    return;
                }
                int returnCode = json.optInt("returncode");
                String message = json.optString("message");
                mDialogs.dismiss();
                if (returnCode == 0 && carInfo != null) {
                    // A car whose state is 1 first shows the delete-reason dialog, and the list
                    // refreshes only when that dialog finishes. Cars in other states show a
                    // success toast and refresh at once.
                    if (StringFormat.string2Int(carInfo.getState()) == 1) {
                        SubmitDeleteCarReasonDialog reasonDialog = new SubmitDeleteCarReasonDialog(mContext, carInfo.getCarId());
                        reasonDialog.show();
                        reasonDialog.setFinishListener(new SubmitDeleteCarReasonDialog.FinishListener() {

                            @Override
                            public void finish() {
                                MySaleCarFragment.this.onRefresh();
                            }
                        });

                    } else {
                        CustomToast.showToast(mContext, "删除成功", R.drawable.icon_dialog_success);
                        onRefresh();
                    }

                } else {
                    CustomToast.showToast(mContext, message, R.drawable.icon_dialog_fail);
                }
            }
            @Override
            public void onError(HttpRequest.HttpError error) {
                mDialogs.dismiss();
                // A cancelled request only closes the dialog, so a delete superseded by a refresh
                // shows no error toast.
                if(error != HttpRequest.HttpError.CANCEl){
                    CustomToast.showToast(mContext,
                            mContext.getString(R.string.connect_error_toast),R.drawable.icon_dialog_fail);
                }
            }
        });
        request.start();
    }


    /**
     * Uses a local request, not the shared field, so onRefresh does not cancel it. Any earlier
     * progress dialog is dismissed before a new one replaces mDialogs.
     */
    private void editMerchantInfo(final CarInfo carInfo, int from) {
        if (carInfo != null) {
            if(mDialogs != null){
                mDialogs.dismiss();
            }
            mDialogs = CustomProgressDialog.showDialog1(mContext,
                    getResources().getString(R.string.adapter_loading));
            final HttpRequest request = APIHelper.getInstance().merchantModifyCarInfo(from, carInfo, mContext);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                @Override
                public void onSuccess(String response) {
                    if(mDialogs != null){
                        mDialogs.dismiss();
                    }
                    BaseBean bean = JsonParser.fromJson(response, BaseBean.class);
                    // If the response cannot be parsed into a BaseBean, only the dialog is
                    // dismissed and nothing is shown.
                    if (bean != null) {
                        if (bean.returncode == 0) {
                            onRefresh();
                        } else if (bean.returncode == 2049005) {
                            CustomToast.showToast(MySaleCarFragment.this.mContext, getString(R.string.status_code_2049005), R.drawable.icon_dialog_fail);
                            UserCarUtil.authInvalid(MySaleCarFragment.this.mContext);
                        } else {
                            if(!TextUtils.isEmpty(bean.message)) CustomToast.showToast(mContext, bean.message, R.drawable.icon_dialog_fail);
                        }
                    }
                }
                @Override
                public void onError(HttpRequest.HttpError error) {
                    if(mDialogs != null){
                        mDialogs.dismiss();
                    }
                }
            });
            request.start();
            // The close button is attached after start(), so closing the dialog cancels this
            // request.
            mDialogs
                    .hasClose(true, new CustomProgressDialog.DialogListener() {
                        @Override
                        public void closeRequest() {
                            request.cancel();
                        }
                    });
        }
    }

    /**
     * okListener runs only for the confirm button; the cancel button just dismisses the dialog.
     */
    private void showConfirmDialog(String str, final DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(str);
        builder.setPositiveButton("确认",okListener).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


}

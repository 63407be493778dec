/*
 * Looks up vehicle transfer-limit standards for a chosen city. Half a second after the view is
 * created, a handler opens a city picker in a right-side drawer. Picking a city stores its
 * province and city ids, shows its name, hides any old result and closes the drawer. The query
 * button checks that a city is chosen and that the network is up, shows a progress dialog and
 * requests the standard for those ids. Depending on the parsed reply it shows the standard and an
 * optional note, shows an empty message, or hides the result. The share button is only visible
 * while a non-empty standard is on screen; it shares the city name together with a link built from
 * the city id.
 */
package com.calbedor.usedcar.activity.tool;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activitynew.SelectCityFragment;
import com.calbedor.usedcar.beannew.LimitMoveBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.ShareUtil;
import com.calbedor.usedcar.util.ToolUtil;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.view.CustomToast;

/**
 * 限迁区域
 *
 */
public class ToolLimitAreaFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Table rows for the standard text and the optional description text.
     */
    private TableRow mTableRowStandard, mTableRowDes;

    /**
     * The right-side drawer holds the city picker; DrawerLayoutManager opens and closes it and
     * sets its content.
     */
    private DrawerLayout mDrawerLayout;
    private FrameLayout mLayoutRight;
    private DrawerLayoutManager mDrawerManger;
    private SelectCityFragment mCityFragment;

    private TextView mAreaTV;
    private TextView mEmptyTV;
    private TextView mStandardContentTV;
    private TextView mDesContentTV;

    private Button mBtnQuery;

    private RelativeLayout mRL_area;
    private LinearLayout mResultLayout;
    private LinearLayout mNoEmptyResultLayout;

    private TitleBar mTitleBar;

    private String place;
    /**
     * Province and city ids from the picker; they stay 0 until a city is chosen and are sent with
     * the query, and cid is also added to the share link.
     */
    private long pid;
    private long cid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tool_limit_area, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext.getSharedPreferences("usedcar_pre",
                Activity.MODE_PRIVATE);
        initView(view);
        // Opens the city picker 500 ms after the view is created.
        mHandler.sendEmptyMessageDelayed(0, 500);

        AnalyticAgent.pvLimitMoveStandard(mContext, getClass().getSimpleName
                        ());
    }

    private void initView(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setTitleText(R.string.tool_limit_find);
        mTitleBar.setBackOnClickListener(onBackListener);
        // The share icon is set up here but stays hidden until a query returns a non-empty
        // standard.
        mTitleBar.setRight1Icon(R.drawable.detail_share_btn, shareListener);
        mTitleBar.setRight1Visibility(View.GONE);

        mRL_area = (RelativeLayout) view.findViewById(R.id.area_layout);
        mRL_area.setOnClickListener(this);

        mBtnQuery = (Button) view.findViewById(R.id.query);
        mBtnQuery.setOnClickListener(this);

        mAreaTV = (TextView) view.findViewById(R.id.area_tv);
        mEmptyTV = (TextView) view.findViewById(R.id.empty);
        mStandardContentTV = (TextView) view
                .findViewById(R.id.result_standard_content);
        mDesContentTV = (TextView) view.findViewById(R.id.result_des_content);
        mResultLayout = (LinearLayout) view.findViewById(R.id.result);
        mNoEmptyResultLayout = (LinearLayout) view.findViewById(R.id.noEmpty);

        mTableRowStandard = (TableRow) view.findViewById(R.id.result_standard);
        mTableRowDes = (TableRow) view.findViewById(R.id.result_des);

        mLayoutRight = (FrameLayout) view.findViewById(R.id.layout_right);
        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.layout_drawer);
        // Locked closed on the right edge, so a swipe gesture does not open the picker.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                Gravity.RIGHT);

        mDrawerManger = new DrawerLayoutManager(mContext, mDrawerLayout,
                mLayoutRight, Gravity.RIGHT);
        // The manager's listener receives the drawer's open and close events.
        mDrawerLayout.setDrawerListener(mDrawerManger.mDrawerListener);

    }

    /**
     * 打开城市选择页面
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            openCity();
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.area_layout:
                openCity();
                break;

            case R.id.query:
                AnalyticAgent.cEvaluateLimitAreaQuery(mContext, getClass()
                        .getSimpleName());
                // An empty area label means no city has been chosen yet, so a prompt toast is
                // shown instead of a query.
                if (!"".equals(mAreaTV.getText().toString().trim())) {
                    // When the network is unavailable, the result is hidden and an error toast is
                    // shown; no request is made.
                    if (ConnUtil.isNetworkAvailable(getActivity())) {
                        final CustomProgressDialog dialog = CustomProgressDialog
                                .showDialog1(getActivity(), "数据加载中");
                        dialog.hasClose(false, null);
                        // The user can dismiss the progress dialog with back while the request
                        // runs.
                        dialog.setCancelable(true);
                        HttpRequest request = APIHelper.getInstance()
                                .asyncLimitArea(getActivity(), pid, cid);
                        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
                            @Override
                            public void onSuccess(String content) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // A reply that does not parse into a bean is treated like a
                                // connection error: a failure event, an error toast and a hidden
                                // result.
                                LimitMoveBean bean = JsonParser.fromJson(
                                        content, LimitMoveBean.class);
                                if (bean != null) {
                                    // Return code 0 means success; any other code logs a failure
                                    // and toasts the server's message.
                                    if (bean.returncode == 0) {
                                        mResultLayout
                                                .setVisibility(View.VISIBLE);
                                        mTitleBar.setRight1Visibility(View.VISIBLE);
                                        // A success reply without a standard shows the empty
                                        // message and keeps share hidden, so share is only visible
                                        // when a standard is on screen.
                                        if (bean.result == null
                                                || ToolUtil.isNull(bean.result
                                                .getNorm())) {
                                            AnalyticAgent.pvPlaceFailure(
                                                    mContext,
                                                    getClass()
                                                            .getSimpleName());
                                            mTitleBar.setRight1Visibility(View.GONE);

                                            mResultLayout.setVisibility(View.VISIBLE);
                                            mNoEmptyResultLayout.setVisibility(View.GONE);
                                            mEmptyTV.setVisibility(View.VISIBLE);
                                        } else {
                                            AnalyticAgent.pvPlaceSuccess(
                                                    mContext,
                                                    getClass().getSimpleName());

                                            mEmptyTV.setVisibility(View.GONE);
                                            mNoEmptyResultLayout
                                                    .setVisibility(View.VISIBLE);
                                            mTableRowStandard
                                                    .setVisibility(View.VISIBLE);
                                            if (bean.result != null) {
                                                mStandardContentTV
                                                        .setText(bean.result
                                                                .getNorm());

                                                // The description row appears only when the memo is
                                                // not empty.
                                                if (ToolUtil.isNull(bean.result
                                                        .getMemo())) {
                                                    mTableRowDes
                                                            .setVisibility(View.GONE);
                                                } else {
                                                    mTableRowDes
                                                            .setVisibility(View.VISIBLE);
                                                    mDesContentTV
                                                            .setText(bean.result
                                                                    .getMemo());
                                                }
                                            }
                                        }
                                    } else {
                                        AnalyticAgent.pvPlaceFailure(mContext,
                                                getClass().getSimpleName());
                                        CustomToast.showToast(mContext,
                                                bean.message,
                                                R.drawable.icon_dialog_fail);
                                    }
                                } else {
                                    AnalyticAgent.pvPlaceFailure(mContext,
                                            getClass().getSimpleName());
                                    // The callback can arrive after the fragment has left its
                                    // activity, so the toast is only shown while the activity
                                    // exists and is not finishing.
                                    Activity activity = ToolLimitAreaFragment.this.getActivity();
                                    if (activity != null && !activity.isFinishing()) {
                                        CustomToast
                                                .showToast(
                                                        activity,
                                                        activity.getString(
                                                                R.string.connect_error_toast),
                                                        R.drawable.icon_dialog_fail);
                                    }
                                    closeResult();
                                }
                            }

                            @Override
                            public void onError(HttpRequest.HttpError error) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // A request error only closes the dialog and hides the result; no
                                // toast is shown.
                                closeResult();
                            }
                        });
                        request.start();
                    } else {
                        closeResult();
                        CustomToast.showToast(
                                mContext,
                                getActivity().getString(
                                        R.string.connect_error_toast),
                                R.drawable.icon_dialog_fail);
                    }

                } else {
                    CustomToast.showToast(
                            mContext,
                            getActivity().getString(
                                    R.string.please_select_limit_area),
                            R.drawable.icon_dialog_fail);
                }

                break;
            default:
                break;
        }
    }

    private void openCity() {
        // Does nothing when the fragment is detached or its activity is finishing, such as when
        // the delayed handler message arrives late.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The picker is built once and reused; it is shown without records, location or an
            // unlimited entry.
            if (mCityFragment == null) {
                mCityFragment = new SelectCityFragment();
                mCityFragment.setShowRecords(false);
                mCityFragment.setShowLocation(false);
                mCityFragment.setShowUnlimited(false);
                mCityFragment.setSelectCityCallbacksListener(new SelectCityFragment.SelectCityCallbacksListener() {

                    @Override
                    public void onBack() {
                    }

                    @Override
                    public void finish(SelectCityBean selectCityBean) {
                        // If getPI throws, both ids keep their previous values; if only getCI
                        // throws, pid is updated and cid keeps its old value.
                        try {
                            pid = selectCityBean.getPI();
                            cid = selectCityBean.getCI();
                        } catch (NumberFormatException e) {
                        }
                        place = selectCityBean.getCN();
                        mAreaTV.setText(selectCityBean.getCN());
                        // Clearing the result means the shown standard always belongs to the city
                        // that the label names.
                        closeResult();
                        mDrawerManger.closedMutableMenu();
                    }
                });
            }

            // Sets the picker as the drawer content each time, then asks the manager to change the
            // menu's visibility.
            mDrawerManger.setLayoutRightContent(mCityFragment, R.id.layout_right);

            mDrawerManger.changeMutableMenuVisible();

        }
    }

    private void closeResult() {
        mResultLayout.setVisibility(View.GONE);
        mTitleBar.setRight1Visibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // Back is reported as handled according to what closedMutableMenu returns.
        return mDrawerManger.closedMutableMenu();
    }

    /**
     * 分享
     */
    public View.OnClickListener shareListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AnalyticAgent.cEvaluateLimitAreaShare(mContext, getClass()
                    .getSimpleName());

            // Sharing needs a chosen city; with an empty label only the click event is logged.
            String carname = mAreaTV.getText().toString().trim();
            if (!"".equals(carname)) {
                ShareUtil.initShare(getActivity(), false);
                // The share title is the city name plus a fixed suffix, and the link carries the
                // current cid.
                ShareUtil.setConfigs(
                        getActivity(),
                        "限迁标准查询，帮助您快速了解迁入地排放标准",
                        "2130837682",
                        carname + "市限迁标准查询结果",
                        "http://m.app.usedcars.example/guobiao/searchresult/?cid="
                                + cid, 1);
            }
        }
    };
}

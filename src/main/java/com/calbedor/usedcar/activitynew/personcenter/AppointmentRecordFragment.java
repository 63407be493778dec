/*
 * Shows the user's inquiry records in a paged, pull-to-refresh section list. onViewCreated wires
 * the views, listeners and adapter, then runs the first refresh. A pull down, a background tap or
 * a return from a car detail screen each reload page 1, while a pull up asks for the next page.
 * onLoadData replaces any earlier request, moves pageIndex before sending and restores it when a
 * load-more fails, then switches between the list and a no-data view. Tapping a record opens the
 * car detail screen for a result.
 */
package com.calbedor.usedcar.activitynew.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.ahkit.view.sectionlist.SectionListView;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.AppointmentRecordAdapter;
import com.calbedor.usedcar.bean.AppointmentBean;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.BasePullToRefreshView;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.LoadingStateLayout;

import java.util.List;

/**
 * 我的预约 - 询价记录 页面
 */
public class AppointmentRecordFragment extends BaseFragment implements
        BasePullToRefreshView.OnUpPullListener, BasePullToRefreshView.OnDownPullListener,
        BasePullToRefreshView.OnClickBackgroundListener {

    private TitleBar mTitleBar;
    private BasePullToRefreshView mPullRefreshView;
    private SectionListView mListView;
    private AppointmentRecordAdapter mAdapter;
    private HttpRequest mRequest;
    /**
     * 1-based number of the page last requested; a refresh resets it to 1 and a load-more adds
     * one.
     */
    private int pageIndex = 1;
    private static final int PAGE_SIZE = 24;
    private int mCount = 0;// 成功返回的次数，仅第一次发送询价记录 PV

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me_appointment_record, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListeners();
        initData();
        // The loading state stays up until the first response arrives, when dismissLoading runs.
        showLoading();
        onDownPullRefreshing();
    }

    private void setListeners() {

        // The no-data view's button returns RESULT_OK with int_home_index 0 and finishes the
        // activity.
        mPullRefreshView.getLoadingLayout().setOnNoDataClickListener(
                new LoadingStateLayout.OnNoDataClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticAgent.cAppointmentRecordWander(mContext);
                        Intent intent = new Intent();
                        intent.putExtra("int_home_index", 0);
                        mContext.setResult(Activity.RESULT_OK, intent);
                        finishActivity();
                    }
                });

        // Replaces the listener that initView set to this fragment, so a background tap shows
        // loading and then reloads page 1.
        mPullRefreshView.setOnClickBackgroundListener(
                new BasePullToRefreshView.OnClickBackgroundListener() {
                    @Override
                    public void onClickBackgroundRefreshing() {
                        showLoading();
                        onLoadData(0);
                    }
                });

        mListView
                .setOnItemClickListener(new SectionListView.OnItemClickListener() {
                    @Override
                    public void onSectionClick(AdapterView<?> adapterView,
                            View view, int sectionPosition, long id) {
                    }

                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                            View view, int sectionPosition, int itemPosition,
                            long id) {
                        // Positions resolve through the adapter; a null item or a failed
                        // conversion opens nothing.
                        AppointmentBean.Result.CarInfo bean = mAdapter.getItem(sectionPosition, itemPosition);
                        if (bean != null) {
                            CarInfoBean carInfo = CarInfoBean.toEntity(bean);
                            if (carInfo != null) {
                                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                                intent.putExtra("carid", carInfo.getCarId());
                                intent.putExtra("CarInfoBean", carInfo);
                                intent.putExtra("source", CarListViewFragment.SourceEnum.APPOINTMENT_RECORD);
                                intent.putExtra("sourceid", carInfo.getCarBelong());
                                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL);
                                // Request code 0; onActivityResult reloads from page 1 whatever
                                // the result.
                                mContext.startActivityForResult(intent, 0);
                            }
                        }
                    }
                });
    }

    private void initView(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mPullRefreshView = (BasePullToRefreshView) view.findViewById(R.id.pulltorefreshview_appointment_record);
        mPullRefreshView.setOnDownPullListener(this);
        mPullRefreshView.setOnUpPullListener(this);
        mPullRefreshView.setOnClickBackgroundListener(this);
        mListView = mPullRefreshView.getListView();
        // The pull directions are enabled only when a list view exists; without one the activity
        // is finished.
        if (mListView == null) {
            finishActivity();
        } else {
            mPullRefreshView.setEnabledDownPull(true);
            mPullRefreshView.setEnabledUpPull(true);
            mPullRefreshView.setEnabled(true);
        }
    }

    private void initData() {
        mTitleBar.setTitleText("询价记录");
        mTitleBar.setBackOnClickListener(onBackListener);
        mAdapter = new AppointmentRecordAdapter(mContext);
        mPullRefreshView.setAdapter(mAdapter);
    }

    @Override
    public void onDownPullRefreshing() {
        onLoadData(0);
    }

    @Override
    public void onUpPullRefreshing() {
        onLoadData(1);
    }

    /**
     * state 0 means refresh and any other value means load-more. Example: with pageIndex at 3, a
     * load-more requests page 4 and returns to 3 if it fails, while a refresh requests page 1.
     */
    private void onLoadData(final int state) {
        showNoRecord(false);
        final int lastPageIndex = pageIndex;
        if (state == 0) {
            pageIndex = 1;
        } else {
            ++pageIndex;
        }
        // Any earlier request is cancelled before the new one replaces it in mRequest.
        if (mRequest != null) {
            mRequest.cancel();
        }
        mRequest = APIHelper.getInstance().getAppointmentRecord(mContext, pageIndex, PAGE_SIZE);
        mRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String response) {
                dismissLoading();
                AppointmentBean bean = JsonParser.fromJson(response,
                        AppointmentBean.class);
                if (bean != null) {
                    if (bean.returncode == 0) {
                        // The pull view receives the page index, and receives the page count only
                        // when rows came back.
                        mPullRefreshView.mPageIndex = pageIndex;
                        List<AppointmentBean.Result.CarInfo> list = bean.result == null ? null
                                : bean.result.getList();
                        if (list != null && list.size() > 0) {
                            mPullRefreshView.mPageCount = bean.result == null ? 0
                                    : bean.result.getPagecount();
                            Log.i("dbbb", (bean.result == null ? 0
                                    : bean.result.getPagecount())
                                    + "****" + pageIndex);
                            // A refresh replaces the rows and a load-more appends them; an empty
                            // refresh clears the list, while an empty load-more keeps the rows
                            // already shown.
                            if (state == 0) {
                                mAdapter.setList(list);
                            } else {
                                mAdapter.addList(list);
                            }
                            if (state == 0 && mAdapter.getCount() == 0) {
                                mAdapter.clearAll();
                            }
                        } else if (state == 0) {
                            mAdapter.clearAll();
                        }
                    } else {
                        // With a nonzero return code only a load-more rolls its page index back,
                        // and the server message is shown; an unparsable response likewise rolls
                        // back only a load-more.
                        if (state != 0) {
                            pageIndex = lastPageIndex;
                        }
                        CustomToast.showToast(mContext, bean.message,
                                R.drawable.icon_dialog_fail);
                    }
                } else if (state != 0) {
                    pageIndex = lastPageIndex;
                }
                // mCount counts every success callback, so the record page view is sent once, on
                // the first response, and only when that response parses, with the row count or 0.
                mCount++;
                if (mCount == 1 && bean != null) {
                    AnalyticAgent.pvAppointmentRecord(mContext, getClass().getSimpleName(), bean.result == null ? 0 : bean.result.getRowcount());
                }
                // Loading is marked complete even for nonzero codes, and the no-record view is
                // shown whenever the adapter ends up empty.
                mPullRefreshView.loadComplete(true);
                showNoRecord(mAdapter.getCount() == 0 ? true : false);
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                dismissLoading();
                // On a network error the page index is restored for both refresh and load-more,
                // and the rows stay as they were.
                pageIndex = lastPageIndex;
                mPullRefreshView.loadComplete(false);
            }
        });
        mRequest.start();
    }

    /**
     * 显示 暂无询价记录
     */
    private void showNoRecord(boolean isVisibility) {
        // Showing the no-record view hides the list and logs a page view each time; hiding it
        // makes both the pull view and the list visible.
        if (isVisibility) {
            AnalyticAgent.pvAppointmentRecordNo(mContext, getClass().getSimpleName());
            mListView.setVisibility(View.GONE);
            mPullRefreshView.showNoData(LoadingStateLayout.PageSource.INQUIRY_RECORD);
        } else {
            mPullRefreshView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickBackgroundRefreshing() {
        onDownPullRefreshing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a launched screen reloads from page 1.
        onDownPullRefreshing();
    }
}

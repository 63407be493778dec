/*
 * Builds a scrollable subscription screen that stacks a label view above a subscription list view,
 * fetches the followed-car list, and shows either the list or the label depending on whether any
 * cars came back. initSubcribeView runs on creation, on refresh and on city change. Each run
 * issues a new list request and re-attaches three callbacks: two open SubscriberActivity, and one
 * reloads the list after a successful add from the label view. Every list result ends in
 * showSubcribeView, which hides the label whenever cars exist.
 */
package com.calbedor.plugin.usedcarhome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calbedor.R;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.merge.UCBaseFragment;
import com.calbedor.plugin.usedcarhome.bean.CarInfoBean;
import com.calbedor.plugin.usedcarhome.subscribe.UCPluginSubscribeLabelView;
import com.calbedor.plugin.usedcarhome.subscribe.UCPluginSubscribeModel;
import com.calbedor.plugin.usedcarhome.subscribe.UCPluginSubscribeView;
import com.calbedor.usedcar.uccarlist.SubscriberActivity;
import com.calbedor.usedcar.ucview.ToastUtil;

import java.util.List;

public class UCPluginSubscribeFragment extends UCBaseFragment {

    /**
     * Null until onCreateView runs; it is both the returned content view and the view reported by
     * getScrollableView.
     */
    private ScrollView mRootView;

    private UCPluginSubscribeLabelView mUCPluginSubscribeLabelView;
    private UCPluginSubscribeView mUCPluginSubscribeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = new ScrollView(getContext());
        mRootView.setBackgroundResource(R.color.transparent);

        LinearLayout vLayout = new LinearLayout(getContext());
        vLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A bottom margin equal to the main tab height keeps the last rows from sitting under the
        // tab bar.
        llparams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.main_tab_height);
        vLayout.setLayoutParams(llparams);

        mUCPluginSubscribeLabelView = new UCPluginSubscribeLabelView(getContext());
        vLayout.addView(mUCPluginSubscribeLabelView);

        mUCPluginSubscribeView = new UCPluginSubscribeView(getContext());
        vLayout.addView(mUCPluginSubscribeView);

        // The label view is refreshed only here, while onRefresh and onChangeCity reload just the
        // list and callbacks.
        mUCPluginSubscribeLabelView.onRefresh();
        // This call comes after both child views are created, because initSubcribeView returns
        // early while either one is null.
        initSubcribeView();

        mRootView.addView(vLayout);
        return mRootView;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each refresh sends a new list request and binds fresh callback instances in place of the
        // old ones.
        initSubcribeView();
    }

    @Override
    public void onChangeCity(CityEntity city) {
        super.onChangeCity(city);
        initSubcribeView();
    }

    private void initSubcribeView() {
        // This guard makes onRefresh or onChangeCity calls that arrive before onCreateView do
        // nothing.
        if (mUCPluginSubscribeView == null || mUCPluginSubscribeLabelView == null) {
            return;
        }

        // Every list result, whether null, empty or filled, is passed on to showSubcribeView.
        UCPluginSubscribeModel.requestConcerncarList(getContext(), new UCPluginSubscribeModel.OnSubscribeCallback() {
            @Override
            public void onComplete(List<CarInfoBean> list) {
                showSubcribeView(list);
            }
        });

        mUCPluginSubscribeView.setCallback(new UCPluginSubscribeView.OnSubscribeViewCallback() {

            @Override
            public void goSubscriberManager() {
                //      我的订阅
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), SubscriberActivity.class);
                intent.setAction("action_my_subscribe");
                // The two navigation callbacks differ only in the index extra, 0 here and 1 in
                // goAllSubscriber, and in this one also logging a click statistic.
                intent.putExtra("index", 0);
                getActivity().startActivity(intent);
                // A bare "this" here is the anonymous callback, whose simple name is empty, so
                // the fragment is named explicitly.
                UCPluginHomeStatistics.usc_2sc_sy_dingyue_click(getContext(), 1, UCPluginSubscribeFragment.this.getClass().getSimpleName());
            }

            @Override
            public void goAllSubscriber() {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), SubscriberActivity.class);
                intent.setAction("action_my_subscribe");
                intent.putExtra("index", 1);
                getActivity().startActivity(intent);
            }
        });

        mUCPluginSubscribeLabelView.setAddSubscribeListener(new UCPluginSubscribeModel.OnAddSubscribeCallback() {
            @Override
            public void onComplete(boolean success, String message) {

                if (success) {
                    // After a successful add, the list is requested again so that the new
                    // subscription's cars replace the label.
                    ToastUtil.showToast(getContext(), "订阅成功，请接收您的专属推荐");

                    UCPluginSubscribeModel.requestConcerncarList(getContext(), new UCPluginSubscribeModel.OnSubscribeCallback() {
                        @Override
                        public void onComplete(List<CarInfoBean> list) {
                            // A null or empty result after an add gets an extra toast, then still
                            // goes to showSubcribeView, which leaves the label visible.
                            if(list == null || list.isEmpty()){
                                ToastUtil.showToast(getContext(), "当前订阅暂无车源，试试其他条件吧～");
                            }
                            showSubcribeView(list);
                        }
                    });
                } else {
                    // On failure, the model's message is shown only when it is non-empty;
                    // otherwise the user sees nothing.
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(getContext(), message);
                    }
                }

            }
        });
    }

    private void showSubcribeView(List<CarInfoBean> list) {
        if (mUCPluginSubscribeView == null || mUCPluginSubscribeLabelView == null) {
            return;
        }

        // The list is handed over as received, so a null or empty list reaches setData unchanged.
        mUCPluginSubscribeView.setData(list);
        // For example, three cars hide the label, while a null list or zero cars make it visible
        // again.
        if (list != null && list.size() > 0) {
            mUCPluginSubscribeLabelView.setVisibility(View.GONE);
        } else {
            mUCPluginSubscribeLabelView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getScrollableView() {
        // Before onCreateView this returns null.
        if (mRootView != null) {
            return mRootView;
        }
        return null;
    }
}

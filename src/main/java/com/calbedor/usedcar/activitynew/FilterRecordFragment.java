/*
 * Shows saved filter records in a pull-to-refresh list, loaded from AHkitCache under
 * "Filter_FilterRecordKey" when the view is created and written back in onDestroy, so mEntities is
 * the state every handler edits. A tap hands the chosen record back to the host activity as a
 * RESULT_OK extra and closes it, while a long press deletes one record after confirmation and the
 * title bar button clears all of them. Each row carries a subscribe toggle that posts an add or
 * delete request and updates the row label from the JSON reply. onRefresh fetches nothing; it only
 * redraws the list and switches between the list and the empty view.
 */
package com.calbedor.usedcar.activitynew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.FilterRecordBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.AHkitCache;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.DrawableUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.plugin.usedcarhome.utils.CommonAdapter;
import com.calbedor.plugin.usedcarhome.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选记录
 *
 */
public class FilterRecordFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    private TitleBar mTitleBar;
    private SwipeRefreshLayout mSwipeLayout;
    private ListView mLv;
    private View mVNoData;
    private CommonAdapter mAdapter;
    private Source mSource;

    /**
     * Backing list handed to the adapter by reference, so every add, remove or clear here must be
     * followed by notifyDataSetChanged before the list is drawn again.
     */
    private List<FilterRecordBean> mEntities = new ArrayList<FilterRecordBean>();

    public static final String ISSTARTTIME = "isStartTime";
    /**
     * Set through setIsHasTime; when true, a tap on a record also reports a stay event with the
     * value 1.
     */
    private boolean mIsStartTime = false;
    /**
     * Intent extra key under which onItemClick returns the selected record to the host activity.
     */
    public static final String SFILTERRECORDBEAN = "FilterRecordBean";

    public enum Source {
        HOME, PERSON_CENTER
    }

    public void setSource(Source source) {
        mSource = source;
    }

    public void setIsHasTime(boolean isStartTime) {
        this.mIsStartTime = isStartTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_filter_record, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData registers listeners on the views that initView
        // looks up.
        initView(view);
        initData();
        AnalyticAgent.pvFilterRecord(mContext, getClass().getSimpleName());
    }

    private void initView(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.aColorGray3);
        mLv = (ListView) view.findViewById(R.id.lv);
        mVNoData = view.findViewById(R.id.ll_nodata);
    }

    /**
     * Wires the title bar and list, builds the adapter over mEntities, then fills mEntities from
     * the cache and calls onRefresh to show either the rows or the empty view.
     */
    private void initData() {

        mTitleBar.setTitleText("筛选记录");
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finishActivity();
            }
        });
        mTitleBar.setRight1("清除全部", clearAllOnClickListener);

        mLv.setOnItemLongClickListener(this);
        mLv.setOnItemClickListener(this);

        // Rows are recycled, so convert sets every text and drawable on each call, including the
        // blank and no-icon branches; otherwise a reused row would keep the previous record's
        // values.
        mAdapter = new CommonAdapter<FilterRecordBean>(mContext, R.layout.new_filter_record_item, mEntities) {
            @Override
            public void convert(ViewHelper holder, int position, FilterRecordBean obj) {
                TextView mTvRow1 = holder.getView(R.id.tv_row1);
                mTvRow1.setText(String.valueOf(obj.getRow1()));
                // A count badge is drawn to the right of the first row only when getRow1Num
                // exceeds one; for 0 or 1 the drawable is cleared.
                if(getItem(position).getRow1Num() > 1) {
                    mTvRow1.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtil.createCountDrawable(obj.getRow1Num()), null);
                }else{
                    mTvRow1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                holder.setText(R.id.tv_row2, String.valueOf(obj.getRow2()));
                if(getItem(position).getRow3() != null) {
                    holder.setText(R.id.tv_row3, String.valueOf(obj.getRow3()));
                }else{
                    holder.setText(R.id.tv_row3, "");
                }
                TextView mTvSubscription = holder.getView(R.id.tv_subscription);
                // A non-zero subscription id marks the record as subscribed and 0 as not
                // subscribed; the label text set here is what onSubscription later reads to choose
                // between add and delete.
                if (obj.getSubscriptionId() != 0) {
                    mTvSubscription.setText("已订阅");
                    mTvSubscription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    mTvSubscription.setText("订阅");
                    mTvSubscription.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.screening_record_subscribe, 0, 0);
                }
                // Tags form a chain from container to label to record: the click handler reads the
                // TextView from the container's tag and the record from the TextView's tag, so
                // both tags are set again on every bind to follow recycling.
                mTvSubscription.setTag(obj);
                LinearLayout mLlSubscription = holder.getView(R.id.ll_subscription);
                mLlSubscription.setTag(mTvSubscription);
                mLlSubscription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both tag checks skip a container whose tags are missing or of another
                        // type, so the casts below cannot fail.
                        if (v.getTag() != null && v.getTag() instanceof TextView) {
                            TextView tv = (TextView) v.getTag();
                            if (tv.getTag() != null && tv.getTag() instanceof FilterRecordBean) {
                                onSubscription(tv, (FilterRecordBean) tv.getTag());
                            }
                        }
                    }
                });
            }
        };

        mLv.setAdapter(mAdapter);
        mEntities.clear();
        // The cached object is cast to an ArrayList of records; when nothing is cached the list
        // stays empty and onRefresh shows the empty view.
        if (AHkitCache.get("Filter_FilterRecordKey") != null) {
            mEntities.addAll((ArrayList<FilterRecordBean>) AHkitCache.get("Filter_FilterRecordKey"));
        }
        onRefresh();
    }

    /**
     * Called by the pull gesture, after loading, after clear-all and at the end of a delete
     * animation. It stops the spinner at once and hides the clear-all button together with the
     * list whenever no records remain.
     */
    @Override
    public void onRefresh() {

        mAdapter.notifyDataSetChanged();
        mSwipeLayout.setRefreshing(false);

        if (mEntities.size() > 0) {

            mTitleBar.setRight1Visibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.VISIBLE);
            mVNoData.setVisibility(View.GONE);
        } else {

            mTitleBar.setRight1Visibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
            mVNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click is sent to analytics before the confirmation dialog, so it is counted even when
     * the user answers no; only "是" empties mEntities.
     */
    private View.OnClickListener clearAllOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AnalyticAgent.cFilterRecordDelete(mContext, getClass().getSimpleName());
            new AlertDialog.Builder(mContext).setMessage("确定清除全部记录？").setPositiveButton("是", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    mEntities.clear();
                    onRefresh();
                }
            }).setNegativeButton("否", null).show();
        }
    };

    /**
     * Writes the list back to the cache so the next instance restores it; an empty list removes
     * the key instead, so the next load starts empty. The ArrayList cast holds because mEntities
     * is created as one.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        if (mEntities != null && mEntities.size() > 0) {
            AHkitCache.put("Filter_FilterRecordKey", (ArrayList) mEntities);
        } else {
            AHkitCache.remove("Filter_FilterRecordKey");
        }
    }

    /**
     * The action is chosen from the label text, not the id: a subscribed label leads to a delete,
     * and only when the record has a non-zero id, while any other label leads to an add. Without a
     * network only the failure toast is shown.
     */
    public void onSubscription(TextView textView, FilterRecordBean filterRecordBean) {
        if (ConnUtil.isNetworkAvailable(mContext)) {
            if ("已订阅".equals(textView.getText().toString())){
                if(filterRecordBean.getSubscriptionId()!=0){
                    delSubscription(textView, String.valueOf(filterRecordBean.getSubscriptionId()));
                }
            }else {
                addSubscription(textView, filterRecordBean);
            }
        } else {
            CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
        }
    }

    /**
     * Shared by add and delete, so starting either one cancels whichever subscription request is
     * still pending and at most one is in flight.
     */
    private HttpRequest request;

    /**
     * 添加订阅网络数据交互
     */
    private void addSubscription(final TextView textView, final FilterRecordBean filterRecordBean) {
        // The request body is the record's selection map followed by the selected city's map;
        // because the city entries are put last they win on a shared key, e.g. {k=1} then {k=2,
        // c=3} gives {k=2, c=3}.
        showLoading(mContext.getResources().getString(R.string.concern_tv));
        HashMap<String,String> subscriptionMap =new HashMap<String, String>();
        if(filterRecordBean.getSelMap()!=null&&!filterRecordBean.getSelMap().isEmpty()){
            subscriptionMap.putAll(filterRecordBean.getSelMap());
        }
        if(AreaListData.getCityMap(SharedPreferencesData.getSelectedCity())!=null){
            subscriptionMap.putAll(AreaListData.getCityMap(SharedPreferencesData.getSelectedCity()));
        }
        AnalyticAgent.cApp2scConfirmappend(mContext,getClass().getSimpleName(),subscriptionMap);
        // The previous request is cancelled before the field is replaced; its listener treats the
        // CANCEl error kind as silent, so no toast is shown for it.
        if (request != null) {
            request.cancel();
        }
        request = APIHelper.getInstance().postAddOrEditSubscription(mContext, subscriptionMap);
        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String content) {

                // Loading is dismissed first so that every exit below, including the parse-failure
                // return, leaves no spinner on screen.
                dismissLoading();

                // Starts as an empty object; a body that fails to parse is reported as an error.
                JSONObject jo = new JSONObject();

                try {
                    jo = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                    return;
                }

                int returncode = jo.optInt("returncode");
                String message = jo.optString("message");
                JSONObject result = jo.optJSONObject("result");

                // On success the label turns to subscribed even when the result has no usable id;
                // the id is stored only when it is non-zero.
                if (returncode == 0) {
                    AnalyticAgent.pvSubscriptionSuccessful(mContext,getClass().getSimpleName(),null);
                    if (result != null && result.optInt("id") != 0){
                        filterRecordBean.setSubscriptionId(result.optInt("id"));
                    }
                    textView.setText("已订阅");
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "订阅成功，有车源会通知您" : message);
                } else {
                    // A failure with an empty message shows nothing and leaves the row unchanged.
                    if (!TextUtils.isEmpty(message)){
                        // 2049523: subscription limit reached, 2049526: subscription already exists
                        if (returncode == 2049523){
                            AnalyticAgent.pvSubscriptionLimit(mContext,getClass().getSimpleName(),null);
                        }else if (returncode == 2049526){
                            AnalyticAgent.pvSubscriptionRepeat(mContext,getClass().getSimpleName(),null);
                        }

                        // A failure that still carries a non-zero id in result is treated as
                        // subscribed: the id is stored and the label updated, and the message is
                        // shown as well.
                        if (result != null && result.optInt("id") != 0) {
                            filterRecordBean.setSubscriptionId(result.optInt("id"));
                            textView.setText("已订阅");
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                        CustomToast.showToast(mContext, message);
                    }

                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {

                dismissLoading();
                // Only the CANCEl kind is silent; any other error shows the connection failure
                // toast.
                if (error != HttpRequest.HttpError.CANCEl) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                }
            }
        });
        request.start();
    }

    /**
     * 删除订阅网络数据交互
     */
    private void delSubscription(final TextView textView, String id) {
        if (id == null) {
            textView.setText("订阅");
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.screening_record_subscribe, 0, 0);
        } else {
            if (request != null) {
                request.cancel();
            }
            // The record is read from the label's tag before the request starts, so the reply
            // clears the id on the record that was bound when the tap happened, even if the row is
            // bound again meanwhile.
            final Object subscribedRecord = textView.getTag();
            showLoading(mContext.getResources().getString(R.string.concern_tv));
            request = APIHelper.getInstance().postDelSubscription(mContext, id);
            request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

                @Override
                public void onSuccess(String content) {

                    dismissLoading();

                    JSONObject jo = new JSONObject();

                    try {
                        jo = new JSONObject(content);
                    } catch (JSONException e) {

                        e.printStackTrace();
                        CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                        return;
                    }

                    int returncode = jo.optInt("returncode");
                    String message = jo.optString("message");
                    JSONObject result = jo.optJSONObject("result");

                    // Restores the unsubscribed label and its top icon. The stored subscription id
                    // is cleared on the record.
                    if (returncode == 0) {
                        AnalyticAgent.pvSubscriptionCancle(mContext,getClass().getSimpleName(),null);
                        if (subscribedRecord instanceof FilterRecordBean) {
                            ((FilterRecordBean) subscribedRecord).setSubscriptionId(0);
                        }
                        textView.setText("订阅");
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.screening_record_subscribe, 0, 0);
                        CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "取消订阅成功" : message);
                    } else {
                        // A failure with no message leaves the row unchanged and shows nothing.
                        if (!TextUtils.isEmpty(message)){
                            CustomToast.showToast(mContext, message, R.drawable.icon_dialog_fail);
                        }
                    }

                }

                @Override
                public void onError(HttpRequest.HttpError error) {

                    dismissLoading();

                    if (error != HttpRequest.HttpError.CANCEl) {
                        CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
                    }
                }
            });

            request.start();
        }

    }

    /**
     * Returns the tapped record to the host activity as the SFILTERRECORDBEAN extra with
     * RESULT_OK, then closes it; the click is counted even if the adapter yields null, in which
     * case nothing else happens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        FilterRecordBean mRecordBean = (FilterRecordBean)parent.getAdapter().getItem(position);
        AnalyticAgent.cFilterRecordClick(mContext, getClass().getSimpleName());
        if(mRecordBean != null){
            if (mIsStartTime) {
                AnalyticAgent.stayApp2scBuycarCreening(mContext, getClass().getSimpleName(), 1);
            }
            Intent intent = new Intent();
            intent.putExtra(SFILTERRECORDBEAN, mRecordBean);
            mContext.setResult(Activity.RESULT_OK,intent);
            finishActivity();
        }
    }

    /**
     * Returning true consumes the long press, so the ordinary item click does not fire for the
     * same gesture.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        delRecord(view, position);
        return true;
    }

    /**
     * Deletion happens only when the user confirms; position is the index captured at the long
     * press.
     */
    private void delRecord(final View view, final int position) {
        new AlertDialog.Builder(mContext).setMessage("确定删除该条记录？").setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticAgent.cFilterRecordDeleteOne(mContext, getClass().getSimpleName());
                // The record is removed before the animation starts. The adapter is notified at
                // once so the list never holds a stale count while the animation plays.
                mEntities.remove(position);
                mAdapter.notifyDataSetChanged();

                // The animation is loaded once and kept in the field, so its end listener, which
                // calls onRefresh to update the empty state, is attached once and reused by later
                // deletions.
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
                            onRefresh();
                        }
                    });
                }
                view.startAnimation(animation);
            }
        }).setNegativeButton("否", null).show();
    }

    private Animation animation = null;
}

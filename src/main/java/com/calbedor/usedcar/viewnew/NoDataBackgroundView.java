/*
 * Shows an empty-result panel with a flow of "hot" search keywords fetched from the server. show()
 * makes the panel visible and requests keywords only while the flow layout holds none, so data is
 * fetched once and refetched only after a failure. The request drives a LoadingBagView: loading
 * first, then hidden on a response, or an error state whose tap calls show() again. Tapping a
 * keyword hands its bean to the OnItemClickListener, logs an analytics event and stores the
 * keyword in the search history kept in SharedPreferences.
 */
package com.calbedor.usedcar.viewnew;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.LoadingBagView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.beannew.HotKeyworkBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.viewnew.search.FlowLayoutView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoDataBackgroundView extends LinearLayout {
    private Context mContext;
    private FilterPackBean mFilterBean;
    private FlowLayoutView mFlowLayoutView;
    private SharedPreferences mPreferences;
    private LoadingBagView mLoadingBagView;
    /**
     * Kept index-for-index with the texts in the flow layout, so a click position maps straight to
     * its bean.
     */
    private List<HotKeyworkBean> hotKeyworkBeans;
    private OnItemClickListener mOnItemClickListener;

    public NoDataBackgroundView(Context context) {
        this(context, null);
    }

    public NoDataBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        this.mContext = context;
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.not_data_background_layout, null);
        linearLayout.setLayoutParams(lp);
        mFlowLayoutView = (FlowLayoutView) linearLayout.findViewById(R.id.search_not_data_layout_record_hot);
        // Caps the keyword flow at four lines.
        mFlowLayoutView.setMaxLine(4);
        mFlowLayoutView.setOnItemClickListener(flowItemClickListener);

        mLoadingBagView = (LoadingBagView) linearLayout.findViewById(R.id.search_no_data_LoadingBagView);
        mLoadingBagView.setPrepareStr("加载失败，点击屏幕重试");
        // Tapping the error background calls show(); the flow layout is still empty after a
        // failure, so a new request is made.
        mLoadingBagView.setOnClickBackgroundListener(new LoadingBagView.OnClickBackgroundListener() {
            @Override
            public void onClickBackground() {
                NoDataBackgroundView.this.show();
            }
        });
        addView(linearLayout);

        // Private preferences file where saveSearchKeywords writes the search history.
        mPreferences = context.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Fetch only when there is no keyword data yet; once filled, repeated show() calls just
        // make the panel visible.
        if (mFlowLayoutView.getListData() == null || mFlowLayoutView.getListData().size() < 1) {
            getHotKeywork();
        }
    }

    public void setFilterPackBean(FilterPackBean filterBean) {
        this.mFilterBean = filterBean;
    }

    private FlowLayoutView.OnItemClickListener flowItemClickListener = new FlowLayoutView.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int Position) {
            // Forwards only when a listener exists and the position is inside the bean list, so a
            // stale or out-of-range position is ignored.
            if (NoDataBackgroundView.this.mOnItemClickListener != null && hotKeyworkBeans != null && hotKeyworkBeans.size() > Position) {
                HotKeyworkBean hotKeyworkBean = hotKeyworkBeans.get(Position);
                mOnItemClickListener.onItemClick(hotKeyworkBean);
                MobclickAgent.onEvent(mContext, "c_wish_area");
                String keywork = hotKeyworkBean.getKeyword();
                // Concatenating with an empty string turns the numeric id into the string that the
                // history store takes.
                String seriesId = "" + hotKeyworkBean.getId();
                saveSearchKeywords(keywork, seriesId);
            }
        }
    };


    /**
     * 刷新热词列表
     *
     * @param list
     */
    private synchronized void refreshHotKeyworkList(List<HotKeyworkBean> list) {
        // Keywords that are blank after trimming are dropped, and the beans are filtered in step.
        // For example, keywords "A", "  ", "B" give texts ["A","B"] and beans [A,B], so flow
        // position 1 maps to B. A null or empty list replaces the bean list but leaves the flow
        // layout's old texts in place.
        hotKeyworkBeans = list;
        if (list != null && list.size() != 0) {
            List<String> listData = new ArrayList<String>();
            List<HotKeyworkBean> shownBeans = new ArrayList<HotKeyworkBean>();
            for (int i = 0; i < list.size(); i++) {
                String text = list.get(i).getKeyword().trim();
                if (!TextUtils.isEmpty(text)) {
                    listData.add(text);
                    shownBeans.add(list.get(i));
                }
            }
            hotKeyworkBeans = shownBeans;
            mFlowLayoutView.setListData(listData);
            mFlowLayoutView.notifyDataSetChanged();
        }
    }

    /**
     * Province id from the stored location, or "0" when no location is saved.
     */
    private String getPid() {
        SelectCityBean cityBean = SharedPreferencesData.getApplicationGeoInfo();
        return cityBean != null ? cityBean.getPI() + "" : "0";
    }

    /**
     * 热词接口
     */
    private void getHotKeywork() {
        // Puts the loading view into its loading state before the request starts.
        String pid = getPid();
        mLoadingBagView.ongoing();
        HttpRequest httpRequest = APIHelper.getInstance().getSearchHotKeywork(mContext, pid, null);
        httpRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

            @Override
            public void onSuccess(String result) {
                // The loading view is hidden and the flow shown before parsing; a parse failure
                // below reverses this through onError.
                mLoadingBagView.gone();
                mFlowLayoutView.setVisibility(View.VISIBLE);
                // If the body is not valid JSON, it is handled like a network failure.
                JSONObject json = new JSONObject();
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(HttpRequest.HttpError.NETWORK_ERROR);
                    return;
                }
                // optInt returns 0 when the key is missing, so a response without "returncode" is
                // treated as success.
                int returncode = json.optInt("returncode");
                String message = json.optString("message");
                if (returncode != 0) {
                    onError(HttpRequest.HttpError.NETWORK_ERROR);
                } else {
                    String resultJson = json.optString("result");
                    // An empty "result", a "result" that does not parse, or an empty "list" ends
                    // the callback without calling onError. The flow layout stays visible with
                    // whatever it already held.
                    if (!TextUtils.isEmpty(resultJson)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(resultJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            String kw = jsonObject.optString("kw");
                            String listString = jsonObject.optString("list");
                            if (!TextUtils.isEmpty(listString)) {
                                List<HotKeyworkBean> list = null;
                                try {
                                    // A Gson parse failure is handled like a network failure.
                                    list = new Gson().fromJson(listString, new TypeToken<List<HotKeyworkBean>>() {
                                    }.getType());
                                } catch (Exception e) {
                                    onError(HttpRequest.HttpError.NETWORK_ERROR);
                                    return;
                                }
                                // A successful parse replaces the keyword list and redraws the
                                // flow layout.
                                refreshHotKeyworkList(list);
                            }
                        }
                    }

                }
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                // Hides the keyword flow and shows the retry background. Any parse failure in
                // onSuccess also ends here.
                mFlowLayoutView.setVisibility(View.GONE);
                mLoadingBagView.showError();
            }
        });
        httpRequest.start();
    }

    /**
     * 保存搜索记录
     *
     * @param keywords 搜索内容
     * @param seriedId 车系Id
     */
    public void saveSearchKeywords(String keywords, String seriedId) {
        // Nothing is saved when the preferences are missing, when keywords is null, or when it is
        // longer than 20 characters (a 21-character keyword is skipped). Otherwise the keyword and
        // series id go to the shared search history.
        if (mPreferences == null) {
            return;
        }
        //如果搜索内容超过20个字就不存了
        if (keywords == null || (keywords.length() > 20)) {
            return;
        }
        UsedCarConstants.saveSearchHistorySet(keywords, seriedId, mPreferences);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(HotKeyworkBean hotKeyworkBean);
    }
}

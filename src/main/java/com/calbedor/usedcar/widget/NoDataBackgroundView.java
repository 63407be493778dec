package com.calbedor.usedcar.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.LoadingBagView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.HotKeyworkBean;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.widget.search.FlowLayoutView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The car list's empty state (the list finds no car for its conditions): a button to subscribe
 * to the conditions and the hot series people search for, each handed to the list's owner as a
 * search keyword when tapped. On the market list's search ({@link Source#MARKET}), which searches
 * the whole platform, neither is offered, as the search screen itself hides its hot list there.
 */
public class NoDataBackgroundView extends LinearLayout {

    /** Where the empty list is shown. */
    public enum Source {
        /** The buy-car lists and their search. */
        OTHER,
        /** The market list's search. */
        MARKET
    }

    public interface OnItemClickListener {
        void onItemClick(BaseSearchBean hotKeyworkBean);
    }

    public interface OnSubscribeClickListener {
        void onClick(View view);
    }

    private Source mSource = Source.OTHER;
    private View mSubscribeButton;
    private View mHotTitle;
    private FlowLayoutView mFlowLayoutView;
    private LoadingBagView mLoadingBagView;
    private final List<HotKeyworkBean> mHotKeyworkBeans = new ArrayList<HotKeyworkBean>();
    private OnItemClickListener mOnItemClickListener;
    private OnSubscribeClickListener mOnSubscribeClickListener;
    private HttpRequest mRequest;

    public NoDataBackgroundView(Context context) {
        this(context, null);
    }

    public NoDataBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_no_data_background, this, true);
        mSubscribeButton = findViewById(R.id.widget_no_data_subscribe);
        mHotTitle = findViewById(R.id.widget_no_data_hot_title);
        mFlowLayoutView = (FlowLayoutView) findViewById(R.id.widget_no_data_hot_keywords);
        mLoadingBagView = (LoadingBagView) findViewById(R.id.widget_no_data_loading);
        mLoadingBagView.gone();
        mSubscribeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSubscribeClickListener != null) {
                    mOnSubscribeClickListener.onClick(v);
                }
            }
        });
        mFlowLayoutView.setOnItemClickListener(new FlowLayoutView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int location, int count) {
                if (mOnItemClickListener != null && location >= 0 && location < mHotKeyworkBeans.size()) {
                    mOnItemClickListener.onItemClick(mHotKeyworkBeans.get(location));
                }
            }
        });
        mLoadingBagView.setOnClickBackgroundListener(new LoadingBagView.OnClickBackgroundListener() {
            @Override
            public void onClickBackground() {
                show();
            }
        });
    }

    public void setSource(Source source) {
        mSource = source == null ? Source.OTHER : source;
        int offered = mSource == Source.MARKET ? View.GONE : View.VISIBLE;
        mSubscribeButton.setVisibility(offered);
        mHotTitle.setVisibility(offered);
        mFlowLayoutView.setVisibility(offered);
        if (mSource == Source.MARKET) {
            mLoadingBagView.gone();
        }
    }

    /** Shows the empty state; the hot series are asked for once, until they have come. */
    public void show() {
        setVisibility(View.VISIBLE);
        if (mSource != Source.MARKET && mHotKeyworkBeans.isEmpty()) {
            requestHotKeywords();
        }
    }

    private void requestHotKeywords() {
        if (mRequest != null) {
            mRequest.cancel();
        }
        mLoadingBagView.ongoing();
        mRequest = APIHelper.getInstance().getHotSerieslist(getContext());
        mRequest.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    onError(HttpRequest.HttpError.NETWORK_ERROR);
                    return;
                }
                if (json.optInt("returncode", -1) != 0) {
                    onError(HttpRequest.HttpError.NETWORK_ERROR);
                    return;
                }
                mLoadingBagView.gone();
                JSONObject resultObj = json.optJSONObject("result");
                JSONArray list = resultObj == null ? null : resultObj.optJSONArray("list");
                setHotKeywords(list);
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
                mLoadingBagView.showError();
            }
        });
        mRequest.start();
    }

    /** The series with a name become the keywords shown, in the order given. */
    private void setHotKeywords(JSONArray list) {
        mHotKeyworkBeans.clear();
        List<String> names = new ArrayList<String>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            String name = item == null ? "" : item.optString("seriesname").trim();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            HotKeyworkBean bean = new HotKeyworkBean();
            bean.Type = BaseSearchBean.HOTKEYWORD;
            bean.keyword = name;
            bean.setSeriesId(item.optString("seriesid"));
            bean.setBrandId(item.optString("brandid"));
            mHotKeyworkBeans.add(bean);
            names.add(name);
        }
        mFlowLayoutView.setListData(names);
        mFlowLayoutView.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnSubscribeClickListener(OnSubscribeClickListener listener) {
        mOnSubscribeClickListener = listener;
    }
}

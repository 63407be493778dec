/*
 * Builds the home page's guess-you-like strip of car series: the root view starts hidden and
 * becomes visible only when the series request returns a successful, non-empty list. Each series
 * becomes an inflated item whose tag holds its bean, and one shared click listener reads that tag
 * to open the car list filtered by brand and series through a deep link. The constructor triggers
 * one request with no callback; getData can be called again with a
 * HomeGuessYouAttentionViewInterface that is told when the request ends.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.GuessYourLikeSeriesBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猜你喜欢
 */

public class HomeGuessYouAttentionView extends BaseView {

    private LinearLayout mLl;

    public HomeGuessYouAttentionView(Context context) {
        mContext = context;

        // Inflated without a parent, so the caller must add rootView to its own layout.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.home_guess_you_attention, null);

        initView();
    }

    @Override
    public View getRootView() {
        return rootView;
    }
    @Override
    public void initView() {
        // Hidden until data arrives; a failed or empty response leaves the strip gone.
        getRootView().setVisibility(View.GONE);

        mLl = (LinearLayout) findView(R.id.home_guess_you_attention_ll);

        getData(null);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * getDataComplete is called from both onSuccess and onFailure, whatever the response held, so
     * a caller can use it to end loading state.
     */
    public void getData(final HomeGuessYouAttentionViewInterface mViewInterface) {
        HomeModel.getGuessYourLikeSeriesList(mContext, new BaseModel.OnModelRequestCallback<List<GuessYourLikeSeriesBean>>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<List<GuessYourLikeSeriesBean>> response) {
                if (response != null && response.isSuccess()) {
                    if (null != response.result && response.result.size() > 0) {
                        getRootView().setVisibility(View.VISIBLE);
                        initGuessYourAttentionView(response.result);
                    }
                }
                if (mViewInterface != null) {
                    mViewInterface.getDataComplete();//在这里执行需要的回调
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                if (mViewInterface != null) {
                    mViewInterface.getDataComplete();
                }
            }
        });
    }

    /**
     * 填充猜你喜欢的车系列表
     *
     * @param list
     */
    private void initGuessYourAttentionView(List<GuessYourLikeSeriesBean> list) {
        // Clearing first lets a repeated getData replace the items instead of appending to them.
        if (mLl != null)
            mLl.removeAllViews();//移除之前的数据

        int count = list.size();
        for (int i = 0; i < count; i++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.home_guess_you_attention_item, null);
            GuessYourLikeSeriesBean bean = list.get(i);
            // The index is stored on the bean, which the tag then carries to the click statistics
            // call.
            bean.setPosition(i);
            itemView.setTag(bean);

            ImageView iv = (ImageView) itemView.findViewById(R.id.home_guess_you_attention_item_iv);
            if (bean != null) {
                ImageLoader.display(mContext, bean.getSeriesimage(), R.drawable.home_default, iv);
                TextView tv = (TextView) itemView.findViewById(R.id.home_guess_you_attention_item_tv);
                tv.setText(bean.getSeriesname());
            }

            itemView.setOnClickListener(itemOnClickListener);
            mLl.addView(itemView);
        }
    }

    /**
     * 猜你喜欢 系列item点击事件
     */
    private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views whose tag is not a series bean are ignored.
            if (v.getTag() != null && v.getTag() instanceof GuessYourLikeSeriesBean) {
                GuessYourLikeSeriesBean bean = (GuessYourLikeSeriesBean) v.getTag();
                // 车系点击
                AnalyticAgent.cHomePossibleAttention(mContext, HomeGuessYouAttentionView.this.getClass().getSimpleName(), bean);
                if (bean != null) {
                    Intent intent = null;
                    String mUri = "";
                    String value = "";
                    try {
                        JSONObject jsonObject = new JSONObject();
                        String brandid = "";
                        String seriesid = "";
                        // Each id is added as a string only when StringFormat accepts it; with
                        // brand 33 and series 692, value becomes the URL-encoded form of
                        // {"brandid":"33","seriesid":"692"}, starting %7B%22brandid%22.
                        if (StringFormat.isCityOrBrandNeedValue(bean.getBrandid())) {
                            brandid = String.valueOf(bean.getBrandid());
                            jsonObject.put("brandid", brandid);
                        }
                        if (StringFormat.isCityOrBrandNeedValue(bean.getSeriesid())) {
                            seriesid = String.valueOf(bean.getSeriesid());
                            jsonObject.put("seriesid", seriesid);
                        }

                        // An empty object leaves value empty, and an encoding or JSON error also
                        // resets it to empty, so in those cases no screen is opened.
                        if (jsonObject.length() > 0) {
                            value = jsonObject.toString();
                            try {
                                value = URLEncoder.encode(value, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                value = "";
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        value = "";
                    }

                    if (!TextUtils.isEmpty(value)) {
                        mUri = "filter";
                        String param = "param=" + value;
                        mUri = "usedcar://scheme.example/" + mUri + "?" + param;

                        SelectCityBean selectCityBean = SharedPreferencesData.getApplicationGeoInfo();
                        if (selectCityBean != null) {
                            mUri = selectCityBean.addCityInfoToSchemeUrl(mUri);
                        }

                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUri));
                        // Marks the launch under "source" with the home car-series value of
                        // CarListViewFragment.SourceEnum.
                        intent.putExtra("source", CarListViewFragment.SourceEnum.HOME_CAR_SERIES);
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    };


    /**
     * Implemented by callers of getData to learn that a request has finished.
     */
    public interface HomeGuessYouAttentionViewInterface {
        void getDataComplete();
    }

}

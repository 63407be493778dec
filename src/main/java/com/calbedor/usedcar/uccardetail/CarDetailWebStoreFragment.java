package com.calbedor.usedcar.uccardetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.ahview.jsbridge.JsbWebViewClient;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.analytics.UsedCarEvents;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A dealer's shop, a web page (FragmentRootActivity, LoadFragment.CARDETAIL_STORE, extras "url",
 * "title", the car it was opened from as "data", the list's "source" and the shop's "source_shop").
 * The page's bridge calls open one of the shop's cars (dealerStoreItemClick) and dial the dealer
 * (dealerCallEvent).
 */
public class CarDetailWebStoreFragment extends WebFragment {
    public static final String SOURCE_SHOP = "source_shop";
    public static final String SOURCE = "source";

    /** Where the shop was opened from, for the page-view statistics. */
    public enum Source {
        ASSESS_BUY, ASSESS_SELL, CAR_DETAIL, COLLECTION, HOME_SHOP_RECOMMEND, HOME_SEARCH_SHOP
    }

    private Source source;
    private CarInfoBean carInfo;
    private CarListViewFragment.SourceEnum sourceEnum;
    private String title;

    /** Opens the shop of a dealer found by search or recommendation: the gold shop page, else the dealer page. */
    public static void launch(Context context, ShopRecommendBean shop, Source source) {
        if (context == null || shop == null) {
            return;
        }
        String url = shop.getIsgold() == 1
                ? DynamicDomainBean.getGoldShopUrl() + "?dealerid=" + shop.getDealerid()
                : DynamicDomainBean.getDealerPageUrl() + shop.getDealerid() + ".html";
        Intent intent = new Intent(context, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_STORE);
        intent.putExtra("url", url);
        intent.putExtra("title", shop.getDealername());
        intent.putExtra(SOURCE_SHOP, source);
        context.startActivity(intent);
    }

    public static CarDetailWebStoreFragment newInstance(String loadUrl, CarInfoBean data,
                                                        CarListViewFragment.SourceEnum sourceEnum, String title) {
        CarDetailWebStoreFragment f = new CarDetailWebStoreFragment();
        Bundle args = new Bundle();
        args.putString("loadUrl", loadUrl);
        args.putSerializable("data", data);
        args.putSerializable(SOURCE, sourceEnum);
        args.putString("title", title);
        f.setArguments(args);
        return f;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carInfo = (CarInfoBean) getArguments().getSerializable("data");
            sourceEnum = (CarListViewFragment.SourceEnum) getArguments().getSerializable(SOURCE);
            title = getArguments().getString("title");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        UsedCarEvents.reportShopPage(mContext, source);
    }

    @Override
    protected void initData() {
        super.initData();
        if (!TextUtils.isEmpty(title)) {
            mWebContent.setTitleText(title);
        }
        loadUrl(mLoadUrl);
    }

    @Override
    protected void initJsbBind() {
        // a car of the shop: its detail
        mJsb.registerHandler("dealerStoreItemClick", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                if (data instanceof JSONObject) {
                    CarInfoBean car = new Gson().fromJson(data.toString(), CarInfoBean.class);
                    BuyCarStatistics.recordEvent("cShopItemClick", mContext, CarDetailWebStoreFragment.this.getClass().getSimpleName(), sourceEnum, car);
                    CarDetailRouter.openCarDetail(mContext, car);
                }
            }
        });
        // the dealer's phone: the dialer with the number
        mJsb.registerHandler("dealerCallEvent", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                String tel = data instanceof JSONObject ? ((JSONObject) data).optString("tel") : "";
                if (!TextUtils.isEmpty(tel)) {
                    BuyCarStatistics.recordEvent("cShopCall", mContext, CarDetailWebStoreFragment.this.getClass().getSimpleName(), sourceEnum, carInfo);
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                }
            }
        });
    }
}

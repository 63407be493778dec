/*
 * Turns a deep-link Intent into a start of the matching screen, then finishes itself. onCreate
 * reads extras (title, source, market, push) into fields, then chooses a target from the URI path:
 * some paths start a screen or action directly, and the rest map through getFragment to a
 * LoadFragment hosted by FragmentRootActivity. For those, sourceToTitle may override the title and
 * source, and handleIntentData decodes the URI's JSON "param" query value into path-specific
 * extras, with getSearchData turning it into a key/value map for the car-list paths. Paths that
 * getFragment does not know, or a missing URI or path, finish without starting anything.
 */
package com.calbedor.usedcar.activitynew;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListDetailFragment;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListNewActivity;
import com.calbedor.usedcar.activitynew.buycar.SchemeCarListFragment;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.uccarlist.bean.SameSeriesBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.home.HomeMarketModel;
import com.calbedor.usedcar.funcmodule.home.market.MarketListCarFragment;
import com.calbedor.usedcar.funcmodule.launch.LaunchActivity;
import com.calbedor.usedcar.funcmodule.sellcar.SellCarFragment;
import com.calbedor.usedcar.service.UsedCarPushReceiver;
import com.calbedor.usedcar.funcmodule.thousandfaces.RecommendCarsActivity;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.MobileUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeActivity extends BaseActivity {

    /**
     * Taken from the "market" extra and passed on only for "/market"; null when the extra is
     * absent.
     */
    private HomeMarketModel.Markets mMarkets;
    /**
     * Set from the "source" extra when it has the right type, or later by sourceToTitle, which
     * overrides it.
     */
    private CarListViewFragment.SourceEnum mSourceEnum;
    /**
     * Set from the "title" extra; sourceToTitle may replace it before it is copied onto the target
     * Intent.
     */
    private String mTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schemeToActivity();
    }

    private void schemeToActivity() {
        Intent i = getIntent();
        if (i == null) {
            return;
        }

        mTitle = i.getStringExtra("title");

        // The instanceof check leaves the field null for a missing or wrongly typed "source" extra
        // instead of throwing.
        if (i.getSerializableExtra("source") instanceof CarListViewFragment.SourceEnum) {
            mSourceEnum = (CarListViewFragment.SourceEnum) i.getSerializableExtra("source");
        }

        mMarkets = (HomeMarketModel.Markets) i.getSerializableExtra("market");

        if (i.getSerializableExtra("push") != null) {
            Push push = (Push) i.getSerializableExtra("push");
            // Push extras are handed to UsedCarPushReceiver.uMengC before routing, even if routing
            // later stops early.
            UsedCarPushReceiver.uMengC(mContext, push);
        }

        String action = i.getScheme();
        // With no scheme the method returns without finish(), so this activity stays open; a
        // missing URI or path below finishes instead.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Uri data = i.getData();
        if (data == null) {
            finish();
            return;
        }

        String fragmentName = data.getPath();
        if (TextUtils.isEmpty(fragmentName)) {
            finish();
            return;
        }
        Intent fragmentIntent = null;
        // Paths are matched exactly and are case-sensitive, including the leading slash, e.g.
        // "/cardetail".
        switch (fragmentName) {
            case "/launch": {
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Checks up to 30 running tasks; the first one whose top activity belongs to this
                // app's package is brought to the front instead of starting a fresh launch.
                List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(30);
                for (ActivityManager.RunningTaskInfo info : recentTasks) {
                    //判断是否已经后台运行
                    if (info.topActivity.getPackageName().equals(MobileUtil.getPackageName())) {
                        activityManager.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                        //关闭入栈动画
                        overridePendingTransition(0, 0);
                        finish();
                        return;
                    }
                }

                //没有后台运行
                Intent intent = new Intent(this, LaunchActivity.class);
                // No running task was found, so the launch screen is started as a new task with
                // ACTION_MAIN.
                intent.setAction(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();
                return;
            }
            case "/concern": {
                // "/concern" and "/personalcarlist" start their activities with no extras, because
                // handleIntentData has no case for them.
                fragmentIntent = new Intent(this, ConcernCarListNewActivity.class);
                break;
            }
            //personalcarlist
            case "/personalcarlist": {
                fragmentIntent = new Intent(this, RecommendCarsActivity.class);
                break;
            }

            case "/feedback": {
                // The feedback screen is opened by the library call itself, so no Intent is built
                // and the method returns before handleIntentData.
                FeedbackAPI.openFeedbackActivity();
                finish();
                return;
            }
            default: {
                // Every other path must be known to getFragment; an unknown path gives null and
                // the activity finishes without starting anything.
                FragmentRootActivity.LoadFragment fragmentId = getFragment(fragmentName);
                if (fragmentId != null) {
                    fragmentIntent = new Intent(this, FragmentRootActivity.class);
                    fragmentIntent.putExtra("fragment", fragmentId);
                    // Runs before the title and source are copied, so a recognized "&source="
                    // value in the URI wins over the Intent extras.
                    sourceToTitle(data);
                    if (!TextUtils.isEmpty(mTitle)){
                        fragmentIntent.putExtra("title", mTitle);
                    }
                    // This "source" may be replaced later by handleIntentData: "/cardetail"
                    // overwrites it, while "/filtersimple" only fills it when it is still absent.
                    if (mSourceEnum != null) {
                        fragmentIntent.putExtra("source", mSourceEnum);
                    }

                } else {
                    finish();
                    return;
                }
                break;
            }
        }

        // Extras are added after the switch; paths that reach here always have a non-null
        // fragmentIntent, since every other branch returned.
        handleIntentData(data, fragmentName, fragmentIntent);
        startActivity(fragmentIntent);
        finish();
    }

    /**
     * Maps a URI path to the FragmentRootActivity screen it opens; it returns null for any path
     * not listed.
     */
    private FragmentRootActivity.LoadFragment getFragment(String fragmentName) {
        FragmentRootActivity.LoadFragment fragmentId = null;
        switch (fragmentName) {
            case "/search":
                fragmentId = FragmentRootActivity.LoadFragment.SEARCH_CARLIST_SCHEME;
                break;
            case "/filter":
                fragmentId = FragmentRootActivity.LoadFragment.FITER_CARLIST_SCHEME;
                break;
            case "/filtersimple":
                fragmentId = FragmentRootActivity.LoadFragment.BUYCAR_SIMPLE;
                break;
            case "/assess":
                fragmentId = FragmentRootActivity.LoadFragment.Evalute;
                break;
            case "/limit":
                fragmentId = FragmentRootActivity.LoadFragment.LIMITMOVE;
                break;
            case "/collect"://我的关注
                fragmentId = FragmentRootActivity.LoadFragment.COLLECT;
                break;
            case "/browsecars"://我的浏览
                fragmentId = FragmentRootActivity.LoadFragment.BROWSE_CARS;
                break;
            case "/cardetail":
                fragmentId = FragmentRootActivity.LoadFragment.CARDETAIL;
                break;
            case "/web":
                fragmentId = FragmentRootActivity.LoadFragment.WEB;
                break;
            case "/articlecomments":
                fragmentId = FragmentRootActivity.LoadFragment.STRATEGY_COMMENT_LIST;
                break;
            case "/articledetail":
                fragmentId = FragmentRootActivity.LoadFragment.STRATEGY_DETAIL;
                break;
            case "/articlelist":
                fragmentId = FragmentRootActivity.LoadFragment.STRATEGY;
                break;
            case "/market":
                fragmentId = FragmentRootActivity.LoadFragment.MARKET_LIST_CAR;
                break;
            case "/sameseries"://同级别车型
                fragmentId = FragmentRootActivity.LoadFragment.SAME;
                break;
            case "/salecar":
                fragmentId = FragmentRootActivity.LoadFragment.SELLCAR;
                break;
        }
        return fragmentId;
    }

    /**
     * Adds path-specific extras to the target Intent, mostly from the "param" query value decoded
     * as UTF-8 JSON; paths without a case get nothing extra.
     */
    private void handleIntentData(Uri data, String fragmentName, Intent fragmentIntent) {
        switch (fragmentName) {
            case "/cardetail":
                String paramJsonStr;
                try {
                    // A missing "param" makes URLDecoder.decode throw; the catch-all below
                    // swallows it, leaving only the extras added before the failure.
                    paramJsonStr = URLDecoder.decode(data.getQueryParameter("param"), "UTF-8");
                    JSONObject jsonObject = new JSONObject(paramJsonStr);
                    CarInfoBean carInfo = JsonParser.fromJson(paramJsonStr, CarInfoBean.class);
                    if (carInfo != null) {
                        fragmentIntent.putExtra("carid", carInfo.getCarId());
                    }
                    // CarInfoBean is put even when parsing gave null, while "carid" is only added
                    // for a non-null bean.
                    fragmentIntent.putExtra("CarInfoBean", carInfo);
                    String pushStr = jsonObject.optString("frompush");
                    // "frompush" must be the string "1" to mark a push source; anything else,
                    // including a missing key, gives WEB. Either way this replaces any "source"
                    // set earlier.
                    if ("1".equals(pushStr)) {
                        fragmentIntent.putExtra("source", CarListViewFragment.SourceEnum.CONCERNPUSH);
                    } else {
                        fragmentIntent.putExtra("source", CarListViewFragment.SourceEnum.WEB);
                    }
                } catch (Exception e) {
                }
                break;
            case "/search":
                // getSearchData never returns null; it gives an empty map when the param is absent
                // or not valid JSON.
                HashMap<String, String> params = getSearchData(data);
                //去掉品牌、车系、车型参数
                if (params != null && params.size() > 0) {
                    // Brand, series and spec ids are dropped, so a search link cannot preselect a
                    // specific car model.
                    if (params.containsKey("brandid")) {
                        params.remove("brandid");
                    }
                    if (params.containsKey("seriesid")) {
                        params.remove("seriesid");
                    }
                    if (params.containsKey("specid")) {
                        params.remove("specid");
                    }
                }
                fragmentIntent.putExtra("data", params);
                fragmentIntent.putExtra("source_scheme", SchemeCarListFragment.Source.HTML_SEARCH);
                break;
            case "/filtersimple":
                HashMap<String, String> params2 = getSearchData(data);
                fragmentIntent.putExtra("data", params2);
                // WEB is only a fallback here: a source from the extras or from sourceToTitle is
                // kept.
                if (fragmentIntent.getSerializableExtra("source") == null) {
                    fragmentIntent.putExtra(
                            "source", CarListViewFragment.SourceEnum.WEB);
                }
                break;
            case "/filter":
                // Same map as "/search", but only "keywords" is removed, so brand, series and spec
                // filters pass through.
                HashMap<String, String> params3 = getSearchData(data);
                //去掉keyword参数
                if (params3 != null && params3.size() > 0) {
                    if (params3.containsKey("keywords")) {
                        params3.remove("keywords");
                    }
                }
                fragmentIntent.putExtra("data", params3);
                fragmentIntent.putExtra("source_scheme", SchemeCarListFragment.Source.HTML_FILTER);
                break;
            case "/web":
                JSONObject jsonObject = null;
                try {
                    // Any failure, such as a missing param or bad JSON, leaves the Intent without
                    // "url"; a JSON without "url" gives an empty string through optString.
                    jsonObject = new JSONObject(URLDecoder.decode(data.getQueryParameter("param"), "UTF-8"));
                    String url = jsonObject.optString("url");
                    fragmentIntent.putExtra("url", url);
                } catch (JSONException e) {
                    break;
                } catch (UnsupportedEncodingException e) {
                    break;
                } catch (Exception e) {
                    break;
                }
                break;
            case "/market":
                HashMap<String, String> params4 = new HashMap<>();
                String marketId = SharedPreferencesData.getMarketId();
                // The filter map holds only "sorttime", taken from the stored market id, and no
                // URI data.
                params4.put("sorttime", marketId);

                if (params4 != null && params4.size() > 0) {
                    if (params4.containsKey("keywords")) {
                        params4.remove("keywords");
                    }
                }

                // mMarkets is passed even when null, i.e. when the launching Intent had no
                // "market" extra.
                fragmentIntent.putExtra("market", mMarkets);
                fragmentIntent.putExtra("data", params4);
                fragmentIntent.putExtra("source_market", MarketListCarFragment.Source.MARKET_HOME);
                break;
            case "/assess"://估价模块
                try {
                    // A missing param is skipped instead of decoded; the url goes under the
                    // upper-case key "URL", unlike "/web".
                    String paramsStr = data.getQueryParameter("param");
                    if (paramsStr != null) {
                        JSONObject jsonObj = new JSONObject(URLDecoder.decode(paramsStr, "UTF-8"));
                        String url = jsonObj.optString("url");
                        fragmentIntent.putExtra("URL", url);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "/articlecomments":
            case "/articledetail"://文章详情
                try {
                    // Both article paths share this block; the article extras are added only when
                    // articleid and url are both non-empty, while source may be empty.
                    JSONObject jsonObj = new JSONObject(URLDecoder.decode(data.getQueryParameter("param"), "UTF-8"));

                    String articleid = jsonObj.optString("articleid");
                    String url = jsonObj.optString("url");
                    String source = jsonObj.optString("source");
                    if (!TextUtils.isEmpty(articleid) && !TextUtils.isEmpty(url)) {
                        Article article = new Article();
                        article.setArticleid(articleid);
                        article.setUrl(url);

                        fragmentIntent.putExtra("extra_article_model", article);
                        fragmentIntent.putExtra("extra_source", source);
                    }
                } catch (JSONException e) {
                    break;
                } catch (UnsupportedEncodingException e) {
                    break;
                } catch (Exception e) {
                    break;
                }
                break;
            case "/sameseries"://同级别车型
                try {
                    String param_sameseries = data.getQueryParameter("param");
                    if (param_sameseries != null) {
                        JSONObject jsonObject1 = new JSONObject(URLDecoder.decode(param_sameseries, "UTF-8"));
                        // optInt and optLong give 0 and optString gives "" for missing keys, so a
                        // partial JSON still builds a SameSeriesBean.
                        int seriesid = jsonObject1.optInt("seriesid");
                        long cid = jsonObject1.optLong("cid");
                        String cname = jsonObject1.optString("cname");
                        int brandid = jsonObject1.optInt("brandid");
                        long pid = jsonObject1.optLong("pid");
                        String pname = jsonObject1.optString("pname");
                        SameSeriesBean sameSeriesBean = new SameSeriesBean(seriesid, cid, cname, brandid, pid, pname);
                        // These extras are added only when the param is present; a JSONException
                        // leaves the Intent without them.
                        fragmentIntent.putExtra("SOURCE", ConcernCarListDetailFragment.Source.ASSESS);
                        fragmentIntent.putExtra("sameseries", sameSeriesBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case "/salecar":
                try {
                    String salecarParams = data.getQueryParameter("param");
                    if (null != salecarParams) {
                        // The decoded JSON is passed on as a raw string, not parsed here; Source
                        // OTHER is set whenever the param exists, even if it decodes to empty.
                        String strCarInfoJson = URLDecoder.decode(salecarParams, "UTF-8");
                        if (!TextUtils.isEmpty(strCarInfoJson)) {
                            fragmentIntent.putExtra("CarInfoJsonString", strCarInfoJson);
                        }
                        fragmentIntent.putExtra("Source", SellCarFragment.Source.OTHER);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds a filter map from the JSON object in the URI's "param" value, keeping only keys whose
     * value is a non-empty string.
     */
    private HashMap<String, String> getSearchData(Uri data) {
        HashMap<String, String> params = new HashMap<>();
        if (data != null) {

            // getQueryParameter already decodes the value once; the URLDecoder step below decodes
            // it a second time.
            String param = data.getQueryParameter("param");
            SelectCityBean selectCityBean = SharedPreferencesData.getSelectedCity();
            if (selectCityBean != null && !TextUtils.isEmpty(param)) {
                // With a selected city and a non-empty param, the param is first passed through
                // the city bean's addCityInfoToSchemeUrl.
                param = selectCityBean.addCityInfoToSchemeUrl(param);
            }
            try {
                if (param != null) {
                    param = URLDecoder.decode(param, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                // If decoding fails, the raw query value is used again, which also drops the city
                // info added above.
                param = data.getQueryParameter("param");
            }

            if (!TextUtils.isEmpty(param)) {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // getString returns each value as a string, so non-empty numbers are kept
                        // as text; a JSONException stops the loop but keeps the keys already
                        // added.
                        String value = jsonObject.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            params.put(key, value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }


    /**
     * Sets a fixed title and the SERVER_CENTER source for a few known "source" values found in the
     * raw URI string.
     */
    private void sourceToTitle(Uri data) {
        if (data == null) {
            return;
        }

        String curUrl = data.toString();
        // Splits the whole URI text at "&source=", so the value must come after another parameter,
        // not right after "?".
        String[] strs = curUrl.split("&source=");
        if (strs.length >= 2) {
            Log.i("title", strs[1]);
            // Only an exact match counts: for "...?param=x&source=seriveGuessWeb", strs[1] is
            // "seriveGuessWeb" and matches, but a further "&k=v" after it would leave the fields
            // unchanged.
            switch (strs[1]) {
                case "seriveSpecialEaseCarWeb":
                    mTitle = "服务大厅-专题找车-放心车";
                    mSourceEnum = CarListViewFragment.SourceEnum.SERVER_CENTER;
                    break;
                case "seriveSpecialSUVCarWeb":
                    mTitle = "服务大厅-专题找车-城市SUV";
                    mSourceEnum = CarListViewFragment.SourceEnum.SERVER_CENTER;
                    break;
                case "seriveSpecialExerciseCarWeb":
                    mTitle = "服务大厅-专题找车-练手车";
                    mSourceEnum = CarListViewFragment.SourceEnum.SERVER_CENTER;
                    break;
                case "seriveSpecialDriveCarWeb":
                    mTitle = "服务大厅-专题找车-花钱开好车";
                    mSourceEnum = CarListViewFragment.SourceEnum.SERVER_CENTER;
                    break;
                case "seriveSpecialNewCarWeb":
                    mTitle = "服务大厅-专题找车-准新车";
                    mSourceEnum = CarListViewFragment.SourceEnum.SERVER_CENTER;
                    break;
                case "seriveGuessWeb":
                    mTitle = "服务大厅-金融猜你喜欢";
                    mSourceEnum = CarListViewFragment.SourceEnum.SERVER_CENTER;
                    break;
            }
        }

    }


}

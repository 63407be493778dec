/*
 * Receives deep links and routes each one to a screen in the app, then closes itself. routeIntent
 * reads the intent's extras and handles the rninsidebrowser host. It reports links that carry a
 * requstapp marker, then switches on the URI path. Most paths launch their target through a helper
 * and finish. The rest build an intent that fillIntentExtras fills from the JSON in the "param"
 * query parameter. The title and sourceEnum fields are shared by routeIntent, applySourceTitle and
 * the launch helpers, so applySourceTitle must run before a helper reads them. The /login path
 * keeps the activity alive, storing parsed values in params until onEventMainThread receives a
 * login event.
 */
package com.calbedor.usedcar.uccarlist;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.ahkit.utils.AppInfoUtil;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.rnkitnative.utils.RnConstants;
import com.calbedor.rnkitnative.utils.RnPreferenceUtil;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.usedcar.ArticleNavigator;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ZoneNavigator;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.bean.event.LoginFailedEvent;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.funcmodule.launch.LaunchActivity;
import com.calbedor.usedcar.funcmodule.push.PushMessageHandler;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.ucfilter.FilterConfig;
import com.calbedor.usedcar.uccardetail.CarDetailRouter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.SameSeriesBean;
import com.calbedor.usedcar.uccarlist.thousandfaces.RecommendCarsActivity;
import com.calbedor.usedcar.uccontent.BargainActivity;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.uccontent.carmanager.CarManageFragment;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.ucpublishcar.SellCarFragment;
import com.calbedor.usedcar.ucrn.RNActivity;
import com.calbedor.usedcar.ucrn.module.AHRNRouteModule;
import com.calbedor.usedcar.util.CityParamUtil;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.UsedCarEventTracker;
import com.calbedor.usedcar.web.QuickSelectionCarActivity;
import com.melrilio.atcimkit.ATCIMKitManager;

import io.rong.imlib.model.Conversation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes one incoming link per creation. Every path ends in finish, apart from an intent with no
 * scheme and /login, which waits for a login event or a touch.
 */
public class SchemeActivity extends BaseActivity {

    /**
     * Title handed to the launched screen. It starts as the "title" extra and is overwritten by
     * applySourceTitle when the link's source value matches a known case.
     */
    private String title;
    /**
     * Entry source handed to the launched screen. It stays null unless the extra is really a
     * SourceEnum or applySourceTitle matches a known source.
     */
    private CarListViewFragment.SourceEnum sourceEnum;
    /**
     * Values from the /login link's param JSON, kept for the whole login flow so onEventMainThread
     * can read backurl. It is null until openLoginThenParams creates it.
     */
    private HashMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routing runs straight from onCreate; no layout is set, so the activity only exists to
        // pass control on.
        routeIntent();
    }

    private void routeIntent() {
        // Steps run in a fixed order: extras first, then the host check, then the path. Each early
        // return skips everything below it.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        title = intent.getStringExtra("title");
        // The instanceof test covers a missing or differently typed extra, leaving sourceEnum null
        // instead of failing on the cast.
        if (intent.getSerializableExtra("KRouterMainSource") instanceof CarListViewFragment.SourceEnum) {
            sourceEnum = (CarListViewFragment.SourceEnum) intent.getSerializableExtra("KRouterMainSource");
        }
        // The push is logged before the scheme check, so a push-started intent is recorded even
        // when it carries no link.
        if (intent.getSerializableExtra("push") != null) {
            Push push = (Push) intent.getSerializableExtra("push");
            PushMessageHandler.logPush(mContext, push);
        }
        // With no scheme there is no link to route, and the activity returns here without calling
        // finish.
        if (TextUtils.isEmpty(intent.getScheme())) {
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            finish();
            return;
        }

        String host = data.getHost();
        // This host is checked before the path because its target is read from the nested "url"
        // query parameter, not from this link's path.
        if (!TextUtils.isEmpty(host) && host.equals("rninsidebrowser")) {
            openRnInsideBrowser(data);
            return;
        }

        String path = data.getPath();
        // A link with a host but no path matches no route, so the activity closes.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }

        String param = data.getQueryParameter("param");
        // The marker is checked in three spellings: plain, and percent-encoded with an upper- or
        // lower-case hex digit.
        if (!TextUtils.isEmpty(param) && (param.contains("requstapp=") || param.contains("requstapp%3D")
                || param.contains("requstapp%3d"))) {
            String urlNew = data.toString();
            try {
                // The whole link is decoded once for reporting; if decoding throws, the raw link
                // text is used.
                urlNew = URLDecoder.decode(urlNew, "UTF-8");
            } catch (Exception e) {
                urlNew = data.toString();
            }
            if (urlNew.contains("param=")) {
                urlNew = urlNew.substring(0, urlNew.indexOf("param=") + 6);
                String decodedParam;
                try {
                    // getQueryParameter has already decoded param once, so this is a second decode
                    // for double-encoded values. If it throws, the once-decoded value is used.
                    decodedParam = URLDecoder.decode(param, "UTF-8");
                } catch (Exception e) {
                    decodedParam = param;
                }
                urlNew += decodedParam;
            }
            // Reporting only records the open. Routing below goes on whether or not the marker was
            // found.
            UsedCarEventTracker.reportOutsideAppOpen(mContext, getClass().getSimpleName(), urlNew);
        }


        /**
         * 跳转聊天页面
         **/
        if ("/imchat".equals(path) && OnlineConfigUtil.isShowIm(mContext)) {
            // A chat starts only when both switches are on and cardetail yields a bean whose
            // imuserid is neither empty nor "0". Otherwise, including on a JSONException, control
            // reaches the switch, which has no "/imchat" case. The default branch's
            // loadFragmentForPath then returns null and the activity closes.
            if (OnlineConfigUtil.isShowRnDetail(mContext)) {
                // This local map hides the params field, so the field is not touched inside this
                // block.
                HashMap<String, String> params = parseParams(this, data);
                if (null != params && !TextUtils.isEmpty(params.get("cardetail"))) {
                    String carJson = params.get("cardetail");
                    CarInfoBean carInfoBean = JsonUtil.fromJson(carJson, CarInfoBean.class);
                    if (carInfoBean == null || TextUtils.isEmpty(carInfoBean.imuserid) || "0".equals(carInfoBean.imuserid)) {
                        // 没有 im id 时不发起聊天
                    } else {
                        // The model JSON carries the car info plus the dealer name as the chat
                        // title, or an empty string when the name is empty.
                        JSONObject model = new JSONObject();
                        try {
                            model.put("carinfo", JsonUtil.toJson(carInfoBean));
                            String title = (TextUtils.isEmpty(carInfoBean.dealername)) ? "" : carInfoBean.dealername;
                            model.put("title", title);
                            ATCIMKitManager.Companion.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE.getValue(), carInfoBean.imuserid, model.toString());
                            finish();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Empties the params field, not the local map above, before any route reads it.
        if (null != params) {
            params.clear();
        }

        /**匹配  path**/
        switch (path) {
            // These three paths share one handler that opens the "url" value from the param JSON
            // in a web page.
            case "/web":
            case "/smallvideo":
            case "/assess":
                //加载h5页面
                openWebPage(data);
                finish();
                return;
            case "/limit":
                //车商限迁信息界面
                WebBaseFragment.launchWebActivity(SchemeActivity.this, DynamicDomainBean.getLimitmove());
                finish();
                return;
            // /login returns without finish, so the activity stays alive until onEventMainThread
            // receives the login result and closes it.
            case "/login":
                //登录后跳转
                openLoginThenParams(data);
                return;
            case "/bargain":
                //议价界面
                openBargain(data);
                finish();
                return;
            case "/quickselectioncar":
                //快速选车界面
                startActivity(new Intent(this, QuickSelectionCarActivity.class));
                finish();
                return;
            case "/rnhomegobuycar":
                //跳转买车tab并加载rn
                switchToBuyCarTab(data);
                finish();
                return;
            case "/rnbrowser":
                openRnPage(data);
                finish();
                return;
            case "/addsubscription":
                // The filter opens with a fixed label; this route never reads the link's param.
                FilterBuilder filterBuilder = new FilterBuilder("首页RN-添加订阅");
                FilterConfig.openFilter(mContext, filterBuilder);
                finish();
                return;
            case "/searchvc":
                //加载搜索界面
                openSearch(data);
                finish();
                return;
            case "/main":
                //跳转首页
                Intent mainIntent = new Intent(this, MainTabActivity.class);
                // NEW_TASK together with the zero transition switches to the home tabs without an
                // animation.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                overridePendingTransition(0, 0);
                finish();
                return;
            case "/launch":
                //应用已在运行则切到前台，否则打开启动页
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // At most 30 tasks are inspected. On newer Android versions this platform call is
                // deprecated and returns only the caller's own tasks.
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(30);
                for (ActivityManager.RunningTaskInfo rti : taskList) {
                    // A task matches if it is another task whose top activity is in this app's
                    // package, or this same task holding more than this activity with its base
                    // activity in the package. Example: if this activity sits alone in its task
                    // and no other app task exists, nothing matches and the launch screen starts
                    // below.
                    if ((rti.id != getTaskId() || rti.numActivities > 1)
                            && (rti.id != getTaskId() ? rti.topActivity : rti.baseActivity).getPackageName().equals(AppInfoUtil.getPackageName(this))) {
                        am.moveTaskToFront(rti.id, ActivityManager.MOVE_TASK_WITH_HOME);
                        overridePendingTransition(0, 0);
                        finish();
                        return;
                    }
                }
                // Fallback when no running task of the app was found: the launch screen starts as
                // a MAIN action in a new task.
                Intent launchIntent = new Intent(this, LaunchActivity.class);
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
                overridePendingTransition(0, 0);
                finish();
                return;
            case "/concern":
                //打开订阅页面
                openSubscriber(data);
                finish();
                return;
            case "/feedback":
                // The feedback page address is fixed and ignores the link's param.
                String url = "https://activitym.app.example/2021/FeedbackApp/feedindex";
                WebBaseFragment.launchWebActivity(mContext, url);
                finish();
                return;
            case "/personalcarlist":
                // Replaces the local intent and breaks out to the shared tail. fillIntentExtras
                // has no case for this path, so the screen starts with no extras.
                intent = new Intent(this, RecommendCarsActivity.class);
                break;
            case "/articledetail":
                // The false flag opens the article itself; /articlecomments below passes true for
                // the comment list.
                openArticle(data, false);
                finish();
                return;
            case "/articlelist":
                //文章列表
                openHomeTab(data);
                finish();
                return;
            case "/articlecomments":
                openArticle(data, true);
                finish();
                return;
            case "/zone":
                // Despite its name, handlePush opens the zone page from the param JSON.
                handlePush(data);
                finish();
                return;
            case "/cardetail":
                // applySourceTitle runs first so any sourceEnum it sets is already in place when
                // openCarDetail runs.
                applySourceTitle(data);
                openCarDetail(data);
                finish();
                return;
            case "/conversation":
                // Param must be a JSON object with cType, targetId and title. A missing cType
                // becomes 0 through optInt, and malformed JSON is only printed before the activity
                // closes.
                if (!TextUtils.isEmpty(param)) {
                    try {
                        JSONObject paramObj = new JSONObject(param);
                        int cType = paramObj.optInt("cType");
                        String targetId = paramObj.optString("targetId");
                        String otitle = paramObj.optString("title");
                        ATCIMKitManager.Companion.getInstance().startConversation(this, cType, targetId, otitle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                finish();
                return;
            default:
                // Only the paths listed in loadFragmentForPath reach a screen; any other path
                // closes the activity.
                FragmentRootActivity.LoadFragment loadFragment = loadFragmentForPath(path);
                if (loadFragment == null) {
                    finish();
                    return;
                }
                // Besides /personalcarlist, this is the only branch that falls through to the
                // shared start below, here reusing the intent variable for the fragment host.
                intent = new Intent(this, FragmentRootActivity.class);
                intent.putExtra("fragment", loadFragment);
                // The source is applied before title and sourceEnum are copied, so a matched
                // source wins over the incoming extras.
                applySourceTitle(data);
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra("title", title);
                }
                if (null != sourceEnum) {
                    intent.putExtra("KRouterMainSource", sourceEnum);
                }
        }

        // fillIntentExtras may return early with only some extras added, but the intent is still
        // started below.
        fillIntentExtras(this, data, path, intent);
        startActivity(intent);
        finish();
    }

    /**
     * 加载H5页面(url链接)
     *
     * @param data
     */
    private void openWebPage(Uri data) {
        // A JSONException from a malformed param is only printed and no page opens; the caller
        // still finishes.
        try {
            String param = data.getQueryParameter("param");
            JSONObject jsonObject = new JSONObject(param);
            // optString gives an empty string when "url" is absent, and that is passed on
            // unchanged.
            String url = jsonObject.optString("url");
            WebBaseFragment.launchWebActivity(this, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录后跳转到指定页面
     *
     * @param data
     */
    private void openLoginThenParams(Uri data) {
        try {
            // The field map is reused or created so onEventMainThread can read it after login. It
            // starts empty on each call.
            if (null != params) {
                params.clear();
            } else {
                params = new HashMap<>();
            }
            String param = data.getQueryParameter("param");
            if (!TextUtils.isEmpty(param)) {
                JSONObject paramsJo = new JSONObject(param);
                Iterator<String> iterator = paramsJo.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = paramsJo.getString(key);
                    // Keys whose value is empty are dropped, so a blank backurl counts as absent
                    // later.
                    if (!TextUtils.isEmpty(value)) {
                        params.put(key, value);
                    }
                }
            }
            // The login screen starts while this activity stays open; the parsed values wait in
            // params.
            LoginUtil.startOperatorLogin(SchemeActivity.this, LoginUtil.Source.SCHME);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the activity closes here instead of waiting for a login event.
            finish();
        }
    }

    /**
     * 登录成功后回跳json中的backurl地址
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Every delivered BaseEvent ends in finish, not only the login ones. A null event just
        // closes.
        if (event == null) {
            finish();
            return;
        }
        if (event instanceof LoginSuccessEvent) {
            // backurl comes from the values openLoginThenParams stored. Without it a successful
            // login only closes this activity.
            if (null != params && !TextUtils.isEmpty(params.get("backurl"))) {
                Uri backurl = Uri.parse(params.get("backurl"));
                // Only the app's own usedcar:// links are followed, and only by this app.
                if ("usedcar".equals(backurl.getScheme())) {
                    // setPackage restricts the ACTION_VIEW to this app, so the link goes back
                    // through the app's own routing.
                    startActivity(new Intent(Intent.ACTION_VIEW, backurl).setPackage(getPackageName()));
                }
            }
        } else if (event instanceof LoginFailedEvent) {
        }
        finish();
    }

    /**
     * 触摸时关闭当前页面
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes it, for example while it waits for a login
        // result.
        finish();
        return super.onTouchEvent(event);
    }

    /**
     * 切换到买车tab并加载rn
     *
     * @param data
     */
    private void switchToBuyCarTab(Uri data) {
        try {
            // This local map is separate from the params field, so a buy-car link leaves stored
            // login values untouched.
            Map<String, String> params = new HashMap<>();
            String param = data.getQueryParameter("param");
            if (!TextUtils.isEmpty(param)) {
                JSONObject paramsJo = new JSONObject(param);
                Iterator<String> iterator = paramsJo.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = paramsJo.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        params.put(key, value);
                    }
                }
            }
            MainTabActivity.start(mContext);
            EventBean eventBean = new EventBean("首页-切换到买车页面", params);
            // The main tab is started first, then the event is posted. An EventBus post is not
            // sticky, so only subscribers registered at that moment receive it.
            EventBus.getDefault().post(eventBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开议价界面
     *
     * @param data
     */
    private void openBargain(Uri data) {
        Intent bargainIntent = new Intent(this, BargainActivity.class);
        // The source is applied before title and sourceEnum are copied into the bargain intent.
        applySourceTitle(data);
        if (!TextUtils.isEmpty(title)) {
            bargainIntent.putExtra("title", title);
        }
        if (null != sourceEnum) {
            bargainIntent.putExtra("KRouterMainSource", sourceEnum);
        }

        // RN 车详开启时读取 cardetail
        if (OnlineConfigUtil.isShowRnDetail(mContext)) {
            HashMap<String, String> params = parseParams(this, data);
            if (null != params) {
                if (!TextUtils.isEmpty(params.get("cardetail"))) {
                    bargainIntent.putExtra("carInfoBean", params.get("cardetail"));
                    // pagestyle and isFirstLogin are copied only together with a non-empty
                    // cardetail.
                    bargainIntent.putExtra("pagestyle", params.get("pagestyle"));
                    bargainIntent.putExtra("isFirstLogin", params.get("isFirstLogin"));
                }
                if (!TextUtils.isEmpty(params.get("sourceid"))) {
                    bargainIntent.putExtra("caller", params.get("sourceid"));
                }
            }
        } else {
            // City values are replaced in the raw param before it is URL-decoded and parsed.
            HashMap<String, String> params = parseDecodedParams(this, data); //替换城市参数后再 urlDecode
            if (params != null) {
                if (params.containsKey("price")) {
                    bargainIntent.putExtra("price", params.get("price"));
                }
                // Both carid and prefkey must be present, though only prefkey is used to look up
                // the stored car JSON.
                if (params.containsKey("carid") && params.containsKey("prefkey")) {
                    //从偏好存储里读取车辆信息
                    String carInfoBeanPrefkey = params.get("prefkey");
                    if (!TextUtils.isEmpty(carInfoBeanPrefkey)) {
                        String carInfoBeanStr = RnPreferenceUtil.getString(this, carInfoBeanPrefkey);
                        CarInfoBean carInfoBean = JsonUtil.fromJson(carInfoBeanStr, CarInfoBean.class);
                        bargainIntent.putExtra("carInfoBean", carInfoBean);
                    }
                }
            }
        }
        startActivity(bargainIntent);
        // Custom animations run once the bargain screen is started; routeIntent then finishes this
        // activity.
        overridePendingTransition(R.anim.activity_top_enter, R.anim.activity_exit_alpha);
    }

    /**
     * 打开搜索界面
     *
     * @param data
     */
    private void openSearch(Uri data) {
        try {
            // Both values stay null when param or either key is missing, and the search screen
            // still opens with null values.
            String placeholder = null;
            String searchUrl = null;
            String param = data.getQueryParameter("param");
            if (!TextUtils.isEmpty(param)) {
                JSONObject jsonObject = new JSONObject(param);
                if (jsonObject.has("placeholder")) {
                    placeholder = jsonObject.optString("placeholder");
                }
                if (jsonObject.has("url")) {
                    searchUrl = jsonObject.optString("url");
                }
            }
            SearchFragment.launch(mContext, "首页", placeholder, searchUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过rn调起的内置浏览器
     */
    private void openRnInsideBrowser(Uri data) {
        if (data == null) {
            return;
        }
        String url = data.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri nativeUri = Uri.parse(url);
        if (nativeUri == null) {
            return;
        }
        String moduleName = nativeUri.getHost();
        String path = nativeUri.getPath();
        String componentName = null;
        if (!TextUtils.isEmpty(path)) {
            String[] strings = path.split("/");
            if (strings.length == 2) {
                componentName = strings[1];
            }
        }
        Set<String> parameterNames = nativeUri.getQueryParameterNames();
        Bundle bundle = new Bundle();
        // Every query value of the nested url is copied as a string extra, next to the module and
        // component names.
        if (parameterNames.size() > 0) {
            for (String params : parameterNames) {
                bundle.putString(params, nativeUri.getQueryParameter(params));
            }
        }
        Intent intent = new Intent(mContext, RNActivity.class);
        intent.putExtra(RnConstants.MODULES_NAME, moduleName);
        intent.putExtra(RnConstants.COMPONENT_NAME, componentName);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * 打开给定的rn页面
     */
    private void openRnPage(Uri data) {
        try {
            String param = data.getQueryParameter("param");
            if (!TextUtils.isEmpty(param)) {
                JSONObject jsonObject = new JSONObject(param);
                // Nothing opens unless the param JSON has a "url" key; parse errors are only
                // printed.
                if (jsonObject.has("url")) {
                    String rnUrl = jsonObject.optString("url");
                    AHRNRouteModule.jumpRNActivity(SchemeActivity.this, rnUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 唤起 SubscriberActivity
     *
     * @param data path 为 concern
     */
    private void openSubscriber(Uri data) {
        try {
            Intent intent = new Intent(this, SubscriberActivity.class);
            String param = data.getQueryParameter("param");
            if (!TextUtils.isEmpty(param)) {
                JSONObject jsonObject = new JSONObject(param);
                // The key is read as spelled in the link. Values "4", "5" and "6" pick their own
                // actions, and any other non-empty value opens the attention list. An empty value
                // leaves no action set.
                if (jsonObject.has("viewFrome")) {
                    String viewValue = jsonObject.optString("viewFrome");
                    if (!TextUtils.isEmpty(viewValue)) {
                        if ("4".equals(viewValue)) {
                            intent.setAction("action_home_more_sub");
                        } else if ("5".equals(viewValue)) {
                            intent.setAction("action_home_manager_sub");
                        } else if ("6".equals(viewValue)) {
                            intent.setAction("action_home_list_sub");
                        } else {
                            intent.setAction("action_my_attention"); // 订阅
                        }
                    }
                }
                if (jsonObject.has("index")) {
                    String valueStr = jsonObject.optString("index");
                    // Only "0" or "1" are accepted, so parseInt here cannot fail; any other index
                    // is ignored.
                    if ("0".equals(valueStr) || "1".equals(valueStr)) {
                        intent.putExtra("index", Integer.parseInt(valueStr));
                    }
                }
            }
            // Failures before this line are swallowed, so no screen opens and no error is logged.
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 打开文章列表
     *
     * @param data
     */
    private void openHomeTab(Uri data) {
        try {
            // Defaults to "0" when param or "index" is missing. The index text is passed on
            // without checking it.
            String schedule = "0";
            String param = data.getQueryParameter("param");
            if (!TextUtils.isEmpty(param)) {
                JSONObject paramsJo = new JSONObject(param);
                if (paramsJo.has("index")) {
                    schedule = paramsJo.optString("index");
                }
            }

            ArticleNavigator.openArticleList(mContext, schedule);
        } catch (Exception e) {
        }
    }

    /**
     * 解析参数并打开 zone 页面
     *
     * @param data 携带参数
     */
    private void handlePush(Uri data) {
        try {
            String param = data.getQueryParameter("param");
            // Malformed JSON is swallowed silently and the zone page does not open.
            JSONObject paramsJ = new JSONObject(param);

            String sourceId = paramsJ.optString("KRouterMainSource");
            String articleId = paramsJ.optString("KRouterMainModel");
            String pushJson = paramsJ.optString("pushJson");
            String from = paramsJ.optString("from");
            String stringExtra = paramsJ.optString("source_push");
            boolean source_push = false;
            if (!TextUtils.isEmpty(stringExtra)) {
                // Boolean.valueOf is true only for "true", ignoring case; any other text gives
                // false.
                source_push = Boolean.valueOf(stringExtra);
            }

            String source_local_push = paramsJ.optString("source_local_push");
            boolean source_local_push_b = false;
            if (!TextUtils.isEmpty(source_local_push)) {
                source_local_push_b = Boolean.valueOf(source_local_push);
            }
            // Both nulls are fixed arguments; only the link's fields and the two flags vary.
            ZoneNavigator.startZoneWebWithLocalPush(mContext, sourceId, articleId,
                    null, pushJson, null, from, source_push, source_local_push_b);

        } catch (Exception e) {
        }
    }

    /**
     * 打开车详页
     *
     * @param data
     */
    private void openCarDetail(Uri data) {
        try {
            String param = data.getQueryParameter("param");
            // Param is decoded a second time on top of getQueryParameter's decode, then parsed
            // both as a plain JSON object and as a CarInfoBean.
            param = URLDecoder.decode(param, "UTF-8");
            JSONObject jsonObject = new JSONObject(param);
            CarInfoBean carInfo = JsonUtil.fromJson(param, CarInfoBean.class);
            // The car detail opens only when the bean parses; any exception in this method is
            // swallowed.
            if (carInfo == null) {
                return;
            }

            String source;
            if (null != sourceEnum) {
                source = sourceEnum.toString();
            } else {
                if ("1".equals(jsonObject.optString("frompush"))) {
                    source = CarListViewFragment.SourceEnum.CONCERNPUSH.toString();
                } else {
                    source = CarListViewFragment.SourceEnum.WEB.toString();
                }
            }
            CarDetailRouter.openCarDetail(this, carInfo);
        } catch (Exception e) {
        }
    }

    /**
     * 打开文章详情
     *
     * @param data
     * @param openComment 是否打开评论，false-直接打开文章详情
     */
    private void openArticle(Uri data, boolean openComment) {
        try {
            String param = data.getQueryParameter("param");
            JSONObject jsonObject = new JSONObject(param);
            String articleId = jsonObject.optString("articleid");
            String url = jsonObject.optString("url");
            String source = jsonObject.optString("source");
            // The direct route needs both articleid and url. Otherwise the raw model, pushJson and
            // push flag are passed to startStrategyDetail.
            if (!TextUtils.isEmpty(articleId) && !TextUtils.isEmpty(url)) {
                Article article = new Article();
                article.setArticleIdFromString(articleId);
                article.setUrl(url);
                if (openComment) {
                    ArticleNavigator.openCommentList(mContext, source, articleId, article.toString());
                } else {
                    ArticleNavigator.openStrategyDetailBasic(mContext, source, article.toString());
                }
            } else {
                // Fallback for links that lack articleid or url, using the same fields and flag
                // parsing as handlePush.
                String model = jsonObject.optString("KRouterMainModel");
                String pushJson = jsonObject.optString("pushJson");
                String from = jsonObject.optString("from");
                String stringExtra = jsonObject.optString("source_push");
                boolean source_push = false;
                if (!TextUtils.isEmpty(stringExtra)) {
                    source_push = Boolean.valueOf(stringExtra);
                }
                ArticleNavigator.startStrategyDetail(mContext, source, model, pushJson, from, source_push);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 查找path对应的fragment
     *
     * @param path
     * @return
     */
    private FragmentRootActivity.LoadFragment loadFragmentForPath(String path) {
        FragmentRootActivity.LoadFragment fragment;
        // Maps each path that has a fragment in FragmentRootActivity. A null result tells
        // routeIntent to close.
        switch (path) {
            case "/sameseries":             // 同款车
                fragment = FragmentRootActivity.LoadFragment.SAME;
                break;
            case "/salecar":                // 卖车
                fragment = FragmentRootActivity.LoadFragment.SELLCAR;
                break;
            case "/detailcollect":
                fragment = FragmentRootActivity.LoadFragment.COLLECTLIST_CARDETAIL;
                break;
            case "/collect":                // 收藏
                fragment = FragmentRootActivity.LoadFragment.COLLECT;
                break;
            case "/browsecars":             // 看过的车
                fragment = FragmentRootActivity.LoadFragment.BROWSE_CARS;
                break;
            case "/guesslike":              // 猜你喜欢
                fragment = FragmentRootActivity.LoadFragment.GUESS_YOU_LIKE;
                break;
            case "/filter":
                fragment = FragmentRootActivity.LoadFragment.FITER_CARLIST_SCHEME;
                break;
            case "/filtersimple":
                fragment = FragmentRootActivity.LoadFragment.BUYCAR_SIMPLE;
                break;
            case "/search":
                fragment = FragmentRootActivity.LoadFragment.SEARCH_CARLIST_SCHEME;
                break;
            case "/managesalecar":
                fragment = FragmentRootActivity.LoadFragment.CAR_MANAGE;
                break;
            case "/comparecars":
                fragment = FragmentRootActivity.LoadFragment.CAR_CONTRAST;
                break;
            case "/carimage":
                fragment = FragmentRootActivity.LoadFragment.CARDETAIL_IMAGES;
                break;
            default:
                fragment = null;
        }
        return fragment;
    }

    /**
     * 根据链接中的 source 设置标题和来源
     **/
    private void applySourceTitle(Uri data) {
        // 校验uri
        if (data == null) {
            return;
        }
        String strUrl = data.toString();
        // Example: "...?param=x&source=worthbuyWeb&a=1" splits into two parts, and the second cut
        // at "&" leaves "worthbuyWeb". A source that comes right after "?" has no leading "&", so
        // it is not found.
        String[] split = strUrl.split("&source=");
        if (split.length < 2) {
            return;
        }
        Log.i("title", split[1]);
        String part = split[1].split("&")[0];
        // A value with no case leaves title and sourceEnum as they were.
        switch (part) {
            case "seriveSpecialDriveCarWeb":        // 花钱开好车
                title = "服务大厅-专题找车-花钱开好车";
                sourceEnum = CarListViewFragment.SourceEnum.SERVER_CENTER;
                break;
            case "seriveSpecialExerciseCarWeb":     // 练手车
                title = "服务大厅-专题找车-练手车";
                sourceEnum = CarListViewFragment.SourceEnum.SERVER_CENTER;
                break;
            case "seriveSpecialEaseCarWeb":         // 放心车
                title = "服务大厅-专题找车-放心车";
                sourceEnum = CarListViewFragment.SourceEnum.SERVER_CENTER;
                break;
            case "seriveSpecialNewCarWeb":          // 准新车
                title = "服务大厅-专题找车-准新车";
                sourceEnum = CarListViewFragment.SourceEnum.SERVER_CENTER;
                break;
            case "seriveSpecialSUVCarWeb":          // 城市SUV
                title = "服务大厅-专题找车-城市SUV";
                sourceEnum = CarListViewFragment.SourceEnum.SERVER_CENTER;
                break;
            case "seriveGuessWeb":                  // 金融猜你喜欢
                title = "服务大厅-金融猜你喜欢";
                sourceEnum = CarListViewFragment.SourceEnum.SERVER_CENTER;
                break;
            case "homeHotSaleCarMoreWeb":           // 更多
                title = "-更多";
                sourceEnum = CarListViewFragment.SourceEnum.HOME_HOT_SALES;
                break;
            case "havegoodgoodsWeb":                // 有好货
                title = "个性化专题-有好货";
                sourceEnum = CarListViewFragment.SourceEnum.HOME_PERSONALIZED;
                break;
            case "worthbuyWeb":                     // 值得买
                title = "个性化专题-值得买";
                sourceEnum = CarListViewFragment.SourceEnum.HOME_PERSONALIZED;
                break;
            case "explosionsaleWeb":                // 销售爆款
                title = "个性化专题-销售爆款";
                sourceEnum = CarListViewFragment.SourceEnum.HOME_PERSONALIZED;
                break;
            case "bigbrandWeb":                     // 非常大牌
                title = "个性化专题-非常大牌";
                sourceEnum = CarListViewFragment.SourceEnum.HOME_PERSONALIZED;
                break;
        }
    }

    /**
     * 各页面需要的初始化数据
     *
     * @param context
     * @param data
     * @param path
     * @param intent
     */
    private void fillIntentExtras(Context context, Uri data, String path, Intent intent) {
        // Each case adds the extras its screen needs. An early return only skips the remaining
        // extras.
        switch (path) {
            case "/detailcollect":
                // In RN mode the whole param is taken as CarInfoBean JSON; otherwise carid and cid
                // come from the decoded map.
                if (OnlineConfigUtil.isShowRnDetail(mContext)) {
                    try {
                        String routerJson = data.getQueryParameter("param");
                        CarInfoBean carInfoBean = JsonUtil.fromJson(routerJson, CarInfoBean.class);
                        if (carInfoBean == null) {
                            return;
                        }
                        if (carInfoBean != null) {
                            intent.putExtra("carid", carInfoBean.getCarid());
                            intent.putExtra("cid", Long.valueOf(carInfoBean.cid));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Both ids go through one try block. Example: carid "abc" makes
                        // Long.valueOf throw, so cid is skipped too and the error is silently
                        // dropped.
                        HashMap<String, String> params = parseDecodedParams(context, data);
                        if (params != null) {
                            if (params.containsKey("carid")) {
                                String carIdStr = params.get("carid");
                                if (!TextUtils.isEmpty(carIdStr)) {
                                    intent.putExtra("carid", Long.valueOf(carIdStr));
                                }
                            }
                            if (params.containsKey("cid")) {
                                String cidStr = params.get("cid");
                                if (!TextUtils.isEmpty(cidStr)) {
                                    intent.putExtra("cid", Long.valueOf(cidStr));
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case "/salecar":                // 卖车
                try {
                    // Here source is a top-level query parameter, not a key inside param. An
                    // unknown or missing value gives OTHER.
                    if ("gujia".equals(data.getQueryParameter("source"))) {
                        intent.putExtra("Source", SellCarFragment.Source.SALECAR_ASSESSMENT);
                    } else if ("saleCarFromDetailWeb".equals(data.getQueryParameter("source"))) {
                        intent.putExtra("Source", SellCarFragment.Source.CAR_DETAIL);
                    } else if ("bulletin".equals(data.getQueryParameter("source"))) {
                        intent.putExtra("Source", SellCarFragment.Source.BULLETIN);
                    } else {
                        intent.putExtra("Source", SellCarFragment.Source.OTHER);
                    }
                    String param = data.getQueryParameter("param");
                    if (param == null) {
                        return;
                    }
                    // A param that fails to decode is printed and not added, while the Source
                    // extra stays set.
                    param = URLDecoder.decode(param, "UTF-8");
                    if (!TextUtils.isEmpty(param)) {
                        intent.putExtra("CarInfoJsonString", param);
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                break;
            case "/sameseries":             // 同款车
                try {
                    String param = data.getQueryParameter("param");
                    if (param == null) {
                        return;
                    }
                    JSONObject paramObj = new JSONObject(param);
                    // Missing ids become 0 and missing names become an empty string through the
                    // opt getters.
                    int seriesId = paramObj.optInt("seriesid");
                    long cId = paramObj.optLong("cid");
                    String cName = paramObj.optString("cname");

                    int brandId = paramObj.optInt("brandid");
                    long pId = paramObj.optLong("pid");
                    String pName = paramObj.optString("pname");

                    SameSeriesBean sameSeriesBean = new SameSeriesBean(seriesId, cId, cName, brandId, pId, pName);
                    intent.putExtra("SOURCE", ConcernCarListDetailFragment.Source.ASSESS);
                    intent.putExtra("sameseries", sameSeriesBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/filter":
                HashMap<String, String> queryMap = parseDecodedParams(context, data);
                // keywords is removed before the map is passed as "data"; every other key reaches
                // the list.
                if (queryMap != null && queryMap.size() > 0 && queryMap.containsKey("keywords")) {
                    queryMap.remove("keywords");
                }
                intent.putExtra("data", queryMap);
                intent.putExtra("source_scheme", SchemeCarListFragment.Source.HTML_FILTER);
                break;
            case "/filtersimple":
                intent.putExtra("data", parseDecodedParams(context, data));
                // WEB is used only when routeIntent did not already put a sourceEnum on this
                // intent.
                if (intent.getSerializableExtra("KRouterMainSource") == null) {
                    intent.putExtra("KRouterMainSource", CarListViewFragment.SourceEnum.WEB);
                }
                break;
            case "/search":
                // The brand, series and spec ids are removed from the search map before it is
                // passed on.
                queryMap = parseDecodedParams(context, data);
                if (null != queryMap && queryMap.size() > 0) {
                    if (queryMap.containsKey("brandid")) {
                        queryMap.remove("brandid");
                    }
                    if (queryMap.containsKey("seriesid")) {
                        queryMap.remove("seriesid");
                    }
                    if (queryMap.containsKey("specid")) {
                        queryMap.remove("specid");
                    }
                }
                intent.putExtra("data", queryMap);
                intent.putExtra("source_scheme", SchemeCarListFragment.Source.HTML_SEARCH);
                break;
            case "/comparecars":
                HashMap<String, String> compareParams = parseParams(context, data);
                if (null != compareParams && !TextUtils.isEmpty(compareParams.get("cardetail"))) {
                    CarInfoBean compareCarInfo = JsonUtil.fromJson(compareParams.get("cardetail"), CarInfoBean.class);
                    // The compared car is passed only when its specid is above zero.
                    if (compareCarInfo != null && compareCarInfo.specid > 0L) {
                        intent.putExtra("key_data", compareCarInfo);
                    }
                }
                break;
            case "/managesalecar":
                try {
                    String param = data.getQueryParameter("param");
                    if (param == null) {
                        return;
                    }
                    JSONObject paramObj = new JSONObject(param);
                    // carid is passed here as a string, unlike /detailcollect, which passes it as
                    // a long.
                    intent.putExtra("carid", paramObj.optString("carid"));
                    intent.putExtra("source", CarManageFragment.Source.MY_SALE_CAR);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "/carimage":
                // In RN mode position and car info come from cardetail. Otherwise position, phone,
                // title and vrUrl come from the decoded map, and car info from preferences.
                if (OnlineConfigUtil.isShowRnDetail(mContext)) {
                    HashMap<String, String> params = parseParams(context, data);
                    if (null != params) {
                        if (!TextUtils.isEmpty(params.get("position"))) {
                            intent.putExtra("position", params.get("position"));
                        }
                        if (!TextUtils.isEmpty(params.get("cardetail"))) {
                            CarInfoBean carInfoBean = JsonUtil.fromJson(params.get("cardetail"), CarInfoBean.class);
                            intent.putExtra("car_info", carInfoBean);
                        }
                    }
                } else {
                    HashMap<String, String> params = parseDecodedParams(context, data);
                    if (params != null) {
                        if (params.containsKey("position")) {
                            intent.putExtra("position", params.get("position"));
                        }
                        if (params.containsKey("phone")) {
                            intent.putExtra("phone", params.get("phone"));
                        }
                        if (params.containsKey("title")) {
                            intent.putExtra("contact_title", params.get("title"));
                        }
                        if (params.containsKey("vrUrl")) {
                            intent.putExtra("vrUrl", params.get("vrUrl"));
                        }
                        if (params.containsKey("carid") && params.containsKey("prefkey")) {
                            //从偏好存储里读取车辆信息
                            String carInfoBeanPrefkey = params.get("prefkey");
                            if (!TextUtils.isEmpty(carInfoBeanPrefkey)) {
                                String carInfoBeanStr = RnPreferenceUtil.getString(context, carInfoBeanPrefkey);
                                CarInfoBean carInfoBean = JsonUtil.fromJson(carInfoBeanStr, CarInfoBean.class);
                                intent.putExtra("car_info", carInfoBean);
                            }
                        }
                    }
                }
            // /carimage reaches this default branch after its block, and the default only breaks.
            default:
                break;
        }
    }

    private HashMap<String, String> parseParams(Context context, Uri uri) {
        // Always returns a map, empty when the link has no usable param or the JSON is malformed.
        HashMap<String, String> params = new HashMap<>();
        if (uri != null) {
            String param = uri.getQueryParameter("param");
            if (!TextUtils.isEmpty(param)) {
                try {
                    JSONObject paramObj = new JSONObject(param);
                    Iterator<String> iterator = paramObj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // getString turns non-string values into text, so a nested cardetail
                        // object arrives as its JSON string. Empty values are dropped.
                        String value = paramObj.getString(key);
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

    private HashMap<String, String> parseDecodedParams(Context context, Uri uri) {
        // Same as parseParams, with the city swap and a second URL decode applied first.
        return parseParamsWithCity(context, uri, true);
    }

    private HashMap<String, String> parseParamsWithCity(Context context, Uri uri, boolean needUrlDecode) {
        HashMap<String, String> params = new HashMap<>();
        if (uri != null) {
            String src = uri.getQueryParameter("param");
            SelectCityBean cityInfo = SelectedCityHelper.getSelectedCity(context);
            if (null != cityInfo && !TextUtils.isEmpty(src)) {
                // City values are swapped in the raw param before decoding, and only when a
                // selected city exists.
                src = CityParamUtil.replaceCity(src, cityInfo);
            }

            if (needUrlDecode && !TextUtils.isEmpty(src)) { //url decode
                try {
                    src = URLDecoder.decode(src, "UTF-8");
                } catch (Exception e) {
                    // If decoding throws, the raw param is reread, so the city swap above is lost
                    // too.
                    src = uri.getQueryParameter("param");
                }
            }
            if (!TextUtils.isEmpty(src)) {
                String param = src;
                try {
                    JSONObject paramObj = new JSONObject(param);
                    Iterator<String> iterator = paramObj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = paramObj.getString(key);
                        // Keys with empty values are dropped, so callers' containsKey checks only
                        // see filled values.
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
}

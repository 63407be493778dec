/*
 * Hosts a web page for selling a car and connects it to native code through a JS bridge. On lazy
 * init, setupPage wires the title bar, registers the bridge handlers the page calls, and then
 * loads the sale URL. That URL is chosen from a dynamic domain value or from the device id. Native
 * screens for editing the description and managing images are opened on request. Their results
 * return through onActivityResult and are handed back to the page, either through pendingCallback
 * or by image mark. setEmbeddedInTab and setTitleBarVisible must be called before setupPage runs,
 * because it reads both.
 */
package com.calbedor.usedcar.ucpublishcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahview.TitleBar;
import com.calbedor.ahview.jsbridge.JsbWebViewClient.JsCallback;
import com.calbedor.ahview.jsbridge.JsbWebViewClient.JsHandler;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerUtils;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.SystemStatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖车 WebView 页面
 */
public class SellCarFragment extends WebFragment {

    // ===== Enums =====

    public enum Source {
        /**
         * Entry points passed under SOURCE_KEY. getSourceName turns each into a label for the
         * page, and MYSALECAR_EDIT, BULLETIN and OTHER get the default label.
         */
        SALECAR,
        INDEX_QUICKNAVIGATION,
        SALECAR_SUCCESS,
        SALECAR_ASSESSMENT,
        MYSALECAR_UNDONE,
        MYSALECAR_EDIT,
        MYSALECAR_NODATA,
        CAR_LIST,
        CAR_DETAIL,
        BULLETIN,
        AUCTIONCAR_BOTTOM,
        OTHER,
    }

    // ===== Constants =====

    public static final String T_FLAG_QUERY = "t=1";
    /**
     * Argument keys written by newInstance4; onCreate reads SOURCE_KEY and CAR_INFO_JSON_KEY back.
     */
    public static final String SOURCE_KEY = "Source";
    public static final String CAR_INFO_JSON_KEY = "CarInfoJsonString";
    public static final String NO_ANIMATION_KEY = "isNoAnimation";
    public static final String PARAMS_KEY = "params";

    /**
     * The page must list this handler name in its handler query for the title bar back button to
     * be forwarded to it instead of closing the page.
     */
    private static final String TITLEBAR_LEFT_BUTTON_PRESS_EVENT = "titlebarLeftButtonPress";

    // ===== Fields =====

    private Source source = null;
    /**
     * Car JSON handed to the page by intentCarInfo. Null means the page gets a fresh placeholder
     * car, and a city change resets it to null.
     */
    private String carInfoJson;
    /**
     * When true, the back arrow is hidden, setNoViewClose(true) and resetBrand run, the bottom is
     * padded, and the image screen is started through the fragment.
     */
    private boolean embeddedInTab;
    /**
     * Decides in onBackPressed between closing the page and sending backKeyPress to it;
     * loadSaleUrl sets it to true on every load.
     */
    private boolean closeOnBackPressed = true;
    /**
     * Becomes true once the loaded page reports a titlebarLeftButtonPress handler while the bridge
     * is ready. The title bar back button then calls the page instead of closing.
     */
    private boolean titleBarLeftPressed;
    /**
     * Read only in setupPage, so setTitleBarVisible must be called before that runs.
     */
    private boolean titleBarVisible = true;
    private SelectCityBean selectedCity;
    /**
     * Callback from the latest showCarDetailEditor call, answered when the editor returns. A
     * second call before then replaces it.
     */
    private JsCallback pendingCallback;
    private SellCarStateListener stateListener;

    /**
     * Taken from mWebContent in setupPage. If the web content has no title bar it stays null, and
     * the right-button handler then answers with an error.
     */
    public TitleBar titleBar;

    // ===== Factory Methods =====

    public static SellCarFragment newInstance4(String carinfo, String paramsJson, Serializable source) {
        // source is stored as a Serializable, but onCreate casts it to Source, so any other type
        // throws a ClassCastException there.
        SellCarFragment fragment = new SellCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CAR_INFO_JSON_KEY, carinfo);
        bundle.putString(PARAMS_KEY, paramsJson);
        bundle.putSerializable(SOURCE_KEY, source);
        fragment.setArguments(bundle);
        return fragment;
    }

    // ===== Lifecycle =====

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fix keyboard adjust
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Missing arguments leave source null, which getSourceName reports with the default label.
        // An empty car string leaves carInfoJson null, so the page gets a placeholder car.
        if (getArguments() != null) {
            if (getArguments().getSerializable(SOURCE_KEY) != null) {
                source = (Source) getArguments().getSerializable(SOURCE_KEY);
            }
            if (!TextUtils.isEmpty(getArguments().getString(CAR_INFO_JSON_KEY))) {
                carInfoJson = getArguments().getString(CAR_INFO_JSON_KEY);
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // mCurrentStatusBarStyle is inherited. Style 1 selects a dark status bar and any other
        // value a light one, applied each time the fragment becomes visible.
        if(mCurrentStatusBarStyle == 1){
            SystemStatusBarUtil.setStatusBarDarkMode(true, getActivity());
        }else{
            SystemStatusBarUtil.setStatusBarDarkMode(false, getActivity());
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The page is first built here; refreshCityIfChanged is the other caller and rebuilds it
        // when the city changes.
        setupPage();
    }

    /**
     * When run again, every handler is registered again and the URL reloaded. Handlers are
     * registered before loadSaleUrl so they exist before the page starts loading.
     */
    private void setupPage() {
        initView(getView());
        initData();

        // TitleBar
        if (mWebContent != null && mWebContent.getTitleBar() != null) {
            titleBar = mWebContent.getTitleBar();
            // INVISIBLE rather than GONE hides the back arrow in tab mode while keeping its space
            // in the bar.
            titleBar.setBackVisibility(embeddedInTab ? View.INVISIBLE : View.VISIBLE);
        }
        // A title bar found on an earlier run stays in use even if mWebContent now has none.
        if (titleBar != null) {
            titleBar.setVisibility(titleBarVisible ? View.VISIBLE : View.GONE);
            titleBar.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once the page has claimed the left button, pressing it only notifies the
                    // page, and the page decides whether to close.
                    if (titleBarLeftPressed) {
                        sendTitlebarLeftPress();
                    } else {
                        closePage();
                    }
                }
            });
        }

        // Register all JS handlers
        registerSourceHandler();
        registerCarInfoHandler();
        registerCarDetailEditorHandler();
        registerDeleteLocalCarHandler();
        registerSaveCarInfoHandler();
        registerImageManageHandler();
        registerRightButtonsHandler();

        loadSaleUrl();

        if (embeddedInTab) {
            setNoViewClose(true);
            resetBrand();
        }
    }

    // ===== URL Loading =====

    private void loadSaleUrl() {
        // Without web content nothing is loaded, and both the padding and the back flag are left
        // unchanged.
        if (mWebContent == null) {
            return;
        }

        // A non-empty bottom_saleurl always wins. Otherwise the last character of the device id
        // picks the URL: an id ending in 'k' gives the fixed sale URL, and one ending in 'x' or
        // '7' gives getComplexSellCar().
        if (TextUtils.isEmpty(DynamicDomainBean.bottom_saleurl)) {
            String deviceId = DeviceUtil.getDeviceId(mContext);
            if (isLetterInFirstHalf(deviceId.substring(deviceId.length() - 1, deviceId.length()))) {
                mLoadUrl = "https://sale.example/TopicApp/2020/ownersemergencysale/index?leadssources=2&sourcetwo=4&sourcethree=353&pvareaid=110385";
            } else {
                mLoadUrl = DynamicDomainBean.getComplexSellCar();
            }
        } else {
            mLoadUrl = DynamicDomainBean.bottom_saleurl;
        }
        // A null URL is skipped rather than passed to loadUrl.
        if (mLoadUrl != null) {
            loadUrl(mLoadUrl);
        }
        closeOnBackPressed = true;

        if (embeddedInTab) {
            // The padding equals the main_tab_height dimension in pixels, and it is applied only
            // if setBottomPadding's layout check passes.
            int height = getResources().getDimensionPixelOffset(R.dimen.main_tab_height);
            setBottomPadding(height);
        }
    }

    public void setBottomPadding(int height) {
        if (mWebContent == null) {
            return;
        }
        // Padding is applied only when the web content has FrameLayout layout params; with any
        // other params the call does nothing.
        if (mWebContent.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            mWebContent.setPadding(0, 0, 0, height);
        }
    }

    // True when the first character is a letter from a to r, in either case
    private boolean isLetterInFirstHalf(String value) {
        char c = value.charAt(0);
        return (c >= 'a' && c <= 'r') || (c >= 'A' && c <= 'R');
    }

    // ===== Image Management =====

    protected void registerImageManageHandler() {
        // The page's image config is forwarded unchanged as the CONFIG_KEY extra, which
        // SellCarImageManageFragment reads from its activity's intent. Null data opens nothing,
        // and request code 8 matches the branch in onActivityResult.
        mJsb.registerHandler("intentSaleCarImageManage", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                if (null == data) {
                    return;
                }
                Intent intent = new Intent(mContext, FragmentRootActivity.class);
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SELLCARIMAGEMANAGE);
                intent.putExtra(SellCarImageManageFragment.CONFIG_KEY, data.toString());
                // When embedded, the request goes through the fragment so its own onActivityResult
                // gets the result; otherwise it is started from the host context.
                if (embeddedInTab) {
                    startActivityForResult(intent, 8);
                } else {
                    mContext.startActivityForResult(intent, 8);
                }
            }
        });
    }

    /**
     * Tells the page to remove the image in the slot with this mark. A JSON error is ignored, and
     * in that case nothing is sent.
     */
    protected void deleteSaleCarImage(String mark) {
        JSONObject json = new JSONObject();
        try {
            json.put(SellCarImageManageFragment.MARK_KEY, mark);
            mJsb.callHandler("saleCarImageManageDelete", json, null);
        } catch (JSONException e) {
        }
    }

    /**
     * Tells the page to show the local image at localUrl in the slot with this mark; no reply is
     * awaited.
     */
    protected void drawSaleCarImage(String mark, String localUrl) {
        JSONObject json = new JSONObject();
        try {
            json.put(SellCarImageManageFragment.MARK_KEY, mark);
            json.put(SellCarImageManageFragment.IMAGE_LOCAL_URL_KEY, localUrl);
            mJsb.callHandler("saleCarImageManageDraw", json, null);
        } catch (JSONException e) {
        }
    }

    // ===== Source Handling =====

    private String getSourceName(Source source) {
        // A null source, and any source without a case below, keeps the default label.
        String sourceName = "其他";
        if (source == null) {
            return sourceName;
        }
        switch (source) {
            case SALECAR:
                sourceName = "卖车页";
                break;
            case INDEX_QUICKNAVIGATION:
                sourceName = "首页快速导航";
                break;
            case SALECAR_SUCCESS:
                sourceName = "卖车成功页";
                break;
            case SALECAR_ASSESSMENT:
                sourceName = "卖车估价页";
                break;
            case MYSALECAR_UNDONE:
                sourceName = "我卖的车未填完";
                break;
            case MYSALECAR_NODATA:
                sourceName = "我卖的车无数据";
                break;
            case CAR_LIST:
                sourceName = "买车列表页";
                break;
            case AUCTIONCAR_BOTTOM:
                sourceName = "帮卖的车底部按钮";
                break;
            case CAR_DETAIL:
                sourceName = "详情页";
                break;
        }
        return sourceName;
    }

    protected void registerSourceHandler() {
        mJsb.registerHandler("intentSaleCarSource", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                // A call without a callback gets no answer. If building the JSON fails, the
                // callback still gets the object, possibly without the source key.
                if (callback != null) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject();
                        json.put("source", getSourceName(source));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(json);
                }
            }
        });
    }

    // ===== Save Car Info =====

    protected void registerSaveCarInfoHandler() {
        mJsb.registerHandler("saveCarInfo", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                // Answers code 0 on success, 1 when parsing or binding fails, and 2 when data is
                // not a JSON object; each answer is built by executeCallBack.
                if (null != data && data instanceof JSONObject) {
                    try {
                        JSONObject jso = (JSONObject) data;
                        // A numeric flag is turned into a boolean before Gson binds it: 1 becomes
                        // true, any other number or a missing key false.
                        if (!(jso.opt("isincludetransferfee") instanceof Boolean)) {
                            int ifirfe = jso.optInt("isincludetransferfee");
                            jso.remove("isincludetransferfee");
                            jso.put("isincludetransferfee", ifirfe == 1);
                        }
                        Gson gson = new Gson();
                        // The adjusted object is turned back into text so Gson sees a boolean
                        // flag; the bound CarInfoBean is then stored through
                        // CarManagerUtils.saveLocalCar.
                        CarInfoBean carInfoBean = gson.fromJson(jso.toString(), CarInfoBean.class);
                        CarManagerUtils.saveLocalCar(carInfoBean);
                        callback.onResult(executeCallBack(0, "保存成功！"));
                    } catch (JsonSyntaxException e2) {
                        e2.printStackTrace();
                        callback.onResult(executeCallBack(1, "保存失败！"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(executeCallBack(1, "保存失败！"));
                    }
                } else {
                    callback.onResult(executeCallBack(2, "缺少车源信息！"));
                }
            }
        });
    }

    // ===== Car Detail Editor =====

    protected void registerCarDetailEditorHandler() {
        mJsb.registerHandler("showCarDetailEditor", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                // Stored before parsing, so even a request that fails replaces the previous
                // pending callback.
                pendingCallback = callback;
                try {
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SELL_CAR_DESCRIBE);
                    // data must be a JSONObject with usercomment; template is optional. A missing
                    // usercomment throws, and the callback gets no answer.
                    JSONObject params = (JSONObject) data;
                    String usercomment = params.getString("usercomment");
                    JSONArray jsonArray = params.optJSONArray("template");
                    // An absent or empty template array adds no template extra; otherwise its
                    // entries are copied, in order, into a String array.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        String[] template = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            template[i] = jsonArray.getString(i);
                        }
                        intent.putExtra("template", template);
                    }
                    intent.putExtra("usercomment", usercomment);
                    // Started through the fragment so the result reaches onActivityResult here.
                    // The returned usercomment is then passed to pendingCallback.
                    startActivityForResult(intent, 7);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image results need a non-empty mark. The image screen returns only the mark from its
        // setResultAndClose path, and the mark plus a local path after a photo is picked. So an
        // empty URL means delete and any other URL means draw.
        if (requestCode == 8 && data != null
                && !TextUtils.isEmpty(data.getStringExtra(SellCarImageManageFragment.MARK_KEY))) {
            String mark = data.getStringExtra(SellCarImageManageFragment.MARK_KEY);
            String localUrl = data.getStringExtra(SellCarImageManageFragment.IMAGE_LOCAL_URL_KEY);
            if (TextUtils.isEmpty(localUrl)) {
                deleteSaleCarImage(mark);
            } else {
                drawSaleCarImage(mark, localUrl);
            }
        }
        // The editor's answer is recognised by resultCode 7 and goes to the callback stored by
        // showCarDetailEditor, with the returned text under usercomment.
        if (resultCode == 7 && pendingCallback != null) {
            String describe = data.getStringExtra("usercomment");
            try {
                JSONObject result = new JSONObject();
                result.put("usercomment", describe);
                pendingCallback.onResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
                pendingCallback.onResult(executeCallBack(1, "Err:" + e.getMessage()));
            }
        }
    }

    // ===== Car Delete =====

    protected void registerDeleteLocalCarHandler() {
        mJsb.registerHandler("deleteLocalCarInfo", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                // carid arrives as a string and is parsed to a long before the local copy is
                // removed. A missing or empty id, or non-object data, answers code 1.
                if (null != data && data instanceof JSONObject) {
                    JSONObject jso = (JSONObject) data;
                    String openId = jso.optString("carid");
                    if (!TextUtils.isEmpty(openId)) {
                        CarManagerUtils.removeLocalCar(Long.valueOf(openId));
                        callback.onResult(executeCallBackSuccess());
                    } else {
                        callback.onResult(executeCallBack(1, "缺少车源Id！"));
                    }
                } else {
                    callback.onResult(executeCallBack(1, "缺少车源Id！"));
                }
            }
        });
    }

    // ===== Car Info =====

    protected void registerCarInfoHandler() {
        mJsb.registerHandler("intentCarInfo", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                JSONObject json = null;
                try {
                    // Without stored car JSON, the page gets a new placeholder whose carid is the
                    // negated current time and whose state is -1; for example, 5000 ms gives carid
                    // -5000. Otherwise the stored string is parsed on each call. Any exception is
                    // only logged, and the callback then gets no answer.
                    if (TextUtils.isEmpty(carInfoJson)) {
                        json = new JSONObject();
                        json.put("carid", -System.currentTimeMillis());
                        json.put("state", -1);
                    }
                    callback.onResult(json == null ? new JSONObject(carInfoJson) : json);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // ===== Right Buttons =====

    protected void registerRightButtonsHandler() {
        mJsb.registerHandler("setTitlebarRightButtons", new JsHandler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                JSONObject button1 = null;
                JSONObject button2 = null;
                if (null != data && data instanceof JSONObject) {
                    JSONObject params = (JSONObject) data;
                    try {
                        // Only the first two entries of buttons are used; any more are ignored.
                        JSONArray jsonArray = params.optJSONArray("buttons");
                        if (jsonArray != null) {
                            if (jsonArray.length() > 0) {
                                button1 = jsonArray.getJSONObject(0);
                            }
                            if (jsonArray.length() > 1) {
                                button2 = jsonArray.getJSONObject(1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A missing first button or title bar answers code 1 and leaves the title bar
                // untouched.
                if (button1 == null || titleBar == null) {
                    callback.onResult(executeCallBack(1, "缺少参数！"));
                    return;
                }

                final JSONObject jso1 = button1;
                // Title bar changes are posted to the view's queue so they run on the UI thread.
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.setRight1Text(jso1.optString("name"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap passes the button's tag to the page only while the bridge
                                // is ready; taps before that do nothing.
                                if (isJsBridgeReady) {
                                    sendRightButtonPress(jso1.optString("tag"));
                                }
                            }
                        });
                    }
                });

                if (button2 != null) {
                    final JSONObject jso2 = button2;
                    titleBar.post(new Runnable() {
                        @Override
                        public void run() {
                            titleBar.setRight2Text(jso2.optString("name"), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (isJsBridgeReady) {
                                        sendRightButtonPress(jso2.optString("tag"));
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // With one button, the second right button is hidden, so a button from an
                    // earlier call does not linger.
                    titleBar.post(new Runnable() {
                        @Override
                        public void run() {
                            titleBar.setRight2Visibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    // ===== WebView Callbacks =====

    @Override
    protected void onPageFinishedToWeb(WebView view, String url) {
        super.onPageFinishedToWeb(view, url);
        // The page reports the handler names it supports; if it handles the left button, defer to it
        mWebContent.getJsb().queryHandlers(new JsCallback() {
            @Override
            public void onResult(Object data) {
                if (data instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) data;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The flag is set only if the bridge is ready when the reply arrives.
                        // Nothing here clears it, so it stays set for later pages.
                        if (isJsBridgeReady && TITLEBAR_LEFT_BUTTON_PRESS_EVENT.equals(jsonArray.optString(i))) {
                            titleBarLeftPressed = true;
                            break;
                        }
                    }
                }
            }
        });
    }

    // ===== JS Bridge Event Senders =====

    protected void sendTitlebarLeftPress() {
        // Sends the page the same event name checked for in onPageFinishedToWeb, with no data and
        // no reply expected.
        mJsb.callHandler("titlebarLeftButtonPress", null, null);
    }

    protected void sendRightButtonPress(String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put("tag", tag);
            mJsb.callHandler("titlebarRightButtonPress", json, null);
        } catch (JSONException e) {
        }
    }

    private void sendBackKeyPress() {
        // Sent only from onBackPressed, when the page keeps control of back and the bridge is
        // ready.
        mJsb.callHandler("backKeyPress", null, null);
    }

    // ===== WebFragment overrides =====

    @Override
    public boolean onBackPressed() {
        // super gets the press first, and this fragment decides only when super does not consume
        // it. Returning true means the press never goes on to the host.
        if (!super.onBackPressed()) {
            if (closeOnBackPressed) {
                closePage();
            } else if (isJsBridgeReady) {
                sendBackKeyPress();
            } else {
                closePage();
            }
        }
        return true;
    }

    // ===== Public API =====

    public void setEmbeddedInTab(boolean embeddedInTab) {
        // Must be set before onLazyInitView, because setupPage, loadSaleUrl and the image handler
        // read it.
        this.embeddedInTab = embeddedInTab;
    }

    public void setTitleBarVisible(boolean titleBarVisible) {
        this.titleBarVisible = titleBarVisible;
    }

    /**
     * The first call, or any call where either city is null, only records the current city. A
     * later call whose city gives a different toString clears carInfoJson and rebuilds the page,
     * so the page then gets a placeholder car.
     */
    public void refreshCityIfChanged() {
        SelectCityBean currentCity = SelectedCityHelper.getSelectedCity(mContext);
        if (selectedCity == null || currentCity == null) {
            selectedCity = currentCity;
            return;
        }
        if (!selectedCity.toString().equals(currentCity.toString())) {
            selectedCity = currentCity;
            carInfoJson = null;
            setupPage();
        }
    }

    public void resetSaleCarState() {
        if (mJsb != null) {
            // Does nothing before mJsb exists, and no reply is awaited.
            mJsb.callHandler("resetSaleCarState", null, null);
        }
    }

    public void pushCarInfo(JSONObject carInfo) {
        if (mJsb != null) {
            // Calls the page's own handler named intentCarInfo, the same name the page uses to ask
            // for car info. carInfo is sent without being stored in carInfoJson.
            mJsb.callHandler("intentCarInfo", carInfo, null);
        }
    }

    public void setStateListener(SellCarStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. A MainTabActivity host handles it, and with any other host
        // the key does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mContext instanceof MainTabActivity) {
                MainTabActivity activity = (MainTabActivity) mContext;
                activity.handleBackPress();
            }
            return true;
        }
        return false;
    }
}

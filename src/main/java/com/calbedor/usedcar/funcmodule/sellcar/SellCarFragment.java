/*
 * Hosts a web sell-car form and connects its JavaScript bridge to native screens and local
 * storage. onCreate reads the car JSON, query string and Source from the arguments and picks
 * mLoadUrl: a local salecar.html under Constant.AssetsManager_StoragePath when that file exists,
 * or else the DynamicDomainBean URL, with the same query suffix either way. onViewCreated sets up
 * the title bar, binds the bridge methods and only then loads the page. Results from the
 * description editor and the image manager return through onActivityResult and reach the page
 * through mJsb.invoke or a stored callback. While the bridge is ready, back presses are passed to
 * the page.
 */
package com.calbedor.usedcar.funcmodule.sellcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;

import com.calbedor.ahkit.utils.JavascriptBridge.Callback;
import com.calbedor.ahkit.utils.JavascriptBridge.Method;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.constants.Constant;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖车页面
 */
public class SellCarFragment extends WebFragment {
    /**
     * 传递HTML需要拼接的参数
     */
    public static final String HTML_PARAMS = "params";
    /**
     * 卖车来源
     */
    public static final String SOURCE = "Source";
    /**
     * Js 中车源信息 CarInfoBean json string extra name
     */
    public static final String CARINFO_JSONSTR = "CarInfoJsonString";
    /**
     * Taken from mWebContent in onViewCreated. If it stays null, the title setup is skipped and
     * setTitlebarRightButtons answers with the missing-parameter error.
     */
    public TitleBar mTitleBar;
    /**
     * Null unless the arguments carried a Source; getSourceString turns null into 其他.
     */
    private Source mSource = null;
    /**
     * Raw car JSON from the arguments. It stays null when the argument was null or empty, and then
     * intentCarInfo builds a new draft instead of parsing it.
     */
    private String mCarInfoJsonStr;
    /**
     * Callback from the latest showCarDetailEditor call, kept so that onActivityResult can answer
     * it when the editor returns; each new call replaces it.
     */
    private Callback showCarDetailEditorCallback;

    /**
     * new instance
     *
     * @param jsonStr CarInfoBean json string
     * @param params  html params
     * @param source  卖车来源
     */
    public static SellCarFragment newInstance(String jsonStr, String params, Serializable source) {
        // Any of the three values may be null; onCreate treats null or empty strings and a null
        // source as absent. A non-null source must be a Source, because onCreate casts it back to
        // that type.
        SellCarFragment instance = new SellCarFragment();
        Bundle args = new Bundle();
        args.putString(SellCarFragment.CARINFO_JSONSTR, jsonStr);
        args.putString(SellCarFragment.HTML_PARAMS, params);
        args.putSerializable(SellCarFragment.SOURCE, source);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the keyboard on entry and resizes the window when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Query suffix for the page URL. It stays empty unless params are given; for example,
        // params "a=1&b=2" becomes "?a=1&b=2".
        String strParams = "";
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString(CARINFO_JSONSTR))) {
                mCarInfoJsonStr = getArguments().getString(CARINFO_JSONSTR);
            }
            if (!TextUtils.isEmpty(getArguments().getString(HTML_PARAMS))) {
                strParams = getArguments().getString(HTML_PARAMS);
                strParams = "?" + strParams;
            }
            if (getArguments().getSerializable(SellCarFragment.SOURCE) != null) {
                mSource = (Source) getArguments().getSerializable(SellCarFragment.SOURCE);
            }
        }
        File file = new File(Constant.AssetsManager_StoragePath + "/salecar/" + "salecar.html");
        if (file.exists()) {
            mLoadUrl = "file:///" + Constant.AssetsManager_StoragePath + "/salecar/" + "salecar.html" + strParams;
        } else {
            mLoadUrl = DynamicDomainBean.getSaleCarUrl() + strParams;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化基础数据
        initView(view);
        initData();
        // The title bar of the page container is used only when the container and its bar both
        // exist.
        if (mWebContent != null && mWebContent.getTitleBar() != null) {
            mTitleBar = mWebContent.getTitleBar();
        }
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.VISIBLE);
            mTitleBar.setTitleText("必填信息");
            // The title-bar back button goes to the page only after onPageFinishedToWeb has found
            // a titlebarLeftButtonPress handler there; otherwise the page closes.
            mTitleBar.setBackOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View View) {
                    if (isTitlebarLeftButtonInvokeWeb) {
                        onTitlebarLeftButtonPress();
                    } else {
                        closePage();
                    }
                }
            });
        }
        // 注册js方法
        initIntentSaleCarSource();
        initIntentCarInfo();
        initShowCarDetailEditor();
        initDeleteLocalCarInfo();
        initSaveCarInfo();
        initSetTitlebarNameOnRightButton();
        initIntentSaleCarInfo();
        initIntentSaleCarImageManage();
        // The page is loaded after all bindings above, so they are already registered when it
        // starts running.
        if (mLoadUrl != null) {
            mWebContent.loadUrl(mLoadUrl);
        }

    }

    /**
     * 进入图片管理
     */
    protected void initIntentSaleCarImageManage() {
        // Opens the image manager with request code 8 and passes the page's arguments as the
        // Config string; onActivityResult reads that code to report a deletion or a new image back
        // to the page. Calls with null args do nothing and leave the callback unanswered.
        mJsb.bindMethod("intentSaleCarImageManage", new Method() {
            @Override
            public void execute(Object args, Callback callback) {
                if (args != null) {
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SELLCARIMAGEMANAGE);
                    intent.putExtra("Config", args.toString());
                    mContext.startActivityForResult(intent, 8);
                }
            }
        });
    }

    /**
     * 图片管理界面删除图片后通知H5
     *
     * @param mark 删除图片Mark flag
     */
    protected void onSaleCarImageManageDelete(String mark) {
        // Sends {"mark": mark} to the page's saleCarImageManageDelete and waits for no reply; a
        // JSON error drops the notice without any message.
        JSONObject paramsJsbObj = new JSONObject();
        try {
            paramsJsbObj.put("mark", mark);
            mJsb.invoke("saleCarImageManageDelete", paramsJsbObj, null);
        } catch (JSONException e1) {

        }
    }

    /**
     * 图片管理界面传回图片的本地url
     *
     * @param mark            flag
     * @param imagelocalurl
     */
    protected void onSaleCarImageManageDraw(String mark , String imagelocalurl) {
        // Works like the delete notice but also carries the local path, for example
        // {"mark":"front","imagelocalurl":"/sdcard/a.jpg"}.
        JSONObject paramsJsbObj = new JSONObject();
        try {
            paramsJsbObj.put("mark", mark);
            paramsJsbObj.put("imagelocalurl", imagelocalurl);
            mJsb.invoke("saleCarImageManageDraw", paramsJsbObj, null);
        } catch (JSONException e1) {

        }
    }

    /**
     * Maps a Source to the Chinese label that is sent to the page; null, OTHER and any value
     * without a case all give 其他.
     */
    private String getSourceString(Source source) {
        String strSource = "其他";
        if (source == null) {
            return strSource;
        }
        switch (source) {
            case SALECAR:
                strSource = "卖车页";
                break;
            case INDEX_QUICKNAVIGATION:
                strSource = "首页快速导航";
                break;
            case SALECAR_SUCCESS:
                strSource = "卖车成功页";
                break;
            case SALECAR_ASSESSMENT:
                strSource = "卖车估价页";
                break;
            case MYSALECAR_UNDONE:
                strSource = "我卖的车未填完";
                break;
            case MYSALECAR_NODATA:
                strSource = "我卖的车无数据";
                break;
            default:
                break;
        }
        return strSource;

    }

    /**
     * 获取当前卖车的页面来源
     */
    protected void initIntentSaleCarSource() {
        // Answers the page with {"source": label}. The callback runs even if put fails, and then
        // gets the object as built so far. A call without a callback does nothing.
        mJsb.bindMethod("intentSaleCarSource", new Method() {
            @Override
            public void execute(Object args, Callback callback) {
                if (callback != null) {
                    JSONObject retObj = null;
                    try {
                        retObj = new JSONObject();
                        retObj.put("source", getSourceString(mSource));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.execute(retObj);
                }

            }
        });
    }

    /**
     * 我卖的车
     * 跳转到我卖的车
     */
    protected void initIntentSaleCarInfo() {
        // Opens the my-sold-cars list in FragmentRootActivity with CLEAR_TOP and SINGLE_TOP and
        // then closes this page. Both args and callback are ignored, so the page gets no answer.
        mJsb.bindMethod("intentSaleCarInfo", new Method() {
            @Override
            public void execute(Object args, Callback callback) {
                Intent intentMySaleCar = new Intent(mContext, FragmentRootActivity.class);
                intentMySaleCar.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentMySaleCar.putExtra("fragment", FragmentRootActivity.LoadFragment.MYSELLCAR);
                mContext.startActivity(intentMySaleCar);
                closePage();
            }
        });
    }

    /**
     * 保存车源信息
     */
    protected void initSaveCarInfo() {
        mJsb.bindMethod("saveCarInfo", new Method() {
            @Override
            public void execute(Object args, Callback callback) {
                // Only a JSONObject argument is saved. Reply codes are 0 when saved, 1 when JSON
                // or Gson parsing fails, and 2 when args are missing or of another type.
                if (args != null && args instanceof JSONObject) {
                    try {
                        JSONObject obj = (JSONObject) args;

                        //将isincludetransferfee转为布尔值
                        if (!(obj.opt("isincludetransferfee") instanceof Boolean)) {
                            int inttransferfee = obj.optInt("isincludetransferfee");
                            obj.remove("isincludetransferfee");
                            obj.put("isincludetransferfee", inttransferfee == 1 ? true : false);
                        }

                        Gson gson = new Gson();
                        // Gson fills CarInfoBean from the normalized JSON. A field of the wrong
                        // type raises JsonSyntaxException, which is answered with code 1.
                        CarInfoBean carinfo = gson.fromJson(obj.toString(), CarInfoBean.class);
                        MySaleCarUtil.saveCarInfo(carinfo);
                        callback.execute(executeCallBack(0, "保存成功！"));
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        callback.execute(executeCallBack(1, "保存失败！"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.execute(executeCallBack(1, "保存失败！"));
                    }
                } else {
                    callback.execute(executeCallBack(2, "缺少车源信息！"));
                }

            }
        });
    }

    /**
     * 编辑车辆详情
     */
    protected void initShowCarDetailEditor() {
        mJsb.bindMethod("showCarDetailEditor", new Method() {

            @Override
            public void execute(Object args, Callback callback) {
                // The callback is stored before the editor opens with request code 7. The answer
                // comes later from onActivityResult, not from this call.
                showCarDetailEditorCallback = callback;
                try {
                    Intent intent = new Intent(mContext, FragmentRootActivity.class);
                    intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SELL_CAR_DESCRIBE);
                    JSONObject jsonObject = (JSONObject) args;
                    // usercomment must be present, otherwise getString throws and no editor opens;
                    // template is optional. The template extra is added only when the array is
                    // non-empty.
                    String usercomment = jsonObject.getString("usercomment");
                    JSONArray jsonArray = jsonObject.optJSONArray("template");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Copies the template array into a String[] extra, for example ["a","b"]
                        // becomes {"a","b"}.
                        String[] tempate = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            tempate[i] = jsonArray.getString(i);
                        }
                        intent.putExtra("template", tempate);
                    }
                    intent.putExtra("usercomment", usercomment);
                    mContext.startActivityForResult(intent, 7);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 is the image manager. A non-empty mark is required; an empty
        // imagelocalurl means the image was deleted, and any other value is sent to the page as
        // the new image's path.
        if (requestCode == 8) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("mark"))) {
                String dmark = data.getStringExtra("mark");
                String imagelocalurl = data.getStringExtra("imagelocalurl");
                if(TextUtils.isEmpty(imagelocalurl)){
                    onSaleCarImageManageDelete(dmark);
                } else {
                    onSaleCarImageManageDraw(dmark,imagelocalurl);
                }
            }
        }
        // This branch matches the result code, not the request code, so the editor's answer is
        // recognized only when the returned result code is 7.
        switch (resultCode) {
            case 7:
                if (showCarDetailEditorCallback != null) {
                    String usercomment = data.getStringExtra("usercomment");
                    try {
                        // The reply holds only the edited text, for example {"usercomment":"good
                        // condition"}; a JSON error is answered with code 1 and the exception
                        // message.
                        JSONObject argsObj = new JSONObject();
                        argsObj.put("usercomment", usercomment);
                        showCarDetailEditorCallback.execute(argsObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showCarDetailEditorCallback.execute(executeCallBack(1, "Err:" + e.getMessage()));
                    }
                }
                break;
        }

    }

    /**
     * 删除本地车源
     */
    protected void initDeleteLocalCarInfo() {
        // Deletes a local draft by its carid, which is read as a string and parsed to a long, for
        // example "-1700000000000" becomes -1700000000000. This matches the negative ids that
        // intentCarInfo gives to new drafts. A missing or empty id is answered with code 1.
        mJsb.bindMethod("deleteLocalCarInfo", new Method() {
            @Override
            public void execute(Object args, Callback callback) {
                if (args != null && args instanceof JSONObject) {
                    JSONObject obj = (JSONObject) args;
                    String carId = obj.optString("carid");
                    if (!TextUtils.isEmpty(carId)) {
                        MySaleCarUtil.deleteLocalCarInfo(Long.valueOf(carId));
                        callback.execute(executeCallBackSuccess());
                    } else {
                        callback.execute(executeCallBack(1, "缺少车源Id！"));
                    }
                } else {
                    callback.execute(executeCallBack(1, "缺少车源Id！"));
                }
            }
        });

    }

    /**
     * 获取车源信息
     */
    protected void initIntentCarInfo() {
        // Answers with the stored car JSON. If none was passed, it answers with a new draft whose
        // carid is the negated current time in milliseconds and whose state is -1. If the stored
        // JSON is malformed, parsing throws and the callback is never answered.
        mJsb.bindMethod("intentCarInfo", new Method() {
            @Override
            public void execute(Object args, Callback callback) {
                try {
                    JSONObject carInfoJsonObj = null;
                    if (TextUtils.isEmpty(mCarInfoJsonStr)) {
                        carInfoJsonObj = new JSONObject();
                        carInfoJsonObj.put("carid", -System.currentTimeMillis());
                        carInfoJsonObj.put("state", -1);
                    }
                    if (carInfoJsonObj == null) {
                        carInfoJsonObj = new JSONObject(mCarInfoJsonStr);
                    }
                    callback.execute(carInfoJsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置页面标题右侧按钮 name
     */
    protected void initSetTitlebarNameOnRightButton() {
        mJsb.bindMethod("setTitlebarRightButtons", new Method() {

            @Override
            public void execute(Object args, Callback callback) {
                JSONObject obj1 = null;
                JSONObject obj2 = null;
                // Reads at most the first two entries of args.buttons, each shaped
                // {"name":...,"tag":...}; further entries are ignored and a bad entry leaves the
                // buttons unset.
                if (args != null && args instanceof JSONObject) {
                    try {
                        JSONObject parent = (JSONObject) args;
                        JSONArray array = parent.optJSONArray("buttons");
                        if (array != null) {
                            if (array.length() > 0) {
                                obj1 = array.getJSONObject(0);
                            }
                            if (array.length() > 1) {
                                obj2 = array.getJSONObject(1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Title-bar changes go through View.post so that they run on the UI thread. With
                // only one button the second slot is hidden. Without a first button or a title
                // bar, the page gets code 1; the success path never answers the callback.
                if (obj1 != null && mTitleBar != null) {
                    final JSONObject finalObj = obj1;
                    mTitleBar.post(new Runnable() {
                        @Override
                        public void run() {
                            mTitleBar.setRight1Text(finalObj.optString("name"), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Taps are ignored until the bridge is ready; the button's tag
                                    // is returned to the page unchanged through
                                    // titlebarRightButtonPress.
                                    if (isJsBridgeReady) {
                                        onTitlebarRightButtonPress(finalObj.optString("tag"));
                                    }

                                }
                            });
                        }
                    });
                    if (obj2 != null) {
                        final JSONObject finalObj2 = obj2;
                        mTitleBar.post(new Runnable() {
                            @Override
                            public void run() {
                                mTitleBar.setRight2Text(finalObj2.optString("name"), new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isJsBridgeReady) {
                                            onTitlebarRightButtonPress(finalObj2.optString("tag"));
                                        }

                                    }
                                });
                            }
                        });
                    } else {
                        mTitleBar.post(new Runnable() {
                            @Override
                            public void run() {
                                mTitleBar.setRight2Visibility(View.GONE);
                            }
                        });
                    }

                } else {
                    callback.execute(executeCallBack(1, "缺少参数！"));
                }

            }
        });
    }

    @Override
    protected void onPageFinishedToWeb(WebView view, String url) {
        super.onPageFinishedToWeb(view, url);
        // After each page load, asks the page for the names it has bound. Web handling of the
        // title-bar back button is turned on when titlebarLeftButtonPress is among them and the
        // bridge is ready. This is the only place the flag is set, and it is never set back to
        // false.
        mWebContent.getJsb().getJsBindMethodNames(new Callback() {
            @Override
            public void onResult(Object args) {
                if (args instanceof JSONArray) {

                    JSONArray bindArray = (JSONArray) args;
                    for (int i = 0; i < bindArray.length(); i++) {
                        if (isJsBridgeReady && TITLEBARLEFTBUTTONPRESS.equals(bindArray.optString(i))) {
                            isTitlebarLeftButtonInvokeWeb = true;
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * 用于标识将返回事件交给Web处理
     */
    private boolean isTitlebarLeftButtonInvokeWeb;

    private static final String TITLEBARLEFTBUTTONPRESS = "titlebarLeftButtonPress";

    /**
     * 标题栏左侧按钮press事件
     * 仅在isTitlebarLeftButtonInvokeWeb = true的情况下调用
     */

    protected void onTitlebarLeftButtonPress() {
        // Sends the event with no parameters and no reply handler.
        mJsb.invoke(TITLEBARLEFTBUTTONPRESS, null, null);
    }

    /**
     * 标题栏右侧按钮press事件 [仅在配置setTitlebarRightButtons按钮后]
     *
     * @param strTag 事件标识 [setTitlebarRightButtons下方按钮{"name":"xxxx","tag":"xxxxx"}]
     */

    protected void onTitlebarRightButtonPress(String strTag) {
        JSONObject paramObj = new JSONObject();

        try {
            paramObj.put("tag", strTag);
            mJsb.invoke("titlebarRightButtonPress", paramObj, null);
        } catch (JSONException e) {

        }
    }

    /**
     * 当点击手机返回键交给web页面时
     */
    private void invokeOnBackKeyPress() {
        mJsb.invoke("backKeyPress", null, null);
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, so the host never handles back itself. If the parent did not
        // consume the press, the page gets backKeyPress while the bridge is ready; otherwise the
        // page closes.
        boolean ret = super.onBackPressed();
        if (!ret) {
            //传递给web
            if (isJsBridgeReady) {
                invokeOnBackKeyPress();
            } else {
                //关闭界面
                closePage();
            }
        }
        return true;
    }

    /**
     * Passed through newInstance and turned into a label by getSourceString; OTHER has no case of
     * its own there and falls through to the default label.
     */
    public enum Source {
        /**
         * 卖车页面
         */
        SALECAR,
        /**
         * 首页快速导航
         */
        INDEX_QUICKNAVIGATION,
        /**
         * 卖车成功页
         */
        SALECAR_SUCCESS,
        /**
         *卖车估价页
         */
        SALECAR_ASSESSMENT,
        /**
         * 我卖的车未填完
         */
        MYSALECAR_UNDONE,
        /**
         * 我卖的车无数据
         */
        MYSALECAR_NODATA,
        /**
         * 其他
         */
        OTHER
    }
}

/*
 * Shows either the invite-friends web page or, when launched with the code-entry source, the
 * invite-code entry page, inside the shared web fragment. onViewCreated reads the source and
 * activity id from the hosting activity's intent, picks the title and URL, registers the
 * JavaScript bridge handlers, sets the session cookies and then loads the page. The page calls
 * those handlers by name to get signed parameters, the activity id, clipboard copies, a share
 * dialog and a way to close itself. The code-entry page is this same fragment opened for a result,
 * and when it closes with an OK result the invite page reloads its URL.
 */
package com.calbedor.usedcar.uccontent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.utils.KeyboardUtil;
import com.calbedor.ahkit.utils.UserInfoUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahsnshelper.ShareCallback;
import com.calbedor.ahsnshelper.ShareConfig;
import com.calbedor.ahsnshelper.ShareDialog;
import com.calbedor.ahview.jsbridge.JsbWebViewClient;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.ucview_old1.WebFragment;
import com.calbedor.usedcar.wxapi.WXMiniProgramUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsFragment extends WebFragment {
    public static final String EXTRA_SOURCE_KEY = "EXTRA_SOURCE";
    public static final String EXTRA_INVITE_FRIENDS_ID = "EXTRA_INVITEFRIENDSID";
    /**
     * Request code for the code-entry page opened from the title bar button; onActivityResult
     * matches it to decide whether to reload.
     */
    private static final int REQUEST_INPUT_INVITE_CODE = 1000;
    /**
     * Which of the two pages is shown; set once in onViewCreated and defaulting to INVITEFRIENDS
     * when the intent carries no source.
     */
    private Source source;
    /**
     * Activity id from the intent, 0 when absent; it goes into the invite URL, the
     * getInviteEventsInfo reply and the share submission, and a value of 0 keeps the share dialog
     * from opening.
     */
    private int activityId = 0;


    public enum Source{
        INVITEFRIENDS,
        INPUT_INVITE_CODE
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initView and the URL choice, since both the title and the URL depend on it.
        source = (Source) getActivity().getIntent().getSerializableExtra(EXTRA_SOURCE_KEY);
        if(source == null){
            source = Source.INVITEFRIENDS;
        }
        activityId = getActivity().getIntent().getIntExtra(EXTRA_INVITE_FRIENDS_ID, 0);
        initView(view);
        initData();
        // Only the default invite page gets the right-hand title button leading to the code-entry
        // page; its URL carries the activity id, e.g. id=0 when none was passed.
        switch (source){
            case INPUT_INVITE_CODE:
                mWebContent.getTitleBar().setTitleText("输入邀请码");
                mLoadUrl = "https://app.webpages.example/2sc/web/pages/v557/award.html";
                break;
            default:
                mWebContent.getTitleBar().setTitleText("邀请有礼");
                mWebContent.getTitleBar().setRight1Text("输入邀请码", inputInviteCodeListener);
                mLoadUrl = "https://app.webpages.example/2sc/web/pages/v557/invite.html?id="+activityId;
                break;
        }
        // Handlers are registered before loadUrl so they already exist when the page's scripts
        // call into the bridge.
        registerGetParamsInfoHandler();
        registerGetInviteEventsHandler();
        registerSetClipboardHandler();
        registerInviteShareHandler();
        registerClosePageHandler();

        //用户的User-Id
        Map<String, String> parmMap = new HashMap();
        parmMap.put("clubUserShow", UserSessionManager.getClubUserShow());
        parmMap.put("pcpopclub", UserSessionManager.getPcPopClub());
        //设置COOKIE
        mWebContent.setCookie(WebFragment.setCookie(mContext, parmMap));
        if(mLoadUrl == null){
            return;
        }
        loadUrl(mLoadUrl);
    }

    private View.OnClickListener inputInviteCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens a new FragmentRootActivity hosting this same fragment in code-entry mode; its
            // result comes back to onActivityResult under REQUEST_INPUT_INVITE_CODE.
            Intent intent = new Intent(mContext, FragmentRootActivity.class);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.INVITEFRIENDS);
            intent.putExtra(EXTRA_SOURCE_KEY, Source.INPUT_INVITE_CODE);
            startActivityForResult(intent, REQUEST_INPUT_INVITE_CODE);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // closePage with code 1 sets RESULT_OK on the code-entry page's activity; in that case the
        // invite page loads its URL again, and any other result leaves it as it is.
        if(requestCode == REQUEST_INPUT_INVITE_CODE && resultCode == mContext.RESULT_OK){
            loadUrl(mLoadUrl);
        }
    }





    @Override
    public void onCloseClick() {
        KeyboardUtil.hideKeyboard(getView(), mContext);
        super.onCloseClick();
    }

    /**
     *  获取参数
     */
    private void registerGetParamsInfoHandler(){
        // Replies with the page's parameters plus a signature. Keys go into a TreeMap so they are
        // in sorted order when signed, e.g. page keys b and a are signed as a then b. An empty
        // udid is replaced with the app's device udid and the common API parameters are merged in;
        // other values pass through as strings. Nothing is returned when data is not a JSON
        // object.
        mJsb.registerHandler("getParamsInfo", new JsbWebViewClient.JsHandler(){

            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                if (data != null && data instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) data;
                    Map<String, String> map = new TreeMap<>();
                    //内核透传的key
                    Iterator<String> keys = jsonObject.keys();
                    //签名前结果map
                    while (keys.hasNext()){
                        String key = keys.next();
                        String value = jsonObject.optString(key);
                        if("udid".equals(key) && TextUtils.isEmpty(value)){
                            map.put("udid", com.calbedor.usedcar.api2.UdidHelper.getUdid(mContext, UserInfoUtil.getDeviceId(mContext)));
                            ApiParams.addCommonParams(mContext, map);
                        }else{
                            map.put(key, value);
                        }
                    }
                    //签名后结果
                    map.put("_sign", ApiParams.getSign(mContext, map));
                    JSONObject result = new JSONObject(map);
                    callback.call(result);
                }
            }
        });
    }

    /**
     *  关闭WebView
     */
    private void registerClosePageHandler(){
        // Finishes the hosting activity when the page sends a non-null code; code 1 first sets
        // RESULT_OK so the opening invite page reloads, while other codes finish without setting a
        // result. A missing or null code leaves the page open, and no callback is made either way.
        mJsb.registerHandler("closePage", new JsbWebViewClient.JsHandler(){

            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {

                if (data != null && data instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) data;
                    if(data != null && !jsonObject.isNull("code")){
                        int code = jsonObject.optInt("code");
                        if(code == 1){
                            Intent intent = new Intent();
                            mContext.setResult(Activity.RESULT_OK, intent);

                        }
                        mContext.finish();
                    }
                }

            }
        });
    }

    /**
     * 分享
     */
    private void registerInviteShareHandler(){
        // The bridge handler only forwards the payload as message 1 to messageHandler, which
        // builds the share dialog on that handler's thread rather than inside the bridge callback.
        mJsb.registerHandler("inviteShare", new JsbWebViewClient.JsHandler(){

            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {

                if (data != null && data instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) data;
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = jsonObject;
                    messageHandler.sendMessage(message);
                }

            }
        });
    }



    //分享界面
    private void showInviteDialog(JSONObject data) {
        final String mobile = data.optString("mobile");
        final String inviteCode = data.optString("invitecode");
        ShareConfig shareConfig = new ShareConfig(data);
        // The dialog opens only with a nonzero activity id and both a mobile number and an invite
        // code from the page; otherwise the share request is dropped without any reply.
        if (activityId != 0 && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(inviteCode)) {
            ShareDialog shareDialog = new ShareDialog(mContext, shareConfig);
            shareDialog.setActionListener(new ShareCallback() {
                @Override
                public void onShareSuccess() {
                    // After the dialog reports a successful share, the invite is submitted with
                    // the activity id, phone and code.
                    Map<String, String> map = new HashMap<>();
                    map.put("activityid", String.valueOf(activityId));
                    map.put("phone", mobile);
                    map.put("code", inviteCode);
                    UsedCarContentApi.submitInvite(map, new BaseRequest.ResponseCallback<Integer>() {
                        @Override
                        public void onSuccess(HttpRequest request, ResponseBean<Integer> response) {
                            // When the server answers but reports failure, or the request itself
                            // fails, the parameters are stored as JSON under
                            // my_invitefriends_add_param, overwriting any earlier value; a
                            // successful or null response stores nothing.
                            if (response != null && !response.isSuccess()) {
                                AppPreferences.putString("my_invitefriends_add_param", new Gson().toJson(map));
                            }
                        }

                        @Override
                        public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                            AppPreferences.putString("my_invitefriends_add_param", new Gson().toJson(map));
                        }
                    });
                }

                @Override
                public void onShareError() {

                }

                @Override
                public void onShareCancel() {

                }

                @Override
                public void onPlatformSelected(String name) {

                }

                @Override
                public void onMiniProgramSelected(String userName, String minPath, String type) {
                    // Mini-program choices go to the WeChat mini-program launcher with the name,
                    // path and type the dialog supplies.
                    WXMiniProgramUtils.Companion.launchMiniProgram(mContext, userName, minPath, type);
                }
            });
            shareDialog.show();
        }
    }


    /**
     * 获取id
     */
    private void registerGetInviteEventsHandler(){
        // Replies with {"id": activityId} whatever the page sends, so a page opened without an id
        // gets 0.
        mJsb.registerHandler("getInviteEventsInfo", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {
                JSONObject result = new JSONObject();
                try {
                    result.put("id", activityId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.call(result);
            }
        });
    }

    /**
     * 复制内容到粘贴板
     */
    private void registerSetClipboardHandler(){
        // Copies the trimmed content text and replies {"result": true}; a missing content copies
        // an empty string. A toast appears only when isShowTip is 1, and a missing isShowTip reads
        // as 0. Non-object data gets no callback.
        mJsb.registerHandler("setText2Clipboard", new JsbWebViewClient.JsHandler() {
            @Override
            public void handle(Object data, JsbWebViewClient.JsCallback callback) {

                if (data != null && data instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) data;
                    String content = jsonObject.optString("content");
                    int isShowTip = jsonObject.optInt("isShowTip");

                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                    cmb.setText(content.trim());
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(isShowTip == 1){
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                    callback.call(result);
                }
            }
        });
    }

    /**
     * Created with the fragment using the no-argument constructor, so it runs on the looper of the
     * thread that constructs the fragment; message 1 with a JSON object opens the share dialog and
     * any other message goes to the default dispatch.
     */
    Handler messageHandler = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(msg.obj != null && msg.obj instanceof JSONObject) {
                        JSONObject data = (JSONObject) msg.obj;
                        showInviteDialog(data);
                    }
                    break;

                default:
                    super.dispatchMessage(msg);
            }
        }
    };

}

/*
 * Exposes share actions to React Native JavaScript through two paths: directShare sends straight
 * to one platform picked by key, while openShareDrawer and openShare(ReadableMap) both lead into
 * the private openShare, which shows a ShareDialog driven by a list of per-platform flags. Both
 * paths build their payload with getShareData, which packs title, content, image and url into a
 * ShareConfig. Results go back only by resolving the promise with resultSuccess or resultFail; no
 * path rejects it. Share listener callbacks run after the bridge method has returned, so they
 * reach the promise through the mPromise field, which the entry points set before sharing starts.
 */
package com.calbedor.usedcar.ucrn.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calbedor.ahsnshelper.PlatformShare;
import com.calbedor.ahsnshelper.ShareCallback;
import com.calbedor.ahsnshelper.ShareConfig;
import com.calbedor.ahsnshelper.ShareDialog;
import com.calbedor.rnkitnative.module.AHBaseJavaModule;
import com.calbedor.usedcar.wxapi.WXMiniProgramUtils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * React Native module registered as "AHRNShareModule"; its activity and lifecycle listener methods
 * have empty bodies, so host events change nothing here.
 */
public class AHRNShareModule extends AHBaseJavaModule implements ActivityEventListener , LifecycleEventListener {

    public static final String TAG = "AHRNShareModule";
    /**
     * Keys JavaScript passes in to choose platforms, and also the keys getPlatform sends back in
     * the result after a share from the drawer.
     */
    private static final String SHARE_PLATFORM_WEIXIN_CIRCLE = "weixincircle";//微信朋友圈
    private static final String SHARE_PLATFORM_WEIXIN = "weixin";//微信好友
    private static final String SHARE_PLATFORM_WEIBO = "weibo";//新浪微博
    private static final String SHARE_PLATFORM_QQ_ZONE = "qqzone";//QQ空间
    /**
     * The drawer skips "all" rather than expanding it into every platform, and directShare treats
     * it as an unknown key.
     */
    private static final String SHARE_PLATFORM_ALL = "all";//全部
    private static final String DEFAULT_ICON_URL = "https://images.example/2scapp/icon/appicon.png";
    /**
     * Application context, used for toasts and for launching a mini program from the drawer.
     */
    private ReactContext mContext;
    /**
     * Promise of the most recent share call, kept so the asynchronous listener callbacks can
     * settle it after the bridge method returns.
     */
    private Promise mPromise;
    public AHRNShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "AHRNShareModule";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }

    @ReactMethod
    public void directShare(String platform, String shareUrl, String shareTitle, String shareContent, String imageUrl, Promise promise) {
        // A missing activity or platform is reported as a failed result instead of throwing;
        // without a promise there is nowhere to report, so the method just returns.
        if (promise == null || getCurrentActivity() == null || platform == null) {
            if (promise != null) {
                promise.resolve(resultFail("分享失败", null));
            }
            return;
        }
        mPromise = promise;
        // Converts the JavaScript key into the media string PlatformShare takes, e.g.
        // "weixincircle" becomes "weichattimeline"; any other key resolves a failure before
        // anything is built.
        String share_media = null;
        if (platform.equals(SHARE_PLATFORM_WEIXIN_CIRCLE)) {//微信朋友圈
            share_media = "weichattimeline";
        } else if (platform.equals(SHARE_PLATFORM_WEIXIN)) {//微信好友
            share_media = "weichatfriend";
        } else if (platform.equals(SHARE_PLATFORM_WEIBO)) {//新浪微博
            share_media = "weibo";
        } else if (platform.equals(SHARE_PLATFORM_QQ_ZONE)) {//QQ空间
            share_media = "qzone";
        } else {
            promise.resolve(resultFail("分享失败", null));
            return;
        }
        try{
            // Options are null here, so no mini program path is added to the payload.
            ShareConfig shareConfig = getShareData(shareTitle, shareUrl, shareContent, imageUrl,null);
            PlatformShare platformShare = new PlatformShare(getCurrentActivity(), shareConfig, share_media);
            // Each outcome settles mPromise: a result resolves success with no data, and an error
            // or a cancel resolves a failure; onStart only logs.
            platformShare.share2(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_meida) {
                    Log.i("hcp", "share onStart->" + share_meida);
                }

                @Override
                public void onResult(SHARE_MEDIA share_meida) {
                    Log.i("hcp", "share onResult->" + share_meida);
                    if (mPromise == null) {
                        return;
                    }
                    mPromise.resolve(resultSuccess(null));
                }

                @Override
                public void onError(SHARE_MEDIA share_meida, Throwable error) {
                    Log.i("hcp", "share onError->" + share_meida);
                    if (mPromise == null) {
                        return;
                    }
                    mPromise.resolve(resultFail("分享失败", null));
                }

                @Override
                public void onCancel(SHARE_MEDIA share_meida) {
                    Log.i("hcp", "share onCancel->" + share_meida);
                    if (mPromise == null) {
                        return;
                    }
                    mPromise.resolve(resultFail("取消失败", null));
                }
            });
        }catch (Exception e){
            // An exception while building or starting the share resolves a failure carrying the
            // exception message.
            promise.resolve(resultFail("分享失败", e.getMessage()));
        }
    }

    @ReactMethod
    public void openShareDrawer(ReadableArray platforms, String shareUrl, String shareTitle, String shareContent, String intentUrl, String shareImageUrl, Promise promise) {
        // With no promise, activity or platform array the call returns and nothing is resolved.
        if (promise == null || getCurrentActivity() == null || platforms == null) {
            return;
        }
        mPromise = promise;
        // An empty platform array resolves a failure instead of opening an empty drawer.
        if (platforms != null && platforms.size() > 0) {
            openShare(platforms.toArrayList(), shareTitle, shareUrl, shareContent, shareImageUrl,null,promise);
        } else {
            promise.resolve(resultFail("分享失败", null));
        }
    }

    @ReactMethod
    public void openShare(ReadableMap readableMap, Promise promise) {
        String shareUrl = "";
        String shareContent = "";
        String intentUrl = "";
        String shareImageUrl = "";
        try {
            // Any exception while reading the map or opening the drawer is printed and settles the promise as a failure.
            ReadableArray platforms = readableMap.getArray("platforms");
            shareUrl = readableMap.getString("shareUrl");
            String shareTitle = readableMap.getString("shareTitle");
            shareContent = readableMap.getString("shareContent");
            intentUrl = readableMap.getString("intentUrl");
            shareImageUrl = readableMap.getString("shareImageUrl");
            // The options map may hold a "wx_mini_program" entry, which getShareData reads for the
            // mini program path.
            ReadableMap options = readableMap.getMap("options");
            openShare(platforms.toArrayList(), shareTitle, shareUrl, shareContent, shareImageUrl,options, promise);
        } catch (Exception e) {
            e.printStackTrace();
            if (promise != null) {
                promise.resolve(resultFail("分享失败", e.getMessage()));
            }
        }
    }

    private void openShare(ArrayList<Object> platforms, final String shareTitle,final String shareUrl, final String shareContent, final String shareImageUrl
    ,ReadableMap options, final Promise promise) {
        // Same precondition as the public entry points: no promise or no activity means no dialog
        // and no result.
        if (promise == null || getCurrentActivity() == null) {
            return;
        }
        mPromise = promise;
        // Each named platform appends four flags in the fixed order circle, friend, weibo, qzone,
        // only one of them true; for ["weixin", "weibo"] the list becomes false,true,false,false
        // then false,false,true,false.
        ArrayList<Boolean> shares = new ArrayList<>();
        if (platforms != null && platforms.size() > 0) {
            for (Object p : platforms) {
                String platform = p.toString();
                // An empty entry or "all" adds no flags, so ["all"] produces an empty list.
                if (TextUtils.isEmpty(platform) || SHARE_PLATFORM_ALL.equals(platform)) {//空或全部
                    continue;
                }
                shares.add(platform.equals(SHARE_PLATFORM_WEIXIN_CIRCLE));//微信朋友圈
                shares.add(platform.equals(SHARE_PLATFORM_WEIXIN));//微信好友
                shares.add(platform.equals(SHARE_PLATFORM_WEIBO));//新浪微博
                shares.add(platform.equals(SHARE_PLATFORM_QQ_ZONE));//QQ空间
            }
        }

        final ShareConfig shareConfig = getShareData(shareTitle, shareUrl, shareContent, shareImageUrl,options);
        final ShareDialog dialog = new ShareDialog(getCurrentActivity(), shareConfig,shares);
        dialog.show();

        // Choosing a platform only closes the dialog, and the success, error and cancel hooks here
        // do nothing; the outcome reaches JavaScript through the share listener set below.
        dialog.setActionListener(new ShareCallback() {
            @Override
            public void onPlatformSelected(String platform) {
                dialog.cancel();
            }

            @Override
            public void onShareSuccess() {

            }

            @Override
            public void onShareError() {

            }

            @Override
            public void onShareCancel() {

            }

            @Override
            public void onMiniProgramSelected(String userName, String path, String type) {
                // Launches the chosen mini program with the application context; the promise is
                // not settled on this path.
                WXMiniProgramUtils.Companion.launchMiniProgram(mContext,userName,path,type);
            }
        });

        // Every outcome shows a toast, maps the media back to a JavaScript key and resolves with a
        // map {platform: key}; errors carry the throwable's message and a cancel counts as a
        // failure.
        dialog.setShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_meida) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_meida) {
                try {
                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                    String result = getPlatform(share_meida);
                    if (mPromise == null) {
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("platform", result);
                    mPromise.resolve(resultSuccess(map));
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(SHARE_MEDIA share_meida, Throwable throwable) {
                try {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                    String result = getPlatform(share_meida);
                    if (mPromise == null) {
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("platform", result);
                    mPromise.resolve(resultFail(throwable.getMessage(), map));
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_meida) {
                try {
                    Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
                    String result = getPlatform(share_meida);
                    if (mPromise == null) {
                        return;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("platform", result);
                    mPromise.resolve(resultFail("取消分享", map));
                } catch (Exception e) {

                }
            }
        });
    }

    //返回给js的平台信息
    private String getPlatform(SHARE_MEDIA share_meida) {
        // Starts from toString() so that media outside the four known ones still return a name;
        // share_meida must be non-null because toString() is called before any comparison.
        String result = share_meida.toString();
        if (share_meida == SHARE_MEDIA.WEIXIN_CIRCLE) {
            result = SHARE_PLATFORM_WEIXIN_CIRCLE;//微信朋友圈
        } else if (share_meida == SHARE_MEDIA.WEIXIN) {
            result = SHARE_PLATFORM_WEIXIN;//微信好友
        } else if (share_meida == SHARE_MEDIA.SINA) {
            result = SHARE_PLATFORM_WEIBO;//新浪微博
        } else if (share_meida == SHARE_MEDIA.QZONE) {
            result = SHARE_PLATFORM_QQ_ZONE;//QQ空间
        }
        return result;
    }

    private ShareConfig getShareData(String title, String url, String text, String imageUrl,ReadableMap options) {
        Map<String, Object> shareParams = new HashMap<>();
        shareParams.put("title", title);
        shareParams.put("content", text);
        // A null or empty image URL falls back to the app icon URL, so the payload always has an
        // image.
        shareParams.put("imageurl", TextUtils.isEmpty(imageUrl) ? DEFAULT_ICON_URL : imageUrl);
        shareParams.put("url", url);

        //微信小程序分享
        if(options!=null){
            // The "wx_mini_program" value must be a map, whose "path" is stored under "minpath";
            // any other type throws ClassCastException, which openShare(ReadableMap) turns into a
            // failed result.
            Map<String,Object> wxminProgram = options.toHashMap();
            Object minpath =  wxminProgram.get("wx_mini_program");
            if(minpath!=null){
                //微信小程序路径
                shareParams.put("minpath",((Map)minpath).get("path"));
            }
        }

        // All parameters go under the single "default" key, so every platform shares the same
        // payload.
        ShareConfig shareConfig = new ShareConfig(null);
        shareConfig.putPlatform("default", shareParams);

        return shareConfig;
    }

}

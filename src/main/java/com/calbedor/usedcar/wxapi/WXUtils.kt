/*
 * Wraps the WeChat Open SDK so the app can share images, web pages and mini-program cards, launch
 * a mini program, open a customer service chat, start a payment and register itself with WeChat.
 * Each public method builds a fresh IWXAPI from WX_APP_ID, fills in one SDK request object and
 * hands it to sendReq. The share and launch methods first check that WeChat is installed and show
 * a toast if it is not. Web page and mini-program shares load their thumbnail asynchronously
 * through ImageUtil.loadBitmap, and the callback passes the result to a private helper that scales
 * it, encodes it and sends the request.
 */
package com.calbedor.usedcar.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.text.TextUtils

import com.calbedor.ahkit.jni.CheckSignUtil
import com.calbedor.usedcar.ucview.ToastUtil
import com.calbedor.ahkit.utils.ImageUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.net.URLEncoder

import org.json.JSONObject

/**
 * All members live in the companion object, so callers use WXUtils.method() without an instance,
 * and no IWXAPI is kept between calls.
 */
class WXUtils {
    companion object {

        /**
         * Read once when the companion object is initialized; every createWXAPI and registerApp
         * call in this class uses this value.
         */
        val WX_APP_ID = CheckSignUtil.getWXKEY()

        /**
         * Always sends to a single chat (WXSceneSession) with transaction "0"; a null bitmap sends
         * the message without thumbData.
         */
        private fun sendThumbToSession(
            msg: WXMediaMessage,
            wxApi: IWXAPI,
            bitmap: Bitmap?
        ) {
            if (bitmap != null) {
                // Scales to a fixed 150x150 regardless of aspect ratio, so a 300x150 source is
                // squashed; if the source is already 150x150 the same object may come back, which
                // is why the identity check guards the recycle.
                val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
                // The caller's bitmap is recycled and must not be drawn after this call.
                if (thumbBmp !== bitmap) bitmap.recycle()
                msg.thumbData = ImageUtil.bitmapToBytes(thumbBmp, true)
            }
            val req = SendMessageToWX.Req()
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession
            req.transaction = 0.toString()
            wxApi.sendReq(req)
        }

        /**
         * Same as sendThumbToSession, but the caller picks the scene and the transaction is the
         * scene number as text, so scene 1 gives transaction "1".
         */
        private fun sendThumbWithScene(
            msg: WXMediaMessage,
            scene: Int,
            wxApi: IWXAPI,
            bitmap: Bitmap?
        ) {
            if (bitmap != null) {
                val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
                if (thumbBmp !== bitmap) bitmap.recycle()
                msg.thumbData = ImageUtil.bitmapToBytes(thumbBmp, true)
            }
            val req = SendMessageToWX.Req()
            req.message = msg
            req.scene = scene
            req.transaction = scene.toString()
            wxApi.sendReq(req)
        }

        /**
         * Returns a fixed string; the local is never reassigned.
         */
        fun getCorpId(): String {
            var corpId = "YOUR_CORP_ID"
            return corpId
        }

        /**
         * Appends the JSON text, URL-encoded as UTF-8, to scene_param; {"a":1} becomes
         * %7B%22a%22%3A1%7D.
         */
        fun buildKefuUrl(json: JSONObject): String {
            val urlScheme =
                "https://work.weixin.qq.com/kfid/YOUR_KF_ID?enc_scene=YOUR_ENC_SCENE&scene_param="
            return urlScheme + URLEncoder.encode(json.toString(), "UTF-8")
        }

        /**
         * Returns false after the toast when WeChat is missing, otherwise the boolean sendReq
         * returns.
         */
        fun launchMiniProgram(
            context: Context,
            userName: String,
            path: String,
            type: String
        ): Boolean {
            val wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
            if (!wxApi.isWXAppInstalled) {
                ToastUtil.show(context, "没有安装微信")
                return false
            }
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName // 填小程序原始ID
            req.path = path //拉起小程序页面的可带参路径
            // Empty, "1" or any unknown type gives 0, "2" gives 2 and "3" gives 1, so "3" is sent
            // as miniprogramType 1.
            var miniProgramType = 0
            if (!TextUtils.isEmpty(type)) {
                if (type == "1") {
                    miniProgramType = 0
                } else if (type.equals("2")) {
                    miniProgramType = 2
                } else if (type.equals("3")) {
                    miniProgramType = 1
                }
            }
            //可选打开 开发版，体验版和正式版
            req.miniprogramType = miniProgramType

            val resp = wxApi.sendReq(req)
            return resp
        }

        /**
         * Sends the full bitmap as the image object to a single chat; no thumbnail is built and
         * this bitmap is not recycled.
         */
        fun shareImage(context: Context, bitmap: Bitmap) {
            val wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
            if (!wxApi.isWXAppInstalled) {
                ToastUtil.show(context, "没有安装微信")
                return
            }
            val imageObject = WXImageObject(bitmap)

            val msg = WXMediaMessage()
            msg.mediaObject = imageObject
            val req = SendMessageToWX.Req()
            req.message = msg

            req.scene = SendMessageToWX.Req.WXSceneSession
            req.transaction = 0.toString()
            wxApi.sendReq(req)
        }

        /**
         * The card always uses miniprogramType 0 and always goes to a single chat; url is the web
         * page link kept for older WeChat versions.
         */
        fun shareMiniProgram(
            context: Context,
            url: String,
            title: String,
            description: String,
            bitmapUrl: String,
            userName: String,
            path: String
        ) {
            val wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
            if (!wxApi.isWXAppInstalled) {
                ToastUtil.show(context, "没有安装微信")
                return
            }
            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = url //兼容低版本的网页链接
            miniProgramObj.miniprogramType = 0
            miniProgramObj.userName = userName //小程序原始id
            miniProgramObj.path = path //小程序页面路径
            val msg = WXMediaMessage(miniProgramObj)
            msg.title = title // 小程序消息title
            msg.description = description
            // Sending happens inside the loadBitmap callback, so this method returns before the
            // request is sent; a null bitmap from the callback sends the card without a thumbnail.
            ImageUtil.loadBitmap(bitmapUrl) {
                sendThumbToSession(msg, wxApi, it)
            }
        }


        fun shareWebpage(
            context: Context,
            url: String,
            title: String,
            description: String,
            bitmapUrl: String,
            scene: Int
        ) {
            val wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
            if (!wxApi.isWXAppInstalled) {
                ToastUtil.show(context, "没有安装微信")
                return
            }
            val objWebPage = WXWebpageObject()
            objWebPage.webpageUrl = url
            val msg = WXMediaMessage(objWebPage)
            msg.title = title
            msg.description = description
            ImageUtil.loadBitmap(bitmapUrl) {
                // The caller's scene is passed through unchanged, so the same code serves any
                // scene the SDK accepts.
                sendThumbWithScene(msg, scene, wxApi, it)
            }
        }

        fun openCustomerServiceChat(context: Context, corpId: String, serviceUrl: String) {
            // Unlike the share methods, there is no installation check or toast; when the reported
            // API level is below the threshold, nothing is sent and the caller gets no signal.
            val wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
            // 微信版本需支持客服会话
            if (wxApi.wxAppSupportAPI >= 671090490) {
                //打开客服会话
                val req = WXOpenCustomerServiceChat.Req()

                req.corpId = corpId
                //需要拉起客服会话的客服URL地址。
                req.url = serviceUrl

                wxApi.sendReq(req)
            }
        }

        /**
         * 微信支付
         */
        fun pay(
            context: Context,
            appid: String,
            partnerid: String,
            prepayid: String,
            packagename: String,
            noncestr: String,
            timestamp: String,
            sign: String
        ) {
            // No installation check; every payment field, including sign, is passed through
            // unchanged and nothing here computes or checks it. The request carries the appid
            // argument, while the API object is created with WX_APP_ID.
            val wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
            val req = PayReq()
            req.appId = appid
            req.partnerId = partnerid
            req.prepayId = prepayid
            req.packageValue = packagename
            req.nonceStr = noncestr
            req.timeStamp = timestamp
            req.sign = sign
            wxApi.sendReq(req)
        }

        fun isWeChatInstalled(context: Context): Boolean {
            // Builds a new API object just for this query.
            val wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID)
            return wxApi.isWXAppInstalled
        }

        fun regToWX(context: Context) {
            val wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true)
            // Registers now and again each time WeChat sends the refresh broadcast, using the
            // wxApi captured by the receiver.
            wxApi.registerApp(WX_APP_ID)

            //将该app注册到微信
            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    wxApi.registerApp(WX_APP_ID)
                }
            },  IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))

        }
    }
}

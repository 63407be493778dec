/*
 * Opens a WeChat mini program from the app, naming it by its raw id and giving a page path and a
 * build type. It shows a toast and returns false when WeChat is missing. Otherwise it returns
 * whatever sendReq reports.
 */
package com.calbedor.usedcar.wxapi

import android.content.Context
import android.text.TextUtils
import com.calbedor.usedcar.ucview.ToastUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 *
 * 微信跳转小程序
 */
class WXMiniProgramUtils {
    companion object {
        /**
         * 跳转微信小程序
         * @param userName  原始ID
         * @param path 拉起小程序页面的路径
         * @param type "2"：预览版，"3"：测试版，其他：正式版
         */
        fun launchMiniProgram(context: Context, userName: String, path: String, type: String): Boolean {
            val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
            // Nothing is sent if WeChat is missing, and the caller gets false.
            if (!api.isWXAppInstalled()) {
                ToastUtil.showToast(context, "没有安装微信")
                return false
            }
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName
            req.path = path
            // The type strings are mapped to numbers: "2" becomes 2, "3" becomes 1, and empty, "1"
            // or any other value stays 0.
            var miniprogramType = 0
            if (!TextUtils.isEmpty(type) && !type.equals("1")) {
                if (type.equals("2")) {
                    miniprogramType = 2
                } else if (type.equals("3")) {
                    miniprogramType = 1
                }
            }
            req.miniprogramType = miniprogramType
            return api.sendReq(req)
        }
    }
}

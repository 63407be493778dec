/*
 * Registers a RongIM user-info provider that answers lookups asynchronously. Each lookup starts an
 * IMInitModel request and returns null at once. When the request emits, the nickname and parsed
 * avatar URI are written into the ATCIMKitManager cache under the requested user id. RongIM only
 * consults this provider after init has run.
 */
package com.calbedor.usedcar.funcmodule.im

import android.net.Uri
import com.calbedor.usedcar.funcmodule.im.bean.IMUserInfo
import com.calbedor.usedcar.funcmodule.im.chat.IMInitModel
import com.melrilio.atcimkit.ATCIMKitManager
import io.reactivex.functions.Consumer
import io.rong.imkit.RongIM
import io.rong.imlib.model.UserInfo

class IMInfoProvider {
    companion object {
        fun init() {
            RongIM.setUserInfoProvider(InitUserInfoProvider(), true)
        }

        class InitUserInfoProvider : RongIM.UserInfoProvider {
            override fun getUserInfo(userId: String): UserInfo? {
                // The error consumer is empty, so a failed request leaves the cache unchanged and
                // raises nothing.
                IMInitModel.getUserInfo(userId).subscribe(UserInfoConsumer(userId), Consumer<Throwable> { })
                // Null means no info is available yet; the cache entry is filled later by
                // UserInfoConsumer.
                return null
            }

            class UserInfoConsumer(private val userId: String) : Consumer<IMUserInfo> {
                override fun accept(userInfo: IMUserInfo) {
                    updateUserInfoCache(userInfo)
                }

                private fun updateUserInfoCache(info: IMUserInfo) {
                    ATCIMKitManager.getInstance().updateUserInfoCache(userId, info.nickname, Uri.parse(info.headimage))
                }
            }
        }
    }
}

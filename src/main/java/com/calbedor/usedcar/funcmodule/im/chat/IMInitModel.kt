/*
 * Sets up the chat kit and links it to the app's server. init stores the context, starts the kit,
 * registers each custom message type with its template, installs the tap and send listeners, then
 * asks for the signed-in user's own profile. State is shared through the companion: every request
 * passes mContext, which stays null until init runs, and MyInfoCallback fills mMyHead and mMyNick,
 * which ATCIMKitInterfaceImpl reads. Lookups for the login token, another user's info and the
 * server tip are cold Singles, so no request is made until they are subscribed. Each text the user
 * sends goes to the risk check, and any warning it returns is sent back into that conversation
 * through sendTopTip.
 */
package com.calbedor.usedcar.funcmodule.im.chat

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.calbedor.ahkit.ApiParams
import com.calbedor.ahkit.BaseRequest
import com.calbedor.ahkit.bean.ResponseBean
import com.calbedor.ahnetwork.HttpRequest
import com.calbedor.usedcar.config.AppPreferences
import com.calbedor.usedcar.funcmodule.im.IMInfoProvider
import com.calbedor.usedcar.funcmodule.im.bean.IMMyInfo
import com.calbedor.usedcar.funcmodule.im.bean.IMUserInfo
import com.calbedor.usedcar.funcmodule.im.bean.IMUserLoginInfo
import com.calbedor.usedcar.funcmodule.im.template.BusinessHideServiceMsg
import com.calbedor.usedcar.funcmodule.im.template.CarInfoMessage
import com.calbedor.usedcar.funcmodule.im.template.CarInfoMessageProvider
import com.calbedor.usedcar.funcmodule.im.template.DealerRqWxAgreeProvider
import com.calbedor.usedcar.funcmodule.im.template.DealerRqWxMsg
import com.calbedor.usedcar.funcmodule.im.template.DealerRqWxProvider
import com.calbedor.usedcar.funcmodule.im.template.DealerRqWxUserReplyAgreeMsg
import com.calbedor.usedcar.funcmodule.im.template.DealerRqWxUserReplyNoMsg
import com.calbedor.usedcar.funcmodule.im.template.HiddenServiceMessageProvider
import com.calbedor.usedcar.funcmodule.im.template.RejectedWxRequestProvider
import com.calbedor.usedcar.funcmodule.im.template.UserRqWxAutoReplyMsg
import com.calbedor.usedcar.funcmodule.im.template.UserRqWxDealerReplyMsg
import com.calbedor.usedcar.funcmodule.im.template.UserRqWxMsg
import com.calbedor.usedcar.funcmodule.im.template.UserWxAutoReplyProvider
import com.calbedor.usedcar.funcmodule.im.template.UserWxDealerReplyProvider
import com.calbedor.usedcar.funcmodule.im.template.UserWxMsgProvider
import com.calbedor.usedcar.uccarlist.WebBaseFragment
import com.calbedor.usedcar.uclogin.UserSessionManager
import com.melrilio.atcimkit.ATCIMKitInterface
import com.melrilio.atcimkit.ATCIMKitManager
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.subjects.SingleSubject
import io.rong.imkit.RongIM
import io.rong.imkit.model.UIConversation
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import io.rong.message.TextMessage
import java.util.TreeMap

/**
 * 融云接口调用类
 */
class IMInitModel : BaseRequest() {

    /**
     * Everything lives in the companion so the nested listener and callback classes can reach the
     * shared fields and helpers without an instance.
     */
    companion object {
        /**
         * Set only by init; every request below passes it, so calls made before init hand the
         * request a null context.
         */
        var mContext: Context? = null
        /**
         * Read by getMyUserInfo; its answer is parsed as IMMyInfo.
         */
        var GET_MY_INFO = "https://api.app.example/v1/im/getimuserinfo"
        /**
         * Both profile fields stay null until a successful MyInfoCallback fills them; a failed or
         * empty answer leaves their earlier values in place.
         */
        var mMyHead: String? = null
        var mMyNick: String? = null
        /**
         * Asked only when the cached IM user id differs from the signed-in user's id.
         */
        val GET_RONG_MY_TOKEN = "https://api.app.example/v1/im/getimtoken"
        val GET_RONG_TARGET_USERINFO = "https://api.app.example/v1/im/getimdealerid"
        /**
         * Used by SendTopTipSubscriber, both for direct tips and for warnings from the risk check.
         */
        val POST_TOP_TIP = "https://api.app.example/v1/im/sendimsinglemsg"
        /**
         * Receives the text of each non-empty outgoing text message.
         */
        val POST_IM_RISK = "https://api.app.example/v1/im/imrisk"

        private val imMessageExtraKey = "_usedCar"

        /**
         * The kit is initialised first because each later step goes through ATCIMKitManager or
         * RongIM instances. The profile request comes last and does nothing for a signed-out user.
         */
        fun init(context: Context) {
            mContext = context
            ATCIMKitManager.init(context, "YOUR_RONG_APP_KEY", kitInterface = ATCIMKitInterfaceImpl())
            RongIM.getInstance().setMessageAttachedUserInfo(true)//消息体携带用户信息
            IMInfoProvider.init()//用户信息提供者
            initMessageTemplate()
            initConversationListener()
            initConversationListListener()
            initOnSendMessageListener()
            getMyUserInfo()
        }

        /**
         * Read only when the cached IM user id equals the signed-in user's id.
         */
        private fun getCacheToken(): String {
            val token = AppPreferences.getString("cacheIMToken")
            return token
        }

        /**
         * RongUserLoginInfoSource compares this value, as a string, with the current user id to
         * decide whether the stored token can be reused.
         */
        fun getCacheUsedId(): String {
            val userId = AppPreferences.getString("cacheIMUserId")
            return userId
        }

        private fun getCacheUsedHead(): String {
            val usedHead = AppPreferences.getString("cacheIMMyHead")
            return usedHead
        }

        /**
         * 注册消息模板
         */
        private fun initMessageTemplate() {
            //车型卡片消息
            ATCIMKitManager.getInstance().registerMessageType(CarInfoMessage::class.java)
            // Each block registers a message class and then the template that renders it; keep
            // them as pairs when adding a new type.
            ATCIMKitManager.getInstance().registerMessageTemplate(CarInfoMessageProvider())

            //求微信-用户发起
            ATCIMKitManager.getInstance().registerMessageType(UserRqWxMsg::class.java)
            ATCIMKitManager.getInstance().registerMessageTemplate(UserWxMsgProvider())

            //求微信-用户发起-自动回复
            ATCIMKitManager.getInstance().registerMessageType(UserRqWxAutoReplyMsg::class.java)
            ATCIMKitManager.getInstance().registerMessageTemplate(UserWxAutoReplyProvider())

            //求微信-用户发起-经销商回复
            ATCIMKitManager.getInstance().registerMessageType(UserRqWxDealerReplyMsg::class.java)
            ATCIMKitManager.getInstance().registerMessageTemplate(UserWxDealerReplyProvider())

            //求微信-经销商发起
            ATCIMKitManager.getInstance().registerMessageType(DealerRqWxMsg::class.java)
            ATCIMKitManager.getInstance().registerMessageTemplate(DealerRqWxProvider())

            //求微信-经销商发起-用户回复同意
            ATCIMKitManager.getInstance().registerMessageType(DealerRqWxUserReplyAgreeMsg::class.java)
            ATCIMKitManager.getInstance().registerMessageTemplate(DealerRqWxAgreeProvider())

            //求微信-经销商发起-用户回复无
            ATCIMKitManager.getInstance().registerMessageType(DealerRqWxUserReplyNoMsg::class.java)
            ATCIMKitManager.getInstance().registerMessageTemplate(RejectedWxRequestProvider())

            //业务隐号
            ATCIMKitManager.getInstance().registerMessageType(BusinessHideServiceMsg::class.java)
            ATCIMKitManager.getInstance().registerMessageTemplate(HiddenServiceMessageProvider())
        }

        /**
         * The listener sees every outgoing message before it is sent.
         */
        private fun initOnSendMessageListener() {
            RongIM.getInstance().setSendMessageListener(SendMessageListenerImpl())
        }

        /**
         * The message is passed along with the text so that a warning can be sent to the same
         * conversation. Unlike the other requests, these params are signed with false as the
         * second argument.
         */
        private fun requestImRisk(content: String, imMessage: Message) {
            val params = TreeMap<String, String>()
            params.put("content", content)
            request(mContext, "POST", POST_IM_RISK,
                    ApiParams.signParamsOptional(mContext, false, params),
                    ImRiskTypeToken(), ImRiskCallback(imMessage))

        }

        private fun initConversationListListener() {
            ATCIMKitManager.getInstance().setConversationListBehaviorListener(ConversationListBehaviorListenerImpl())
        }

        private fun initConversationListener() {
            ATCIMKitManager.getInstance().setConversationClickListener(ConversationClickListenerImpl())
        }

        /**
         * Nothing runs until subscribe, and each subscription checks the cache again.
         */
        fun getRongUserLoginInfo(): Single<String> {
            val single = Single.create<String>(RongUserLoginInfoSource())
            return single
        }

        /**
         * Requests only when the user id is above zero. The answer arrives later in
         * MyInfoCallback, so the head and nick may still be null right after this returns.
         */
        fun getMyUserInfo() {
            if (UserSessionManager.getUserId() > 0) {
                val callback = MyInfoCallback()
                val params = TreeMap<String, String>()
                params.put("ucuserauth", UserSessionManager.getPcPopClub())
                request(mContext, "GET", GET_MY_INFO, ApiParams.signParamsOptional(mContext, true, params),
                        MyInfoTypeToken(), callback)
            }
        }

        /**
         * Each subscription makes one request for that IM user id.
         */
        fun getUserInfo(imUserid: String): Single<IMUserInfo> {
            val single = Single.create<IMUserInfo>(IMUserInfoSubscriber(imUserid))
            return single
        }

        /**
         * @param targetId 目标userId
         * @param msg  提示消息
         */
        fun sendTopTip(targetId: String, msg: String): Single<String> {
            // The subscriber takes the message first and the target second, the reverse of this
            // method's parameter order.
            val single = Single.create<String>(SendTopTipSubscriber(msg, targetId))
            return single
        }

        /**
         * Example: user 123 with "123" cached gets the stored token at once, with no request. An
         * empty cache or any other id triggers a token request, and the emitter is then completed
         * by UserLoginInfoHttpCallback.
         */
        class RongUserLoginInfoSource : SingleOnSubscribe<String> {
            override fun subscribe(emitter: SingleEmitter<String>) {
                var imToken = ""
                // The numeric id is compared as a string, so a signed-out id such as 0 is compared
                // as "0".
                val UserId = UserSessionManager.getUserId().toString()
                if (UserId != getCacheUsedId()) {//缓存的userId和当前登录userId不一致就再次获取token
                    //重新请求接口获取token
                    val callback = UserLoginInfoHttpCallback(emitter)
                    val params = TreeMap<String, String>()
                    params.put("ucuserauth", UserSessionManager.getPcPopClub())
                    request(mContext, "GET", GET_RONG_MY_TOKEN, ApiParams.signParamsOptional(mContext, true, params),
                            UserLoginInfoTypeToken(), callback)
                } else {
                    imToken = getCacheToken()
                    emitter.onSuccess(imToken)
                }
            }
        }


        /**
         * A failure is ignored, so the profile fields keep whatever they held before.
         */
        class MyInfoCallback : BaseRequest.ResponseCallback<IMMyInfo> {
            override fun onFailure(request: HttpRequest?, httpError: HttpRequest.HttpError?) {
            }

            override fun onSuccess(request: HttpRequest?, bean: ResponseBean<IMMyInfo>?) {
                if (bean == null || bean.result == null) {
                    return
                }
                // The response's url becomes the head and its content becomes the nick.
                mMyHead = bean.result.url
                mMyNick = bean.result.content

            }
        }


        /** The app's side of the kit: the signed-in user's own IM profile (head and nick). */
        class ATCIMKitInterfaceImpl : ATCIMKitInterface {
            /**
             * Returns null only when both nick and head are empty. Example: nick "A" with an empty
             * head gives UserInfo("id", "A", null); a non-empty head is parsed into a Uri.
             */
            override fun getMyUserInfo(imUserId: String): UserInfo? {
                if (TextUtils.isEmpty(mMyNick) && TextUtils.isEmpty(mMyHead)) {
                    return null
                }
                return UserInfo(imUserId, mMyNick, if (TextUtils.isEmpty(mMyHead)) null else Uri.parse(mMyHead))
            }
        }

        /** Text the user sends goes to the risk check as it is sent; the message itself goes on. */
        class SendMessageListenerImpl : RongIM.OnSendMessageListener {
            /**
             * The risk request runs on its own and does not hold up the send. Non-text messages
             * and empty texts skip it, and the message is returned unchanged either way.
             */
            override fun onSend(message: Message): Message {
                val content = message.content
                if (content is TextMessage && !TextUtils.isEmpty(content.content)) {
                    requestImRisk(content.content, message)
                }
                return message
            }

            /**
             * Returns false for every result, and nothing is done after sending.
             */
            override fun onSent(message: Message?, errorCode: RongIMClient.ErrorCode?): Boolean {
                return false
            }
        }

        /**
         * The risk check's answer for a sent text: a warning in "result" is shown to the user as a
         * tip in that conversation; an empty answer or a failure leaves the conversation as it is.
         */
        class ImRiskCallback(private val imMessage: Message) : BaseRequest.ResponseCallback<String> {
            /**
             * An empty result means there is no warning and no tip is sent.
             */
            override fun onSuccess(request: HttpRequest?, bean: ResponseBean<String>?) {
                if (bean == null || TextUtils.isEmpty(bean.result)) {
                    return
                }
                // The message's targetId is the other side of the conversation. Both subscribe
                // handlers are empty, so a failed tip is silently dropped.
                sendTopTip(imMessage.targetId, bean.result).subscribe({ }, { })
            }

            override fun onFailure(request: HttpRequest?, httpError: HttpRequest.HttpError?) {
            }
        }

        /** A tap on a conversation of the list opens it, titled with the other side's name. */
        class ConversationListBehaviorListenerImpl : RongIM.ConversationListBehaviorListener {
            /**
             * Each listener method that returns false leaves the event to the kit.
             */
            override fun onConversationPortraitClick(context: Context, type: Conversation.ConversationType, targetId: String): Boolean {
                return false
            }

            override fun onConversationPortraitLongClick(context: Context, type: Conversation.ConversationType, targetId: String): Boolean {
                return false
            }

            override fun onConversationLongClick(context: Context, view: View, conversation: UIConversation): Boolean {
                return false
            }

            /**
             * The title comes from the kit's user cache and falls back to an empty string if the
             * user is not cached. Returning true marks the tap as handled here.
             */
            override fun onConversationClick(context: Context, view: View?, conversation: UIConversation): Boolean {
                val user = io.rong.imkit.userInfoCache.RongUserInfoManager.getInstance().getUserInfo(conversation.conversationTargetId)
                ATCIMKitManager.getInstance().startConversation(context, conversation.conversationType.value,
                        conversation.conversationTargetId, user?.name ?: "")
                return true
            }
        }

        /** A link tapped in a message opens in the app's web page; other taps keep the kit's way. */
        class ConversationClickListenerImpl : RongIM.ConversationClickListener {
            override fun onUserPortraitClick(context: Context, type: Conversation.ConversationType, user: UserInfo?, targetId: String): Boolean {
                return false
            }

            override fun onUserPortraitLongClick(context: Context, type: Conversation.ConversationType, user: UserInfo?, targetId: String): Boolean {
                return false
            }

            override fun onMessageClick(context: Context, view: View?, message: Message): Boolean {
                return false
            }

            /**
             * Every link goes to the web activity, and true keeps the kit from handling it as
             * well.
             */
            override fun onMessageLinkClick(context: Context, link: String, message: Message): Boolean {
                WebBaseFragment.launchWebActivity(context, link)
                return true
            }

            override fun onMessageLongClick(context: Context, view: View?, message: Message): Boolean {
                return false
            }
        }

        /** The IM token of the signed-in user, kept with the user it was given for. */
        class UserLoginInfoHttpCallback(private val emitter: SingleEmitter<String>) : BaseRequest.ResponseCallback<IMUserLoginInfo> {
            /**
             * A null bean, a null result or an empty token fails the Single, using the server's
             * message or a fallback text.
             */
            override fun onSuccess(request: HttpRequest?, bean: ResponseBean<IMUserLoginInfo>?) {
                val token = bean?.result?.token
                if (TextUtils.isEmpty(token)) {
                    emitter.onError(IllegalStateException(bean?.message ?: "IM token missing"))
                    return
                }
                // The token and the current user id are stored together, so the next
                // RongUserLoginInfoSource reuses this token while the same user stays signed in.
                AppPreferences.putString(AppPreferences.cacheImTokenKey, token)
                AppPreferences.putString(AppPreferences.cacheImUserIdKey, UserSessionManager.getUserId().toString())
                emitter.onSuccess(token!!)
            }

            /**
             * A network failure fails the Single, and nothing is cached.
             */
            override fun onFailure(request: HttpRequest?, httpError: HttpRequest.HttpError?) {
                emitter.onError(IllegalStateException("IM token request failed: $httpError"))
            }
        }

        /** Name and head of an IM user (a dealer), by the IM user id. */
        class IMUserInfoSubscriber(private val imUserid: String) : SingleOnSubscribe<IMUserInfo> {
            /**
             * Unlike the other requests, this one sends only the IM user id and no ucuserauth.
             */
            override fun subscribe(emitter: SingleEmitter<IMUserInfo>) {
                val params = TreeMap<String, String>()
                params.put("imuserid", imUserid)
                request(mContext, "GET", GET_RONG_TARGET_USERINFO, ApiParams.signParamsOptional(mContext, true, params),
                        IMUserInfoTypeToken(), object : BaseRequest.ResponseCallback<IMUserInfo> {
                    override fun onSuccess(request: HttpRequest?, bean: ResponseBean<IMUserInfo>?) {
                        // A missing bean or result becomes an error rather than an empty
                        // IMUserInfo.
                        if (bean?.result == null) {
                            emitter.onError(IllegalStateException(bean?.message ?: "IM user unknown"))
                        } else {
                            emitter.onSuccess(bean.result)
                        }
                    }

                    override fun onFailure(request: HttpRequest?, httpError: HttpRequest.HttpError?) {
                        emitter.onError(IllegalStateException("IM user info request failed: $httpError"))
                    }
                })
            }
        }

        /** A tip (msg) put into the conversation with targetId by the server; emits its answer. */
        class SendTopTipSubscriber(private val msg: String, private val targetId: String) : SingleOnSubscribe<String> {
            /**
             * ucuserauth identifies the signed-in sender and touserid identifies the receiver of
             * the tip.
             */
            override fun subscribe(emitter: SingleEmitter<String>) {
                val params = TreeMap<String, String>()
                params.put("ucuserauth", UserSessionManager.getPcPopClub())
                params.put("touserid", targetId)
                params.put("content", msg)
                request(mContext, "POST", POST_TOP_TIP, ApiParams.signParamsOptional(mContext, true, params),
                        ImRiskTypeToken(), object : BaseRequest.ResponseCallback<String> {
                    override fun onSuccess(request: HttpRequest?, bean: ResponseBean<String>?) {
                        // A bean whose isSuccess is false fails the Single even if it carries a
                        // result.
                        if (bean == null || !bean.isSuccess) {
                            emitter.onError(IllegalStateException(bean?.message ?: "tip not sent"))
                        } else {
                            // A successful answer with a null result emits an empty string.
                            emitter.onSuccess(bean.result ?: "")
                        }
                    }

                    override fun onFailure(request: HttpRequest?, httpError: HttpRequest.HttpError?) {
                        emitter.onError(IllegalStateException("tip request failed: $httpError"))
                    }
                })
            }
        }

        /**
         * Each subclass keeps its full generic type for Gson at runtime and must match the bean
         * type of the callback it is paired with.
         */
        class ImRiskTypeToken : TypeToken<ResponseBean<String>>()
        class MyInfoTypeToken : TypeToken<ResponseBean<IMMyInfo>>()
        class UserLoginInfoTypeToken : TypeToken<ResponseBean<IMUserLoginInfo>>()
        class IMUserInfoTypeToken : TypeToken<ResponseBean<IMUserInfo>>()
    }

}

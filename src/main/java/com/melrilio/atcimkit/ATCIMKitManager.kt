package com.melrilio.atcimkit

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.melrilio.atcimkit.bean.OnReceiveMessageListener
import com.melrilio.atcimkit.customextension.PluginEventProxy
import io.reactivex.Single
import io.rong.eventbus.EventBus
import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo

/**
 * The app's entry to the IM kit: connection, message types and templates, user info cache,
 * listeners and opening a conversation. Java callers reach it as ATCIMKitManager.Companion.
 */
class ATCIMKitManager private constructor() {

    private var receiveMessageListener: OnReceiveMessageListener? = null
    private var plugins: List<Int> = ArrayList()
    private var kitInterface: ATCIMKitInterface? = null

    companion object {
        private var instance: ATCIMKitManager? = null
        private var initialized = false

        @JvmStatic
        @Synchronized
        fun getInstance(): ATCIMKitManager {
            if (instance == null) {
                instance = ATCIMKitManager()
            }
            return instance!!
        }

        /**
         * Starts the kit with the app key. Connection changes go out on the kit's EventBus (screens
         * wait there for CONNECTED), and received messages go to the listener set now. Only the
         * first call registers them. The app's side (kitInterface) gives the signed-in user's own
         * IM profile, which the kit puts on the messages it sends once connected.
         */
        @JvmStatic
        @JvmOverloads
        @Synchronized
        fun init(context: Context, appKey: String, kitInterface: ATCIMKitInterface? = null) {
            RongIM.init(context, appKey)
            val manager = getInstance()
            if (kitInterface != null) {
                manager.kitInterface = kitInterface
            }
            if (initialized) {
                return
            }
            initialized = true
            RongIMClient.getInstance().addConnectionStatusListener(object : RongIMClient.ConnectionStatusListener {
                override fun onChanged(status: RongIMClient.ConnectionStatusListener.ConnectionStatus) {
                    EventBus.getDefault().post(status)
                }
            })
            RongIMClient.getInstance().addOnReceiveMessageListener(object : RongIMClient.OnReceiveMessageListener {
                override fun onReceived(message: Message, left: Int): Boolean {
                    val listener = manager.receiveMessageListener
                    return listener != null && listener.onReceived(message, left)
                }
            })
        }
    }

    fun registerMessageType(type: Class<out MessageContent>) {
        RongIM.registerMessageType(type)
    }

    fun registerMessageTemplate(provider: IContainerItemProvider.MessageProvider<*>) {
        RongIM.registerMessageTemplate(provider)
    }

    val connectStatus: RongIMClient.ConnectionStatusListener.ConnectionStatus
        get() = RongIMClient.getInstance().currentConnectionStatus

    /**
     * Connects with the token and emits the IM user id; a wrong token or a failure ends in an
     * error. With reconnect false an open connection is kept and its user id emitted. Once
     * connected, the user's own profile from the app's side becomes the kit's current user when
     * none is set yet.
     */
    fun connectIM(token: String, reconnect: Boolean): Single<String> {
        return Single.create { emitter ->
            val client = RongIMClient.getInstance()
            if (!reconnect && client.currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                emitter.onSuccess(client.currentUserId)
                return@create
            }
            client.connect(token, object : RongIMClient.ConnectCallback() {
                override fun onTokenIncorrect() {
                    emitter.onError(IllegalStateException("IM token incorrect"))
                }

                override fun onSuccess(userId: String) {
                    val own = kitInterface?.getMyUserInfo(userId)
                    if (own != null && RongIM.getInstance().currentUserInfo == null) {
                        RongIM.getInstance().currentUserInfo = own
                    }
                    emitter.onSuccess(userId)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    emitter.onError(IllegalStateException("IM connect failed: $errorCode"))
                }
            })
        }
    }

    fun logout(context: Context?) {
        RongIM.getInstance().logout()
    }

    /** Opens the conversation screen; type is a Conversation.ConversationType value. */
    fun startConversation(context: Context, type: Int, targetId: String?, title: String?) {
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.setValue(type), targetId, title)
    }

    /** Replaces name and portrait of the cached user, keeping its extra. */
    fun updateUserInfoCache(userId: String, name: String?, portrait: Uri?) {
        val old = RongUserInfoManager.getInstance().getUserInfo(userId)
        val info = UserInfo(userId, name, portrait)
        if (old != null) info.extra = old.extra
        RongIM.getInstance().refreshUserInfoCache(info)
    }

    /** Replaces the extra of the cached user, keeping name and portrait. */
    fun updateUserInfoExtraCache(userId: String, extra: String?) {
        val old = RongUserInfoManager.getInstance().getUserInfo(userId)
        val info = if (old != null) UserInfo(userId, old.name, old.portraitUri) else UserInfo(userId, null, null)
        info.extra = extra
        RongIM.getInstance().refreshUserInfoCache(info)
    }

    fun setTypingStatusListener(listener: RongIMClient.TypingStatusListener?) {
        RongIMClient.getInstance().setTypingStatusListener(listener)
    }

    fun setReceiveMessageListener(listener: OnReceiveMessageListener?) {
        receiveMessageListener = listener
    }

    /** What a tap on a conversation of the list does (RongIM's list behaviour listener). */
    fun setConversationListBehaviorListener(listener: RongIM.ConversationListBehaviorListener?) {
        RongIM.setConversationListBehaviorListener(listener)
    }

    /** What a tap in a conversation does: portrait, message, link (RongIM's click listener). */
    fun setConversationClickListener(listener: RongIM.ConversationClickListener?) {
        RongIM.setConversationClickListener(listener)
    }

    /** Takes the extension plugins the chat offers now (see PluginEventProxy's flags). */
    fun initExtensionModules(activity: Activity?) {
        plugins = PluginEventProxy.getPlugins()
    }

    val extensionPlugins: List<Int>
        get() = ArrayList(plugins)
}

/*
 * Hosts one IM chat about a used car, opened from a URI whose last path segment names the
 * conversation type and whose targetId and title query values name the peer and can carry the car
 * as JSON. onCreate runs initView, initData and initListener in that order. initData gets the car
 * either from the title JSON or later through IMModel.findLatestCarInfo, and both paths meet in
 * initDataByCarInfo, which publishes the car and then either reconnects the kit or sends the car
 * card. The chat fragment is attached only from sendCarCard, which runs right away when the kit is
 * already connected or from an EventBus CONNECTED status. State shared with other code sits in
 * static holders (ShownCarIdCache, PluginEventProxy, IMModel.isFromCarPage), which the lifecycle
 * callbacks set and clear.
 */
package com.calbedor.usedcar.funcmodule.im

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Toast


import com.calbedor.ahview.TitleBar
import com.calbedor.usedcar.BaseActivity
import com.calbedor.usedcar.R
import com.calbedor.usedcar.analytics.BuyCarStatistics
import com.calbedor.usedcar.funcmodule.im.bean.IMUserInfo
import com.calbedor.usedcar.funcmodule.im.bean.ShownCarIdCache
import com.calbedor.usedcar.funcmodule.im.chat.ImCarChatHelper as IMModel
import com.calbedor.usedcar.funcmodule.im.chat.IMInitModel
import com.calbedor.usedcar.funcmodule.im.dialog.AskPriceDialog
import com.calbedor.usedcar.funcmodule.im.dialog.DetainmentDialog
import com.calbedor.usedcar.funcmodule.im.template.CarInfoMessage
import com.calbedor.usedcar.funcmodule.im.template.UserRqWxMsg
import com.calbedor.usedcar.uccarlist.BindingCallHelper
import com.calbedor.usedcar.uccarlist.WebBaseFragment
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean
import com.calbedor.usedcar.util.DailyCountUtils
import com.calbedor.usedcar.util.UsedCarEventTracker
import com.calbedor.ahonlineconfig.OnlineConfigValues
import com.calbedor.ahkit.utils.JsonUtil
import com.melrilio.atcimkit.ATCIMKitManager
import com.melrilio.atcimkit.bean.OnReceiveMessageListener
import com.melrilio.atcimkit.customextension.PluginEventProxy
import com.melrilio.atcimkit.fragment.IMConversationFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import android.util.Log
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.rong.imlib.model.Message
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.rong.eventbus.EventBus
import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo

import java.util.Locale

import org.json.JSONObject

class ConversationActivity : BaseActivity() {

    /**
     * Peer id read from the URI's targetId query value in initData; it keys the user info lookups,
     * the sent messages and the caches.
     */
    private var targetId: String? = null
    /**
     * Parsed from the URI's last path segment in initData; enterFragment needs it to be non-null.
     */
    private var conversationType: Conversation.ConversationType? = null
    /**
     * Title query value; when it is car JSON it is replaced by the JSON's "title" field, and the
     * typing listener restores the title bar to this value.
     */
    private var title: String? = null
    private var userInfo: UserInfo? = null


    /**
     * The car this chat is about, or null when neither the title JSON nor findLatestCarInfo yields
     * one; null hides the call icon, skips the detainment dialog and turns call into a no-op.
     */
    private var carInfoFullBean: CarInfoBean? = null
    /**
     * Card payload built from carInfoFullBean; sendCarCard sends a car message only when this is
     * non-null.
     */
    private var carCardInfo: JSONObject? = null
    /**
     * True only when the car came from the intent's title JSON, so the ask-price dialog is never
     * offered for a car found through findLatestCarInfo.
     */
    private var isDialogAskPrice = false
    /**
     * Set on the first type-0 plugin click so that openCarChat runs at most once per activity
     * instance.
     */
    private var isFromDetails = false

    private var carName: String? = "";


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared on every open; call sets it to true, and showDetainmentDialog then closes at
        // once without the dialog.
        IMModel.isFromCarPage = false

        // Registration lets EventBus deliver connection statuses to onEventMainThread; the
        // isRegistered check avoids registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        setContentView(R.layout.activity_conversation)
        // Without a data URI there is no target or conversation type, so the activity finishes
        // before any setup.
        if (intent == null || intent.data == null) {
            closeActivity()
        } else {
            initView()
            initData()
            initListener()
        }
    }

    /**
     * 初始化View
     */
    fun initView() {
        // targetId is assigned in initData, which runs after this method; initDataByCarInfo
        // repeats the same title lookup once the id is known.
        if (!TextUtils.isEmpty(this.targetId)) {
            userInfo = RongUserInfoManager.getInstance().getUserInfo(this.targetId)
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo!!.name)) {
                    this.findViewById<TitleBar>(R.id.titlebar).setTitleText(userInfo?.name)
                }
            }
        }
        this.findViewById<TitleBar>(R.id.titlebar).setBackResource(R.drawable.icon_im_back)
        // The title bar's back button takes the same exit path as the hardware back key in
        // onKeyDown.
        this.findViewById<TitleBar>(R.id.titlebar).setBackOnClickListener {
            showDetainmentDialog()
        }

        this.findViewById<TitleBar>(R.id.titlebar).setRight1Icon(
                R.drawable.icon_im_call
        ) {
            BuyCarStatistics.onCallClick(
                    this@ConversationActivity.mContext,
                    carInfoFullBean,
                    "右上角",
                    ConversationActivity::class.java.simpleName
            )
            // The value "80" is passed on to call as its sourceId; the service-area plugin entry
            // passes "70".
            call("80")
        }
        // The call icon starts hidden and initDataByCarInfo shows it only when a car is known.
        this.findViewById<TitleBar>(R.id.titlebar).right1.visibility = View.GONE

    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        this.targetId = intent.data!!.getQueryParameter("targetId")
        // Published right away so that other code reading ShownCarIdCache sees which peer is on
        // screen.
        ShownCarIdCache.currentUserId = this.targetId
        this.conversationType =
                Conversation.ConversationType.valueOf(intent.data!!.lastPathSegment!!.toUpperCase(Locale.US))
        title = intent.data!!.getQueryParameter("title")
        if (!TextUtils.isEmpty(title)) {
            // Any exception here, such as a title that is not JSON or a missing key, leaves title
            // as the raw query value; car fields already set before the failure stay set.
            try {
                val jsonObject = JSONObject(title)
                carInfoFullBean = JsonUtil.fromJson(jsonObject["carinfo"].toString(), CarInfoBean::class.java)

                if (carInfoFullBean != null) {
                    this.carName = carInfoFullBean!!.carname
                    this.carCardInfo = IMModel.buildCarInfoJson(carInfoFullBean)
                    BuyCarStatistics.onConversationShow(
                            this@ConversationActivity,
                            carInfoFullBean!!.dealerid,
                            carInfoFullBean!!.carid,
                            "ConversationActivity"
                    )
                    // Stores the car under this peer so that later lookups for the same target can
                    // find it.
                    IMModel.saveCarInfoToCache(targetId, carInfoFullBean)
                }
                title = jsonObject["title"].toString()
            } catch (e: Exception) {
                // Not a valid car info JSON, keep title as is
            }
        }

        if (carInfoFullBean == null) {
            // No car in the intent, so the latest car for this conversation is searched; both
            // callbacks go on to initDataByCarInfo, onEmpty with carInfoFullBean still null.
            IMModel.findLatestCarInfo(targetId, conversationType, object : IMModel.CarInfoCallback {
                override fun onCarInfoLoaded(bean: com.calbedor.usedcar.uccarlist.bean.CarInfoBean?) {
                    carInfoFullBean = bean
                    initDataByCarInfo()
                }

                override fun onEmpty() {
                    initDataByCarInfo()
                }
            })
        } else {
            isDialogAskPrice = true
            initDataByCarInfo()
        }
    }

    fun initDataByCarInfo() {
        // The user object is filled from the car and becomes the kit's current user only when one
        // is returned.
        val userInfo = IMModel.attachCarInfoToUser(carInfoFullBean)
        if (userInfo != null) {
            RongIM.getInstance().currentUserInfo = userInfo
        }
        ShownCarIdCache.currentCarInfo = carInfoFullBean
        // These flags tell the kit's plugin area whether to offer the call and report entries, so
        // both follow whether a car is known.
        PluginEventProxy.isShowCall = carInfoFullBean != null
        PluginEventProxy.isShowReport = carInfoFullBean != null
        try {
            // Extension modules are built after the flags above so that they read the current
            // values; a failure here is swallowed and setup goes on.
            ATCIMKitManager.getInstance().initExtensionModules(this)
        } catch (e: Exception) {
            // ignored
        }

        if (!TextUtils.isEmpty(this.targetId)) {
            val userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId)
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.name)) {
                    this.findViewById<TitleBar>(R.id.titlebar).setTitleText(userInfo.name)
                }
            }
        }

        if (carInfoFullBean != null) {
            this.findViewById<TitleBar>(R.id.titlebar).right1.visibility =
                View.VISIBLE
        }
        // A DISCONNECTED or TOKEN_INCORRECT kit is reconnected, and the card then goes out from
        // onEventMainThread; when CONNECTED the card is sent now; any other status waits for an
        // EventBus status.
        val connectionStatus = ATCIMKitManager.getInstance().connectStatus
        if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED || connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT) {
            reConnectIM()
        } else if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            sendCarCard()
        }
        // isShowImAskPrice returns a nullable Boolean, hence the comparison with true; the dialog
        // needs both the online switch and a car from the intent.
        if (OnlineConfigValues.isShowImAskPrice(mContext) == true && this.isDialogAskPrice) {
            val askPriceDialog = AskPriceDialog(mContext, carInfoFullBean)
            askPriceDialog.show()
        }

    }

    /**
     * 初始化监听事件
     */
    fun initListener() {

        //正在输入状态的监听，提示文案见string.xml
        ATCIMKitManager.getInstance().setTypingStatusListener(
                RongIMClient.TypingStatusListener { type, id, statusList ->
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            // A non-empty status list means the peer is typing; an empty or null
                            // list puts back the saved title, not the peer's user name.
                            if (statusList != null && !statusList.isEmpty()) {
                                this@ConversationActivity.findViewById<TitleBar>(R.id.titlebar).setTitleText(this@ConversationActivity.getString(R.string.conversation_remote_side_is_typing))
                            } else {
                                this@ConversationActivity.findViewById<TitleBar>(R.id.titlebar).setTitleText(this@ConversationActivity.title)
                            }
                        }
                    })
                })

        //监听收消息
        ATCIMKitManager.getInstance().setReceiveMessageListener(ReceiveMessageListener())



    }

    override fun onResume() {
        super.onResume()
        // Set on resume and cleared in onPause, so only the activity in the foreground gets plugin
        // clicks.
        PluginEventProxy.pluginClickListener = this.pluginClickListener
    }


    fun enterFragment() {
        val fragment = IMConversationFragment()
        val uri=Uri.parse("rong://" + applicationInfo.packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType!!.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build()
        fragment.setUri(uri)
        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        // replace swaps out any earlier fragment, so calling this more than once still leaves a
        // single chat fragment in the container.
        mFragmentTransaction.replace(R.id.fl_conversation, fragment)
        // A plain commit after onSaveInstanceState throws IllegalStateException, so the
        // transaction is committed allowing state loss.
        mFragmentTransaction.commitAllowingStateLoss()
    }

    private fun reConnectIM() {
        // The loading indicator is dismissed in both subscribe callbacks.
        showLoading("正在重新连接")

        // Fetches the IM login info on the io scheduler, connects with ReconnectAction and hands
        // the result to the main thread; AutoDispose ends the subscription with the activity's
        // lifecycle.
        IMInitModel.getRongUserLoginInfo()
            .flatMap(ReconnectAction)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this@ConversationActivity)
                )
            )
            .subscribe(
                // onSuccess
                object : Consumer<String> {
                    // Success only removes the loading indicator; the card is sent when
                    // onEventMainThread receives CONNECTED.
                    fun onSuccess(data: String?) {
                        dismissLoading()
                    }

                    override fun accept(data: String?) {
                        onSuccess(data)
                    }
                },
                // onError
                object : Consumer<Throwable> {
                    fun onError(error: Throwable?) {
                        error?.let {
                            // A toast appears only for an error that has a message; the loading
                            // indicator is dismissed in either case.
                            if (!TextUtils.isEmpty(it?.message)) {
                                Toast.makeText(
                                    this@ConversationActivity,
                                    it?.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        dismissLoading()
                    }

                    override fun accept(error: Throwable?) {
                        onError(error)
                    }

                })
    }

    fun getDealerInfo() {
        // Without a target there is nobody to look up, so nothing is requested.
        val id = targetId ?: return
        IMInitModel.getUserInfo(id)
                .subscribe(object : Consumer<IMUserInfo> {
                    override fun accept(t: IMUserInfo?) {
                        onUserInfo(t)
                    }

                    fun onUserInfo(t: IMUserInfo?) {
                        ATCIMKitManager.getInstance().updateUserInfoCache(targetId!!, t!!.nickname, Uri.parse(t.headimage))

                        if (t != null) {
                            if (!TextUtils.isEmpty(t.nickname)) {
                                this@ConversationActivity.findViewById<TitleBar>(R.id.titlebar).setTitleText(t.nickname)
                            }
                        }
                    }
                }, Consumer<Throwable> { })
    }

    /**
     * Whether the send succeeds or fails, the chat fragment is attached on the UI thread and the
     * dealer info and privacy tip follow; without a card only the fragment and the dealer info
     * happen.
     */
    fun sendCarCard() {

        if (carCardInfo != null) {
            // carName can be null, which leaves carInfoMessage null as well.
            val carInfoMessage = carName?.let {
                CarInfoMessage.obtain(it, carCardInfo.toString(), "")
            }
            // The card always goes into a PRIVATE conversation with targetId, whatever
            // conversationType the URI named.
            RongIM.getInstance()
                    .sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                            carInfoMessage,
                            null,
                            null, object : RongIMClient.SendMessageCallback() {

                        override fun onSuccess(integer: Int?) {
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    enterFragment()
                                }

                            })

                            getDealerInfo()
                            // The privacy tip is only sent after a car card attempt, never in the
                            // no-card branch.
                            sendTopTip()
                        }

                        override fun onError(integer: Int?, errorCode: RongIMClient.ErrorCode?) {
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    enterFragment()
                                }

                            })
                            getDealerInfo()
                            sendTopTip()
                        }

                    })
        } else {

            runOnUiThread(object : Runnable {
                override fun run() {
                    enterFragment()
                }

            })

            getDealerInfo()
        }
    }


    fun sendTopTip() {
        // The server call needs a non-null target, so a missing id sends no tip.
        if (targetId == null) {
            return
        }
        val content = "【隐私保护】商家无法知道您的手机号，请放心使用"
        IMInitModel.sendTopTip(targetId!!, content)
                .subscribe(PrivacyTipAction, Consumer<Throwable> { })
    }

    fun showDetainmentDialog() {
        // With no car there is nothing to hold the user for, so the activity closes at once.
        if (carInfoFullBean == null) {
            this.closeActivity()
            return
        }

        // Under the key "im_eetainment_key" with a count of 1, only onNoOneDayCount can show the
        // dialog; onYesOneDayCount closes directly.
        DailyCountUtils.checkDailyCount(
            mContext, "im_eetainment_key", 1,
            object : DailyCountUtils.OnDailyCountListener {
                override fun onNoOneDayCount() {
                    // After a call has started from this screen, the user leaves without the
                    // dialog.
                    if (IMModel.isFromCarPage) {
                        this@ConversationActivity.closeActivity()
                        return
                    }
                    val detainmentDialog = DetainmentDialog(mContext)
                    detainmentDialog.show()
                    // Closing the dialog closes the activity, so the dialog delays leaving but
                    // does not cancel it.
                    detainmentDialog.setListener(object : DetainmentDialog.DetainmentCallback {
                        override fun onDismissed() {
                            this@ConversationActivity.closeActivity()
                        }
                    })

                }

                override fun onYesOneDayCount() {
                    this@ConversationActivity.closeActivity()
                }
            })

    }

    fun closeActivity() {
        finish()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true stops the default finish, so leaving always goes through
        // showDetainmentDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDetainmentDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun call(sourceId: String) {
        // Every field of the binding request comes from the car, so without one the call does
        // nothing.
        if (this.carInfoFullBean == null) {
            return
        }

        val bindingCallHelper = BindingCallHelper(mContext)
        // Marks that a call was started here, so the next back press skips the detainment dialog.
        IMModel.isFromCarPage = true
        bindingCallHelper.requestBindingNumber(
            carInfoFullBean!!.carid,
            carInfoFullBean!!.dealerid,
            null,
            carInfoFullBean!!.cpcid,
            carInfoFullBean!!.queryid,
            carInfoFullBean!!.cartype,
            sourceId,
            carInfoFullBean!!.isoutsite,
            carInfoFullBean!!.offertag,
            object : BindingCallHelper.HelperCallback {

                // A non-empty number is dialed with callPhone; an empty one shows the same failure
                // toast as onResult.
                override fun onPhoneNumber(phone: String?) {
                    if (!TextUtils.isEmpty(phone)) {
                        callPhone(phone!!)
                    } else {
                        if (mContext != null) {
                            Toast.makeText(
                                mContext, "电话获取失败，请稍后重试", Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                override fun onResult(code: Int, message: String?) {
                    if (mContext != null) {
                        Toast.makeText(
                            mContext, "电话获取失败，请稍后重试", Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            })
    }

    /**
     * EventBus calls this on the main thread for each connection status posted; each CONNECTED
     * status leads to another sendCarCard.
     */
    fun onEventMainThread(status: RongIMClient.ConnectionStatusListener.ConnectionStatus) {

        if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            sendCarCard()
        }

    }

    internal var pluginClickListener: PluginEventProxy.PluginClickListener = object : PluginEventProxy.PluginClickListener {
        override fun onClick(type: Int) {
            // Plugin types: 0 sends a contact request message, sends the automatic WeChat message
            // and logs the click, 1 logs and starts a call with sourceId "70", and 2 opens the
            // car's report page in a web activity.
            when (type) {
                0 -> {
                    var message = UserRqWxMsg.obtain()
                    // No send callback is given, so the result of this send is not observed.
                    RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                            message,
                            null,
                            null,
                            null
                    )
                    IMModel.sendAutoWeChatMsg(this@ConversationActivity, targetId, null)

                    BuyCarStatistics.onWeChatRequestClick(this@ConversationActivity.mContext, carInfoFullBean, ConversationActivity::class.java.simpleName)
                    if (!isFromDetails) {
                        isFromDetails = true
                        // The source value "150" is passed to openCarChat here and to
                        // clickXunjiaSubmit below.
                        IMModel.openCarChat(this@ConversationActivity.mContext, carInfoFullBean, "150", null)
                    }
                    UsedCarEventTracker.clickXunjiaSubmit(mContext, ConversationActivity::class.java.simpleName, carInfoFullBean, "150")
                }
                1 -> {
                    //服务区
                    BuyCarStatistics.onCallClick(
                            this@ConversationActivity.mContext,
                            carInfoFullBean,
                            "服务区",
                            ConversationActivity::class.java.simpleName
                    )
                    call("70")
                }
                2 -> {
                    //检测
                    if (carInfoFullBean != null) {
                        var url = String.format("https://m.usedcar.example/report/report.aspx?infoid=%s&did=%s&pvareaid=103601", carInfoFullBean!!.carid, carInfoFullBean!!.dealerid)
                        WebBaseFragment.launchWebActivity(this@ConversationActivity, url)
                    }
                }
            }
        }
    }

    /**
     * A message of this chat's other side that carries its sender's profile: the profile goes to
     * the kit's cache and its name to the title. The kit still shows the message.
     */
    inner class ReceiveMessageListener : OnReceiveMessageListener {
        override fun onReceived(message: Message, left: Int): Boolean {
            val sender = message.content?.userInfo
            // Only messages from this chat's peer whose content carries a named user are used; the
            // rest are left as they are.
            if (message.targetId == targetId && sender != null && !TextUtils.isEmpty(sender.name)) {
                ATCIMKitManager.getInstance().updateUserInfoCache(message.targetId, sender.name, sender.portraitUri)
                // onReceived may be called off the main thread, so the title is set through
                // runOnUiThread.
                runOnUiThread {
                    this@ConversationActivity.findViewById<TitleBar>(R.id.titlebar).setTitleText(sender.name)
                }
            }
            // Returning false leaves the message for the kit to show as usual.
            return false
        }
    }

    /** Connects the kit again with the IM token just fetched; emits the IM user id. */
    private object ReconnectAction : Function<String, SingleSource<String>> {
        override fun apply(token: String): SingleSource<String> {
            // Passing true as the second argument asks the kit to connect with the fetched token;
            // the Single it returns becomes the reconnect chain's result.
            return ATCIMKitManager.getInstance().connectIM(token, true)
        }
    }

    /** The server's answer to the privacy tip it put into the chat. */
    private object PrivacyTipAction : Consumer<String> {
        override fun accept(result: String) {
            Log.d("ConversationActivity", "privacy tip sent: $result")
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that plugin clicks are not sent to an activity that is no longer in the
        // foreground.
        PluginEventProxy.pluginClickListener = null
        if (carInfoFullBean != null) {
            // Saves the car as an extra JSON string on the peer's cached user info, so it is
            // written again each time the activity pauses.
            ATCIMKitManager.getInstance().updateUserInfoExtraCache(
                targetId!!,
                IMModel.toExtraJsonString(carInfoFullBean)
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()

        // Unregistering stops further connection statuses reaching onEventMainThread after the
        // activity is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Drop the receive and typing listeners and the shared car caches set up for this conversation.
        ATCIMKitManager.getInstance().setReceiveMessageListener(null)
        ATCIMKitManager.getInstance().setTypingStatusListener(null)
        ShownCarIdCache.clearShownCarIds()
        ShownCarIdCache.currentCarInfo = null
    }
}

package com.melrilio.atcimkit;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.melrilio.atcimkit.bean.OnReceiveMessageListener;
import com.melrilio.atcimkit.customextension.PluginEventProxy;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's entry to the IM kit: connection, message types and templates, user info cache,
 * listeners and opening a conversation. Java callers reach it as ATCIMKitManager.Companion.
 */
public class ATCIMKitManager {
    public static final Companion Companion = new Companion();

    private static ATCIMKitManager instance;
    private static boolean initialized;

    private OnReceiveMessageListener receiveMessageListener;
    private List<Integer> extensionPlugins = new ArrayList<>();

    public static final class Companion {
        private Companion() {
        }

        public ATCIMKitManager getInstance() {
            return ATCIMKitManager.getInstance();
        }

        public void init(Context context, String appKey) {
            ATCIMKitManager.init(context, appKey);
        }
    }

    public static synchronized ATCIMKitManager getInstance() {
        if (instance == null) {
            instance = new ATCIMKitManager();
        }
        return instance;
    }

    /**
     * Starts the kit with the app key. Connection changes go out on the kit's EventBus (screens
     * wait there for CONNECTED), and received messages go to the listener set now. Only the first
     * call registers them.
     */
    public static synchronized void init(Context context, String appKey) {
        RongIM.init(context, appKey);
        if (initialized) {
            return;
        }
        initialized = true;
        final ATCIMKitManager manager = getInstance();
        RongIMClient.getInstance().addConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                EventBus.getDefault().post(status);
            }
        });
        RongIMClient.getInstance().addOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                OnReceiveMessageListener listener = manager.receiveMessageListener;
                return listener != null && listener.onReceived(message, left);
            }
        });
    }

    public void registerMessageType(Class<? extends MessageContent> type) {
        RongIM.registerMessageType(type);
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongIM.registerMessageTemplate(provider);
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getConnectStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    /**
     * Connects with the token and emits the IM user id; a wrong token or a failure ends in an
     * error. With reconnect false an open connection is kept and its user id emitted.
     */
    public Single<String> connectIM(final String token, final boolean reconnect) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) {
                RongIMClient client = RongIMClient.getInstance();
                if (!reconnect && client.getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    emitter.onSuccess(client.getCurrentUserId());
                    return;
                }
                client.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        emitter.onError(new IllegalStateException("IM token incorrect"));
                    }

                    @Override
                    public void onSuccess(String userId) {
                        emitter.onSuccess(userId);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        emitter.onError(new IllegalStateException("IM connect failed: " + errorCode));
                    }
                });
            }
        });
    }

    public void logout(Context context) {
        RongIM.getInstance().logout();
    }

    /** Opens the conversation screen; type is a Conversation.ConversationType value. */
    public void startConversation(Context context, int type, String targetId, String title) {
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.setValue(type), targetId, title);
    }

    /** Replaces name and portrait of the cached user, keeping its extra. */
    public void updateUserInfoCache(String userId, String name, Uri portrait) {
        UserInfo old = RongUserInfoManager.getInstance().getUserInfo(userId);
        UserInfo info = new UserInfo(userId, name, portrait);
        if (old != null) info.setExtra(old.getExtra());
        RongIM.getInstance().refreshUserInfoCache(info);
    }

    /** Replaces the extra of the cached user, keeping name and portrait. */
    public void updateUserInfoExtraCache(String userId, String extra) {
        UserInfo old = RongUserInfoManager.getInstance().getUserInfo(userId);
        UserInfo info = old != null ? new UserInfo(userId, old.getName(), old.getPortraitUri()) : new UserInfo(userId, null, null);
        info.setExtra(extra);
        RongIM.getInstance().refreshUserInfoCache(info);
    }

    public void setTypingStatusListener(RongIMClient.TypingStatusListener listener) {
        RongIMClient.getInstance().setTypingStatusListener(listener);
    }

    public void setReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /** Takes the extension plugins the chat offers now (see PluginEventProxy's flags). */
    public void initExtensionModules(Activity activity) {
        extensionPlugins = PluginEventProxy.getPlugins();
    }

    public List<Integer> getExtensionPlugins() {
        return new ArrayList<>(extensionPlugins);
    }
}

package com.melrilio.atcimkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melrilio.atcimkit.customextension.PluginEventProxy;
import com.melrilio.atcimkit.fragment.IMConversationFragment;
import com.melrilio.atcimkit.fragment.IMConversationListFragment;

import com.calbedor.usedcar.funcmodule.im.template.CarInfoMessage;
import com.calbedor.usedcar.funcmodule.im.template.CarInfoMessageProvider;
import com.calbedor.usedcar.funcmodule.im.template.DealerRqWxAgreeProvider;
import com.calbedor.usedcar.funcmodule.im.template.DealerRqWxUserReplyAgreeMsg;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Chat with a dealer: a message sent shows in the conversation and in the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class IMConversationTest {
    private FragmentActivity host;
    private final int listId = View.generateViewId();
    private final int chatId = View.generateViewId();

    @After
    public void tearDown() {
        RongIMClient.getInstance().logout();
        PluginEventProxy.pluginClickListener = null;
        PluginEventProxy.isShowCall = false;
        PluginEventProxy.isShowReport = false;
    }

    private IMConversationFragment openChat(String targetId) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        FrameLayout list = new FrameLayout(host);
        list.setId(listId);
        FrameLayout chat = new FrameLayout(host);
        chat.setId(chatId);
        root.addView(list);
        root.addView(chat);
        host.setContentView(root);
        IMConversationFragment fragment = new IMConversationFragment();
        fragment.setUri(Uri.parse("rong://" + host.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath("private").appendQueryParameter("targetId", targetId).build());
        host.getSupportFragmentManager().beginTransaction().add(chatId, fragment).commitNow();
        return fragment;
    }

    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void sentMessageShowsInTheChatAndTheList() {
        ATCIMKitManager.init(org.robolectric.RuntimeEnvironment.getApplication(), "key");
        assertEquals("user7", ATCIMKitManager.Companion.getInstance().connectIM("user7", true).blockingGet());
        ATCIMKitManager.Companion.getInstance().updateUserInfoCache("dealer9", "Dealer Nine", Uri.parse("http://img/d9.png"));
        IMConversationFragment chat = openChat("dealer9");
        IMConversationListFragment listFragment = new IMConversationListFragment();
        host.getSupportFragmentManager().beginTransaction().add(listId, listFragment).commitNow();

        chat.getInputView().setText("Is the car still for sale?");
        chat.getSendButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(texts(row(chat.getListView(), 0)).contains("Is the car still for sale?"));
        List<String> listRow = texts(row(listFragment.getListView(), 0));
        assertTrue(listRow.toString(), listRow.contains("Dealer Nine"));
        assertTrue(listRow.toString(), listRow.contains("Is the car still for sale?"));
    }

    @Test
    public void weChatReplyShowsThroughItsTemplateInTheChatAndTheList() {
        ATCIMKitManager.init(org.robolectric.RuntimeEnvironment.getApplication(), "key");
        ATCIMKitManager.Companion.getInstance().connectIM("user7", true).blockingGet();
        ATCIMKitManager.Companion.getInstance().registerMessageType(DealerRqWxUserReplyAgreeMsg.class);
        ATCIMKitManager.Companion.getInstance().registerMessageTemplate(new DealerRqWxAgreeProvider());
        IMConversationFragment chat = openChat("dealer4");
        IMConversationListFragment listFragment = new IMConversationListFragment();
        host.getSupportFragmentManager().beginTransaction().add(listId, listFragment).commitNow();

        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "dealer4",
                DealerRqWxUserReplyAgreeMsg.obtain("wx_buyer"), null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(texts(row(chat.getListView(), 0)).contains("请添加我的微信号联系我，我的微信号是：wx_buyer"));
        assertTrue(texts(row(listFragment.getListView(), 0)).contains("您已同意了商家的微信请求"));
    }

    @Test
    public void receivedCarCardWithoutAMileageFigureShowsInTheChat() {
        ATCIMKitManager.init(org.robolectric.RuntimeEnvironment.getApplication(), "key");
        ATCIMKitManager.Companion.getInstance().connectIM("user7", true).blockingGet();
        ATCIMKitManager.Companion.getInstance().registerMessageType(CarInfoMessage.class);
        ATCIMKitManager.Companion.getInstance().registerMessageTemplate(new CarInfoMessageProvider());
        IMConversationFragment chat = openChat("dealer5");

        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "dealer5", CarInfoMessage.obtain("宝马3系",
                "{\"carname\":\"宝马3系\",\"price\":\"18.5\",\"mileage\":\"暂无\"}", ""));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> card = texts(row(chat.getListView(), 0));
        assertTrue(card.toString(), card.contains("宝马3系"));
        assertTrue(card.toString(), card.contains("未填写公里数 / 未上牌"));
    }

    @Test
    public void receivedMessageShowsTheSendersAvatar() {
        ATCIMKitManager.init(org.robolectric.RuntimeEnvironment.getApplication(), "key");
        ATCIMKitManager.Companion.getInstance().connectIM("user7", true).blockingGet();
        ATCIMKitManager.Companion.getInstance().updateUserInfoCache("dealer3", "Dealer Three", Uri.parse("http://img/d3.png"));
        IMConversationFragment chat = openChat("dealer3");

        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "dealer3", TextMessage.obtain("Yes"));
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup received = (ViewGroup) row(chat.getListView(), 0);
        AsyncImageView avatar = (AsyncImageView) received.getChildAt(0);
        assertEquals("http://img/d3.png", avatar.getAvatarUrl());
    }

    @Test
    public void pluginsOfferCallOnlyWithCarInfoAndReachTheScreen() {
        final List<Integer> clicked = new ArrayList<>();
        PluginEventProxy.pluginClickListener = new PluginEventProxy.PluginClickListener() {
            @Override
            public void onClick(int type) {
                clicked.add(type);
            }
        };
        PluginEventProxy.isShowCall = true;
        ATCIMKitManager.Companion.getInstance().initExtensionModules(null);
        IMConversationFragment chat = openChat("dealer5");

        ViewGroup root = (ViewGroup) chat.getView();
        ViewGroup plugins = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        assertEquals(2, plugins.getChildCount());
        ((Button) plugins.getChildAt(1)).performClick();
        assertEquals(1, (int) clicked.get(0));
    }
}

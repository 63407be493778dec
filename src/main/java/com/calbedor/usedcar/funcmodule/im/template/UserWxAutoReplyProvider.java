/*
 * Renders the auto-reply row that gives the dealer's WeChat ID. The ID is read from the "wechat"
 * key of the message's extra JSON and shown inside a fixed sentence next to a copy button. newView
 * stores a holder for the text and the button in the view's tag. bindView passes the cast message
 * to fillView, which fills the holder and sends a trackSearchPage event the first time
 * ShownCarIdCache does not recognise the message. buildSummary builds the same sentence for the
 * conversation list. Both the copy click and the page event report the static
 * ShownCarIdCache.currentCarInfo, which this provider shares with the dealer-reply provider.
 */
package com.calbedor.usedcar.funcmodule.im.template;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.funcmodule.im.bean.ShownCarIdCache;
import com.calbedor.usedcar.funcmodule.im.util.ImChatActions;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = UserRqWxAutoReplyMsg.class, showProgress = false, showReadState = true)
public class UserWxAutoReplyProvider extends IContainerItemProvider.MessageProvider{

    @Override
    public void bindView(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        fillView(view, i, (UserRqWxAutoReplyMsg)messageContent, uiMessage);
    }

    @Override
    public Spannable getContentSummary(MessageContent messageContent) {
        return buildSummary((UserRqWxAutoReplyMsg)messageContent);
    }

    @Override
    public void onItemClick(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        handleItemClick(view,i,(UserRqWxAutoReplyMsg)messageContent,uiMessage);
    }

    public void fillView(final View view, int position, UserRqWxAutoReplyMsg messageContent, UIMessage uiMessage) {
        // A null message leaves the holder untouched, and no statistics are sent for it.
        if (messageContent == null)
            return;
        final UserWxAutoReplyViewHolder holder = (UserWxAutoReplyViewHolder)view.getTag();
        // Text and click listener are cleared first, so empty extra or unparsable JSON leaves a
        // reused view blank rather than showing the previous message.
        holder.contentText.setText("");
        holder.copyButton.setOnClickListener(null);
        if (!TextUtils.isEmpty(messageContent.extra)) {
            try {
                JSONObject extraJsonObject = new JSONObject(messageContent.extra);
                // optString yields an empty string when "wechat" is missing, so the sentence then
                // shows no ID and the button copies an empty string.
                final String wechat = extraJsonObject.optString("wechat");
                // The sentence gives the dealer's WeChat ID and tells the user to open WeChat, tap
                // the plus sign at the top right and add it to ask about viewing the car.
                holder.contentText.setText(String.format("商家微信号：%s，请打开微信，点击右上角加号，添加微信联系我看车咨询", wechat));
                // The listener captures this bind's wechat and view. Each bind replaces it, so a
                // recycled row copies the ID of the message it currently shows.
                holder.copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImChatActions.copyToClipboard(view.getContext(), wechat);
                        // Every tap on copy records a shop-button click against the shared current
                        // car info, tagged with this provider's simple class name.
                        BuyCarStatistics.trackShopButtonClick(view.getContext(), ShownCarIdCache.currentCarInfo, UserWxAutoReplyProvider.class.getSimpleName());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // showTime serves as the key for the shown-once check. On the first bind it is not in the
        // cache, so the current time T is written to both the cache and the message. Later binds
        // of the same message object look up T, find it and skip the event, as long as the cache
        // still holds T.
        if (!ShownCarIdCache.containsShownCarId(messageContent.showTime)) {
            long now = System.currentTimeMillis();
            ShownCarIdCache.addShownCarId(now);
            messageContent.showTime = now;
            BuyCarStatistics.trackSearchPage(view.getContext(), ShownCarIdCache.currentCarInfo, UserWxAutoReplyProvider.class.getSimpleName());
        }
    }

    public Spannable buildSummary(UserRqWxAutoReplyMsg messageContent) {
        // The result stays null when extra is empty or not valid JSON, so callers can receive a
        // null summary.
        Spannable spannable = null;
        if (messageContent != null && !TextUtils.isEmpty(messageContent.extra)) {
            try {
                JSONObject extraJsonObject = new JSONObject(messageContent.extra);
                String wechat = extraJsonObject.optString("wechat");
                spannable = new SpannableString(String.format("商家微信号：%s，请打开微信，点击右上角加号，添加微信联系我看车咨询", wechat));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return spannable;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // attachToRoot is false because the chat list attaches the returned row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.message_item_user_rq_auto_reply, viewGroup, false);
        UserWxAutoReplyViewHolder holder = new UserWxAutoReplyViewHolder();
        holder.contentText = (TextView)view.findViewById(R.id.tv_content);
        holder.copyButton = (Button)view.findViewById(R.id.btn_copy_wx);
        view.setTag(holder);
        return view;
    }

    /**
     * Left empty: a tap only triggers the copy button's own listener, not any row action.
     */
    public void handleItemClick(View view, int position, UserRqWxAutoReplyMsg messageContent, UIMessage uiMessage) {
    }

    private class UserWxAutoReplyViewHolder {
        TextView contentText;
        Button copyButton;

    }
}

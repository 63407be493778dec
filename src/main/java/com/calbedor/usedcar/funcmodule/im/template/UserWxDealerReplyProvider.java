/*
 * Renders the row carrying the dealer's reply to a WeChat request. The dealer's WeChat ID comes
 * from the "wechatname" key of the cdata JSON and is shown in the same fixed sentence and with the
 * same copy button as the auto-reply row. newView puts a holder for the text and the button in the
 * view's tag. fillView clears that holder, refills it, then stamps the message once through
 * ShownCarIdCache and sends a trackSearchPage event. buildSummary reads the cdata's "message" key
 * instead of "wechatname".
 */
package com.calbedor.usedcar.funcmodule.im.template;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calbedor.ahkit.utils.StringUtil;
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

@ProviderTag(messageContent = UserRqWxDealerReplyMsg.class, showProgress = false, showReadState = true)
public class UserWxDealerReplyProvider extends IContainerItemProvider.MessageProvider{

    @Override
    public void bindView(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        fillView(view, i, (UserRqWxDealerReplyMsg)messageContent, uiMessage);
    }

    @Override
    public Spannable getContentSummary(MessageContent messageContent) {
        return buildSummary((UserRqWxDealerReplyMsg)messageContent);
    }

    @Override
    public void onItemClick(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        handleItemClick(view,i,(UserRqWxDealerReplyMsg)messageContent,uiMessage);
    }

    public void fillView(final View view, final int position, UserRqWxDealerReplyMsg messageContent, UIMessage uiMessage) {
        // The holder comes from newView's tag, so only views created there can be bound.
        final UserWxDealerReplyViewHolder holder = (UserWxDealerReplyViewHolder)view.getTag();
        // Clearing before parsing means a null message, empty cdata or malformed JSON leaves a
        // recycled row blank with an inert button, instead of showing the previous message's ID.
        holder.contentText.setText("");
        holder.copyButton.setOnClickListener(null);
        if (messageContent != null && !StringUtil.isEmpty(messageContent.getCdata())) {
            try {
                // json is final so the click listener can keep it. The listener re-reads
                // "wechatname" from this bind's object at click time, and a missing key copies an
                // empty string.
                final JSONObject json = new JSONObject(messageContent.getCdata());
                holder.contentText.setText(String.format("商家微信号：%s，请打开微信，点击右上角加号，添加微信联系我看车咨询", json.optString("wechatname")));
                holder.copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImChatActions.copyToClipboard(view.getContext(), json.optString("wechatname"));
                        // Records the copy click against the static current car info shared with
                        // the other providers.
                        BuyCarStatistics.trackShopButtonClick(view.getContext(), ShownCarIdCache.currentCarInfo, UserWxAutoReplyProvider.class.getSimpleName());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The null check is repeated because this method has no early return. As in the auto-reply
        // row, an unseen showTime is replaced by the current time T, which is stored in the cache
        // so later binds of the same object skip the event.
        if (messageContent != null && !ShownCarIdCache.containsShownCarId(messageContent.showTime)) {
            long now = System.currentTimeMillis();
            ShownCarIdCache.addShownCarId(now);
            messageContent.showTime = now;
            BuyCarStatistics.trackSearchPage(view.getContext(), ShownCarIdCache.currentCarInfo, UserWxAutoReplyProvider.class.getSimpleName());
        }

    }

    public Spannable buildSummary(UserRqWxDealerReplyMsg messageContent) {
        // The summary remains null for a null message, empty cdata or unparsable JSON.
        Spannable spannable = null;
        if (messageContent != null && !StringUtil.isEmpty(messageContent.getCdata())) {
            try {
                JSONObject json = new JSONObject(messageContent.getCdata());
                // optString gives "" for a missing key, so valid JSON without "message" yields an
                // empty, non-null summary.
                spannable = new SpannableString(json.optString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return spannable;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // attachToRoot is false; the list attaches the row and the parent only supplies layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.message_item_user_rq_dealer_reply, viewGroup, false);
        UserWxDealerReplyViewHolder holder = new UserWxDealerReplyViewHolder();
        holder.contentText = (TextView)view.findViewById(R.id.tv_content);
        holder.copyButton = (Button)view.findViewById(R.id.btn_copy_wx);
        view.setTag(holder);
        return view;
    }

    /**
     * Empty: tapping the row does nothing beyond the copy button's own listener.
     */
    public void handleItemClick(View view, int position, UserRqWxDealerReplyMsg messageContent, UIMessage uiMessage) {
    }

    private class UserWxDealerReplyViewHolder {
        TextView contentText;
        Button copyButton;

    }
}

/*
 * Renders the chat row for a DealerRqWxUserReplyNoMsg, the message recording that the user turned
 * down the dealer's WeChat request. newView inflates the layout and stores a holder for the
 * content TextView in the view's tag. bindView casts the content and hands it to fillView, which
 * reads that holder back and shows the "message" field of the message's cdata JSON. The
 * conversation-list summary is a fixed sentence that does not depend on the message. Clicks go to
 * handleItemClick, which does nothing.
 */
package com.calbedor.usedcar.funcmodule.im.template;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.ahkit.utils.StringUtil;
import com.calbedor.usedcar.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  用户拒绝了商家的微信请求
 */
@ProviderTag(messageContent = DealerRqWxUserReplyNoMsg.class, showProgress = false, showReadState = false)
public class RejectedWxRequestProvider extends IContainerItemProvider.MessageProvider{
    /**
     * The cast holds only because the ProviderTag binds this provider to DealerRqWxUserReplyNoMsg;
     * any other MessageContent type here would throw ClassCastException.
     */
    @Override
    public void bindView(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        fillView(view, i, (DealerRqWxUserReplyNoMsg)messageContent, uiMessage);
    }

    @Override
    public Spannable getContentSummary(MessageContent messageContent) {
        return buildSummary((DealerRqWxUserReplyNoMsg)messageContent);
    }

    @Override
    public void onItemClick(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        handleItemClick(view, i, (DealerRqWxUserReplyNoMsg)messageContent, uiMessage);
    }

    public void fillView(View view, final int position, DealerRqWxUserReplyNoMsg messageContent, UIMessage uiMessage) {
        // The holder is the one newView put in the tag, so bindView must only receive views made
        // by newView; any other view gives a null or wrongly typed tag.
        RejectedWxViewHolder holder = (RejectedWxViewHolder)view.getTag();
        if (messageContent != null && !StringUtil.isEmpty(messageContent.getCdata())) {
            try {
                JSONObject cdata = new JSONObject(messageContent.getCdata());
                // optString returns an empty string when "message" is absent, so valid JSON
                // without that key shows empty text; malformed cdata is only logged and the text
                // is left untouched.
                holder.contentText.setText(cdata.optString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public Spannable buildSummary(DealerRqWxUserReplyNoMsg messageContent) {
        // The argument is ignored, so every message of this type gets the same summary: "You have
        // rejected the dealer's WeChat request".
        return new SpannableString("您已拒绝了商家的微信请求");
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // attachToRoot is false so the parent's layout params are used while the chat list adds
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.message_dealer_rq_wx_user_reply_no, viewGroup, false);
        RejectedWxViewHolder holder = new RejectedWxViewHolder();
        holder.contentText = (TextView)view.findViewById(R.id.tv_content);
        view.setTag(holder);
        return view;
    }

    /**
     * Left empty, so tapping this row has no effect.
     */
    public void handleItemClick(View view, int position, DealerRqWxUserReplyNoMsg messageContent, UIMessage uiMessage) {
    }

    private class RejectedWxViewHolder{
        TextView contentText;

    }
}

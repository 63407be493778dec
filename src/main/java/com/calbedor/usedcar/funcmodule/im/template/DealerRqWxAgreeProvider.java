/*
 * Renders the user's own reply agreeing to a dealer's WeChat request. newView inflates a row with
 * one TextView and keeps it in the view tag. bindView parses the message's cdata JSON and shows a
 * fixed prompt followed by the "wechatname" value in blue through Html.fromHtml. The summary is
 * fixed text that does not depend on the message, and a tap does nothing.
 */
package com.calbedor.usedcar.funcmodule.im.template;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.ahkit.utils.StringUtils;
import com.calbedor.usedcar.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = DealerRqWxUserReplyAgreeMsg.class, showReadState = false, showProgress = false)
public class DealerRqWxAgreeProvider extends IContainerItemProvider.MessageProvider {

    private class DealerRqWxAgreeViewHolder {
        TextView contentView;
    }

    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        bindAgreeReply(v, position, (DealerRqWxUserReplyAgreeMsg) content, message);
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        return buildSummary((DealerRqWxUserReplyAgreeMsg) data);
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        onAgreeReplyClick(view, position, (DealerRqWxUserReplyAgreeMsg) content, message);
    }

    public void bindAgreeReply(final View itemView, final int position, final DealerRqWxUserReplyAgreeMsg content, UIMessage message) {
        // Text is set only when content is non-null, cdata is non-empty and cdata parses as JSON.
        // In every other case the TextView is left as it was, because nothing is cleared first.
        final DealerRqWxAgreeViewHolder viewHolder = (DealerRqWxAgreeViewHolder) itemView.getTag();
        if (content != null && !StringUtils.isEmpty(content.getCdata())) {
            try {
                StringBuilder sb = new StringBuilder("请添加我的微信号联系我，");
                JSONObject cdataObj = new JSONObject(content.getCdata());
                // optString yields "" for a missing key, so cdata without "wechatname" still shows
                // the prompt, with an empty id.
                sb.append("我的微信号是：<font color=\"#3C78FF\">")
                        .append(cdataObj.optString("wechatname"));
                viewHolder.contentView.setText(Html.fromHtml(sb.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public Spannable buildSummary(DealerRqWxUserReplyAgreeMsg data) {
        // The data argument is ignored, so the summary is the same for every message, a null one
        // included.
        Spannable span = new SpannableString("您已同意了商家的微信请求");

        return span;
    }

    public void onAgreeReplyClick(View view, int position, DealerRqWxUserReplyAgreeMsg content, UIMessage message) {
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_dealer_rq_wx_user_reply_agree, group, false);

        final DealerRqWxAgreeViewHolder viewHolder = new DealerRqWxAgreeViewHolder();
        viewHolder.contentView = (TextView)view.findViewById(R.id.tv_content);

        view.setTag(viewHolder);
        return view;
    }


}

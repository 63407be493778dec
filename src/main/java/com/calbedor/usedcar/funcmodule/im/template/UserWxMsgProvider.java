/*
 * Renders a UserRqWxMsg row. fillView shows the "message" field of the message's cdata JSON in the
 * TextView whose holder newView stored in the view's tag. The conversation-list summary is parsed
 * from the same cdata but taken from its "content" key. The class records no statistics, and
 * handleItemClick is empty.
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

@ProviderTag(messageContent = UserRqWxMsg.class, showProgress = false, showReadState = false)
public class UserWxMsgProvider extends IContainerItemProvider.MessageProvider{
    @Override
    public void bindView(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        fillView(view, i, (UserRqWxMsg)messageContent, uiMessage);
    }

    @Override
    public Spannable getContentSummary(MessageContent messageContent) {
        return buildSummary((UserRqWxMsg)messageContent);
    }

    @Override
    public void onItemClick(View view, int i, MessageContent messageContent, UIMessage uiMessage) {
        handleItemClick(view, i, (UserRqWxMsg)messageContent, uiMessage);
    }

    public void fillView(View view, final int position, UserRqWxMsg messageContent, UIMessage uiMessage) {
        // The tag must be the holder made in newView, otherwise the setText call below fails.
        UserWxMsgViewHolder holder = (UserWxMsgViewHolder)view.getTag();
        if (messageContent != null && !StringUtil.isEmpty(messageContent.getCdata())) {
            try {
                JSONObject cdata = new JSONObject(messageContent.getCdata());
                // A missing "message" key shows an empty string; malformed cdata is only logged
                // and the text is left untouched.
                holder.contentText.setText(cdata.optString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public Spannable buildSummary(UserRqWxMsg messageContent) {
        // content starts as "", and optString never returns null, so the summary is never null.
        // Empty cdata, malformed JSON or a missing "content" key all give an empty
        // SpannableString.
        String content = "";
        if (messageContent != null && !StringUtil.isEmpty(messageContent.getCdata())) {
            try{
                JSONObject cdata = new JSONObject(messageContent.getCdata());
                content = cdata.optString("content");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        return new SpannableString(content);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // attachToRoot is false because the chat list adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.message_item_user_rq_wx, viewGroup, false);
        UserWxMsgViewHolder holder = new UserWxMsgViewHolder();
        holder.contentText = (TextView)view.findViewById(R.id.tv_content);
        view.setTag(holder);
        return view;
    }

    /**
     * Left empty, so tapping this row has no effect.
     */
    public void handleItemClick(View view, int position, UserRqWxMsg messageContent, UIMessage uiMessage) {
    }

    private class UserWxMsgViewHolder{
        TextView contentText;

    }
}

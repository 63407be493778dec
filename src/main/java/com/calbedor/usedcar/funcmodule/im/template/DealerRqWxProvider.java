/*
 * Renders a dealer's request for the user's WeChat id, with agree and decline buttons. newView
 * builds a holder with one text view and two buttons and stores it in the view tag for bindView.
 * Binding shows the "message" value from the cdata JSON. Agree logs a "y" click and opens
 * WxInputDialog; decline logs "n" and sends a DealerRqWxUserReplyNoMsg in a private conversation.
 * The record of shown messages, the current car and the reply target all come from static fields
 * of ShownCarIdCache, which are shared across rows and read when each event fires.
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

import com.calbedor.ahkit.utils.StringUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.funcmodule.im.bean.ShownCarIdCache;
import com.calbedor.usedcar.funcmodule.im.dialog.WxInputDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the other providers in this package, this one shows read state for its message type.
 */
@ProviderTag(messageContent = DealerRqWxMsg.class, showReadState = true, showProgress = false)
public class DealerRqWxProvider extends IContainerItemProvider.MessageProvider {

    private class DealerRqWxViewHolder {
        TextView contentView;
        Button agreeButton;
        Button noButton;
    }

    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        bindDealerRequest(v, position, (DealerRqWxMsg) content, message);
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        return buildSummary((DealerRqWxMsg) data);
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        onDealerRequestClick(view, position, (DealerRqWxMsg) content, message);
    }

    /**
     * Text and both click listeners are set only when cdata parses as JSON. Otherwise the row
     * shows no text and both buttons have no click listener.
     */
    public void bindDealerRequest(final View itemView, final int position, final DealerRqWxMsg content, UIMessage message) {
        // A null content returns before the view is touched, so the row keeps its earlier text and
        // listeners and no show event is logged.
        if (content == null)
            return;
        final DealerRqWxViewHolder viewHolder = (DealerRqWxViewHolder) itemView.getTag();
        // Clearing first stops a reused view from keeping the previous message's text and button
        // actions when this message's cdata is empty or invalid.
        viewHolder.contentView.setText("");
        viewHolder.agreeButton.setOnClickListener(null);
        viewHolder.noButton.setOnClickListener(null);
        if (!StringUtils.isEmpty(content.getCdata())) {
            try {
                JSONObject cdataObj = new JSONObject(content.getCdata());
                viewHolder.contentView.setText(cdataObj.optString("message"));
                viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ShownCarIdCache.currentCarInfo is read at click time, not at bind time,
                        // so the event records whatever car the cache holds when the button is
                        // pressed.
                        BuyCarStatistics.trackWechatFromBClick(itemView.getContext(), ShownCarIdCache.currentCarInfo, "y",
                                DealerRqWxProvider.class.getSimpleName());
                        WxInputDialog wxInputDialog = new WxInputDialog(itemView.getContext());
                        wxInputDialog.show();
                    }
                });
                viewHolder.noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuyCarStatistics.trackWechatFromBClick(itemView.getContext(), ShownCarIdCache.currentCarInfo, "n",
                                DealerRqWxProvider.class.getSimpleName());
                        sendNoReply();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Track the first display of this request only once
        if (!ShownCarIdCache.containsShownCarId(content.showTime)) {
            long current = System.currentTimeMillis();
            ShownCarIdCache.addShownCarId(current);
            content.showTime = current;
            BuyCarStatistics.trackWechatFromBShow(itemView.getContext(), ShownCarIdCache.currentCarInfo,DealerRqWxProvider.class.getSimpleName());
        }
    }

    public Spannable buildSummary(DealerRqWxMsg data) {
        // The data argument is ignored, so every request of this type gets the same summary.
        Spannable span = new SpannableString("为了方便联络，您是否同意加你的微信，其他人不会看到");

        return span;
    }

    public void onDealerRequestClick(View view, int position, DealerRqWxMsg content, UIMessage message) {

    }


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_item_dealer_rq_wx, group, false);

        final DealerRqWxViewHolder viewHolder = new DealerRqWxViewHolder();
        viewHolder.contentView = (TextView)view.findViewById(R.id.tv_content);
        viewHolder.agreeButton = (Button)view.findViewById(R.id.btn_agree);
        viewHolder.noButton = (Button)view.findViewById(R.id.btn_no);

        view.setTag(viewHolder);
        return view;
    }



    /**
     * 不同意
     */
    private void sendNoReply() {
        DealerRqWxUserReplyNoMsg wxReply = DealerRqWxUserReplyNoMsg.obtain();

        // The target is ShownCarIdCache.currentUserId as read when decline is pressed. The
        // trailing nulls pass no optional send arguments.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, ShownCarIdCache.currentUserId, wxReply, null, null, null);
    }
}

/*
 * Registers BusinessHideServiceMsg with hide set in its ProviderTag. Every callback does nothing:
 * binding and clicks have no effect, the summary is null, and newView returns a bare View with no
 * layout. The overrides cast the content and pass it to typed helpers that have empty bodies.
 */
package com.calbedor.usedcar.funcmodule.im.template;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

@ProviderTag(messageContent = BusinessHideServiceMsg.class, showReadState = false, showProgress = false, hide = true)
public class HiddenServiceMessageProvider extends IContainerItemProvider.MessageProvider {


    public void bindHiddenMessage(View v, int position, BusinessHideServiceMsg content, UIMessage message) {

    }

    /**
     * Returns null for every message of this type, whatever data holds.
     */
    public Spannable getContEntSummary(BusinessHideServiceMsg data) {
        return null;
    }

    public void handleItemClick(View view, int position, BusinessHideServiceMsg content, UIMessage message) {

    }


    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        // The cast holds because the ProviderTag registers this provider only for
        // BusinessHideServiceMsg.
        bindHiddenMessage(v, position, (BusinessHideServiceMsg)content, message);
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        return getContEntSummary((BusinessHideServiceMsg)data);
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        handleItemClick(view, position, (BusinessHideServiceMsg)content, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // A plain View with no children is enough, because binding never writes anything into it.
        View view = new View(context);
        return view;
    }


}

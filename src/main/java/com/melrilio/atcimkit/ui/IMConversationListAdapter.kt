/*
 * Conversation list adapter whose view creation and binding both pass straight to the parent. This
 * keeps its rows the same as the parent's.
 */
package com.melrilio.atcimkit.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import io.rong.imkit.model.UIConversation
import io.rong.imkit.widget.adapter.ConversationListAdapter

class IMConversationListAdapter(context: Context) : ConversationListAdapter(context) {
    override fun newView(context: Context?, position: Int, group: ViewGroup?): View {
        val newView = super.newView(context, position, group)
        return newView
    }

    override fun bindView(v: View, position: Int, data: UIConversation?) {
        super.bindView(v, position, data)
    }
}

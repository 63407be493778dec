/*
 * Conversation list fragment that supplies the custom list adapter to the RongIM base fragment.
 */
package com.melrilio.atcimkit.fragment

import android.content.Context
import android.view.View
import com.melrilio.atcimkit.ui.IMConversationListAdapter
import io.rong.imkit.fragment.ConversationListFragment
import io.rong.imkit.widget.adapter.ConversationListAdapter

class IMConversationListFragment : ConversationListFragment() {
    private var mConversationListAdapter: IMConversationListAdapter? = null

    /**
     * An adapter given through the setter before this call is used as is. Otherwise one is created
     * once and reused on later calls.
     */
    override fun onResolveAdapter(context: Context): ConversationListAdapter {
        if (mConversationListAdapter == null) {
            mConversationListAdapter = IMConversationListAdapter(context)
        }
        return mConversationListAdapter!!
    }

    fun setIMConversationListAdapter(adapter: IMConversationListAdapter) {
        mConversationListAdapter = adapter
    }

    /**
     * The parent's header views are returned unchanged.
     */
    override fun onAddHeaderView(): MutableList<View> {
        val headerViewList = super.onAddHeaderView()
        return headerViewList
    }
}

/*
 * Message list adapter that refreshes the sender's avatar after the parent has bound each row. It
 * does this only when the left avatar is visible, and it uses RongIM's cached user info.
 */
package com.melrilio.atcimkit.ui

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import io.rong.imkit.model.UIMessage
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imkit.widget.adapter.MessageListAdapter

class IMConversationAdapter(context: Context) : MessageListAdapter(context) {
    override fun newView(context: Context?, position: Int, group: ViewGroup?): View {
        val view = super.newView(context, position, group)
        return view
    }

    override fun bindView(view: View?, position: Int, message: UIMessage?) {
        super.bindView(view, position, message)
        if (view == null) return
        // The parent's newView is expected to have set a ViewHolder as the tag; any other tag
        // makes this cast throw.
        val viewHolder = view.tag as ViewHolder
        if (viewHolder.leftIconView.visibility == View.VISIBLE
                && message != null
                && !TextUtils.isEmpty(message.senderUserId)) {
            // The lookup runs only for visible left avatars with a non-empty sender id.
            val userInfo = RongUserInfoManager.getInstance().getUserInfo(message.senderUserId)
            if (null != userInfo?.portraitUri) {
                viewHolder.leftIconView.setAvatar(userInfo?.portraitUri.toString(), 0)
            } else {
                viewHolder.leftIconView.setAvatar("", 0)
            }
        }
    }
}

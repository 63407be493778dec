package com.melrilio.atcimkit.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.melrilio.atcimkit.ATCIMKitManager
import com.melrilio.atcimkit.customextension.PluginEventProxy
import com.melrilio.atcimkit.ui.IMConversationAdapter
import io.rong.imkit.fragment.ConversationFragment
import io.rong.imkit.widget.adapter.MessageListAdapter

/**
 * The chat of one conversation: the kit's conversation view with the app's message adapter
 * (sender avatars from the user info cache) and a row of the extension plugins taken by
 * ATCIMKitManager.initExtensionModules, whose clicks go through PluginEventProxy.
 */
class IMConversationFragment : ConversationFragment() {

    override fun onResolveAdapter(context: Context): MessageListAdapter {
        return IMConversationAdapter(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState) as LinearLayout
        val plugins = LinearLayout(inflater.context)
        for (type in ATCIMKitManager.getInstance().extensionPlugins) {
            val button = Button(inflater.context)
            button.text = PLUGIN_NAMES[type]
            button.tag = type
            button.setOnClickListener { PluginEventProxy.onPluginClick(type) }
            plugins.addView(button)
        }
        root.addView(plugins)
        return root
    }

    companion object {
        private val PLUGIN_NAMES = arrayOf("微信", "电话", "检测报告")
    }
}

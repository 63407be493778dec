/*
 * Shows the account security screen: a title bar with a back button and four rows for binding
 * info, account removal, password change and phone change. Each row opens its own page through
 * WebBaseFragment.launchWebActivity. The static startActivity helper opens this screen from any
 * context.
 */
package com.calbedor.usedcar.uccontent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calbedor.usedcar.BaseActivity
import com.calbedor.usedcar.R
import com.calbedor.usedcar.uccarlist.WebBaseFragment
import kotlinx.android.synthetic.main.setting_account_management.*

class SettingAccountManagementActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context?) {
            // A null context returns without launching anything, so callers can pass one that
            // might be null.
            if (context == null) {
                return
            }
            val intent = Intent(context, SettingAccountManagementActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_account_management)
        titlebar.setTitleText("账号安全")
        titlebar.setRight1Visibility(View.GONE)
        titlebar.setBackOnClickListener { finishActivity() }

        // The four rows share the same pattern and differ only in the page they load. Each click
        // opens a new web activity, with no login or state check here.
        rl_bind.setOnClickListener { WebBaseFragment.launchWebActivity(mContext, "https://topic.example/TopicApp/2021/bindinfo/index") }
        rl_remove.setOnClickListener { WebBaseFragment.launchWebActivity(mContext, "https://account.example/setting/writeoff") }
        rl_update_pwd.setOnClickListener { WebBaseFragment.launchWebActivity(mContext, "https://account.example/setting/password") }
        rl_update_phone.setOnClickListener { WebBaseFragment.launchWebActivity(mContext, "https://account.example/setting/BindMobile") }
    }
}

/*
 * Builds the account write-off screen: it inflates the layout, sets up the title bar with its
 * right button hidden and a back action, and opens a separate web page when either of two option
 * rows is tapped.
 */
package com.calbedor.usedcar.uccontent

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calbedor.usedcar.BaseActivity
import com.calbedor.usedcar.R
import com.calbedor.usedcar.uccarlist.WebBaseFragment
import kotlinx.android.synthetic.main.setting_account_write_off.*

/**
 * 账号注销页面
 */
class AccountWriteOffActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because the title bar and every findViewById call below
        // look up views in it.
        setContentView(R.layout.setting_account_write_off)
        titlebar.setTitleText("账号注销")
        titlebar.setRight1Visibility(View.GONE)
        titlebar.setBackOnClickListener {
            finishActivity()
        }

        findViewById<TextView>(R.id.delete_history).setOnClickListener {
        }
        findViewById<LinearLayout>(R.id.account_write_Off_layout)
            .setOnClickListener {
                // Each row passes mContext from the base class and its own fixed page address to
                // launchWebActivity.
                WebBaseFragment.launchWebActivity(
                    mContext,
                    "https://m.account.example/setting/writeoff"
                )
            }
        findViewById<LinearLayout>(R.id.account_delete_layout).setOnClickListener {
            WebBaseFragment.launchWebActivity(
                mContext,
                "https://activity.example/2022/app_history_traces/main/index"
            )
        }
    }
}

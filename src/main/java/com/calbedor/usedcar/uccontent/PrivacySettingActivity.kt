/*
 * Shows the privacy settings screen: four rows that open web pages, and a switch for personalised
 * content that is backed by PushSettings. The switch starts from the stored value. When the user
 * flips it, onCheckedChanged opens a confirm dialog. Confirm saves the new state through
 * PushSettings.setPushEnabled. Cancel turns the switch back with its listener detached, so the
 * revert does not reopen a dialog. The listener is only attached after the first value is set,
 * which keeps the screen from showing a dialog when it opens.
 */
package com.calbedor.usedcar.uccontent

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.calbedor.commonlib.view.alert.AHCustomDialog
import com.calbedor.usedcar.BaseActivity
import com.calbedor.usedcar.R
import com.calbedor.usedcar.uccarlist.WebBaseFragment
import com.calbedor.usedcar.uclibrary.support.PushSettings
import kotlinx.android.synthetic.main.privacy_setting_activity.*

class PrivacySettingActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener {

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_setting_activity)
        titlebar.setTitleText("隐私设置")
        titlebar.setRight1Visibility(View.GONE)
        titlebar.setBackOnClickListener { finishActivity() }
        // 协议内容
        privacy_setting_protocol.setOnClickListener {
            WebBaseFragment.launchWebActivity(mContext, "https://app.example/2sc/web/about/20200921/user-protocol.html")
        }
        // 服务内容
        privacy_setting_service.setOnClickListener {
            WebBaseFragment.launchWebActivity(mContext, "https://app.example/2sc/web/about/20200921/register_protocol.html")
        }
        // cookie 内容
        privacy_setting_cookie.setOnClickListener {
            WebBaseFragment.launchWebActivity(mContext, "https://app.example/2sc/web/about/20200921/cookie-protocol.html")
        }
        // 信息内容
        privacy_setting_info.setOnClickListener {
            WebBaseFragment.launchWebActivity(mContext, "https://m.example/html/declaration.html")
        }
        // The stored state is applied before the listener is attached. Otherwise setting the first
        // value could fire onCheckedChanged and show a dialog as soon as the screen opens.
        privacy_setting_switch.isChecked = PushSettings.isPushEnabled(mContext);
        privacy_setting_switch.setOnCheckedChangeListener(this)
    }

    // By the time this runs the switch already shows the new state, and nothing is saved yet. The
    // dialog decides whether the change is stored or reverted.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            AHCustomDialog.showOKAndCancelDialog2(mContext, "您正在开启个性化内容展示", "我们会根据您的搜索及感兴趣的车辆进行推荐", "确认", {
                // 开启
                privacy_setting_switch.isChecked = true
                // The switch is already on, so setting it to true changes nothing visible before
                // the new state is saved.
                PushSettings.setPushEnabled(mContext, true)
            }, "取消", {
                // 关闭
                privacy_setting_switch.setOnCheckedChangeListener(null)
                // The listener is removed while the switch is turned back off. Otherwise this
                // revert would call onCheckedChanged again and open the opposite dialog. It is
                // then attached again so later taps still work.
                privacy_setting_switch.isChecked = false
                privacy_setting_switch.setOnCheckedChangeListener(this)
            })
        } else {
            AHCustomDialog.showOKAndCancelDialog2(mContext, "您正在关闭个性化内容展示", "可能会影响您在短时间内很难找到合适的车辆哦，请确认是否关闭", "确认", {
                // 关闭
                privacy_setting_switch.isChecked = false
                PushSettings.setPushEnabled(mContext, false)
            }, "取消", {
                // This is the same revert in the other direction: the switch goes back to on with
                // the listener detached, and PushSettings is left unchanged.
                privacy_setting_switch.setOnCheckedChangeListener(null)
                privacy_setting_switch.isChecked = true
                privacy_setting_switch.setOnCheckedChangeListener(this)
            })
        }
    }
}

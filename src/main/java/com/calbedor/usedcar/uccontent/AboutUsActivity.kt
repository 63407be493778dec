/*
 * Shows the About screen with a title bar, a version label and three rows that each open a web
 * page through WebBaseFragment.launchWebActivity. Tapping the hint text more than four times opens
 * a hidden screen in FragmentRootActivity, using a tap counter kept on the activity.
 * getVersionName builds the version label; in debug builds it appends the BUILD_CODE value from
 * the application meta-data. The static startActivity helper lets callers open this screen and
 * optionally set the intent action.
 */
package com.calbedor.usedcar.uccontent

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.calbedor.ahkit.utils.AppInfoUtil
import com.calbedor.ahonlineconfig.OnlineConfigValues
import com.calbedor.usedcar.BaseActivity
import com.calbedor.usedcar.FragmentRootActivity
import com.calbedor.usedcar.R
import com.calbedor.usedcar.uccarlist.WebBaseFragment
import kotlinx.android.synthetic.main.activity_aboutus.*

class AboutUsActivity : BaseActivity() {
    // Counts taps on txt_hint for the hidden entry. It is never reset, so once it passes four,
    // every later tap launches the hidden screen again.
    private var mHintClickCount: Int = 0

    companion object {
        /**
         * @param action 不为空时设置为 Intent 的 action
         */
        @JvmStatic
        fun startActivity(context: Context?, action: String) {
            // A null context is ignored silently, so nothing is launched and no error is raised.
            if (context == null) {
                return
            }
            val intent = Intent(context, AboutUsActivity::class.java)
            if (!TextUtils.isEmpty(action)) {
                intent.action = action
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aboutus)
        titlebar.setTitleText(R.string.aboutus_title)
        titlebar.setRight1Visibility(View.GONE)
        titlebar.setBackOnClickListener { finishActivity() }
        tv_version.text = "版本 " + getVersionName()
        txt_hint.setOnClickListener {
            // Pre-increment means the first tap makes the count 1. Taps one to four do nothing,
            // and the fifth tap makes it 5, which is greater than 4, so it opens the hidden
            // screen.
            if (++mHintClickCount > 4) {
                val intent = Intent(mContext, FragmentRootActivity::class.java)
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ABOUT_US_SYS)
                startActivity(intent)
            }
        }

        // 法律申明
        abouts_1.setOnClickListener { WebBaseFragment.launchWebActivity(mContext, "https://static.example/2sc/m/topic/20180809/LegalDeclaration.html") }
        // 用户协议
        abouts_2.setOnClickListener { WebBaseFragment.launchWebActivity(mContext, "https://app.example/2sc/web/about/20200921/user-protocol.html") }
        // 工商信息
        abouts_3.setOnClickListener { WebBaseFragment.launchWebActivity(mContext, "https://static.example/2sc/m/topic/20180809/BusinessLicense.html") }
    }

    fun getVersionName(): String {
        var versionName = AppInfoUtil.getVersionName(this)
        // Only debug builds try to add the build code, so release builds always show the plain
        // version name.
        if (OnlineConfigValues.isDebugBuild(mContext)) {
            try {
                val packageManager = mContext.packageManager
                val applicationInfo = packageManager.getApplicationInfo(
                        mContext.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    val buildCode = applicationInfo.metaData.getString("BUILD_CODE")
                    if (!TextUtils.isEmpty(buildCode)) {
                        // For example, a version name of 1.2.0 and a BUILD_CODE of 105 give
                        // 1.2.0(105).
                        versionName = "$versionName($buildCode)"
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // XXX: ignore
            }

        }
        // The AppInfoUtil value comes back unchanged if the meta-data or BUILD_CODE is missing or
        // empty, or if the package lookup throws NameNotFoundException.
        return versionName
    }
}

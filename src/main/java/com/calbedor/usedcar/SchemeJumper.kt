package com.calbedor.usedcar

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.calbedor.usedcar.util.LogUtil

/**
 * Opens a link the server sent: an app scheme ("usedcar://...") goes to this app's scheme screen,
 * a web link to whatever the system opens it with. Java callers reach it as
 * `SchemeJumper.Companion.jump` and as `SchemeJumper.INSTANCE.jump`, Kotlin callers through
 * `SchemeJumper.jumpHandler`: all are the one companion.
 */
class SchemeJumper {
    companion object {
        @JvmField
        val INSTANCE: Companion = this

        val jumpHandler: Companion
            get() = this

        /** Returns false when there is nothing to open or no screen takes the link. */
        fun jump(context: Context?, url: String?): Boolean {
            if (context == null || TextUtils.isEmpty(url)) {
                return false
            }
            val uri = Uri.parse(url!!.trim())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (uri.scheme == "usedcar") {
                intent.setPackage(context.packageName)
            }
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return try {
                context.startActivity(intent)
                true
            } catch (e: android.content.ActivityNotFoundException) {
                LogUtil.e("SchemeJumper", "no screen opens $url")
                false
            }
        }

        fun openUrl(context: Context?, url: String?): Boolean = jump(context, url)

        fun openScheme(context: Context?, url: String?): Boolean = jump(context, url)
    }
}

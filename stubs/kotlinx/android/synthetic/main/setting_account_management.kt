// Stands in for the code that the kotlin-android-extensions compiler plugin (gone since Kotlin 1.8)
// generated for layout setting_account_management: one Activity property per view id, found by findViewById.
package kotlinx.android.synthetic.main.setting_account_management

import android.app.Activity
import com.calbedor.usedcar.R

val Activity.titlebar: com.calbedor.ahview.TitleBar
    get() = findViewById<com.calbedor.ahview.TitleBar>(R.id.titlebar)!!

val Activity.rl_bind: android.view.View
    get() = findViewById<android.view.View>(R.id.rl_bind)!!

val Activity.rl_remove: android.view.View
    get() = findViewById<android.view.View>(R.id.rl_remove)!!

val Activity.rl_update_pwd: android.view.View
    get() = findViewById<android.view.View>(R.id.rl_update_pwd)!!

val Activity.rl_update_phone: android.view.View
    get() = findViewById<android.view.View>(R.id.rl_update_phone)!!

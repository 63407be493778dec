// Stands in for the code that the kotlin-android-extensions compiler plugin (gone since Kotlin 1.8)
// generated for layout privacy_setting_activity: one Activity property per view id, found by findViewById.
package kotlinx.android.synthetic.main.privacy_setting_activity

import android.app.Activity
import com.calbedor.usedcar.R

val Activity.titlebar: com.calbedor.ahview.TitleBar
    get() = findViewById<com.calbedor.ahview.TitleBar>(R.id.titlebar)!!

val Activity.privacy_setting_protocol: android.view.View
    get() = findViewById<android.view.View>(R.id.privacy_setting_protocol)!!

val Activity.privacy_setting_service: android.view.View
    get() = findViewById<android.view.View>(R.id.privacy_setting_service)!!

val Activity.privacy_setting_cookie: android.view.View
    get() = findViewById<android.view.View>(R.id.privacy_setting_cookie)!!

val Activity.privacy_setting_info: android.view.View
    get() = findViewById<android.view.View>(R.id.privacy_setting_info)!!

val Activity.privacy_setting_switch: android.widget.CompoundButton
    get() = findViewById<android.widget.CompoundButton>(R.id.privacy_setting_switch)!!

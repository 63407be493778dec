// Stands in for the code that the kotlin-android-extensions compiler plugin (gone since Kotlin 1.8)
// generated for layout setting_account_write_off: one Activity property per view id, found by findViewById.
package kotlinx.android.synthetic.main.setting_account_write_off

import android.app.Activity
import com.calbedor.usedcar.R

val Activity.titlebar: com.calbedor.ahview.TitleBar
    get() = findViewById<com.calbedor.ahview.TitleBar>(R.id.titlebar)!!

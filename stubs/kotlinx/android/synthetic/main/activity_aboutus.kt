// Stands in for the code that the kotlin-android-extensions compiler plugin (gone since Kotlin 1.8)
// generated for layout activity_aboutus: one Activity property per view id, found by findViewById.
package kotlinx.android.synthetic.main.activity_aboutus

import android.app.Activity
import com.calbedor.usedcar.R

val Activity.titlebar: com.calbedor.ahview.TitleBar
    get() = findViewById<com.calbedor.ahview.TitleBar>(R.id.titlebar)!!

val Activity.tv_version: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.tv_version)!!

val Activity.txt_hint: android.view.View
    get() = findViewById<android.view.View>(R.id.txt_hint)!!

val Activity.abouts_1: android.view.View
    get() = findViewById<android.view.View>(R.id.abouts_1)!!

val Activity.abouts_2: android.view.View
    get() = findViewById<android.view.View>(R.id.abouts_2)!!

val Activity.abouts_3: android.view.View
    get() = findViewById<android.view.View>(R.id.abouts_3)!!

/*
 * Launches a fixed web page inside the app's web activity through WebBaseFragment, from any
 * Context; it keeps no state.
 */
package com.calbedor.usedcar

import android.content.Context
import com.calbedor.usedcar.uccarlist.WebBaseFragment

class JumpController {
    companion object{
        fun goAskBuyPage(context: Context){
            WebBaseFragment.launchWebActivity(context,"https://app.example/2sc/web/OnLineNew/v805/IntentionClues/intentionclues.html")
        }
    }
}

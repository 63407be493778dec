/*
 * Hosts a brand picker as the root fragment and turns the pick into a web page. A chosen series
 * opens a web fragment for that series in the current city, and an empty pick or a finished picker
 * closes the activity. A lazily built map also caches view lookups by id.
 */
package com.calbedor.usedcar.web

import android.os.Bundle
import android.view.View
import com.calbedor.ucbrand.BrandFragment
import com.calbedor.ucbrand.bean.MBrands
import com.calbedor.ucbrand.bean.MSeries
import com.calbedor.ucbrand.bean.MSpec
import com.calbedor.usedcar.BaseActivity
import com.calbedor.usedcar.R
import com.calbedor.usedcar.uccarlist.WebBaseFragment
import com.calbedor.usedcar.util.SelectedCityHelper
import com.calbedor.usedcar.util.SystemStatusBarUtil
import java.util.HashMap

class QuickSelectionCarActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemStatusBarUtil.setStatusBarColor2(mContext, R.color.aBackground2, true)
        setContentView(R.layout.layout_null)

        val bundle = Bundle()
        // These arguments pass straight to BrandFragment.newInstance, which reads them.
        bundle.putBoolean("isShowConfirm", false)
        bundle.putInt("level", 2)
        val fragment = BrandFragment.newInstance(bundle)
        fragment.setResultListener(object : BrandFragment.ResultListener2 {

            override fun onResult(brand: MBrands?, series: MSeries?, specs: MutableList<MSpec>?) {
                // Without a series no page can be built, so the activity closes instead of opening
                // a page.
                if (series == null) {
                    finish()
                    return
                }
                // The city id comes before the series id: city 110 and series 66 give a path
                // ending 110/66.html.
                var url = StringBuffer()
                        .append("http://nq.melrilio.com/product/buy/")
                        .append(SelectedCityHelper.getCurrentCityId(mContext))
                        .append("/")
                        .append(series.seriesId)
                        .append(".html")

                // The four animations cover entering, exiting and popping the web fragment that is
                // started over the picker.
                extraTransaction().apply {
                    setCustomAnimations(R.anim.h_fragment_enter,
                            R.anim.h_fragment_pop_exit, R.anim.h_fragment_exit, R.anim.h_fragment_pop_exit)
                    start(WebBaseFragment.newInstance2(url.toString()))
                }
            }

            override fun onFinish() {
                finish()
            }

        })
        loadRootFragment(R.id.layout_root, fragment)
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Each id triggers findViewById once. A null result is also stored, so the lookup is retried
     * on every later call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cache: View? = viewCache!!.get(id)
        if (cache == null) {
            cache = findViewById(id)
            viewCache!!.put(id, cache)
        }
        return cache
    }
    /**
     * Clearing forces fresh lookups, for example after the layout changes.
     */
    fun clearCachedViews() {
        if(viewCache != null) {
            viewCache!!.clear()
        }
    }
}

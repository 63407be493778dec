/*
 * Shows a grid of image tiles for featured categories, plus a "more" link, as one header in a home
 * screen. On creation it first fills the grid from the buy-car model's default data, then asks the
 * model for fresh data. It asks again on each city change or refresh. Each successful response
 * replaces the list and the "more" URL. Tapping a tile logs an analytics event with the tile's
 * title, then opens the tile's link scheme.
 */
package com.calbedor.plugin.merge.buycar

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.calbedor.ahkit.bean.ResponseBean
import com.calbedor.commontools.android.ScreenUtils
import com.calbedor.mainlib.business.location.bean.CityEntity
import com.calbedor.net.error.AHError
import com.calbedor.plugin.merge.api.HomeUtils
import com.calbedor.plugin.merge.bean.BaseListBean
import com.calbedor.plugin.merge.bean.FeaturedCategoryBean
import com.calbedor.plugin.merge.model.PluginBaseModel
import com.calbedor.plugin.merge.utils.UCImageUtils
import com.calbedor.ucfilter.view.FilterGridView
import com.calbedor.usedcar.R
import com.calbedor.usedcar.SchemeJumper
import com.calbedor.usedcar.util.AnalyticsUtil
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 特色分类
 */
class FeaturedCategoryView(private var mContext: Context) : BaseHeaderView(mContext) {

    private var mAdapter: GridAdapter? = null
    /**
     * Same list the adapter displays. The click handler looks up the tapped tile in it by
     * position.
     */
    private var mDatas: ArrayList<FeaturedCategoryBean>? = null
    /**
     * Starts empty, so tapping "more" does nothing until default or fetched data supplies a URL.
     */
    private var mMoreUrl = ""

    init {
        initView()
    }

    override fun initView() {
        super.initView()
        val view = LayoutInflater.from(mContext).inflate(R.layout.home_merge_featured_category_view, null)
        val tvMore = view.findViewById<TextView>(com.calbedor.R.id.tv_more)
        val gridView = view.findViewById<FilterGridView>(R.id.grid_view)
        gridView.setSelector(com.calbedor.R.color.transparent)

        mAdapter = GridAdapter(mContext)
        gridView.adapter = mAdapter
        gridView.setOnItemClickListener { _, _, position, _ ->
            if (mDatas != null && mDatas!!.size > 0 && mDatas!!.size > position) {
                val bean = mDatas!![position]
                val eventMap = HashMap<String, String>()
                if (!TextUtils.isEmpty(bean.title)) {
                    // The title is only added when non-empty, so the event may carry an empty map.
                    eventMap["name"] = bean.title
                }
                AnalyticsUtil.onEvent(mContext,
                        "usc_2sc_sy_sy_xsyyccjqydj_click", FeaturedCategoryView::class.java.simpleName, eventMap)

                if (!TextUtils.isEmpty(bean.linkurl)) {
                    SchemeJumper.jumpHandler.openScheme(mContext, bean.linkurl)
                }
            }
        }
        tvMore.setOnClickListener {
            if (!TextUtils.isEmpty(mMoreUrl)) {
                SchemeJumper.jumpHandler.openScheme(mContext, mMoreUrl)
            }
        }

        // The view is attached first. The grid then shows default data at once, and the request
        // later replaces it if it succeeds.
        addView(view)
        updateView(null)
        requestData()
    }

    override fun onChangeCity(cityEntity: CityEntity?) {
        super.onChangeCity(cityEntity)
        requestData()
    }

    override fun onRefresh() {
        super.onRefresh()
        requestData()
    }

    fun requestData() {
        HomeUtils.getBuyCarModel().requestFeaturedCategoryData(mContext, object : PluginBaseModel.OnModelRequestCallback<BaseListBean<FeaturedCategoryBean>>() {
            override fun onSuccess(fBean: ResponseBean<BaseListBean<FeaturedCategoryBean>>?) {
                // The view only changes on a successful response whose list is non-null. Failures
                // leave the current tiles and URL in place.
                if (ResponseBean.isSuccess(fBean)) {
                    val result = fBean!!.result
                    if (result.list != null) {
                        updateView(result.list)
                        mMoreUrl = fBean.result.moreurl
                    }
                }
            }

            override fun onFailure(e: AHError?) {}
        })
    }

    /**
     * A null argument means "use the model's default data". If that default also has no list,
     * nothing changes and the adapter keeps its old data.
     */
    fun updateView(lists: ArrayList<FeaturedCategoryBean>?) {
        if (lists == null) {
            val defaultData = HomeUtils.getBuyCarModel().getDefaultFeaturedCategoryData()
            if (defaultData?.list == null) {
                return
            }
            mMoreUrl = defaultData.moreurl
            mDatas = defaultData.list
        } else {
            mDatas = lists
        }

        mAdapter?.setData(mDatas)
    }

    class GridAdapter(private val context: Context) : BaseAdapter() {
        private var mData: ArrayList<FeaturedCategoryBean>? = null
        /**
         * Both starting values are overwritten in init. Only their 63:61 width-to-height ratio is
         * kept.
         */
        private val mRow1 = intArrayOf(63, 61)

        init {
            // Four icons share the screen width left after 32dp and 63dp are removed. Example: a
            // 1080px screen at 3x density gives (1080 - 96 - 189) / 4 = 198px wide. The height is
            // then 61 * 198 / 63 = 191px, using integer division.
            val icoWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxInt(context, 32f) - ScreenUtils.dpToPxInt(context, 63f)) / 4
            mRow1[0] = icoWidth
            mRow1[1] = 61 * icoWidth / 63
        }

        override fun getCount() = mData?.size ?: 0

        /**
         * Returns an empty bean rather than throwing when no data is set.
         */
        override fun getItem(position: Int): Any = if (mData != null) mData!![position] else FeaturedCategoryBean()

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Each call builds an image view sized to the shared icon dimensions and centred
            // horizontally. It loads iconurl with rounded corners.
            val simpleDraweeView = SimpleDraweeView(context)

            mData?.let {
                if (it[position] != null) {
                    val bean = it[position]
                    val layoutParams = RelativeLayout.LayoutParams(mRow1[0], mRow1[1])
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    simpleDraweeView.layoutParams = layoutParams
                    UCImageUtils.initImageCorners(simpleDraweeView, bean.iconurl)
                }
            }

            return simpleDraweeView
        }

        fun setData(data: ArrayList<FeaturedCategoryBean>?) {
            // Stores the same list reference the outer view holds, then redraws the grid.
            mData = data
            notifyDataSetChanged()
        }
    }

}

/*
 * Shows three ranking lists under a tab bar, one per page of a ViewPager, each filled from a
 * network request. setupPages must run first: it builds the three page beans in pageList, wires
 * the adapter and tab bar, and sends one request per list. Each successful response writes its
 * result into pageList at the index tied to its request type and refreshes the pager. Acting as
 * the adapter's RankingCallback, the view also re-requests a page when it is selected, tracks and
 * opens clicked items by jump URL, and reports shown items as impression events.
 */
package com.calbedor.usedcar.uccarlist.search.ranking

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.util.SparseArray
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.calbedor.ahkit.BaseRequest
import com.calbedor.ahkit.bean.ResponseBean
import com.calbedor.ahnetwork.HttpRequest
import com.calbedor.commontools.android.ScreenUtils
import com.calbedor.plugin.merge.utils.RouterUtil
import com.calbedor.plugin.merge.utils.UCStatisticsUtil
import com.calbedor.usedcar.R
import com.calbedor.usedcar.uccarlist.SearchFragment
import com.calbedor.usedcar.ucview.tabbar.AHViewPagerTabBar
import com.calbedor.usedcar.ucview.tabbar.TabItem
import com.calbedor.usedcar.util.UsedCarEventTracker
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class RankingView(private val context: Context) : LinearLayout(context), ViewPager.OnPageChangeListener, RankingCallback {

    private var rankingTabBar: AHViewPagerTabBar? = null
    private var pageViewPager: WrapContentHeightViewPager? = null
    private var pageAdapter: RankingPageAdapter? = null
    private var pageLayout: LinearLayout? = null
    /**
     * Lazily created map from view id to the result of findViewById, filled by findCachedView and
     * emptied by clearViewCache.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Request type codes passed to RankingListRequest; the code ties 4 to page 0, 1 to page 1 and
     * 3 to page 2, both when storing responses and in onPageSelected2.
     */
    private val hotSearchType = 4
    private val popularityType = 1
    private val hedgeRatioType = 3

    /**
     * Holds one bean per page in tab order; the index 0..2 links a request type, an adapter page
     * and the title returned by getTabTitle.
     */
    private var pageList: ArrayList<RankingListPageBean> = arrayListOf()

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        // Inflated without a parent, then added as this LinearLayout's child at the end of
        // inflateLayout.
        val tmpView = LayoutInflater.from(context).inflate(R.layout.search_ranking_view, null)
        rankingTabBar = tmpView.findViewById(R.id.search_ranking_tabBar)
        // The first tab (hot search) shows the hot icon in place of its title.
        rankingTabBar?.setTabBarStyleArray(SparseArray<TabItem>().apply { put(0, TabItem(ContextCompat.getDrawable(context, R.drawable.img_ranking_hot))) })
        pageLayout = tmpView.findViewById(R.id.search_ranking_view_pager_layout)

        // The dimension resources are in pixels, so they are converted to dp before reaching the
        // tab bar, for both the normal and the focused size.
        rankingTabBar?.setTextSize(ScreenUtils.pxToDpInt(context, resources.getDimension(R.dimen.a_font_normal)))
        rankingTabBar?.setTabTextColor(context.getResources().getColorStateList(R.color.home_merge_aColorGray3))
        rankingTabBar?.setTabTextColorFocus(context.getResources().getColor(R.color.home_merge_aColorGray1))
        rankingTabBar?.setTextSizeFocus(ScreenUtils.pxToDpInt(context, resources.getDimension(R.dimen.home_merge_a_font_super_large_2)))
        rankingTabBar?.setOnPageChangeListener(this)

        addView(tmpView)
    }

    fun setupPages() {
        // Calling again discards loaded results: the beans are rebuilt with null items, a new
        // pager and adapter replace the old ones, and all three lists are fetched again.
        pageList.clear()
        pageList.add(RankingListPageBean("热搜车系榜", null))
        pageList.add(RankingListPageBean("人气榜", null))
        pageList.add(RankingListPageBean("保值率榜", null))
        pageLayout?.removeAllViews()
        pageViewPager = WrapContentHeightViewPager(context!!)
        pageAdapter = RankingPageAdapter(context!!)
        pageAdapter?.setRankingListener(this)
        // The adapter gets pageList before any request is sent, so a response can find its bean at
        // the expected index.
        pageAdapter?.setData(pageList)
        pageViewPager?.setAdapter(pageAdapter)
        rankingTabBar?.setViewPager(pageViewPager)
        pageLayout?.addView(pageViewPager)
        loadHotSearchData()
        loadPopularityData()
        loadHedgeRatioData()
    }

    private fun loadHotSearchData() {
        requestRankingList(hotSearchType)
    }

    private fun loadPopularityData() {
        requestRankingList(popularityType)
    }

    private fun loadHedgeRatioData() {
        requestRankingList(hedgeRatioType)
    }

    /**
     * A response is matched to its page only through the captured type, not by the order in which
     * responses arrive.
     */
    private fun requestRankingList(type: Int) {
        RankingListRequest.requestRankingList(context, type, object : BaseRequest.ResponseCallback<RankingListBean> {
            override fun onSuccess(
                request: HttpRequest?,
                bean: ResponseBean<RankingListBean>?
            ) {
                // A null or unsuccessful response leaves the page unchanged.
                if (bean == null || !ResponseBean.isSuccess(bean))
                    return
                synchronized(this) {
                    var itemType = ""
                    if (type == hotSearchType) {
                        // The size checks skip the write when pageList holds fewer pages than the
                        // index needs.
                        if (pageList.size > 0) {
                            pageList[0].itemPage = bean.result
                            itemType = "热搜车系榜"
                        }
                    } else if (type == popularityType) {
                        if (pageList.size > 1) {
                            pageList[1].itemPage = bean.result
                            itemType = "人气榜"
                        }
                    } else if (type == hedgeRatioType) {
                        if (pageList.size > 2) {
                            pageList[2].itemPage = bean.result
                            itemType = "保值率榜"
                        }
                    }
                    // setData hands over the same list again, then notifyDataSetChanged makes the
                    // pager redraw the pages with their new results.
                    pageAdapter?.setData(pageList)
                    pageViewPager?.adapter?.notifyDataSetChanged()

                    // itemType stays empty when the type matched no page.
                    trackListShow(bean.result, itemType)
                }
            }

            override fun onFailure(
                request: HttpRequest?,
                e: HttpRequest.HttpError?
            ) {
                // On failure the page's result is reset to null and the list is passed to the
                // adapter again, without a notifyDataSetChanged call.
                if (type == hotSearchType) {
                    if (pageList.size > 0) {
                        pageList[0].itemPage = null
                    }
                } else if (type == popularityType) {
                    if (pageList.size > 1) {
                        pageList[1].itemPage = null
                    }
                } else if (type == hedgeRatioType) {
                    if (pageList.size > 2) {
                        pageList[2].itemPage = null
                    }
                }
                pageAdapter?.setData(pageList)
            }
        })
    }

    /**
     * Sends one impression event for each item in the visible part of the list.
     */
    private fun trackListShow(bean: RankingListBean, type: String) {
        if (bean?.list == null) return

        var index = 0
        for (itemBean in bean.list) {

            // Only items of the currently shown part of the list are reported
            if (bean.isMore && index < 5 || !bean.isMore && index >= 5) {
                index++
                continue
            }
            val param = LinkedHashMap<String, String>()

            UCStatisticsUtil.addPlatForm(param)
            param["seriesid"] = itemBean.seriesid.toString()
            param["amount"] = itemBean.onsell.toString()
            param["price"] = itemBean.minprice.toString()
            param["type"] = type
            // pos is one-based and counts from the start of the whole list, because skipped items
            // still advance index; in the eight-item case above the reported positions are 6, 7
            // and 8.
            param["pos"] = (index + 1).toString()

            UsedCarEventTracker.trackEventWithParams(
                context,
                "usc_2sc_series_list_show",
                SearchFragment::class.java.simpleName,
                param
            )
            index++
        }
    }

    /**
     * Sends a click event with the same fields as the impression events; a null bean sends
     * nothing.
     */
    private fun trackItemClick(bean: RankingItemBean?, type: String, position: Int) {
        if (bean == null) {
            return
        }

        val params = LinkedHashMap<String, String>()
        UCStatisticsUtil.addPlatForm(params)
        params.put("seriesid", bean.seriesid.toString())
        params.put("amount", bean.onsell.toString())
        params.put("price", bean.minprice.toString())
        params.put("type", type)
        // The zero-based position is reported one-based, so the first item gives pos 1.
        params.put("pos", (position + 1).toString())
        UsedCarEventTracker.trackEventWithExtra(
            context,
            "usc_2sc_series_list_click",
            SearchFragment::class.java.simpleName,
            params
        )
    }

    /**
     * Re-requests the selected page's list on each selection, so coming back to a tab fetches it
     * again; positions 0, 1 and 2 map to the three request types.
     */
    override fun onPageSelected2(position: Int) {
        var type:Int = 0
            if(position == 0) {
                type = hotSearchType
            } else if(position == 1) {
                type = popularityType
            } else if(position == 2) {
                type = hedgeRatioType
            }
        requestRankingList(type)
    }

    /**
     * position is the tab index and pos the item's index in the list; an item without a jump URL
     * is neither tracked nor opened.
     */
    override fun onItemClicked(position: Int, bean: RankingItemBean?, pos: Int) {
        if (bean?.jumpurl == null) {
            return
        }
        trackItemClick(bean, getTabTitle(position), pos)

        RouterUtil.openSchemeActivity(context, bean.jumpurl)
    }

    /**
     * Does nothing until setupPages has created the pager; after that it refreshes the pager and
     * reports impressions for that page's list.
     */
    override fun onListLoaded(position: Int, bean: RankingListBean) {
        var pager: WrapContentHeightViewPager? = pageViewPager ?: return
        pager?.adapter?.notifyDataSetChanged()
        trackListShow(bean, getTabTitle(position))
    }

    /**
     * Supplies the type field for events; any index outside 0..2 gives an empty string.
     */
    private fun getTabTitle(index: Int): String {
        return if (index == 0) {
            "热搜车系榜"
        } else if (index == 1) {
            "人气榜"
        } else if (index == 2) {
            "保值率榜"
        } else {
            ""
        }
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored view; a null result is stored too but read back as a miss, so the lookup repeats.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache?.get(id)

        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    /**
     * Cached views stay in the map until this runs, even if setupPages removes them from the
     * layout.
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Scroll callbacks are not used by this view.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}

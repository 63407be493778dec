/*
 * Feeds a ViewPager with one ranking page per RankingListPageBean. Every page but the last is 85%
 * of the pager width, so the next page shows at the edge; the last page takes full width. Each
 * page inflates a wrapper layout and sets margins by position. It then adds a RankingItemPageView
 * that receives the current callback and the bean's itemPage. The listener is handed over only
 * when a page is created, so pages built before setRankingListener keep the old one.
 */
package com.calbedor.usedcar.uccarlist.search.ranking

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.calbedor.usedcar.R
import com.calbedor.usedcar.ucrn.display.ScreenUtils2
import java.util.ArrayList

class RankingPageAdapter(private val context: Context) : PagerAdapter() {
    private var rankingData: ArrayList<RankingListPageBean>? = null
    private var listener: RankingCallback? = null
    /**
     * Number of getItemPosition calls still to answer with POSITION_NONE; reset to the page count
     * on every refresh.
     */
    private var childCount = 0
    fun setData(data: ArrayList<RankingListPageBean>){
        this.rankingData = data
        notifyDataSetChanged()
    }

    fun setRankingListener(listener: RankingCallback?) {
        this.listener = listener
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return rankingData?.get(position)?.title
    }

    /**
     * With 3 pages, positions 0 and 1 report 0.85 and position 2 reports 1.
     */
    override fun getPageWidth(position: Int): Float {
        rankingData?.let {
            if (position == it.size - 1) {
                return 1f
            }
        }
        return 0.85f
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.ranking_page_wrap, null)
        // The !! throws if ranking_page_wrap has no ranking_layout.
        val linearView = view.findViewById<LinearLayout>(R.id.ranking_layout)!!
        val rankingView = RankingItemPageView(context)
        rankingView.setRankingListener(listener)
        // First page gets 15dp on the left, middle pages 10dp, and the last page 10dp plus a wide
        // right margin. With a single page, position 0 takes this branch, so it never gets the
        // last-page margin.
        if (position == 0) {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.leftMargin = ScreenUtils2.dpToPx(this.context, 15f).toInt()
            params.rightMargin = ScreenUtils2.dpToPx(this.context, 0f).toInt()
            linearView.layoutParams = params
        } else if (position == rankingData?.let { it.size - 1 }) {
            val screenWidth = ScreenUtils2.getScreenWidth(context)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.leftMargin = ScreenUtils2.dpToPx(this.context, 10f).toInt()
            // A 1080px-wide screen gives a 162px right margin.
            params.rightMargin = (screenWidth * 0.15).toInt()
            linearView.layoutParams = params
        } else {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.leftMargin = ScreenUtils2.dpToPx(this.context, 10f).toInt()
            params.rightMargin = ScreenUtils2.dpToPx(this.context, 0f).toInt()
            linearView.layoutParams = params
        }
        rankingView.setItemData(rankingData?.get(position)?.itemPage, position)
        linearView.addView(rankingView)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The object is the wrapper view that instantiateItem added and returned.
        container.removeView(obj as View?)
    }

    override fun getCount(): Int {
        return rankingData?.let { it.size } ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return view == obj
    }

    override fun notifyDataSetChanged() {
        // childCount takes the new page count before super makes the pager query getItemPosition.
        childCount = count
        super.notifyDataSetChanged()
    }

    // 刷新数据后，前 childCount 次查询返回 POSITION_NONE，让已有页面重新创建
    override fun getItemPosition(obj: Any): Int {
        if (childCount > 0) {
            childCount--
            return POSITION_NONE
        }
        return super.getItemPosition(obj)
    }
}

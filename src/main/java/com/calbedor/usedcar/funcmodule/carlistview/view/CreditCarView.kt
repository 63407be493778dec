/*
 * Builds a strip of credit-car cards under a title view supplied by the caller. Image sizes are
 * set so that three cards fit across the screen. The constructor computes sizes, inflates the
 * layout and leaves the view hidden. setCreditCarData then shows it and builds one item view per
 * bean, but only when it gets at least three beans. The isHomePage flag fixed at construction
 * picks margins, background colours, price style, follow-count versus icon, and the statistics
 * event ids sent.
 */
package com.calbedor.usedcar.funcmodule.carlistview.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.calbedor.ahkit.util.DeviceUtil
import com.calbedor.plugin.merge.utils.RouterUtil
import com.calbedor.plugin.merge.utils.UCImageUtils
import com.calbedor.plugin.merge.utils.UCStatisticsUtil
import com.calbedor.usedcar.R
import com.calbedor.usedcar.uccarlist.bean.CreditCarBean
import com.facebook.drawee.view.SimpleDraweeView
import java.util.LinkedHashMap

/**
 * 信用车View
 */
class CreditCarView : LinearLayout {

    private lateinit var mContext: Context
    /**
     * Added into the title layout by initView, so after construction it has this view's layout as
     * its parent.
     */
    private var mTitleView: View
    private var isHomePage = false // 是否是首页
    /** 车图宽度高度  */
    var itemCarImageWidth = 0
    var itemCarImageHeight = 0
    var creditCarLayoutWidth = 0
    /**
     * Values are in dp, not pixels. initItemImageSize sets both to 0 when isHomePage is false.
     */
    var marginLeft = 20
    var marginRight = 20
    private var mMoreLink = ""
    lateinit var mLayoutContentView: LinearLayout //内容
    lateinit var mBgLayout: LinearLayout   //内容背景图
    private val mDatas = ArrayList<CreditCarBean>()

    constructor(mContext: Context, mTitleView: View, isHomePage: Boolean) : super(mContext) {
        this.mContext = mContext
        this.mTitleView = mTitleView
        this.isHomePage = isHomePage
        // Sizes are computed here, before any item is built, because getItemCreditCarView reads
        // itemCarImageWidth and itemCarImageHeight.
        initItemImageSize()
        initView()
        visibility = View.GONE
    }

    /** 获取车图宽  */
    private fun initItemImageSize() {
        val screenwidth = DeviceUtil.getScreenWidth(mContext)
        if(!isHomePage){
            marginLeft = 0
            marginRight = 0
        }
        // Example with 3 px per dp on a 1080 px home-page screen: 40 dp of margins is 120 px, so
        // the width is 960 px.
        creditCarLayoutWidth = screenwidth - DeviceUtil.dip2px(mContext, (marginLeft + marginRight).toFloat()) //最大宽度
        //车图宽度：总宽度-（左、右边间距+间隔）-中间间隔，再三等分
        itemCarImageWidth = (screenwidth - DeviceUtil.dip2px(mContext, (marginLeft + marginRight + 9 + 9).toFloat()) - DeviceUtil.dip2px(
                mContext,
                20f
        )) / 3
        // Integer math gives a 4:3 ratio, truncated: 282 * 3 / 4 = 211.
        itemCarImageHeight = itemCarImageWidth * 3 / 4
    }

    /** 初始化界面 */
    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.credit_car_view, null)
        mBgLayout = view.findViewById(R.id.credit_car_bg_layout)!!
        mLayoutContentView = view.findViewById(R.id.credit_car_content)!!
        // The cast requires the parent of credit_car_bg_layout in the XML to be a LinearLayout.
        val bgParams = mBgLayout.layoutParams as LinearLayout.LayoutParams
        if (isHomePage) {
            bgParams.leftMargin = DeviceUtil.dip2px(mContext, marginLeft.toFloat())
            bgParams.rightMargin = DeviceUtil.dip2px(mContext, marginRight.toFloat())
            mLayoutContentView.setBackgroundColor(Color.parseColor("#FFFFFF"))
        } else {
            bgParams.leftMargin = 0
            bgParams.rightMargin = 0
            mLayoutContentView.setBackgroundColor(Color.parseColor("#FFFCF8"))
        }
        val layoutTitle = view.findViewById<LinearLayout>(R.id.credit_car_title_layout)!!
        // Clears whatever the layout file put there, so only mTitleView shows as the title.
        layoutTitle.removeAllViews()
        layoutTitle.addView(mTitleView)
        addView(view)
        // mMoreLink is read at click time. Before setCreditCarData has run it is empty, so nothing
        // opens, but the home-page click event is still logged.
        layoutTitle.setOnClickListener {
            if (!TextUtils.isEmpty(mMoreLink)) {
                RouterUtil.openSchemeActivity(context, mMoreLink)
            }
            if(isHomePage) {
                UCStatisticsUtil.onEventClick(mContext, "usc_2sc_app_cxcsy_more_click")
            }
        }
    }

    /**设置背景图*/
    fun setCreditCarBg(resid: Int) {
        mBgLayout.setBackgroundResource(resid)
        // The width becomes the screen width minus both margins, as computed in initItemImageSize.
        mBgLayout.layoutParams.width = creditCarLayoutWidth
    }

    /**设置背景颜色*/
    fun setCreditCarBgColor(color: Int) {
        mBgLayout.setBackgroundColor(color)
        mBgLayout.layoutParams.width = creditCarLayoutWidth
    }

    /**设置数据*/
    fun setCreditCarData(lists: ArrayList<CreditCarBean>, moreLink: String) {
        // With fewer than three beans the view is hidden, and the previous items and more link are
        // left as they were.
        if (lists.size < 3 || mLayoutContentView == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        mMoreLink = moreLink
        mDatas.clear()
        // Every bean is kept. With more than three, each card still gets the width planned for
        // three, so the row is wider than the screen width used in that calculation.
        mDatas.addAll(lists)
        mLayoutContentView.removeAllViews()
        var size = mDatas.size
        for (i in 0 until size) {
            // The index and total count are passed so that the first and last cards can get
            // rounded outer corners.
            mLayoutContentView.addView(getItemCreditCarView(mDatas.get(i), i, mDatas.size))
        }
        if(isHomePage) {
            UCStatisticsUtil.onEventShow(mContext, "usc_2sc_app_cxcsy_show")
        }else{
            UCStatisticsUtil.onEventShow(mContext, "usc_2sc_app_cxclist_show")
        }
    }

    /** 获取单个item */
    private fun getItemCreditCarView(item: CreditCarBean, i: Int, size: Int): View {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.credit_car_view_item, null)
        val itemImg = itemView.findViewById<SimpleDraweeView>(R.id.item_credit_car_img)!!
        val itemIcon = itemView.findViewById<ImageView>(R.id.item_credit_car_icon)!!
        val itemFollowcount = itemView.findViewById<TextView>(R.id.item_credit_car_followcount)!!
        //item 文字、信息部分
        val itemTextLayout = itemView.findViewById<LinearLayout>(R.id.item_text_layout)!!
        val itemName = itemView.findViewById<TextView>(R.id.item_credit_car_name)!!
        val itemMileage = itemView.findViewById<TextView>(R.id.item_credit_car_mileage)!!
        val itemPrice = itemView.findViewById<TextView>(R.id.item_credit_car_price)!!

        itemFollowcount.text = item.followcount.toString() + "人看过"
        // For three items: index 0 gets left corners, index 2 gets right corners, and index 1 gets
        // none. With a single item only the left branch would apply.
        if (i == 0) {
            UCImageUtils.initImageCornersLeft(itemImg, item.imageurl, R.drawable.home_merge_default_car_2)
        } else if (i == size - 1) {
            UCImageUtils.initImageCornersRight(itemImg, item.imageurl, R.drawable.home_merge_default_car_2)
        } else {
            UCImageUtils.initImage(itemImg, item.imageurl, R.drawable.home_merge_default_car_2)
        }
        val layoutParams = RelativeLayout.LayoutParams(itemCarImageWidth, itemCarImageHeight)
        // Every card but the first shifts its image 4 dp right. The icon and follow-count overlays
        // shift by the same amount so they stay aligned on the image.
        if (i != 0) {
            layoutParams.leftMargin = DeviceUtil.dip2px(mContext, 4f)
            val iconParams = itemIcon.layoutParams as RelativeLayout.LayoutParams
            iconParams.leftMargin = DeviceUtil.dip2px(mContext, 4f)
            val params = itemFollowcount.layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = DeviceUtil.dip2px(mContext, 4f)
        }
        val itemTextLayoutParams = itemTextLayout.layoutParams
        // Matches the text column to the image width, so a long car name cannot widen the card.
        itemTextLayoutParams.width = itemCarImageWidth //以图片宽度，避免车名太长拉伸

        itemImg.layoutParams = layoutParams
        itemName.text=item.carname
        itemMileage.text=item.mileage + "/" + item.regdate
        itemPrice.text=item.price
        if(isHomePage) {
            itemFollowcount.visibility = View.VISIBLE
            itemIcon.visibility = View.GONE
            itemPrice.setTextColor(Color.parseColor("#825037"))
            itemPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.toFloat())
        } else{
            itemFollowcount.visibility = View.GONE
            itemIcon.visibility = View.VISIBLE
            itemPrice.setTextColor(Color.parseColor("#825037"))
            itemPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.toFloat())
        }
        // Opens the car detail for item.infoid, then logs a click event whose id depends on
        // isHomePage.
        itemView.setOnClickListener {
            //点击跳转
            RouterUtil.openRNCarDetail(context, item.infoid, null, null, null, "106420", 0, 0, 0)
            if(isHomePage) {
                setStatisticsEvent("usc_2sc_app_cxcsy_click", item)
            }else{
                setStatisticsEvent("usc_2sc_app_cxclist_click", item)
            }

        }
        return itemView
    }

    /** 统计 */
    private fun setStatisticsEvent(eventId: String, item: CreditCarBean) {
        // A LinkedHashMap keeps infoid before dealerid in the map passed to the statistics call.
        val map = LinkedHashMap<String, String>()
        map["infoid"] = item.infoid.toString()
        map["dealerid"] = item.dealerid.toString()
        UCStatisticsUtil.onEventClick(mContext, eventId, map)
    }

}

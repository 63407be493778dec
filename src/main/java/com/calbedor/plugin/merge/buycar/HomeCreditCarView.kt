/*
 * Home-page header block for "credit cars": it builds a CreditCarView under a title with gradient
 * text and starts hidden. On refresh or city change it fetches the list through
 * IntegrityCarsRequest. The callback shows the block only when the response succeeds with at least
 * three items; otherwise it clears the data and hides the block.
 */
package com.calbedor.plugin.merge.buycar

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.calbedor.ahkit.BaseRequest
import com.calbedor.ahkit.utils.DeviceUtil
import com.calbedor.ahkit.bean.ResponseBean
import com.calbedor.ahnetwork.HttpRequest
import com.calbedor.mainlib.business.location.bean.CityEntity
import com.calbedor.plugin.merge.bean.BaseListBean
import com.calbedor.usedcar.R
import com.calbedor.usedcar.funcmodule.carlistview.view.CreditCarView
import com.calbedor.usedcar.funcmodule.carlistview.view.IntegrityCarsRequest
import com.calbedor.usedcar.uccarlist.bean.CreditCarBean

/**
 * 首页-诚信车源
 */
internal class HomeCreditCarView(mContext: Context) : BaseHeaderView(mContext) {

    private var mContext: Context = mContext
    private lateinit var mCreditCarView: CreditCarView

    init {
        initView()
    }

    override fun initView() {
        super.initView()
        // Inflated with a null parent, so the layout-params attributes on the title layout's root
        // are not applied.
        val titleLayout = LayoutInflater.from(mContext).inflate(R.layout.home_merge_credit_car_title, null)
        val title = titleLayout.findViewById<TextView>(R.id.credit_car_title)
        setGradientFont(title!!, "#F4CFA4", "#FDE6CD")
        mCreditCarView = CreditCarView(mContext, titleLayout, true)
        mCreditCarView.setCreditCarBg(R.drawable.home_merge_credit_car_bg)
        setPadding(0, DeviceUtil.dip2px(mContext, 12f), 0, DeviceUtil.dip2px(mContext, 5f))
        addView(mCreditCarView)
        // Stays hidden until a request returns enough items, so an empty header never flashes on
        // screen.
        visibility = View.GONE
    }

    override fun onRefresh() {
        super.onRefresh()
        requestData()
    }

    override fun onChangeCity(cityEntity: CityEntity?) {
        super.onChangeCity(cityEntity)
        requestData()
    }

    /**
     * 请求接口数据
     */
    private fun requestData() {
        IntegrityCarsRequest.loadIntegrityCars(mContext, object : BaseRequest.ResponseCallback<BaseListBean<CreditCarBean>> {
            override fun onSuccess(request: HttpRequest?, bean: ResponseBean<BaseListBean<CreditCarBean>>?) {
                // Anything short of three items counts as no data: a successful response with two
                // items hides the block just like a failed one.
                if(bean == null || !ResponseBean.isSuccess(bean) || bean.result == null || bean.result.list == null || bean.result.list.size < 3) {
                    // Clearing with an empty list and an empty link keeps items from the previous
                    // city or refresh from lingering in the hidden view.
                    mCreditCarView.setCreditCarData(ArrayList(), "")
                    visibility = View.GONE
                    return
                }
                visibility = View.VISIBLE
                mCreditCarView.setCreditCarData(bean.result.list, bean.result.morelink)
            }

            override fun onFailure(request: HttpRequest?, error: HttpRequest.HttpError?) {
                mCreditCarView.setCreditCarData(ArrayList(), "")
                visibility = View.GONE
            }
        })
    }

    /**
     * 渐变色
     */
    private fun setGradientFont(view: TextView, start: String, end: String) {
        // The gradient runs horizontally over the first 120dp of text; with CLAMP, any text beyond
        // that keeps the end color.
        val shader = LinearGradient(
            0.0f, 0.0f, DeviceUtil.dip2px(mContext, 120f).toFloat(), 0.0f, Color.parseColor(start),
            Color.parseColor(end), Shader.TileMode.CLAMP
        )
        val paint: TextPaint = view.getPaint()
        // A shader on the paint overrides the TextView's text color when the text is drawn, and
        // the invalidate redraws it.
        paint.shader = shader
        view.invalidate()
    }

}

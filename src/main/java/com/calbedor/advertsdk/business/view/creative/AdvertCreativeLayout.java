/*
 * Builds a creative advert bar as an expandable layout: a header view picked by the bean's
 * viewstyle, plus, depending on jumptype, nothing, a popup, or an expandable content view under
 * the header. bindData patches the bean, collapses any open state, then builds the header and the
 * content. Header clicks go through onClick, which sends the click report once and then jumps,
 * shows the popup or toggles expansion by jumptype. Expand events pass through a wrapper to the
 * content holder and an outer listener. The click callback and video holder are read when the
 * holders are built, so set them before bindData.
 */
package com.calbedor.advertsdk.business.view.creative;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.advertsdk.R;
import com.calbedor.advertsdk.business.view.common.AbsExpandableLayout;
import com.calbedor.advertsdk.business.view.common.OnAdvertClickCallback;
import com.calbedor.advertsdk.business.view.creative.subholder.AbsVideoViewHolder;
import com.calbedor.advertsdk.business.view.creative.subholder.BaseHeaderLayoutHolder;
import com.calbedor.advertsdk.business.view.creative.subholder.ExpContentViewHolder;
import com.calbedor.advertsdk.business.view.creative.subholder.HeaderCountDownLayoutHolder;
import com.calbedor.advertsdk.business.view.creative.subholder.HeaderImageLayoutHolder;
import com.calbedor.advertsdk.business.view.creative.subholder.HeaderImageTextHolder;
import com.calbedor.advertsdk.business.view.creative.subholder.HeaderImageTextHolder_V2;
import com.calbedor.advertsdk.business.view.creative.subholder.PopupWindowHolder;
import com.calbedor.advertsdk.business.view.interfaces.OnAdvertCloseListener;
import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertStyleBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;

/**
 * 创意广告内部控制布局
 */
public class AdvertCreativeLayout extends AbsExpandableLayout implements View.OnClickListener, OnAdvertCloseListener {

    /**
     * Header holder of the current bean; kept so close, unbind and style changes reach the same
     * instance that built the header.
     */
    private BaseHeaderLayoutHolder headerHolder;

    private AbsVideoViewHolder advertVideoViewHolder;

    private PopupWindowHolder popupWindowHolder;

    private ExpContentViewHolder extContentHolder;

    private OnAdvertCloseListener onCloseListener;

    private OnAdvertClickCallback clickCallback;

    /**
     * Used both as the header view's id, which onClick matches, and as the tag key under which the
     * header's landing URL is stored.
     */
    public static final int ID_BANNER_IMAGE_VIEW = 1997012993;

    /**
     * Bean from the last bindData, read later by onClick and onClose for jumptype, report links
     * and the close URL.
     */
    private AdvertItemBean advertBean;

    //广告头部 宽高比例
    public static final float ADVERT_HEADER_RADIO = 0.167f;


    public AdvertCreativeLayout(Context context) {
        super(context);
    }

    @Override
    protected int getDuration() {
        return 300;
    }

    public AdvertCreativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One wrapper lives for the whole layout; bindData only swaps its inner listener, so the outer
     * listener set through setOuterExpandListener survives rebinding.
     */
    private ExpandListenerWrapper expListener = new ExpandListenerWrapper();

    private class ExpandListenerWrapper implements ExpandListener {

        private ExpandListener outerListener;

        public void setOuterListener(AbsExpandableLayout.ExpandListener listener) {
            this.outerListener = listener;
        }


        public void setInnerListener(AbsExpandableLayout.ExpandListener listener) {
            this.innerListener = listener;
        }

        private ExpandListener innerListener;

        /**
         * Forwards each expand action to the content holder first and then to the outer listener;
         * either may be null and is then skipped.
         */
        @Override
        public void onAction(int action) {
            if (innerListener != null) {
                innerListener.onAction(action);
            }
            if (outerListener != null) {
                outerListener.onAction(action);
            }
        }

    }

    /**
     * 绑定数据初始化 界面
     *
     * @param data 广告bean
     */
    public void bindData(AdvertItemBean data) {
        // The bean is patched in place, so advertBean and data are the same object and the header
        // and content below see the corrected contentstype.
        advertBean = compatServerErrorData(data);
        setVisibility(View.VISIBLE);
        // Collapses a still-open layout so the new header and content start closed.
        if (super.isOpened()) {
            super.reset();
        }
        View headerView = createAdvertBannerView(data);
        setHeaderView(headerView);

        View contentView = createAdvertClickActionView(data);
        setContentView(contentView);
    }

    /**
     * Read when a header holder is built; setShowCloseBtn changes it for later binds as well as
     * for the views already shown.
     */
    private boolean isShowCloseBtn = true;

    /**
     * Picks the header holder by viewstyle: 17 countdown, 18 image, 44 image with text, 48 image
     * with text v2. Any other value builds no holder and returns null. The local headerHolder
     * shadows the field and is only set when a case matched.
     */
    public View createAdvertBannerView(AdvertItemBean data) {
        View headerView = null;
        AdvertItemLayoutBaseHolder headerHolder = null;
        switch (data.viewstyle) {
            case 17:
                {
                this.headerHolder = new HeaderCountDownLayoutHolder(getContext());
                this.headerHolder.initView(isShowCloseBtn);
                this.headerHolder.setOnAdvertCloseListener(this);
                headerHolder = this.headerHolder;
                break;
            }
            case 18:
                this.headerHolder = new HeaderImageLayoutHolder(getContext());
                this.headerHolder.initView(isShowCloseBtn);
                this.headerHolder.setOnAdvertCloseListener(this);
                headerHolder = this.headerHolder;
                break;
            case 44:
                this.headerHolder = new HeaderImageTextHolder(getContext());
                this.headerHolder.initView(isShowCloseBtn);
                this.headerHolder.setOnAdvertCloseListener(this);
                headerHolder = this.headerHolder;
                break;
            case 48://文字广告v2
                this.headerHolder = new HeaderImageTextHolder_V2(getContext());
                this.headerHolder.initView(isShowCloseBtn);
                this.headerHolder.setOnAdvertCloseListener(this);
                headerHolder = this.headerHolder;
                break;
        }

        if (headerHolder != null) {
            // 绑定广告内容至广告头部视图
            headerHolder.bindData(data, 0);
            // 获得广告头部视图
            headerView = headerHolder.getRootView();
            // 顶部拦截点击事件
            headerView.setOnClickListener(this);
            headerView.setId(ID_BANNER_IMAGE_VIEW);
            // Stores the landing URL on the view: the image's own land if non-empty, otherwise the
            // bean's land. onClick reads it back for jump clicks.
            headerView.setTag(ID_BANNER_IMAGE_VIEW, TextUtils.isEmpty(data.addata.img.land) ? data.land : data.addata.img.land);
        }

        if (headerView != null) {
			if (data.viewstyle == 44) {
				// Styles 44 and 48 get a fixed height from a dimension rounded to the nearest
				// pixel, e.g. 50.6px gives (int) 51.1 = 51; other styles wrap their content.
				int height = (int) (getResources().getDimension(R.dimen.advert_creative_header_height) + 0.5f);
				headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			} else if(data.viewstyle == 48){// V2 的高度不同
                int height = (int) (getResources().getDimension(R.dimen.advert_creative_header_height_v2) + 0.5f);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            } else {
				headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
        }

        return headerView;
    }

    /**
     * 兼容服务端返回的错误数据，修正gif图片样式
     */
    private AdvertItemBean compatServerErrorData(AdvertItemBean data) {

        // Only the first combined UI item is checked, so a non-null combines list must hold at
        // least one element. A missing info defaults to contentstype 1 before the gif test.
        if (data.addata.combines != null) {
            AdvertUIBean uiBean = data.addata.combines.get(0);
            if (uiBean.info == null) {
                uiBean.info = new AdvertAddInfoBean();
                uiBean.info.contentstype = 1;
            }


            if (uiBean.info.contentstype == 1) {
                String url = uiBean.img.src;
                if (!TextUtils.isEmpty(url)) {
                    // Takes the text after the last dot, lower-cased: ".../banner.GIF" gives "gif"
                    // and contentstype becomes 101. With no dot, lastIndexOf is -1 and the whole
                    // URL is compared.
                    String imgType = url.substring(url.lastIndexOf(".") + 1).toLowerCase();

                    if (imgType.equals("gif")) {
                        uiBean.info.contentstype = 101;
                    }
                }
            }
        }

        return data;
    }

    /**
     * 生成广告内容区域bar, 根据点击类型（跳转，弹窗，展开收缩）
     *
     * @param data 广告bean
     * @return 点击区域view
     */
    public View createAdvertClickActionView(AdvertItemBean data) {
        // Stays null for the jump and popup types and for unknown jumptypes; only type 4 puts a
        // view under the header.
        View contentView = null;

        switch (data.jumptype) {
            case AdvertCreativeLayoutHolder.CLICK_TYPE_JUMP:
                break;
            case 7://弹窗

                // The popup is built now but not attached; onClick shows it anchored to this
                // layout.
                popupWindowHolder = new PopupWindowHolder(getContext());
                popupWindowHolder.initView();
                popupWindowHolder.bindData(data, 0);
                popupWindowHolder.setOnAdvertClickCallback(clickCallback);
                break;

            case 4://展开收缩
                extContentHolder = new ExpContentViewHolder(getContext());
                extContentHolder.setOnClickOuterListener(this);
                // The callback and video holder are handed over here, so ones set after bindData
                // do not reach this holder.
                extContentHolder.setOnAdvertClickCallback(clickCallback);
                extContentHolder.setAdvertVideoView(advertVideoViewHolder);

                // Routes the expand events of this layout to the content holder through the shared
                // wrapper.
                expListener.setInnerListener(extContentHolder);
                setExpandListener(expListener);

                extContentHolder.initView();
                extContentHolder.bindData(data, 0);
                contentView = extContentHolder.getRootView();
                break;
        }

        return contentView;
    }

    public int dpToPx(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5);
    }

    @Override
    public void onClick(View v) {
        try {
            int viewId = v.getId();
            if (viewId == ID_BANNER_IMAGE_VIEW) {
                // Report URLs come from the image's links when present, otherwise from the bean's
                // links; sendReportOnce is called on every header click.
                java.util.List<String> postUrl =  advertBean.addata.img.links == null ?  advertBean.links : advertBean.addata.img.links;
                AdvertReporter.sendReportOnce(postUrl);
                switch (advertBean.jumptype) {
                    case AdvertCreativeLayoutHolder.CLICK_TYPE_JUMP: {//跳转
                        String clickUrl = (String) v.getTag(ID_BANNER_IMAGE_VIEW);
                        if (AdvertSDKConfig.sAdvertViewClickListener != null) {
                            AdvertSDKConfig.sAdvertViewClickListener.onClick(v, clickUrl);
                        }
                        if (clickCallback != null) {
                            clickCallback.onAdvertClick(AdvertCreativeLayoutHolder.CLICK_TYPE_JUMP);
                        }
                        break;
                    }
                    case 7: {//弹窗

                        popupWindowHolder.show(this);
                        if (clickCallback != null) {
                            clickCallback.onAdvertClick(AdvertCreativeLayoutHolder.CLICK_TYPE_FLOAT_POPUP);
                        }
                        break;
                    }
                    case 4: {//展开收缩
                        toggleAction();
                        if (clickCallback != null) {
                            clickCallback.onAdvertClick(AdvertCreativeLayoutHolder.CLICK_TYPE_EXPAND_COLLAPSE);
                        }
                        break;
                    }
                    // Unknown jumptypes act like a plain jump and report CLICK_TYPE_JUMP to the
                    // callback.
                    default: {
                        String clickUrl = (String) v.getTag(ID_BANNER_IMAGE_VIEW);
                        if (AdvertSDKConfig.sAdvertViewClickListener != null) {
                            AdvertSDKConfig.sAdvertViewClickListener.onClick(v, clickUrl);
                        }
                        if (clickCallback != null) {
                            clickCallback.onAdvertClick(AdvertCreativeLayoutHolder.CLICK_TYPE_JUMP);
                        }
                    }
                }
            }
            // The fold button lives in the expanded content and calls onClick because the content
            // holder was given this as its outer click listener.
            if(viewId == R.id.advert_creative_bottom_center_upward_fold_btn){//点击收起广告条
                collapse();
                if (clickCallback != null) {
                    clickCallback.onAdvertClick(AdvertCreativeLayoutHolder.CLICK_TYPE_EXPAND_COLLAPSE);
                }
            }
        } catch (Exception e) {
            // Any exception from a click is logged and swallowed, so a bad bean cannot crash the
            // host's touch handling.
            L.e(e);
        }
    }

    /**
     * 设置广告逻辑关闭监听.
     * 在广告视图模拟关闭时回调
     */
    public void setOnCloseListener(OnAdvertCloseListener listener) {
        onCloseListener = listener;
    }

    /**
     * 设置视频广告控件
     */
    public void setAdvertVideoView(AbsVideoViewHolder holder) {
        advertVideoViewHolder = holder;
    }

    /**
     * 设置广告广告点击监听
     */
    public void setOnAdvertClickCallback(OnAdvertClickCallback clickCallback){
        this.clickCallback = clickCallback;

    }

    /**
     * 设置当前控件 展开收缩监听
     */
    public void setOuterExpandListener(AbsExpandableLayout.ExpandListener listener) {
        expListener.setOuterListener(listener);
    }

    @Override
    public void onClose(View v) {
        // Hides the whole layout, tells the outer listener, lets the header holder stop its work,
        // then sends the close report from the bean's info.
        setVisibility(View.GONE);
        if (onCloseListener != null) {
            onCloseListener.onClose(v);
        }
        if(headerHolder!=null){
            headerHolder.onClose();
        }
        AdvertReporter.sendReportOnce(advertBean.addata.info.closepvurl);
    }

    /**
     * Drops all sub-holders after a failed bind. The header holder gets onClose first; the others
     * are only released.
     */
    public void onUnbindData() {
        if(headerHolder!=null){
            headerHolder.onClose();
        }
        headerHolder = null;
        extContentHolder = null;
        popupWindowHolder = null;
    }


    public void setShowCloseBtn(boolean isShowCloseBtn){
        this.isShowCloseBtn = isShowCloseBtn;
        // Looks up close buttons in the views already shown; either may be absent depending on
        // which header style is bound.
        View view = findViewById(R.id.advertisement_countdown_close);
        View close = findViewById(R.id.advert_creative_head_static_banner_layout_close_btn);

        if(isShowCloseBtn){
            if(view!=null){
                view.setVisibility(View.VISIBLE);
            }
            if(close!=null){
                close.setVisibility(View.VISIBLE);
            }
        }else{
            if(view!=null){
                view.setVisibility(View.GONE);
            }
            if(close!=null){
                close.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换广告样式
     */
    public void changeStyle(AdvertStyleBean styleBean) {
        // Style changes apply only to the v2 text header (viewstyle 48); other headers and a null
        // style are ignored.
        if(styleBean == null){
            return;
        }
        if(headerHolder != null && headerHolder instanceof HeaderImageTextHolder_V2){
            ((HeaderImageTextHolder_V2) headerHolder).changeStyle(styleBean);
        }
    }

    public void resetStyle() {
        if(headerHolder != null && headerHolder instanceof HeaderImageTextHolder_V2){
            ((HeaderImageTextHolder_V2) headerHolder).resetStyle();
        }

    }


}

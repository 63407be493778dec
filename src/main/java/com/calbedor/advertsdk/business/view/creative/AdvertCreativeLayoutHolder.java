/*
 * Wraps an AdvertCreativeLayout as the custom view of an advert list item and passes binding,
 * styling, listener and close-button settings through to it. It also defines the click-type codes
 * sent to OnAdvertClickCallback: 0 for jump, 1 for popup, 2 for expand or collapse.
 */
package com.calbedor.advertsdk.business.view.creative;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.advertsdk.business.view.common.AbsExpandableLayout;
import com.calbedor.advertsdk.business.view.common.OnAdvertClickCallback;
import com.calbedor.advertsdk.business.view.creative.subholder.AbsVideoViewHolder;
import com.calbedor.advertsdk.business.view.interfaces.OnAdvertCloseListener;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertStyleBean;
import com.calbedor.advertsdk.common.util.L;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;

/**
 * 创意广告Adapter
 */
public class AdvertCreativeLayoutHolder extends AdvertItemLayoutBaseHolder{


    //广告点击类型
    public static final int CLICK_TYPE_JUMP = 0;        //广告点击跳转
    /**
     * The callback codes differ from the jumptype values that trigger them: jumptype 7 reports 1
     * and jumptype 4 reports 2; only jump is 0 in both.
     */
    public static final int CLICK_TYPE_FLOAT_POPUP = 1; //广告点击显示弹窗选择
    public static final int CLICK_TYPE_EXPAND_COLLAPSE = 2; //广告展开收缩



    //创意广告栏, 内部组合控制布局
    private AdvertCreativeLayout advertCreativeLayout ;

    public AdvertCreativeLayoutHolder(Context context) {
        super(context);

        // The layout is created once per holder and reused for every bindData; it is vertical,
        // full width and wraps its height.
        advertCreativeLayout = new AdvertCreativeLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        advertCreativeLayout.setOrientation(LinearLayout.VERTICAL);
        advertCreativeLayout.setLayoutParams(params);
    }


    @Override
    public void bindData(AdvertItemBean data, int position) {
       // A null bean leaves the previous content in place; a bean without addata goes to the base
       // class's no-data handling.
       if(data==null){
           return;
       }
        if(data.addata==null){
            onViewNoData(data);
        }else{
            try {
                advertCreativeLayout.bindData(data);
            } catch (Exception e) {
                // A bind that throws partway, e.g. on a malformed bean, is logged and the
                // half-built sub-holders are released instead of crashing the list.
                L.w("ad-sdk", e);
                advertCreativeLayout.onUnbindData();
            }
        }
    }



    public void changeStyle(AdvertStyleBean styleBean){
        advertCreativeLayout.changeStyle(styleBean);
    }

    public void resetStyle(){
        advertCreativeLayout.resetStyle();
    }

    @Override
    protected View getCustomView() {
        return advertCreativeLayout;
    }

    /**
     * 设置广告关闭监听
     */
    public void setOnCloseListener(OnAdvertCloseListener listener) {
        advertCreativeLayout.setOnCloseListener(listener);
    }

    /**
     * 设置点击回调
     */
    public void setOnAdvertClickCallback(OnAdvertClickCallback clickCallback) {
        advertCreativeLayout.setOnAdvertClickCallback(clickCallback);

    }

    /**
     * 设置广告视频区域
     */
    public void setAdvertVideoView(AbsVideoViewHolder holder) {
        advertCreativeLayout.setAdvertVideoView(holder);
    }

    /**
     * 设置展开收缩时回调
     */
    public void setOuterExpandListener(AbsExpandableLayout.ExpandListener expandListener) {
        advertCreativeLayout.setOuterExpandListener(expandListener);
    }

    /**
     * 设置是否显示广告条关闭,默认显示
     */
    public void setShowCloseBtn(boolean showClose) {
        advertCreativeLayout.setShowCloseBtn(showClose);
    }

    //获取广告展开框高度
    public int getExpContentHeight() {
       // Gives the content height measured by the expandable layout, which holds an expandable
       // view only when jumptype is 4.
       return advertCreativeLayout.getContentHeight();
    }
}

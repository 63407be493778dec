/*
 * Receives a finished brand pick as a BrandBean; BrandSelectActivity calls onSelectedBrand, while
 * onFilterResult also takes a TextView.
 */
package com.calbedor.ucbrand.olduc;

import android.widget.TextView;

import com.calbedor.ucbrand.olduc.bean.BrandBean;

public interface BrandSelectedListener {

    public void onSelectedBrand(BrandBean bean);
    
    /**
     * 过滤的条件
     * @param bean  记录上次选中的数据
     * @param mTvFilterName
     */
    public void onFilterResult(BrandBean bean, TextView mTvFilterName);

}

package com.calbedor.ucfilter.view;

import com.calbedor.ucfilter.bean.FilterResult;

/**
 * 筛选回调接口
 */
public interface FilterResultListener {
    /**
     * 筛选完成数据绑定
     */
    void onFilterResult(FilterResult data);
}

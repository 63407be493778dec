package com.calbedor.plugin.merge;

import com.calbedor.mainlib.business.location.bean.CityEntity;

/**
 * <p>
 * 生活圈的Activity都要实现的 Interface
 */

public interface PluginBaseInterface {

    /**
     * @param city 切换后的CityInfoEntity实体
     */
    void onChangeCity(CityEntity city);

    /**
     * 登录状态变化
     * @param isLogined true：已登录 false：退出登录
     */
    void onLoginSateChanged(boolean isLogined);

    /**
     * 刷新
     */
    void onRefresh();

    /**
     * 返回Fragment重新显示的时候，onResume已经没有调用，所以该方法会被调用
     */
    public void onResumePage();


    /**
     * 该方法已经过期
     */
    @Deprecated
    void onLogined(boolean hasLoginInformation);
}

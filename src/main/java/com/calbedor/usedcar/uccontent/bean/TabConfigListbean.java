package com.calbedor.usedcar.uccontent.bean;

import com.calbedor.usedcar.IKeepBean;

/**
 * Tab配置
 */
public class TabConfigListbean implements IKeepBean {

    /**
     * Config for the tab under the JSON key "yx"; null when the key is absent.
     */
    public TabConfigbean yx;

}

package com.calbedor.usedcar.widget.indicator;

/**
 * Receives one sort event for each click that TabIndicator accepts. A repeat click on a selected
 * tab other than price sends nothing.
 */
public interface TabIndicatorClickListener {

    /**
     * 事件
     */
    public enum MethodEnum {
        /**
         * 默认状态
         */
        DefaultState,
        /**
         * 价格由高到低
         */
        PriceHigh,
        /**
         * 价格由低到高
         */
        PriceLow,
        /**
         * 发布时间(新)
         */
        PublishNew,
        /**
         * 车龄短
         */
        AgeLow,
        /**
         * 里程,公里 少
         */
        MileLow,
        /**
         * 资料全
         */
        DetailHight
    }

    /**
     * 点击
     *
     * @param method {@link MethodEnum}
     */
    void tabclick(MethodEnum method);

}

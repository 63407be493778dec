/*
 * Event carrying a source string, set once through the constructor.
 */
package com.calbedor.ahkit.bean.event;

public class SellcarPhoteEditWarnEvent extends BaseEvent{
    public String source;
    public SellcarPhoteEditWarnEvent(String mSource){
        source = mSource;
    }
}

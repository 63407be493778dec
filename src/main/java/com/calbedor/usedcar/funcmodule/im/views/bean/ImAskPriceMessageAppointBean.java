/*
 * Ask-price message that adds a list of appointment dates, empty at construction; every other
 * field comes from the parent's short constructor.
 */
package com.calbedor.usedcar.funcmodule.im.views.bean;

import util.ListUtil;

import java.util.ArrayList;

public class ImAskPriceMessageAppointBean extends ImAskPriceMessageBean {

    public ArrayList<ItemAppointDateBean> mAppointDates = ListUtil.newArrayList();

    public ImAskPriceMessageAppointBean(int messageType, boolean selectProtocol, String leftImgUrl, boolean isCpl) {
        super(messageType, selectProtocol, leftImgUrl, isCpl);
    }
}

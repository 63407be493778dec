/*
 * Serializable model of one ask-price chat message, read by the text card view for its direction,
 * avatar URL and text. Both constructors go through the full one, which uses the current time as
 * the message id and stores the phone number from the user session at creation.
 */
package com.calbedor.usedcar.funcmodule.im.views.bean;

import com.calbedor.usedcar.uclogin.UserSessionManager;

import io.rong.imlib.model.Message;

import java.io.Serializable;

public class ImAskPriceMessageBean implements Serializable {

    public Message.MessageDirection messageDirection;// 消息方向

    public String leftImgUrl; // 左侧用户头像，提问人

    public String textContent;// 文本内容

    public long messageId;

    public boolean isSelectedProtocol;

    public boolean isSelectedWeixin;

    public int messageType; // 自定义的消息类型

    public String currentPhone;

    public boolean isCpl;//当前是否是cpl 区分还价，询价

    public boolean mAskPriceSucess;//是否询价成功

    public ImAskPriceMessageBean(int messageType, boolean selectProtocol, String leftImgUrl, boolean isCpl) {
        // Short form: empty text and null direction, which the text card view draws on neither
        // side.
        this(messageType, selectProtocol, leftImgUrl, "", null, isCpl);
    }

    public ImAskPriceMessageBean(int messageType, boolean selectProtocol,
                                 String leftImgUrl, String textContent, Message.MessageDirection messageDirection, boolean isCpl) {

        this.leftImgUrl = leftImgUrl;
        // Two beans created within the same millisecond get the same id.
        this.messageId = System.currentTimeMillis();
        this.messageType = messageType;
        this.isSelectedWeixin = false;
        this.isSelectedProtocol = selectProtocol;
        this.currentPhone = UserSessionManager.getMobileOrFilled();
        this.messageDirection = messageDirection;
        this.textContent = textContent;
        this.isCpl = isCpl;
    }

}

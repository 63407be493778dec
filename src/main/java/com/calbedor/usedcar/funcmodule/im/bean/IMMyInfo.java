package com.calbedor.usedcar.funcmodule.im.bean;

import java.io.Serializable;

/**
 * The signed-in user's own IM card (GET_MY_INFO): the head picture's address and the nick shown
 * on the user's messages.
 */
public class IMMyInfo implements Serializable {
    /** Head picture address. */
    public String url;
    /** Nick name. */
    public String content;
}

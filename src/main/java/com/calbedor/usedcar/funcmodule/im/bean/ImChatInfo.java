/*
 * Plain holder for a chat item with a title, content, URL and integer type.
 */
package com.calbedor.usedcar.funcmodule.im.bean;

public class ImChatInfo {
    public String title;
    public String content;
    public String url;
    public int type;


}

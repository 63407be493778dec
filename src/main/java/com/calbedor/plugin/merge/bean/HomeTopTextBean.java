package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class HomeTopTextBean implements Serializable{


    /**
     * subtitle : 365天登议
     * title : 频道页顶部文字 点击投诉- 新车直通车-在线买车入口
     */

    public String url;
    /**
     * All plain strings. url is absent from the sample above and may be null.
     */
    public String subtitle;
    public String title;
}

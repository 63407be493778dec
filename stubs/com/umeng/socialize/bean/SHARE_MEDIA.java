// Stand-in for Umeng share's platform list (com.umeng.socialize.bean.SHARE_MEDIA), which no
// registry serves: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QZONE, WEIXIN, WEIXIN_CIRCLE, SMS, EMAIL, RENREN, TENCENT, DOUBAN, QQ
}

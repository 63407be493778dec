// Stand-in for the old Umeng share API's CircleShareContent (com.umeng.socialize.weixin.media), which no
// registry serves: the content for WeChat.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMediaObject;

public class CircleShareContent extends UMediaObject {
}

// Stand-in for the old Umeng share API's SMS handler (com.umeng.socialize.sso), which no registry serves.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsHandler extends UMSsoHandler {
    public SmsHandler() {
        super(SHARE_MEDIA.SMS);
    }
}

// Stand-in for the old Umeng share API's mail handler (com.umeng.socialize.sso), which no registry serves.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class EmailHandler extends UMSsoHandler {
    public EmailHandler() {
        super(SHARE_MEDIA.EMAIL);
    }
}

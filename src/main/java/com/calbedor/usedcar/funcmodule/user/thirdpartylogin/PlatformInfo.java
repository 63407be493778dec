package com.calbedor.usedcar.funcmodule.user.thirdpartylogin;

import java.io.Serializable;

/**
 * What a platform's OAuth hands back: the platform id as the server knows it ("33" QQ, "32" and
 * "34" Weixin, see ThirdPartyPlatformLoginView), the user's open id there and the access token.
 */
public class PlatformInfo implements Serializable {
    public String plantformid;
    public String openid;
    public String token;
}

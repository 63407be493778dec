package com.calbedor.usedcar.funcmodule.user.thirdpartylogin;

import java.io.Serializable;

/**
 * The platform's profile of a user not yet bound to an account: it goes with the intent to the
 * perfect-information page, which shows username and binds the account with the rest.
 */
public class PlatformUserInfo implements Serializable {
    public String plantformid;
    public String openid;
    public String token;
    public String username;
    public int sex;
    public String headimgurl;
}

/*
 * Plain data holder for the user returned by the third-party login request;
 * ThirdPartyPlatformLoginView passes it unchanged to onThirdPlatformLoginSuccess.
 */
package com.calbedor.usedcar.funcmodule.user.thirdpartylogin;

public class ThirdPartyUserLoginResult {

    public int iscarowner;
    public String userkey;
    public String pcpopclub;
    public int recommendvalue;
    public String ismobilephone;
    public int type;
    
    public int sex;
    public int money;
    public int cityid;
    public String minpic;
    public String mobile;
    public int userid;
    public int provinceid;
    public String username;
    public int countyid;


}

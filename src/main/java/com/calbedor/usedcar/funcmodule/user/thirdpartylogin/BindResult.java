package com.calbedor.usedcar.funcmodule.user.thirdpartylogin;

/**
 * The answer to "is this platform account bound to a user?". The returncode says it: success
 * means not bound yet, 2010600 means bound (see ThirdPartyPlatformLoginView).
 */
public class BindResult {
    public int userid;
    public String username;
}

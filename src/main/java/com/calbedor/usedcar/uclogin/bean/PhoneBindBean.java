package com.calbedor.usedcar.uclogin.bean;

import java.io.Serializable;

/**
 * Answer of binding a phone number to the account (UserAccountApi.changeMobile): the bound mobile
 * and the new login token, which UserSessionManager.savePhoneBind stores.
 */
public class PhoneBindBean implements Serializable {
    private String mobile;
    private String token;

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }
}

package com.calbedor.usedcar.uclogin.bean;

import java.io.Serializable;

/**
 * The logged-in user as the login endpoints answer it and as UserSessionManager keeps it: id,
 * names, mobile, login type, token and user key, club points and the head picture (minpic).
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private long userid;
    private String username;
    private String mobile;
    private String boundmobile;
    private String originalname;
    /** How the user logged in; UserSessionManager.NO_TYPE when nobody is. */
    private int logintype;
    /** Member level. */
    private int type;
    private String token;
    private String userkey;
    private String clubUserShow;
    private String pcpopclub;
    public String minpic;

    public long getUserId() {
        return userid;
    }

    public void setUserId(long userId) {
        this.userid = userId;
    }

    public String getUserName() {
        return username;
    }

    public void setUserName(String userName) {
        this.username = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBoundMobile() {
        return boundmobile;
    }

    public void setOriginalName(String originalName) {
        this.originalname = originalName;
    }

    public int getLoginType() {
        return logintype;
    }

    public void setLoginType(int loginType) {
        this.logintype = loginType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserKey() {
        return userkey;
    }

    public void setUserKey(String userKey) {
        this.userkey = userKey;
    }

    public String getClubUserShow() {
        return clubUserShow;
    }

    public void setClubUserShow(String clubUserShow) {
        this.clubUserShow = clubUserShow;
    }

    public String getPcpopclub() {
        return pcpopclub;
    }

    public String getPcPopClub() {
        return pcpopclub;
    }

    public void setPcpopclub(String pcpopclub) {
        this.pcpopclub = pcpopclub;
    }
}

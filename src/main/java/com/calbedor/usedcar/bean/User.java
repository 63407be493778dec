/*
 * Holds the current user's account data in private fields with plain getters and setters. The data
 * covers identity, membership level and state, counts of car listings by review and sale status,
 * dealer and bidding flags, the session key, and a second group of profile fields such as member
 * id, email and registration data. No accessor validates or converts anything; each setter stores
 * its argument as given. Unset numbers read 0 and unset strings read null.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Fixed serialization id. Changing it makes previously serialized User objects fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 当前用户积分
     */
    private String clubUserShow;
    /**
     * 当前用户积分等级
     */
    private String pcpopclub;
    private String code;
    /**
     * 用户id
     */
    private long userid;
    /**
     * 会员级别
     */
    private int type;
    /**
     * 会员名
     */
    private String username;
    /**
     * 状态
     */
    private int userstate;
    /**
     * 车源审核中
     */
    private int carchecking;
    /**
     * 车源审核未通过
     */
    private int carnotpassed;
    /**
     * 车源在售
     */
    private int carsaleing;
    /**
     * 车源售出
     */
    private int carsaled;
    /**
     * 是否开通 保就卖功能
     */
    private int isbailcar;
    /**
     * A plain int like the other car counters: it defaults to 0 and changes only through
     * setCarinvalid.
     */
    private int carinvalid;
    /**
     * 1为是否进入经销商记录的统计，0为不进入统计查询，2为没有权限查询,3:未绑定
     */
    private int dealerid;
    /**
     * 1表示有车源竞价，0表示无
     */
    private int bdpmstatue;
    /**
     * session
     */
    private String userkey;

    /**
     * Kept as a String, so the number is returned exactly as set, leading zeros or punctuation
     * included; no format check is made.
     */
    private String mobile;

    public void setCarinvalid(int carinvalid) {
        this.carinvalid = carinvalid;
    }

    /**
     * Accepts any int; nothing checks the value against the 0 to 3 codes listed on the field.
     */
    public void setDealerid(int dealerid) {
        this.dealerid = dealerid;
    }

    public void setCarsaleing(int carsaleing) {
        this.carsaleing = carsaleing;
    }

    public void setCarsaled(int carsaled) {
        this.carsaled = carsaled;
    }

    /**
     * The id is a long, so callers holding it in an int must widen it rather than truncate.
     */
    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCarchecking(int carchecking) {
        this.carchecking = carchecking;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIsbailcar(int isbailcar) {
        this.isbailcar = isbailcar;
    }

    public void setCarnotpassed(int carnotpassed) {
        this.carnotpassed = carnotpassed;
    }

    public void setUserstate(int userstate) {
        this.userstate = userstate;
    }

    public void setBdpmstatue(int bdpmstatue) {
        this.bdpmstatue = bdpmstatue;
    }

    /**
     * Replaces the session key as given; passing null clears it.
     */
    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCarinvalid() {
        return carinvalid;
    }

    public int getDealerid() {
        return dealerid;
    }

    public int getCarsaleing() {
        return carsaleing;
    }

    public int getCarsaled() {
        return carsaled;
    }

    public long getUserid() {
        return userid;
    }

    public int getType() {
        return type;
    }

    public int getCarchecking() {
        return carchecking;
    }

    public String getUsername() {
        return username;
    }

    public int getIsbailcar() {
        return isbailcar;
    }

    public int getCarnotpassed() {
        return carnotpassed;
    }

    public int getUserstate() {
        return userstate;
    }

    public int getBdpmstatue() {
        return bdpmstatue;
    }

    public String getUserkey() {
        return userkey;
    }

    public String getMobile() {
        return mobile;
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

    public void setPcpopclub(String pcpopclub) {
        this.pcpopclub = pcpopclub;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The second group of fields is declared after the first group's accessors. Default Java
     * serialization matches fields by name and type, so declaration order does not matter.
     */
    private long memberId;
    /**
     * Defaults to 0; nothing in this class decrements or bounds it.
     */
    private int mobileValidRemainCount;
    private long registerSiteId;
    private int sex;
    /**
     * Dates are kept as raw Strings; this class neither parses nor checks their format.
     */
    private String addDate;
    private String email;
    /**
     * Not marked transient, so it is written out with every other field whenever a User is
     * serialized.
     */
    private String userPwd;
    /**
     * A String kept separately from the int type field; nothing here keeps the two in step.
     */
    private String userTypeId;
    private String updateTime;
    /**
     * Independent of userkey; setting one does not update the other.
     */
    private String sessionLogin;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getRegisterSiteId() {
        return registerSiteId;
    }

    public void setRegisterSiteId(long registerSiteId) {
        this.registerSiteId = registerSiteId;
    }

    public int getMobileValidRemainCount() {
        return mobileValidRemainCount;
    }

    public void setMobileValidRemainCount(int mobileValidRemainCount) {
        this.mobileValidRemainCount = mobileValidRemainCount;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(String userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSessionLogin() {
        return sessionLogin;
    }

    public void setSessionLogin(String sessionLogin) {
        this.sessionLogin = sessionLogin;
    }
}

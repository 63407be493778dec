/*
 * Adds to BaseBean a result entity describing a logged-in user: eleven int fields such as userid,
 * dealerid, type, userstate and several car counts, plus username, userkey and mobile strings.
 * Each field has one plain setter and one plain getter with no checks, so a value read back is
 * exactly the last one set.
 */
package com.calbedor.usedcar.beannew;

/**
 *  个人透传登录
 */
public class PersonalLoginBean extends BaseBean {

    /**
     * Nothing here initialises the fields, so before any setter runs each int reads 0 and each
     * String reads null; a caller cannot tell an absent value from a real 0. As a non-static inner
     * class, an instance also needs an enclosing PersonalLoginBean to exist.
     */
    public class ResultEntity {

        /**
         * The car counters carinvalid, carsaleing, carsaled, carchecking and carnotpassed are
         * independent ints; nothing here keeps them consistent with each other or non-negative.
         */
        private int carinvalid;
        private int dealerid;
        private int carsaleing;
        private int carsaled;
        private int userid;
        private int type;
        private int carchecking;
        private String username;
        private int isbailcar;
        private int carnotpassed;
        private int userstate;
        private int bdpmstatue;
        private String userkey;
        private String mobile;

        public void setCarinvalid(int carinvalid) {
            this.carinvalid = carinvalid;
        }

        public void setDealerid(int dealerid) {
            this.dealerid = dealerid;
        }

        public void setCarsaleing(int carsaleing) {
            this.carsaleing = carsaleing;
        }

        public void setCarsaled(int carsaled) {
            this.carsaled = carsaled;
        }

        public void setUserid(int userid) {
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

        public int getUserid() {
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
    }
    /**
     * Null until assigned, so calling any getter on it before then throws a NullPointerException.
     */
    public ResultEntity result;
}

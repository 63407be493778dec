package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * A dealer recommended beside a valuation: its user id, name and the counts of cars it sells and
 * has sold.
 */
public class RecommendmerChant implements Serializable {
    private String userid;
    private String username;
    private String carsaleing;
    private String carsaled;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCarsaleing() {
        return carsaleing;
    }

    public void setCarsaleing(String carsaleing) {
        this.carsaleing = carsaleing;
    }

    public String getCarsaled() {
        return carsaled;
    }

    public void setCarsaled(String carsaled) {
        this.carsaled = carsaled;
    }
}

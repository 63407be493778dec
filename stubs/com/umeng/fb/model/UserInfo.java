// Stand-in for the discontinued Umeng feedback SDK (com.umeng.fb), a host service that no registry serves.
package com.umeng.fb.model;

import java.util.Map;

/** The user's details sent with the feedback: contact ways, age group and gender. */
public class UserInfo {
    private Map<String, String> contact;
    private int ageGroup;
    private String gender;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}

/*
 * Holds an image URL and two link strings. The two link getters pass the stored value through the
 * selected city's addCityInfoToSchemeUrl when SharedPreferencesData returns a city. They return
 * the value unchanged when it returns null.
 */
package com.calbedor.usedcar.bean;

import com.calbedor.usedcar.data.SharedPreferencesData;

import java.io.Serializable;

public class ByStagesBuyCar implements Serializable {
    private String imageUrl;
    private String isloanAndPrice;
    private String isloan;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIsloanAndPrice() {
        // Looked up on each call, so the result follows whatever city is selected at that moment.
        SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
        if (cityBean == null){
            return isloanAndPrice;
        }
        return cityBean.addCityInfoToSchemeUrl(isloanAndPrice);
    }

    public void setIsloanAndPrice(String isloanAndPrice) {
        this.isloanAndPrice = isloanAndPrice;
    }

    public String getIsloan() {
        SelectCityBean cityBean = SharedPreferencesData.getSelectedCity();
        if (cityBean == null){
            return isloan;
        }
        return cityBean.addCityInfoToSchemeUrl(isloan);
    }

    public void setIsloan(String isloan) {
        this.isloan = isloan;
    }
}

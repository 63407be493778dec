package com.calbedor.usedcar.bean;

import java.io.Serializable;

/** The answer of the car-list share request: "result" holds the page link to share. */
public class CarListShareUrlBean implements Serializable {
    private String result;

    public String getResult() {
        return result;
    }
}

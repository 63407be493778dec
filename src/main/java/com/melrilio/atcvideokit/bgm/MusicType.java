package com.melrilio.atcvideokit.bgm;

import java.io.Serializable;

/**
 * A music category: one page of BGMChooseActivity.
 */
public class MusicType implements Serializable {
    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds a title, a scheme string and a numeric type, and maps the type to a short display label.
 */
package com.calbedor.rnkitnative.bean;

import java.io.Serializable;

public class BreakingNewsBean implements Serializable {
    public String title;
    public String scheme;
    //1攻略，2活动，3订阅，4、5动态，其他提示
    public int type = 0;

    /**
     * A title-only item keeps scheme null and type 0, so getLabel returns the final fallback
     * label.
     */
    public BreakingNewsBean(String title){
        this.title = title;
    }

    public BreakingNewsBean(String title, String scheme,int type){
        this.title = title;
        this.scheme = scheme;
        this.type = type;
    }

    public String getLabel(){
        // Types 4 and 5 share one label; any value outside 1 to 5, including the default 0, falls
        // through to the last return.
        switch (type){
            case 1:
                return "攻略";
            case 2:
                return "活动";
            case 3:
                return "订阅";
            case 4:
            case 5:
                return "动态";
        }

        return "提示";
    }
}

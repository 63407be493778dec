/*
 * Serializable data holder pairing a platform and version with a list of recommended apps, each
 * with name, description, icon, url and tag.
 */
package com.calbedor.usedcar.uccontent.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendAppBean implements Serializable {

    public String platform;
    public String version;
    public ArrayList<Recommend> array;

    public class Recommend implements Serializable{

        public String name;
        public String description;
        public String icon;
        public String url;
        public String tag;
    }
}

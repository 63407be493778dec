/*
 * Serializable result wrapping a list of groups, each pairing a yname string with its spec
 * entries.
 */
package com.calbedor.ucbrand.bean;

import java.io.Serializable;
import java.util.List;

public class PluginSpecListResultBean implements Serializable {

    public List<PluginSpecListBean> list;

    public static class PluginSpecListBean implements Serializable{
        public String yname;

        public List<SpecBean> spec;
    }

}

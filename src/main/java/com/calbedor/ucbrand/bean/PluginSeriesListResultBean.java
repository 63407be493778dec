/*
 * Serializable result wrapping a list of series groups, each holding a name, an id and its series
 * entries.
 */
package com.calbedor.ucbrand.bean;

import java.io.Serializable;
import java.util.List;

public class PluginSeriesListResultBean implements Serializable {

    public List<PluginSeriesListBean> list;

    public static class PluginSeriesListBean implements Serializable{
        public String name;
        public int id;
        public List<SeriesBean> item;
    }

}

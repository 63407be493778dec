package com.calbedor.usedcar.uccarlist.search;

import com.calbedor.usedcar.uccarlist.bean.HotKeyworkBean;

import java.io.Serializable;
import java.util.List;

/** Answer of the hot series keywords request: the keywords shown before the user types. */
public class KeyworkBean implements Serializable {
    public List<HotKeyworkBean> list;
}

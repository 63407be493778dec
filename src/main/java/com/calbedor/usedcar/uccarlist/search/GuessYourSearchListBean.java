package com.calbedor.usedcar.uccarlist.search;

import java.io.Serializable;
import java.util.List;

/** Answer of the "guess what you search" request: its entries. */
public class GuessYourSearchListBean implements Serializable {
    public List<GuessYourSearchBean> list;
}

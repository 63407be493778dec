package com.calbedor.usedcar.funcmodule.ads;

import java.io.Serializable;
import java.util.List;

/** The result of the adfront endpoints: the ads in server order. */
public class AdfrontListBean implements Serializable {
    public List<AdfrontBean> list;
}

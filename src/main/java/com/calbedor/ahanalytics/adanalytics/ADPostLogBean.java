package com.calbedor.ahanalytics.adanalytics;

import com.calbedor.ahanalytics.bean.PostLogBean;

/**
 * A post job for ADPostTask: either a stored ad log file (path) or one record (content); the same
 * job as PostLogTask's.
 */
public class ADPostLogBean extends PostLogBean {

    public ADPostLogBean(String type, String path, String content) {
        super(type, path, content);
    }
}

/*
 * Event object pairing a file path with an IDCardInfoBean, both set and read through plain getters
 * and setters with no checks, so either may be null.
 */
package com.calbedor.usedcar.camera.event;

import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.usedcar.camera.bean.IDCardInfoBean;

import java.io.Serializable;

public class CameraIdCardEvent extends BaseEvent implements Serializable {

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;//路径

    public IDCardInfoBean getIdCardInfoBean() {
        return idCardInfoBean;
    }

    public void setIdCardInfoBean(IDCardInfoBean idCardInfoBean) {
        this.idCardInfoBean = idCardInfoBean;
    }

    private IDCardInfoBean idCardInfoBean;
}

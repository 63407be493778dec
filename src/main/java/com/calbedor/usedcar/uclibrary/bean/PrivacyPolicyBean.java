/*
 * Event carrying a single flag that tells whether the privacy policy was agreed to.
 */
package com.calbedor.usedcar.uclibrary.bean;

import com.calbedor.ahkit.bean.BaseEvent;

public class PrivacyPolicyBean extends BaseEvent {
    public boolean isAgreen;

    public PrivacyPolicyBean(boolean isAgreen) {
        this.isAgreen = isAgreen;
    }
}

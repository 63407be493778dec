package com.calbedor.wireless.secondopen.business;

import java.util.HashMap;

/** A page (activity or fragment) that adds its own fields to its load report. */
public interface ExtraInfoProvider {
    HashMap<String, Object> getExtraInfo();
}

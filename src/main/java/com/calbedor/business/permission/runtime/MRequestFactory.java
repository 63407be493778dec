package com.calbedor.business.permission.runtime;

import com.calbedor.business.permission.source.Source;

/** Makes runtime permission requests that ask the system through PermissionActivity (Android M and later). */
public class MRequestFactory implements Runtime.PermissionRequestFactory {
    @Override
    public PermissionRequest create(Source source) {
        return new MRequest(source);
    }
}

package com.calbedor.business.permission.runtime;

import com.calbedor.business.permission.source.Source;

/**
 * Requests before Android M, where permissions are granted at install: the same request runs its
 * checks (StandardChecker answers granted there) and calls back without asking the system.
 */
public class LRequestFactory implements Runtime.PermissionRequestFactory {
    @Override
    public PermissionRequest create(Source source) {
        return new MRequest(source);
    }
}

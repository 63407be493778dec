package com.calbedor.business.permission;

import com.calbedor.business.permission.source.Source;

import java.util.List;

/** The app's own answer to "is any of these permissions denied for good". */
public interface IPermissionAlwaysDeniedAgent {
    boolean hasAlwaysDeniedPermission(Source source, List<String> permissions);
}

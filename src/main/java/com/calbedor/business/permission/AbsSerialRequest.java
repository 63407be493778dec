/*
 * Permission request whose subclasses supply the permission array and the raw start, granted and
 * denied hooks. Two requests are equal when they have the same concrete class and their permission
 * arrays print the same text.
 */
package com.calbedor.business.permission;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public abstract class AbsSerialRequest {

    public abstract String[] getPermissions();
    //原始权限请求的 start,onGranted,onDenied
    public abstract void rawStart();
    public abstract void rawOnGranted(List<String> granted);
    public abstract void rawOnDenied(List<String> denied);

    @NonNull
    @Override
    public String toString() {
        return super.toString() + java.util.Arrays.toString(getPermissions());
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AbsSerialRequest o = (AbsSerialRequest) obj;
        // Order matters, so permissions [A, B] and [B, A] produce different strings and the
        // requests are unequal.
        String selfStr = java.util.Arrays.toString(getPermissions());
        String theStr = java.util.Arrays.toString(o.getPermissions());
        return selfStr.equals(theStr);
    }
}

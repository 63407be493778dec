/*
 * Declares one operation that returns an untyped list of loaded items.
 */
package com.calbedor.uikit.album.iface;

import java.util.List;

@Deprecated
public interface AbstractProvider {

    public List<?> getList();

}

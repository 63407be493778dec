/*
 * Callback fired when a menu finishes, carrying the Filter whose selections were edited in place.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;

public interface FilterMenuListener {
    //选择完成回调接口
    void finish(Filter filter);

}

// Stand-in for MVCHelper's com.shizhefei.mvc.IDataAdapter (library not served): the list adapter
// the helper feeds.
package com.shizhefei.mvc;

public interface IDataAdapter<DATA> {
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();

    boolean isEmpty();
}

// Stand-in for MVCHelper's com.shizhefei.mvc.IAsyncDataSource (library not served): a paged source
// that answers through a ResponseSender.
package com.shizhefei.mvc;

public interface IAsyncDataSource<DATA> {
    RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    boolean hasMore();
}

/*
 * Supplies pages of cars to the MVC helper in one of two modes chosen at construction. One mode
 * fetches the user's personal favorites page by page, taking paging state from the server reply.
 * The other fetches recommendations for one car id and cid through CollectApi. refresh resets
 * paging and loadMore advances pageIndex, each before sending its request. Each response goes back
 * through the ResponseSender, and the optional CountListener receives a car count.
 */
package com.calbedor.usedcar.uccarlist.collect;

import android.content.Context;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.calbedor.usedcar.bean.PersonCollectGetListBean;
import com.calbedor.usedcar.widget.refresh.HttpRequestHandle;
import com.google.gson.reflect.TypeToken;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.ArrayList;
import java.util.List;

public class CollectListDataSource extends BaseRequest implements IAsyncDataSource<List<CarInfoBean>> {
    private Context context;
    /**
     * Sent as the page size of each personal favorites request.
     */
    private int PAGE_SIZE = 24;
    /**
     * This is the 1-based page number of the latest request. refresh sets it to 1, loadMore adds
     * 1, and a successful personal reply overwrites it with the server's value.
     */
    private int pageIndex = 1;
    private int totalPages = 0;
    private int totalCount = 0;
    private long carId, cid;//推荐的话需要该些数据

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    private CountListener countListener;

    private boolean isPersonal;//true为个人收藏，false为推荐

    public CollectListDataSource(Context context, boolean isPersonal, long carId, long cid) {
        this.context = context;
        this.carId = carId;
        this.cid = cid;
        this.isPersonal = isPersonal;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<CarInfoBean>> pager) throws Exception {
        // Paging state is cleared before the request, so hasMore stays false until a reply sets
        // totalPages.
        pageIndex = 1;
        totalPages = 0;
        totalCount = 0;
        if (isPersonal) {
            return new HttpRequestHandle(requestPersonalCollect(pager));
        } else {
            return new HttpRequestHandle(requestCarsByIds(pager));
        }
    }


    @Override
    public RequestHandle loadMore(ResponseSender<List<CarInfoBean>> pager) throws Exception {
        pageIndex++;
        if (isPersonal) {
            return new HttpRequestHandle(requestPersonalCollect(pager));
        } else {
            return new HttpRequestHandle(requestCarsByIds(pager));
        }
    }

    @Override
    public boolean hasMore() {
        // Only the personal reply sets totalPages, so in recommendation mode this stays 0 after
        // refresh and no second page is offered. For favorites, a reply with page 1 of 3 allows
        // two loadMore calls, for pages 2 and 3; after that, 3 < 3 is false.
        return pageIndex < totalPages;
    }

    /**
     * 获取相似推荐数据
     */
    private HttpRequest requestCarsByIds(final ResponseSender<List<CarInfoBean>> pager) {
        return CollectApi.getFavoriteRecommend(context, carId, cid, new BaseRequest.ResponseCallback<CarInfoListBean>() {

            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> ahResponseBean) {
                if (ahResponseBean != null && ahResponseBean.isSuccess() && ahResponseBean.result != null) {
                    pager.sendData(ahResponseBean.result.getCarlist());

                    // Reports the size of this reply's list, not a server total.
                    if (countListener != null) {
                        countListener.onCountChanged(ahResponseBean.result.getCarlist().size());
                    }
                    //推荐上报
                    BuyCarStatistics.trackCollectRecommendShow(context, getClass().getSimpleName(), pageIndex, ahResponseBean.result.getCarlist());
                } else {
                    // An unsuccessful reply, or one without a result, sends null to the pager, as
                    // does a network failure below.
                    pager.sendData(null);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                pager.sendData(null);
            }
        });
    }

    /**
     * 获取个人的收藏列表
     */
    private HttpRequest requestPersonalCollect(final ResponseSender<List<CarInfoBean>> pager) {
        return request(context, "GET", "https://appapi.example/phone/v56/ucenter/PersonCollectGetList.ashx", CollectApi.buildCollectListParams(context, 10, pageIndex, PAGE_SIZE), new BaseRequest.StringCallback() {

            @Override
            public void onSuccess(HttpRequest request, String data) {
                ResponseBean<PersonCollectGetListBean> ahResponseBean = (ResponseBean<PersonCollectGetListBean>) CollectListDataSource.fromJson(data, new TypeToken<ResponseBean<PersonCollectGetListBean>>() {
                }.getType());
                List<CarInfoBean> carInfoList = new ArrayList<>();
                // An unsuccessful reply still sends the empty list built above, not null, so in
                // this mode only a network failure sends null.
                if (ahResponseBean != null && ahResponseBean.isSuccess() && ahResponseBean.result != null) {
                    // The server's page number replaces the local one, which keeps pageIndex and
                    // totalPages in step with the page actually returned.
                    pageIndex = ahResponseBean.result.getPageIndex();
                    totalPages = ahResponseBean.result.getPageCount();
                    totalCount = ahResponseBean.result.getTotalCount();
                    carInfoList.addAll(ahResponseBean.result.getCarList());
                    if (countListener != null) {
                        countListener.onCountChanged(totalCount);
                    }
                    //车源上报
                    BuyCarStatistics.trackCollectCarShow(context, getClass().getSimpleName(), pageIndex, carInfoList);
                }

                pager.sendData(carInfoList);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                // Undoes the loadMore increment so the next loadMore asks for the same page again:
                // a failure on page 3 leaves pageIndex at 2, and the next call requests 3. Page 1
                // is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                pager.sendData(null);
            }
        });
    }

    public interface CountListener {
        void onCountChanged(int count);
    }
}

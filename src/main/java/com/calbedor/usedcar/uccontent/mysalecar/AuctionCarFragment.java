/*
 * Shows the user's auction cars. onRefresh fetches the list, then for each car may fire a
 * devaluated-price request and a sell-channel request, with both kinds counted on one
 * CountDownLatch. A background thread waits on that latch for at most ten seconds and posts it to
 * the handler. The handler passes the list to AuctionCarView only if that latch still belongs to
 * the newest refresh. Clicking a car turns its checked sell-channel options into a type id, may
 * open the sell-car page, and submits the evaluation.
 */
package com.calbedor.usedcar.uccontent.mysalecar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerApi;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerUtils;
import com.calbedor.usedcar.uccontent.mysalecar.bean.AuctionCarListBean;
import com.calbedor.usedcar.uccontent.mysalecar.bean.DevaluatedPriceBean;
import com.calbedor.usedcar.uccontent.mysalecar.bean.SellChannelBean;
import com.calbedor.usedcar.ucpublishcar.SellCarFragment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AuctionCarFragment extends BaseFragment implements AuctionCarView.AuctionCarViewListener {
    private AuctionCarView auctionView;
    /**
     * Cars from the latest successful list response; the per-car requests fill in their price and
     * channel beans in place before the handler gives this list to the view.
     */
    private List<AuctionCarListBean.AuctionCarBean> auctionCars;
    /**
     * Latch of the most recent refresh; the handler compares each message's latch with it, so the
     * results of an older refresh that finishes later are dropped.
     */
    private CountDownLatch pendingLatch;

    public static AuctionCarFragment newInstance() {
        return new AuctionCarFragment();
    }

    /**
     * Unlike onRefresh alone, this shows the loading indicator before fetching.
     */
    public void reload() {
        showLoading();
        onRefresh();
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refetches every time the fragment becomes visible; the scroll reset is skipped while the
        // view does not exist yet.
        onRefresh();
        if (auctionView != null)
            auctionView.scrollToTop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        auctionView = new AuctionCarView(mContext, this);
        return auctionView.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading stays up until the handler or a failed list request dismisses it.
        showLoading();
    }

    @Override
    public void onRefresh() {
        CarManagerApi.requestAuctionCarList(mContext, new ResponseCallback<AuctionCarListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<AuctionCarListBean> response) {
                if (response != null && response.isSuccess()
                        && response.result != null) {
                    auctionCars = response.result.list;
                    // two pending requests per car: devaluated price and sell channel
                    final CountDownLatch latch = new CountDownLatch(auctionCars.size() * 2);
                    pendingLatch = latch;
                    // With three cars the latch starts at 6. A null car counts down both of its
                    // slots at once, and each request that is not sent counts its slot down
                    // immediately, so zero is reached only after every request actually sent has
                    // answered.
                    for (AuctionCarListBean.AuctionCarBean bean : auctionCars) {
                        if (bean == null) {
                            latch.countDown();
                            latch.countDown();
                            continue;
                        }
                        // Price is requested only when isstatistics is 1, and the sell channel
                        // only when isError() is true; otherwise that slot is released right away.
                        if (bean.isstatistics == 1) {
                            loadDevaluatedPrice(bean, latch);
                        } else {
                            latch.countDown();
                        }

                        if (bean.isError()) {
                            loadSellChannel(bean, latch);
                        } else {
                            latch.countDown();
                        }
                    }
                    // The wait runs on its own thread so await does not block the caller. After
                    // ten seconds the message is posted even if some requests are still open, and
                    // the list is shown with whatever has arrived by then.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                latch.await(10, TimeUnit.SECONDS);
                                // The latch itself is the message object, so the handler can tell
                                // which refresh this result belongs to.
                                handler.obtainMessage(0, latch).sendToTarget();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    // A failed or empty response ends loading without changing the list already
                    // shown.
                    dismissLoading();
                    auctionView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                dismissLoading();
                auctionView.onRefreshComplete();
            }
        });
    }

    private void loadSellChannel(final AuctionCarListBean.AuctionCarBean auctionCar, final CountDownLatch latch) {
        CarManagerApi.requestSellChannel(mContext, auctionCar, new ResponseCallback<SellChannelBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<SellChannelBean> response) {
                // The slot is counted down on success and on failure alike, so a failed request
                // does not hold the list until the timeout.
                latch.countDown();
                if (response != null && response.isSuccess()
                        && response.result != null) {
                    SellChannelBean result = response.result;
                    // For cars without series and spec data, replace and selldealer are forced to
                    // 0 before the result is stored on the car.
                    if (auctionCar.isSeriesAndSpecideEmpty()) {
                        result.replace = 0;
                        result.selldealer = 0;
                    }
                    auctionCar.sellChannelBean = result;
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                latch.countDown();
            }
        });
    }

    private void loadDevaluatedPrice(final AuctionCarListBean.AuctionCarBean auctionCar, final CountDownLatch latch) {
        CarManagerApi.requestDevaluatedPrice(mContext, auctionCar, new ResponseCallback<DevaluatedPriceBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<DevaluatedPriceBean> response) {
                latch.countDown();
                if (response != null && response.isSuccess()
                        && response.result != null) {
                    auctionCar.devaluatedPriceBean = response.result;
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                latch.countDown();
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: refresh A is still waiting when refresh B replaces pendingLatch. A's
            // message then carries latch A, which differs from pendingLatch, so it is ignored and
            // B's list is the one shown.
            if (msg.obj != pendingLatch)
                return;
            dismissLoading();
            auctionView.onRefreshComplete();
            auctionView.setCars(auctionCars);
        }
    };

    @Override
    public void onNoDataClick() {
        // Refreshes the list and also opens the sell-car page tagged with the no-data source.
        onRefresh();
        CarManagerUtils.startSellCarPage(SellCarFragment.Source.MYSALECAR_NODATA,mContext);
    }

    @Override
    public void onCarClick(CarInfoBean car) {

    }

    @Override
    public void onReload() {
    }

    @Override
    public void onAuctionCarClick(AuctionCarListBean.AuctionCarBean auctionCarBean) {
        // Nothing happens for cars whose sell-channel request failed or was never sent, since
        // their sellChannelBean is still null.
        if (auctionCarBean != null && auctionCarBean.sellChannelBean != null) {
            SellChannelBean substringBean = auctionCarBean.sellChannelBean;
            LinkedHashMap<String, Boolean> showArr = substringBean.getShowArr();
            if (showArr == null)
                return;
            Set<Map.Entry<String, Boolean>> entrySet = showArr.entrySet();
            StringBuffer buf = new StringBuffer();
            boolean release = false;
            // Checked options are walked in the map's insertion order. The publish label only sets
            // release, and the two quote labels append type codes 4 and 3.
            for (Map.Entry<String, Boolean> mapEntry : entrySet) {
                String name = mapEntry.getKey();
                boolean checked = mapEntry.getValue();
                if (!checked) continue;

                if ("发布至网站".equals(name)) {
                    release = true;
                }

                if ("4S店报价".equals(name)) {
                    buf.append(4).append(",");
                }

                if ("经销商报价".equals(name)) {
                    buf.append(3).append(",");
                }
            }

            // Example: with both quote options checked, buf holds "4,3," and dropping the last
            // comma leaves "4,3". With none checked, typeid keeps whatever value it already held.
            if (buf.length() > 0) {
                substringBean.typeid = buf.deleteCharAt(buf.length() - 1).toString();
            }

            if (release) {
                // Before the car is serialized for the sell-car page, its carid becomes a minus
                // sign followed by the current time in milliseconds.
                auctionCarBean.carid = "-" + System.currentTimeMillis();
                CarManagerUtils.startSellCarPage(SellCarFragment.Source.OTHER,mContext, JsonUtil.toJson(auctionCarBean));
            }
            if(!TextUtils.isEmpty(substringBean.typeid)) {
                // When the car was also sent to the sell-car page, showToast is false, so the
                // result is not reported.
                submitSellInfo(auctionCarBean, substringBean.typeid, !release);
            }
        }
    }

    /**
     * Posts the evaluation with the chosen type codes. The outcome is reported only when showToast
     * is true, and a success then scrolls to the top and refreshes the list.
     */
    private void submitSellInfo(AuctionCarListBean.AuctionCarBean auctionCar, String typeId, final boolean showToast) {
        CarManagerApi.addEvaluation(mContext, auctionCar, typeId, new ResponseCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean response) {
                if (response == null)
                    return;
                if (showToast) {
                    if (response.isSuccess()) {
                        Toast.makeText(mContext, "您已成功提交信息，请等待买家联系", Toast.LENGTH_SHORT).show();
                        if (auctionView != null)
                            auctionView.scrollToTop();
                        onRefresh();
                    } else {
                        // Return codes of 500 or above show the server's own message for longer;
                        // lower failure codes show the fixed retry text.
                        if (response.returncode >= 500) {
                            Toast.makeText(mContext, response.message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, " 提交失败，请重新提交", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                if (showToast)
                    Toast.makeText(mContext, " 提交失败，请重新提交", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

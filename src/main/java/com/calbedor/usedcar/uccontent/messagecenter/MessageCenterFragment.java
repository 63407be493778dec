package com.calbedor.usedcar.uccontent.messagecenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.BaseRequest.ResponseCallback;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.api.BrowseHistory;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.bean.PushRecordListBean;
import com.calbedor.usedcar.ucview.ToastUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageCenterFragment extends BaseFragment implements MessageCenterView.MessageCenterListener {

    /**
     * pageIndex is 1-based, so page 2 requests records 25 to 48.
     */
    private final int pageSize = 24;
    private int pageIndex = 1;

    private MessageCenterView contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = new MessageCenterView(mContext, this);
        return contentView.getContentView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BuyCarStatistics.trackMessageListPv(mContext, getClass().getSimpleName());

        contentView.initViews();
        // The button is enabled only while BrowseHistory.searchHistoryCount, used here as the
        // unread count, is above zero.
        contentView.setRightButtonEnabled(BrowseHistory.searchHistoryCount > 0);
        // Both callbacks of the first-page request dismiss this indicator.
        showLoading();
        onRefresh();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets to page 1, so the next load-more asks for page 2.
        pageIndex = 1;
        MessageCenterApi.getPushRecordList(pageIndex, pageSize, new ResponseCallback<PushRecordListBean>() {
            @Override
            public void onSuccess(HttpRequest httpRequest, ResponseBean<PushRecordListBean> responseBean) {
                dismissLoading();
                // A null response leaves the list untouched. Other failures show the server
                // message.
                if (responseBean == null) {
                    return;
                }

                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                    contentView.showData(responseBean.result);
                } else {
                    contentView.autoRefresh();
                    contentView.finishLoadMore();
                    ToastUtil.showToast(mContext, responseBean.message);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpRequest.HttpError httpError) {
                dismissLoading();
                contentView.autoRefresh();
                contentView.finishRefresh();
                ToastUtil.showToast(mContext, R.string.connect_error_toast);
            }
        });

        // The unread count is fetched with each refresh. The button is updated even when no usable
        // count arrives, using the last cached value.
        MessageCenterApi.hasNewMessage(new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<Integer> response) {
                if (response != null && response.isSuccess() && response.result != null) {
                    // 更新未读消息数
                    BrowseHistory.searchHistoryCount = response.result;
                }
                contentView.setRightButtonEnabled(BrowseHistory.searchHistoryCount > 0);
            }

            // A failure leaves both the count and the button unchanged.
            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
            }
        });
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // The index is advanced before the request, and a failed request leaves it advanced.
        pageIndex = pageIndex + 1;
        MessageCenterApi.getPushRecordList(pageIndex, pageSize, new ResponseCallback<PushRecordListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<PushRecordListBean> response) {
                if (response == null) {
                    return;
                }

                if (response != null && response.isSuccess() && response.result != null) {
                    contentView.appendData(response.result);
                } else {
                    contentView.autoRefresh();
                    contentView.finishLoadMore();
                    ToastUtil.showToast(mContext, response.message);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                contentView.autoRefresh();
                contentView.finishRefresh();
                ToastUtil.showToast(mContext, R.string.connect_error_toast);
            }
        });
    }

    /**
     * 点击某一条消息的回调
     */
    @Override
    public boolean onItemRead(PushRecordListBean.PushRecordBean record) {
        // Returns true whenever the record is non-null, even if no page is opened. It returns
        // false only for null.
        if (record != null) {

            // The tracked read flag is the state before markAsRead, so tapping an unread message
            // reports false.
            BuyCarStatistics.trackMessageListClick(mContext, record.getIsread() == 1, getClass().getSimpleName());

            // 设置已读
            markAsRead(record);

            Intent intent = null;
            // Type 6 opens its URL as given. Type 16 gets a source field added to its param value.
            // Other types open nothing.
            switch (record.getPushtype()) {
                case 6:
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(record.getUrl()));
                    break;
                case 16:
                    String url = record.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // Splitting on "param=" takes element 1 as the value. Any text after a
                        // second "param=" is dropped when the URL is rebuilt.
                        String[] urlParamArray = url.split("param=");
                        if (urlParamArray != null && urlParamArray.length > 1) {
                            String param = urlParamArray[1];
                            // 在param参数中加入来源
                            try {
                                // The value is URL-decoded JSON. If decoding, parsing or encoding
                                // throws, param keeps its original text and the URL comes out
                                // unchanged.
                                String userInfo = URLDecoder.decode(param, "UTF-8");
                                JSONObject jsonObject = new JSONObject(userInfo);
                                jsonObject.put("source", "messagecenter");
                                param = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                            } catch (Exception e) {
                            }

                            if (!TextUtils.isEmpty(param))
                                url = urlParamArray[0] + "param=" + param;
                        }
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    }
                    break;
                default:
                    break;
            }
            if (intent != null)
                mContext.startActivity(intent);

            contentView.setRightButtonEnabled(BrowseHistory.searchHistoryCount > 0);

            return true;
        }
        return false;
    }

    @Override
    public void onBack() {
        finishActivity();
    }

    @Override
    public boolean onBackPressed() {
        onBack();
        // Finishes the activity and still returns the base class result.
        return super.onBackPressed();
    }

    /**
     * 标记全部消息为已读
     */
    @Override
    public void onMarkAllRead() {

        BuyCarStatistics.trackMarkReadClick(mContext,  getClass().getSimpleName());

        MessageCenterApi.setAllMessageRead(new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<Boolean> response) {
                if (response == null) {
                    return;
                }

                // Zeroes the local count and reloads the list from page 1.
                if (response.isSuccess()) {
                    BrowseHistory.searchHistoryCount = 0;
                    onRefresh();
                } else {
                    ToastUtil.showToast(mContext, response.message);
                }
                contentView.setRightButtonEnabled(BrowseHistory.searchHistoryCount > 0);

            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                ToastUtil.showToast(mContext, R.string.connect_error_toast);
            }
        });

    }

    /**
     * Null or already-read records send no request. On success the count drops by one, never below
     * zero. The record is then flagged read, so a repeated success does not count twice.
     */
    private void markAsRead(final PushRecordListBean.PushRecordBean record) {
        if (record == null || record.getIsread() == 1) {
            return;
        }
        MessageCenterApi.setMessageRead(record.getId(), new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<Boolean> response) {
                if (response == null) {
                    return;
                }

                if (response != null && response.isSuccess()) {

                    // 未读数量减1
                    if (record.getIsread() != 1) {
                        if (BrowseHistory.searchHistoryCount > 0) BrowseHistory.searchHistoryCount = BrowseHistory.searchHistoryCount - 1;
                        record.setIsread(1);
                    }

                    // 刷新列表
                    contentView.refreshAdapter();
                } else {
                    ToastUtil.showToast(mContext, response.message);
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                ToastUtil.showToast(mContext, R.string.connect_error_toast);
            }
        });
    }

}

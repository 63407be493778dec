/*
 * Runs the message center screen: it builds a MessageCenterView, loads push records 24 per page
 * through MessageCenterModel, and handles the view's callbacks for refresh, load more, item taps,
 * mark all read and leaving. pageIndex holds the last page requested and is shared by refresh and
 * more. The global UsedCarApplication.mUnReadMessageCount is read and written by several
 * callbacks. After each change, the mark-all-read button is shown only while that count is above
 * zero. Opening a message asks the server to mark it read and may start an activity for its URL.
 */
package com.calbedor.usedcar.funcmodule.messagecenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.network.HttpRequest.HttpError;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.PushRecordListBean;
import com.calbedor.usedcar.bean.PushRecordListBean.PushRecordBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel.OnModelRequestCallback;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageCenterFragment extends BaseFragment implements MessageCenterView.MessageCenterViewInterface {

    private MessageCenterView mMCView;
    /**
     * One-based; refresh sets it back to 1 and more advances it.
     */
    private int pageIndex = 1;
    private final int PAGE_SIZE = 24;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMCView = new MessageCenterView(mContext, this);
        return mMCView.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticAgent.pvMyCenterMessageList(mContext, getClass().getSimpleName());
        mMCView.initView();
        // Uses the count already held by the application until the server reply in refresh updates
        // it.
        mMCView.setShowMarkAllRead(UsedCarApplication.mUnReadMessageCount > 0);
        showLoading();
        refresh();
    }

    @Override
    public void refresh() {
        // Starts over at page 1 and, alongside the page request, asks the server for the unread
        // count.
        pageIndex = 1;
        MessageCenterModel.getPushRecordList(pageIndex, PAGE_SIZE, new OnModelRequestCallback<PushRecordListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<PushRecordListBean> responseBean) {
                dismissLoading();
                // A null response only dismisses the loading indicator and leaves the list as it
                // was.
                if (responseBean != null) {
                    if (responseBean.isSuccess() && responseBean.result != null) {
                        mMCView.refreshData(responseBean.result);
                    } else {
                        mMCView.setRefreshFinish();
                        mMCView.showMoreFailView();
                        CustomToast.showToast(mContext, responseBean);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpError error) {
                dismissLoading();
                mMCView.setRefreshFinish();
                mMCView.showLoadFailView();
                CustomToast.showToast(mContext, error);
            }
        });
        MessageCenterModel.getHasNewMessage(new OnModelRequestCallback<Integer>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<Integer> responseBean) {
                // The count is replaced only on a successful reply with a value; otherwise the
                // button reflects the count stored before.
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null) {
                    UsedCarApplication.mUnReadMessageCount = responseBean.result;
                }
                mMCView.setShowMarkAllRead(UsedCarApplication.mUnReadMessageCount > 0);
            }

            // A failed count request is ignored, leaving the stored count and the button
            // unchanged.
            @Override
            public void onFailure(HttpRequest request, HttpError error) {

            }
        });
    }

    @Override
    public void more() {
        // The index advances before the request and is stepped back if the request fails.
        pageIndex++;
        MessageCenterModel.getPushRecordList(pageIndex, PAGE_SIZE, new OnModelRequestCallback<PushRecordListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<PushRecordListBean> responseBean) {
                if (responseBean != null) {
                    if (responseBean.isSuccess() && responseBean.result != null) {
                        mMCView.moreData(responseBean.result);
                    } else {
                        pageIndex--;
                        mMCView.setRefreshFinish();
                        mMCView.showMoreFailView();
                        CustomToast.showToast(mContext, responseBean);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, HttpError error) {
                pageIndex--;
                mMCView.setRefreshFinish();
                mMCView.showLoadFailView();
                CustomToast.showToast(mContext, error);
            }
        });
    }

    @Override
    public boolean onItemClick(final PushRecordBean bean) {
        // Returns false only when the bean is null; any non-null bean counts as handled even if no
        // activity starts.
        boolean flag = true;
        if (bean != null) {
            // The read flag is sampled before setMessageRead can change it, so analytics record
            // the state at tap time.
            AnalyticAgent.cMyCenterMessageListclick(mContext, bean.getIsread() == 1, getClass().getSimpleName());
            setMessageRead(bean);
            Intent it = null;
            // Only push types 6 and 16 build an intent; any other type just marks the message
            // read.
            switch (bean.getPushtype()) {
                case 6:
                    it = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl()));
                    break;
                case 16:
                    String uri = bean.getUrl();
                    if (!TextUtils.isEmpty(uri)) {
                        String param = null;
                        // The text after the first param= marker is taken as URL-encoded JSON; any
                        // later param= sections are dropped when the URL is rebuilt.
                        String[] uris = uri.split("param=");
                        if (uris != null && uris.length > 1) {
                            param = uris[1];
                            try {
                                // Decodes the JSON, adds a source key set to messagecenter and
                                // re-encodes it; a param that decodes to {"id":1} comes back as
                                // the encoding of that object with the extra source key. If any
                                // step throws, param keeps its raw text and the URL is rebuilt
                                // unchanged.
                                JSONObject root = new JSONObject(URLDecoder.decode(param, "UTF-8"));
                                root.put("source", "messagecenter");
                                param = URLEncoder.encode(root.toString(), "UTF-8");
                            } catch (JSONException e) {

                            } catch (UnsupportedEncodingException e) {

                            } catch (Exception e) {

                            }
                        }
                        // With no param= marker, or an empty tail after it, the URL is opened as
                        // received.
                        if (!TextUtils.isEmpty(param)) {
                            uri = uris[0] + "param=" + param;
                        }
                        it = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    }
                    break;
            }
            if (it != null) mContext.startActivity(it);
            // Runs right after the read request is sent, so it reflects the unread count from
            // before that request's reply.
            mMCView.setShowMarkAllRead(UsedCarApplication.mUnReadMessageCount > 0);
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public void onFinish() {
        finishActivity();
    }

    @Override
    public boolean onBackPressed() {
        onFinish();
        return super.onBackPressed();
    }

    @Override
    public void markAllRead() {
        AnalyticAgent.cMyCenterMessageListMarkread(mContext,getClass().getSimpleName());
        // On success the count is zeroed and refresh reloads page 1, which also fetches the count
        // from the server again.
        MessageCenterModel.postSetAllMessageread(new OnModelRequestCallback<Boolean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<Boolean> responseBean) {
                if (responseBean != null && responseBean.isSuccess()) {
                    UsedCarApplication.mUnReadMessageCount = 0;
                    refresh();
                } else {
                    CustomToast.showToast(mContext, responseBean);
                }
                // Runs on both outcomes, hiding the button once the count reaches zero.
                mMCView.setShowMarkAllRead(UsedCarApplication.mUnReadMessageCount > 0);
            }

            @Override
            public void onFailure(HttpRequest request, HttpError error) {
                CustomToast.showToast(mContext, error);
            }
        });

    }

    private void setMessageRead(final PushRecordBean bean) {
        // Messages already read send no request.
        if (bean != null && bean.getIsread() != 1) {
            MessageCenterModel.postSetMessageread(bean.getId(), new OnModelRequestCallback<Boolean>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<Boolean> responseBean) {
                    if (responseBean != null && responseBean.isSuccess()) {
                        // Checked again because two taps before the first reply each send a
                        // request; only the first successful reply decrements the count and flips
                        // the flag.
                        if (bean.getIsread() != 1) {
                            // The count never drops below zero.
                            if (UsedCarApplication.mUnReadMessageCount > 0) UsedCarApplication.mUnReadMessageCount--;
                            bean.setIsread(1);
                        }
                        // Redraws the list so rows reflect the updated read flag.
                        mMCView.notifyDataSetChanged();
                    } else {
                        CustomToast.showToast(mContext, responseBean);
                    }
                }

                @Override
                public void onFailure(HttpRequest request, HttpError error) {
                    CustomToast.showToast(mContext, error);
                }
            });
        }
    }
}

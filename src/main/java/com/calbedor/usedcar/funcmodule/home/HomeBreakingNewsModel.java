/*
 * Gathers short news lines for the home page from two endpoints, and offers a fixed shuffled set
 * of tips as fallback content. getData resets the shared static state under the class lock, bumps
 * a generation number and starts the report-bar request at once. The concern-report request starts
 * only after the device id check reports success. Both responses go through the synchronized
 * initData, which drops results from an older generation, appends non-empty successful results and
 * calls the listener once two responses of the current generation have been counted.
 */
package com.calbedor.usedcar.funcmodule.home;

import android.content.Context;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.networknew.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * 首页滚动offline数据
 */

public class HomeBreakingNewsModel extends BaseModel {

    private static final String URL_GET_CONCERNREPORT = "https://appapi.example/phone/v56/Push/ConcernReport.ashx";
    private static final String URL_GET_REPORTBAR = "https://appsapi.example/phone/v57/app/reportbar.ashx";

    /**
     * Shared across calls and handed to the listener itself, not a copy; the next getData clears
     * it.
     */
    private static List<BreakingNewsBean> mListData = new ArrayList<BreakingNewsBean>();
    private static String mCacheData;
    /**
     * Counts responses of the current generation, whether they succeeded or failed; the listener
     * fires when the count reaches 2.
     */
    private static int mReqCount = 0;
    /**
     * Bumped by each getData so that initData ignores callbacks from an earlier call.
     */
    private static int mGeneration = 0;

    /**
     * Returns a new list of eight fixed tips in random order on every call, built without any
     * network data.
     */
    public static List<BreakingNewsBean> getDefaultData() {
        List<BreakingNewsBean> list = new ArrayList<BreakingNewsBean>();
        list.add(new BreakingNewsBean("小划痕不是事故车"));
        list.add(new BreakingNewsBean("喷漆厚度可以决定是否做过钣金修复"));
        list.add(new BreakingNewsBean("车主梁上的螺丝被拧动过的车有风险"));
        list.add(new BreakingNewsBean("二手车过户勿忘环保变更，避免被罚款"));
        list.add(new BreakingNewsBean("买车前记得看看出险次数"));
        list.add(new BreakingNewsBean("记得每两年更换一次刹车油"));
        list.add(new BreakingNewsBean("车辆交易后，保险要及时过户"));
        list.add(new BreakingNewsBean("跑高速抖动是轮胎磨损或胎压不均所致"));
        Collections.shuffle(list);
        return list;
    }

    public static void getData(final Context context, final OnBreakNewsFinish listener) {
        final int gen;
        synchronized (HomeBreakingNewsModel.class) {
            mListData.clear();
            mCacheData = null;
            mReqCount = 0;
            gen = ++mGeneration;
        }

        TreeMap<String, String> params1 = new TreeMap<>();
        request(context, 0, URL_GET_REPORTBAR,
                APIHelper.toSigndMap(context, params1),
                new TypeToken<ResponseBean<List<BreakingNewsBean>>>() {
                }, new OnModelRequestCallback<List<BreakingNewsBean>>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<List<BreakingNewsBean>> respBean) {
                        initData(gen, respBean, listener);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        initData(gen, null, listener);
                    }
                });

        // The second request is sent only from checkDeviceId's onSuccess. If that is never called,
        // only one response is counted and the listener is not called for this generation.
        DeviceIdNew.getInstance().checkDeviceId(new DeviceIdNew.Listener() {
            @Override
            public void onSuccess(int deviceId) {
                TreeMap<String, String> params2 = new TreeMap<>();
                request(context, 0, URL_GET_CONCERNREPORT,
                        APIHelper.toSigndMap(context, params2),
                        new TypeToken<ResponseBean<List<BreakingNewsBean>>>() {
                        }, new OnModelRequestCallback<List<BreakingNewsBean>>() {
                            @Override
                            public void onSuccess(HttpRequest request, ResponseBean<List<BreakingNewsBean>> respBean) {
                                initData(gen, respBean, listener);
                            }

                            @Override
                            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                                initData(gen, null, listener);
                            }
                        });
            }
        });
    }

    /**
     * Synchronized on the class, like the reset in getData, so the count, cache and list change
     * together. A failure passes a null response, which is still counted. The listener is called
     * without a null check, so callers must pass one. Items appear in arrival order: whichever
     * endpoint answers first comes first in the list.
     */
    private static synchronized void initData(int gen, ResponseBean<List<BreakingNewsBean>> respBean, OnBreakNewsFinish listener) {
        if (gen != mGeneration) {
            return;
        }
        mReqCount++;
        if (respBean != null && respBean.isSuccess() && respBean.result != null && respBean.result.size() > 0) {
            String resJson = JsonParser.toJson(respBean);
            // Skips a response whose JSON equals the last accepted one, so the same payload is not
            // added twice. The cache is reset by getData, so this applies only within one call.
            if (!resJson.equals(mCacheData)) {
                mCacheData = resJson;
                mListData.addAll(respBean.result);
            }
        }
        if (mReqCount == 2) {
            listener.onFinish(mListData);
        }
    }

    public interface OnBreakNewsFinish {
        void onFinish(List<BreakingNewsBean> list);
    }

    public static class BreakingNewsBean{
        public int type = 0;
        public String title;
        public String scheme;

        /**
         * Only the title is set; type stays 0 and scheme stays null, as for every default tip.
         */
        public BreakingNewsBean(String title){
            this.title = title;
        }
    }
}

/*
 * Process-wide singleton that launches the brand selection screen and relays its brand, series and
 * spec result to a single registered listener. startBrandActivity records pid and cid on the
 * instance before starting the activity. The pluginBrandSelectListener field forwards each result
 * to the listener most recently set through setPluginBrandListener, and drops it when none is set.
 * Static helpers save and load the brand list bean as JSON in the brand_list preferences file on
 * new threads, and URL-decode strings.
 */
package com.calbedor.ucbrand.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.ahkit.util.SharedPrefsUtil;
import com.calbedor.ucbrand.PluginBrandSelectActivity;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.bean.PluginBranchListBean;
import com.calbedor.ucbrand.bean.SeriesBean;
import com.calbedor.ucbrand.bean.SpecSelectedResultBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class PluginBrandUtil {
    /**
     * Set by startBrandActivity and kept on the shared instance until the next call.
     */
    public int mPid;
    public int mCid;

    /**
     * Only one listener is held; each setPluginBrandListener call replaces the previous one.
     */
    private PluginBrandUtilListener mUtilListener;

    public PluginBrandSelectListener pluginBrandSelectListener = new PluginBrandSelectListener() {
        @Override
        public void onBrandSeriesSpecBack(BrandBean brandBean, SeriesBean seriesBean, SpecSelectedResultBean specSelectedResultBean) {

            if (mUtilListener != null) {
                mUtilListener.onBrandSeriesSpecBack(brandBean, seriesBean, specSelectedResultBean);
            }
        }
    };


    private static volatile PluginBrandUtil instance;

    /**
     * Double-checked locking: the volatile field makes the fully constructed instance visible to
     * other threads once it is published.
     */
    public static PluginBrandUtil getInstance() {
        if (instance == null) {
            synchronized (PluginBrandUtil.class) {
                if (instance == null) {
                    instance = new PluginBrandUtil();
                }
            }
        }
        return instance;
    }

    private PluginBrandUtil() {
    }

    public void setPluginBrandListener(PluginBrandUtilListener listener) {
        mUtilListener = listener;
    }

    public void startBrandActivity(Context context, BrandBean bean, SeriesBean brandBean, SpecSelectedResultBean resultBean, int pid, int cid) {
        if (context == null) {
            return;
        }

        mPid = pid;
        mCid = cid;

        Intent it = new Intent(context, PluginBrandSelectActivity.class);
        it.putExtra("key_select_brand", bean);
        it.putExtra("key_select_series", brandBean);
        it.putExtra("key_select_specids", resultBean);
        context.startActivity(it);
    }

    /**
     * Returns before the write happens, so a getBrandBean started right afterwards may still read
     * the previous value.
     */
    public static void saveBrandBean(final Context context, final PluginBranchListBean pluginBranchListBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String value = JsonUtil.toJson(pluginBranchListBean);
                SharedPrefsUtil.putString(context, FILE_BRAND, KEY_BRAND, value);
            }
        }).start();
    }


    /**
     * The listener is invoked on the new worker thread, not on the caller's thread, and receives
     * null when nothing is stored.
     */
    public static void getBrandBean(final Context context, final PluginBranchListBeanListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String value = SharedPrefsUtil.getString(context, FILE_BRAND, KEY_BRAND);
                if (!TextUtils.isEmpty(value)) {

                    PluginBranchListBean mBean = JsonUtil.fromJson(value, PluginBranchListBean.class);

                    if (listener != null) {
                        listener.onGetBrandListBean(mBean);
                    }
                } else {
                    if (listener != null) {
                        listener.onGetBrandListBean(null);
                    }
                }
            }
        }).start();
    }

    /**
     * Decodes with UTF-8, so a plus sign becomes a space; null or empty input returns an empty
     * string.
     */
    public static String strDecode(String value) {
        String str = "";
        if (TextUtils.isEmpty(value)) {
            return str;
        }
        try {
            str = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }

    private static final String FILE_BRAND = "brand_list";
    private static final String KEY_BRAND = "brand_bean";
}

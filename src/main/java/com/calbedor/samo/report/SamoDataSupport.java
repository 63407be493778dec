/*
 * Connects the auto-tracking hooks of SamoAuto to UmsAgent reporting, using page metadata held by
 * one shared DataStore. The instance is created through get(context, storage, bundle), which loads
 * page data at once. init(application) must then run before any page statistics are sent, because
 * every onPageShow overload does nothing while mApplication is null. A shown page with a known
 * Page record is posted as a page view, while an unknown one is saved through SharePreferenceUtils
 * and replayed on the next init. View events are matched against series patterns to pull out an
 * index before posting.
 */
package com.calbedor.samo.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calbedor.samo.report.bean.Page;
import com.calbedor.samo.report.model.DataStore;
import com.calbedor.samo.report.utils.KeyUtils;
import com.calbedor.samo.report.utils.SharePreferenceUtils;
import com.calbedor.samo.track.SamoAuto;
import com.calbedor.samo.track.utils.SecurityUtils;
import com.calbedor.samo.track.utils.ViewUtils;
import com.calbedor.ums.UmsAgent;

import java.util.HashMap;

import org.json.JSONException;

public class SamoDataSupport {

    /**
     * Single shared instance; volatile, so a write is visible to threads that read it later.
     */
    private static volatile SamoDataSupport mInstance;
    /**
     * Set only by init and null until then, which turns the onPageShow methods into no-ops.
     */
    private Application mApplication;
    private Context mContext;
    private String mStoragePath;
    private String mBundleDir;

    private DataStore mDataStore;

    /**
     * Loads page data eagerly, so getPage can answer as soon as the instance exists.
     */
    private SamoDataSupport(Context context, String storage, String bundle){
        mContext = context;
        mStoragePath = storage;
        mBundleDir = bundle;
        mDataStore = new DataStore(mContext, mStoragePath, mBundleDir);
        mDataStore.init();
    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance and
     * ignore context, storage and bundle.
     */
    public static SamoDataSupport get(Context context, String storage, String bundle){
        if(mInstance==null){
            mInstance = new SamoDataSupport(context,storage,bundle);
        }
        return mInstance;
    }

    /**
     * Returns null until the three-argument get has run once.
     */
    public static SamoDataSupport get(){
        if(mInstance==null){
            return null;
        }
        return mInstance;
    }

    /**
     * Replays pages that were recorded while their Page records were unknown, then hooks into the
     * lifecycle and view callbacks.
     */
    public void init(Application application){
        mApplication = application;
        // SharePreferenceUtils must be initialised before pending pages are read.
        SharePreferenceUtils.init(application);
        String[] arr = SharePreferenceUtils.getPages();
        if(arr!=null){
            for(String path:arr){
                // A path still missing from the DataStore yields null, which pageStat ignores, so
                // that page is dropped when the list is cleared below.
                Page p = getPage(path);
                pageStat(application,p);
            }
            SharePreferenceUtils.clear();
        }
        SamoAuto.getInstance().registerActivityLifecycleCallbacks(application);
        SamoAuto.getInstance().setOnViewListener(new SamoAuto.OnViewListener() {
            @Override
            public void onShow(View view,HashMap samoParam) {
                if(view != null) {
                    String viewMark[] = ViewUtils.getViewMark(view);
                    if (viewMark != null) {
                        // The second mark element, when present, is the default index.
                        String index = viewMark.length > 1 ? viewMark[1] : null;
                        SamoAuto.getInstance().getSamoParam(view, "c", index);
                        String pageName = ViewUtils.getPageName(view.getContext());
                        // res holds the matched series key and its index, or only the raw mark
                        // when no pattern matched.
                        String[] res = getSeriesEventFromPage(viewMark[0],pageName);
                        // An index already supplied by the caller wins; otherwise a
                        // pattern-derived index replaces the mark's own index.
                        if(!samoParam.containsKey("index")) {
                            if (res.length == 2) {
                                index = res[1];
                            }
                            if (index != null) {
                                samoParam.put("index", index);
                            }
                        }
                    }
                }
            }

            @Override
            public void onEvent(View view,HashMap samoParam) {
                if(view != null){
                    String viewMark[] = ViewUtils.getViewMark(view);
                    if(viewMark!=null){
                        String index = viewMark.length>1?viewMark[1]:null;
                        HashMap hashMap = SamoAuto.getInstance().getSamoParam(view,"c",index);
                        String pageName = ViewUtils.getPageName(view.getContext());
                        String[] res = getSeriesEventFromPage(viewMark[0],pageName);
                        if(!samoParam.containsKey("index")) {
                            if (res.length == 2) {
                                index = res[1];
                            }
                            if (index != null) {
                                samoParam.put("index", index);
                            }
                        }
                        UmsAgent.postEvent(application, SecurityUtils.encodeMD5(res[0]),view.getContext().getClass().getSimpleName(),new HashMap<String, String>(),hashMap);
                    }
                }
            }

            @Override
            public void onPageShow(Activity activity) {
                SamoDataSupport.this.onPageShow(activity);
            }

            @Override
            public void onPageShow(Fragment fragment) {
                SamoDataSupport.this.onPageShow(fragment);
            }

            @Override
            public void onPageShow(String path) {
                SamoDataSupport.this.onPageShow(path);
            }

            @Override
            public void onPageDestory(String path) {

            }
        });
    }

    public void onPageShow(Activity activity){
        if(mApplication!=null&&activity!=null){
            String pageName = ViewUtils.getPageName(activity);
            onPageShow(pageName);
        }
    }

    public void onPageShow(Fragment fragment){
        if(mApplication!=null&&fragment!=null){
            SamoAuto.getInstance().mFrontFragment = fragment;//记录最新前台Fragment
            String pageName =  ViewUtils.getPageName(fragment);
            onPageShow(pageName);
        }
    }

    /**
     * Known pages are reported at once, and unknown ones are queued for the next init.
     */
    public void onPageShow(String pageName){
        if(mApplication!=null&&pageName!=null){
            Page p = getPage(pageName);
            if(p!=null){
                pageStat(mApplication, p);
            }else{
                SharePreferenceUtils.addPage(pageName);
            }
        }
    }

    /**
     * Begin and end are posted back to back, so each call reports one view carrying site,
     * category, sub-category and the current track string.
     */
    private void pageStat(Context context,Page p){
        if(p!=null){
            HashMap<String,String> map = new HashMap<>();
            map.put("site_id",String.valueOf(p.getSiteId()));
            map.put("category_id",String.valueOf(p.getCategoryId()));
            map.put("sub_category_id",String.valueOf(p.getSubcategoryId()));
            map.put("track",SamoAuto.getInstance().getTrackToString());
            Log.i("myking",SamoAuto.getInstance().getTrackToString());
            UmsAgent.postPageViewBegin(context,p.getPageId(), p.getPagePath(), new HashMap<String, String>(), map);
            UmsAgent.postPageViewEnd(context, p.getPageId(), p.getPagePath());
        }
    }

    public Page getPage(String page){
        if(mDataStore != null){
            return mDataStore.getPage(page);
        }
        return null;
    }

    public String[] getSeriesEventFromPage(String etp,String page){
        if(mDataStore != null){
            return mDataStore.getSeriesEventFromPage(etp, page);
        }
        // Without a store, the raw mark is returned alone, in the same shape as a no-match result.
        return new String[]{etp};
    }

    /**
     * %S upper-cases both keys and values; for example, appid abc with version name 1.2 gives
     * APPID=ABC&APPVERSION=1.2.
     */
    public String getRequestParam(String appid){
        return String.format("%S=%S&%S=%S", "appID", appid, "appVersion", KeyUtils.getAppVersionName(mContext));
    }

    /**
     * Passes a server response to the store, which replaces the page list and rewrites page.json
     * when the response carries pages; parse errors are swallowed, so the caller sees no failure.
     */
    public void updateData(String data){
        try {
            mDataStore.update(data);
        } catch (JSONException e) {
        }
    }

}

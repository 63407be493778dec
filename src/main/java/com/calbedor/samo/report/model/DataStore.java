/*
 * Keeps the in-memory list of Page records and its on-disk copy, page.json under the storage path.
 * init loads the list once: it first wipes the storage directory if the saved asset version
 * differs from the app version name, then reads page.json from storage, falling back to the
 * bundled asset copy and caching that copy to storage. update parses a response in
 * returncode/result form and, when it carries pages, replaces the list and persists the raw text
 * so later launches load the newest data. Lookups by path and by series pattern read the list and
 * mSeries without locking.
 */
package com.calbedor.samo.report.model;

import android.content.Context;

import com.calbedor.samo.report.bean.Page;
import com.calbedor.samo.report.utils.FileUtils;
import com.calbedor.samo.report.utils.KeyUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStore {

    private final String FILE_PAGE_NAME = "page.json";

    private String mStoragePath;
    private String mBundleDir;

    private Context mContext;

    /**
     * Lazily created by getPage(); null until a non-empty update fills it.
     */
    private List<Page> mListPage;

    /**
     * Only the pagename entry is read, and a null map disables pattern matching.
     */
    private Map<String, List<String>> mSeries;

    public DataStore(Context context, String storage, String bundle){
        mContext = context;
        mStoragePath = storage;
        mBundleDir = bundle;
    }

    protected List<Page> getPage(){
        if(mListPage==null){
            mListPage = new ArrayList<Page>();
        }
        return mListPage;
    }

    /**
     * Linear search by exact pagePath; the first match wins if paths repeat.
     */
    public Page getPage(String path) {

        if (path != null && mListPage != null && mListPage.size() != 0) {
            for (Page page : mListPage) {
                if (path.equals(page.getPagePath())) {
                    return page;
                }
            }
        }

        return null;
    }


    public String[] getSeriesEventFromPage(String etp, String page) {
        String raw[] = null;
        if (mSeries != null) {
            String regex = "/\\*/\\*/\\*";
            List<String> serieConf = mSeries.get("pagename");
            for (String cf : serieConf) {
                // A pattern ending in the separator splits into one element, since split drops
                // trailing empty strings, so it never matches.
                String[] detail = cf.split(regex);
                String event = page+detail[0];
                if (detail.length == 2 && etp.startsWith(event) && etp.endsWith(detail[1])
                        && etp.length() >= event.length() + detail[1].length()) {
                    // The index is the text between the prefix and the trailing suffix.
                    String etpIndex = etp.substring(event.length(), etp.length() - detail[1].length());
                    raw = new String[]{page+cf, etpIndex};
                    break;
                }
            }
        }

        // Callers rely on element 0 always existing.
        if(raw==null){
            raw = new String[]{etp};
        }

        return raw;
    }

    /**
     * Returns the largest id, or 0 when the list is empty or holds no positive id.
     */
    public int getLastPageID() {
        int maxId = 0;
        if (mListPage != null) {
            for (Page p : mListPage) {
                if (p.getId() > maxId) {
                    maxId = p.getId();
                }
            }
        }
        return maxId;
    }

    /**
     * Runs only while the list is empty, so a repeated call after a successful load does nothing.
     */
    public synchronized void init() {
        if (mListPage == null || mListPage.size() == 0) {
            if (mStoragePath == null || mBundleDir == null || mContext == null) {
                return;
            }

            String versionCode = KeyUtils.getAppVersionName(mContext);
            String assetVersion = KeyUtils.readAssetVersion(mStoragePath);
            // A version change deletes the whole storage directory, so an old page.json cannot
            // take precedence over the bundled asset.
            if (!versionCode.equals(assetVersion)) {
                File root = new File(mStoragePath);
                if (root.exists()) {
                    FileUtils.deleteDir(root);
                }
            }

            loadCachedata(FILE_PAGE_NAME);
        }
    }

    private synchronized void loadCachedata(String fileName) {
        byte[] data = new byte[0];

        String path = mStoragePath + "/" + fileName;
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            data = FileUtils.read(path);
        }

        // Falls back to the asset copy only when the stored file is missing or empty.
        if (data == null || data.length == 0) {
            if (FileUtils.isFileInAssets(mContext, mBundleDir, fileName)) {
                try {
                    InputStream is = mContext.getAssets().open(mBundleDir + "/" + fileName);
                    data = FileUtils.read(is);

                    if (data != null && data.length > 0) {
                        // The asset version is recorded only after the copy is written, so after a
                        // failed write the next init compares versions again.
                        String err = FileUtils.write(path, data, null);
                        if (err == null) {
                            String versionCode = KeyUtils.getAppVersionName(mContext);
                            KeyUtils.saveAssetVersion(mStoragePath, versionCode);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // Parsing goes through update, which accepts only the wrapped returncode/result form.
        if(data!=null) {
            try {
                update(new String(data));
            } catch (JSONException e) {
            }
        }
    }


    public void update(String data) throws JSONException {
        boolean reset = false;
        JSONObject jsObj = new JSONObject(data);
        int retCode = jsObj.getInt("returncode");
        // A nonzero returncode leaves both the list and the file untouched.
        if (retCode!=0) {
            return;
        }
        JSONObject result = jsObj.getJSONObject("result");
        JSONArray as = result.getJSONArray("pages");
        if (as != null) {
            // An empty pages array keeps the current list and skips the rewrite below.
            if (as.length() > 0) {
                getPage().clear();
                reset = true;
            }
            for (int i = 0; i < as.length(); i++) {
                JSONObject json = as.getJSONObject(i);
                Page p = Page.parse(json);
                if(p!=null){
                    getPage().add(p);
                }
            }
        }

        // The raw response, not a re-serialised list, is saved, so loadCachedata can parse it the
        // same way on the next launch.
        if(reset){
            FileUtils.write(mStoragePath+"/"+FILE_PAGE_NAME,data.getBytes(),null);
        }
    }

}

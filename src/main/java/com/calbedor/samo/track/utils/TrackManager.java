/*
 * Keeps one in-memory list of page records for the app and turns it into a breadcrumb string of
 * visited pages. A page open adds a shown record keyed by the activity's hashCode. View clicks and
 * fragment visibility annotate that page's newest shown record. A page close adds a hidden record
 * with the stay time, after which processData drops open/close pairs that were too quick. After
 * each update the last record stores the current track string, which onActivitySaveInstanceState
 * puts in the bundle and a later page open can restore as a prefix.
 */
package com.calbedor.samo.track.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.samo.track.bean.TrackBean;

import java.util.LinkedList;

public class TrackManager {
    private static TrackManager trackManager;

    /**
     * These keys are compared with equals in addAllTrack and addFragmentTrack. An unknown key adds
     * nothing and only refreshes the last record's track string.
     */
    public static final String KEY_VIEW_ID = "viewId";
    public static final String KEY_PAGE_OPEN = "pageOpen";
    public static final String KEY_PAGE_CLOSE = "pageClose";
    public static final String KEY_FRAGMENT_VISIBLE = "fragmentVisible";
    public static final String KEY_FRAGMENT_INVISIBLE = "fragmentInvisible";
    public static final String KEY_SAVE_TRACK = "saveTrack";//用来存储当前的轨迹的
    /**
     * Set only when a page open arrives with a saved bundle while no record is held (as after the
     * process was re-created, since held records already make the track). It is then put in front
     * of every track string.
     */
    private String mCurrentTrack;//用来存储Activity重建前保存的轨迹的


    /**
     * Holds one record per open and one per close, oldest first. Only shown records enter the
     * track string.
     */
    private LinkedList<TrackBean> mAllTrack = new LinkedList<>();

    /**
     * Creates the shared instance lazily. The method is synchronized so that two threads cannot
     * each build one.
     */
    public static synchronized TrackManager getInstance() {

        if (null == trackManager) {
            trackManager = new TrackManager();
        }
        return trackManager;
    }

    private TrackManager() {

    }

    /**
     * Saves the track string of this activity's newest shown record. It uses the same key that
     * addAllTrack reads back on a page open.
     */
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        TrackBean trackBean = getLastTrackBeanByAllTrack(activity);
        if (null != trackBean) {
            outState.putString("saveTrack", trackBean.currentTrack);
        }

    }


    public void addTrack(String key, Activity activity, String value) {
        addAllTrack(key, activity, value, null);
    }

    /**
     * With the empty value, a view-id event from this overload sets clickViewId to "", which the
     * track string treats as no click. Open and close ignore the value.
     */
    public void addTrack(String key, Activity activity) {
        addTrack(key, activity, "");
    }

    public void addTrack(String key, Activity activity, Bundle bundle) {
        addAllTrack(key, activity, "", bundle);
    }

    /**
     * Only the visible key is handled, so a fragment name stays on the record until another
     * visible event replaces it. Unlike addAllTrack, this does not rebuild the track string.
     */
    public void addFragmentTrack(String key, Activity activity, String value) {
        if (key.equals(KEY_FRAGMENT_VISIBLE)) {
            TrackBean trackBean = getLastTrackBeanByAllTrack(activity);
            if (null != trackBean) {
                trackBean.fragmentName = value;
            }

        }

    }

    //存储轨迹到数据中
    //有可能注册了两个页面，每个页面都会调open方法，这样等于这两个页面同时存在了。要考虑所有的轨迹。
    private void addAllTrack(String key, Activity activity, String value, Bundle bundle) {
        // Record changes and the rebuilt track string both happen under the list's lock.
        synchronized (mAllTrack) {
            //因为每次修改都有可能出现异常，所以要放在try中来，避免崩溃
            try {
                String pageName = activity.getClass().getSimpleName();
                if (key.equals(KEY_PAGE_OPEN)) {
                    //如果有保存的历史轨迹的话，就重新记录一下
                    if (null != bundle && bundle.containsKey(KEY_SAVE_TRACK) && mAllTrack.isEmpty()) {
                        mCurrentTrack = bundle.getString(KEY_SAVE_TRACK);
                    }
                    TrackBean trackBean = new TrackBean();
                    // hashCode identifies the activity instance, and later view, fragment and
                    // close calls find the record by this same value.
                    trackBean.pageId = activity.hashCode();
                    trackBean.pageName = pageName;
                    trackBean.startTime = System.currentTimeMillis();
                    trackBean.isShow = true;
                    mAllTrack.add(trackBean);

                } else if (key.equals(KEY_VIEW_ID)) {
                    TrackBean trackBean = getLastTrackBeanByAllTrack(activity);
                    if (null != trackBean) {
                        trackBean.clickViewId = value;
                    }

                } else if (key.equals(KEY_PAGE_CLOSE)) {
                    TrackBean trackBean = getLastTrackBeanByAllTrack(activity);
                    if (null != trackBean) {
                        //关闭页面的时候就执行这个代码，根据显示时的记录来计算停留时间
                        TrackBean newTrackBean = new TrackBean();
                        newTrackBean.pageId = activity.hashCode();
                        newTrackBean.pageName = pageName;
                        newTrackBean.endTime = System.currentTimeMillis();
                        newTrackBean.isShow = false;
                        // The stay is truncated to whole seconds. For example, an open at 10000 ms
                        // and a close at 11900 ms give 1900 / 1000 = 1.
                        newTrackBean.duration = (newTrackBean.endTime - trackBean.startTime) / 1000;
                        mAllTrack.add(newTrackBean);
                    }
                }

            } catch (Exception e) {

            } finally {
                //重新组合一下用来展示的轨迹
                processData(key, bundle);
                if (key.equals(KEY_PAGE_OPEN)) getTrackToString();
            }
        }

    }

    /**
     * 1、如果是某个页面退出了，那么轨迹数据要把这个页面的清空
     * 只有关闭了页面，才能获取页面的停留时间
     * 2、有的页面是刚刚打开，就关闭了，这种记录也要清空
     * 根据当前的pageID去倒序循环找到最近的一个显示记录*/
    private void processData(String key, Bundle bundle) {

        // There is nothing to do on an empty list. For example, a close whose open was never
        // recorded adds no record.
        if (null == mAllTrack || mAllTrack.size() == 0) return;

        TrackBean saveTrack = mAllTrack.getLast();
        int pageId = saveTrack.pageId;
        boolean isShow = saveTrack.isShow;
        // On a restored open, the last record keeps the saved string. Otherwise it gets the
        // rebuilt track, which already includes that record.
        if (null != bundle && bundle.containsKey(KEY_SAVE_TRACK)) {
            saveTrack.currentTrack = bundle.getString(KEY_SAVE_TRACK);
        } else {
            saveTrack.currentTrack = getTrackToString();
        }

        // Only closes prune, and a close needs at least one record before it.
        if (key.equals(KEY_PAGE_CLOSE) && mAllTrack.size() >= 2) {
            TrackBean trackBean = mAllTrack.get(mAllTrack.size() - 2);
            int beforePageId = trackBean.pageId;
            boolean beforeIsShow = trackBean.isShow;

            //如果两个页面ID一样，一个是显示，一个是隐藏就是行为太快引起的。直接删除刚刚添加的
            if (!isShow && beforeIsShow && pageId == beforePageId) {
                // Because this branch ignores the duration, a close that comes right after its own
                // open always leaves no trace in the track.
                mAllTrack.remove(saveTrack);
                mAllTrack.remove(trackBean);
            } else if (!isShow) {

                //如果一个页面不可见了，就找到它显示的时候，如果是太快就删除
                TrackBean showTrackBean = getLastTrackBeanByAllTrack(pageId);
                if (null != showTrackBean) {
                    //如果关闭页面的和刚刚显示页面的两个trackBean时间不大于1秒就移除掉
                    if (saveTrack.duration <= 1) {
                        mAllTrack.remove(saveTrack);
                        mAllTrack.remove(showTrackBean);
                    }
                }
            }
        }

    }

    private TrackBean getLastTrackBeanByAllTrack(Activity activity) {
        return getLastTrackBeanByAllTrack(activity.hashCode());
    }

    //根据当前的pageID去倒序循环找到最近的一个显示记录
    private TrackBean getLastTrackBeanByAllTrack(int pageId) {
        // Re-entering this lock from addAllTrack works because Java monitors are reentrant.
        synchronized (mAllTrack) {
            for (int i = mAllTrack.size() - 1; i >= 0; i--) {
                TrackBean trackBean = mAllTrack.get(i);
                if (null == trackBean) continue;
                // Records with id 0 are never matched, and close records are passed over because
                // they are not shown.
                if (trackBean.pageId == 0) continue;
                if (trackBean.pageId == pageId) {
                    if (trackBean.isShow) {
                        return trackBean;
                    }
                }
            }
            return null;
        }
    }

    //v2_page,v2_page2,v2_page3^btn
    public String getTrackToString() {
        // Builds pageName, then _fragmentName and ^clickViewId when present, for each shown
        // record, comma-separated after the restored prefix. For example, prefix "A" followed by B
        // with fragment F and C with click ok gives "A,B_F,C^ok".
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(mCurrentTrack)) {
            stringBuilder.append(mCurrentTrack);
        }
        LinkedList<TrackBean> allTrack = getAllTrack();
        if (null != allTrack && allTrack.size() > 0) {
            for (int i = 0; i < allTrack.size(); i++) {
                TrackBean trackBean = allTrack.get(i);
                if (null == trackBean) continue;
                if (trackBean.isShow) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");//每个页面用英文逗号分隔
                    }
                    stringBuilder.append(trackBean.pageName);
                    if (!TextUtils.isEmpty(trackBean.fragmentName)) {
                        stringBuilder.append("_");
                        stringBuilder.append(trackBean.fragmentName);
                    }
                    if (!TextUtils.isEmpty(trackBean.clickViewId)) {
                        stringBuilder.append("^");
                        stringBuilder.append(trackBean.clickViewId);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the live list itself, so a caller's changes alter the stored track.
     */
    public LinkedList<TrackBean> getAllTrack() {
        return mAllTrack;
    }

    /**
     * mCurrentTrack is not cleared, so a restored prefix still leads later track strings.
     */
    public void clearAllTrack() {
        mAllTrack.clear();
    }
}

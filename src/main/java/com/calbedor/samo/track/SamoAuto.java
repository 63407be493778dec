/*
 * Collects automatic tracking data for an app through a lazily created singleton. Activity and
 * fragment lifecycle events become page open, close and visibility records passed to TrackManager,
 * and a layout listener on each activity's content view hands child views to ViewUtils with the
 * wrapped view listener. The isAutoLifecycleManager flag picks which path records activity events:
 * when false the public onActivity methods do it; when true they return at once and the callbacks
 * registered by registerActivityLifecycleCallbacks do it instead. Three static registries, keyed
 * by a context's hash code and then a view's hash code as a string, remember handled views and
 * hold scroll listeners until taken. User attributes from addPeople are cached as JSON that
 * getSamoParam attaches to every event.
 */
package com.calbedor.samo.track;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver.OnScrollChangedListener;

import androidx.fragment.app.Fragment;

import com.calbedor.samo.track.utils.SecurityUtils;
import com.calbedor.samo.track.utils.TrackManager;
import com.calbedor.samo.track.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 全埋点
 */
public class SamoAuto {
    /**
     * Raw attributes from addPeople, created on the first call; values are kept at full length
     * here and truncated only in peopleStr.
     */
    private Map<String, String> mPeopleMap;
    /**
     * JSON form of mPeopleMap, rebuilt after every addPeople; stays null until the first call.
     */
    private String peopleStr;
    /**
     * False means the public onActivity methods record events and the registered callbacks skip
     * them; true reverses that, though the destroyed callback prunes the registries either way.
     */
    private boolean isAutoLifecycleManager;
    /**
     * Per context hash code, the hash codes of views passed to addOnlayoutView; static, so shared
     * by every caller and created on first use.
     */
    private static Map<Integer, List<String>> OnlayoutViews;
    private static Map<Integer, List<String>> OnShowViews;
    /**
     * Per context hash code, a map from a view's hash code string to the scroll listener stored
     * for it.
     */
    private static Map<Integer, Map<String, OnScrollChangedListener>> OnScrollChangedViews;
    /**
     * Stays null until setOnViewListener runs, so page notifications before then are skipped.
     */
    private OnViewListener baseViewListener;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile SamoAuto mInstance = null;
    /**
     * Most recently resumed activity; also the fallback activity for click events whose view
     * context is not an Activity.
     */
    public Activity mFrontActivity;
    /**
     * This class only ever clears this field; getCurrentVisualPageName trusts it only while it
     * belongs to mFrontActivity.
     */
    public Fragment mFrontFragment;

    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the singleton,
     * so message 1 runs trackRootView on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    trackRootView((Activity) msg.obj);
                    break;
            }
        }
    };

    private SamoAuto() {
    }

    /**
     * The unsynchronized check skips locking once the instance exists; the second check inside the
     * lock stops two racing threads from each creating one.
     */
    public static SamoAuto getInstance() {
        if (mInstance == null) {
            synchronized (SamoAuto.class) {
                if (mInstance == null) {
                    mInstance = new SamoAuto();
                }
            }
        }
        return mInstance;
    }


    /**
     * The flag is read on each lifecycle event, so its value at that event decides which path
     * records it.
     */
    public void setAutoLifecycleManager(boolean isAutoLifecycleManager) {
        this.isAutoLifecycleManager = isAutoLifecycleManager;
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        if (isAutoLifecycleManager) {
            return;
        }

        TrackManager.getInstance().addTrack("pageOpen", activity, savedInstanceState);

        if (baseViewListener != null) {
            baseViewListener.onPageShow(activity);
        }
    }

    public void onActivityDestory(Activity activity) {
        if (isAutoLifecycleManager) {
            return;
        }

        TrackManager.getInstance().addTrack("pageClose", activity);

        if (baseViewListener != null) {
            baseViewListener.onPageDestory(ViewUtils.getPageName(activity));
        }

        // Only the front activity clears the front references, so destroying a background activity
        // keeps the current page name.
        if (mFrontActivity == activity) {
            mFrontFragment = null;
            mFrontActivity = null;
        }
    }

    public void onActivityStarted(Activity activity) {
        if (isAutoLifecycleManager) {
            return;
        }
        // Unlike the automatic path, the content view listener is attached at once with no delay.
        trackRootView(activity);
    }

    public void onActivityResumed(Activity activity) {
        if (isAutoLifecycleManager) {
            return;
        }
        mFrontActivity = activity;
    }


    public void onFragmentCreated(Fragment fragment) {
        if (baseViewListener != null) {
            baseViewListener.onPageShow(fragment);
        }
    }

    public void onFragmentDestory(Fragment fragment) {
        if (baseViewListener != null) {
            baseViewListener.onPageDestory(ViewUtils.getPageName(fragment));
        }
        // Clears the front fragment whichever fragment is destroyed, not only the current one.
        mFrontFragment = null;
    }

    public void onFragmentInvisible(Activity activity, String pageid) {
        // pageid goes to TrackManager unchanged under the fragmentInvisible event name.
        TrackManager.getInstance().addFragmentTrack("fragmentInvisible", activity, pageid);
    }

    public void onFragmentVisible(Activity activity, String pageid) {
        TrackManager.getInstance().addFragmentTrack("fragmentVisible", activity, pageid);
    }

    public void registerActivityLifecycleCallbacks(Application application) {
        // Each call registers another callback set, so calling this twice would record every
        // automatic event twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (isAutoLifecycleManager) {
                    TrackManager.getInstance().addTrack("pageOpen", activity, savedInstanceState);
                    if (baseViewListener != null)
                        baseViewListener.onPageShow(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (isAutoLifecycleManager) {
                    // Dropping pending message 1 means only the latest start within 1.5 seconds
                    // gets tracked: if A starts at 0 s and B at 1 s, A's message is removed and
                    // only B is tracked, at 2.5 s.
                    mHandler.removeMessages(1);
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    message.obj = activity;
                    mHandler.sendMessageDelayed(message, 1500);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (isAutoLifecycleManager) {
                    mFrontActivity = activity;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // Ignores the flag, so saved state reaches TrackManager on both paths.
                TrackManager.getInstance().onActivitySaveInstanceState(activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Pruning uses activity.hashCode(); entries stored under another context's hash
                // code are not removed here.
                if (OnlayoutViews != null) {
                    OnlayoutViews.remove(activity.hashCode());
                }

                if (OnShowViews != null) {
                    OnShowViews.remove(activity.hashCode());
                }

                if (OnScrollChangedViews != null) {
                    Map<String, OnScrollChangedListener> map = OnScrollChangedViews.get(activity.hashCode());
                    if (map != null) {
                        map.clear();
                    }
                    OnScrollChangedViews.remove(activity.hashCode());
                    // The whole map is dropped only once no activity has listeners left. The
                    // next addOnScrollChangedView then starts a new map.
                    if (OnScrollChangedViews.isEmpty()) {
                        OnScrollChangedViews = null;
                    }
                }

                if (isAutoLifecycleManager) {
                    TrackManager.getInstance().addTrack("pageClose", activity);

                    if (baseViewListener != null) {
                        baseViewListener.onPageDestory(ViewUtils.getPageName(activity));
                    }
                }

                // Destroying an activity clears both front references only when it is the
                // current front activity.
                if (mFrontActivity == activity) {
                    mFrontFragment = null;
                    mFrontActivity = null;
                }
            }
        });
    }

    /**
     * Wraps the caller's listener instead of storing it: clicks are always logged to TrackManager
     * as viewId and then forwarded, other callbacks are only forwarded, and onShow is dropped.
     * Passing null keeps the click logging and forwards nothing.
     */
    public void setOnViewListener(OnViewListener pageViewListener) {
        baseViewListener = new OnViewListener() {
            @Override
            public void onEvent(View v, HashMap viewHint) {
                Activity activity;
                // A view built with a wrapping context is not an Activity, so the front activity
                // stands in; it is null if none has been resumed.
                if (v.getContext() instanceof Activity) {
                    activity = (Activity) v.getContext();
                } else {
                    activity = mFrontActivity;
                }
                TrackManager.getInstance().addTrack("viewId", activity, ViewUtils.getOnlyViewId(v));

                if (pageViewListener != null) {
                    pageViewListener.onEvent(v, viewHint);
                }
            }

            @Override
            public void onPageShow(Activity activity) {
                if (pageViewListener != null) {
                    pageViewListener.onPageShow(activity);
                }
            }

            @Override
            public void onPageShow(Fragment fragment) {
                if (pageViewListener != null) {
                    pageViewListener.onPageShow(fragment);
                }
            }

            @Override
            public void onPageShow(String pageName) {
                if (pageViewListener != null) {
                    pageViewListener.onPageShow(pageName);
                }
            }

            @Override
            public void onPageDestory(String pageName) {
                if (pageViewListener != null) {
                    pageViewListener.onPageDestory(pageName);
                }
            }

            @Override
            public void onShow(View v, HashMap viewHint) {
            }
        };
    }

    public OnViewListener getOnViewListener() {
        return baseViewListener;
    }

    /**
     * Like the other static registry methods it locks the class, so lazy map creation and list
     * updates never interleave. Example: view hash 12345 in context hash 678 gives OnlayoutViews
     * {678: ["12345"]}.
     */
    public static synchronized void addOnlayoutView(View view) {
        if (view == null) {
            return;
        }

        if (OnlayoutViews == null) {
            OnlayoutViews = new HashMap<>();
        }

        List<String> list = OnlayoutViews.get(view.getContext().hashCode());
        if (list == null) {
            list = new ArrayList<>();
            OnlayoutViews.put(view.getContext().hashCode(), list);
        }
        // Appends without checking, so adding a view twice stores two equal entries; the contains
        // check still answers true.
        list.add(String.valueOf(view.hashCode()));
    }

    /**
     * view must not be null, since its context is read before any check.
     */
    public static synchronized boolean containsOnlayoutView(View view) {
        if (OnlayoutViews == null) {
            return false;
        }

        List<String> list = OnlayoutViews.get(view.getContext().hashCode());
        if (list == null) {
            return false;
        }

        return list.contains(String.valueOf(view.hashCode()));
    }

    /**
     * Same scheme as addOnlayoutView, kept in a separate registry so show handling is tracked
     * apart from layout handling.
     */
    public static synchronized void addOnShowView(View view) {
        if (view == null) {
            return;
        }

        if (OnShowViews == null) {
            OnShowViews = new HashMap<>();
        }

        List<String> list = OnShowViews.get(view.getContext().hashCode());
        if (list == null) {
            list = new ArrayList<>();
            OnShowViews.put(view.getContext().hashCode(), list);
        }
        list.add(String.valueOf(view.hashCode()));
    }

    public static synchronized boolean containsOnShowView(View view) {
        if (OnShowViews == null) {
            return false;
        }

        List<String> list = OnShowViews.get(view.getContext().hashCode());
        if (list == null) {
            return false;
        }

        return list.contains(String.valueOf(view.hashCode()));
    }

    /**
     * A later listener for the same view replaces the earlier one; a null listener is stored as a
     * value and still counts as present.
     */
    public static synchronized void addOnScrollChangedView(View view, OnScrollChangedListener listener) {
        if (view == null) {
            return;
        }

        if (OnScrollChangedViews == null) {
            OnScrollChangedViews = new HashMap<>();
        }

        Map<String, OnScrollChangedListener> map = OnScrollChangedViews.get(view.getContext().hashCode());
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(String.valueOf(view.hashCode()), listener);
        // Needed when the map was just created; for an existing map it rewrites the same entry.
        OnScrollChangedViews.put(view.getContext().hashCode(), map);
    }

    /**
     * Take-once lookup: the entry is removed on read, so a second call for the same view returns
     * null and containsOnScrollChangedListener turns false.
     */
    public static synchronized OnScrollChangedListener getOnScrollChangedListener(View view) {
        if (OnScrollChangedViews == null) {
            return null;
        }

        Map<String, OnScrollChangedListener> map = OnScrollChangedViews.get(view.getContext().hashCode());
        if (map == null) {
            return null;
        }

        String key = String.valueOf(view.hashCode());
        OnScrollChangedListener listener = map.get(key);
        map.remove(key);
        return listener;
    }

    public static synchronized boolean containsOnScrollChangedListener(View view) {
        if (OnScrollChangedViews == null) {
            return false;
        }

        Map<String, OnScrollChangedListener> map = OnScrollChangedViews.get(view.getContext().hashCode());
        if (map == null) {
            return false;
        }

        String key = String.valueOf(view.hashCode());
        return map.containsKey(key);
    }

    /**
     * An existing key gets its value replaced, and every call reserializes all attributes.
     */
    public void addPeople(String key, String value) {
        if (mPeopleMap == null) {
            mPeopleMap = new HashMap<>();
        }

        mPeopleMap.put(key, value);
        managePeople();
    }

    private void managePeople() {
        if (mPeopleMap != null) {
            // Works on a copy so mPeopleMap keeps full values; a 1500-character value stays whole
            // there but appears as its first 1024 characters in peopleStr. Values must be non-null
            // here.
            HashMap map = new HashMap();
            map.putAll(mPeopleMap);
            Set<Map.Entry> set = map.entrySet();
            for (Map.Entry entry : set) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if (value.length() > 1024) {
                    map.put(key, value.substring(0, 1024));
                }
            }
            peopleStr = new JSONObject(map).toString();
        }
    }

    /**
     * Returns the stored value untruncated, unlike the JSON from getPeople().
     */
    public String getPeople(String key) {
        if (mPeopleMap == null) {
            return null;
        }
        return mPeopleMap.get(key);
    }

    public String getPeople() {
        if (peopleStr != null) {
            return peopleStr;
        }
        return null;
    }

    /**
     * Builds a one-entry map whose samo_attr value is a JSON string of action, optional index, the
     * view's hints, the people JSON as remark and an MD5 of the page name. Because of the put
     * order, hint keys overwrite action and index, and remark and pageid overwrite hints.
     */
    public HashMap getSamoParam(View view, String action, String index) {
        HashMap map = new HashMap();
        HashMap samo_attr = new HashMap();
        samo_attr.put("action", action);
        if (index != null) {
            samo_attr.put("index", index);
        }
        if (view != null) {
            Map<String, String> hintMap = ViewUtils.getViewHint(view);
            if (hintMap != null) {
                samo_attr.putAll(hintMap);
            }
        }
        if (mPeopleMap != null) {
            // remark holds the people JSON as an escaped string nested inside samo_attr, not as an
            // object.
            samo_attr.put("remark", getPeople());
        }

        // With no view or an empty page name, pageid is left out entirely.
        String pageId = view != null ? ViewUtils.getPageName(view.getContext()) : null;
        if (!TextUtils.isEmpty(pageId))
            samo_attr.put("pageid", SecurityUtils.encodeMD5(pageId));

        map.put("samo_attr", new JSONObject(samo_attr).toString());
        return map;
    }

    private void trackRootView(Activity activity) {
        // If the content container is not found, nothing is attached.
        View rootView = activity.findViewById(android.R.id.content);
        if (rootView != null) {
            rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Every layout pass rescans all children, so views added later are handled
                    // too; baseViewListener is read at each pass, not captured.
                    ViewUtils.manageAllChildViews(v, baseViewListener);
                }
            });
        }
    }

    /**
     * onPageShow has three overloads; this class calls the Activity and Fragment ones and the
     * wrapper forwards all three.
     */
    public interface OnViewListener {
        void onEvent(View v, HashMap viewHint);

        void onPageShow(Activity activity);

        void onPageShow(Fragment fragment);

        void onPageShow(String pageName);

        void onShow(View v, HashMap viewHint);

        void onPageDestory(String pageName);
    }

    public String getCurrentVisualPageName() {
        // Prefers the fragment's page name only when it belongs to the front activity; otherwise
        // uses the activity, or returns null when none is front.
        if (mFrontActivity != null && mFrontFragment != null
                && mFrontFragment.getActivity() == mFrontActivity) {
            return ViewUtils.getPageName(mFrontFragment);
        } else if (mFrontActivity != null) {
            return ViewUtils.getPageName(mFrontActivity);
        }

        return null;
    }

    public String getTrackToString() {
        // Delegates directly to TrackManager.
        return TrackManager.getInstance().getTrackToString();
    }
}

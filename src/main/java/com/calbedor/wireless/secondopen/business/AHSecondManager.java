/*
 * Turns page-load measurements into a JSON record and posts it through ErrorReporter.
 * reportPageLoad resolves the page type. A registered PageTypeProvider is asked first, and
 * getPageType's walk for an Integer tag in the top third of the screen is the fallback.
 * reportInternal builds page and class names for an Activity or a Fragment page. sendLog assembles
 * the record, may attach screenshots, and can hand it to a JsonProcessor. The providers and
 * processor are static fields shared by every call, and a call made before its setter runs just
 * skips that provider. The other helpers search view trees, detect ViewPager ancestry and write
 * files.
 */
package com.calbedor.wireless.secondopen.business;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calbedor.wireless.secondopen.SecondOpenSdk;
import com.calbedor.wireless.secondopen.utils.BitmapUtils;
import com.calbedor.wireless.secondopen.utils.LogUtils2;
import com.calbedor.wireless.secondopen.utils.ScreenUtils2;
import com.calbedor.wireless.secondopen.utils.StorageUtils2;
import com.calbedor.wireless.secondopen.utils.ViewUtils;
import com.miravex.autohome.ahlogreportsystem.template.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面管理器，负责收集View信息，生成实际的统计日志
 */
public class AHSecondManager {

    /**
     * 统计方式：
     * 1:单页面数据统计
     * 2:嵌套类页面数据统计
     * 3:其他页面(通过业务自行设置，只统计指定业务线)
     */
    public static int state;
    /**
     * Codes for the three modes listed for state; they are plain mutable statics, not compile-time
     * constants.
     */
    public static int typeSingle = 1;
    public static int typeNested = 2;
    public static int typeOther = 3;
    /**
     * saveScreenshots writes image files only when this equals 1.
     */
    public static int screenshotMode;
    /**
     * Sent in every record under the "sdkVersion" key.
     */
    public static String sdkVersion = "1.5.2";

    public static final String TAG = "SecondOnManager";
    /**
     * Every record built by sendLog is posted to this endpoint.
     */
    public static final String reportUrl = "http://logapi.example/app/analyze/sendlog?logenname=app-second-open";


    //页面类型选择器
    static PageTypeProvider pageTypeProvider;
    //页面名称获取器
    static PageNameProvider pageNameProvider;
    //完整名称获取器
    static FullNameProvider fullNameProvider;
    /**
     * 黑名单view类名。用于忽略此类下的所有子view
     * 若出现无法忽略的view类名，在此补充
     */
    public static ArrayList<String> ignoredViewClasses = new ArrayList<String>() {{
        add("");
        add("com.facebook.react.ReactRootView");
        add("android.webkit.WebView");
        add("io.flutter.embedding.android.FlutterView");
    }};

    /**
     * When set, sendLog posts the object this returns instead of the one it built, after
     * screenshots have been attached.
     */
    static JsonProcessor jsonProcessor;

    /**
     * Returning 0 makes reportPageLoad fall back to the tag found by getPageType.
     */
    public interface PageTypeProvider {
        int getPageType(Activity activity, Fragment fragment);
    }

    /**
     * An empty or null result makes reportInternal build the name from class names.
     */
    public interface PageNameProvider {
        String getPageName(Activity activity, Fragment fragment);
    }

    /**
     * type is the resolved page type, or 0 whenever pageName is empty.
     */
    public interface FullNameProvider {
        String getFullName(int type, Activity activity, Fragment fragment, String pageName);
    }

    public interface JsonProcessor {
        JSONObject process(JSONObject orig);
    }

    /**
     * 此方法用于整合页面统计信息，并上报
     */
    public static void reportPageLoad(Activity activity, Fragment fragment, Bitmap lastBitmap, Bitmap cutBitmap, boolean isSingle, float allArea, long loadTime, HashMap<String, String> sdkExpansion, final HashMap<String, Object> sdkperformance) {
        // Any Exception from resolving names, tags or building the log is printed and swallowed,
        // so the caller's page flow is not interrupted.
        try {

            // Loads with zero or negative duration are dropped without sending anything.
            if (loadTime <= 0) {
                return;
            }
            // Stays empty unless the page implements ExtraInfoProvider; sendLog leaves out
            // businessExpansion when it is empty.
            HashMap<String, Object> userExpansion = new HashMap<>();

            // With a null activity nothing is reported.
            if (activity != null) {

            /*
             *获取页面类型
             * 获取方式：1.业务主动设置优先级最高、2.页面配置、3.默认-0
             */

                ViewLocation viewLocation = new ViewLocation();

                if (pageTypeProvider != null) {
                    int pageType = pageTypeProvider.getPageType(activity, fragment);
                    viewLocation.pageType = pageType;
                    // A provider answer of 0 means no type was chosen, so the tag search below
                    // decides.
                    if (viewLocation.pageType == 0) {
                        //业务没有设置pageType，则直接使用业务自行打桩设置的pageType
                        if (fragment != null) {
                            // For a fragment only its own view is searched. A fragment without a
                            // view yields 0, because getPageType returns 0 for anything that is
                            // not a ViewGroup, null included.
                            viewLocation.pageType = getPageType(fragment.getView());

                        } else {
                            viewLocation.pageType = getPageType(activity.getWindow().getDecorView());

                        }
                    }
                } else {
                    if (fragment != null) {
                        viewLocation.pageType = getPageType(fragment.getView());

                    } else {
                        viewLocation.pageType = getPageType(activity.getWindow().getDecorView());
                    }
                }
                //用户通过实现相应接口来获取完整日志
                if (fragment != null) {
                    if (fragment instanceof ExtraInfoProvider) {
                        ExtraInfoProvider extraInfoProvider = (ExtraInfoProvider) fragment;
                        userExpansion = extraInfoProvider.getExtraInfo();
                    }
                    // false marks a fragment page, so the names built in reportInternal include
                    // the fragment classes.
                    reportInternal(false, activity, fragment, lastBitmap, cutBitmap, isSingle, allArea, viewLocation, loadTime, sdkExpansion, sdkperformance, userExpansion);
                } else {
                    if (activity instanceof ExtraInfoProvider) {
                        ExtraInfoProvider extraInfoProvider = (ExtraInfoProvider) activity;
                        userExpansion = extraInfoProvider.getExtraInfo();
                    }
                    reportInternal(true, activity, fragment, lastBitmap, cutBitmap, isSingle, allArea, viewLocation, loadTime, sdkExpansion, sdkperformance, userExpansion);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void reportInternal(boolean isActivityPage, Activity activity, Fragment fragment, Bitmap lastBitmap, Bitmap cutBitmap, boolean isSingle, float allArea, ViewLocation viewLocation, long loadTime, HashMap<String, String> sdkExpansion, HashMap<String, Object> sdkperformance, HashMap<String, Object> userExpansion) {

        // Empty by default, so without a provider the names fall back to class names.
        String pageName = "";
        String fullName = null;

        if (pageNameProvider != null) {
            pageName = pageNameProvider.getPageName(activity, fragment);
        }

        if (fullNameProvider != null) {
            // Without a page name the full-name provider is called with type 0 instead of the
            // resolved type.
            if (TextUtils.isEmpty(pageName)) {
                fullName = fullNameProvider.getFullName(0, activity, fragment, pageName);
            } else {
                fullName = fullNameProvider.getFullName(viewLocation.pageType, activity, fragment, pageName);
            }
        }

        if (isActivityPage) {
            if (TextUtils.isEmpty(pageName)) {
                // Activity page with no custom name: the simple class name becomes pageName. The
                // provider's fullName goes into sendLog's tagName parameter, and the qualified
                // class name goes into its fullName parameter.
                sendLog(activity.getClass().getSimpleName(), lastBitmap, cutBitmap, isSingle, allArea,
                        loadTime, viewLocation.pageType, fullName, activity.getClass().getName(),
                        sdkExpansion, sdkperformance, userExpansion);
            } else {
                sendLog(pageName, lastBitmap, cutBitmap, isSingle, allArea, loadTime, viewLocation.pageType,
                        fullName, activity.getClass().getName(), sdkExpansion, sdkperformance, userExpansion);
            }
        } else {
            String parentName = "";
            String parentFullName = "";
            // Only the direct parent fragment is added; deeper nesting is not walked.
            if (fragment != null && fragment.getParentFragment() != null) {
                parentName = "#" + fragment.getParentFragment().getClass().getSimpleName();
                parentFullName = "#" + fragment.getParentFragment().getClass().getName();
            }

            if (TextUtils.isEmpty(pageName)) {
                // Example: MainActivity hosting HomeFragment with child NewsFragment gives
                // "MainActivity#HomeFragment#NewsFragment", and the qualified names are joined the
                // same way.
                sendLog(activity.getClass().getSimpleName() + parentName + "#" + fragment.getClass().getSimpleName(), lastBitmap, cutBitmap, isSingle, allArea,
                        loadTime, viewLocation.pageType, fullName, activity.getClass().getName() + parentFullName + "#" + fragment.getClass().getName(), sdkExpansion, sdkperformance, userExpansion);
            } else {
                sendLog(pageName, lastBitmap, cutBitmap, isSingle, allArea, loadTime, viewLocation.pageType,
                        fullName, activity.getClass().getName() + parentFullName + "#" + fragment.getClass().getName(), sdkExpansion, sdkperformance, userExpansion);
            }
        }
    }

    /**
     * 页面内容的ViewLocation
     */
    public static ViewLocation resolvePageView(boolean ignoreRect, View view, ArrayList ignoredViewClasses, ViewLocation viewLocation) {

        // searchPageView fills and returns the same viewLocation object that was passed in.
        ViewLocation location = searchPageView(view, ignoredViewClasses, viewLocation);

        if (location.pageType != 0) {
            // Integer division runs before the multiply. Example: a 1920 px screen gives 1920/3*2
            // = 1280, so a 1000 px container is rejected and its type reset to 0, while
            // location.view still refers to it.
            int minHeight = ScreenUtils2.getScreenHeight(SecondOpenSdk.context) / 3 * 2;
            // 副页剔除
            //校验容器高度，小于三分之二屏幕则说明不在首屏或不在当前View的展示区域，需丢弃
            if (location.view.getHeight() < minHeight) {
                location.pageType = 0;
                return location;
            }
        }
        return location;
    }

    /**
     * 从view开始遍历，找到页面内容所在的ViewGroup
     *
     * @param view               待处理view
     * @param ignoredViewClasses 忽略的View类
     */
    public static ViewLocation searchPageView(View view, ArrayList ignoredViewClasses, ViewLocation viewLocation) {
        // A result of 0 or more counts as a match, 0 included; a negative result means keep
        // searching.
        int pageType = ViewUtils.matchPageType(ViewUtils.getViewKey(view), ignoredViewClasses);
        if (pageType >= 0) {//当我们没有主动设置，使用pageType特殊标记后，直接设置成view是统计范围内ViewGroup
            viewLocation.view = view;
            viewLocation.pageType = pageType;
            return viewLocation;
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Inside a ViewPager, children with no visible area on screen are skipped, so
                // off-screen pages are not matched.
                boolean inViewPager = isInViewPager(group);
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    Rect globalVisibleRect = new Rect();
                    if (inViewPager && !child.getGlobalVisibleRect(globalVisibleRect)) {
                        continue;
                    }
                    pageType = ViewUtils.matchPageType(ViewUtils.getViewKey(child), ignoredViewClasses);

                    //当我们没有主动设置，使用pageType特殊标记后，直接设置成view是统计范围内ViewGroup
                    if (pageType >= 0) {
                        viewLocation.view = child;
                        viewLocation.pageType = pageType;
                        return viewLocation;
                    }

                    // Descends only while no type is recorded. The nested call writes into the
                    // shared viewLocation, so its return value is not needed here.
                    if (viewLocation.pageType == 0 && child instanceof ViewGroup) {
                        searchPageView((ViewGroup) child, ignoredViewClasses, viewLocation);
                    }
                }
            }
        }
        return viewLocation;
    }

    /**
     * 获取可见区域内ViewGroup上标记的页面类型
     */
    public static int getPageType(View view) {
        try {
            if (view instanceof ViewGroup) {
                // Only ViewGroups are checked for the tag, and only an Integer value counts as a
                // page type.
                Object pageTypeView = view.getTag(ViewUtils.getPageTypeTagId());
                // A tagged group counts only if its top edge is in the upper third of the screen;
                // otherwise its children are searched.
                if ((pageTypeView instanceof Integer) && isAreaSatisfied(view)) {
                    return (Integer) pageTypeView;
                } else {
                    ViewGroup viewGroup = (ViewGroup) view;
                    boolean isInViewPager = isInViewPager(viewGroup);

                    for (int i = 0; i < viewGroup.getChildCount(); i++) {

                        View child = viewGroup.getChildAt(i);
                        Rect globalVisibleRect = new Rect();
                        if (isInViewPager && !child.getGlobalVisibleRect(globalVisibleRect)) {
                            continue;
                        }
                        // Plain views are skipped, since tags are read only from groups.
                        if (!(child instanceof ViewGroup)) {
                            continue;
                        }
                        Object childPageTypeView = child.getTag(ViewUtils.getPageTypeTagId());
                        if ((childPageTypeView instanceof Integer) && isAreaSatisfied(child)) {
                            return (Integer) childPageTypeView;
                        } else {
                            // Depth-first: the first nonzero type found in child order wins, so an
                            // earlier sibling's subtree takes precedence over later siblings.
                            int pageType = getPageType(child);
                            if (pageType != 0) {
                                return pageType;
                            }
                        }
                    }
                    // 0 means no qualifying tag exists anywhere below this view.
                    return 0;
                }
            }
            return 0;
        } catch (Exception e) {
            // Any failure during the walk results in 0, the same as finding nothing.
            e.printStackTrace();
        }
        return 0;
    }

    //检测View面积是否符合最小阈值
    //前提:
    //view已经获取到宽高数据，并绘制到屏幕
    //比较Y坐标，位置需在top区域
    public static boolean isAreaSatisfied(View view) {

        int[] location = new int[2];
        // The position is relative to the window, and only the top edge is tested, not the view's
        // size.
        view.getLocationInWindow(location);
        int height = ScreenUtils2.getScreenHeight(SecondOpenSdk.context);
        LogUtils2.d(TAG, "isAreaSatisfied-> location[1]:" + location[1] + " height:" + height);
        // Example: with a screen height of 1920 the limit is 633.6, so a view whose top is at
        // y=600 passes and one at y=700 fails.
        if (location[1] >= height * 0.33) {
            return false;
        }
        return true;
    }

    //是否为ViewPager或其子类
    public static boolean isInViewPager(ViewGroup group) {
        if (group == null) {
            return false;
        }

        // Walking the superclasses means subclasses of either ViewPager also match. Comparing by
        // name means neither library has to be present at runtime.
        Class clazz = group.getClass();
        String className;
        while (clazz != null) {
            // Stops at View because nothing above it can be a ViewPager.
            if (clazz == View.class) {
                break;
            }
            className = clazz.getName();
            boolean result2 = TextUtils.equals(className, "android.support.v4.view.ViewPager");
            boolean result3 = TextUtils.equals(className, "androidx.viewpager.widget.ViewPager");

            if (result2 || result3) {
                return true;
            }
            clazz = clazz.getSuperclass();
        }

        return false;
    }

    /**
     * 创建文件夹
     */
    public static void makeDir(String dir) {
        try {
            File file = new File(dir);
            if (!file.exists()) {
                // mkdir creates only the final directory, so the parent must already exist.
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建文件
     */
    public static File createFile(String path, String fileName) {
        makeDir(path);
        File file = null;
        try {
            // path and fileName are joined directly, so path must end with a separator.
            file = new File(path + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private static void sendLog(final String pageName, final Bitmap lastBitmap, final Bitmap cutBitmap, final Boolean isSingle, float area, long loadtime,
                                int pageType, String tagName, String fullName, HashMap<String, String> sdkHashMap, HashMap<String, Object> sdkperformance, HashMap<String, Object> userHashMap) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageName", pageName);
            // isOpen carries the isSingle flag passed by the caller.
            jsonObject.put("isOpen", isSingle);
            jsonObject.put("loadTime", loadtime);
            jsonObject.put("pageType", pageType);
            jsonObject.put("tagName", tagName);
            jsonObject.put("fullName", fullName);
            // Only JSONException is caught here, so sdkHashMap and sdkperformance must be
            // non-null; otherwise toString throws and the catch in reportPageLoad takes it.
            jsonObject.put("extendInfo", sdkHashMap.toString());
            jsonObject.put("sdkVersion", sdkVersion);
            jsonObject.put("sdkPerformance", sdkperformance.toString());
            if (userHashMap.size() > 0) {
                jsonObject.put("businessExpansion", userHashMap.toString());
            }
            // reportType must be stored as a String. A missing or unparsable value falls back to
            // 1: for example, null makes parseInt throw, and 1 is used.
            String reportTypeS = (String) sdkperformance.get("reportType");

            int reportTypeInt;
            try {
                reportTypeInt = Integer.parseInt(reportTypeS);
            } catch (Exception e) {
                e.printStackTrace();
                reportTypeInt = 1;
            }
            jsonObject.put("reportType", reportTypeInt);
            jsonObject.put("endTime", sdkperformance.get("endTime"));
            jsonObject.put("startTime", sdkperformance.get("startTime"));

            LogUtils2.d("miaokai", jsonObject.toString());

            // Screenshots are attached if uploads are switched on globally, if the SDK is in debug
            // mode, or if this page name is listed in screenshotPages.
            if (SecondOpenInstance.getInstance().uploadScreenshot || SecondOpenSdk.getInstance().isDebug() || SecondOpenInstance.getInstance().screenshotPages.contains(pageName)) {

                if (cutBitmap != null && !cutBitmap.isRecycled()) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Encoded as JPEG at quality 100, then Base64. The Base64 text is reversed
                    // before it is stored under "info".
                    cutBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    String cutResult = Base64.encodeToString(bytes, Base64.DEFAULT);
                    jsonObject.put("info", new StringBuffer(cutResult).reverse().toString());
                } else if (cutBitmap != null) {
                    LogUtils2.d(TAG, "cutBitmap.isRecycled()->" + cutBitmap.isRecycled());
                } else {
                    LogUtils2.d(TAG, "cutBitmap==null");
                }

                // Same encoding for the last frame, stored under "lastInfo"; a recycled or null
                // bitmap is only logged.
                if (lastBitmap != null && !lastBitmap.isRecycled()) {
                    ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                    lastBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
                    byte[] bytes1 = baos1.toByteArray();
                    String lastResult = Base64.encodeToString(bytes1, Base64.DEFAULT);
                    jsonObject.put("lastInfo", new StringBuffer(lastResult).reverse().toString());
                } else if (lastBitmap != null) {
                    LogUtils2.d(TAG, "lastBitmap.isRecycled()->" + lastBitmap.isRecycled());
                } else {
                    LogUtils2.d(TAG, "lastBitmap==null");
                }
            }

            if (jsonProcessor != null) {
                JSONObject processedJson = jsonProcessor.process(jsonObject);
                // The processor must return a non-null object, because its toString result is what
                // gets posted.
                ErrorReporter.postLog(reportUrl, 147000, 147000, "", processedJson.toString());
            } else {
                ErrorReporter.postLog(reportUrl, 147000, 147000, "", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Replaces the shared provider for all later reports; passing null disables it.
     */
    public static void setPageTypeProvider(PageTypeProvider pageTypeProvider) {
        AHSecondManager.pageTypeProvider = pageTypeProvider;
    }

    public static void setPageNameProvider(PageNameProvider pageNameProvider) {
        AHSecondManager.pageNameProvider = pageNameProvider;
    }


    public static void setFullNameProvider(FullNameProvider fullNameProvider) {
        AHSecondManager.fullNameProvider = fullNameProvider;
    }


    public static void setJsonProcessor(JsonProcessor jsonProcessor) {
        AHSecondManager.jsonProcessor = jsonProcessor;
    }



    /**
     * 保存截屏图片及信息
     */
    private static void saveScreenshots(Activity activity, Fragment fragment, Bitmap lastBitmap, Bitmap cutBitmap, float allArea, long loadTime) {

        // Runs only when screenshotMode is 1; any other value writes nothing.
        if (screenshotMode == 1) {
            StringBuffer fragBuffer = new StringBuffer();
            if (fragment != null) {
                if (fragment.getParentFragment() != null) {
                    fragBuffer.append("#" + fragment.getParentFragment().getClass().getSimpleName());
                }
                fragBuffer.append("#" + fragment.getClass().getSimpleName());
            }
            // Images go into a "secondopen" folder under the storage dir, and mkdirs creates any
            // missing parents.
            File mPath = new File(StorageUtils2.getStorageDir(activity.getApplicationContext()) + File.separator + "secondopen");
            mPath.mkdirs();
            // Example name: "MainActivity#HomeFragment_850_0.75.jpg", built from the activity, the
            // fragment chain, the load time and the area.
            BitmapUtils.saveBitmap(cutBitmap, mPath.getAbsolutePath() + File.separator + activity.getClass().getSimpleName() + fragBuffer.toString()
                            + "_" + loadTime + "_" + allArea + ".jpg",
                    Bitmap.CompressFormat.JPEG);

            BitmapUtils.saveBitmap(cutBitmap, mPath.getAbsolutePath() + File.separator + activity.getClass().getSimpleName() + fragBuffer.toString()
                    + "_" + loadTime + "_" + allArea + ".jpg", Bitmap.CompressFormat.JPEG);

            // The last frame is saved only if present, with a "_last" suffix.
            if (lastBitmap != null) {
                BitmapUtils.saveBitmap(lastBitmap, mPath.getAbsolutePath() + File.separator + activity.getClass().getSimpleName() + fragBuffer.toString()
                                + "_" + loadTime + "_" + allArea + "_last.jpg",
                        Bitmap.CompressFormat.JPEG);
            }
        }
    }


    /**
     * 往fileName中追加内容content,如果文件不存在，创建它之后再写入。
     *
     * @param dirName  目录
     * @param fileName 文件名称
     */
    public static void appendToFile(String content, String dirName, String fileName) {
        // createFile makes the directory and the empty file before anything is written.
        createFile(dirName, fileName);
        StringBuilder sb = new StringBuilder();
        sb.append(dirName).append(fileName);
        fileName = sb.toString();
        String mInfo = content + "\r\n";
        try {
            File mFile = new File(fileName);
            if (!mFile.exists()) {
                mFile.getParentFile().mkdirs();
                mFile.createNewFile();
            }
            // Mode "rwd" writes each change of the file's content synchronously to storage.
            RandomAccessFile mRandomFile = new RandomAccessFile(mFile, "rwd");
            long fileLength = mFile.length();
            // Seeking to the current length makes the write append instead of overwrite.
            mRandomFile.seek(fileLength);
            // getBytes uses the platform default charset, and every entry ends with CRLF.
            mRandomFile.write(mInfo.getBytes());
            mRandomFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

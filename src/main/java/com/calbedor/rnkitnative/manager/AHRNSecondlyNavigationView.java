/*
 * Bridges a native two-level tab bar into React Native. The root RelativeLayout keeps an
 * AHExtendedSlidingTabBar as child 0 and, when present, a ReactRootView for the right extension
 * view as child 1; every lookup here relies on that order. Props push their values straight into
 * the inner AHSlidingTabBar and also cache them on the manager. A one-shot global layout pass and
 * the text and selection commands read that cache to size each tab item, either as an equal share
 * of the screen width or as wrap-content with margins, and then force a measure and layout. Tab
 * clicks and selection commands send an "onClick" event, which JavaScript receives as
 * onItemSelected.
 */
package com.calbedor.rnkitnative.manager;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.rnkitnative.R;
import com.calbedor.usedcar.ucview.tabbar.AHBaseSlidingTabBar;
import com.calbedor.usedcar.ucview.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.usedcar.ucview.tabbar.AHSlidingTabBar;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A single manager serves every view it creates, so the cached prop fields below hold whichever
 * value was set last, across all of those views.
 */
public class AHRNSecondlyNavigationView extends SimpleViewManager<RelativeLayout> {

    /**
     * Instance manager that the right extension ReactRootView is started with; when it is null,
     * the extension view is added without starting an app.
     */
    private              ReactInstanceManager mInstanceManager;
    public static final String TAG = "SecondlyNavigationBar";

    /**
     * Command ids that JavaScript sends through getCommandsMap; receiveCommand switches on these
     * values.
     */
    public static final int SHOWBADGE = 0;
    public static final int HIDEBADGE = 1;
    public static final int SETITEMTEXT = 7;
    public static final int SETSELECTEDITEM = 8;
    public static final int SETITEMTEXTWITHSELECTEDITEM = 9;
    public static final int SHOWBADGEWITHTEXT = 10;
    public static final int SETRIGHTEXTENSIONVIEW = 12;

    /**
     * Cached props that the layout listener and the text commands reapply. They are read whenever
     * tabs are rebuilt, not only when a prop changes.
     */
    private int     itemPadding;
    private int     componentViewWidth;
    private int     screenWidth;
    /**
     * Extension view width in pixels (dp times density), subtracted from screenWidth to get the
     * tab strip width when tabs are not split equally.
     */
    private int     rightExtensionViewWidth;
    /**
     * When true, tabs get equal widths, the extension view is removed and setRightExtensionView
     * does nothing.
     */
    private boolean divideEqually;
    private boolean showindicator;
    private String  indicatorColor;
    private double  indicatorHeight;
    /**
     * Name and dp width of the last accepted extension view, kept so the first layout pass can
     * rebuild it once the root has a real height.
     */
    private String  componentView;
    /**
     * Tab index to restore after layout; it is set by setItemTextWithSelectedItem and
     * setSelectItem.
     */
    private int     selectPosition;
    private String  itemTextColor;
    private int leftMargin;
    private String               selectedItemTextColor;
    /**
     * Context of the most recently created view; setRightExtensionView uses it for display density
     * and for the new ReactRootView.
     */
    private ThemedReactContext themedReactContext;

    public AHRNSecondlyNavigationView(ReactInstanceManager mInstanceManager) {
        this.mInstanceManager = mInstanceManager;
    }

    @Override
    public String getName() {
        return "AHRNSecondlyNavigationView";
    }

    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext reactContext) {
        // The context is cached because the extension view is built later, from a command or prop
        // that only gets the root view.
        themedReactContext = reactContext;
        RelativeLayout rootLayout = new RelativeLayout(reactContext);
        rootLayout.setBackgroundColor(reactContext.getResources().getColor(R.color.ahlib_common_color09));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);

        // Extended-SlidingTabBar add to rootLayout
        final AHExtendedSlidingTabBar extendedTabBar = new AHExtendedSlidingTabBar(reactContext);
        RelativeLayout.LayoutParams tabBarLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        extendedTabBar.setLayoutParams(tabBarLayoutParams);// 设置tabbar布局模式

        final AHSlidingTabBar slidingTabBar = new AHSlidingTabBar(reactContext);
        ViewGroup.LayoutParams tabLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        slidingTabBar.setLayoutParams(tabLayoutParams);

        // The inner sliding tab bar is owned by the extended bar; every setter below reaches it
        // through getSlidingTabBar() on child 0 of the root.
        extendedTabBar.setSlidingTabBar(slidingTabBar);// Extended-SlidingTabBar add slidingTabBar

        // Clicks report only the tapped position; the index goes to JavaScript under the key
        // "index".
        slidingTabBar.setOnItemClickListener(new AHBaseSlidingTabBar.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final View view, ViewGroup container) {
                // Posting to the root's queue sends the event after the click handling returns.
                // The root's React tag is the event target, so it matches the view JavaScript
                // rendered.
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ReactContext reactContext = (ReactContext) view.getContext();
                        WritableMap event = Arguments.createMap();
                        event.putInt("index", position);
                        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(rootLayout.getId(), "onClick", event);
                    }
                });
            }
        });

        rootLayout.addView(extendedTabBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // The screen width is read once per created view and is the base for every tab strip width
        // computed later.
        screenWidth = DeviceUtil.getScreenWidth(reactContext);

        // Sizing waits for the first global layout, because before it the root height is 0 and tab
        // items would be laid out with no height.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so this sizing runs only on the first layout;
                // later changes go through the commands.
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                AHSlidingTabBar localSlidingTabBar = (AHSlidingTabBar) extendedTabBar.getSlidingTabBar();

                // With an extension view as a second child and unequal tabs, the strip is
                // narrowed, e.g. 1080 - 180 = 900 px.
                int width = screenWidth;
                if (!divideEqually && rootLayout.getChildCount() > 1) {
                    width = screenWidth - rightExtensionViewWidth;
                }

                // The sliding tab bar's first child is the strip that holds one LinearLayout per
                // tab, so its child count is the tab count.
                LinearLayout childAt = (LinearLayout) localSlidingTabBar.getChildAt(0);
                int childCount = childAt.getChildCount();

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
                layoutParams.height = rootLayout.getHeight();
                childAt.setLayoutParams(layoutParams);

                for (int i = 0; i < childCount; i++) {
                    LinearLayout item = (LinearLayout) childAt.getChildAt(i);
                    // The divideEqually check sits inside the loop, so the margin reset and the
                    // extension removal happen once per item. Only the first removal finds a child
                    // at index 1.
                    if (divideEqually) {
                        extendedTabBar.setLeftMargin(0);
                        if (rootLayout.getChildCount() > 1) {
                            rootLayout.removeViewAt(1);
                        }
                        // Equal split uses integer division: 1080 px over 4 tabs gives 270 each,
                        // and over 7 tabs gives 154 each, dropping the remainder.
                        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                                screenWidth / childCount, rootLayout.getHeight());
                        itemLayoutParams.gravity = Gravity.CENTER;
                        item.setLayoutParams(itemLayoutParams);
                    } else {
                        // Unequal tabs size to their text plus 20 px on each side.
                        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, rootLayout.getHeight());
                        itemLayoutParams.leftMargin = 20;
                        itemLayoutParams.rightMargin = 20;
                        itemLayoutParams.gravity = Gravity.CENTER;
                        item.setLayoutParams(itemLayoutParams);
                    }
                    // Cached itemPadding is applied as horizontal padding after the layout params,
                    // on both branches.
                    item.setPadding(itemPadding, 0, itemPadding, 0);
                }
                // When an extension view was requested before the root had height, it is rebuilt
                // now; that path does its own measure and layout.
                if (!TextUtils.isEmpty(componentView) && componentViewWidth > 0) {
                    setRightExtensionView(rootLayout, componentView, componentViewWidth);
                } else {
                    // Otherwise the tab bar is measured and laid out directly at the computed
                    // width, then the cached selectPosition is restored.
                    localSlidingTabBar.measure(width, rootLayout.getHeight());
                    localSlidingTabBar.layout(0, 0, width, rootLayout.getHeight());
                    localSlidingTabBar.scrollToTab(0, 0);
                    localSlidingTabBar.setSelection(selectPosition);
                    localSlidingTabBar.invalidate();
                }
            }
        });

        return rootLayout;
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {

        // No direct events are added; "onClick" is exported as a bubbling event below.
        return super.getExportedCustomDirectEventTypeConstants();
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();

        // React Native maps the native "onClick" event to the onItemSelected prop in its bubbled
        // phase.
        builder.put("onClick", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onItemSelected")));

        return builder.build();
    }

    /**
     * The color is cached for later use and applied at once when the tab bar already exists.
     */
    @ReactProp(name = "itemTextColor")
    public void setItemtextColor(RelativeLayout view, String textColor) {
        Log.d(TAG, "setItemtextColor");
        this.itemTextColor = textColor;

        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }

        AHSlidingTabBar localSlidingTabBar = (AHSlidingTabBar) slidingTab.getSlidingTabBar();
        // Color.parseColor throws on a null or unreadable color string; the exception is printed
        // and the current color is kept.
        try {
            localSlidingTabBar.setTabTextColor(ColorStateList.valueOf(Color.parseColor(textColor)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Negative padding is clamped to 0, e.g. -5 becomes 0. The value is cached because the layout
     * passes reapply it to each tab item.
     */
    @ReactProp(name = "itemPadding")
    public void setItemPadding(RelativeLayout view, int padding) {
        Log.d(TAG, "setItemPadding");
        padding = padding < 0 ? 0 : padding;
        this.itemPadding = padding;

        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }
        AHSlidingTabBar localSlidingTabBar = (AHSlidingTabBar) slidingTab.getSlidingTabBar();
        localSlidingTabBar.setTabHorizontalPadding(padding);
    }


    /**
     * The selected color goes to both the normal focus color and the single-tab centered focus
     * color; setItemText reapplies the latter when only one tab is given.
     */
    @ReactProp(name = "selectedItemTextColor")
    public void selectedItemTextColor(RelativeLayout view, String selectedTextColor) {
        this.selectedItemTextColor = selectedTextColor;

        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }

        AHSlidingTabBar localSlidingTabBar = (AHSlidingTabBar) slidingTab.getSlidingTabBar();
        try {
            localSlidingTabBar.setTabTextColorFocus(Color.parseColor(selectedTextColor));
            localSlidingTabBar.setTabTextColorFocusSingleCenter(Color.parseColor(selectedTextColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes of 0 or less are ignored. The size is not cached, so it only takes effect when the tab
     * bar already exists.
     */
    @ReactProp(name = "itemTextSize")
    public void setItemtextSize(RelativeLayout view, int textSize) {
        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }

        if (0 < textSize) {
            AHSlidingTabBar localSlidingTabBar = (AHSlidingTabBar) slidingTab.getSlidingTabBar();
            localSlidingTabBar.setTextSize(textSize);
        }
    }

    /**
     * The flag is cached before the null check, so later layout passes follow it even when no tab
     * bar exists yet.
     */
    @ReactProp(name = "divideEqually")
    public void setDivideEqually(RelativeLayout view, boolean divideEqually) {
        this.divideEqually = divideEqually;
        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }
        Log.d(TAG, "divideEqually:" + divideEqually);
        AHSlidingTabBar localSlidingTabBar = (AHSlidingTabBar) slidingTab.getSlidingTabBar();
        localSlidingTabBar.setShouldExpand(divideEqually);
    }

    /**
     * The cached value is reapplied by setItemText when exactly one tab is set.
     */
    @ReactProp(name = "showindicator")
    public void setShowIndicator(RelativeLayout view, boolean isShow) {
        this.showindicator = isShow;
        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }

        AHSlidingTabBar localSlidingTabBar = (AHSlidingTabBar) slidingTab.getSlidingTabBar();
        localSlidingTabBar.setIndicatorVisible(isShow);
    }

    @ReactProp(name = "indicatorColor")
    public void setIndicatorColor(RelativeLayout view, String indicatorColor) {
        this.indicatorColor = indicatorColor;
        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }

        AHSlidingTabBar localSlidingTabBar = (AHSlidingTabBar) slidingTab.getSlidingTabBar();
        try {
            localSlidingTabBar.setIndicatorColor(Color.parseColor(indicatorColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The int is stored in a double field; the tab bar receives the int unchanged.
     */
    @ReactProp(name = "indicatorHeight")
    public void setIndicatorHeight(RelativeLayout view, int height) {
        this.indicatorHeight = height;
        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }

        AHSlidingTabBar localSlidingTabBar = (AHSlidingTabBar) slidingTab.getSlidingTabBar();
        try {
            localSlidingTabBar.setIndicatorHeight(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any negative margin is replaced by 1, e.g. -8 becomes 1. Unlike most setters, the value is
     * cached only after a tab bar is found.
     */
    @ReactProp(name = "leftMargin")
    public void setLeftMargin(RelativeLayout view, int leftMargin) {
        if (leftMargin < 0) {
            leftMargin = 1;
        }
        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }

        // The cached margin becomes the tab bar's left margin when setRightExtensionView rebuilds
        // its layout params.
        this.leftMargin = leftMargin;
        slidingTab.setLeftMargin(leftMargin);
    }



    /**
     * Command names are keyed to the numeric ids that JavaScript sends with each dispatch.
     */
    @Override
    public Map<String, Integer> getCommandsMap() {
        Log.d(TAG, "getCommandsMap");

        Map<String, Integer> commands = new HashMap<>();
        commands.put("showBadge", SHOWBADGE);

        commands.put("setItemText", SETITEMTEXT);
        commands.put("setSelectedItem", SETSELECTEDITEM);
        commands.put("setItemTextWithSelectedItem", SETITEMTEXTWITHSELECTEDITEM);

        commands.put("showBadgeWithText", SHOWBADGEWITHTEXT);
        commands.put("hideBadge", HIDEBADGE);
        commands.put("setRightExtensionView", SETRIGHTEXTENSIONVIEW);

        return commands;
    }

    /**
     * Argument positions are fixed per command: a string array then an int for the text commands,
     * and a name then a dp width for setRightExtensionView.
     */
    @Override
    public void receiveCommand(RelativeLayout view, int commandId, ReadableArray args) {
        super.receiveCommand(view, commandId, args);
        Log.d(TAG, "receiveCommand");
        switch (commandId) {
            case SETITEMTEXT:
                setItemText(view, args.getArray(0));
                break;
            case SETSELECTEDITEM:
                setSelectItem(view, args.getInt(0));
                break;
            case SETITEMTEXTWITHSELECTEDITEM:
                setItemTextWithSelectedItem(view, args.getArray(0), args.getInt(1));
                break;
            case SETRIGHTEXTENSIONVIEW:
                String customViewName = args.getString(0);
                int width = args.getInt(1);
                setRightExtensionView(view, customViewName, width);
            default:
                break;
        }
    }

    /**
     * Replaces all tab titles, resizes every item and selects tab 0. It returns early when there
     * is no tab bar or the array is empty, and it sends no event.
     */
    public void setItemText(RelativeLayout view, ReadableArray itemArray) {
        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }

        AHSlidingTabBar localSlidingTabBar = (AHSlidingTabBar) slidingTab.getSlidingTabBar();
        int tabCount = itemArray.size();
        if (tabCount == 0) {
            return;
        }
        ArrayList<String> itemList = new ArrayList<>();
        for (int i = 0; i < tabCount; i++) {
            String itemStr = itemArray.getString(i);
            itemList.add(itemStr);
        }
        localSlidingTabBar.setTextTabs(itemList);
        localSlidingTabBar.scrollToTab(0, 0);


        // A single tab gets the centered focus color and the cached indicator visibility before
        // the layout below.
        if (tabCount == 1) {
            try {
                localSlidingTabBar.setTabTextColorFocusSingleCenter(Color.parseColor(selectedItemTextColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            localSlidingTabBar.setIndicatorVisible(showindicator);
            localSlidingTabBar.setSelection(0);
        }

        int width = screenWidth;
        LinearLayout childAt = (LinearLayout) localSlidingTabBar.getChildAt(0);
        if (!divideEqually && view.getChildCount() > 1) {
            width = screenWidth - rightExtensionViewWidth;
        }
        // The strip gets a fixed width and the root's current height, replacing its earlier layout
        // params.
        childAt.setLayoutParams(new FrameLayout.LayoutParams(width, view.getHeight()));

        // Item views are read back by index, so this relies on setTextTabs having created tabCount
        // children in the strip.
        for (int i = 0; i < tabCount; i++) {
            LinearLayout item = (LinearLayout) childAt.getChildAt(i);
            if (divideEqually) {
                Log.d(TAG, "等分");
                slidingTab.setLeftMargin(0);
                if (view.getChildCount() > 1) {
                    view.removeViewAt(1);
                }
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                        screenWidth / tabCount, view.getHeight());
                itemLayoutParams.gravity = Gravity.CENTER;
                item.setLayoutParams(itemLayoutParams);
            } else {
                Log.d(TAG, "不等分");
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, view.getHeight());
                itemLayoutParams.leftMargin = 20;
                itemLayoutParams.rightMargin = 20;
                itemLayoutParams.gravity = Gravity.CENTER;
                item.setLayoutParams(itemLayoutParams);
            }
            item.setPadding(itemPadding, 0, itemPadding, 0);
        }
        // Measure and layout are forced so the new widths apply right away instead of waiting for
        // the next layout pass.
        localSlidingTabBar.measure(width, view.getHeight());
        localSlidingTabBar.layout(0, 0, width, view.getHeight());
        localSlidingTabBar.scrollToTab(0, 0);
        // Selection always resets to the first tab here, regardless of the cached selectPosition.
        localSlidingTabBar.setSelection(0);
        localSlidingTabBar.invalidate();
    }

    /**
     * Like setItemText, but selects the given index and then reports it to JavaScript as an
     * "onClick" event.
     */
    public void setItemTextWithSelectedItem(RelativeLayout view, ReadableArray itemArray, int selectedItem) {
        Log.d(TAG, "setItemTextWithSelectedItem:" + screenWidth);
        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }

        AHSlidingTabBar localSlidingTabBar = (AHSlidingTabBar) slidingTab.getSlidingTabBar();
        int count = itemArray.size();

        // An out-of-range index falls back to 0, e.g. 5 with 3 items becomes 0. An empty array
        // makes any index 0, and that is stored before the early return.
        selectedItem = selectedItem < 0 || selectedItem >= itemArray.size() ? 0 : selectedItem;
        this.selectPosition = selectedItem;

        if (count == 0) {
            return;
        }

        ArrayList<String> itemList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String itemStr = itemArray.getString(i);
            itemList.add(itemStr);
        }

        localSlidingTabBar.setTextTabs(itemList);
        int width = screenWidth;
        if (!divideEqually && view.getChildCount() > 1) {
            width = screenWidth - rightExtensionViewWidth;
        }

        LinearLayout childAt = (LinearLayout) localSlidingTabBar.getChildAt(0);
        childAt.setLayoutParams(new FrameLayout.LayoutParams(width, view.getHeight()));

        for (int i = 0; i < count; i++) {
            LinearLayout item = (LinearLayout) childAt.getChildAt(i);

            if (divideEqually) {
                Log.d(TAG, "等分");

                slidingTab.setLeftMargin(0);
                if (view.getChildCount() > 1) {
                    view.removeViewAt(1);
                }

                // Equal-width items use screenWidth / count, e.g. 1080 / 3 = 360 px each.
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                        screenWidth / count, view.getHeight());
                itemLayoutParams.gravity = Gravity.CENTER;
                item.setLayoutParams(itemLayoutParams);
            } else {
                Log.d(TAG, "不等分");
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, view.getHeight());
                itemLayoutParams.leftMargin = 20;
                itemLayoutParams.rightMargin = 20;
                itemLayoutParams.gravity = Gravity.CENTER;
                item.setLayoutParams(itemLayoutParams);
            }
            item.setPadding(itemPadding, 0, itemPadding, 0);
        }
        localSlidingTabBar.measure(width, view.getHeight());
        localSlidingTabBar.layout(0, 0, width, view.getHeight());
        // Both the scroll and the highlight move to the chosen tab, unlike setItemText, which
        // always goes to 0.
        localSlidingTabBar.scrollToTab(selectedItem, 0);
        localSlidingTabBar.setSelection(selectedItem);
        localSlidingTabBar.invalidate();

        // The event goes out as though the tab had been tapped, so JavaScript handlers run for
        // programmatic selection too.
        ReactContext reactContext = (ReactContext) view.getContext();
        WritableMap event = Arguments.createMap();
        event.putInt("index", selectedItem);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onClick", event);
    }

    /**
     * Moves the selection to an existing tab without rebuilding items. An index outside the
     * adapter's range is ignored and sends no event.
     */
    public void setSelectItem(RelativeLayout view, int index) {
        Log.d(TAG, "setSelectItem:" + screenWidth);
        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }

        AHSlidingTabBar localSlidingTabBar = (AHSlidingTabBar) slidingTab.getSlidingTabBar();
        if (index < 0 || index >= localSlidingTabBar.getAdapter().getCount()) {
            return;
        }
        this.selectPosition = index;
        int width = screenWidth;

        // The strip width subtracts the actual laid-out width of the second child, not the cached
        // rightExtensionViewWidth.
        int childCount = view.getChildCount();
        if (childCount >= 2) {
            View view1 = view.getChildAt(1);
            width -= view1.getWidth();
        }

        LinearLayout childAt = (LinearLayout) localSlidingTabBar.getChildAt(0);
        Log.d(TAG, "width---------->>>:" + width);
        childAt.setLayoutParams(new FrameLayout.LayoutParams(width, view.getHeight()));
        // Tabs are left-aligned and vertically centered in the resized strip.
        childAt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        localSlidingTabBar.measure(width, view.getHeight());
        localSlidingTabBar.layout(0, 0, width, view.getHeight());
        localSlidingTabBar.scrollToTab(index, 0);
        localSlidingTabBar.setSelection(index);
        localSlidingTabBar.invalidate();

        ReactContext reactContext = (ReactContext) view.getContext();
        WritableMap event = Arguments.createMap();
        event.putInt("index", index);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onClick", event);
    }

    /**
     * Prop form of the extension view: a map with "customViewName" and "width" in dp.
     */
    @ReactProp(name = "rightExtensionView")
    public void setRightExtensionView(RelativeLayout view, ReadableMap customViewMap) {
        Bundle extensionViewMap = Arguments.toBundle(customViewMap);
        String customViewName = extensionViewMap.getString("customViewName");
        // The width is read as a double and truncated, e.g. 60.7 becomes 60.
        int width = (int) extensionViewMap.getDouble("width");
        setRightExtensionView(view, customViewName, width);
    }

    /**
     * Puts a ReactRootView running the named component to the right of the tab bar and narrows the
     * tab bar to make room. It does nothing for an empty name, a width of 0 or less, equal tabs or
     * a missing tab bar.
     */
    public void setRightExtensionView(RelativeLayout view, String customViewName, int width) {
        if (TextUtils.isEmpty(customViewName) || width <= 0) {
            return;
        }
        if (divideEqually) {
            return;
        }
        AHExtendedSlidingTabBar slidingTab = view != null && view.getChildCount() > 0 ?
                (AHExtendedSlidingTabBar) view.getChildAt(0) : null;
        if (slidingTab == null) {
            return;
        }

        // The name and dp width are cached before scaling, so the first layout pass can call back
        // in with the same arguments.
        this.componentView = customViewName;
        this.componentViewWidth = width;
        // Compound assignment converts dp to pixels and truncates to int, e.g. 60 dp at density
        // 2.75 gives 165 px.
        width *= themedReactContext.getResources().getDisplayMetrics().density;

        rightExtensionViewWidth = width;

        // A fresh root view is made on each call; the old one is unmounted below.
        ReactRootView customView = new ReactRootView(themedReactContext);
        if (!TextUtils.isEmpty(customViewName) && null != mInstanceManager) {
            customView.startReactApplication(mInstanceManager, customViewName, null);
        }

        int screenWidth = DeviceUtil.getScreenWidth(themedReactContext);

        // A tab bar without a third child already fills its own height and needs no sizing here.
        LinearLayout item = (LinearLayout) slidingTab.getChildAt(2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, view.getHeight());
        if (item != null) {
            item.setLayoutParams(params);
        }

        // The tab bar takes the rest of the screen, e.g. 1080 - 165 = 915 px, shifted by the
        // cached leftMargin.
        RelativeLayout.LayoutParams tabBarParams = new RelativeLayout.LayoutParams(screenWidth - width,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        tabBarParams.leftMargin = leftMargin;
        tabBarParams.addRule(RelativeLayout.START_OF);
        Log.d(TAG, "tabBarParams.width:" + tabBarParams.width);
        Log.d(TAG, "customView width:" + width);
        slidingTab.setLayoutParams(tabBarParams);
        // The fixed id is the anchor that the extension view's RIGHT_OF rule points to.
        slidingTab.setId(R.id.rn_primary_navigation_bar);

        // The previous extension app is unmounted before its view is detached, so it does not keep
        // running off screen.
        if (view.getChildCount() > 1 && view.getChildAt(1) instanceof ReactRootView) {
            ((ReactRootView) view.getChildAt(1)).unmountReactApplication();
        }
        // Re-adding the tab bar first keeps it at child 0, which every getChildAt(0) lookup
        // depends on.
        view.removeAllViews();
        view.addView(slidingTab);

        // The extension view uses the pixel width and the root's current height.
        RelativeLayout.LayoutParams customViewParams = new RelativeLayout.LayoutParams(width, view.getHeight());
        customViewParams.addRule(RelativeLayout.RIGHT_OF, R.id.rn_primary_navigation_bar);
        customView.setLayoutParams(customViewParams);
        view.addView(customView);

        // The root is measured and laid out at full screen width, keeping its current top and
        // height, so both children take their new sizes at once.
        view.measure(screenWidth, view.getHeight());
        view.layout(0, view.getTop(), screenWidth, view.getHeight() + view.getTop());
    }
}

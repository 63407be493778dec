/*
 * Builds and drives a React Native tab bar for the screen's main navigation. createViewInstance
 * creates a RelativeLayout whose first child is an AHExtendedSlidingTabBar wrapping an
 * AHViewPagerTabBar. The @ReactProp setters style that inner bar, and receiveCommand sends JS
 * commands to methods that replace tab titles or themes, change the selection, toggle badges or
 * attach a right-side React view. Nearly every change ends by resizing the strip to the cached
 * screen width and the root's current height, and selection changes report the index to JS as an
 * onClick event. Every setter and command casts the root's child 0, so they only work on views
 * built by createViewInstance.
 */
package com.calbedor.usedcar.ucrn.component;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.rnkitnative.RNAssetManager;
import com.calbedor.rnkitnative.manager.AHBaseViewManager;
import com.calbedor.usedcar.ucview.tabbar.AHBaseSlidingTabBar;
import com.calbedor.usedcar.ucview.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.usedcar.ucview.tabbar.AHSlidingTabBar;
import com.calbedor.usedcar.ucview.tabbar.AHViewPagerTabBar;
import com.calbedor.usedcar.ucview.tabbar.TabItem;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each public setter and command expects the RelativeLayout built by createViewInstance and
 * reaches the tab bar through getChildAt(0) and getSlidingTabBar().
 */
public class AHRNPrimaryNavigationView extends AHBaseViewManager<RelativeLayout> {

    public static final String TAG = "PrimaryNavigationBar";

    /**
     * Screen width in pixels, shared by every view this class creates. -1 means not yet measured.
     * The only assignment is the first createViewInstance, so all later manual layout passes keep
     * using that first width.
     */
    private static int sScreenWidth = -1;

    /**
     * Command ids. getCommandsMap exposes them to JS under string names, and receiveCommand
     * switches on the same values, so a changed number must match in both places.
     */
    public static final int SHOW_BADGE = 0;

    public static final int HIDE_BADGE = 1;

    public static final int SET_ITEM_TEXT = 7;

    public static final int SET_SELECTED_ITEM = 8;

    public static final int SET_ITEM_TEXT_WITH_SELECTED_ITEM = 9;

    public static final int SHOW_BADGE_WITH_TEXT = 10;

    public static final int SET_RIGHT_EXTENSION_VIEW = 12;

    /**
     * The base class keeps the instance manager. setRightExtensionView later reads it as
     * mInstanceManager to start a nested React application.
     */
    public AHRNPrimaryNavigationView(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    /**
     * Child order matters. The extended bar is the only child added here, so it is child 0, the
     * index every setter and command reads.
     */
    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext context) {
        // The width is taken from the first context that reaches this manager and then reused for
        // all instances.
        if (sScreenWidth == -1) {
            sScreenWidth = ScreenUtils.getScreenWidth(context);
        }

        final RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The root gets an opaque background so the area behind the tabs is filled even where the
        // tabs are narrower than the screen.
        layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        AHExtendedSlidingTabBar extendedSlidingTabBar = new AHExtendedSlidingTabBar(context);
        extendedSlidingTabBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final AHViewPagerTabBar tabBar = new AHViewPagerTabBar(context);
        tabBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tabBar.setIsFromRN(true);
        tabBar.setScrollOffset(20);

        // After this call getSlidingTabBar() returns this same tabBar, which the other methods
        // cast to AHSlidingTabBar.
        extendedSlidingTabBar.setSlidingTabBar(tabBar);
        // On a tap, the strip is first re-laid out at screen width by the root's current height,
        // and then the tapped index is sent to JS. JS receives it through the onItemSelected
        // mapping in getExportedCustomBubblingEventTypeConstants.
        tabBar.setOnItemClickListener(new AHBaseSlidingTabBar.OnItemClickListener() {
            @Override
            public void onItemClick(int i, View view, ViewGroup viewGroup) {
                // Child 0 of the tab bar is the LinearLayout holding the tab items. It is sized to
                // the full screen width and its items are packed to the left and centred
                // vertically.
                LinearLayout linearLayout = (LinearLayout)tabBar.getChildAt(0);
                linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, layout.getHeight()));
                linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                tabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, layout.getHeight()));
                // Measure and layout are called directly with fixed pixel sizes, so the new size
                // applies at once instead of on the next layout pass.
                tabBar.measure(sScreenWidth, layout.getHeight());
                tabBar.layout(0,0, sScreenWidth, layout.getHeight());

                // The tab's context is the ThemedReactContext passed to createViewInstance, which
                // is why the cast to ReactContext holds and gives access to the JS event emitter.
                ReactContext reactContext = (ReactContext)view.getContext();
                WritableMap event = Arguments.createMap();
                event.putInt("index", i);
                // The event is addressed to the root layout's React tag, not to the tapped tab, so
                // JS sees it on the component itself.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(layout.getId(), "onClick", event);
            }
        });
        layout.addView(extendedSlidingTabBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return layout;
    }


    /**
     * The native event name onClick is registered as a bubbling event whose JS handler prop is
     * onItemSelected. Every receiveEvent call in this class that uses onClick therefore reaches
     * onItemSelected with a payload of {index}.
     */
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        builder.put("onClick",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onItemSelected")));

        return builder.build();
    }

    /**
     * Negative values are ignored, but zero is accepted and clears the spacing. The value is read
     * as dp and converted to pixels through ScreenUtils.dpToPx before it is applied as the
     * horizontal margin of each tab.
     */
    @ReactProp(name = "itemPadding")
    public void setItemPadding(RelativeLayout layout, int padding) {
        if (padding < 0) {
            return;
        }
        int itemPadding = (int) ScreenUtils.dpToPx(layout.getContext(), padding);
        // The casts throw if the root's first child is not the extended bar, for example on a view
        // not built by createViewInstance.
        AHExtendedSlidingTabBar extendedSlidingTabBar = (AHExtendedSlidingTabBar) layout.getChildAt(0);
        AHSlidingTabBar slidingTabBar = (AHSlidingTabBar) (extendedSlidingTabBar).getSlidingTabBar();
        slidingTabBar.setTabHorizontalMargin(itemPadding);
        LinearLayout linearLayout = (LinearLayout)slidingTabBar.getChildAt(0);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        slidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        slidingTabBar.measure(sScreenWidth, layout.getHeight());
        slidingTabBar.layout(0,0, sScreenWidth, layout.getHeight());
    }

    /**
     * The margin goes on the outer extended bar, not on the inner strip. As with itemPadding,
     * negative values are ignored and zero is applied.
     */
    @ReactProp(name = "leftMargin")
    public void setLeftMargin(RelativeLayout layout, int margin) {
        if (margin < 0) {
            return;
        }
        int leftMargin = (int) ScreenUtils.dpToPx(layout.getContext(), margin);

        AHExtendedSlidingTabBar extendedSlidingTabBar = (AHExtendedSlidingTabBar) layout.getChildAt(0);
        extendedSlidingTabBar.setLeftMargin(leftMargin);
        AHSlidingTabBar slidingTabBar = (AHSlidingTabBar) extendedSlidingTabBar.getSlidingTabBar();
        LinearLayout linearLayout = (LinearLayout)slidingTabBar.getChildAt(0);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        slidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        slidingTabBar.measure(sScreenWidth, layout.getHeight());
        slidingTabBar.layout(0,0, sScreenWidth, layout.getHeight());
    }

    /**
     * Zero and negative sizes are ignored. Unlike itemPadding and leftMargin, the value is passed
     * on without dp conversion, so its unit is whatever setTextSize expects.
     */
    @ReactProp(name = "itemTextSize")
    public void setItemTextSize(RelativeLayout layout, int textSize) {
        if (textSize <= 0) {
            return;
        }

        AHExtendedSlidingTabBar extendedSlidingTabBar = (AHExtendedSlidingTabBar) layout.getChildAt(0);
        AHSlidingTabBar slidingTabBar = (AHSlidingTabBar) extendedSlidingTabBar.getSlidingTabBar();
        slidingTabBar.setTextSize(textSize);
        LinearLayout linearLayout = (LinearLayout)slidingTabBar.getChildAt(0);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        slidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        slidingTabBar.measure(sScreenWidth, layout.getHeight());
        slidingTabBar.layout(0,0, sScreenWidth, layout.getHeight());
    }

    /**
     * Empty or null strings are skipped. The colour goes through Color.parseColor, so it must be a
     * form that method accepts, such as #RRGGBB or #AARRGGBB. ColorStateList.valueOf gives every
     * tab state that one colour; the selected colour is set separately by selectedItemTextColor.
     */
    @ReactProp(name = "itemTextColor")
    public void setItemTextColor(RelativeLayout layout, String textColor) {
        if (TextUtils.isEmpty(textColor)) {
            return;
        }
        AHSlidingTabBar slidingTabBar = null;
        try {
            AHExtendedSlidingTabBar extendedSlidingTabBar = (AHExtendedSlidingTabBar) layout.getChildAt(0);
            slidingTabBar = (AHSlidingTabBar) extendedSlidingTabBar.getSlidingTabBar();
            // A parse failure is caught here, so no colour is applied. The layout steps below
            // still run with whatever slidingTabBar was assigned before the failure.
            slidingTabBar.setTabTextColor(ColorStateList.valueOf(Color.parseColor(textColor)));
        } catch (Exception e) {
        }
        LinearLayout linearLayout = (LinearLayout)slidingTabBar.getChildAt(0);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        slidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        slidingTabBar.measure(sScreenWidth, layout.getHeight());
        slidingTabBar.layout(0,0, sScreenWidth, layout.getHeight());
    }

    /**
     * One colour string feeds both focus setters, so the selected tab's text colour is the same
     * whichever of the bar's focus modes is active.
     */
    @ReactProp(name = "selectedItemTextColor")
    public void selectedItemTextColor(RelativeLayout layout, String selectedItemTextColor) {
        if (TextUtils.isEmpty(selectedItemTextColor)) {
            return;
        }
        AHSlidingTabBar slidingTabBar = null;
        try {
            AHExtendedSlidingTabBar extendedSlidingTabBar = (AHExtendedSlidingTabBar) layout.getChildAt(0);
            slidingTabBar = (AHSlidingTabBar) extendedSlidingTabBar.getSlidingTabBar();
            slidingTabBar.setTabTextColorFocus(Color.parseColor(selectedItemTextColor));
            slidingTabBar.setTabTextColorFocusSingleCenter(Color.parseColor(selectedItemTextColor));
        } catch (Exception e) {
        }
        LinearLayout linearLayout = (LinearLayout)slidingTabBar.getChildAt(0);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        slidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        slidingTabBar.measure(sScreenWidth, layout.getHeight());
        slidingTabBar.layout(0,0, sScreenWidth, layout.getHeight());
    }

    /**
     * JS uses the lowercase prop name showindicator. There is no guard, so false always hides the
     * indicator. The text commands read this flag before rebuilding the tabs and apply it again
     * afterwards.
     */
    @ReactProp(name = "showindicator")
    public void setShowIndicator(RelativeLayout layout, boolean show) {
        AHExtendedSlidingTabBar extendedSlidingTabBar = (AHExtendedSlidingTabBar) layout.getChildAt(0);
        AHSlidingTabBar slidingTabBar = (AHSlidingTabBar) extendedSlidingTabBar.getSlidingTabBar();
        slidingTabBar.setIndicatorVisible(show);
        LinearLayout linearLayout = (LinearLayout)slidingTabBar.getChildAt(0);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        slidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        slidingTabBar.measure(sScreenWidth, layout.getHeight());
        slidingTabBar.layout(0,0, sScreenWidth, layout.getHeight());
    }

    /**
     * Same parsing and skipping rules as itemTextColor, applied to the line under the selected
     * tab.
     */
    @ReactProp(name = "indicatorColor")
    public void setIndicatorColor(RelativeLayout layout, String indicatorColor) {
        if (TextUtils.isEmpty(indicatorColor)) {
            return;
        }
        AHSlidingTabBar slidingTabBar = null;
        try {
            AHExtendedSlidingTabBar extendedSlidingTabBar = (AHExtendedSlidingTabBar) layout.getChildAt(0);
            slidingTabBar = (AHSlidingTabBar) extendedSlidingTabBar.getSlidingTabBar();
            slidingTabBar.setIndicatorColor(Color.parseColor(indicatorColor));
        } catch (Exception e) {
        }
        LinearLayout linearLayout = (LinearLayout)slidingTabBar.getChildAt(0);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        slidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        slidingTabBar.measure(sScreenWidth, layout.getHeight());
        slidingTabBar.layout(0,0, sScreenWidth, layout.getHeight());
    }

    /**
     * Zero and negative heights are ignored. The number is handed to setIndicatorHeight without dp
     * conversion.
     */
    @ReactProp(name = "indicatorHeight")
    public void setIndicatorHeight(RelativeLayout layout, int indicatorHeight) {
        if (indicatorHeight <= 0) {
            return;
        }
        AHExtendedSlidingTabBar extendedSlidingTabBar = (AHExtendedSlidingTabBar) layout.getChildAt(0);
        AHSlidingTabBar slidingTabBar = (AHSlidingTabBar) extendedSlidingTabBar.getSlidingTabBar();
        slidingTabBar.setIndicatorHeight(indicatorHeight);
        LinearLayout linearLayout = (LinearLayout)slidingTabBar.getChildAt(0);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        slidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, layout.getHeight()));
        slidingTabBar.measure(sScreenWidth, layout.getHeight());
        slidingTabBar.layout(0,0, sScreenWidth, layout.getHeight());
    }

    /**
     * A new map is built on each call. The ids 13 and 14 are written as literals rather than
     * constants, and receiveCommand matches 14 by its literal value too.
     */
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();

        map.put("setItemText", SET_ITEM_TEXT);
        map.put("setItemTextWithSelectedItem", SET_ITEM_TEXT_WITH_SELECTED_ITEM);
        map.put("setSelectedItem", SET_SELECTED_ITEM);

        map.put("showBadge", SHOW_BADGE);
        map.put("showBadgeWithText", SHOW_BADGE_WITH_TEXT);
        map.put("hideBadge", HIDE_BADGE);

        map.put("setRightExtensionView", SET_RIGHT_EXTENSION_VIEW);

        // registered only; receiveCommand does not handle it
        map.put("bindTabView", 13);
        map.put("setItemDataWithSelectedIndex", 14);
        return map;
    }

    /**
     * The base class sees every command first. Each case then reads its arguments by position:
     * showBadge and hideBadge take [index], showBadgeWithText takes [index, text], setItemText
     * takes [titles], the two "with selected" commands take [array, index], setSelectedItem takes
     * [index], and setRightExtensionView takes [moduleName, widthDp]. Any exception, whether from
     * a missing or wrongly typed argument or from the handler itself, is swallowed. A bad command
     * therefore does nothing, or stops at the step that failed.
     */
    @Override
    public void receiveCommand(View root, int commandId, ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        switch (commandId) {
            case SHOW_BADGE:
                try {
                    int showBadgeIndex = args.getInt(0);
                    showBadge(root, showBadgeIndex);
                } catch (Exception e) {
                }
                break;
            case SHOW_BADGE_WITH_TEXT:
                try {
                    int showBadgeWithTextIndex = args.getInt(0);
                    String badgeText = args.getString(1);
                    showBadgeWithText(root, showBadgeWithTextIndex, badgeText);
                } catch (Exception e) {
                }
                break;
            case HIDE_BADGE:
                try {
                    int hideBadgeIndex = args.getInt(0);
                    hideBadge(root, hideBadgeIndex);
                } catch (Exception e) {
                }
                break;
            case SET_ITEM_TEXT:
                try {
                    ReadableArray array = args.getArray(0);
                    setItemText(root, array);
                } catch (Exception e) {
                }
                break;
            case SET_ITEM_TEXT_WITH_SELECTED_ITEM:
                try {
                    ReadableArray array = args.getArray(0);
                    int selectedItem = args.getInt(1);
                    setItemTextWithSelectedItem(root, array, selectedItem);
                } catch (Exception e) {
                }
                break;
            case 14: //setItemDataWithSelectedIndex
                try {
                    ReadableArray array = args.getArray(0);
                    int selectedItem = args.getInt(1);
                    setItemDataWithSelectedIndex(root, array, selectedItem);
                } catch (Exception e) {
                }
                break;
            case SET_SELECTED_ITEM:
                try {
                    int selectedIndex = args.getInt(0);
                    setSelectedItem(root, selectedIndex);
                } catch (Exception e) {
                }
                break;
            case SET_RIGHT_EXTENSION_VIEW:
                try {
                    String moduleName = args.getString(0);
                    int widthValue = args.getInt(1);
                    setRightExtensionView(root, moduleName, widthValue);
                } catch (Exception e) {
                }
                break;
            // Any id not listed above has no effect in this switch.
            default:
        }
    }

    /**
     * Replaces all tab titles, resets badges, selects tab 0 and emits onClick with index 0, even
     * though no tab was tapped. A null or empty array leaves the bar untouched and sends no event.
     */
    public void setItemText(View root, ReadableArray array) {
        if (array == null || array.size() == 0) {
            return;
        }
        ViewGroup root2 = (RelativeLayout) root;
        final AHExtendedSlidingTabBar mExtendedSlidingTabBar = (AHExtendedSlidingTabBar) root2.getChildAt(0);
        final AHSlidingTabBar mSlidingTabBar = (AHSlidingTabBar) mExtendedSlidingTabBar.getSlidingTabBar();

        // The bar reference is taken before removeAllViews and added back straight away.
        // Afterwards the extended bar is again the root's only child, at index 0.
        root2.removeAllViews();

        root2.addView(mExtendedSlidingTabBar);

        // The indicator flag is read before the tabs are rebuilt and set again after the
        // selection, so the value set through the showindicator prop survives the new titles.
        boolean mIndicatorVisibility = mSlidingTabBar.isIndicatorVisible();
        int size = array.size();
        ArrayList<String> titleArray = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Each element is read with getString, so a non-string entry throws and the command
            // stops inside receiveCommand's catch. By then the views have already been re-added
            // and the titles are unchanged.
            titleArray.add(array.getString(i));
        }
        mSlidingTabBar.setTextTabs(titleArray);
        mSlidingTabBar.resetBadges(0, 0);
        mSlidingTabBar.setSelection(0);
        mSlidingTabBar.setIndicatorVisible(mIndicatorVisibility);
        LinearLayout linearLayout = (LinearLayout)mSlidingTabBar.getChildAt(0);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, root.getHeight()));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        mSlidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, root.getHeight()));
        mSlidingTabBar.measure(sScreenWidth, root.getHeight());
        mSlidingTabBar.layout(0,0, sScreenWidth, root.getHeight());

        ReactContext reactContext = (ReactContext)root.getContext();
        WritableMap event = Arguments.createMap();
        event.putInt("index", 0);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(root.getId(), "onClick", event);
    }

    /**
     * Same rebuild as setItemText, but the initial selection comes from the caller. The index is
     * checked against the adapter count after setTextTabs, so it is compared with the new titles.
     */
    public void setItemTextWithSelectedItem(View root, ReadableArray array, int selectedIndex) {
        if (array == null || array.size() == 0) {
            return;
        }
        ViewGroup root2 = (RelativeLayout) root;
        final AHExtendedSlidingTabBar mExtendedSlidingTabBar = (AHExtendedSlidingTabBar) root2.getChildAt(0);
        final AHSlidingTabBar mSlidingTabBar = (AHSlidingTabBar) mExtendedSlidingTabBar.getSlidingTabBar();

        root2.removeAllViews();

        root2.addView(mExtendedSlidingTabBar);


        boolean mIndicatorVisibility = mSlidingTabBar.isIndicatorVisible();
        int size = array.size();
        ArrayList<String> titleArray = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            titleArray.add(array.getString(i));
        }
        mSlidingTabBar.setTextTabs(titleArray);
        // Out-of-range indices fall back to the first tab. For example, with 3 titles a
        // selectedIndex of 5 or -1 becomes 0, and the emitted event carries index 0, not the
        // requested value.
        if (selectedIndex < 0 || selectedIndex >= mSlidingTabBar.getAdapter().getCount()) {
            selectedIndex = 0;
        }
        mSlidingTabBar.setSelection(selectedIndex);
        mSlidingTabBar.setIndicatorVisible(mIndicatorVisibility);
        LinearLayout linearLayout = (LinearLayout)mSlidingTabBar.getChildAt(0);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, root.getHeight()));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        mSlidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, root.getHeight()));
        mSlidingTabBar.measure(sScreenWidth, root.getHeight());
        mSlidingTabBar.layout(0,0, sScreenWidth, root.getHeight());

        ReactContext reactContext = (ReactContext)root.getContext();
        WritableMap event = Arguments.createMap();
        event.putInt("index", selectedIndex);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(root.getId(), "onClick", event);
    }

    /**
     * Each array element is a map with a required "title" and an optional "theme" of the form
     * {index, data: {textColor, indicatorColor, and either backgroundImage or backgroundColor}}.
     * Themes are stored under theme.index, not under the element's position, so one element can
     * style another tab. If both background keys are present, backgroundImage wins. A missing
     * textColor or indicatorColor, or an unparsable colour, throws and ends the command in
     * receiveCommand's catch, after the views were re-added but before any titles change.
     */
    public void setItemDataWithSelectedIndex (View root, ReadableArray array, int selectedIndex) {
        if (array == null || array.size() == 0) {
            return;
        }

        ViewGroup root2 = (RelativeLayout) root;
        final AHExtendedSlidingTabBar mExtendedSlidingTabBar = (AHExtendedSlidingTabBar) root2.getChildAt(0);
        final AHSlidingTabBar mSlidingTabBar = (AHSlidingTabBar) mExtendedSlidingTabBar.getSlidingTabBar();

        root2.removeAllViews();
        root2.addView(mExtendedSlidingTabBar);


        boolean mIndicatorVisibility = mSlidingTabBar.isIndicatorVisible();
        int size = array.size();
        SparseArray<TabItem> sparseArray = new SparseArray<TabItem>();
        ArrayList<String> titleArray = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ReadableMap ele = array.getMap(i);
            titleArray.add(ele.getString("title"));
            if (ele.hasKey("theme")) {
                ReadableMap theme = ele.getMap("theme");
                int index = theme.getInt("index");
                ReadableMap data = theme.getMap("data");
                String textColor = data.getString("textColor");
                String indicatorColor = data.getString("indicatorColor");
                if (data.hasKey("backgroundImage")) {
                    String backgroundImage = data.getString("backgroundImage");
                    Uri uri = Uri.parse(backgroundImage);
                    // The scheme decides where the image comes from. A string with no scheme gives
                    // a null getScheme() and throws here. A scheme matching none of the three
                    // prefixes adds no TabItem for that index. Because startsWith is used, both
                    // http and https pass the last test.
                    if (uri.getScheme().startsWith("apk")) {
                        // The URI host is used as the drawable resource name in the app's own
                        // package.
                        int resourceID = root.getResources().getIdentifier(uri.getHost(), "drawable", root.getContext().getPackageName());
                        Drawable drawable = root.getResources().getDrawable(resourceID);

                        // textColor is passed for both text colour arguments of TabItem, so a
                        // themed tab uses the same text colour in both states.
                        sparseArray.put(index, new TabItem(drawable, Color.parseColor(textColor), Color.parseColor(textColor), Color.parseColor(indicatorColor)));
                    } else if (uri.getScheme().startsWith("sdcard")) {


                        String assetUnzipPath = RNAssetManager.getAssetZip(root.getContext(), getModuleName());
                        assetUnzipPath = assetUnzipPath + "/sdcard_images" + "/" +uri.getHost();
                        sparseArray.put(index, new TabItem("file://" + assetUnzipPath, Color.parseColor(textColor), Color.parseColor(textColor), Color.parseColor(indicatorColor)));
                    } else if (uri.getScheme().startsWith("http")) {
                        // For web URLs the original string, not the parsed Uri, is stored, so the
                        // TabItem gets the URL exactly as JS sent it.
                        sparseArray.put(index, new TabItem(backgroundImage, Color.parseColor(textColor), Color.parseColor(textColor), Color.parseColor(indicatorColor)));
                    }

                } else if (data.hasKey("backgroundColor")) {
                    String backgroundColor = data.getString("backgroundColor");
                    sparseArray.put(index, new TabItem(new ColorDrawable(Color.parseColor(backgroundColor)), Color.parseColor(textColor), Color.parseColor(textColor), Color.parseColor(indicatorColor)));
                }

            }
        }
        mSlidingTabBar.setTextTabs(titleArray);
        // Tabs with no theme have no entry in the sparse array. Styles are applied after the
        // titles, so the indices refer to the new tab list.
        mSlidingTabBar.setTabBarStyleArray(sparseArray);
        if (selectedIndex < 0 || selectedIndex >= mSlidingTabBar.getAdapter().getCount()) {
            selectedIndex = 0;
        }
        mSlidingTabBar.setSelection(selectedIndex);
        mSlidingTabBar.setIndicatorVisible(mIndicatorVisibility);
        LinearLayout linearLayout = (LinearLayout)mSlidingTabBar.getChildAt(0);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, root.getHeight()));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        mSlidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, root.getHeight()));
        mSlidingTabBar.measure(sScreenWidth, root.getHeight());
        mSlidingTabBar.layout(0,0, sScreenWidth, root.getHeight());

        ReactContext reactContext = (ReactContext)root.getContext();
        WritableMap event = Arguments.createMap();
        event.putInt("index", selectedIndex);
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(root.getId(), "onClick", event);

    }

    /**
     * Indices outside the current tab count are ignored silently and no event is sent. A valid
     * index is selected, the strip is re-laid out and onClick reports that index, just as a tap
     * would.
     */
    public void setSelectedItem(View root, int itemIndex) {
        ViewGroup root2 = (RelativeLayout) root;
        final AHExtendedSlidingTabBar mExtendedSlidingTabBar = (AHExtendedSlidingTabBar) root2.getChildAt(0);
        final AHSlidingTabBar mSlidingTabBar = (AHSlidingTabBar) mExtendedSlidingTabBar.getSlidingTabBar();
        if (itemIndex >= 0 && itemIndex < mSlidingTabBar.getAdapter().getCount()) {
            mSlidingTabBar.setSelection(itemIndex);
            LinearLayout linearLayout = (LinearLayout)mSlidingTabBar.getChildAt(0);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, root.getHeight()));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            mSlidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, root.getHeight()));
            mSlidingTabBar.measure(sScreenWidth, root.getHeight());
            mSlidingTabBar.layout(0,0, sScreenWidth, root.getHeight());

            ReactContext reactContext = (ReactContext)root.getContext();
            WritableMap event = Arguments.createMap();
            event.putInt("index", itemIndex);
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(root.getId(), "onClick", event);
        }
    }

    /**
     * Out-of-range indices are ignored. No event is sent to JS for badge changes.
     */
    public void showBadge(View root, int itemIndex) {
        ViewGroup root2 = (RelativeLayout) root;
        final AHExtendedSlidingTabBar mExtendedSlidingTabBar = (AHExtendedSlidingTabBar) root2.getChildAt(0);
        final AHSlidingTabBar mSlidingTabBar = (AHSlidingTabBar) mExtendedSlidingTabBar.getSlidingTabBar();
        if (itemIndex >= 0 && itemIndex < mSlidingTabBar.getAdapter().getCount()) {
            mSlidingTabBar.showBadge(itemIndex);

            LinearLayout linearLayout = (LinearLayout)mSlidingTabBar.getChildAt(0);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, root.getHeight()));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            mSlidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, root.getHeight()));
            mSlidingTabBar.measure(sScreenWidth, root.getHeight());
            mSlidingTabBar.layout(0,0, sScreenWidth, root.getHeight());
        }
    }

    /**
     * The range check runs before the empty-text check, and both end silently. The third argument
     * to showBadge is true for non-numeric text. For example, "12" passes false, while "new" or
     * "-3" passes true.
     */
    public void showBadgeWithText(View root, int itemIndex, String text) {
        ViewGroup root2 = (RelativeLayout) root;
        final AHExtendedSlidingTabBar mExtendedSlidingTabBar = (AHExtendedSlidingTabBar) root2.getChildAt(0);
        final AHSlidingTabBar mSlidingTabBar = (AHSlidingTabBar) mExtendedSlidingTabBar.getSlidingTabBar();
        if (itemIndex >= 0 && itemIndex < mSlidingTabBar.getAdapter().getCount()) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            mSlidingTabBar.showBadge(itemIndex, text, !isNumeric(text));

            LinearLayout linearLayout = (LinearLayout)mSlidingTabBar.getChildAt(0);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, root.getHeight()));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            mSlidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, root.getHeight()));
            mSlidingTabBar.measure(sScreenWidth, root.getHeight());
            mSlidingTabBar.layout(0,0, sScreenWidth, root.getHeight());
        }
    }

    /**
     * The pattern is compiled on every call. matches() needs the whole string to be digits, and
     * because of the * an empty string also counts as numeric. A null string would throw, but
     * showBadgeWithText never passes one, since it returns early on empty or null text.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ) {
            return false;
        }
        return true;
    }

    /**
     * Same index bounds as showBadge. Only receiveCommand calls this method, because it is
     * private.
     */
    private void hideBadge(View root, int itemIndex) {
        ViewGroup root2 = (RelativeLayout) root;
        final AHExtendedSlidingTabBar mExtendedSlidingTabBar = (AHExtendedSlidingTabBar) root2.getChildAt(0);
        final AHSlidingTabBar mSlidingTabBar = (AHSlidingTabBar) mExtendedSlidingTabBar.getSlidingTabBar();
        if (itemIndex >= 0 && itemIndex < mSlidingTabBar.getAdapter().getCount()) {
            mSlidingTabBar.hideBadge(itemIndex);

            LinearLayout linearLayout = (LinearLayout)mSlidingTabBar.getChildAt(0);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, root.getHeight()));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            mSlidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, root.getHeight()));
            mSlidingTabBar.measure(sScreenWidth, root.getHeight());
            mSlidingTabBar.layout(0,0, sScreenWidth, root.getHeight());
        }
    }

    /**
     * Hosts a separate React Native module beside the tabs. An empty module name or a width of
     * zero or less does nothing. The width is given in dp and converted to pixels, and the tab
     * strip then receives an equal right padding.
     */
    public void setRightExtensionView(View root, String moduleName, int width) {

        if (TextUtils.isEmpty(moduleName)) {
            return;
        }

        if (width <= 0) {
            return;
        }
        int itemWidth = (int) ScreenUtils.dpToPx(root.getContext(), width);
        ViewGroup root2 = (RelativeLayout) root;
        final AHExtendedSlidingTabBar mExtendedSlidingTabBar = (AHExtendedSlidingTabBar) root2.getChildAt(0);
        final AHSlidingTabBar mSlidingTabBar = (AHSlidingTabBar) mExtendedSlidingTabBar.getSlidingTabBar();
        // A new ReactRootView is created on every call. If the inherited instance manager is null,
        // the view is still attached, with no React application started in it.
        ReactRootView reactRootView = new ReactRootView(root.getContext());

        if (mInstanceManager != null) {
            reactRootView.startReactApplication(mInstanceManager, moduleName, null);
        }
        // The extension view's height follows the root's current height. If this runs before the
        // root has been laid out, that height is 0.
        reactRootView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, root.getHeight()));

        mExtendedSlidingTabBar.setRightFloatingView(reactRootView);

        // The root is measured and laid out again at the cached screen width. It keeps its current
        // top, so only its width and height are forced.
        root2.measure(sScreenWidth, root.getHeight());
        root2.layout(0, root.getTop(), sScreenWidth, root.getTop() + root.getHeight());

        // The padding is the same pixel width as the extension view. For example, a width of 60 dp
        // pads the strip by 60 dp converted to pixels.
        mSlidingTabBar.setContainerRightPadding(itemWidth);


        LinearLayout linearLayout = (LinearLayout)mSlidingTabBar.getChildAt(0);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(sScreenWidth, root.getHeight()));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        mSlidingTabBar.setLayoutParams(new LinearLayout.LayoutParams(sScreenWidth, root.getHeight()));
        mSlidingTabBar.measure(sScreenWidth, root.getHeight());
        mSlidingTabBar.layout(0,0, sScreenWidth, root.getHeight());

    }

    private String getModuleName() {
        Object value = getParamValue("paramModuleName");
        String projectName = "test_image";
        if (value != null && value instanceof String) {
            projectName = (String)value;
        }
        return projectName;
    }

    /**
     * JS looks up this native component by the returned string, so changing it requires the same
     * change on the JS side.
     */
    @Override
    public String getName() {
        return "AHRNPrimaryNavigationView";
    }
}
